// Stands in for FabSpeedDial of io.github.yavski:fab-speed-dial (not served): a floating button that
// opens the menu named by app:fabMenu (after its MenuListener may prepare it) and hands the chosen item
// to the listener. The items show as a popup menu.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenu;
import com.torlera.whatsweb.scanqr.qrscanner.R;

/**
 * The items show in a PopupMenu anchored on the button, rather than the library's column of
 * labelled mini buttons. Only items still visible after onPrepareMenu are copied, and a tap passes
 * back the matching item of the prepared menu.
 */
public class FabSpeedDial extends LinearLayout {
  public interface MenuListener {
    boolean onPrepareMenu(NavigationMenu navigationMenu);

    boolean onMenuItemSelected(MenuItem menuItem);
  }

  private final int menuRes;
  private final FloatingActionButton fab;
  private MenuListener menuListener;

  public FabSpeedDial(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FabSpeedDial);
    menuRes = a.getResourceId(R.styleable.FabSpeedDial_fabMenu, 0);
    a.recycle();
    fab = new FloatingActionButton(context);
    fab.setImageResource(android.R.drawable.ic_input_add);
    fab.setOnClickListener(v -> openMenu());
    addView(fab);
  }

  public void setMenuListener(MenuListener menuListener) {
    this.menuListener = menuListener;
  }

  private void openMenu() {
    NavigationMenu menu = new NavigationMenu(getContext());
    if (menuRes != 0) {
      new MenuInflater(getContext()).inflate(menuRes, menu);
    }
    if (menuListener != null && !menuListener.onPrepareMenu(menu)) {
      return;
    }
    PopupMenu popup = new PopupMenu(getContext(), fab);
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      if (item.isVisible()) {
        popup.getMenu().add(0, item.getItemId(), i, item.getTitle());
      }
    }
    popup.setOnMenuItemClickListener(
        chosen -> menuListener != null && menuListener.onMenuItemSelected(menu.findItem(chosen.getItemId())));
    popup.show();
  }
}
