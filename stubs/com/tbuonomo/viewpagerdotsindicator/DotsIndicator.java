// Stands in for DotsIndicator of com.tbuonomo:dotsindicator (not served): see BaseDotsIndicator.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.util.AttributeSet;

public class DotsIndicator extends BaseDotsIndicator {
  public DotsIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
