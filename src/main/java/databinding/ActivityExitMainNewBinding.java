/*
 * Collects the exit screen's views by id once, at construction: a background image, two buttons, a
 * smiley rating widget, and a set of ad views with a loading layout and a card. Every field is
 * public and final, so callers read the views directly and the binding never changes which views
 * it points at.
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
import com.hsalf.smilerating.SmileRating;
import com.torlera.whatsweb.scanqr.qrscanner.R;

/** Binding of layout/activity_exit_main_new.xml: its views by id. */
public abstract class ActivityExitMainNewBinding extends ViewDataBinding {
  public final ImageView ivBackground;
  public final Button primaryButton;
  public final Button secondaryButton;
  /**
   * SmileRating comes from the com.hsalf.smilerating library, not the platform.
   */
  public final SmileRating smileyRating;
  /**
   * The ad fields from here to nativeAdParent use the same ids and types as those in
   * ActivityGenerateMainScreenBinding, so code written against one set fits the other.
   */
  public final Button antitheftAdCallToAction;
  public final FrameLayout nativeAdContainer;
  public final ImageView antitheftAdAppIcon;
  public final TextView antitheftAdHeadline;
  public final TextView antitheftAdBody;
  public final TextView antitheftAdPrice;
  public final TextView antitheftAdStore;
  public final VideoView antitheftAdMedia;
  public final ConstraintLayout adIsLoadingLayout;
  public final ConstraintLayout antiTheftAdLayout;
  public final MaterialCardView nativeAdParent;

  protected ActivityExitMainNewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // The lookups are independent of one another; an id not in the layout yields null.
    ivBackground = root.findViewById(R.id.ivBackground);
    primaryButton = root.findViewById(R.id.primaryButton);
    secondaryButton = root.findViewById(R.id.secondaryButton);
    smileyRating = root.findViewById(R.id.smileyRating);
    antitheftAdCallToAction = root.findViewById(R.id.antitheftAdCallToAction);
    nativeAdContainer = root.findViewById(R.id.nativeAdContainer);
    antitheftAdAppIcon = root.findViewById(R.id.antitheftAdAppIcon);
    antitheftAdHeadline = root.findViewById(R.id.antitheftAdHeadline);
    antitheftAdBody = root.findViewById(R.id.antitheftAdBody);
    antitheftAdPrice = root.findViewById(R.id.antitheftAdPrice);
    antitheftAdStore = root.findViewById(R.id.antitheftAdStore);
    antitheftAdMedia = root.findViewById(R.id.antitheftAdMedia);
    adIsLoadingLayout = root.findViewById(R.id.adIsLoadingLayout);
    antiTheftAdLayout = root.findViewById(R.id.antiTheftAdLayout);
    nativeAdParent = root.findViewById(R.id.nativeAdParent);
  }
}
