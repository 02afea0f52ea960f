/*
 * Holds the views of the preview screen, each found by id once in the constructor. They are a
 * background, the QR image, five btn-prefixed buttons (back, copy, share, premium, reward), a
 * reward counter and a native ad block.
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
import com.google.android.material.card.MaterialCardView;
import com.torlera.whatsweb.scanqr.qrscanner.R;

/** Binding of layout/activity_generate_preview.xml: its views by id. */
public abstract class ActivityGeneratePreviewBinding extends ViewDataBinding {
  public final ImageView imgBackground;
  public final ImageView imgQrPreview;
  public final Button btnBack;
  public final Button btnCopy;
  public final Button btnShare;
  public final Button btnPremium;
  public final Button btnReward;
  /**
   * Same id as the counter in ActivityGenerateMainScreenBinding.
   */
  public final TextView tvRewardCount;
  /**
   * The ad fields from adRoot to cardNativeAd repeat ActivityPrivacyPolicyBinding's, with the same
   * ids and types (adRoot is a Button in both), so code written against one set fits either
   * screen.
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

  protected ActivityGeneratePreviewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // Each lookup walks the root tree once; an id the layout lacks leaves the field null, and
    // nothing here checks for that.
    imgBackground = root.findViewById(R.id.imgBackground);
    imgQrPreview = root.findViewById(R.id.imgQrPreview);
    btnBack = root.findViewById(R.id.btnBack);
    btnCopy = root.findViewById(R.id.btnCopy);
    btnShare = root.findViewById(R.id.btnShare);
    btnPremium = root.findViewById(R.id.btnPremium);
    btnReward = root.findViewById(R.id.btnReward);
    tvRewardCount = root.findViewById(R.id.tvRewardCount);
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
