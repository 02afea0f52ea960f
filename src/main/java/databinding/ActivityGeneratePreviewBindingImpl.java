/*
 * Only passes the component and root to the parent, whose constructor assigns every view field.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_generate_preview.xml. */
public class ActivityGeneratePreviewBindingImpl extends ActivityGeneratePreviewBinding {
  public ActivityGeneratePreviewBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
