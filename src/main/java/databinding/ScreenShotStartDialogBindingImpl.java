/*
 * Concrete screenshot start dialog binding with no members of its own; its constructor just calls
 * the abstract parent's.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/screen_shot_start_dialog.xml. */
public class ScreenShotStartDialogBindingImpl extends ScreenShotStartDialogBinding {
  public ScreenShotStartDialogBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
