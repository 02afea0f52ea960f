package navigation

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.activity.DisableNotificationsHelpSlider

/**
 * The guide's next button: shows the following page; past the last of pageCount pages it marks the
 * guide as done ("firstLaunchDone1", which lets back leave it) and opens the web client.
 */
class NextClickListener(private val slider: DisableNotificationsHelpSlider, private val pageCount: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val viewPager = slider.findViewById<ViewPager>(R.id.view_pager_new)
        if (viewPager.currentItem + 1 < pageCount) {
            viewPager.currentItem = viewPager.currentItem + 1
        } else {
            slider.getSharedPreferences("rewards", Context.MODE_PRIVATE).edit()
                .putBoolean("firstLaunchDone1", true).apply()
            DisableNotificationsHelpSlider.StartWtscanAction(slider).invoke()
        }
    }
}
