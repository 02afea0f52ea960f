package referral

import androidx.fragment.app.Fragment
import com.torlera.whatsweb.scanqr.qrscanner.R

/** The referral screen's "history" page. */
class ReferralHistoryFragment : Fragment(R.layout.fragment_referral_history)
