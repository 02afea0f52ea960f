/*
 * Concrete binding for the fifth premium page; it adds nothing and hands its arguments to the
 * abstract parent.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/fragment_premium5.xml. */
public class FragmentPremium5BindingImpl extends FragmentPremium5Binding {
  public FragmentPremium5BindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
