// Stands in for DecodeCallback of com.budiyev.android:code-scanner (not served): told of each code the
// scanner decodes.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
  void onDecoded(Result result);
}
