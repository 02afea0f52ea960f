/*
 * Concrete direct-chat screen binding; every view lookup happens in the abstract parent's
 * constructor, which this just calls.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/screen_whats_direct.xml. */
public class ScreenWhatsDirectBindingImpl extends ScreenWhatsDirectBinding {
  public ScreenWhatsDirectBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
