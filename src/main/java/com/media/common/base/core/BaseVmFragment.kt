/*
 * Fragment base class that resolves its view model from the second type argument of its direct
 * superclass. The view model is scoped either to the fragment or to its activity. Once the view
 * exists, a data binding gets the view lifecycle owner and the view model, and loading state and
 * events are observed for that view's lifetime.
 */
package com.media.common.base.core

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.media.blued_app.ui.play.VideoDetailFragment
import com.media.common.base.Configs
import com.media.common.base.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

open class BaseVmFragment<VB : ViewBinding, VM : BaseViewModel> : BaseFragment<VB>() {

    /**
     * By default only VideoDetailFragment uses the activity's view model; subclasses can override
     * this.
     */
    open fun useActivityViewModel(): Boolean = this is VideoDetailFragment

    /**
     * Get the viewModel bound to the current fragment
     */
    val viewModel: VM by lazy {
        @Suppress("UNCHECKED_CAST")
        val vmClass =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VM>
        // Owner and factory switch together. With the activity as owner, every fragment asking for
        // the same class gets the same instance.
        ViewModelProvider(
            if (!useActivityViewModel()) this else requireActivity(),
            if (!useActivityViewModel()) defaultViewModelProviderFactory else requireActivity().defaultViewModelProviderFactory!!
        )[vmClass]
    }

    @CallSuper
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // At this point getBodyBinding returns the live binding created in onCreateView.
        if (getBodyBinding() is ViewDataBinding) {
            (getBodyBinding() as ViewDataBinding).lifecycleOwner = viewLifecycleOwner
            (getBodyBinding() as ViewDataBinding).setVariable(Configs.viewModelId, viewModel)
        }
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed;
        // the next view adds them again.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer(loadingStateObserver(this@BaseVmFragment)))
        viewModel.loadingEvents.observe(viewLifecycleOwner, Observer(loadingEventObserver(this@BaseVmFragment)))
    }
}
