/*
 * Runs one SecurityPrefGateway call per request in a coroutine from launchCatchError, switching to
 * contextProvider.mainDispatcher for that call and then reporting through the caller's callbacks.
 * All three methods cancel every child of the shared job first, so a new request of any kind stops
 * whatever earlier one is still running.
 */
package com.telrovik.my.call.kotlin.security.view.passcode

import com.telrovik.my.call.kotlin.common.view.BaseViewModel
import kotlinx.coroutines.withContext
import unnamed.DispatcherProvider
import unnamed.SecurityPrefGateway
import unnamed.checkValue
import unnamed.fetchValue
import unnamed.waitFor
import unnamed.launchCatchError

class PasscodeViewModel(
    private val securityRepository: SecurityPrefGateway,
    override val contextProvider: DispatcherProvider,
) : BaseViewModel(contextProvider) {

    /**
     * The timestamp default is read at call time, in milliseconds, and the no-op callbacks let
     * callers ignore the outcome.
     */
    fun updateLastExitTimestamp(
        timestamp: Long = System.currentTimeMillis(),
        onSuccess: () -> Unit = {},
        onError: (Throwable) -> Unit = {},
    ) {
        // Cancel work still running from an earlier request
        job.children.forEach { it.cancel() }
        launchCatchError(
            block = {
                withContext(contextProvider.mainDispatcher) {
                    // onSuccess runs only after waitFor returns, and a throw goes to onError
                    // instead.
                    securityRepository.waitFor(timestamp)
                }
                onSuccess()
            },
            onError = {
                onError(it)
            }
        )
    }

    fun updatePasscode(
        passcode: String,
        onSuccess: () -> Unit = {},
        onError: (Throwable) -> Unit = {}
    ) {
        job.children.forEach { it.cancel() }
        launchCatchError(
            block = {
                withContext(contextProvider.mainDispatcher) {
                    securityRepository.fetchValue(passcode)
                }
                onSuccess()
            },
            onError = {
                onError(it)
            }
        )
    }

    /**
     * Neither callback has a default, so callers must handle both outcomes.
     */
    fun checkPasscodeValidation(
        passcode: String,
        onSuccess: (Boolean) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        job.children.forEach { it.cancel() }
        launchCatchError(
            block = {
                val isValid = withContext(contextProvider.mainDispatcher) {
                    // A false result still reaches onSuccess as onSuccess(false), and only a throw
                    // reaches onError.
                    securityRepository.checkValue(passcode)
                }
                onSuccess(isValid)
            },
            onError = {
                onError(it)
            }
        )
    }
}
