/*
 * Abstract binding for the login-with-number dialog; it declares no views, only forwarding the
 * component and root to ViewDataBinding.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/dialog_loginwith_number.xml. */
public abstract class DialogLoginwithNumberBinding extends ViewDataBinding {
  protected DialogLoginwithNumberBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
