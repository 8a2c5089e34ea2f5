/*
 * Lists the server's VIP offers under a VIP title bar.
 */
package com.media.blued_app.ui.vip

import android.content.Context
import android.content.Intent
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.hc.ymc.yzmssl.R
import com.media.blued_app.databinding.ActivityListBinding
import com.media.blued_app.entity.VipOffer
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycleLoadingView

/** The VIP offers that the server gives. */
class VipActivity : BaseActivity<ActivityListBinding>() {
    override val titleBarText: CharSequence
        get() = getString(R.string.vip)

    override fun initView() {
        val adapter = binding.rv.linear().setup { addType<VipOffer>(R.layout.item_text) }
        // Fetched once in initView under the loading overlay. Each offer is bound with the
        // item_text layout, and a failure goes to onError.
        RequestRepository.post<List<VipOffer>>("vip/list").lifecycleLoadingView(this) { adapter.models = this }
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, VipActivity::class.java))
    }
}
