/*
 * Shows one short video as a page in a swipeable pager, together with its author, tags, like,
 * collect, follow and comment controls, and plays it with a GSYVideoPlayer view. The pager hands
 * over a MediaItem through d, and every later step reads that item. initViews sets neutral button
 * states and then calls requestMediaInfo. Each detail response is written back into
 * mediaItem.detailInfo, the views are rebound and playVideo starts the stream. When a non-free
 * video finishes, showPaywallDialog offers either a gold-coin purchase or a VIP upgrade. After a
 * successful purchase, the detail request runs again.
 */
package com.media.blued_app.ui.shortvideo

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.media.blued_app.GlobalData
import com.media.blued_app.adapter.TagAdapter
import com.media.blued_app.databinding.FragmentTiktokPlayerBinding
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.dialog.CommentDialog
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.onClick
import com.media.blued_app.ext.showDialog
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.utils.HistoryApiLog
import com.media.blued_app.widget.ShortVideoPlayer
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle
import com.media.common.base.util.ToastUtil
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.smart.adapter.interf.SmartFragmentImpl
import com.smart.adapter.interf.SmartFragmentTypeExEntity

class TiktokPlayerFragment : BaseFragment<FragmentTiktokPlayerBinding>(), SmartFragmentImpl {
  private var playPosition: Long = DEFAULT_POSITION.toLong()

  companion object {

    const val DEFAULT_POSITION = 0

    // Does nothing until a detail has loaded. isGold picks the coin dialog, whose positive button
    // buys at once. Otherwise the VIP dialog is shown. Both dialogs use the tag "official" on the
    // fragment's child manager.
    fun showPaywallDialog(fragment: TiktokPlayerFragment) {
      val videoDetail = fragment.mediaItem.detailInfo ?: return

      if (videoDetail.isGold) {
        val dialog = BaseDialog(null)
        dialog.title = "温馨提示"
        dialog.setMessage(
          "支持原创，支持作者！\n" + "支付${videoDetail.money}金币解锁观看完整版。",
          isCenter = true
        )
        dialog.cancelButton("取消", moneyCancelListener)
        dialog.setPositiveButton("立即购买") {
          // The response body is ignored. On success, requestMediaInfo reloads the detail, resets
          // the player and plays the newly chosen line.
          RequestRepository.post<Any>(
            "movie/doBuy",
            paramsOf("id" to videoDetail.id, "link_id" to fragment.getLinkId())
          ).lifecycle(fragment) {
            ToastUtil.show("购买成功")
            fragment.requestMediaInfo()
          }
        }
        dialog.onDismiss = moneyDismissListener
        dialog.showDialog(fragment.childFragmentManager, "official")
      } else {
        val dialog = BaseDialog(null)
        dialog.title = "温馨提示"
        dialog.setMessage(
          "本视频完整版仅限VIP浏览，\n" +
                  "升级会员后可享受更多特权。",
          isCenter = true
        )
        dialog.cancelButton("取消", vipCancelListener)
        dialog.setPositiveButton("开通VIP", vipPurchaseListener(fragment))
        dialog.onDismiss = vipDismissListener
        dialog.showDialog(fragment.childFragmentManager, "official")
      }
    }

  }

  // The selected line wins, then the first line; without lines the video's own id, then its link's id.
  private fun getLinkId(): String? = mediaItem.detailInfo?.let { detailBean ->
    val linkList = detailBean.linkList.orEmpty()
    if (linkList.isNotEmpty()) {
      // For example, if the selected line has a blank id, the first line's id is returned even
      // when that line is not selected.
      linkList.firstOrNull { it.isSelected }?.id?.takeIf { it.isNotBlank() }
        ?: linkList.firstOrNull()?.id?.takeIf { it.isNotBlank() }
    } else {
      detailBean.id?.takeIf { it.isNotBlank() }
        ?: detailBean.link?.id?.takeIf { it.isNotBlank() }
    }
  }

  /**
   * Fetches the detail for mediaItem.id, stores it on the shared MediaItem and takes the first
   * playable line as the link that playVideo streams. It then rebinds every view, so a repeated
   * call, for example after a purchase or on resume, restarts playback from a clean player.
   */
  private fun requestMediaInfo() {
    RequestRepository.post<VideoDetail>("movie/detail", paramsOf("id" to mediaItem.id))
      .lifecycle(this) {
        mediaItem.detailInfo = this
        mediaItem.detailInfo?.link = playableLines().firstOrNull()
        playPosition = 0L
        bodyBinding {
          // The player view is reused between loads, so its earlier state and callbacks are
          // cleared before new ones are attached.
          playerView.resetPlayer()
          playerView.playTag = mediaItem.id
          playerView.setCoverUrl(mediaItem.cover)
          playerView.setVideoAllCallBack(
            object : GSYSampleCallBack() {
              override fun onAutoComplete(url: String?, vararg objects: Any) {
                super.onAutoComplete(url, *objects)
                // Expects the second extra argument to be the ShortVideoPlayer. Any other type
                // throws ClassCastException here.
                val player = objects[1] as ShortVideoPlayer
                val playTime = player.gsyVideoManager.currentPosition
                if (playTime <= 0L) {
                  // An empty play time is not reported.
                } else {
                  val id = this@TiktokPlayerFragment.mediaItem.id
                  // currentPosition is in milliseconds and is divided as a Long, so 4500 ms is
                  // logged as 4 seconds.
                  HistoryApiLog.logPlayTime(playTime / 1000, id)
                }

                // A null detail or a null isFree counts as not free, so the paywall also opens in
                // those cases.
                if (this@TiktokPlayerFragment.mediaItem.detailInfo?.isFree != true) {
                  showPaywallDialog(this@TiktokPlayerFragment)
                }
              }

              override fun onComplete(url: String?, vararg objects: Any) {
                super.onComplete(url, *objects)
                objects[1] as ShortVideoPlayer
              }
            })
          playerView.setGSYVideoProgressListener(playProgressListener(this, this@TiktokPlayerFragment))
          val detailInfo = mediaItem.detailInfo
          // With no detail, the controls are reset, the play tag is cleared and the player is
          // paused instead of started.
          if (detailInfo === null) {
            setLikeState(false)
            setFollowState(false)
            playerView.playTag = null
            playerView.onVideoPause()
            return@bodyBinding
          }

          txtName.text = "@${detailInfo.author?.nickname}"
          imgAvatar.loadImage(detailInfo.author?.headico)
          ivFollow.isVisible = detailInfo.author?.isFollow != true
          btnLike.text = detailInfo.love
          btnComment.text = detailInfo.comment
          btnCollect.text = if (detailInfo.hasFavorite) "已收藏" else "收藏"
          btnCollect.isSelected = detailInfo.hasFavorite
          // The tag set earlier from mediaItem.id is replaced with the detail's own id before
          // playback.
          playerView.playTag = detailInfo.id
          rv.models = detailInfo.tags
          setFollowState(detailInfo.author?.isFollow ?: false)
          setLikeState(detailInfo.hasLove)
          txtType.setBackgroundResource(
            if (detailInfo.isVip) com.hc.ymc.yzmssl.R.drawable.btn_blue_bg else com.hc.ymc.yzmssl.R.drawable.btn_yellow_bg
          )
          txtType.isVisible = !detailInfo.isFree
          txtType.text = detailInfo.errorMsg
          txtType.isSelected = detailInfo.isGold
          setLikeState(detailInfo.hasLove)
          // Runs last, after the detail and link are stored, because playVideo reads the link's
          // realUrl.
          playVideo()
        }
      }
  }

  /**
   * Loads the stored link's realUrl with the CDN header from the system info. The start itself is
   * posted on the player view, so it runs on the main thread 800 ms later.
   */
  private fun playVideo() {
    val playerView = binding.playerView
    playerView.setUpVideo(
      mediaItem.detailInfo?.link?.realUrl,
      GlobalData.getSystemInfo()?.cdnHeader
    )
    playerView.postDelayed(delayedPlayAction(playerView, this), 800L)
  }

  /**
   * Must be assigned through d before initViews or onResume reads it. Otherwise Kotlin throws
   * UninitializedPropertyAccessException.
   */
  lateinit var mediaItem: MediaItem

  private fun setCollectState(isActive: Boolean) {
    binding.btnCollect.isSelected = isActive
    binding.btnCollect.text = if (isActive) "已收藏" else "收藏"
  }

  private fun setLikeState(isActive: Boolean) {
    binding.btnLike.isSelected = isActive
  }

  private fun setFollowState(isActive: Boolean) {
    binding.ivFollow.isVisible = !isActive
  }

  /**
   * Writes the server's follow status into the model as well as the icon, so a later rebind shows
   * the same state.
   */
  internal fun onFollowResult(result: ResultBean) {
    mediaItem.detailInfo?.author?.isFollow = result.status
    setFollowState(result.status)
  }

  /**
   * Stores the pager's entity as this page's item. Any entity that is not a MediaItem throws
   * ClassCastException.
   */
  override fun d(entity: SmartFragmentTypeExEntity) {
    mediaItem = entity as MediaItem
  }

  override fun onPause() {
    super.onPause()
    // GSYVideoManager controls the shared playing instance, so leaving the page pauses the video
    // without releasing it.
    GSYVideoManager.onPause()
  }

  override fun onResume() {
    super.onResume()
    // A paused player is resumed and an idle one is started again. If mediaItem.isDetailVisible is
    // false, the detail is fetched again instead.
    if (!isHidden) {
      if (mediaItem.isDetailVisible) {
        val currentPlayer = binding.playerView.currentPlayer
        if (currentPlayer.currentState == GSYVideoView.CURRENT_STATE_PAUSE) {
          GSYVideoManager.onResume()
        } else if (currentPlayer.currentState == GSYVideoView.CURRENT_STATE_NORMAL) {
          playVideo()
        }
      } else {
        requestMediaInfo()
      }
    }
  }

  override fun initEvents() {
    bodyBinding {
      imgAvatar.onClick(avatarClickListener(this@TiktokPlayerFragment))
      ivFollow.onClick(followClickListener(this@TiktokPlayerFragment))
      // Like and collect both post the current link id and apply the returned status. The status
      // is saved into detailInfo so that a later rebind keeps the same state.
      btnLike.onClick {
        RequestRepository.post<ResultBean>(
          "movie/doLove",
          paramsOf("id" to mediaItem.id, "link_id" to getLinkId())
        ).lifecycle(this@TiktokPlayerFragment) {
          mediaItem.detailInfo?.hasLove = status
          setLikeState(status)
        }
      }
      btnCollect.onClick {
        RequestRepository.post<ResultBean>(
          "movie/doFavorite",
          paramsOf("id" to mediaItem.id, "link_id" to getLinkId())
        ).lifecycle(this@TiktokPlayerFragment) {
          mediaItem.detailInfo?.hasFavorite = status
          setCollectState(status)
        }
      }
      txtType.onClick(typeClickListener(this@TiktokPlayerFragment))
      // An item without an id opens the comment dialog with an empty string.
      btnComment.onClick { CommentDialog(mediaItem.id.orEmpty(), getLinkId())
        .showDialog(childFragmentManager, "comment") }
      btnShare.onClick(shareClickListener(this@TiktokPlayerFragment))
      imgDetailToggle.onClick(detailToggleClickListener(this@TiktokPlayerFragment))
    }
  }

  /**
   * Sets up the horizontal tag list with a 3 dp divider and neutral like, collect and follow
   * states. The detail request comes last and fills these views in.
   */
  override fun initViews() {
    bodyBinding {
      imgAvatar.loadImage(mediaItem.user?.headico)
      txtContent.text = mediaItem.name
      rv.linear(RecyclerView.HORIZONTAL)
      rv.divider(SizeUtils.dp2px(3f), DividerOrientation.HORIZONTAL)
      rv.adapter = TagAdapter()
      btnLike.text = "0"
    }
    bodyBinding(showOrHideAction(this@TiktokPlayerFragment))
    setLikeState(false)
    setCollectState(false)
    setFollowState(false)
    requestMediaInfo()
  }
}

// Request parameters; pairs with a null value are left out.
private fun paramsOf(vararg pairs: Pair<String, Any?>): HashMap<String, Any> {
  val params = HashMap<String, Any>()
  // For example, paramsOf("id" to "7", "link_id" to null) gives {id=7}. This way, a null result
  // from getLinkId drops link_id from the request instead of sending it as null.
  for ((key, value) in pairs) {
    if (value != null) {
      params[key] = value
    }
  }
  return params
}
