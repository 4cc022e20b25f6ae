/*
 * Holds the "series" object of a remote JSON response, with Gson binding each property to the JSON
 * key named in its @SerializedName. Every property is nullable and defaults to null, so a key
 * missing from the payload leaves null. toSeriesDetails still asserts most of these with !!, so
 * any of them being absent throws there.
 */
package com.zalvetor.app.data.remote.dto.response.seriesDetails

import app.renleza.app.data.remote.dto.response.seriesDetails.Actor

import com.google.gson.annotations.SerializedName

/**
 * images and posters are typed Any, so Gson fills them with whatever generic maps, lists or
 * primitives the JSON holds. Rating, year and tmdbId arrive as strings, and rating becomes a
 * number only in toSeriesDetails.
 */
data class SeriesDetailRemoteDto(
    @SerializedName("actors")
    val actors: List<Actor>? = null,
    @SerializedName("cast")
    val cast: String? = null,
    @SerializedName("trailer")
    val trailer: String? = null,
    @SerializedName("category_id")
    val categoryId: Int? = null,
    @SerializedName("cmd")
    val cmd: String? = null,
    @SerializedName("cover")
    val cover: String? = null,
    @SerializedName("cover_big")
    val coverBig: String? = null,
    @SerializedName("director")
    val director: String? = null,
    @SerializedName("genre")
    val genre: List<String>? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("images")
    val images: Any? = null,
    @SerializedName("plot")
    val plot: String? = null,
    @SerializedName("poster_image")
    val posterImage: String? = null,
    @SerializedName("posters")
    val posters: List<Any>? = null,
    @SerializedName("rating")
    val rating: String? = null,
    @SerializedName("releaseDate")
    val releaseDate: String? = null,
    @SerializedName("target_container")
    val targetContainer: List<String>? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("title_en")
    val titleEn: String? = null,
    @SerializedName("tmdb_id")
    val tmdbId: String? = null,
    @SerializedName("year")
    val year: String? = null
)
