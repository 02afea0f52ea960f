package referral

import androidx.fragment.app.Fragment
import com.torlera.whatsweb.scanqr.qrscanner.R

/** The referral screen's "intro" page. */
class ReferralIntroFragment : Fragment(R.layout.fragment_referral_intro)
