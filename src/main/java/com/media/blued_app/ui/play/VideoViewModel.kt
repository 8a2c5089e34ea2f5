/*
 * Loads one video's details and exposes them as LiveData. On success, load sets linkId first, then
 * currentLine, then videoDetail, so observers of videoDetail already see the chosen line.
 */
package com.media.blued_app.ui.play

import androidx.lifecycle.MutableLiveData
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.entity.VideoLine
import com.media.blued_app.net.RequestRepository
import com.media.common.base.viewmodel.BaseViewModel

class VideoViewModel : BaseViewModel() {
    val videoDetail = MutableLiveData<VideoDetail>()
    val currentLine = MutableLiveData<VideoLine?>()

    /** The line (episode) that a purchase is for: the selected one, else the one asked for. */
    var linkId: String? = null

    fun load(id: String, linkId: String, movieListId: String?) {
        val params = HashMap<String, Any>()
        params["id"] = id
        // An empty linkId is left out of the request, and movieListId is sent only when it is
        // non-null.
        if (linkId.isNotEmpty()) params["link_id"] = linkId
        movieListId?.let { params["movie_list_id"] = it }
        request(RequestRepository.post<VideoDetail>("movie/detail", params)) {
            val line = it.linkList?.firstOrNull { l -> l.isSelected }
            // For example, with no selected line and a linkId of "" the field becomes null; with a
            // linkId of "42" and no selection it stays "42".
            this.linkId = line?.id ?: linkId.ifEmpty { null }
            currentLine.value = line
            videoDetail.value = it
        }
    }
}
