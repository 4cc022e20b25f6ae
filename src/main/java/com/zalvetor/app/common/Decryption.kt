package com.zalvetor.app.common

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

private val gson: Gson =
    GsonBuilder().setLenient().create()

/**
 * Decrypts the string data and converts it to an object using Gson.
 */
fun <T> decryptData(data: String, type: Type): T {
    val decrypt = EncryptionManager.decrypt(data)
    return gson.fromJson(decrypt, type)
}
