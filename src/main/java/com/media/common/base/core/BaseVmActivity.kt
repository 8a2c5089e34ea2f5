/*
 * Activity base class that creates its view model from the second type argument of its direct
 * superclass. In onCreate, a data binding gets the activity as lifecycle owner and the view model
 * as the variable Configs.viewModelId. Loading state is collected in lifecycleScope, and loading
 * events are observed for the activity's lifetime.
 */
package com.media.common.base.core

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.media.common.base.Configs
import com.media.common.base.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.lang.reflect.ParameterizedType

open class BaseVmActivity<VB : ViewBinding, VM : BaseViewModel> : BaseActivity<VB>() {
    /**
     * Get the viewModel bound to the current activity
     */
    val viewModel: VM by lazy {
        // Reads the direct generic superclass, so the subclass must extend BaseVmActivity directly
        // with concrete type arguments; otherwise the cast fails at runtime.
        @Suppress("UNCHECKED_CAST")
        val vmClass =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VM>
        // The view model is scoped to this activity and created with its default factory.
        ViewModelProvider(this, defaultViewModelProviderFactory).get(vmClass)
    }


    @CallSuper
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Plain view bindings skip this step and get neither the lifecycle owner nor the view
        // model variable.
        if (binding is ViewDataBinding) {
            (binding as ViewDataBinding).lifecycleOwner = this
            (binding as ViewDataBinding).setVariable(Configs.viewModelId, viewModel)
        }
        // The collector comes from initLoadingCollector; it runs until lifecycleScope is
        // cancelled.
        lifecycleScope.launch {
            viewModel.loadingState.asFlow().collect(initLoadingCollector(this@BaseVmActivity))
        }

        viewModel.loadingEvents.observe(this, Observer(initLoadingObserver(this@BaseVmActivity)))
    }
}
