/*
 * Binds the in-app purchase screen's views by id once, at construction. These include a
 * background, a play-pause icon, back and close buttons, a progress bar and two animations, the
 * continue label, a price grid, and a pager with its dots. Prices come in six pairs, each a
 * current and an original price text view, for weekly, monthly, three-month, six-month, yearly and
 * earn.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.airbnb.lottie.LottieAnimationView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.torlera.whatsweb.scanqr.qrscanner.R;

/** Binding of layout/activity_inapp.xml: its views by id. */
public abstract class ActivityInappBinding extends ViewDataBinding {
  public final ImageView ivBackground;
  public final ImageView ivPlayPause;
  public final Button backButton;
  public final Button closeButton;
  public final ProgressBar progressBar;
  /**
   * loadingAnimation and headerAnimation are both LottieAnimationView from the Lottie library.
   */
  public final LottieAnimationView loadingAnimation;
  public final LottieAnimationView headerAnimation;
  public final TextView tvContinue;
  /**
   * Each pair is matched by name: tvXPrice goes with tvXOriginalPrice, so adding a plan means two
   * fields and two lookups.
   */
  public final TextView tvWeeklyPrice;
  public final TextView tvWeeklyOriginalPrice;
  public final TextView tvMonthlyPrice;
  public final TextView tvMonthlyOriginalPrice;
  public final TextView tvThreeMonthPrice;
  public final TextView tvThreeMonthOriginalPrice;
  public final TextView tvSixMonthPrice;
  public final TextView tvSixMonthOriginalPrice;
  public final TextView tvYearlyPrice;
  public final TextView tvYearlyOriginalPrice;
  public final TextView tvEarnPrice;
  public final TextView tvEarnOriginalPrice;
  /**
   * vpPremium is the androidx ViewPager, not ViewPager2, and pageIndicator is a DotsIndicator from
   * the viewpagerdotsindicator library; nothing here links the two.
   */
  public final ViewPager vpPremium;
  public final DotsIndicator pageIndicator;

  protected ActivityInappBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // An id not present in the layout leaves its field null; the lookups do not depend on each
    // other's order.
    ivBackground = root.findViewById(R.id.ivBackground);
    ivPlayPause = root.findViewById(R.id.ivPlayPause);
    backButton = root.findViewById(R.id.backButton);
    closeButton = root.findViewById(R.id.closeButton);
    progressBar = root.findViewById(R.id.progressBar);
    loadingAnimation = root.findViewById(R.id.loadingAnimation);
    headerAnimation = root.findViewById(R.id.headerAnimation);
    tvContinue = root.findViewById(R.id.tvContinue);
    tvWeeklyPrice = root.findViewById(R.id.tvWeeklyPrice);
    tvWeeklyOriginalPrice = root.findViewById(R.id.tvWeeklyOriginalPrice);
    tvMonthlyPrice = root.findViewById(R.id.tvMonthlyPrice);
    tvMonthlyOriginalPrice = root.findViewById(R.id.tvMonthlyOriginalPrice);
    tvThreeMonthPrice = root.findViewById(R.id.tvThreeMonthPrice);
    tvThreeMonthOriginalPrice = root.findViewById(R.id.tvThreeMonthOriginalPrice);
    tvSixMonthPrice = root.findViewById(R.id.tvSixMonthPrice);
    tvSixMonthOriginalPrice = root.findViewById(R.id.tvSixMonthOriginalPrice);
    tvYearlyPrice = root.findViewById(R.id.tvYearlyPrice);
    tvYearlyOriginalPrice = root.findViewById(R.id.tvYearlyOriginalPrice);
    tvEarnPrice = root.findViewById(R.id.tvEarnPrice);
    tvEarnOriginalPrice = root.findViewById(R.id.tvEarnOriginalPrice);
    vpPremium = root.findViewById(R.id.vpPremium);
    pageIndicator = root.findViewById(R.id.pageIndicator);
  }
}
