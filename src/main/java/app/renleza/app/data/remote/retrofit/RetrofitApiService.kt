/*
 * Declares the backend endpoints as Retrofit suspend functions, called from coroutines. Relative
 * paths resolve against the base URL set in RetrofitWrapper. That wrapper's interceptor also
 * appends device and app query parameters, and an activation code once one is set, to every call.
 * Endpoints taking @Url ignore the base URL and go to the full address the caller passes. Most
 * calls return the same PrimeEncryptedResponse wrapper.
 */
package app.renleza.app.data.remote.retrofit

import app.renleza.app.data.remote.dto.requests.bulk.BulkErrors
import app.renleza.app.data.remote.dto.requests.bulk.BulkFavouritesRequest
import app.renleza.app.data.remote.dto.requests.encryption.AesEncryptedResponse
import app.renleza.app.data.remote.dto.requests.encryption.AesEncryptionDataRequest
import app.renleza.app.data.remote.dto.requests.encryption.UserIpResponse
import app.renleza.app.data.remote.dto.requests.favoriteMedia.AddRemoveFavoriteRequest
import app.renleza.app.data.remote.dto.requests.favoriteMedia.PostCategoriesRequest
import app.renleza.app.data.remote.dto.response.NormalResponse
import app.renleza.app.data.remote.dto.response.PrimeEncryptedResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface RetrofitApiService {

    @GET("api/mobile/get-live-streams")
    suspend fun getChannels(): PrimeEncryptedResponse

    /**
     * The no-cache header makes any HTTP cache revalidate with the server instead of serving a
     * stored copy.
     */
    @Headers("Cache-control: no-cache")
    @GET("api/mobile/favourites")
    suspend fun getFavourites(): PrimeEncryptedResponse

    @GET("api/mobile/lock_categories")
    @Headers("Content-Type: application/json; charset=utf-8")
    suspend fun getLockedCategories(): PrimeEncryptedResponse

    /**
     * movie_id is sent as a query parameter. For example, movieId 42 gives ?movie_id=42, and the
     * wrapper's own parameters are appended after it.
     */
    @GET("api/mobile/get-movies-streams/single")
    suspend fun getMovieInfo(
        @Query("movie_id") movieId: Int
    ): PrimeEncryptedResponse

    @GET("api/mobile/get-movies-streams")
    suspend fun getMovies(): PrimeEncryptedResponse

    @GET("api/mobile/get-series-streams")
    suspend fun getSeries(): PrimeEncryptedResponse

    @GET("api/mobile/get-series-streams/single")
    suspend fun getSeriesInfo(
        @Query("series_id") seriesId: Int
    ): PrimeEncryptedResponse

    /**
     * Shares the qr_codes path with getQrs but sends lang and password_category as query
     * parameters.
     */
    @Headers("Cache-control: no-cache")
    @GET("api/mobile/qr_codes")
    suspend fun setSettings(
        @Query("lang") lang: String,
        @Query("password_category") passwordCategory: String
    ): PrimeEncryptedResponse



    /**
     * Because the code is passed here, the wrapper's interceptor sees a code parameter and does
     * not append its stored activation code as well.
     */
    @Headers("Cache-control: no-cache")
    @GET("api/active-codes/actions/get-data")
    suspend fun loginActiveCode(
        @Query("code") activeCode: String
    ):PrimeEncryptedResponse

    @Headers("Cache-control: no-cache")
    @GET("api/mobile/qr_codes")
    suspend fun getQrs(): PrimeEncryptedResponse

    @GET
    suspend fun getUserIp(
        @Url url: String
    ): UserIpResponse

    /**
     * Posts the request body to a caller-given URL and decodes the reply as an
     * AesEncryptedResponse.
     */
    @POST
    suspend fun storeEncryptionData(@Url baseUrl: String,@Body encryptionDataRequest : AesEncryptionDataRequest): AesEncryptedResponse


    @POST("api/mobile/favourites/bulk")
    suspend fun sendBulkFavourites(@Body bulkFavouritesRequest: BulkFavouritesRequest): PrimeEncryptedResponse

    @GET("api/mobile/get-categories")
    suspend fun getCategories(): PrimeEncryptedResponse

    @GET("api/mobile/get-last-updated-streams")
    suspend fun getLastUpdate():PrimeEncryptedResponse


    @POST("api/mobile/lock_categories")
    suspend fun setLockedCategories(@Body body : PostCategoriesRequest):PrimeEncryptedResponse

    /**
     * Declared without a return type, so only sending the request matters and any response body is
     * dropped.
     */
    @Headers("Cache-control: no-cache")
    @GET
    suspend fun firePing(@Url url: String)

    @Headers("Cache-control: no-cache")
    @POST("api/mobile/favourites")
    suspend fun setFavourites(@Body body: AddRemoveFavoriteRequest): PrimeEncryptedResponse

    /**
     * Unlike most calls here, errors go to a caller-given URL and come back as a plain
     * NormalResponse.
     */
    @Headers("Cache-control: no-cache")
    @POST
    suspend fun sendBulkErrors(@Url baseUrl: String, @Body bulkErrors: BulkErrors): NormalResponse

}
