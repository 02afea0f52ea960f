package referral

import androidx.fragment.app.Fragment
import com.torlera.whatsweb.scanqr.qrscanner.R

/** The referral screen's "rewards" page. */
class ReferralRewardsFragment : Fragment(R.layout.fragment_referral_rewards)
