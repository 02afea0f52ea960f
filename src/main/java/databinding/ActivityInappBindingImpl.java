/*
 * Forwards both constructor arguments to the parent and adds no state or behaviour.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_inapp.xml. */
public class ActivityInappBindingImpl extends ActivityInappBinding {
  public ActivityInappBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
