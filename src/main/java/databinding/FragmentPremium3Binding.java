/*
 * Abstract binding for the third premium page layout; it exposes no views and only forwards the
 * component and root upward.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/fragment_premium3.xml. */
public abstract class FragmentPremium3Binding extends ViewDataBinding {
  protected FragmentPremium3Binding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
