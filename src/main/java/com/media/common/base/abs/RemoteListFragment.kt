/*
 * Keeps the paging state in three fields. initViews builds a linear BindingAdapter with the
 * subclass's item types and a bottom-of-list scroll trigger. onLazyLoad and retry reset to page 1,
 * and load uses loading and end so that requests never overlap and stop after the last page.
 */
package com.media.common.base.abs

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.media.blued_app.databinding.FragmentListBinding
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycleLoadingView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion

/**
 * A list that pages through [remoteRequest]: page 1 when first shown or retried, the next page
 * when scrolled to its end, until a page comes back empty.
 */
abstract class RemoteListFragment<T> : BaseFragment<FragmentListBinding>() {
    lateinit var adapter: BindingAdapter
    /**
     * page is the next page to request.
     */
    private var page = 1
    private var loading = false
    private var end = false

    abstract fun addItemListType(adapter: BindingAdapter, rv: RecyclerView)

    abstract fun remoteRequest(page: Int): Flow<List<T>>

    open fun bindItem(vh: BindingAdapter.BindingViewHolder, item: Any?) {}

    open fun onViewClick(adapter: BindingAdapter) {}

    override fun initViews() {
        adapter = binding.rv.linear().setup {
            addItemListType(this, it)
            onBind { bindItem(this, getModel<Any?>()) }
            onViewClick(this)
        }
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // This fires on every scroll at the bottom; the loading flag turns the repeats
                // into no-ops.
                if (!rv.canScrollVertically(1)) load()
            }
        })
    }

    override fun onLazyLoad() = retry()

    override fun retry() {
        // Clearing loading lets a retry start even while an earlier request is still outstanding.
        page = 1
        end = false
        loading = false
        load()
    }

    private fun load() {
        if (loading || end) return
        loading = true
        // The requested page is captured, so the success handler decides between replacing and
        // appending by that page, not by the field.
        val current = page
        remoteRequest(current).onCompletion { loading = false }.lifecycleLoadingView(this) {
            // Page 1 replaces the models and later pages append to them; for example, 20 items
            // followed by 20 more gives 40.
            adapter.models = if (current == 1) this else adapter.models.orEmpty() + this
            // An empty page marks the end, which stops any further load until retry.
            end = isEmpty()
            page = current + 1
        }
    }
}
