/*
 * Concrete binding for the fourth premium page; it adds nothing and hands its arguments to the
 * abstract parent.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/fragment_premium4.xml. */
public class FragmentPremium4BindingImpl extends FragmentPremium4Binding {
  public FragmentPremium4BindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
