// Stands in for BaseDotsIndicator of com.tbuonomo:dotsindicator (not served): one dot per page of the
// ViewPager it is set on, the current page's dot drawn solid.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Dots get fixed colours and an 8dp size, and no dot attributes are read from XML, unlike the
 * library, which takes settings such as dotsColor. Each page change or adapter change removes and
 * rebuilds every dot.
 */
public abstract class BaseDotsIndicator extends LinearLayout {
  private ViewPager viewPager;

  public BaseDotsIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
  }

  public void setViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        refreshDots();
      }
    });
    PagerAdapter adapter = viewPager.getAdapter();
    if (adapter != null) {
      adapter.registerDataSetObserver(new DataSetObserver() {
        @Override
        public void onChanged() {
          refreshDots();
        }
      });
    }
    refreshDots();
  }

  private void refreshDots() {
    removeAllViews();
    PagerAdapter adapter = viewPager.getAdapter();
    int count = adapter == null ? 0 : adapter.getCount();
    int size = (int) (8 * getResources().getDisplayMetrics().density);
    for (int i = 0; i < count; i++) {
      GradientDrawable dot = new GradientDrawable();
      dot.setShape(GradientDrawable.OVAL);
      dot.setColor(i == viewPager.getCurrentItem() ? 0xFF075E54 : 0xFFB0BEC5);
      View view = new View(getContext());
      view.setBackground(dot);
      LayoutParams params = new LayoutParams(size, size);
      params.setMargins(size / 2, size / 2, size / 2, size / 2);
      addView(view, params);
    }
  }
}
