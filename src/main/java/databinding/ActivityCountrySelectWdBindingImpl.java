/*
 * Adds nothing of its own: the constructor forwards both arguments, and the parent constructor
 * fills every view field.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_country_select_wd.xml. */
public class ActivityCountrySelectWdBindingImpl extends ActivityCountrySelectWdBinding {
  public ActivityCountrySelectWdBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
