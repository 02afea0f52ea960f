/*
 * Only forwards the component and root upward; all lookups happen in the abstract parent's
 * constructor.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_downloads.xml. */
public class ActivityDownloadsBindingImpl extends ActivityDownloadsBinding {
  public ActivityDownloadsBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
