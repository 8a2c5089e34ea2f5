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

// Click listener whose action on b is chosen by a.
class b_2(val b: Any?, val a: Int) : View.OnClickListener {

  override fun onClick(view: View) {
    // Any a outside 0 to 9 falls to the last branch, which needs b to be a BaseFragment.
    when (this.a) {
      0 -> {
        val directions = b as NavDirections
        androidx.navigation.Navigation.findNavController(view).navigate(directions)
      }
      1 -> {
        val tabLayout = b as SlidingTabLayout
        val position: Int = tabLayout.d.indexOfChild(view)
        // -1 means the view is not a direct child of the tab container, so the click is ignored.
        if (position != -1) {
          val viewPager = tabLayout.b
          if (viewPager is ViewPager) {
            val pager = viewPager
            // Clicking another tab switches pages, animated unless c0 is set, then calls f0.a().
            // Clicking the current tab calls f0.b() instead.
            if (pager.getCurrentItem() != position) {
              (tabLayout.b as ViewPager).setCurrentItem(position, !tabLayout.c0)
              val listener = tabLayout.f0
              if (listener != null) {
                listener.a()
              }
              return
            }
            val selectedListener = tabLayout.f0
            if (selectedListener != null) {
              selectedListener.b()
              return
            }
          } else if (viewPager is ViewPager2) {
            val pager: ViewPager2 = viewPager
            if (pager.getCurrentItem() != position) {
              (tabLayout.b as ViewPager2).setCurrentItem(position, !tabLayout.c0)
              val listener = tabLayout.f0
              if (listener != null) {
                listener.a()
              }
              return
            }
            val selectedListener = tabLayout.f0
            if (selectedListener != null) {
              selectedListener.b()
              return
            }
          }
        }
      }
      2 -> {
        val datePicker = b as MaterialDatePicker<*>
        val button = datePicker.G
        // The button's state is taken from the selection before the toggle below.
        var isSelected: Boolean = datePicker.r().G()
        button.setEnabled(isSelected)
        val toggle = datePicker.E
        var selection: Int = 0
        toggle.toggle()
        // t flips between two values: 1 becomes 0, and any other value becomes 1.
        if (datePicker.t != 1) {
          selection = 1
        }
        datePicker.t = selection
        datePicker.w(datePicker.E)
        datePicker.v()
      }
      3 -> {
        val activity = b as BaseCameraScanActivity<*>
        val cameraScan = activity.d
        if (cameraScan != null) {
          // The new state is the inverse of c(), and the image view mirrors it only when present.
          // With no d, the click is ignored.
          val selected = !cameraScan.c()
          activity.d.b(selected)
          val imageView = activity.c
          if (imageView != null) {
            imageView.setSelected(selected)
          }
        }
      }
      4 -> {
        val fragment = b as BaseCameraScanFragment<*>
        val cameraScan = fragment.d
        if (cameraScan != null) {
          val selected = !cameraScan.c()
          fragment.d.b(selected)
          val imageView = fragment.c
          if (imageView != null) {
            imageView.setSelected(selected)
          }
        }
      }
      5 -> {
        val baseDialog = b as BaseDialog
        baseDialog.dismissNow()
      }
      6 -> {
        val progressDialog = b as DownloadProgressDialog
        Aria.download(progressDialog).load(progressDialog.h).resume()
      }
      7 -> {
        val contDialog = b as AppDialog
        contDialog.dismissNow()
      }
      8 -> {
        val fragment = b as Fragment
        // requireContext throws IllegalStateException when the fragment is not attached.
        val requireContext = fragment.requireContext()
        requireContext.startActivity(Intent(requireContext, NewsCenterActivity::class.java))
      }
      9 -> {
        val scanActivity = b as ScanActivity
        scanActivity.finish()
      }
      else -> {
        val baseFragment = b as BaseFragment<*>
        baseFragment.onRetry()
      }
    }
  }
}
