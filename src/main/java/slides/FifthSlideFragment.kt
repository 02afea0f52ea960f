package slides

import androidx.fragment.app.Fragment
import com.torlera.whatsweb.scanqr.qrscanner.R

/** Slide 5 of the paywall's carousel. */
class FifthSlideFragment : Fragment(R.layout.fragment_premium5)
