package referral

import androidx.fragment.app.Fragment
import com.torlera.whatsweb.scanqr.qrscanner.R

/** The referral screen's "leaderboard" page. */
class ReferralLeaderboardFragment : Fragment(R.layout.fragment_referral_leaderboard)
