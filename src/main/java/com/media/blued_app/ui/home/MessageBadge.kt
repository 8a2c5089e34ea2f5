/*
 * Wires a fragment's message icon and its unread badge. initMessageBadge sets the click handler
 * and then fetches the count once through bindMessageBadge, which can also be called alone to
 * refresh the badge.
 */
package com.media.blued_app.ui.home

import android.view.View
import android.widget.TextView
import androidx.navigation.b_2
import com.media.blued_app.entity.Messages
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.chat.updateMessageReadState
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle

/** The message icon opens the news center; its badge shows the unread messages. */
fun BaseFragment<*>.initMessageBadge(icon: View, badge: TextView) {
    icon.setOnClickListener(b_2(this, 8))
    bindMessageBadge(badge)
}

fun BaseFragment<*>.bindMessageBadge(badge: TextView) {
    // The request is collected in the fragment's lifecycle scope, so a failure reaches its onError
    // and the badge keeps its old value.
    RequestRepository.post<Messages>("message/unread").lifecycle(this) { updateMessageReadState(unread, badge) }
}
