/*
 * Declares the Retrofit suspend calls the app makes to its media backend: activation, category and
 * stream catalogues, single-item details, short EPG, trailers, favourites, locked categories, QR
 * codes and subtitles, plus two calls for IP and encryption data. Most calls identify the device
 * with the same code, mac_address, uid, app_name and device_type query values. They return a
 * PrimeEncryptedResponse that callers still have to decode, while the two @Url calls return their
 * own response types. Relative paths resolve against the base URL of the Retrofit instance, and
 * paths that start with a slash replace any path the base URL carries. Each call suspends until
 * the response is parsed, and HTTP or conversion failures surface as exceptions at the call site.
 */
package app.renleza.app.data.remote

import app.renleza.app.data.remote.dto.requests.bulk.BulkFavouritesRequest
import app.renleza.app.data.remote.dto.requests.encryption.AesEncryptedResponse
import app.renleza.app.data.remote.dto.requests.encryption.AesEncryptionDataRequest
import app.renleza.app.data.remote.dto.requests.encryption.UserIpResponse
import app.renleza.app.data.remote.dto.requests.favoriteMedia.AddRemoveFavoriteRequest
import app.renleza.app.data.remote.dto.requests.favoriteMedia.AddRemoveLockCategoriesRequest
import app.renleza.app.data.remote.dto.response.PrimeEncryptedResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface CinemaService {

    /**
     * Activation request; unlike the other calls it sends the MAC address under the mac key, and
     * appver falls back to the default string unless the caller passes one. The no-cache header
     * asks any HTTP cache to revalidate rather than serve a stored login reply.
     */
    @GET("api/active-codes/actions/get-data")
    @Headers("Cache-control: no-cache")
    suspend fun loginActiveCode(
        @Query("code") activeCode: String,
        @Query("mac") macAddress: String,
        @Query("uid") uid: String,
        @Query("app_name") app: String,
        @Query("device_type") device: String,
        @Query("appver") appVersion: String = "2.1.7",
    ): PrimeEncryptedResponse

    /**
     * Because app_name is marked encoded, Retrofit inserts it verbatim, so the caller must pass an
     * already URL-encoded value; a raw space or ampersand would corrupt the query. getMovies,
     * getSeries, getLastUpdate, getChannels and getFavourites follow the same rule, while the
     * other calls let Retrofit encode app_name.
     */
    @GET("api/mobile/get-categories")
    suspend fun getCategories(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query(
            "app_name", encoded = true
        ) app: String,
        @Query("device_type") device: String,
        @Query("type") type: String,
    ): PrimeEncryptedResponse

    @GET("api/mobile/get-movies-streams/single")
    suspend fun getMovieInfo(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query("app_name") app: String,
        @Query("device_type") device: String,
        @Query("type") type: String,
        @Query("movie_id") movie_id: String,
    ): PrimeEncryptedResponse

    @GET("api/mobile/get-movies-streams")
    suspend fun getMovies(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query(
            "app_name", encoded = true
        ) app: String,
        @Query("device_type") device: String,
    ): PrimeEncryptedResponse

    @GET("api/mobile/get-series-streams")
    suspend fun getSeries(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query(
            "app_name", encoded = true
        ) app: String,
        @Query("device_type") device: String,
    ): PrimeEncryptedResponse

    @GET("api/mobile/get-series-streams/single")
    suspend fun getSeriesInfo(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query("app_name") app: String,
        @Query("device_type") device: String,
        @Query("type") type: String,
        @Query("series_id") series_id: String,
    ): PrimeEncryptedResponse

    @GET("api/mobile/get-last-updated-streams")
    suspend fun getLastUpdate(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query(
            "app_name", encoded = true
        ) app: String,
        @Query("device_type") device: String,
    ): PrimeEncryptedResponse

    @GET("api/mobile/get-live-streams")
    suspend fun getChannels(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query(
            "app_name", encoded = true
        ) app: String,
        @Query("device_type") device: String,
    ): PrimeEncryptedResponse

    /**
     * The leading slash makes this path resolve from the host root and ignore any path segment in
     * the base URL; the subtitle calls below behave the same way.
     */
    @GET("/api/mobile/get-short-epg-streams")
    suspend fun getLiveShortEpg(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query("app_name") app: String,
        @Query("device_type") device: String,
        @Query("type") type: String,
        @Query("channel_id") channel_id: String,
    ): PrimeEncryptedResponse

    /**
     * The value passed as series_id is sent under the imdb_id query key.
     */
    @GET("api/mobile/get-youtube_link")
    suspend fun getTrailer(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query("app_name") app: String,
        @Query("device_type") device: String,
        @Query("imdb_id") series_id: String,
    ): PrimeEncryptedResponse

    @GET("api/mobile/favourites")
    @Headers("Cache-control: no-cache")
    suspend fun getFavourites(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query(
            "app_name", encoded = true
        ) app: String,
        @Query("device_type") device: String,
    ): PrimeEncryptedResponse

    /**
     * Sends the favourite change entirely in the request body, serialized by the Retrofit
     * converter. No device query parameters are added here, so any identification has to travel
     * inside AddRemoveFavoriteRequest.
     */
    @Headers("Cache-control: no-cache")
    @POST("api/mobile/favourites")
    suspend fun setFavourites(
        @Body body: AddRemoveFavoriteRequest,
    ): PrimeEncryptedResponse

    @GET("api/mobile/lock_categories")
    suspend fun getLockedCategories(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query("app_name") app: String,
        @Query("device_type") device: String,
    ): PrimeEncryptedResponse

    /**
     * Has the same body-only shape as setFavourites, but without the no-cache header.
     */
    @POST("api/mobile/lock_categories")
    suspend fun setLockedCategories(
        @Body body: AddRemoveLockCategoriesRequest,
    ): PrimeEncryptedResponse

    /**
     * Mixes both styles: device identity goes in the query string and the favourites batch goes in
     * the body.
     */
    @POST("api/mobile/favourites/bulk")
    suspend fun sendBulkFavourites(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query("app_name") app: String,
        @Query("device_type") device: String,
        @Body bulkFavouritesRequest: BulkFavouritesRequest,
    ): PrimeEncryptedResponse

    @GET("api/mobile/qr_codes")
    @Headers("Cache-control: no-cache")
    suspend fun getQrs(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query("app_name") app: String,
        @Query("device_type") device: String,
        @Query("lang") lang: String,
    ): PrimeEncryptedResponse

    /**
     * Issues a GET to the same qr_codes path as getQrs and differs from it only by the extra
     * password_category query value.
     */
    @GET("api/mobile/qr_codes")
    @Headers("Cache-control: no-cache")
    suspend fun setSettings(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query("app_name") app: String,
        @Query("device_type") device: String,
        @Query("lang") lang: String,
        @Query("password_category") password_category: String,
    ): PrimeEncryptedResponse

    //aes related encoding endpoints
    //region
    @GET
    suspend fun getUserIp(
        @Url url: String,
    ): UserIpResponse

    @POST
    suspend fun storeEncryptionData(
        @Url baseUrl: String,
        @Body encryptionDataRequest: AesEncryptionDataRequest,
    ): AesEncryptedResponse
    //endregion

    //translations endpoints
    //region
    @GET("/api/mobile/v2/opensubtitle/download")
    suspend fun downloadSubtitle(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query("app_name") app: String,
        @Query("device_type") device: String,
        @Query("file_id") id: String,
    ): PrimeEncryptedResponse

    /**
     * This POST carries all its inputs as query parameters and sends no request body.
     */
    @POST("/api/mobile/v2/opensubtitle/search")
    suspend fun subtitleSearch(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query("app_name") app: String,
        @Query("device_type") device: String,
        @Query("query") mediaName: String,
        @Query("languages") lang: String,
    ): PrimeEncryptedResponse

    @GET("/api/mobile/v2/opensubtitle/languages")
    suspend fun getAvailableLanguages(
        @Query("code") activeCode: String,
        @Query("mac_address") macAddress: String,
        @Query("uid") uid: String,
        @Query("app_name") app: String,
        @Query("device_type") device: String,
    ): PrimeEncryptedResponse
    //endregion
}
