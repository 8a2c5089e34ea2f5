package androidx.camera.core.processing

import android.widget.ImageView

import androidx.camera.core.DynamicRange
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.os.CancellationSignal
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.transition.FragmentTransitionSupport
import androidx.transition.Transition

import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.hc.ymc.yzmssl.R
import com.media.blued_app.binding.bindBanner
import com.media.blued_app.ui.home.ActionClickListener
import com.media.blued_app.ui.home.HomeFragment
import com.media.blued_app.ui.mh.MhFragment
import com.petterp.floatingx.listener.control.IFxScopeControl
import com.petterp.floatingx.listener.provider.IFxHolderProvider
import com.petterp.floatingx.view.FxViewHolder
import com.youth.banner.Banner

// Shared callback for several interfaces; mode selects the behaviour where one method serves more than one case.
class g(val e: Any?, val mode: Int, val f: Any?, val g: Any?) :
  CallbackToFutureAdapter.Resolver<Any?>,
  CancellationSignal.OnCancelListener,
  SynchronizationGuard.CriticalSection<Any?>,
  IFxHolderProvider,
  ListenerSet.Event<Any?>,
  com.google.android.exoplayer2.util.ListenerSet.Event<Any?> {

  /**
   * Ignores mode. e, f and g must be a DefaultScheduler, TransportContext and EventInternal, or the
   * casts throw ClassCastException. Both calls run inside the same guarded section, and the
   * section returns null.
   */
  override fun execute(): Any? {
    val scheduler = e as DefaultScheduler
    val transportContext = f as TransportContext
    val internal = g as EventInternal
    scheduler.d.I(transportContext, internal)
    scheduler.a.a(transportContext, 1)
    return null
  }

  /**
   * Only mode 3 takes the HomeFragment path. Any other mode is read as the MhFragment case, so a
   * HomeFragment with any other mode fails at the cast.
   */
  override fun a(holder: FxViewHolder) {
    when (mode) {
      3 -> {
        val fragment = e as HomeFragment
        val control = f as IFxScopeControl
        val ads = g as List<*>
        // The close listener gets 0 here and 1 in the other branch. The scale type and the
        // trailing argument are the same in both branches.
        holder.getView(R.id.close_float_ad).setOnClickListener(ActionClickListener(0, fragment, control))
        val banner = holder.getView(R.id.banner) as Banner<*, *>
        bindBanner(banner, ads, ImageView.ScaleType.FIT_CENTER, "home_float", "首页悬浮广告", "home_float_ad", "首页悬浮广告位", 8)
      }
      else -> {
        val fragment = e as MhFragment
        val control = f as IFxScopeControl
        val ads = g as List<*>
        holder.getView(R.id.close_float_ad).setOnClickListener(ActionClickListener(1, fragment, control))
        val banner = holder.getView(R.id.banner) as Banner<*, *>
        bindBanner(banner, ads, ImageView.ScaleType.FIT_CENTER, "mh_float", "漫画小说悬浮广告", "mh_float_ad", "漫画小说悬浮广告位", 8)
      }
    }
  }

  /**
   * The future completes only when DefaultSurfaceProcessor.e resolves this completer. The returned
   * value becomes the adapter's tag.
   */
  override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
    val processor = e as DefaultSurfaceProcessor
    val dynamicRange = f as DynamicRange
    val provider = g as ShaderProvider
    return DefaultSurfaceProcessor.e(processor, dynamicRange, provider, completer)
  }

  override fun onCancel() {
    // The argument order is Runnable, Transition, Runnable, so e and g must not be swapped.
    FragmentTransitionSupport.a(e as Runnable, f as Transition, g as Runnable)
  }

  override fun invoke(listener: Any?) {
    val eventTime = e as AnalyticsListener.EventTime
    val oldPosition = f as Player.PositionInfo
    val newPosition = g as Player.PositionInfo
    // mode is passed on unchanged as the second argument, and listener must be an AnalyticsListener.
    DefaultAnalyticsCollector.i(eventTime, mode, oldPosition, newPosition, listener as AnalyticsListener)
  }
}
