/*
 * Turns each raw ResponseBody received from an upstream flow into a BlockList and passes it on to
 * the wrapped collector, so callers can collect typed BlockList values.
 */
package com.media.blued_app.ui.common

import com.media.blued_app.entity.BlockList
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class BlockListCollector(
    private val collector: FlowCollector<BlockList>
) : FlowCollector<ResponseBody> {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun emit(value: ResponseBody) {
        val adapter = Configs.gson.getAdapter(BlockList::class.java)
        // The converter is built from the shared Gson adapter and the BlockList Java type. The
        // cast throws if convert returns anything other than a BlockList.
        val result = AesResponseBodyConverter<BlockList>(
            adapter,
            typeOf<BlockList>().javaType
        ).convert(value) as BlockList
        collector.emit(result)
    }
}
