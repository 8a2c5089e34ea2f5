/*
 * Sets up shared state when the process starts. It keeps the Application in app, configures the
 * refresh, photo preview, analytics and list libraries, and starts Aria.
 */
package com.media.blued_app

import android.app.Application
import com.arialyy.aria.core.Aria
import com.datapluse.analyticssdk.core.AnalyticsSdk
import com.drake.brv.BRV
import com.google.android.exoplayer2.extractor.a
import com.media.blued_app.binding.bindModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wgw.photo.preview.PhotoPreview

class BluedApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // This is set before anything else, so code that reads BluedApp.app later, such as the API
        // and its key lookup, finds it. Reading it before onCreate throws.
        app = this
        SmartRefreshLayout.initializer = a(0)
        SmartRefreshLayout.headerCreator = a(0)
        SmartRefreshLayout.footerCreator = a(0)
        PhotoPreview.globalImageLoader = a(0)
        AnalyticsSdk.setOnEventTrackedListener(a(0))
        BRV.modelBinder = ::bindModel
        Aria.init(this)
    }

    companion object {
        lateinit var app: BluedApp
    }
}
