/*
 * Concrete binding for the first premium page; it adds nothing and hands its arguments to the
 * abstract parent.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/fragment_premium1.xml. */
public class FragmentPremium1BindingImpl extends FragmentPremium1Binding {
  public FragmentPremium1BindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
