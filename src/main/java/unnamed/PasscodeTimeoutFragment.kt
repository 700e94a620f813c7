/*
 * Passcode screen that counts down a review timeout from RecordViewModel: once the view exists the
 * remaining time is fetched and, if positive, a one-second CountDownTimer shows the seconds left
 * in the action bar subtitle. When the countdown ends the activity finishes and the launcher
 * opens; onPause cancels the timer, and a non-null countDownTimer blocks another fetch.
 */
package unnamed

import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.telrovik.my.call.R
import com.telrovik.my.call.kotlin.record.detail.view.RecordViewModel
import org.koin.android.viewmodel.ext.android.LifecycleOwnerExtKt.getViewModelByClass as provideViewModel
import org.koin.core.parameter.ParameterListKt.emptyParameterDefinition as emptyParameters
import timber.log.Timber as AppLogger

class PasscodeTimeoutFragment : PasscodeEntryFragment() {

    companion object

    private var countDownTimer: CountDownTimer? = null
    private lateinit var recordViewModel: RecordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recordViewModel = provideViewModel(this, RecordViewModel::class, null, null, null, emptyParameters())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchTimeout()
    }

    private fun fetchTimeout() {
        // fetch the timeout only while no countdown is running
        if (countDownTimer != null) return

        // A zero or negative timeout starts nothing, leaving countDownTimer null.
        recordViewModel.fetchReviewTimeOutTime(true, {
            if (it > 0)
                startCountDown(it)
        })
    }

    private fun startCountDown(millisInFuture: Long) {
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onFinish() {
                // Clearing the field first lets a later fetchTimeout proceed.
                cancelTimer()

                activity?.let {
                    it.finish()
                    IntentLauncher.goToLauncher(it)
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                try {
                    AppLogger.d("countDownTimer = $countDownTimer")
                    updateSubtitle(millisUntilFinished)
                } catch (e: Exception) {
                    AppLogger.e(e)
                    // cancel() here stops further ticks and onFinish, yet countDownTimer stays set
                    // until onPause, so fetchTimeout keeps returning early.
                    this.cancel()
                }
            }

            private fun updateSubtitle(millisUntilFinished: Long) {
                // Integer division truncates: 90500 ms left shows 90, which also picks the plural
                // form.
                val timeLeft = millisUntilFinished / 1000
                AppLogger.d("timeLeft: $timeLeft")
                // A host that is not an AppCompatActivity throws here and onTick cancels the
                // timer; a missing action bar just skips the update.
                activity?.let { activity ->
                    (activity as AppCompatActivity).supportActionBar?.let { actionBar ->
                        actionBar.subtitle = resources.getQuantityString(
                                R.plurals.msg_passcode_dismissed_time,
                                timeLeft.toInt(),
                                timeLeft
                        )
                    }
                }
            }
        }.apply {
            start()
        }
    }

    private fun cancelTimer() {
        AppLogger.d("countDownTimer = $countDownTimer")
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onPause() {
        cancelTimer()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
