/*
 * Concrete whatscanmain binding with no members of its own; construction is delegated entirely to
 * the abstract parent's constructor.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/activity_whatscanmain.xml. */
public class ActivityWhatscanmainBindingImpl extends ActivityWhatscanmainBinding {
  public ActivityWhatscanmainBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
