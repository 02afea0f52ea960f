package slides

import androidx.fragment.app.Fragment
import com.torlera.whatsweb.scanqr.qrscanner.R

/** Slide 4 of the paywall's carousel. */
class FourthSlideFragment : Fragment(R.layout.fragment_premium4)
