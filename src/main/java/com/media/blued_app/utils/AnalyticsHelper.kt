package com.media.blued_app.utils

import com.datapluse.analyticssdk.core.AnalyticsSdk
import com.datapluse.analyticssdk.entity.DramaEvent
import com.datapluse.analyticssdk.enums.AdTypeEnum

/** The app's analytics events, tracked through the analytics SDK. */
object AnalyticsHelper {
    const val pageWatch = "page_watch"
    const val pageDetail = "page_detail"

    fun trackEvent(
        event: String, module: String, moduleName: String = "", activityId: String = "",
        activityName: String = "", data: Any? = null,
    ) = AnalyticsSdk.track(event, mapOf(
        "module" to module, "module_name" to moduleName, "activity_id" to activityId,
        "activity_name" to activityName, "data" to data,
    ))

    fun trackAdShow(module: String, moduleName: String, activityId: String, activityName: String, adId: String, type: AdTypeEnum) =
        AnalyticsSdk.track("ad_show", mapOf(
            "module" to module, "module_name" to moduleName, "activity_id" to activityId,
            "activity_name" to activityName, "ad_id" to adId, "ad_type" to type,
        ))

    fun trackPageView(pageType: String, pageName: String) = AnalyticsSdk.track("page_view", mapOf("page_type" to pageType, "page_name" to pageName))

    fun trackClick(pageType: String, pageName: String) = AnalyticsSdk.track("click", mapOf("page_type" to pageType, "page_name" to pageName))

    fun trackVideoPlay(
        playSessionId: String, playTitle: String, playResourceType: String, categoryName: String, categoryId: String,
        subCategoryName: String, startTime: Int, playedSeconds: Int, videoId: String,
    ) = AnalyticsSdk.track("video_play", mapOf(
        "play_session_id" to playSessionId, "play_title" to playTitle, "play_resource_type" to playResourceType,
        "category_name" to categoryName, "category_id" to categoryId, "sub_category_name" to subCategoryName,
        "start_time" to startTime, "played_seconds" to playedSeconds, "video_id" to videoId,
    ))

    /** A DramaEvent reports playing an episode, a DramaStatusChangeEvent a change of episode. */
    fun trackDrama(event: Any, linkId: String) =
        AnalyticsSdk.track(if (event is DramaEvent) "drama_play" else "drama_status_change", mapOf("link_id" to linkId, "event" to event))
}
