/*
 * Concrete form of the empty main binding; its constructor just forwards both arguments to the
 * parent.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_main.xml. */
public class ActivityMainBindingImpl extends ActivityMainBinding {
  public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
