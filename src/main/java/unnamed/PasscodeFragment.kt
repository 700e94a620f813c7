/*
 * Handles a two-step passcode setup screen. The first valid submission keeps the entry in memory
 * and switches the action bar title to the confirm prompt. The second compares the new entry with
 * it and, on a match, passes it to the view model. The title text is the only thing that tells the
 * steps apart, so a title that matches neither prompt makes a valid submission do nothing. A wrong
 * length or a mismatch shows an error, shakes the field and clears it, and the screen stays on the
 * same step.
 */
package unnamed

import android.support.v7.app.AppCompatActivity
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.Toast
import com.telrovik.my.call.R

internal class PasscodeFragment : AbstractPasscodeFragment() {
    /**
     * Holds the first entry between the two steps, and only the confirm step reads it.
     */
    private var pendingPasscode = ""
    override fun onPasscodeSubmitted() {
        // A false result from the length check ends the submission here, so neither step ever sees
        // an entry of the wrong length.
        if (!checkPasscodeLength {
                val passcodeInputField = view!!
                    .findViewById<EditText>(R.id.passcode_edit_text)
                passcodeInputField.error = getString(R.string.pref_security_passcode_length_not_match_alert)
                val shake = AnimationUtils.loadAnimation(activity, R.anim.shake)
                view!!.findViewById<EditText>(R.id.passcode_edit_text)
                    .startAnimation(shake)
                clearPasscodeField()
            }
        ) return
        val currentActionBarTitle = (activity as AppCompatActivity).getSupportActionBar()?.getTitle()

        // ADD new passcode (first time)
        if (currentActionBarTitle == getString(R.string.pref_security_enter_new_passcode_title)) {
            // Keep the entered passcode until it is confirmed
            val passcodeInputField = view!!.findViewById<EditText>(R.id.passcode_edit_text)
            pendingPasscode = passcodeInputField.text.toString()
            (activity as AppCompatActivity).getSupportActionBar()
                ?.setTitle(R.string.pref_security_confirm_passcode_title)
            clearPasscodeField()
        } else if (currentActionBarTitle == getString(R.string.pref_security_confirm_passcode_title)) {
            // Confirm new passcode
            if (!validateConfirmInput {
                    // Add alert and shake views when pass code is not match
                    val passcodeInputField = view!!
                        .findViewById<EditText>(R.id.passcode_edit_text)
                    passcodeInputField.error = getString(R.string.pref_security_passcode_not_match_alert)
                    val shake = AnimationUtils.loadAnimation(activity, R.anim.shake)
                    view!!.findViewById<EditText>(R.id.passcode_edit_text)
                        .startAnimation(shake)
                    clearPasscodeField()
                }) return
            // Only the confirmed first entry is passed on, and the toast and dismissal run inside
            // the callback given to updatePasscode.
            passcodeViewModel.updatePasscode(
                pendingPasscode, {
                Toast.makeText(
                    activity,
                    R.string.pref_security_passcode_updated_information,
                    Toast.LENGTH_LONG
                ).show()

                // Clear passcode screen
                dismissPasscodeScreen()
            })
        }
    }

    /**
     * Compares the field text with the first entry and runs the caller's handler before returning
     * false, so the caller only has to return.
     */
    private fun validateConfirmInput(onMismatch: () -> Unit): Boolean {
        val passcodeInputField = view!!.findViewById<EditText>(R.id.passcode_edit_text)
        return if (passcodeInputField.text.toString() == pendingPasscode) {
            true
        } else { // not match
            onMismatch()
            false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
