// Stands in for SpringDotsIndicator of com.tbuonomo:dotsindicator (not served): see BaseDotsIndicator
// (the spring animation is left out).
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.util.AttributeSet;

public class SpringDotsIndicator extends BaseDotsIndicator {
  public SpringDotsIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
