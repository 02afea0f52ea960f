package referral

import androidx.fragment.app.Fragment
import com.torlera.whatsweb.scanqr.qrscanner.R

/** The referral screen's "terms" page. */
class ReferralTermsFragment : Fragment(R.layout.fragment_referral_terms)
