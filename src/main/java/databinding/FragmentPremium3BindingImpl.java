/*
 * Concrete binding for the third premium page; it adds nothing and hands its arguments to the
 * abstract parent.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/fragment_premium3.xml. */
public class FragmentPremium3BindingImpl extends FragmentPremium3Binding {
  public FragmentPremium3BindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
