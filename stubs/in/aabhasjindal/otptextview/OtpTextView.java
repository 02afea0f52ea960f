// Stands in for OtpTextView of the OtpView library by aabhasr1 (not served): a digit field of app:length
// digits (4 unless set) that tells its OTPListener when the code is complete.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.torlera.whatsweb.scanqr.qrscanner.R;

/**
 * One plain EditText stands in for the library's row of per-digit boxes. It caps input at the set
 * number of digits and calls onOTPComplete when full, and onInteractionListener otherwise.
 */
public class OtpTextView extends EditText {
  private final int length;
  private OTPListener otpListener;

  public OtpTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OtpTextView);
    length = a.getInt(R.styleable.OtpTextView_length, 4);
    a.recycle();
    setInputType(InputType.TYPE_CLASS_NUMBER);
    setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
    addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (otpListener == null) {
          return;
        }
        if (s.length() == length) {
          otpListener.onOTPComplete(s.toString());
        } else {
          otpListener.onInteractionListener();
        }
      }
    });
  }

  public void setOtpListener(OTPListener otpListener) {
    this.otpListener = otpListener;
  }
}
