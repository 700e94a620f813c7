@file:JvmName("SuspendCalls")

package unnamed

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * RenamePreferences, DefaultSettingsProvider, ReviewTimeoutRepository, SecurityPrefGateway and
 * AdMobRepository are written in Java in the compiled form of Kotlin suspend functions (a trailing
 * Continuation, the result returned as Object). These let their Kotlin callers call them as the
 * suspend functions they are; each hands its continuation to the Java method and returns what it
 * returns.
 */

suspend fun RenamePreferences.getRecordNamePattern(defaultPattern: String): String =
    suspendCoroutineUninterceptedOrReturn { getRecordNamePattern(defaultPattern, it) }

suspend fun RenamePreferences.setRecordNamePattern(pattern: String): Unit =
    suspendCoroutineUninterceptedOrReturn { setRecordNamePattern(pattern, it) }

suspend fun RenamePreferences.getTimeFormat(defaultFormat: String): String =
    suspendCoroutineUninterceptedOrReturn { getTimeFormat(defaultFormat, it) }

suspend fun RenamePreferences.setTimeFormat(format: String): Unit =
    suspendCoroutineUninterceptedOrReturn { setTimeFormat(format, it) }

suspend fun DefaultSettingsProvider.getDefaultRenamingPattern(): String =
    suspendCoroutineUninterceptedOrReturn { getDefaultRenamingPattern(it) }

suspend fun DefaultSettingsProvider.getDefaultTimeFormat(): String =
    suspendCoroutineUninterceptedOrReturn { getDefaultTimeFormat(it) }

suspend fun DefaultSettingsProvider.getRenameList(): List<String> =
    suspendCoroutineUninterceptedOrReturn { getRenameList(it) }

suspend fun DefaultSettingsProvider.getRenameListValues(): List<String> =
    suspendCoroutineUninterceptedOrReturn { getRenameListValues(it) }

suspend fun ReviewTimeoutRepository.getReviewTimeout(): Int =
    suspendCoroutineUninterceptedOrReturn { getReviewTimeout(it) }

suspend fun SecurityPrefGateway.fetchValue(passcode: String): Unit =
    suspendCoroutineUninterceptedOrReturn { fetchValue(passcode, it) }

suspend fun SecurityPrefGateway.checkValue(passcode: String): Boolean =
    suspendCoroutineUninterceptedOrReturn { checkValue(passcode, it) }

suspend fun SecurityPrefGateway.waitFor(id: Long): Unit =
    suspendCoroutineUninterceptedOrReturn { waitFor(id, it) }

suspend fun AdMobRepository.loadAd(ad: AdView, listener: AdListener): Boolean =
    suspendCoroutineUninterceptedOrReturn { loadAd(ad, listener, it) }
