/*
 * Concrete splash binding that adds nothing; its constructor hands the component and root view
 * straight to the abstract parent.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_splash_new.xml. */
public class ActivitySplashNewBindingImpl extends ActivitySplashNewBinding {
  public ActivitySplashNewBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
