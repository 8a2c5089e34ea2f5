/*
 * Shared singletons: one Gson, which the screens use for the JSON they pass in arguments, and the
 * view-model variable id.
 */
package com.media.common.base

import com.google.gson.Gson

object Configs {
    val gson = Gson()

    /** The variable id of a data-binding layout's view model. */
    const val viewModelId = 1
}
