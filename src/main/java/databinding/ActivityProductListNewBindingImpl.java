/*
 * Concrete binding for the new product list layout, with no fields of its own; construction goes
 * straight to the abstract parent.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_product_list_new.xml. */
public class ActivityProductListNewBindingImpl extends ActivityProductListNewBinding {
  public ActivityProductListNewBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
