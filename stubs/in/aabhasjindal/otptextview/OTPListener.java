// Stands in for OTPListener of the OtpView library by aabhasr1 (not served): told when the code in an
// OtpTextView is complete, and of every other change while it is not.
package in.aabhasjindal.otptextview;

public interface OTPListener {
  void onInteractionListener();

  void onOTPComplete(String otp);
}
