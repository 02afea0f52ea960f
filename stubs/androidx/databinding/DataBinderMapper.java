// Stands in for androidx.databinding's DataBinderMapper (the data binding runtime is not served): a
// mapper builds the binding of an inflated layout; the app's DataBinderMapperImpl overrides these.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

  public abstract ViewDataBinding getDataBinders(DataBindingComponent bindingComponent, View[] views, int layoutId);

  /** Mappers this one needs beside itself. */
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
