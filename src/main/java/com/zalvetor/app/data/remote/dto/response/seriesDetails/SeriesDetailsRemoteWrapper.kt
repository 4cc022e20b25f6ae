/*
 * Pairs a series' details with its episodes grouped by season number.
 */
package com.zalvetor.app.data.remote.dto.response.seriesDetails

import app.renleza.app.data.remote.dto.response.seriesDetails.EpisodeResponse

import com.google.gson.annotations.SerializedName

/**
 * Gson parses each JSON key under "seasons" into an Int map key.
 */
data class SeriesDetailsRemoteWrapper(
    @SerializedName("seasons")
    val seasons: Map<Int, List<EpisodeResponse>>,
    @SerializedName("series")
    val details: SeriesDetailRemoteDto
)
