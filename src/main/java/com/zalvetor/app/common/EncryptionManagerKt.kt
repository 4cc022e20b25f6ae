@file:JvmName("EncryptionManagerKt")

package com.zalvetor.app.common

import android.util.Log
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
    Log.d("aaaaaaa1", decrypt)
    val decryptedData: T = gson.fromJson(decrypt, type)
    Log.d("aaaaaaa2", decryptedData.toString())
    return decryptedData
}

@JvmName("decryptDataOf")
fun <T> String.decryptData(type: Type): T = decryptData(this, type)
