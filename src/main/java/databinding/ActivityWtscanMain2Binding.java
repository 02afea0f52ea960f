/*
 * Binds the drawer screen: the drawer, its navigation view, and the nested content_main binding,
 * which carries the main screen's own view fields.
 */
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.torlera.whatsweb.scanqr.qrscanner.R;

/** Binding of layout/activity_wtscan_main2.xml: its views by id. */
public abstract class ActivityWtscanMain2Binding extends ViewDataBinding {
  public final DrawerLayout drawerLayout;
  public final NavigationView navView;
  public final ContentMainBinding contentMain;

  protected ActivityWtscanMain2Binding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    drawerLayout = root.findViewById(R.id.drawer_layout);
    navView = root.findViewById(R.id.nav_view);
    // The included view is bound by its layout id and cast to ContentMainBinding, so content_main
    // must map to that class or the cast throws.
    contentMain = (ContentMainBinding) bind(bindingComponent, root.findViewById(R.id.contentMain), R.layout.content_main);
  }
}
