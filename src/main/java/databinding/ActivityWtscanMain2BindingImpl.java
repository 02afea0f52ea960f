/*
 * Concrete drawer screen binding; the drawer, navigation view and nested content binding are all
 * set up by the abstract parent.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_wtscan_main2.xml. */
public class ActivityWtscanMain2BindingImpl extends ActivityWtscanMain2Binding {
  public ActivityWtscanMain2BindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
