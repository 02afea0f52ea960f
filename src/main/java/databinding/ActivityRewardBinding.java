/*
 * Holds typed references to the reward screen's views, each looked up once by id in the
 * constructor from the inflated root. Every field is final and set only there, so a view absent
 * from the layout leaves its field null rather than failing at construction. Callers read the
 * fields directly once the binding exists, and must check for null wherever the layout may lack a
 * view.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.torlera.whatsweb.scanqr.qrscanner.R;

/** Binding of layout/activity_reward.xml: its views by id. */
public abstract class ActivityRewardBinding extends ViewDataBinding {
  public final ImageView ivBackground;
  public final ImageView ivLogo;
  public final ConstraintLayout bannerLayout;
  public final FrameLayout bannerContainer;
  public final TextView bannerPlaceholder;
  public final LottieAnimationView coinsLoader;
  public final LottieAnimationView rewardAdLoader;
  public final TextView tvCoins;
  public final TextView tvToolbarCoins;
  public final TextView tvGetCoins;
  public final TextView tvLimitReached;
  public final Button btnWatchAd;
  public final Button btnBack;
  public final Button btnPremium;
  public final Button btnClaim;
  public final LinearLayout layoutRewardDone;

  /**
   * Runs the parent constructor first, then resolves each id under root. findViewById searches
   * root and all its descendants, and its generic result is cast to the field's type at
   * assignment, so a view of another class under one of these ids throws ClassCastException here.
   */
  protected ActivityRewardBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    ivBackground = root.findViewById(R.id.ivBackground);
    ivLogo = root.findViewById(R.id.ivLogo);
    bannerLayout = root.findViewById(R.id.bannerLayout);
    bannerContainer = root.findViewById(R.id.bannerContainer);
    bannerPlaceholder = root.findViewById(R.id.bannerPlaceholder);
    coinsLoader = root.findViewById(R.id.coinsLoader);
    rewardAdLoader = root.findViewById(R.id.rewardAdLoader);
    tvCoins = root.findViewById(R.id.tvCoins);
    tvToolbarCoins = root.findViewById(R.id.tvToolbarCoins);
    tvGetCoins = root.findViewById(R.id.tvGetCoins);
    tvLimitReached = root.findViewById(R.id.tvLimitReached);
    btnWatchAd = root.findViewById(R.id.btnWatchAd);
    btnBack = root.findViewById(R.id.btnBack);
    btnPremium = root.findViewById(R.id.btnPremium);
    btnClaim = root.findViewById(R.id.btnClaim);
    layoutRewardDone = root.findViewById(R.id.layoutRewardDone);
  }
}
