/*
 * Concrete coins-added dialog binding; it adds nothing beyond passing the component and root view
 * to its abstract parent.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/coins_added_dialog.xml. */
public class CoinsAddedDialogBindingImpl extends CoinsAddedDialogBinding {
  public CoinsAddedDialogBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
