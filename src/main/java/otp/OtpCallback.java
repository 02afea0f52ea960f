package otp;

import in.aabhasjindal.otptextview.OTPListener;

/**
 * The referral screen's listener for the friend's code typed into its OtpTextView: told when the code
 * is complete, and when it is not (yet).
 */
public interface OtpCallback extends OTPListener {
  void onOtpCompleted(String otp);

  void onOtpIncomplete();

  @Override
  default void onOTPComplete(String otp) {
    onOtpCompleted(otp);
  }

  @Override
  default void onInteractionListener() {
    onOtpIncomplete();
  }
}
