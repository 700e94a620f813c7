/*
 * Exposes rename settings to a view by running RenameRepository calls in coroutines and handing
 * results back. The read requests (the list, a display name, the time format) share the `request`
 * slot, so a new read cancels the previous one. The writes (pattern, time format, reset) first
 * cancel every child of `job`, which includes any pending read and earlier write, and are not
 * stored in `request`. The list result is published through `renameResult`, while the other
 * outcomes go to the caller's callbacks.
 */
package com.telrovik.my.call.kotlin.rename.view

import com.telrovik.my.call.kotlin.common.view.BaseViewModel
import unnamed.DebugLog
import unnamed.DispatcherProvider
import unnamed.ErrorResult
import android.arch.lifecycle.MutableLiveData as ObservableValue
import unnamed.RenameData
import unnamed.RenameRepository
import unnamed.Result
import unnamed.SuccessResult
import unnamed.launchCatchError
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class RenameManagerViewModel(
    private val renameRepository: RenameRepository,
    override val contextProvider: DispatcherProvider
) : BaseViewModel(contextProvider) {
    /**
     * Only requestRenameDataList sets this, to a SuccessResult holding the list or an ErrorResult
     * holding the failure.
     */
    val renameResult = ObservableValue<Result<List<RenameData>>>()

    /** The latest list, name or format request; the next request cancels it. */
    private var request: Job? = null

    fun requestRenameDataList() {
            // Cancels the previous list, name or format request first, so only the newest request
            // from this view model stays live; a pending save still runs.
            request?.cancel()
            request = launchCatchError(block = {
                DebugLog.logDebug("Current Thread: ${Thread.currentThread()}")
                val renameDataList = withContext(contextProvider.mainDispatcher) {
                    // The repository call runs on contextProvider.mainDispatcher, and the value is
                    // set only after it returns.
                    renameRepository.getCurrentRenameDataList()
                }
                renameResult.value = SuccessResult(renameDataList)
            }, onError = {
                renameResult.value = ErrorResult(it)
            })
    }

    fun setRenamePattern(
        renameDataList: List<RenameData>,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Cancelling all children of `job` also stops the read held in `request` and any earlier
        // unfinished write. This save is not stored in `request`, so a later read does not cancel
        // it, but a later write does.
        job.children.forEach { it.cancel() }
        launchCatchError(block = {
            withContext(contextProvider.mainDispatcher) {
                renameRepository.savePatternFromItems(renameDataList)
            }
            onSuccess()
        }, onError = { throwable: Throwable ->
            onError(throwable)
        })
    }

    /**
     * The generated name reaches only onSuccess. The default onError drops failures.
     */
    fun requestDisplayName(
        isIncoming: Boolean,
        phoneNumber: String,
        contactName: String,
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit = {}
    ) {
        request?.cancel()
        request = launchCatchError(block = {
            val displayName: String = withContext(contextProvider.mainDispatcher) {
                val name = renameRepository.generateFileName(isIncoming, phoneNumber, contactName)
                DebugLog.logDebug("displayName: $name")
                name
            }
            onSuccess(displayName)
        }, onError = { throwable: Throwable ->
            onError(throwable)
        })
    }

    fun requestCurrentTimeFormat(onSuccess: (String) -> Unit, onError: (Throwable) -> Unit = {}) {
        // This shares the `request` slot with the list and display-name reads, so any of them
        // cancels this one.
        request?.cancel()
        request = launchCatchError(block = {
            val displayName: String = withContext(contextProvider.mainDispatcher) {
                val name = renameRepository.getTimeFormat()
                DebugLog.logDebug("displayName: $name")
                name
            }
            onSuccess(displayName)
        }, onError = { throwable: Throwable ->
            onError(throwable)
        })
    }

    fun updateTimeFormat(
        timeFormat: String,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit = {}
    ) {
        // This has the same cancellation rule as setRenamePattern: every child of `job` stops
        // before the save starts.
        job.children.forEach { it.cancel() }
        launchCatchError(block = {
            withContext(contextProvider.mainDispatcher) {
                renameRepository.saveTimeFormat(timeFormat)
            }
            onSuccess()
        }, onError = { throwable: Throwable ->
            onError(throwable)
        })
    }

    fun resetPattern(
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit = {}
    ) {
        // This also cancels all children of `job` first, so a pending save or read is dropped
        // before the reset.
        job.children.forEach { it.cancel() }
        launchCatchError(block = {
            withContext(contextProvider.mainDispatcher) {
                renameRepository.resetPattern()
            }
            onSuccess()
        }, onError = { throwable: Throwable ->
            onError(throwable)
        })
    }
}
