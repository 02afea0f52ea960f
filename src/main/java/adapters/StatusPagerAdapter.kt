package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** StatusSaverMain's tabs: the images and the videos of the statuses folder. */
class StatusPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment = StatusFilesFragment.newInstance(false, position == 1)

    override fun getPageTitle(position: Int): CharSequence = if (position == 0) "Images" else "Videos"
}
