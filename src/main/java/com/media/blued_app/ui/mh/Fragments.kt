/*
 * Defines the manga home's pages. mhTypes maps a page index to the content type listed there.
 * MhListFragment and ComicsFragment turn their own arguments into CommonListFragment arguments
 * before the base onCreate reads them. PreviewFragment shows an ad that is passed as JSON.
 */
package com.media.blued_app.ui.mh

import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.FragmentOneBinding
import com.media.blued_app.databinding.FragmentPreviewBinding
import com.media.blued_app.entity.AdBean
import com.media.blued_app.entity.MediaList
import com.media.blued_app.ext.handleAdClick
import com.media.blued_app.ui.common.CommonListFragment
import com.media.common.base.Configs
import com.media.common.base.core.BaseFragment
import com.wgw.photo.preview.PhotoPreview

/** What each page of the manga home lists, and searches, by page index. */
val mhTypes = listOf(SearchType.Comics, SearchType.Comics, SearchType.Cartoon, SearchType.Novel)

/** The topics page: hosts the topics navigation (topics, a topic's comics, an ad's preview). */
class TopicsHostFragment : BaseFragment<FragmentOneBinding>()

/** A manga home page after the first: lists the content of its page's type. */
class MhListFragment : CommonListFragment() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // The whole argument bundle is replaced before super.onCreate, so the list is built from
        // the type at the given position; for example, position 2 gives Cartoon. The position must
        // lie in 0..3, or the lookup throws.
        arguments = CommonListFragment.args(null, mhTypes[requireArguments().getInt("position")], false, 3, com.hc.ymc.yzmssl.R.layout.item_media_video_9)
        super.onCreate(savedInstanceState)
    }
}

/** The comics of a topic, whose JSON the filter argument holds. */
class ComicsFragment : CommonListFragment() {
    /**
     * Parsed anew from the filter argument's JSON on every read, and only the MediaList's filter
     * field is used.
     */
    override val filter: String?
        get() = Configs.gson.fromJson(requireArguments().getString("filter"), MediaList::class.java).filter

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // Added to the existing arguments before super.onCreate, so the base list reads Comics as
        // its type.
        requireArguments().putParcelable("type", SearchType.Comics)
        super.onCreate(savedInstanceState)
    }
}

/** An ad, whose JSON the bean argument holds: its image, and a click opens it. */
class PreviewFragment : BaseFragment<FragmentPreviewBinding>() {
    override fun initViews() {
        // The bean argument holds the ad serialized with the shared Configs.gson.
        val ad = Configs.gson.fromJson(requireArguments().getString("bean"), AdBean::class.java)
        PhotoPreview.show(binding.img, ad.content)
        binding.tvName.text = ad.name
        binding.img.setOnClickListener { requireContext().handleAdClick(ad) }
    }
}
