/*
 * Holds the direct-chat screen's views, including a video view, an ad card and banner frame, coin
 * and reward labels, and flag and dial code displays. Each is found by id under the root once, at
 * construction.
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

/** Binding of layout/screen_whats_direct.xml: its views by id. */
public abstract class ScreenWhatsDirectBinding extends ViewDataBinding {
  public final ImageView backgroundImage;
  public final ImageView flagImage;
  /**
   * The view under this id is cast to Button at assignment, so the layout must declare a Button
   * there.
   */
  public final Button nativeAdContainer;
  public final FrameLayout bannerFrame;
  public final TextView remainingCoinsText;
  public final TextView isdCodeText;
  public final TextView rewardCoinsText;
  public final TextView rewardLabelText;
  public final VideoView videoView;
  public final ConstraintLayout topLayout;
  public final ConstraintLayout bottomLayout;
  public final MaterialCardView adCard;

  /**
   * Calls the parent first, then sets the twelve final fields; an id absent from the layout leaves
   * its field null, and a view of another class under an id throws ClassCastException.
   */
  protected ScreenWhatsDirectBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    backgroundImage = root.findViewById(R.id.backgroundImage);
    flagImage = root.findViewById(R.id.flagImage);
    nativeAdContainer = root.findViewById(R.id.nativeAdContainer);
    bannerFrame = root.findViewById(R.id.bannerFrame);
    remainingCoinsText = root.findViewById(R.id.remainingCoinsText);
    isdCodeText = root.findViewById(R.id.isdCodeText);
    rewardCoinsText = root.findViewById(R.id.rewardCoinsText);
    rewardLabelText = root.findViewById(R.id.rewardLabelText);
    videoView = root.findViewById(R.id.videoView);
    topLayout = root.findViewById(R.id.topLayout);
    bottomLayout = root.findViewById(R.id.bottomLayout);
    adCard = root.findViewById(R.id.adCard);
  }
}
