package slides

import androidx.fragment.app.Fragment
import com.torlera.whatsweb.scanqr.qrscanner.R

/** Slide 6 of the paywall's carousel. */
class SixthSlideFragment : Fragment(R.layout.fragment_premium6)
