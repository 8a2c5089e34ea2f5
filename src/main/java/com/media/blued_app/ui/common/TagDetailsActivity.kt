/*
 * Opens a video list for a tag from its Intent extras: the filter, the SearchType, and a style
 * that picks a list or a grid. start writes those extras, and initView reads them back.
 */
package com.media.blued_app.ui.common

import android.content.Context
import android.content.Intent
import android.os.Build
import com.hc.ymc.yzmssl.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.ActivityContainerBinding
import com.media.common.base.core.BaseActivity

/** The videos of a tag, with the tag's name as title. */
class TagDetailsActivity : BaseActivity<ActivityContainerBinding>() {
    override val titleBarText: CharSequence?
        get() = intent.getStringExtra("name")

    override fun initView() {
        // A missing type means Video.
        val type = (if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra("type", SearchType::class.java)
        else intent.getParcelableExtra<SearchType>("type")) ?: SearchType.Video
        // Only style "video_10" gives the vertical list; any other style, or none, gives a grid of
        // two.
        val list = VideoListFragment.newInstance(intent.getStringExtra("filter"), intent.getStringExtra("style") == "video_10", type = type)
        supportFragmentManager.beginTransaction().add(R.id.container, list).commit()
    }

    companion object {
        /**
         * The cast to Parcelable picks that putExtra overload, because an enum is also
         * Serializable and the call would be ambiguous. It matches the getParcelableExtra in
         * initView.
         */
        fun start(context: Context, filter: String?, name: String?, type: SearchType, style: String?) = context.startActivity(
            Intent(context, TagDetailsActivity::class.java).putExtra("filter", filter).putExtra("name", name)
                .putExtra("type", type as android.os.Parcelable).putExtra("style", style)
        )
    }
}
