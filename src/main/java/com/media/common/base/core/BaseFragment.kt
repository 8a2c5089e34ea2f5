/*
 * Builds each fragment's screen by inflating the subclass's body binding through reflection and
 * placing it inside a shared root layout, which can also hold a loading overlay and a network
 * error layout. All of these bindings live only from onCreateView to onDestroyView and are cleared
 * there. pendingFirstShow makes onFirstVisible and onLazyLoad run once per created view, on
 * whichever comes first with the view present and not hidden: onResume or onHiddenChanged. A body
 * binding that is touched after the view is destroyed, or before it exists, is served from
 * destroyedBodyBinding, so such late calls get a binding instead of null.
 */
package com.media.common.base.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.b_2
import androidx.viewbinding.ViewBinding
import com.hc.ymc.yzmssl.R
import com.media.common.base.databinding.LayoutNetworkErrorBinding
import com.media.common.base.databinding.ViewRootBinding
import com.media.common.base.ext.classOf
import com.media.common.base.ext.log
import com.media.common.base.ext.logError
import com.media.common.base.loading.LoadingController
import com.media.common.base.util.ToastUtil
import retrofit2.HttpException
import kotlin.reflect.KClass

abstract class BaseFragment<VB : ViewBinding> : Fragment(), BaseView {

    /**
     * Non-null only between onCreateView and onDestroyView; withBodyBinding relies on this to skip
     * its block when there is no view.
     */
    @JvmField
    protected var bodyBinding: VB? = null
    // Body binding kept after onDestroyView, or inflated when accessed before onCreateView.
    private var destroyedBodyBinding: VB? = null
    /**
     * Container returned from onCreateView; the body view is inserted into its layoutBody at index
     * 0.
     */
    private var rootBinding: ViewRootBinding? = null
    /**
     * Inflated on the first showNetworkError call and reused until onDestroyView clears it.
     */
    private var networkErrorBinding: LayoutNetworkErrorBinding? = null
    /**
     * Created on first use by either showLoading variant and attached to rootBinding;
     * onDestroyView hides and drops it.
     */
    private var loadingController: LoadingController? = null

    /**
     * True until the first-visible hooks have run for the current view; onCreateView and
     * onDestroyView set it back so they run again for each new view.
     */
    private var pendingFirstShow: Boolean = true

    /**
     * Unlike getBodyBinding, this never inflates a fallback; with no live view the block is
     * skipped.
     */
    fun withBodyBinding(block: VB.() -> Unit) {
        bodyBinding?.block()
    }

    fun bodyBinding(block: VB.() -> Unit) = withBodyBinding(block)

    val binding: VB
        get() = getBodyBinding()

    /**
     * Returns the current body binding. Falls back to the binding kept after the view was
     * destroyed, or inflates a new one when accessed before the view is created.
     */
    fun getBodyBinding(): VB {
        // Lookup order is live binding, then kept binding, then a newly inflated one.
        bodyBinding?.let { return it }
        destroyedBodyBinding?.let {
            logError("fragment ${javaClass.simpleName} access bodyBinding after view destroyed")
            return it
        }
        // requireContext throws if the fragment is not attached. The fallback is inflated with no
        // parent and is never added to the screen; storing it lets repeated early calls reuse it
        // until onCreateView or onDestroy clears it.
        val freshInflater = LayoutInflater.from(requireContext())
        val throwaway: VB = inflateBodyBinding(freshInflater)
        logError("fragment ${javaClass.simpleName} access bodyBinding before view created")
        destroyedBodyBinding = throwaway
        return throwaway
    }

    /**
     * Looks up a one-argument inflate(LayoutInflater) method on the class that classOf returns and
     * calls it with a null receiver, so it must be static. If no such method exists,
     * NoSuchMethodException is thrown.
     */
    fun inflateBodyBinding(inflater: LayoutInflater): VB {
        val cls = classOf(javaClass)
        val method = cls.getDeclaredMethod("inflate", LayoutInflater::class.java)
        return method.invoke(null, inflater) as VB
    }

    /**
     * Called right after onFirstVisible, once per created view.
     */
    open fun onLazyLoad() {

    }

    open fun onFirstVisible() {
    }

    /**
     * Does nothing when the fragment has no context.
     */
    fun startActivityOf(clazz: KClass<out Activity>) {
        context?.startActivity(Intent(context, clazz.java))
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        log("fragment ${javaClass.simpleName} attach to window")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("fragment ${javaClass.simpleName} onCreate sava state = $savedInstanceState")
    }

    /**
     * Final, so subclasses do their view setup in initViews and initEvents, which onViewCreated
     * calls in that order.
     */
    @CallSuper
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Dropped so that getBodyBinding returns the new live binding rather than an old one.
        destroyedBodyBinding = null

        val bodyBinding: VB = inflateBodyBinding(inflater)
        this.bodyBinding = bodyBinding

        // Inflated with attachToRoot false because the fragment manager adds the returned root to
        // the container itself.
        val rootBinding = ViewRootBinding.inflate(inflater, container, false)
        this.rootBinding = rootBinding

        // Index 0 keeps the body beneath views added later, such as the network error layout that
        // showNetworkError appends.
        rootBinding.layoutBody.addView(
            bodyBinding.root,
            0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )

        pendingFirstShow = true
        log("fragment ${javaClass.simpleName} create view")
        return rootBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initEvents()
    }

    /**
     * Covers fragments toggled with show and hide. For example, a fragment resumed while hidden
     * skips the hooks in onResume; when it is later shown, hidden becomes false and they fire
     * here.
     */
    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (pendingFirstShow && bodyBinding != null && !isHidden) {
            onFirstVisible()
            onLazyLoad()
            pendingFirstShow = false
        }
        log("fragment ${javaClass.simpleName} hidden change hidden $hidden, visible $isVisible")
    }

    override fun onResume() {
        super.onResume()
        // Runs the same check for fragments that are already visible when resumed. Clearing the
        // flag keeps onResume and onHiddenChanged from both firing the hooks.
        if (pendingFirstShow && bodyBinding != null && !isHidden) {
            onFirstVisible()
            onLazyLoad()
            pendingFirstShow = false
        }

        log(
            "fragment ${javaClass.simpleName} resume, isAdd = ${isAdded}, view not null = ${view != null}," +
                    " view is visible =${view?.let { it.visibility == View.VISIBLE }}  it is visible = ${isVisible}"
        )
    }

    override fun onStart() {
        super.onStart()
        log("fragment ${javaClass.simpleName} start")
    }

    override fun onStop() {
        super.onStop()
        log("fragment ${javaClass.simpleName} stop")
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        log("fragment ${javaClass.simpleName} onSaveInstanceState")
    }

    /**
     * The binding is kept in destroyedBodyBinding so late callbacks get the old binding instead of
     * inflating a new one. Resetting pendingFirstShow gives the next view its own first-visible
     * call.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        log("fragment ${javaClass.simpleName} destroy view")
        loadingController?.hide()
        loadingController = null
        (bodyBinding as? ViewDataBinding)?.unbind()
        destroyedBodyBinding = bodyBinding
        bodyBinding = null
        rootBinding = null
        networkErrorBinding = null
        pendingFirstShow = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // With the fragment itself gone, the kept binding is no longer needed.
        destroyedBodyBinding = null
    }

    final override fun onDetach() {
        super.onDetach()
        log("fragment ${javaClass.simpleName} detach from window")
    }

    /**
     * viewLifecycleOwner throws when there is no view, so the fragment's own scope is used then.
     * Work launched while a view exists is cancelled with that view.
     */
    override fun getViewLifecycleScope(): LifecycleCoroutineScope {
        return if (view != null) viewLifecycleOwner.lifecycleScope else lifecycleScope
    }

    override fun showLoading(message: String?) {
        // Does nothing when there is no view; showLoadingWithMessage shares the same controller.
        val root = rootBinding ?: return
        val ctl = loadingController ?: LoadingController(requireContext(), root).also {
            loadingController = it
        }
        ctl.show(message)
    }

    override fun hideLoading() {
        loadingController?.hide()
    }

    override fun showLoadingWithMessage(message: String?) {
        val root = rootBinding ?: return
        val ctl = loadingController ?: LoadingController(requireContext(), root).also {
            loadingController = it
        }
        ctl.showWithMessage(message)
    }

    fun showNetworkError(throwable: Throwable?) {
        // Does nothing when there is no view.
        val rootBinding = rootBinding ?: return
        if (networkErrorBinding == null) {
            networkErrorBinding = LayoutNetworkErrorBinding.inflate(layoutInflater)
        }
        val errBinding = networkErrorBinding ?: return
        // Only a 404 HttpException swaps the image and text. Because the binding is reused, the
        // swapped content stays for later errors on the same view.
        if (throwable is HttpException && throwable.code() == 404) {
            errBinding.imgNetworkError.setImageResource(R.drawable.ic_api_error)
            errBinding.txtNetworkError.setText(getString(R.string.network_request_error))
        }
        errBinding.btnRetry.setOnClickListener(b_2(this, 10))
        // Added only if it is not already a child, so repeated errors do not add it twice. It goes
        // last, above the body at index 0.
        if (rootBinding.layoutBody.indexOfChild(errBinding.root) == -1) {
            rootBinding.layoutBody.addView(errBinding.root)
        }
    }

    open fun onRetry() {
        retry()
    }

    /**
     * Removes the layout but keeps the binding, so the next showNetworkError reuses it.
     */
    override fun removeNetworkError() {
        val rootBinding = rootBinding ?: return
        val errBinding = networkErrorBinding ?: return
        rootBinding.layoutBody.removeView(errBinding.root)
    }

    override fun onError(networkError: Boolean, throwable: Throwable) {
        // A non-network error shows its message as a toast; a null message shows nothing.
        if (networkError) {
            showNetworkError(throwable)
        } else {
            throwable.message?.let { ToastUtil.show(it) }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_FLAGS = 0x0
    }
}
