/*
 * Finds the permission screen's background, permission layout and banner ad views by id once, at
 * construction, and keeps them in public final fields.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.torlera.whatsweb.scanqr.qrscanner.R;

/** Binding of layout/activity_permissions2.xml: its views by id. */
public abstract class ActivityPermissions2Binding extends ViewDataBinding {
  public final ImageView ivBackground;
  /**
   * The banner set is bannerAdParentLayout, bannerAdViewContainer (a FrameLayout) and
   * bannerAdisLoading (a TextView); permissionLayout sits between them in declaration order only.
   */
  public final ConstraintLayout bannerAdParentLayout;
  public final ConstraintLayout permissionLayout;
  public final FrameLayout bannerAdViewContainer;
  public final TextView bannerAdisLoading;

  protected ActivityPermissions2Binding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // Ids missing from the layout leave their fields null.
    ivBackground = root.findViewById(R.id.ivBackground);
    bannerAdParentLayout = root.findViewById(R.id.bannerAdParentLayout);
    permissionLayout = root.findViewById(R.id.permissionLayout);
    bannerAdViewContainer = root.findViewById(R.id.bannerAdViewContainer);
    bannerAdisLoading = root.findViewById(R.id.bannerAdisLoading);
  }
}
