/*
 * Builds an alert dialog from string resources. Its positive button starts RewardActivity from the
 * fragment's context, and its negative button has no listener, so it only closes the dialog.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.torlera.whatsweb.scanqr.qrscanner.R

/** Offers more coins; accepting opens the rewards screen. */
class RewardDialogFragment : DialogFragment() {
    /**
     * requireContext throws if the fragment is not attached; the click handler calls it again at
     * click time, while the dialog is still showing.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.get_more_coins)
            .setMessage(R.string.get_more_coins_message)
            .setPositiveButton(R.string.earn) { _, _ ->
                startActivity(Intent(requireContext(), RewardActivity::class.java))
            }
            .setNegativeButton(R.string.cancel, null)
            .create()

    companion object {
        // Takes no arguments, so no Bundle is set on the fragment.
        fun newInstance() = RewardDialogFragment()
    }
}
