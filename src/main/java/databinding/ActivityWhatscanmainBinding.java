/*
 * Abstract binding for the whatscanmain layout, exposing no views; its constructor only passes the
 * component and root to ViewDataBinding.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/activity_whatscanmain.xml. */
public abstract class ActivityWhatscanmainBinding extends ViewDataBinding {
  protected ActivityWhatscanmainBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
