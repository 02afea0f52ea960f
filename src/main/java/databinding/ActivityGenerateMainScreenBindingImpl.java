/*
 * A concrete shell over the abstract binding: its one constructor hands both arguments up, and the
 * parent does all the view lookups.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_generate_main_screen.xml. */
public class ActivityGenerateMainScreenBindingImpl extends ActivityGenerateMainScreenBinding {
  public ActivityGenerateMainScreenBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
