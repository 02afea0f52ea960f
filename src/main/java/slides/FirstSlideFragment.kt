package slides

import androidx.fragment.app.Fragment
import com.torlera.whatsweb.scanqr.qrscanner.R

/** Slide 1 of the paywall's carousel. */
class FirstSlideFragment : Fragment(R.layout.fragment_premium1)
