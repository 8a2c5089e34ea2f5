/*
 * The player and download dialogs: choosing a line, confirming a verification, showing comments in
 * a child fragment and following an Aria download. The BaseDialog subclasses set their title,
 * message and buttons in their initializers, before being shown, because BaseDialog reads them
 * only when it builds its view.
 */
package com.media.blued_app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.b_2
import com.arialyy.aria.core.Aria
import com.hc.ymc.yzmssl.R
import com.media.blued_app.databinding.DialogDownloadBinding
import com.media.blued_app.entity.VideoLine
import com.media.blued_app.ui.play.VideoCommentFragment
import com.media.blued_app.widget.VideoPlayerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

/** Lists the lines; a pick switches the page's player to that line and tells [onSelect] its id. */
class SwitchLineDialog(context: Context, lines: List<VideoLine>, onSelect: (String) -> Unit) : AlertDialog(context) {
    init {
        setTitle(R.string.switch_line)
        setView(android.widget.ListView(context).apply {
            id = android.R.id.list
            adapter = android.widget.ArrayAdapter(context, android.R.layout.simple_list_item_1, lines.map { it.name })
            // The context must be an Activity whose layout holds a VideoPlayerView with id
            // player_view, or the cast or !! throws. A line without an id switches with an empty
            // id.
            setOnItemClickListener { _, _, position, _ ->
                val id = lines[position].id.orEmpty()
                (context as Activity).findViewById<VideoPlayerView>(R.id.player_view)!!.switchLine(id)
                // The player switches first, then the caller is told, then the dialog closes.
                onSelect(id)
                dismiss()
            }
        })
    }
}

/** Asks the user to confirm before the content loads; [cancelAble] lets the user close it without. */
class VerifyDialog(cancelAble: Boolean, onVerified: () -> Unit) : BaseDialog() {
    init {
        setTitle("安全验证")
        // With cancelAble false, back presses and outside touches cannot close the dialog, so only
        // the button does.
        setMessage("请点击验证后继续观看", cancelAble)
        setPositiveButton("验证", onVerified)
    }
}

/** The comments of a short video. */
class CommentDialog(private val id: String, private val linkId: String?) : BaseDialog(R.layout.activity_container) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // activity_container, inflated into the content area by BaseDialog, supplies the container
        // id that the comment fragment goes into.
        childFragmentManager.beginTransaction().add(R.id.container, VideoCommentFragment.newInstance(id, "2")).commit()
    }
}

/** Downloads [url] with Aria and shows its progress; the button resumes the download. */
class DownloadProgressDialog(private val url: String) : BaseDialog(R.layout.dialog_download) {
    /** The Aria task id. */
    var taskId = -1L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // BaseDialog inflates dialog_download as the only child of content, so child 0 is that
        // layout.
        val binding = DialogDownloadBinding.bind(dialogBinding.content.getChildAt(0))
        // The file takes the last path segment of the URL; for example, "files/app.apk" gives
        // "app.apk".
        val file = File(requireContext().getExternalFilesDir(null), url.substringAfterLast('/'))
        taskId = Aria.download(this).load(url).setFilePath(file.path).create()
        binding.btnResume.setOnClickListener(b_2(this, 6))
        // Polls the percent every half second. The loop ends with the view's lifecycle and shows 0
        // while Aria has no entity for the task.
        viewLifecycleOwner.lifecycleScope.launch {
            while (true) {
                binding.progress.progress = Aria.download(this@DownloadProgressDialog).getDownloadEntity(taskId)?.percent ?: 0
                delay(500)
            }
        }
    }
}
