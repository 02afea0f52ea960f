package premium

import android.os.CountDownTimer
import com.torlera.whatsweb.scanqr.qrscanner.inApp.InAppActivityNew

/** The paywall's loading phase: fills its progress bar over [duration] ms, then lets it close. */
class LoadingTimer(private val duration: Long, private val activity: InAppActivityNew) :
    CountDownTimer(duration, 100) {
    override fun onTick(millisUntilFinished: Long) {
        activity.binding.progressBar.progress = (100 * (duration - millisUntilFinished) / duration).toInt()
    }

    override fun onFinish() {
        activity.binding.progressBar.progress = 100
        activity.isLoading = false
        activity.restartLoader()
    }
}
