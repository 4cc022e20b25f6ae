/*
 * Converts a remote series DTO to a domain Series; arguments are positional, ending with false.
 */
package app.renleza.app.data.remote.dto.response.seriesStreams

import app.renleza.app.domain.entities.media.series.Series

fun SeriesRemoteDto.toSeries(): Series {
    return Series(
        id,
        categoryId,
        cover,
        num,
        title,
        false
    )
}
