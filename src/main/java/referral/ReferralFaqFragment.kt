package referral

import androidx.fragment.app.Fragment
import com.torlera.whatsweb.scanqr.qrscanner.R

/** The referral screen's "faq" page. */
class ReferralFaqFragment : Fragment(R.layout.fragment_referral_faq)
