// Stand-in for the datapluse analytics SDK's drama events (not served).
package com.datapluse.analyticssdk.entity

import com.datapluse.analyticssdk.enums.DramaBehaviorEnum
import com.datapluse.analyticssdk.enums.DramaContentTypeEnum
import com.datapluse.analyticssdk.enums.DramaPlayBehaviorEnum

class DramaEvent(
    val dramaId: String, val dramaName: String, val episodeNum: Int, val episodeTotal: Int, val episodeName: String,
    val episodeId: String, val duration: Int, val currentTime: Int, val completePercentage: Int,
    val behavior: DramaPlayBehaviorEnum, val categoryId: String, val categoryName: String, val tagIds: String,
    val tagNames: String, val contentType: DramaContentTypeEnum, val source: String, val speedRate: Int,
)

class DramaStatusChangeEvent(
    val dramaId: String, val dramaName: String, val episodeNum: Int, val episodeName: String,
    val episodeId: String, val oldEpisodeNum: Int, val behavior: DramaBehaviorEnum,
)
