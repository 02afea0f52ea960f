package slides

import androidx.fragment.app.Fragment
import com.torlera.whatsweb.scanqr.qrscanner.R

/** Slide 2 of the paywall's carousel. */
class SecondSlideFragment : Fragment(R.layout.fragment_premium2)
