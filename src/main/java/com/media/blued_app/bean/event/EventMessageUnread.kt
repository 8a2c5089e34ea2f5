package com.media.blued_app.bean.event

/** The count of unread messages changed. */
class EventMessageUnread(val unread: Int)
