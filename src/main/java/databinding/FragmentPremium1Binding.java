/*
 * Abstract binding for the first premium page layout; it exposes no views and only forwards the
 * component and root upward.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/fragment_premium1.xml. */
public abstract class FragmentPremium1Binding extends ViewDataBinding {
  protected FragmentPremium1Binding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
