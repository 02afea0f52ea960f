/*
 * Binds the privacy policy screen's views by id once, at construction: a Lottie animation, a
 * background, a banner area, continue and accept buttons, and a native ad block. The fields are
 * public and final, so each binding stays tied to the root it was built with and callers reach
 * views without further searches.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.torlera.whatsweb.scanqr.qrscanner.R;

/** Binding of layout/activity_privacy_policy.xml: its views by id. */
public abstract class ActivityPrivacyPolicyBinding extends ViewDataBinding {
  public final LottieAnimationView animationView;
  public final ImageView imgBackground;
  /**
   * The banner group is layoutBanner, bannerSpacer as a plain View, frameBanner as a FrameLayout
   * and tvBannerLoading; these names differ from ActivityDownloadsBinding's banner fields.
   */
  public final ConstraintLayout layoutBanner;
  public final View bannerSpacer;
  public final FrameLayout frameBanner;
  public final TextView tvBannerLoading;
  public final Button btnContinue;
  public final Button btnAccept;
  /**
   * From adRoot to cardNativeAd the fields match ActivityGeneratePreviewBinding's ad block in id
   * and type.
   */
  public final Button adRoot;
  public final FrameLayout frameNativeAd;
  public final ImageView imgAdIcon;
  public final TextView tvAdTitle;
  public final TextView tvAdBody;
  public final TextView tvAdCallToAction;
  public final TextView tvAdSponsor;
  public final VideoView videoAd;
  public final ConstraintLayout layoutAdContent;
  public final ConstraintLayout layoutAdContainer;
  public final MaterialCardView cardNativeAd;

  protected ActivityPrivacyPolicyBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // An id the layout lacks leaves its field null.
    animationView = root.findViewById(R.id.animationView);
    imgBackground = root.findViewById(R.id.imgBackground);
    layoutBanner = root.findViewById(R.id.layoutBanner);
    bannerSpacer = root.findViewById(R.id.bannerSpacer);
    frameBanner = root.findViewById(R.id.frameBanner);
    tvBannerLoading = root.findViewById(R.id.tvBannerLoading);
    btnContinue = root.findViewById(R.id.btnContinue);
    btnAccept = root.findViewById(R.id.btnAccept);
    adRoot = root.findViewById(R.id.adRoot);
    frameNativeAd = root.findViewById(R.id.frameNativeAd);
    imgAdIcon = root.findViewById(R.id.imgAdIcon);
    tvAdTitle = root.findViewById(R.id.tvAdTitle);
    tvAdBody = root.findViewById(R.id.tvAdBody);
    tvAdCallToAction = root.findViewById(R.id.tvAdCallToAction);
    tvAdSponsor = root.findViewById(R.id.tvAdSponsor);
    videoAd = root.findViewById(R.id.videoAd);
    layoutAdContent = root.findViewById(R.id.layoutAdContent);
    layoutAdContainer = root.findViewById(R.id.layoutAdContainer);
    cardNativeAd = root.findViewById(R.id.cardNativeAd);
  }
}
