// Stands in for SimpleMenuListenerAdapter of io.github.yavski:fab-speed-dial (not served): a
// FabSpeedDial.MenuListener that shows the menu as it is and handles no item.
package io.github.yavski.fabspeeddial;

import android.view.MenuItem;

import com.google.android.material.internal.NavigationMenu;

public class SimpleMenuListenerAdapter implements FabSpeedDial.MenuListener {
  @Override
  public boolean onPrepareMenu(NavigationMenu navigationMenu) {
    return true;
  }

  @Override
  public boolean onMenuItemSelected(MenuItem menuItem) {
    return false;
  }
}
