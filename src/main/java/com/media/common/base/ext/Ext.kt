/*
 * Shared helpers: debug logging under one tag, lookup of a class's ViewBinding type argument,
 * classification of network errors, flow collection tied to a BaseView with an optional loading
 * overlay, and a countdown in seconds.
 */
package com.media.common.base.ext

import android.util.Log
import androidx.viewbinding.ViewBinding
import com.media.common.base.core.BaseView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException
import java.lang.reflect.ParameterizedType

private const val TAG = "blued"

fun log(message: String) = Log.d(TAG, message)

fun logError(message: String) = Log.e(TAG, message)

/** The ViewBinding class that [cls] or one of its superclasses names as a type argument. */
fun classOf(cls: Class<*>): Class<*> {
    // Only a ViewBinding type argument of a parameterized superclass counts; otherwise the search
    // moves up one class. For example, a class extending BaseActivity<FragmentHomeBinding> matches
    // at its direct superclass.
    var c: Class<*> = cls
    while (true) {
        (c.genericSuperclass as? ParameterizedType)?.actualTypeArguments
            ?.firstOrNull { it is Class<*> && ViewBinding::class.java.isAssignableFrom(it) }?.let { return it as Class<*> }
        c = c.superclass
    }
}

/** HTTP and connection failures are network errors; anything else is shown as its message. */
fun isNetworkError(throwable: Throwable) = throwable is HttpException || throwable is IOException

/** Collects in the view's lifecycle: each value goes to [success], a failure to the view's onError. */
fun <T> Flow<T>.lifecycle(view: BaseView, success: T.() -> Unit) = view.getViewLifecycleScope().launch {
    catch { view.onError(isNetworkError(it), it) }.collect { it.success() }
}

/** As [lifecycle], with the loading overlay while it runs; a value removes the network-error view. */
fun <T> Flow<T>.lifecycleLoadingView(view: BaseView, success: T.() -> Unit) =
    onStart { view.showLoading(null) }.onCompletion { view.hideLoading() }.onEach { view.removeNetworkError() }
        .lifecycle(view, success)

/** Calls [onTick] with the seconds left, once a second from [seconds] down to 1, then [onFinish]. */
fun countDown(seconds: Int, scope: CoroutineScope, onTick: (Int) -> Unit, onFinish: () -> Unit) = scope.launch {
    // A countdown from 3 ticks 3, 2 and 1 a second apart, then finishes. Zero or negative seconds
    // call onFinish at once, and cancelling the returned job skips onFinish.
    for (left in seconds downTo 1) {
        onTick(left)
        delay(1000)
    }
    onFinish()
}
