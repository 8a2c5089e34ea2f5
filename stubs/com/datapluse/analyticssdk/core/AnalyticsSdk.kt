// Stand-in for the datapluse analytics SDK (an analytics service, not served): it records each
// event and tells its OnEventTrackedListener; nothing is sent anywhere.
package com.datapluse.analyticssdk.core

import com.google.gson.Gson

object AnalyticsSdk {
    fun interface OnEventTrackedListener {
        fun onEventTracked(eventName: String, eventData: String)
    }

    val events = mutableListOf<Pair<String, String>>()
    private var listener: OnEventTrackedListener? = null

    fun setOnEventTrackedListener(listener: OnEventTrackedListener?) {
        this.listener = listener
    }

    fun track(eventName: String, data: Any) {
        val json = Gson().toJson(data)
        events += eventName to json
        listener?.onEventTracked(eventName, json)
    }
}
