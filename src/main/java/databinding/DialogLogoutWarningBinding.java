/*
 * Abstract binding for the logout warning dialog; it declares no views and passes the component
 * and root to ViewDataBinding.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/dialog_logout_warning.xml. */
public abstract class DialogLogoutWarningBinding extends ViewDataBinding {
  protected DialogLogoutWarningBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
