/*
 * Runs one of ten fixed actions on target when a view is clicked, chosen by action: navigating,
 * moving a tab layout's pager, switching a date picker's input mode, flipping a camera scan flag,
 * closing dialogs or an activity, resuming a download, opening the news center, or retrying a
 * fragment. target must have the type that the chosen branch casts it to, or the click throws
 * ClassCastException. The listener keeps no state of its own, so each click depends only on
 * target's current state.
 */
package androidx.navigation

import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.arialyy.aria.core.Aria
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.datepicker.MaterialDatePicker
import com.king.camera.scan.BaseCameraScanActivity
import com.king.camera.scan.BaseCameraScanFragment
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.dialog.DownloadProgressDialog
import com.media.blued_app.notice.AppDialog
import com.media.blued_app.ui.chat.NewsCenterActivity
import com.media.blued_app.ui.mine.ScanActivity
import com.media.common.base.core.BaseFragment

// Click listener whose action on target is chosen by action.
class b_2(val target: Any?, val action: Int) : View.OnClickListener {

  override fun onClick(view: View) {
    // Any action outside 0 to 9 falls to the last branch, which needs target to be a BaseFragment.
    when (action) {
      0 -> {
        val directions = target as NavDirections
        Navigation.findNavController(view).navigate(directions)
      }
      1 -> {
        val tabLayout = target as SlidingTabLayout
        // indexOfChild gives the clicked tab's position among the strip's children, and -1 means
        // the view is not one of them, so the click is ignored.
        val position: Int = tabLayout.d.indexOfChild(view)
        if (position != -1) {
          val viewPager = tabLayout.b
          if (viewPager is ViewPager) {
            if (viewPager.currentItem != position) {
              // The animation flag is the opposite of c0, so the page change is animated only when
              // c0 is false.
              viewPager.setCurrentItem(position, !tabLayout.c0)
              // f0 may be null; a() runs after a real page change, and the return skips b().
              tabLayout.f0?.a()
              return
            }
            // Clicking the tab already shown calls b() instead; for example, position 2 with
            // currentItem 2 lands here.
            tabLayout.f0?.b()
          } else if (viewPager is ViewPager2) {
            if (viewPager.currentItem != position) {
              viewPager.setCurrentItem(position, !tabLayout.c0)
              tabLayout.f0?.a()
              return
            }
            tabLayout.f0?.b()
          }
        }
      }
      2 -> {
        val datePicker = target as MaterialDatePicker<*>
        datePicker.G.isEnabled = datePicker.r().G()
        datePicker.E.toggle()
        // t alternates between 0 and 1, and any value other than 1 becomes 1: 1 becomes 0, 0
        // becomes 1, and 5 becomes 1.
        datePicker.t = if (datePicker.t != 1) 1 else 0
        datePicker.w(datePicker.E)
        datePicker.v()
      }
      3 -> {
        val activity = target as BaseCameraScanActivity<*>
        val cameraScan = activity.d
        if (cameraScan != null) {
          // The new flag is the inverse of what c() reports, and the same value goes to both b()
          // and c's selected state so they match; a null d skips everything.
          val selected = !cameraScan.c()
          cameraScan.b(selected)
          activity.c?.isSelected = selected
        }
      }
      4 -> {
        val fragment = target as BaseCameraScanFragment<*>
        val cameraScan = fragment.d
        if (cameraScan != null) {
          val selected = !cameraScan.c()
          cameraScan.b(selected)
          fragment.c?.isSelected = selected
        }
      }
      5 -> {
        val baseDialog = target as BaseDialog
        baseDialog.dismissNow()
      }
      6 -> {
        val progressDialog = target as DownloadProgressDialog
        // Resumes the Aria download task whose id is taskId.
        Aria.download(progressDialog).load(progressDialog.taskId).resume()
      }
      7 -> {
        val appDialog = target as AppDialog
        appDialog.dismissNow()
      }
      8 -> {
        val fragment = target as Fragment
        // requireContext throws IllegalStateException when the fragment is not attached.
        val context = fragment.requireContext()
        context.startActivity(Intent(context, NewsCenterActivity::class.java))
      }
      9 -> {
        val scanActivity = target as ScanActivity
        scanActivity.finish()
      }
      else -> {
        val baseFragment = target as BaseFragment<*>
        baseFragment.onRetry()
      }
    }
  }
}
