/*
 * Standalone helpers used across the app: device identification, HTTP client and cache setup,
 * locale switching, text shaping for media ids and search, rounding and a connectivity check.
 * getMac falls back to getDeviceId, and getUserAgent builds on getDeviceId, so both share its
 * fallback rules. getUnsafeOkHttpClient takes its socket factory and trust manager from
 * getSslSocketFactory and trustManager, which both build on the platform default trust store. The
 * search helpers only transform strings and keep no state.
 */
package app.renleza.app.common

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import java.io.File
import java.text.Normalizer
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.OkHttpClient

fun getDeviceName(): String {
    return Build.MODEL
}

/**
 * Builds an SSL context whose trust decisions come from trustManager(), so server certificates are
 * checked against the platform default store.
 */
fun getSslSocketFactory(): SSLSocketFactory {
    val sslContext = SSLContext.getInstance("SSL")
    sslContext.init(null, trustManager(), SecureRandom())
    return sslContext.socketFactory
}

/**
 * Passing a null KeyStore makes the factory load the system default trust anchors; a fresh array
 * is built on each call.
 */
fun trustManager(): Array<TrustManager> {
    val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    factory.init(null as KeyStore?)
    return factory.trustManagers
}

/**
 * trustManager() is called twice, so the socket factory and the X509 manager passed with it are
 * separate instances over the same default store; call and read timeouts are both 60 seconds.
 */
fun getUnsafeOkHttpClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .sslSocketFactory(getSslSocketFactory(), trustManager()[0] as X509TrustManager)
        .callTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()
}


/**
 * The cache lives under a fixed subfolder of the app cache directory, capped at 10 × 1024 × 1024 =
 * 10,485,760 bytes.
 */
fun getCache(context: Context): Cache {
    val httpCacheDirectory = File(context.cacheDir, "http-cache")
    val cacheSize = 10 * 1024 * 1024
    return Cache(httpCacheDirectory, cacheSize.toLong())
}

/**
 * Returns the Wi-Fi MAC only when ACCESS_WIFI_STATE is granted and the reported address is
 * non-null and differs from the fixed excluded value; otherwise it returns getDeviceId, so the
 * shown paths never yield null despite the nullable type.
 */
@SuppressLint("HardwareIds")
fun getMac(context: Context): String? {
    val hasWifiPermission = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_WIFI_STATE
    ) == PackageManager.PERMISSION_GRANTED
    if (hasWifiPermission) {
        val manager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val mac = manager.connectionInfo.macAddress
        if (mac != null && "02:00:00:00:00:00" != mac) return mac
    }
    return getDeviceId(context)
}



/**
 * Prefers ANDROID_ID unless it is null or equals the one excluded constant; the fallback is a
 * name-based UUID over the concatenated build fields, so it stays the same across calls but
 * matches on any devices sharing those build values.
 */
fun getDeviceId(context: Context): String {
    val androidId = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID
    )
    if ((androidId != null)
        && ("9774d56d682e549c" != androidId)
    ) {
        return androidId
    }
    // Fall back to an id derived from the build properties
    val extras =
        Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT
    return UUID.nameUUIDFromBytes(extras.toByteArray()).toString()
}


/**
 * Expects "H:MM" input: "1:05" splits into ["1","05"] and gives "1 h 5 min"; empty or "0" is
 * returned unchanged, while input without a colon or with non-numeric parts throws.
 */
fun convertMediaRunTime(runTime: String): String {
    return if (runTime.isNotEmpty() && runTime != "0") {
        val runTimes = runTime.split(":")
        "${runTimes[0].toInt()} h ${runTimes[1].toInt()} min"
    } else {
        runTime
    }
}

/**
 * Sets the JVM default locale and pushes the new configuration onto the device-protected-storage
 * context and onto a themed wrapper over a configuration context; layout direction is taken from
 * English, so it stays left-to-right for every language.
 */
fun setLocale(languageCode: String, context: Context) {
    val myLocale = Locale(languageCode)
    Locale.setDefault(myLocale)
    val res = context.resources
    val conf = Configuration(res.configuration)
    conf.setLocale(myLocale)
    conf.setLayoutDirection(Locale.ENGLISH)
    val deviceContext = ContextCompat.createDeviceProtectedStorageContext(context)
    val configurationContext = context.createConfigurationContext(Configuration(conf))
    val wrapper = ContextThemeWrapper(configurationContext, context.theme)
    if (deviceContext != null) {
        val resources = deviceContext.resources
        if (resources != null) {
            resources.updateConfiguration(
                conf,
                deviceContext.resources.displayMetrics
            )
        }
    }
    // Uses the device-protected context's display metrics, so this step requires that context to
    // exist.
    wrapper.resources.updateConfiguration(conf, deviceContext?.resources!!.displayMetrics)
}

fun getMediaIdFromYoutubeUrl(url: String): String? {
    // Pattern untuk mencocokkan berbagai format URL YouTube
    val pattern =
        "^(?:https?:\\/\\/)?(?:www\\.)?(?:youtube\\.com\\/watch\\?v=|youtu\\.be\\/)([\\w\\-]+)(?:&.*)?$"
    val regex = pattern.toRegex()

    // Cocokkan URL menggunakan pattern
    val matchResult = regex.find(url)
    Log.e("matchResult", "getMediaIdFromYoutubeUrl: $matchResult ")
    // Ambil ID YouTube dari hasil pencocokkan jika cocok
    return matchResult?.groupValues?.getOrNull(1)
}

fun extractYouTubeId(link: String): String? {
    val regex = Regex(".*\\/([^\\/]+)\\.mp4")
    val matchResult = regex.find(link)
    return matchResult?.groupValues?.get(1)
}

/**
 * Turns escaped "\/" sequences into plain slashes; no suspending work is done.
 */
suspend fun fixSubtitleUrl(subtitleUrl: String): String {
    return subtitleUrl.replace("\\/", "/")
}

/**
 * Appends a fixed suffix to the device id, so the user agent inherits getDeviceId's fallback.
 */
fun getUserAgent(context: Context): String {
    return getDeviceId(context) + "-2.63"
}
/**
 * The form names are searched by: accents are folded and case is dropped, so "Órbita" gives
 * "orbita".
 */
fun String.getNormalizedName(): String {
    return Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "").lowercase()
}

/**
 * Accents only the first mapped vowel: "banana" gives "bánana"; later vowels and already accented
 * letters pass through, and input with no mapped vowel comes back unchanged.
 */
fun replaceFirstAccentedCharacter(input: String): String {
    val accentMap = mapOf(
        'A' to 'Á',
        'E' to 'É',
        'I' to 'Í',
        'O' to 'Ó',
        'U' to 'Ú',
        'a' to 'á',
        'e' to 'é',
        'i' to 'í',
        'o' to 'ó',
        'u' to 'ú'
    )

    val result = StringBuilder(input.length)
    var replaced = false

    for (char in input) {
        val newChar = accentMap[char] ?: char
        if (!replaced && newChar != char) {
            result.append(newChar)
            replaced = true
        } else {
            result.append(char)
        }
    }

    return result.toString()
}

/**
 * Tests the vowels in the fixed order u, e, o, a and replaces every occurrence of only the first
 * one present: "rosa" has no u or e, so "o" becomes "õ", giving "rõsa". Only lowercase letters
 * match.
 */
fun getPortugalSearchName(searchText: String): String {
    if (searchText.contains("u")) {
        return searchText.replace("u", "ú")
    }
    if (searchText.contains("e")) {
        return searchText.replace("e", "é")
    }
    if (searchText.contains("o")) {
        return searchText.replace("o", "õ")
    }
    if (searchText.contains("a")) {
        return searchText.replace("a", "ã")
    } else {
        return searchText
    }
}

/**
 * BigDecimal.valueOf uses the double's shortest decimal text, so round(2.675, 2) sees 2.675 and
 * rounds half-up to 2.68.
 */
fun round(value: Double, decimals: Int): Double {
    val roundedValue = java.math.BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).toDouble()
    Log.d("round", "$roundedValue")
    return roundedValue
}

/**
 * True only when an active network exists, has capabilities, and reports Wi-Fi, cellular or
 * Ethernet transport; it does not test whether that network actually reaches the internet.
 */
fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network: Network? = connectivityManager.activeNetwork
    if (network == null) {
        return false
    }
    val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
    if (networkCapabilities == null) {
        return false
    }
    return when {
        // For Wi-Fi networks
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
        // For cellular networks
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
        // For Ethernet networks
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
        else -> false
    }
}
