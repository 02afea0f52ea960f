/*
 * Forwards the component and root to the parent and never reads the stored activity itself.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_network.xml. */
public class ActivityNetworkBindingImpl extends ActivityNetworkBinding {
  public ActivityNetworkBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
