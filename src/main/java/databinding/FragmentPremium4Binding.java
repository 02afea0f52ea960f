/*
 * Abstract binding for the fourth premium page layout; it exposes no views and only forwards the
 * component and root upward.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/fragment_premium4.xml. */
public abstract class FragmentPremium4Binding extends ViewDataBinding {
  protected FragmentPremium4Binding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
