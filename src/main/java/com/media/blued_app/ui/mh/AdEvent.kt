/*
 * Registers click callbacks for ads and sends their show or click analytics. Anything in data that
 * is not an AdBean is ignored.
 */
package com.media.blued_app.ui.mh

import com.datapluse.analyticssdk.enums.AdTypeEnum
import com.media.blued_app.entity.AdBean
import com.media.blued_app.ext.adClickListeners
import com.media.blued_app.utils.AnalyticsHelper

/**
 * Reports the show ([show]) or the click of the ads in [data] (one ad or a list), under [adId]
 * when given, else each ad's own id; [onClick] is then called on a click of one of them. With
 * [firstOnly] only the first ad is reported; without [report] nothing is sent.
 */
fun onAdEvent(
    moduleKey: String, moduleName: String, activityId: String, activityName: String, show: Boolean, adId: String?,
    adType: AdTypeEnum?, onClick: ((Any?) -> Unit)?, data: Any?, firstOnly: Boolean = false, report: Boolean = true,
    section: String = "", position: String = "",
) {
    // A value that is not a list is wrapped in a one-element list, so a null or a single AdBean
    // both work. For example, [AdBean, String, AdBean] with firstOnly yields only the first
    // AdBean.
    val ads = (data as? List<*> ?: listOf(data)).filterIsInstance<AdBean>().let { if (firstOnly) it.take(1) else it }
    for (ad in ads) {
        // The callback is stored under the ad's id, or an empty key when the id is null, so a
        // later ad with the same id replaces it. This happens even when report is false.
        onClick?.let { adClickListeners[ad.id.orEmpty()] = it }
        if (!report) continue
        // Show events fall back to the id "unknown" and the BANNER type. Click events send the
        // whole ad, with section and position, under the page_detail event.
        if (show) AnalyticsHelper.trackAdShow(moduleKey, moduleName, activityId, activityName, adId ?: ad.id ?: "unknown", adType ?: AdTypeEnum.BANNER)
        else AnalyticsHelper.trackEvent(AnalyticsHelper.pageDetail, moduleKey, moduleName, activityId, activityName, mapOf("ad" to ad, "section" to section, "position" to position))
    }
}
