/*
 * Each Tag model binds item_tag, whose views bindModel fills with the tag's name.
 */
package com.media.blued_app.adapter

import com.drake.brv.BindingAdapter
import com.hc.ymc.yzmssl.R
import com.media.blued_app.entity.Tag

/** The tags of a video. */
class TagAdapter : BindingAdapter() {
    init {
        addType<Tag>(R.layout.item_tag)
    }
}
