/*
 * Small helpers: fire-and-forget play-history posts, copying of CDN headers, and EventBus
 * registration that tolerates repeats.
 */
package com.media.blued_app.utils

import com.media.blued_app.net.RequestRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import org.greenrobot.eventbus.EventBus

/** Play history, posted to the server; a report without a video id is dropped. */
object HistoryApiLog {
    /**
     * This scope is never cancelled here, so posts outlive the screen that started them.
     */
    private val scope = MainScope()

    /** Where the user left the video, in seconds. */
    fun log(seconds: Long, id: String?) = post("movie/history", seconds, id)

    /** How long the user watched, in seconds. */
    fun logPlayTime(seconds: Long, id: String?) = post("movie/playTime", seconds, id)

    private fun post(path: String, seconds: Long, id: String?) {
        // The empty catch swallows errors, so a failed report is lost without notice.
        if (id != null) RequestRepository.post<Any>(path, mapOf("id" to id, "duration" to seconds)).catch { }.launchIn(scope)
    }
}

object CdnRequestHeaders {
    /** Puts the CDN's request headers, those with a value, into [headers]. */
    fun fillHeaders(cdnHeader: Map<String, String>?, headers: MutableMap<String, String>) {
        // A null map changes nothing. Keys already in headers are overwritten by the CDN's
        // non-blank values.
        cdnHeader?.filterValues { it.isNotBlank() }?.let(headers::putAll)
    }
}

object EventUtil {
    fun register(subscriber: Any) {
        // The isRegistered check makes repeated calls harmless, since EventBus throws when the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)
}
