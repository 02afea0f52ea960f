/*
 * Concrete binding for the activities handler 2 layout; its single constructor hands the component
 * and root view to its parent binding unchanged.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_wtscan_activities_handler2.xml. */
public class ActivityWtscanActivitiesHandler2BindingImpl extends ActivityWtscanActivitiesHandler2Binding {
  public ActivityWtscanActivitiesHandler2BindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
