package listener

/** A screen that steps through its phone-number login (Wtscan1's phone button). */
interface LoginStepListener {
    fun onPhoneLoginStep()
}
