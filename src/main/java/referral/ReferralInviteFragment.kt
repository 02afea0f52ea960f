package referral

import androidx.fragment.app.Fragment
import com.torlera.whatsweb.scanqr.qrscanner.R

/** The referral screen's "invite" page. */
class ReferralInviteFragment : Fragment(R.layout.fragment_referral_invite)
