/*
 * Abstract binding for the coins-added dialog layout; it exposes no views and only forwards the
 * component and root upward.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/coins_added_dialog.xml. */
public abstract class CoinsAddedDialogBinding extends ViewDataBinding {
  protected CoinsAddedDialogBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
