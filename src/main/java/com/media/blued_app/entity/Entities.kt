/*
 * Models of the API answers, filled by Gson from each answer's data. Most classes give every
 * parameter a default, so Kotlin adds a no-argument constructor and a missing key keeps its
 * default. TopTabItem travels in Bundles as a Parcelable, and a few classes define a toString that
 * list items show through bindModel.
 */
package com.media.blued_app.entity

import android.os.Parcel
import android.os.Parcelable
import com.smart.adapter.interf.SmartFragmentTypeExEntity

/** The answer of movie/homeTags, novel/blockHome and the block lists. */
class BlockList(
    val banners: List<AdBean> = emptyList(),
    val block: List<MediaList> = emptyList(),
    val menus: List<MediaList> = emptyList(),
    val comicsItems: List<MediaList> = emptyList(),
)

/** An ad: [content] is its image, [link] where a click leads (an http address or an app page). */
class AdBean(val id: String? = null, val name: String? = null, val content: String? = null, val link: String? = null)

/** A tag, menu or topic block: [filter] is the query its list pages with, [items] what it shows. */
class MediaList(
    val id: String? = null,
    val name: String = "",
    val subName: String? = null,
    val filter: String? = null,
    val style: String? = null,
    val select: Boolean = false,
    val ad: AdBean? = null,
    val items: List<MediaItem>? = null,
)

/** A top tab of the home screen. */
class TopTabItem(val name: String?, val code: String?, val position: String?, val style: String?) : Parcelable {
    /**
     * Writes the four strings in the order createFromParcel reads them, so the two must change
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name); dest.writeString(code); dest.writeString(position); dest.writeString(style)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TopTabItem> {
        override fun createFromParcel(p: Parcel) = TopTabItem(p.readString(), p.readString(), p.readString(), p.readString())
        override fun newArray(size: Int) = arrayOfNulls<TopTabItem>(size)
    }
}

/**
 * A user as the API gives it; only isFollow can change after creation.
 */
class User(val id: String? = null, val nickname: String? = null, val headico: String? = null, var isFollow: Boolean = false)

/**
 * A tag; bindModel shows its name, and TagAdapter lists it.
 */
class Tag(val id: String? = null, val name: String? = null)

/** A play line (an episode for TV content): [realUrl] is empty when the user may not play it. */
class VideoLine(val id: String? = null, val name: String? = null, val realUrl: String? = null, val isSelected: Boolean = false)

/**
 * A video's detail as the player page gets it: its lines, the current line in link, pricing flags,
 * counts and play ads. link, hasLove and hasFavorite can change in place.
 */
class VideoDetail(
    val id: String? = null,
    val name: String? = null,
    val typeStr: String? = null,
    val category: String? = null,
    val categoryName: String? = null,
    val imgY: String? = null,
    val duration: String? = null,
    val playedDuration: Long = 0,
    val linkList: List<VideoLine>? = null,
    var link: VideoLine? = null,
    val tags: List<Tag>? = null,
    val author: User? = null,
    val errorType: String? = null,
    val errorMsg: String? = null,
    val money: Int = 0,
    val isGold: Boolean = false,
    val isFree: Boolean = false,
    val isVip: Boolean = false,
    val love: String? = null,
    val comment: String? = null,
    var hasLove: Boolean = false,
    var hasFavorite: Boolean = false,
    val playAds: List<AdBean>? = null,
    val adShowTime: String? = null,
) {
    /**
     * A null linkList gives an empty list. A line whose realUrl is null or empty is left out, so
     * three lines with one locked give two.
     */
    fun playableLines() = linkList.orEmpty().filter { !it.realUrl.isNullOrEmpty() }

    /**
     * Matches only the exact lowercase "tv".
     */
    fun isTV() = typeStr == "tv"
}

/** A short video of the feed; its detail is loaded by the page that shows it. */
class MediaItem(
    val id: String? = null,
    val name: String? = null,
    val cover: String? = null,
    val user: User? = null,
    var detailInfo: VideoDetail? = null,
    var isDetailVisible: Boolean = false,
) : SmartFragmentTypeExEntity()

/**
 * A yes-or-no answer; status is false when the key is absent.
 */
class ResultBean(val status: Boolean = false)

class Comment(val id: String? = null, val nickname: String? = null, val content: String? = null) {
    /**
     * bindModel shows a comment through this, for example "user: hi".
     */
    override fun toString() = "$nickname: $content"
}

class Message(val id: String? = null, val title: String? = null, val content: String? = null) {
    /**
     * Title and content on two lines, as a list item shows them.
     */
    override fun toString() = "$title\n$content"
}

/** A VIP offer: [days] of VIP for [price]. */
class VipOffer(val name: String? = null, val days: Int = 0, val price: String? = null) {
    /**
     * For name "Month", 30 days and price "9.9" this gives "Month · 30天 · ¥9.9".
     */
    override fun toString() = "$name · ${days}天 · ¥$price"
}

/** The answer of message/list and message/read. */
class Messages(val list: List<Message> = emptyList(), val unread: Int = 0)
