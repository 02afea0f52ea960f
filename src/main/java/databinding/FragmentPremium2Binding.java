/*
 * Abstract binding for the second premium page layout; it exposes no views and only forwards the
 * component and root upward.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/fragment_premium2.xml. */
public abstract class FragmentPremium2Binding extends ViewDataBinding {
  protected FragmentPremium2Binding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
