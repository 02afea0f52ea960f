package slides

import androidx.fragment.app.Fragment
import com.torlera.whatsweb.scanqr.qrscanner.R

/** Slide 3 of the paywall's carousel. */
class ThirdSlideFragment : Fragment(R.layout.fragment_premium3)
