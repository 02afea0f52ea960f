/*
 * Abstract binding for the fifth premium page layout; it exposes no views and only forwards the
 * component and root upward.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/fragment_premium5.xml. */
public abstract class FragmentPremium5Binding extends ViewDataBinding {
  protected FragmentPremium5Binding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
