/*
 * Holds the short-video feed and the listeners its TiktokPlayerFragment pages use.
 * ShortVideoFragment loads the short videos and hands them to a SmartViewPager2Adapter, which
 * creates one TiktokPlayerFragment per item. The top-level functions build listeners bound to one
 * page and read its mediaItem at the moment they run.
 */
package com.media.blued_app.ui.shortvideo

import android.content.Intent
import androidx.core.view.isVisible
import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.FragmentShortVideoBinding
import com.media.blued_app.databinding.FragmentTiktokPlayerBinding
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.common.TagDetailsActivity
import com.media.blued_app.ui.vip.VipActivity
import com.media.blued_app.widget.ShortVideoPlayer
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle
import com.media.common.base.ext.lifecycleLoadingView
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener
import com.smart.adapter.SmartViewPager2Adapter

/** The short-video feed: a page per short video, loaded when first shown. */
class ShortVideoFragment : BaseFragment<FragmentShortVideoBinding>() {
    override fun onLazyLoad() = retry()

    override fun retry() {
        // Only page 1 is ever requested, both here and on retry. A failure is passed to onError.
        RequestRepository.post<List<MediaItem>>("movie/shortList", mapOf("page" to 1)).lifecycleLoadingView(this) {
            // A new adapter is built on each success, so a retry replaces every page.
            binding.vp.adapter = SmartViewPager2Adapter(this@ShortVideoFragment, TiktokPlayerFragment::class.java).addData(this)
        }
    }
}

/** The paywall dialogs close themselves; their cancel and dismiss need nothing more. */
val moneyCancelListener = {}
val moneyDismissListener = {}
val vipCancelListener = {}
val vipDismissListener = {}

/**
 * requireContext throws once the page is detached.
 */
fun vipPurchaseListener(fragment: TiktokPlayerFragment) = { VipActivity.start(fragment.requireContext()) }

/** Shows the play progress in the page's progress bar. */
fun playProgressListener(binding: FragmentTiktokPlayerBinding, fragment: TiktokPlayerFragment) =
    GSYVideoProgressListener { progress, _, _, _ -> if (fragment.isAdded) binding.progress.progress = progress.toInt() }

/** Starts the player unless the page has been left meanwhile. */
fun delayedPlayAction(player: ShortVideoPlayer, fragment: TiktokPlayerFragment) = Runnable {
    // The check happens when the runnable runs, not when it is posted, so a delayed start is
    // skipped for a page that was paused or hidden in the meantime.
    if (fragment.isResumed && !fragment.isHidden) player.startPlayLogic()
}

/** The author's videos. */
fun avatarClickListener(fragment: TiktokPlayerFragment): (android.view.View) -> Unit = {
    fragment.mediaItem.detailInfo?.author?.let { author ->
        TagDetailsActivity.start(fragment.requireContext(), "author=${author.id}", author.nickname, SearchType.Video, null)
    }
}

/**
 * With no author id no request is made. The result reaches the page only while its lifecycle scope
 * is active.
 */
fun followClickListener(fragment: TiktokPlayerFragment): (android.view.View) -> Unit = {
    fragment.mediaItem.detailInfo?.author?.id?.let { id ->
        RequestRepository.post<ResultBean>("user/follow", mapOf("id" to id)).lifecycle(fragment) { fragment.onFollowResult(this) }
    }
}

/** The paid badge offers what unlocks the video. */
fun typeClickListener(fragment: TiktokPlayerFragment): (android.view.View) -> Unit = { TiktokPlayerFragment.showPaywallDialog(fragment) }

/**
 * Shares the name and the link's real url as plain text; without a link, only the name and a
 * trailing space are sent.
 */
fun shareClickListener(fragment: TiktokPlayerFragment): (android.view.View) -> Unit = {
    val text = "${fragment.mediaItem.name} ${fragment.mediaItem.detailInfo?.link?.realUrl.orEmpty()}"
    fragment.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
}

/**
 * The flag is flipped on the item itself, then visibility is re-applied through showOrHideAction.
 */
fun detailToggleClickListener(fragment: TiktokPlayerFragment): (android.view.View) -> Unit = {
    fragment.mediaItem.isDetailVisible = !fragment.mediaItem.isDetailVisible
    fragment.bodyBinding(showOrHideAction(fragment))
}

/** Shows the video's text and tags while its detail is visible. */
fun showOrHideAction(fragment: TiktokPlayerFragment): FragmentTiktokPlayerBinding.() -> Unit = {
    txtContent.isVisible = fragment.mediaItem.isDetailVisible
    rv.isVisible = fragment.mediaItem.isDetailVisible
}
