/*
 * Adds nothing beyond a constructor that hands both arguments to the parent, which performs the
 * lookups.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_permissions2.xml. */
public class ActivityPermissions2BindingImpl extends ActivityPermissions2Binding {
  public ActivityPermissions2BindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
