/*
 * Runs a flow on the view model's scope while two live data fields report whether it is running
 * and whether it failed.
 */
package com.media.common.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /** True while a request runs: the screen shows its loading overlay. */
    val loadingState = MutableLiveData<Boolean>()

    /** A failed request: the screen shows it as a network error or a message. */
    val loadingEvents = MutableLiveData<Throwable>()

    fun <T> request(flow: Flow<T>, success: (T) -> Unit) = viewModelScope.launch {
        loadingState.value = true
        // onCompletion sits before catch, so on a failure loadingState turns false first and
        // loadingEvents then gets the error; both run in the collector's main-thread context.
        flow.onCompletion { loadingState.value = false }.catch { loadingEvents.value = it }.collect(success)
    }
}
