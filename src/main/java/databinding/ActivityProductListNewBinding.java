/*
 * Abstract binding for the new product list layout; it holds no view fields, so it only passes the
 * component and root upward.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/activity_product_list_new.xml. */
public abstract class ActivityProductListNewBinding extends ViewDataBinding {
  protected ActivityProductListNewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
