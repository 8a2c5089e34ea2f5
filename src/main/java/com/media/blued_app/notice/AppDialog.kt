/*
 * Shows the start-up notice as a BaseDialog. When the notice has a download address, it adds a
 * button that opens DownloadProgressDialog.
 */
package com.media.blued_app.notice

import android.os.Bundle
import android.view.View
import androidx.navigation.b_2
import com.media.blued_app.Notice
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.dialog.DownloadProgressDialog
import com.media.blued_app.ext.safeShow

/** The system notice shown at start; with a download link it offers the download. */
class AppDialog(notice: Notice) : BaseDialog() {
    init {
        setTitle(notice.title)
        setMessage(notice.content)
        // The button's action runs before BaseDialog dismisses this dialog, so
        // parentFragmentManager is still reachable when the download dialog is shown.
        notice.downloadUrl?.let { url ->
            setPositiveButton("立即下载") { DownloadProgressDialog(url).safeShow(parentFragmentManager, "download") }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated runs after onCreateView, so this replaces BaseDialog's close listener.
        dialogBinding.ivClose.setOnClickListener(b_2(this, 7))
    }
}
