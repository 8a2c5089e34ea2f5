/*
 * Shows one video with its detail and comment tabs, drives the embedded player, and sends play
 * analytics. When the activity starts, it asks the view model to load the detail. The detail
 * observer then configures the player, shows an optional countdown ad, the pay or VIP prompts, and
 * starts playback with a resume position. Player callbacks and lifecycle hooks funnel into
 * reportPlayBehavior, which only acts for TV-type details and turns them into episode events
 * through reportPlay. The shared flags playing, completed and viewReported keep those events from
 * repeating. Episode switches and unlocks go through reportBehavior instead.
 */
package com.media.blued_app.ui.play

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.ArrayMap
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.datapluse.analyticssdk.entity.DramaEvent
import com.datapluse.analyticssdk.entity.DramaStatusChangeEvent
import com.datapluse.analyticssdk.enums.DramaBehaviorEnum
import com.datapluse.analyticssdk.enums.DramaContentTypeEnum
import com.datapluse.analyticssdk.enums.DramaPlayBehaviorEnum
import com.hc.ymc.yzmssl.R
import com.media.blued_app.GlobalData
import com.media.blued_app.binding.bind
import com.media.blued_app.databinding.ActivityVideoDetailBinding
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.dialog.SwitchLineDialog
import com.media.blued_app.dialog.VerifyDialog
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.ext.safeClick
import com.media.blued_app.ext.safeShow
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.vip.VipActivity
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.CdnRequestHeaders
import com.media.blued_app.utils.HistoryApiLog
import com.media.blued_app.widget.PlayerReportEvent
import com.media.blued_app.widget.SeekDirection
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseFragment
import com.media.common.base.core.BaseVmActivity
import com.media.common.base.ext.countDown
import com.media.common.base.ext.lifecycle
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

import kotlinx.coroutines.Job

/**
 * 视频详情页
 *
 * 数据层通过 loadData() 触发，结果由 bindEvent() 中的 LiveData 回调处理（播放器、VIP 提示、播放列表等）。
 * 播放行为与事件上报通过 reportPlayBehavior()、reportBehavior() 统一收口。
 */
class VideoDetailActivity : BaseVmActivity<ActivityVideoDetailBinding, VideoViewModel>() {

    companion object {
        /**
         * Packs the video id, optional episode link id and optional list id as extras, which the
         * lazy fields below read back. A null linkId is stored as a null extra and later read as
         * an empty string.
         */
        fun start(
            context: Context,
            id: String,
            linkId: String? = null,
            movieListId: String? = null,
        ) {
            AnalyticsHelper.trackEvent("nav_to_video_detail", "导航到视频详情")
            val intent = Intent(context, VideoDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("linkId", linkId)
            intent.putExtra("movieListId", movieListId)
            context.startActivity(intent)
        }
    }

    /**
     * A missing id extra becomes an empty string, so later fallbacks use ifBlank to substitute
     * values when this is empty.
     */
    private val vid by lazy { intent.getStringExtra("id") ?: "" }
    private val linkId by lazy { intent.getStringExtra("linkId") ?: "" }
    private val movieListId by lazy { intent.getStringExtra("movieListId") }
    /**
     * Filled with CDN request headers in initView before the player option builder reads it, so
     * the fill must stay ahead of build.
     */
    private val mapHeaders = ArrayMap<String, String>()
    private val titles by lazy { resources.getStringArray(R.array.video_tab) }
    private val fragments by lazy {
        listOf<BaseFragment<out ViewBinding>>(
            VideoDetailFragment(),
            VideoCommentFragment.newInstance(vid, type = "1"),
        )
    }
    /**
     * Makes sure the one-time view event is sent at most once per activity instance, on the first
     * TV-type detail delivered.
     */
    private var viewReported = false
    /**
     * True after an EP_PLAY event was sent and until an EP_PAUSE follows, so repeated play
     * triggers do not send duplicate play events.
     */
    private var playing = false
    private var switchLineDialog: SwitchLineDialog? = null
    /**
     * Last position pushed by the player's notifyReport, in milliseconds; onPause divides it by
     * 1000 for the history log.
     */
    private var playPosition = 0L
    /**
     * Resume point in milliseconds, set from the detail's playedDuration whenever a detail
     * arrives, and read when the player is prepared.
     */
    private var startPositionMs = 0L
    private lateinit var orientationUtils: OrientationUtils
    /**
     * Countdown job for the pre-roll ad; a new detail cancels a still-running one so two timers
     * never race to start playback.
     */
    private var adJob: Job? = null
    /**
     * Set only when the completion event was actually reported, which stops onPause from sending a
     * pause after the video finished.
     */
    private var completed = false

    override val isImmersive: Boolean
        get() = false

    override fun initView() {
        AnalyticsHelper.trackPageView(
            pageType = "video_detail",
            pageName = "视频详情页",
        )
        // 切换线路
        binding.tvSwitch.safeClick {
            AnalyticsHelper.trackClick(
                pageType = "video_detail",
                pageName = "视频详情页",
            )
            // Opens the line picker only when the detail has playable lines, and only if no picker
            // from this activity is already showing.
            viewModel.videoDetail.value?.let { data ->
                data.playableLines().takeIf { it.isNotEmpty() }?.let {
                    if (switchLineDialog?.isShowing != true) {
                        switchLineDialog = SwitchLineDialog(this, it) { id ->
                            reportPlayBehavior(id)
                        }.apply {
                            this.show()
                        }
                    }
                }
            }
        }
        // 返回
        binding.ivBack.safeClick {
            // In fullscreen the back arrow only leaves fullscreen; the activity finishes only from
            // the normal layout.
            if (binding.playerView.isIfCurrentIsFullscreen) {
                binding.playerView.onBackFullscreen()
            } else {
                AnalyticsHelper.trackEvent("video_detail_back", "视频详情页返回")
                finish()
            }
        }
        // cdn相关
        val systemInfo = GlobalData.getSystemInfo()
        val cdnHeader = systemInfo?.cdnHeader
        CdnRequestHeaders.fillHeaders(cdnHeader, mapHeaders)
        binding.pager.adapter = PagerAdapter(fragments, this)
        binding.tabLayout.setupWithPager(binding.pager, titles)
        orientationUtils = OrientationUtils(this, binding.playerView)
        // Rotation stays off until the player reports onPrepared, so the screen does not rotate
        // before any video is ready.
        orientationUtils.isEnable = false

        val gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setAutoFullWithSize(true)
            .setStartAfterPrepared(false)
            .setMapHeadData(mapHeaders)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    orientationUtils.isEnable = true
                    // Non-TV videos get a generic play event here, while TV-type details are
                    // reported as episode events through reportPlayBehavior.
                    val detail = viewModel.videoDetail.value ?: return
                    if (detail.isTV()) return
                    val playId = detail.id ?: vid.ifBlank { "unknown" }
                    val playTitle = detail.name ?: "未知视频"
                    val typeName = detail.typeStr ?: "video"
                    val categoryName = detail.categoryName ?: "视频"
                    val categoryKey = detail.category ?: "video"
                    val subCategoryName = detail.categoryName ?: "视频"
                    // Converts the resume point to whole seconds, e.g. playedDuration 95 gives
                    // startPositionMs 95000 and startTime 95.
                    val startTime = (startPositionMs / 1_000L).toInt()
                    val durationSeconds = detail.playedDuration.toInt()
                    AnalyticsHelper.trackVideoPlay(
                        playSessionId = playId,
                        playTitle = playTitle,
                        playResourceType = typeName,
                        categoryName = categoryName,
                        categoryId = categoryKey,
                        subCategoryName = subCategoryName,
                        startTime = startTime,
                        playedSeconds = durationSeconds,
                        videoId = vid.ifBlank { "unknown" },
                    )
                }

                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    // The flag only flips when the report succeeds, so for non-TV videos completed
                    // stays false.
                    if (!completed && reportPlayBehavior("video_complete"))
                        completed = true
                }

                override fun onClickResume(url: String?, vararg objects: Any?) {
                    super.onClickResume(url, *objects)
                    reportPlayBehavior("video_play")
                }

                override fun onClickStop(url: String?, vararg objects: Any?) {
                    super.onClickStop(url, *objects)
                    reportPlayBehavior("video_pause")
                }

                override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
                    super.onClickResumeFullscreen(url, *objects)
                    reportPlayBehavior("video_play")
                }

                override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
                    super.onClickStopFullscreen(url, *objects)
                    reportPlayBehavior("video_pause")
                }

                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    orientationUtils.backToProtVideo() // 退出全屏
                }
            }).build(binding.playerView)

        binding.playerView.fullscreenButton.safeClick {
            // Forces the landscape state before the window goes fullscreen through the player.
            orientationUtils.setIsLand(0)
            orientationUtils.resolveByClick()
            binding.playerView.startWindowFullscreen(this, true, true)
        }
        // 播放完成
        binding.playerView.playComplete.observe(this) {
            // When playback finishes on a restricted video, fullscreen is left first so that the
            // buy or VIP dialog shows in the normal layout.
            if (it) {
                if (binding.playerView.isIfCurrentIsFullscreen) {
                    binding.playerView.onBackFullscreen()
                }
                val errorType = viewModel.videoDetail.value?.errorType
                if (errorType == "need_buy") {
                    showMoney(viewModel.videoDetail.value!!)
                } else if (errorType == "need_vip") {
                    showVip()
                }
            }
        }
        // 播放地址
        binding.playerView.currentUrl.observe(this) {
        }
        // 快进 快退
        binding.playerView.setReportListener { event ->
            if (event is PlayerReportEvent.Seek) {
                // Seek events map onto the forward and rewind episode behaviors; any other event
                // type is ignored.
                reportPlayBehavior(if (event.seekDirection == SeekDirection.FORWARD) "video_forward" else "video_rewind")
            }
        }
        binding.playerView.notifyReport.observe(this) {
            // For TV videos, the first progress tick after a pause, or after the view event, sends
            // a play event; the playing flag suppresses later ticks.
            playPosition = it
            if (viewModel.videoDetail.value?.isTV() == true) {
                if (!playing) {
                    reportPlayBehavior("video_play")
                }
            }
        }
        binding.tvPayType.safeClick {
            AnalyticsHelper.trackClick(
                pageType = "video_detail",
                pageName = "视频详情页",
            )
            // The pay button uses the same errorType switch as the completion handler, but for
            // need_vip it opens the VIP page directly instead of the dialog.
            val vd = viewModel.videoDetail.value ?: return@safeClick
            val errorType = vd.errorType
            if (errorType == "need_buy") {
                showMoney(vd)
            } else if (errorType == "need_vip") {
                VipActivity.start(this)
            }
        }
    }

    /**
     * 短剧播放行为上报
     * @param type 播放事件类型
     * @return 是否已处理该事件
     */
    fun reportPlayBehavior(type: String): Boolean {
        // Returns false with nothing sent when no detail is loaded, the detail is not TV-type, or
        // the type string is not one of the six mapped names.
        val detail = viewModel.videoDetail.value
        if (detail == null || !detail.isTV()) return false
        val behavior = when (type) {
            "video_play" -> DramaPlayBehaviorEnum.EP_PLAY
            "video_rewind" -> DramaPlayBehaviorEnum.EP_REWIND
            "video_forward" -> DramaPlayBehaviorEnum.EP_FORWARD
            "video_pause" -> DramaPlayBehaviorEnum.EP_PAUSE
            "video_share" -> DramaPlayBehaviorEnum.EP_SHARE
            "video_complete" -> DramaPlayBehaviorEnum.EP_COMPLETE
            else -> return false
        }
        // For completion the position is pinned to the full duration, so the event is reported at
        // the end even if the player's live position already reset.
        val durationMs = binding.playerView.duration.toLong()
        val positionMs = if (type == "video_complete") {
            durationMs
        } else {
            binding.playerView.currentPositionWhenPlaying.toLong()
        }
        // The session length is the larger of the player duration and the detail's own duration
        // string. For example, 118000 ms from the player and "120" from the detail give 120
        // seconds; an unparsable string counts as 0.
        val totalSeconds = detail.duration?.toIntOrNull() ?: 0
        val safeDurationSeconds = (durationMs / 1_000L).toInt()
        val sessionTotalSeconds = if (safeDurationSeconds >= totalSeconds) safeDurationSeconds else totalSeconds
        // The position is capped at the session length when that length is known, and otherwise
        // only floored at zero.
        val safePositionSeconds = (positionMs / 1_000L).toInt().let { if (sessionTotalSeconds > 0) it.coerceAtMost(sessionTotalSeconds) else it.coerceAtLeast(0) }
        // Pause and completion are dropped when the position is still 0 seconds, and the method
        // then returns false; other behaviors always pass this check.
        if ((type != "video_complete" && type != "video_pause") || safePositionSeconds > 0) {
            val playBehavior = DramaPlayBehaviorEnum.EP_PLAY
            // A second play while already playing counts as handled but sends nothing.
            if (behavior == playBehavior && playing) {
                return true
            }
            // The percentage is position over length, e.g. 30 of 120 seconds gives 25; completion
            // is always 100 and an unknown length gives 0.
            val completePercentage = if (type == "video_complete") {
                100
            } else if (sessionTotalSeconds > 0) {
                (safePositionSeconds.toFloat() / sessionTotalSeconds * 100).toInt().coerceIn(0, 100)
            } else {
                0
            }
            if (behavior == playBehavior) {
                playing = true
            }
            if (behavior == DramaPlayBehaviorEnum.EP_PAUSE) {
                playing = false
            }
            reportPlay(behavior, sessionTotalSeconds, safePositionSeconds, completePercentage)
            // Completion is followed by an extra play event at 100 percent, sent with the same
            // length and position.
            if (behavior == DramaPlayBehaviorEnum.EP_COMPLETE) {
                reportPlay(playBehavior, sessionTotalSeconds, safePositionSeconds, 100)
            }
            return true
        }
        return false
    }

    /**
     * Builds and sends one episode event for the loaded detail, and does nothing when no detail is
     * present.
     */
    fun reportPlay(
        playBehaviorType: DramaPlayBehaviorEnum,
        sessionTotalDuration: Int,
        sessionCurrentTime: Int,
        completePercentage: Int,
    ) {
        val detail = viewModel.videoDetail.value ?: return
        val lines = detail.linkList.orEmpty()
        // The episode id falls back in this order: the view model's current line, the link id from
        // the intent, the selected line, the first line, and finally an empty string.
        var currentLinkId = viewModel.currentLine.value?.id?.takeIf { it.isNotBlank() } ?: linkId.takeIf { it.isNotBlank() } ?: lines.firstOrNull { it.isSelected }?.id?.takeIf { it.isNotBlank() }
        ?: lines.firstOrNull()?.id?.takeIf { it.isNotBlank() }
        ?: ""
        // The episode number is 1-based. The first line whose id matches or that is selected wins,
        // and no match counts as episode 1; with lines [a, b, c] and current id b, the number is
        // 2.
        val currentIndex = lines.indexOfFirst { it.id == currentLinkId || it.isSelected }
        val currentLinkNum = (currentIndex.takeIf { it >= 0 } ?: 0) + 1
        if (currentLinkId.isBlank()) {
            // Without any episode id, the drama id itself (or the intent id) is used as the
            // episode id so the event can still pass the check below.
            currentLinkId = detail.id ?: vid
        }
        val totalLinkNum = lines.size.coerceAtLeast(1)
        val tags = detail.tags.orEmpty()
        // The playback speed is scaled to a percentage, e.g. 1.5 becomes 150; the constructor gets
        // at least 1.
        val speedRate = (binding.playerView.speed * 100).toInt()
        val dramaId = detail.id ?: vid
        // 剧集 id 与集 id 都不为空时才上报
        if (dramaId.isNotBlank() && currentLinkId.isNotBlank()) {
            AnalyticsHelper.trackDrama(
                DramaEvent(
                    dramaId,
                    detail.name.orEmpty(),
                    currentLinkNum.coerceAtLeast(1),
                    totalLinkNum,
                    "",
                    currentLinkId,
                    sessionTotalDuration.coerceAtLeast(0),
                    sessionCurrentTime.coerceAtLeast(0),
                    completePercentage.coerceIn(0, 100),
                    playBehaviorType,
                    detail.category.orEmpty().ifBlank { "default" },
                    detail.categoryName.orEmpty().ifBlank { "默认分类" },
                    tags.mapNotNull { it.id }.joinToString(",").ifBlank { "default" },
                    tags.mapNotNull { it.name }.joinToString(",").ifBlank { "默认标签" },
                    DramaContentTypeEnum.SHORT_DRAMA,
                    "",
                    speedRate.coerceAtLeast(1),
                ),
                currentLinkId,
            )
        }
    }

    /**
     * @param linkId 集id
     */
    fun reportBehavior(linkId: String, behaviorType: DramaBehaviorEnum) {
        // Sends an episode-change or unlock event; only TV-type details are reported.
        val detail = viewModel.videoDetail.value ?: return
        if (!detail.isTV()) return
        val lines = detail.linkList.orEmpty()
        val fromLinkId = viewModel.currentLine.value?.id ?: this.linkId
        // The source episode is the current line or the intent's link id; if it is not among the
        // lines, it counts as episode 1.
        val fromIndex = lines.indexOfFirst { it.id == fromLinkId }.takeIf { it >= 0 } ?: 0
        val oldLinkNum = fromIndex + 1
        val currentIndex = lines.indexOfFirst { it.id == linkId }
        // An unknown target id keeps the old number. With lines [a, b, c], moving from a to b
        // gives old 1 and new 2.
        val newLinkNum = (if (currentIndex >= 0) currentIndex else oldLinkNum - 1) + 1
        // Staying on the same episode is reported only for an unlock, which can apply to the
        // episode already playing.
        if (behaviorType != DramaBehaviorEnum.EP_UNLOCK && oldLinkNum == newLinkNum) return
        val dramaId = detail.id ?: vid
        // 剧集 id 与集 id 都不为空时才上报
        if (dramaId.isNotBlank() && linkId.isNotBlank()) {
            AnalyticsHelper.trackDrama(
                DramaStatusChangeEvent(
                    dramaId,
                    detail.name ?: "",
                    newLinkNum.coerceAtLeast(1),
                    "",
                    linkId,
                    oldLinkNum.coerceAtLeast(0),
                    behaviorType,
                ),
                linkId,
            )
        }
    }

    /**
     * Shows the VIP upsell dialog; only the positive button acts, opening the VIP page.
     */
    fun showVip() {
        BaseDialog(null).run {
            setTitle("温馨提示")
            setMessage("本视频完整版仅限VIP浏览，\n升级会员后可享受更多特权。", cancelAble = true)
            setNegativeButton("取消") {
            }
            setPositiveButton("开通VIP") {
                VipActivity.start(this@VideoDetailActivity)
            }
            onDismiss = {
            }
            safeShow(supportFragmentManager, "official")
        }
    }

    /**
     * Shows the purchase dialog with the price from the detail; confirming posts a buy request for
     * this video and episode.
     */
    fun showMoney(detail: VideoDetail) {
        BaseDialog(null).run {
            setTitle("温馨提示")
            setMessage("支持原创，支持作者！\n支付${detail.money}金币解锁观看完整版。", cancelAble = true)
            setNegativeButton("取消") {
            }
            setPositiveButton("立即购买") {
                val params = HashMap<String, Any>()
                // Null values are left out of the request, so a missing episode id sends only the
                // video id.
                for ((key, value) in arrayOf("id" to vid, "link_id" to viewModel.linkId)) {
                    if (value != null) {
                        params[key] = value
                    }
                }
                // On success, the unlock is reported for the current line, if any, and the detail
                // is reloaded so the observer can rebuild the player with the unlocked lines.
                RequestRepository.post<Any>("movie/doBuy", params).lifecycle(this@VideoDetailActivity, {
                    viewModel.currentLine.value?.id?.let { reportBehavior(it, DramaBehaviorEnum.EP_UNLOCK) }
                    loadData()
                })
            }
            onDismiss = {
            }
            safeShow(supportFragmentManager, "official")
        }
    }

    override fun bindEvent() {
        // 观察数据回调
        loadData()
        // Runs for every delivered detail, including reloads after a purchase, so each step here
        // must tolerate running again on the same activity.
        viewModel.videoDetail.observe(this) { videoDetail ->
            if (videoDetail.errorType == "captcha") {
                VerifyDialog(false) {

                }.show(supportFragmentManager, "dialog")
            }
            // Stored in milliseconds here and read back by onPrepared.
            startPositionMs = videoDetail.playedDuration * 1_000L
            // 视频信息
            binding.apply {
                playerView.apply {
                    isTv = videoDetail.isTV()
                    // The next button finds the selected episode and relaunches this activity on
                    // the following one. It does nothing on the last episode, when the next id is
                    // null, or when no episode is selected.
                    onNextClick = next@{
                        for ((index, item) in videoDetail.linkList!!.withIndex()) {
                            if (!item.isSelected) continue
                            if (index + 1 >= videoDetail.linkList!!.size) return@next
                            val id = videoDetail.linkList!![index + 1].id ?: return@next
                            reportBehavior(id, DramaBehaviorEnum.EP_NEXT)
                            // Finishes this instance before starting the new one, so the old
                            // player's onPause and onDestroy release it and the new activity gets
                            // fresh flags.
                            finish()
                            start(this@VideoDetailActivity, vid, id)
                            break
                        }
                    }
                    tvNext.isVisible = videoDetail.isTV()
                    // The view event goes out once per activity with zeroed length, position and
                    // percentage, and resets playing so the first progress tick then sends a play
                    // event.
                    if (videoDetail.isTV() && !viewReported) {
                        viewReported = true
                        playing = false
                        reportPlay(DramaPlayBehaviorEnum.EP_VIEW, 0, 0, 0)
                    }
                }
                val videoLines = videoDetail.playableLines()
                videoLines.takeIf { it.isNotEmpty() }?.let {
                    // Lines are handed to the player before any start call; when the list is
                    // empty, this whole block is skipped and the empty-lines branch below handles
                    // it.
                    playerView.setLines(it, false, null, videoDetail.name, videoDetail.imgY.orEmpty())
                    playerView.setShowBottom(false)
                    if (!videoDetail.playAds.isNullOrEmpty()) {
                        val adShowTimeText = videoDetail.adShowTime
                        // The countdown runs only when the ad time is a non-empty all-digit
                        // string; otherwise playback starts at once, as it does when there are no
                        // ads.
                        if (!adShowTimeText.isNullOrEmpty() && TextUtils.isDigitsOnly(adShowTimeText)) {
                            val adShowTime = videoDetail.adShowTime?.toInt()
                            movieAd.isVisible = true
                            if (adJob?.isActive == true) {
                                adJob?.cancel()
                            }
                            banner.bind(
                                adList = videoDetail.playAds,
                                moduleKey = "video_pre_roll",
                                moduleName = "视频播放前广告",
                                activityId = "video_pre_roll_ad",
                                activityName = "视频播放前广告位",
                            )
                            timeAd.safeClick {
                                VipActivity.start(this@VideoDetailActivity)
                            }
                            // When the countdown ends, the ad overlay is hidden and playback
                            // starts with auto-start on prepare enabled.
                            adJob = adShowTime?.let { adTime ->
                                countDown(adTime, lifecycleScope, {
                                    binding.timeAd.text = getString(R.string.time_remain1, it)
                                }) {
                                    binding.movieAd.isVisible = false
                                    binding.playerView.apply {
                                        setStartAfterPrepared(true)
                                        startPlayLogic()
                                    }
                                }
                            }
                        } else {
                            playerView.apply {
                                setStartAfterPrepared(true)
                                startPlayLogic()
                            }
                        }
                    } else {
                        playerView.apply {
                            setStartAfterPrepared(true)
                            startPlayLogic()
                        }
                    }
                }
                // need_buy and need_vip show the pay button in yellow or blue with the server
                // message; any other state restores the player's bottom bar and hides the button.
                when (videoDetail.errorType) {
                    "need_buy" -> {
                        tvPayType.apply {
                            setBackgroundResource(R.drawable.btn_yellow_bg)
                            setTextColor(playerView.resources.getColor(R.color.white))
                            isVisible = true
                            text = videoDetail.errorMsg
                        }
                    }

                    "need_vip" -> {
                        tvPayType.apply {
                            setBackgroundResource(R.drawable.btn_blue_bg)
                            setTextColor(playerView.resources.getColor(R.color.white))
                            isVisible = true
                            text = videoDetail.errorMsg
                        }
                    }

                    else -> {
                        playerView.setShowBottom(true)
                        tvPayType.isVisible = false
                    }
                }
                if (videoLines.isEmpty()) {
                    // With no playable line, the player is released and the user is told why: a
                    // buy or VIP dialog, or a toast with the server message or a default text. For
                    // captcha, the dialog opened above is enough.
                    playerView.release()
                    when (videoDetail.errorType) {
                        "captcha" -> {

                        }
                        "need_buy" -> {
                            showMoney(videoDetail)
                        }
                        "need_vip" -> {
                            showVip()
                        }

                        else ->
                            Toast.makeText(
                                this@VideoDetailActivity,
                                videoDetail.errorMsg?.takeIf { it.isNotBlank() } ?: "暂无可播放线路",
                                Toast.LENGTH_SHORT,
                            ).show()
                    }
                    return@observe
                }
                // Sets the resume point from the saved played seconds, e.g. 95 becomes a seek to
                // 95000 ms.
                playerView.setSeekOnStart(videoDetail.playedDuration * 1_000L) // 续播
                // Asks for a fresh layout of the player 400 ms after it has been set up.
                playerView.postDelayed({ playerView.requestLayout() }, 400)
            }
        }
    }

    override fun onBackPressed() {
        // Restores portrait first; if the player was in window fullscreen, leaving it consumes the
        // back press.
        orientationUtils.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Sends the pause event unless a completion was already reported; for non-TV videos
        // reportPlayBehavior returns without sending anything.
        if (!completed) {
            reportPlayBehavior("video_pause")
        }
        GSYVideoManager.onPause()
        // Logs the last known position in whole seconds, e.g. 95400 ms becomes 95, together with
        // the detail id, which may be null.
        HistoryApiLog.log(playPosition / 1000, viewModel.videoDetail.value?.id)
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    override fun onDestroy() {
        // Releases this view's player and all shared player instances, and drops the orientation
        // listener before the activity is torn down.
        binding.playerView.release()
        GSYVideoManager.releaseAllVideos()
        orientationUtils.releaseListener()
        super.onDestroy()
    }

    override fun loadData() {
        // Passes the intent values as they are; the result arrives through the videoDetail
        // observer set up in bindEvent.
        viewModel.load(vid, linkId, movieListId)
    }

}
