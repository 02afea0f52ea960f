/*
 * Looks up the country selector's title, list, default-row container and search view once, in the
 * constructor, and keeps them in final fields. A binding therefore always points at the views of
 * the root it was built with.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.torlera.whatsweb.scanqr.qrscanner.R;

/** Binding of layout/activity_country_select_wd.xml: its views by id. */
public abstract class ActivityCountrySelectWdBinding extends ViewDataBinding {
  public final TextView titleText;
  public final RecyclerView countryList;
  public final LinearLayout defaultContainer;
  public final SearchView searchView;

  protected ActivityCountrySelectWdBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // findViewById searches the whole root tree; an id absent from the layout leaves its field
    // null.
    titleText = root.findViewById(R.id.titleText);
    countryList = root.findViewById(R.id.countryList);
    defaultContainer = root.findViewById(R.id.defaultContainer);
    searchView = root.findViewById(R.id.searchView);
  }
}
