/*
 * Concrete main content binding; every view lookup and the ViewModel slot live in the abstract
 * parent.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding DataBinderMapperImpl builds for layout/content_main.xml. */
public class ContentMainBindingImpl extends ContentMainBinding {
  public ContentMainBindingImpl(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root); }
}
