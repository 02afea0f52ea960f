/*
 * Concrete login-with-number dialog binding with no members of its own; it only calls the abstract
 * parent's constructor.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/dialog_loginwith_number.xml. */
public class DialogLoginwithNumberBindingImpl extends DialogLoginwithNumberBinding {
  public DialogLoginwithNumberBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
