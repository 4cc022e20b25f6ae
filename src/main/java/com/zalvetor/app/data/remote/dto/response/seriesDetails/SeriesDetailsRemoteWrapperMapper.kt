package com.zalvetor.app.data.remote.dto.response.seriesDetails

import app.renleza.app.common.round
import app.renleza.app.data.remote.dto.response.seriesDetails.toEpisode
import app.renleza.app.domain.entities.media.DurationAndProgress
import app.renleza.app.domain.entities.media.series.SeriesDetails
import app.renleza.app.domain.entities.media.shared.MediaSharedDetails

/**
 * Throws NullPointerException if id, categoryId, title, genre, year, plot, cast, director,
 * releaseDate or cover is null.
 */
fun SeriesDetailsRemoteWrapper.toSeriesDetails(): SeriesDetails {
    // Only rating and trailer may be absent. Rating becomes 0 when null or non-numeric, trailer
    // becomes empty, and country is always empty.
    val mediaDetails = MediaSharedDetails(
        id = this.details.id!!,
        categoryId = this.details.categoryId!!,
        title = this.details.title!!,
        rating = this.details.rating?.toDoubleOrNull()?.let { round(it, 2) }?.toFloat() ?: 0F,
        genre = this.details.genre!!.joinToString(","),
        year = this.details.year!!,
        trailer = this.details.trailer ?: "",
        country = "",
        description = this.details.plot!!,
        cast = this.details.cast!!,
        director = this.details.director!!,
        releaseDate = this.details.releaseDate!!,
        image = this.details.cover!!
    )
    val seasons = this.seasons.mapValues { values ->
        values.value.map {
            // Each episode gets its own id and two zero values.
            it.toEpisode(DurationAndProgress(it.streamId!!, 0L, 0L))
        }
    }
    return SeriesDetails(
        details = mediaDetails,
        seasons = seasons
    )
}
