/*
 * Fetches every view of the downloads screen by id in the constructor and keeps it in a public
 * final field. The fields fall into groups by id: banner area, native ad card, custom ad parts, a
 * loading layout and the open-folder button. Lookups happen once, so callers reuse these
 * references instead of searching the tree again.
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

/** Binding of layout/activity_downloads.xml: its views by id. */
public abstract class ActivityDownloadsBinding extends ViewDataBinding {
  /**
   * The banner group is bannerAdLayout, bannerAdSpacer, bannerAdContainer and bannerLoadingText;
   * the spacer is typed as a plain View, so any view class under that id fits.
   */
  public final ConstraintLayout bannerAdLayout;
  public final ConstraintLayout customAdLayout;
  public final ConstraintLayout adIsLoadingLayout;
  public final View bannerAdSpacer;
  public final MaterialCardView nativeAdCard;
  public final FrameLayout nativeAdContainer;
  public final FrameLayout bannerAdContainer;
  /**
   * customAdAction and the customAd icon, text and video fields share one prefix; adding a part
   * means adding a field and its lookup below.
   */
  public final Button customAdAction;
  public final Button openFolderButton;
  public final ImageView customAdIcon;
  public final TextView customAdHeadline;
  public final TextView customAdBody;
  public final TextView customAdLabel;
  public final TextView customAdInfo;
  public final TextView bannerLoadingText;
  public final VideoView customAdVideo;

  protected ActivityDownloadsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // An id missing from the inflated layout leaves its field null, which shows up only when a
    // caller uses it.
    bannerAdLayout = root.findViewById(R.id.bannerAdLayout);
    customAdLayout = root.findViewById(R.id.customAdLayout);
    adIsLoadingLayout = root.findViewById(R.id.adIsLoadingLayout);
    bannerAdSpacer = root.findViewById(R.id.bannerAdSpacer);
    nativeAdCard = root.findViewById(R.id.nativeAdCard);
    nativeAdContainer = root.findViewById(R.id.nativeAdContainer);
    bannerAdContainer = root.findViewById(R.id.bannerAdContainer);
    customAdAction = root.findViewById(R.id.customAdAction);
    openFolderButton = root.findViewById(R.id.openFolderButton);
    customAdIcon = root.findViewById(R.id.customAdIcon);
    customAdHeadline = root.findViewById(R.id.customAdHeadline);
    customAdBody = root.findViewById(R.id.customAdBody);
    customAdLabel = root.findViewById(R.id.customAdLabel);
    customAdInfo = root.findViewById(R.id.customAdInfo);
    bannerLoadingText = root.findViewById(R.id.bannerLoadingText);
    customAdVideo = root.findViewById(R.id.customAdVideo);
  }
}
