/*
 * Concrete scanner screen binding; it only forwards the component and root view, leaving view
 * lookups to the abstract parent.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_scanner.xml. */
public class ActivityScannerBindingImpl extends ActivityScannerBinding {
  public ActivityScannerBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
