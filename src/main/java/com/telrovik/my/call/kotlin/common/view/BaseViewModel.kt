package com.telrovik.my.call.kotlin.common.view

import android.arch.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import unnamed.DispatcherProvider

/**
 * Base of the Kotlin view models: a CoroutineScope on the main dispatcher whose job is the parent
 * of every request the view model launches (job.children), cancelled when the view model is
 * cleared.
 */
abstract class BaseViewModel(open val contextProvider: DispatcherProvider) : ViewModel(), CoroutineScope {

    val job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = contextProvider.mainDispatcher + job

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
