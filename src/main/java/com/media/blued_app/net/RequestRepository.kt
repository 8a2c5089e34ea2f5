/*
 * Sends every API call and turns its answer into a typed value. The reified post captures T's full
 * Java type, generics included. The plain post runs the request inside a cold Flow, so each
 * collection sends it again and errors reach the collector. Answers go through
 * AesResponseBodyConverter unless a raw ResponseBody is requested.
 */
package com.media.blued_app.net

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.hc.ymc.yzmssl.R
import com.media.blued_app.BluedApp
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url
import java.lang.reflect.Type
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/** The API: every call posts a form to a path of the base URL that the settings give. */
object RequestRepository {
    interface Api {
        @FormUrlEncoded
        @POST
        suspend fun post(@Url path: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): ResponseBody
    }

    /**
     * Built on first use, after the Application's onCreate has set app. Retrofit requires the base
     * URL to end with a slash.
     */
    private val api by lazy {
        Retrofit.Builder().baseUrl(BluedApp.app.getString(R.string.api_url)).build().create(Api::class.java)
    }

    /** The answer's data as [T]; a ResponseBody type gives the raw, still encrypted, body. */
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T> post(path: String, params: Map<String, Any> = emptyMap()): Flow<T> =
        post(path, params, typeOf<T>().javaType)

    @Suppress("UNCHECKED_CAST")
    fun <T> post(path: String, params: Map<String, Any>, type: Type): Flow<T> = flow {
        val body = api.post(path, params)
        // The check is exact, so only ResponseBody itself skips decryption. A type such as
        // List<MediaItem> gets a Gson list adapter.
        emit(if (type == ResponseBody::class.java) body as T else
            AesResponseBodyConverter(Configs.gson.getAdapter(TypeToken.get(type)) as TypeAdapter<T>, type).convert(body) as T)
    }
}
