/*
 * Adds no fields or logic; it passes both constructor arguments to the parent, which finds each
 * view by id.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_exit_main_new.xml. */
public class ActivityExitMainNewBindingImpl extends ActivityExitMainNewBinding {
  public ActivityExitMainNewBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
