/*
 * Binds the navigation header's one text view, with a static factory that inflates the header
 * unattached.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.torlera.whatsweb.scanqr.qrscanner.R;

/** Binding of layout/nav_header_main.xml: its views by id. */
public abstract class NavHeaderMainBinding extends ViewDataBinding {
  public final TextView userIdText;

  protected NavHeaderMainBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    userIdText = root.findViewById(R.id.userIdText);
  }

  /**
   * With no parent and attach false, the returned root belongs to no container, so the caller must
   * add it to one itself.
   */
  public static NavHeaderMainBinding inflate(LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.nav_header_main, null, false);
  }
}
