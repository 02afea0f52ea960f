/*
 * Abstract binding for the screenshot start dialog layout; it exposes no views and only forwards
 * the component and root upward.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/screen_shot_start_dialog.xml. */
public abstract class ScreenShotStartDialogBinding extends ViewDataBinding {
  protected ScreenShotStartDialogBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
