package storegraphics

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2

/** Registered on the store graphics pager; a page change triggers nothing more there. */
class StoreGraphicsPageCallback(private val activity: Activity) : ViewPager2.OnPageChangeCallback()
