/*
 * Lists the messages, then marks them read and posts the new unread count on EventBus, so views
 * with a badge can update it through updateMessageReadState.
 */
package com.media.blued_app.ui.chat

import android.widget.TextView
import androidx.core.view.isVisible
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.hc.ymc.yzmssl.R
import com.media.blued_app.bean.event.EventMessageUnread
import com.media.blued_app.databinding.ActivityListBinding
import com.media.blued_app.entity.Message
import com.media.blued_app.entity.Messages
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycle
import com.media.common.base.ext.lifecycleLoadingView
import org.greenrobot.eventbus.EventBus

/**
 * Hides the badge at 0 or less and caps the text: 5 shows "5", and 150 shows "99+".
 */
fun updateMessageReadState(unread: Int, badge: TextView) {
    badge.isVisible = unread > 0
    badge.text = if (unread > 99) "99+" else unread.toString()
}

/** The messages; once shown they are marked read, and the unread count is posted. */
class NewsCenterActivity : BaseActivity<ActivityListBinding>() {
    override val titleBarText: CharSequence
        get() = getString(R.string.news_center)

    override fun initView() {
        // Each Message shows its toString, title and content, in item_text through bindModel's
        // fallback branch.
        val adapter = binding.rv.linear().setup { addType<Message>(R.layout.item_text) }
        RequestRepository.post<Messages>("message/list").lifecycleLoadingView(this) {
            adapter.models = list
            // Sent only after the list has loaded; unread comes from the read answer, not the
            // list.
            RequestRepository.post<Messages>("message/read").lifecycle(this@NewsCenterActivity) {
                EventBus.getDefault().post(EventMessageUnread(unread))
            }
        }
    }
}
