/*
 * Base for the app's activities. onCreate inflates the shared root, finds the subclass's
 * ViewBinding by reflection and inflates it into the root's body, then sets the content. It next
 * applies the transparent status bar, inflates the title bar when there is title text, and only
 * then calls initView and bindEvent. The loading overlay is built lazily from rootBinding, so it
 * cannot be used before onCreate.
 */
package com.media.common.base.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar
import com.media.common.base.databinding.TitleBarLayoutBinding
import com.media.common.base.databinding.ViewRootBinding
import com.media.common.base.ext.classOf
import com.media.common.base.loading.LoadingController

/**
 * Hosts the subclass body binding inside ViewRootBinding.layoutBody. An activity with a
 * [titleBarText] shows the title bar, inflated from the root's ViewStub.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(), BaseView {
    lateinit var binding: VB
    var titleBarBinding: TitleBarLayoutBinding? = null
    private lateinit var rootBinding: ViewRootBinding
    private val loadingController by lazy { LoadingController(this, rootBinding) }

    /** Draws under a transparent status bar (nullable, so as not to override Activity.isImmersive()). */
    open val isImmersive: Boolean?
        get() = true

    open val titleBarText: CharSequence?
        get() = null

    open fun isImmersionBarEnabled() = isImmersive == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootBinding = ViewRootBinding.inflate(layoutInflater)
        // classOf finds the binding class in the superclass chain, and its static
        // inflate(LayoutInflater) is called. A subclass without a concrete binding type argument
        // fails here.
        @Suppress("UNCHECKED_CAST")
        binding = classOf(javaClass).getDeclaredMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
        // Index 0 puts the body beneath anything else the root's body already holds, at full width
        // and height.
        rootBinding.layoutBody.addView(binding.root, 0, MATCH_PARENT.let { android.widget.FrameLayout.LayoutParams(it, it) })
        setContentView(rootBinding.root)
        if (isImmersionBarEnabled()) ImmersionBar.with(this).transparentStatusBar().init()
        titleBarText?.let {
            // The listener is set before inflate so that it sees the inflation. Without title text
            // the ViewStub stays uninflated.
            rootBinding.titleBar.setOnInflateListener(TitleBarInflateListener(this, it))
            rootBinding.titleBar.inflate()
        }
        // These run after the content and the title bar exist, so subclasses can use binding
        // inside them.
        initView()
        bindEvent()
    }

    open fun initView() {}

    open fun bindEvent() {}

    open fun loadData() {}

    open fun onBackClick() = onBackPressedDispatcher.onBackPressed()

    override fun getViewLifecycleScope() = lifecycleScope

    override fun showLoading(message: String?) = loadingController.show(message)

    override fun showLoadingWithMessage(message: String?) = loadingController.showWithMessage(message)

    override fun hideLoading() = loadingController.hide()
}
