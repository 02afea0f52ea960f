/*
 * Concrete navigation header binding; the text view lookup happens in the abstract parent's
 * constructor, which this simply calls.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/nav_header_main.xml. */
public class NavHeaderMainBindingImpl extends NavHeaderMainBinding {
  public NavHeaderMainBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
