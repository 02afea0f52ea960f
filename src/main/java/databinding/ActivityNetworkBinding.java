/*
 * Holds no views; its one piece of state is an Activity that setActivity stores for subclasses to
 * read.
 */
package databinding;

import android.app.Activity;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/activity_network.xml. */
public abstract class ActivityNetworkBinding extends ViewDataBinding {
  protected Activity mActivity;

  protected ActivityNetworkBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  /**
   * Only assigns the field: no null check and no rebinding follow.
   */
  public void setActivity(Activity activity) {
    mActivity = activity;
  }
}
