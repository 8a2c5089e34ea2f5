/*
 * Decrypts and unwraps each API answer. The Base64 text is decoded, and the first 16 bytes become
 * the IV. The rest is decrypted with the key string from resources, and the JSON's data member is
 * read by the Gson adapter for the requested type.
 */
package com.media.blued_app.net.converter

import android.util.Base64
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.hc.ymc.yzmssl.R
import com.media.blued_app.BluedApp
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.Type
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * An answer is Base64 of a 16-byte IV and the AES/CBC ciphertext of `{"code", "msg", "data"}`.
 * Code 200 gives [type]'s data; any other code fails with the server's message.
 */
class AesResponseBodyConverter<T>(private val adapter: TypeAdapter<T>, private val type: Type) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T? {
        val bytes = Base64.decode(value.string(), Base64.DEFAULT)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The key string's bytes must number 16, 24 or 32, the AES key sizes, or init throws.
        val key = BluedApp.app.getString(R.string.api_key).toByteArray()
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(bytes, 0, 16))
        // For 48 decoded bytes, bytes 0 to 15 are the IV and the 32 after them are the ciphertext.
        val answer = JsonParser.parseString(String(cipher.doFinal(bytes, 16, bytes.size - 16))).asJsonObject
        // The failure is an IllegalStateException, which the Flow passes to its collector.
        check(answer["code"].asInt == 200) { answer["msg"].asString }
        return adapter.fromJsonTree(answer["data"])
    }
}
