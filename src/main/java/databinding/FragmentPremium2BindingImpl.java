/*
 * Concrete binding for the second premium page; it adds nothing and hands its arguments to the
 * abstract parent.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/fragment_premium2.xml. */
public class FragmentPremium2BindingImpl extends FragmentPremium2Binding {
  public FragmentPremium2BindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
