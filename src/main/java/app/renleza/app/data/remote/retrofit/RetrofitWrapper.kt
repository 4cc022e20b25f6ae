/*
 * Builds and holds the Retrofit client for RetrofitApiService. An OkHttp interceptor appends
 * device and app identity query parameters, an optional activation code and a fixed User-Agent to
 * every request. LoggingInterceptor then logs the result, and host names resolve through the
 * injected DoH client's DNS. The service is built at construction, dropped by updateBaseUrl and
 * rebuilt lazily on the next read of instance. startActivationCodeInterception and logout set and
 * clear the code that the interceptor reads at request time.
 */
package app.renleza.app.data.remote.retrofit

import com.zalvetor.app.data.remote.doh.DohClient
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitWrapper(
    private var baseUrl: String?,
    private val macAddress: String?,
    private val uid: String?,
   private val appName:String = "mycn",
   private val deviceType:String = "android-phone",
    private val appVersion: String= "2.63"
    ): KoinComponent {
    private val userAgent = "cinemap-267"
    private var activeCode:String? = null
    /**
     * Koin's inject is lazy, but the client builder below reads it during construction, so
     * DohClient must be resolvable before this class is created.
     */
    private val dohClient : DohClient by inject()
    /**
     * A zero write or read timeout means none, so slow transfers are never cut off. Only
     * connecting is bounded, at ten seconds.
     */
    private val client  = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(0, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.SECONDS)
        .dns(dohClient.safeDns)
        .addInterceptor { chain ->
            val request = chain.request()
            val urlBuilder = request.url.newBuilder()
            // Checked on the original URL, so a call that already passes its own code keeps it and
            // the stored one is not added.
            val hasCode = request.url.queryParameter("code") != null
            // Add query parameters to each request
            urlBuilder.addQueryParameter("mac_address", macAddress)
            urlBuilder.addQueryParameter("mac", macAddress)
            urlBuilder.addQueryParameter("uid", uid)
            urlBuilder.addQueryParameter("app_name", appName)
            urlBuilder.addQueryParameter("device_type", deviceType)
            urlBuilder.apply {
                // activeCode is read per request, so a code set or cleared later applies to the
                // next call without rebuilding the client.
                if (activeCode != null && !hasCode){
                    addQueryParameter("code",activeCode)
                }

            }
            urlBuilder.addQueryParameter("appver", appVersion)
            val newUrl = urlBuilder.build()
            // header replaces any User-Agent the request already carried.
            val newRequest = request.newBuilder()
                .url(newUrl)
                .header("User-Agent", userAgent)
                .build()

            // proceed hands the rewritten request to LoggingInterceptor, registered next, so the
            // log shows the added parameters.
            chain.proceed(newRequest)

        }
        .addInterceptor(LoggingInterceptor())


    /**
     * Each call builds a new OkHttpClient from the shared builder. Retrofit tries converter
     * factories in the order added, so Gson is asked before Moshi. baseUrl must be non-null and
     * end with a slash for the relative paths in RetrofitApiService, or Retrofit.Builder throws.
     */
    private fun getRetrofitInstance() : Retrofit{
        val builder = Moshi.Builder()
        val moshi = builder.build()
        val retrofitBuilder =  Retrofit.Builder()
            .client(client.build())
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
        return retrofitBuilder.build()
    }



    private var apiServicesInstance: RetrofitApiService? = null

    init {
        // Built eagerly, so the first read of instance needs no construction.
        apiServicesInstance = getRetrofitInstance().create(RetrofitApiService::class.java)
    }

    /**
     * A blank URL is ignored. Clearing the instance makes the next read of instance rebuild with the
     * new base URL.
     */
    fun updateBaseUrl(baseUrl: String){
        if (baseUrl.isBlank()){
            return
        }
        this.baseUrl = baseUrl
        apiServicesInstance = null
    }
    val instance: RetrofitApiService
        get() {
            // Read once, so a concurrent updateBaseUrl can't null it between the check and the return.
            return apiServicesInstance ?: getRetrofitInstance().create(RetrofitApiService::class.java)
                .also { apiServicesInstance = it }
        }

    /**
     * Later requests go out without a code parameter unless the call passes its own.
     */
    fun logout(){
        activeCode = null
    }

    /**
     * The value is not checked. The interceptor appends it to every later request that lacks a
     * code parameter.
     */
    fun startActivationCodeInterception(activeCode: String){
        this.activeCode = activeCode
    }
}
