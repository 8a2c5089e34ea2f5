/*
 * Wraps the analytics SDK. Every helper except trackDrama funnels into trackEvent, which sends a
 * single map holding the module, module name, activity id, activity name and a free-form data
 * value.
 */
package com.media.blued_app.utils

import com.datapluse.analyticssdk.core.AnalyticsSdk
import com.datapluse.analyticssdk.entity.DramaEvent
import com.datapluse.analyticssdk.enums.AdTypeEnum

/** The app's analytics events, tracked through the analytics SDK. */
object AnalyticsHelper {
    const val pageWatch = "page_watch"
    const val pageDetail = "page_detail"

    /**
     * Missing fields are sent as empty strings rather than left out, so every event carries all
     * five keys.
     */
    fun trackEvent(event: String, module: String, moduleName: String = "", activityId: String = "", activityName: String = "", data: Any? = null) =
        AnalyticsSdk.track(event, mapOf("module" to module, "moduleName" to moduleName, "activityId" to activityId, "activityName" to activityName, "data" to data))

    /**
     * The ad's id and type travel inside the data value of an ad_show event.
     */
    fun trackAdShow(module: String, moduleName: String, activityId: String, activityName: String, adId: String, type: AdTypeEnum) =
        trackEvent("ad_show", module, moduleName, activityId, activityName, mapOf("adId" to adId, "adType" to type))

    fun trackPageView(pageType: String, pageName: String) = trackEvent("page_view", pageType, pageName)

    fun trackClick(pageType: String, pageName: String) = trackEvent("click", pageType, pageName)

    /**
     * The parameters fill trackEvent's slots in order. The resource type goes in as module, the
     * category name as moduleName, the category id as activityId and the sub-category name as
     * activityName. The session, title, times and video id are sent as an ordered list in data.
     */
    fun trackVideoPlay(
        playSessionId: String, playTitle: String, playResourceType: String, categoryName: String, categoryId: String,
        subCategoryName: String, startTime: Int, playedSeconds: Int, videoId: String,
    ) = trackEvent("video_play", playResourceType, categoryName, categoryId, subCategoryName, listOf(playSessionId, playTitle, startTime, playedSeconds, videoId))

    /** A DramaEvent reports playing an episode, a DramaStatusChangeEvent a change of episode. */
    fun trackDrama(event: Any, linkId: String) =
        AnalyticsSdk.track(if (event is DramaEvent) "drama_play" else "drama_status_change", mapOf("linkId" to linkId, "event" to event))
}
