/*
 * Concrete logout warning dialog binding; construction is delegated unchanged to the abstract
 * parent, which holds no view fields either.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/dialog_logout_warning.xml. */
public class DialogLogoutWarningBindingImpl extends DialogLogoutWarningBinding {
  public DialogLogoutWarningBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
