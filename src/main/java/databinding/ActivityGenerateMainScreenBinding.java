/*
 * Finds the generate menu screen's views by id once, at construction: a background, four option
 * entries, a reward counter, and an ad block with its loading layout. Each option is spread over
 * three fields (a card, a row and an action image) that share one number from 0 to 3. The fields
 * are public and final, so the binding stays tied to the root it was built on.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.card.MaterialCardView;
import com.torlera.whatsweb.scanqr.qrscanner.R;

/** Binding of layout/activity_generate_main_screen.xml: its views by id. */
public abstract class ActivityGenerateMainScreenBinding extends ViewDataBinding {
  public final ImageView ivBackground;
  /**
   * Options pair up by suffix: cardOptionN, rowOptionN and actionOptionN belong together, so
   * adding an option means a field and a lookup for each of the three.
   */
  public final MaterialCardView cardOption0;
  public final MaterialCardView cardOption1;
  public final MaterialCardView cardOption2;
  public final MaterialCardView cardOption3;
  public final LinearLayout rowOption0;
  public final LinearLayout rowOption1;
  public final LinearLayout rowOption2;
  public final LinearLayout rowOption3;
  public final ImageView actionOption0;
  public final ImageView actionOption1;
  public final ImageView actionOption2;
  public final ImageView actionOption3;
  /**
   * Same id and type as the counter in ActivityGeneratePreviewBinding.
   */
  public final TextView tvRewardCount;
  /**
   * The ad views from here to nativeAdParent mirror ActivityExitMainNewBinding field for field,
   * with the same ids.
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

  protected ActivityGenerateMainScreenBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // findViewById searches the whole root tree; any id the layout lacks leaves that field null
    // until a caller uses it.
    ivBackground = root.findViewById(R.id.ivBackground);
    cardOption0 = root.findViewById(R.id.cardOption0);
    cardOption1 = root.findViewById(R.id.cardOption1);
    cardOption2 = root.findViewById(R.id.cardOption2);
    cardOption3 = root.findViewById(R.id.cardOption3);
    rowOption0 = root.findViewById(R.id.rowOption0);
    rowOption1 = root.findViewById(R.id.rowOption1);
    rowOption2 = root.findViewById(R.id.rowOption2);
    rowOption3 = root.findViewById(R.id.rowOption3);
    actionOption0 = root.findViewById(R.id.actionOption0);
    actionOption1 = root.findViewById(R.id.actionOption1);
    actionOption2 = root.findViewById(R.id.actionOption2);
    actionOption3 = root.findViewById(R.id.actionOption3);
    tvRewardCount = root.findViewById(R.id.tvRewardCount);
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
