/*
 * Abstract binding for the new splash layout; it exposes no views and only forwards the component
 * and root to ViewDataBinding.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/activity_splash_new.xml. */
public abstract class ActivitySplashNewBinding extends ViewDataBinding {
  protected ActivitySplashNewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
