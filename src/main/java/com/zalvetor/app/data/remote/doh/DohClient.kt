/*
 * Builds an HTTP client and a media data source factory that send each host lookup to a DNS over
 * HTTPS resolver first and to the system resolver second. The resolver URL, bootstrap address and
 * mode are read from SharedPreferences. The constructor starts a Remote Config fetch that rewrites
 * those preferences when it completes, but it reads them straight away, so fetched values may only
 * take effect for a later instance.
 */
package com.zalvetor.app.data.remote.doh

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.media3.datasource.okhttp.OkHttpDataSource
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import java.net.InetAddress
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps

class DohClient(context: Context) {
    // plain client used by DNS over HTTPS to send its queries
    private val bootstrapClient = OkHttpClient.Builder().build()

    val dohDns: DnsOverHttps
    val fallbackDns: Dns
    val safeDns: Dns
    private val okHttpClient: OkHttpClient
    val okHttpDataSourceFactory: OkHttpDataSource.Factory
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    private var sharedPreferences: SharedPreferences

    companion object {
        private const val dnsTypeKey = "dns_type"
        private const val dnsNameKey = "dnsname"
        private const val dnsServerKey = "dnsnameservers"
    }

    private val gson = Gson()

    init {
        sharedPreferences = context.getSharedPreferences("DohClientPref", Context.MODE_PRIVATE)

        getFromRemoteConfig()

        // DNS over HTTPS settings
        val dns = DnsOverHttps.Builder()
            .client(bootstrapClient)
            .url(getLink().toHttpUrl())

        // The resolver's own host is resolved through the stored address only when the stored type
        // is "doh". With nothing stored, the type is an empty string and this step is skipped.
        if(shallBeApplied()) {
            dns.bootstrapDnsHosts(InetAddress.getByName(getHost()))
        }
        // Queries also ask for IPv6 records and are sent as POST requests.
        dohDns = dns.includeIPv6(true).post(true).build()

        // Fallback DNS (system default)
        fallbackDns = Dns.SYSTEM

        // Safe DNS implementation
        safeDns = object : Dns {
            override fun lookup(hostname: String): List<InetAddress> {
                Log.d("DohClient", hostname)
                // Any exception from the DNS over HTTPS lookup, including an unknown host, falls
                // back to the system resolver. A failure there propagates to the caller.
                return try {
                    dohDns.lookup(hostname).also {
                        Log.d("DohClient", "by DNS over HTTPS: $hostname")
                    }
                } catch (e: Exception) {
                    fallbackDns.lookup(hostname).also {
                        Log.d("DohClient", "by the system DNS: $hostname")
                    }
                }
            }
        }

        okHttpClient = OkHttpClient.Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .dns(safeDns)
            .build()

        // Media requests built from this factory share the client above, so they use the same
        // lookup with fallback.
        okHttpDataSourceFactory = OkHttpDataSource.Factory(okHttpClient)
            .setUserAgent("cinemap-267")

    }

    private fun getLink(): String{
        // The default applies only when the key is absent. Whatever string results must parse as
        // an HTTP URL, or toHttpUrl throws inside the constructor.
        val dnsServerString = sharedPreferences.getString(dnsNameKey, "https://cloudflare-dns.com/dns-query")
        Log.d("DohClient", dnsServerString!!)
        return dnsServerString
    }

    private fun getHost(): String{
        // InetAddress parses an IP literal here without doing a lookup.
        return sharedPreferences.getString(dnsServerKey, "1.1.1.1")!!
    }

    private fun shallBeApplied(): Boolean{
        val fromRemoteConfigValue = sharedPreferences.getString(dnsTypeKey, "")
        val res: Boolean = fromRemoteConfigValue == "doh"
        Log.d("DohClient", res.toString())
        return res
    }

    private fun getFromRemoteConfig() {
        remoteConfig.fetchAndActivate().addOnCompleteListener{
            if(it.isSuccessful){
                val fromRemoteConfig = remoteConfig.getString("dns")
                // An empty config string makes Gson return null, so nothing is written.
                val dnsObject: DnsObject? = gson.fromJson(fromRemoteConfig, DnsObject::class.java)

                if (dnsObject != null) {
                    // Gson can leave fields null when the JSON lacks them. Putting null removes
                    // that key, so the getters fall back to their defaults.
                    val editor = sharedPreferences.edit()
                    editor.putString(dnsTypeKey, dnsObject.dns_type)
                    editor.putString(dnsNameKey, dnsObject.dnsname)
                    editor.putString(dnsServerKey, dnsObject.dnsnameservers)
                    editor.apply()
                }


            } else {
                Log.e("RemoteConfig", "Fetch failed", it.exception)
            }
        }
    }

    /**
     * The property names must match the JSON keys of the "dns" config value, because Gson maps
     * fields by name.
     */
    data class DnsObject(
        val dns_type: String,
        val dnsname: String,
        val dnsnameservers: String
    )

}
