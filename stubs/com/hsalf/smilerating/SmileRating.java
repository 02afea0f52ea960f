// Stands in for SmileRating of com.github.sujithkanna:smileyrating (not served): a row of five smileys,
// from terrible to great; tapping one selects it and tells the selection listener.
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five emoji TextViews stand in for the library's drawn, animated smiley faces. The tapped emoji
 * goes to full alpha, the rest to half, and the listener is told whether the tap repeated the
 * current choice.
 */
public class SmileRating extends LinearLayout {
  public static final int TERRIBLE = 0;
  public static final int BAD = 1;
  public static final int OKAY = 2;
  public static final int GOOD = 3;
  public static final int GREAT = 4;

  public interface OnSmileySelectionListener {
    void onSmileySelected(int smiley, boolean reselected);
  }

  private static final String[] FACES = {"\uD83D\uDE16", "\uD83D\uDE1F", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE04"};
  private OnSmileySelectionListener listener;
  private int selected = -1;

  public SmileRating(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    for (int i = TERRIBLE; i <= GREAT; i++) {
      final int smiley = i;
      TextView face = new TextView(context);
      face.setText(FACES[i]);
      face.setTextSize(32);
      face.setGravity(Gravity.CENTER);
      face.setAlpha(0.5f);
      face.setOnClickListener(v -> select(smiley));
      addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
  }

  public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
    this.listener = listener;
  }

  private void select(int smiley) {
    boolean reselected = smiley == selected;
    selected = smiley;
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setAlpha(i == smiley ? 1f : 0.5f);
    }
    if (listener != null) {
      listener.onSmileySelected(smiley, reselected);
    }
  }
}
