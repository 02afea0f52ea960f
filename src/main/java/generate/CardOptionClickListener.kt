package generate

import android.content.Intent
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.activity.GenerateMainScreen
import com.torlera.whatsweb.scanqr.qrscanner.activity.GenerateQR_businessProfile
import com.torlera.whatsweb.scanqr.qrscanner.activity.GenerateQR_contact
import com.torlera.whatsweb.scanqr.qrscanner.activity.GenerateQR_message
import com.torlera.whatsweb.scanqr.qrscanner.activity.GenerateQR_profile

/**
 * The generate hub's four options (card, row and action view alike): 0 profile, 1 business,
 * 2 contact, 3 message, each opening its QR form, which then shows its QR in GeneratePreview.
 */
class CardOptionClickListener(private val activity: GenerateMainScreen, private val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val form = when (index) {
            0 -> GenerateQR_profile::class.java
            1 -> GenerateQR_businessProfile::class.java
            2 -> GenerateQR_contact::class.java
            3 -> GenerateQR_message::class.java
            else -> return
        }
        activity.startActivity(Intent(activity, form).putExtra(GenerateMainScreen.FROM_HUB, true))
    }
}
