/*
 * Small helpers for views, dialogs, images and query strings. The query functions parse a filter
 * into a map, merge maps and write them back sorted by key, so two filters with the same parts in
 * any order give the same string. handleAdClick pairs with adClickListeners to open an ad and
 * notify whoever registered for it.
 */
package com.media.blued_app.ext

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import coil.load
import com.media.blued_app.entity.AdBean
import com.media.common.base.Configs

/** Callbacks for the click of an ad, by ad id, as ad reports register them. */
val adClickListeners = HashMap<String, (Any?) -> Unit>()

/** Opens the ad's link and tells the click callback registered for the ad. */
fun Context.handleAdClick(ad: AdBean) {
    // A null link opens nothing, but the callback below still runs. The new-task flag lets a
    // context that is not an Activity start the page.
    ad.link?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    adClickListeners[ad.id.orEmpty()]?.invoke(ad)
}

fun View.onClick(block: (View) -> Unit) = setOnClickListener(block)

fun View.clicks(block: (View) -> Unit) = setOnClickListener(block)

fun View.setClickListener(block: (View) -> Unit) = setOnClickListener(block)

/** A click that follows another within half a second is dropped. */
fun View.safeClick(block: (View) -> Unit) {
    // Each call keeps its own time, so views do not block each other.
    var last = 0L
    setOnClickListener {
        val now = SystemClock.uptimeMillis()
        // Times count from the last accepted click. Clicks at 1000, 1300 and 1600 ms run the first
        // and the third, because 1300 is 300 ms after 1000 and 1600 is 600 ms after it.
        if (last == 0L || now - last >= 500) {
            last = now
            block(it)
        }
    }
}

/** Shows the dialog unless it is shown already or the state of [manager] was saved. */
fun DialogFragment.safeShow(manager: FragmentManager, tag: String) {
    // Skipping when the state is saved avoids the exception that show throws after
    // onSaveInstanceState. In that case the dialog is not shown at all.
    if (!isAdded && !manager.isStateSaved) show(manager, tag)
}

fun DialogFragment.showDialog(manager: FragmentManager, tag: String) = safeShow(manager, tag)

fun ImageView.loadImage(url: String?) = load(url)

fun Any.toJsonString(): String = Configs.gson.toJson(this)

/** "a=1&b=2" as a map; null or blank gives an empty map, parts without a key are dropped. */
fun String?.toQueryParams(): HashMap<String, Any> {
    val params = HashMap<String, Any>()
    // "?a=1& b = 2&=3&c" gives a="1", b="2" and c="", and drops "=3". A repeated key keeps its
    // last value, and every value is a String.
    this?.trim()?.removePrefix("?")?.split('&')?.forEach {
        val key = it.substringBefore('=').trim()
        if (key.isNotEmpty()) params[key] = it.substringAfter('=', "").trim()
    }
    return params
}

/** The filter with its parts trimmed and sorted by key, and empty parts dropped. */
fun String?.normalizeFilter() = toQueryParams().toFilter()

/** Both filters in one; a key that [other] has too takes the value of [other]. */
fun String.joinFilters(other: String) = (toQueryParams() + other.toQueryParams()).toFilter()

/**
 * Sorting by key turns "b=2&a=1" into "a=1&b=2", so "a=1&b=2".joinFilters("b=3") gives "a=1&b=3".
 */
private fun Map<String, Any>.toFilter() = toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
