/*
 * Fetches the review timeout from the repository and hands it to a callback, either as returned
 * or, when inMs is set, multiplied by 1000.
 */
package com.telrovik.my.call.kotlin.record.detail.view

import com.telrovik.my.call.kotlin.common.view.BaseViewModel
import kotlinx.coroutines.withContext
import unnamed.DispatcherProvider
import unnamed.ReviewTimeoutRepository
import unnamed.getReviewTimeout
import unnamed.launchCatchError

class RecordViewModel(private val recordRepository: ReviewTimeoutRepository,
                      override val contextProvider: DispatcherProvider) : BaseViewModel(contextProvider) {
    
    /**
     * onError defaults to a no-op, so failures are dropped unless a handler is passed.
     */
    fun fetchReviewTimeOutTime(inMs: Boolean = false, onSuccess: (Long) -> Unit, onError: (Throwable) -> Unit = {}) {
        // Cancel requests that are still running
        job.children.forEach {
            it.cancel()
        }
        launchCatchError(block = {
            val data = withContext(contextProvider.mainDispatcher){
                val value = recordRepository.getReviewTimeout().toInt().toLong()
                // Example: a timeout of 30 gives 30000 when inMs is true and 30 otherwise.
                if(inMs){
                    value * 1000
                }else{
                    value
                }
            }
            onSuccess.invoke(data)
        }, onError = onError)
    }
}
