/*
 * Decrypts Base64 input with AES in CBC mode under a key and IV built once when the object loads,
 * then Base64-decodes the recovered plaintext a second time to give the result.
 */
package com.zalvetor.app.common

import android.util.Base64
import java.security.Key
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncryptionManager {
    private const val ENCRYPTION_IV = "0000000000000000"
    private const val ENCRYPTION_KEY = "12345678901234567890123456789012"

    private val iv: AlgorithmParameterSpec = IvParameterSpec(ENCRYPTION_IV.toByteArray())
    private val secretKey: Key =
        SecretKeySpec(ENCRYPTION_KEY.toByteArray(), "AES")

    fun decrypt(src: String): String {
        try {
            val cipher =
                Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv)
            val decryptedBytes: ByteArray =
                cipher.doFinal(Base64.decode(src, Base64.DEFAULT))
            // The decrypted bytes are Base64 text themselves, so they are decoded once more before
            // being turned into the returned string.
            val base64Encoded = String(decryptedBytes).toByteArray()
            return String(Base64.decode(base64Encoded, Base64.DEFAULT))
        } catch (e: Exception) {
            // Bad Base64, bad padding or a key or cipher failure all reach the caller as an
            // unchecked RuntimeException that wraps the cause.
            throw RuntimeException(e)
        }
    }
}
