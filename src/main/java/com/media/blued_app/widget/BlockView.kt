/*
 * A RecyclerView that lays out a topic block's items in a three-column grid.
 */
package com.media.blued_app.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.hc.ymc.yzmssl.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.MediaList

/** The items of a topic block: comics in a grid of portrait covers, other content in wide ones. */
class BlockView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    fun bindBlock(item: MediaList, type: Int) {
        grid(3).setup {
            // The type is compared with SearchType.Comics.value, and any other value picks the
            // long layout. Each call sets up the grid and adapter again, replacing the previous
            // ones.
            addType<MediaItem>(if (type == SearchType.Comics.value) R.layout.item_media_video_9 else R.layout.item_media_long)
        }.models = item.items
    }
}
