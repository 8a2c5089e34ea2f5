/*
 * Holds the system info that MainActivity loads at start, so any screen can read its tabs, ads,
 * CDN header and notice without asking the server again.
 */
package com.media.blued_app

import com.media.blued_app.entity.AdBean
import com.media.blued_app.entity.TopTabItem

/** What the app reads from the server at start. */
class SystemInfo(
    val tabs: List<TopTabItem> = emptyList(),
    val bottomAd: List<AdBean>? = null,
    val floatAd: List<AdBean>? = null,
    val cdnHeader: Map<String, String>? = null,
    val notice: Notice? = null,
)

/** The system notice: with a [downloadUrl] it offers an app download. */
class Notice(val title: String? = null, val content: String? = null, val downloadUrl: String? = null)

object GlobalData {
    /**
     * Null until the system/info answer arrives; getSystemInfo returns this same value.
     */
    var info: SystemInfo? = null

    fun getSystemInfo() = info
}
