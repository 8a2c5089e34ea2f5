/*
 * Binds ads to banners and models to list items. The two banner helpers differ only in the
 * analytics keys and corner radius they pass. bindModel is set as BRV's model binder at start, so
 * every BindingAdapter item is filled through it.
 */
package com.media.blued_app.binding

import android.widget.ImageView
import android.widget.TextView
import com.datapluse.analyticssdk.enums.AdTypeEnum
import com.drake.brv.BindingAdapter
import com.hc.ymc.yzmssl.R
import com.media.blued_app.entity.AdBean
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.MediaList
import com.media.blued_app.entity.Tag
import com.media.blued_app.ext.handleAdClick
import com.media.blued_app.ext.loadImage
import com.media.blued_app.utils.AnalyticsHelper
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/** Shows [ads] in the banner: each shown ad reports its show, a click opens it and reports the click. */
@Suppress("UNCHECKED_CAST")
fun bindBanner(
    banner: Banner<*, *>, ads: List<*>, scaleType: ImageView.ScaleType, moduleKey: String, moduleName: String,
    activityId: String, activityName: String, radius: Int,
) {
    (banner as Banner<AdBean, BannerImageAdapter<AdBean>>).setAdapter(object : BannerImageAdapter<AdBean>(ads as List<AdBean>) {
        // Runs each time a page is bound, so an ad is reported again whenever the banner comes
        // back to it. An ad without an id is reported as "unknown".
        override fun onBindView(holder: BannerImageHolder, data: AdBean, position: Int, size: Int) {
            holder.imageView.scaleType = scaleType
            holder.imageView.loadImage(data.content)
            AnalyticsHelper.trackAdShow(moduleKey, moduleName, activityId, activityName, data.id ?: "unknown", AdTypeEnum.BANNER)
        }
    }).setBannerRound(radius * banner.resources.displayMetrics.density)
        .setOnBannerListener { data, _ ->
            AnalyticsHelper.trackEvent(AnalyticsHelper.pageDetail, moduleKey, moduleName, activityId, activityName, data)
            // The click is reported first; then the link opens and any callback registered in
            // adClickListeners runs.
            banner.context.handleAdClick(data as AdBean)
        }
}

/**
 * The home banner has corners of 8 dp, which become pixels through density in bindBanner, for
 * example 24 px at density 3.
 */
fun Banner<*, *>.bindBanner(ads: List<AdBean>) =
    bindBanner(this, ads, ImageView.ScaleType.CENTER_CROP, "home_banner", "首页轮播广告", "home_banner_ad", "首页轮播广告位", 8)

/**
 * A null list shows an empty banner, and radius 0 leaves the corners square.
 */
fun Banner<*, *>.bind(adList: List<AdBean>?, moduleKey: String, moduleName: String, activityId: String, activityName: String) =
    bindBanner(this, adList.orEmpty(), ImageView.ScaleType.CENTER_CROP, moduleKey, moduleName, activityId, activityName, 0)

/** Shows an item's model in its views (BRV's model binding): its name, and its image or cover. */
fun bindModel(holder: BindingAdapter.BindingViewHolder) {
    // Only a name and an image address are taken. Types without an image pass null, and any other
    // model shows its toString, such as "nickname: content" for a Comment.
    val (name, image) = when (val m = holder.getModel<Any?>()) {
        is AdBean -> m.name to m.content
        is MediaList -> m.name to null
        is MediaItem -> m.name to m.cover
        is Tag -> m.name to null
        else -> m?.toString() to null
    }
    // The ?. calls let layouts that lack tv_name or img use this binder too.
    holder.itemView.findViewById<TextView>(R.id.tv_name)?.text = name
    holder.itemView.findViewById<ImageView>(R.id.img)?.loadImage(image)
}
