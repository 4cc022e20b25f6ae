/*
 * Converts between series rows and Series. Writing needs the caller's favorite flag and order,
 * because the stored row keeps more than Series does.
 */
package app.renleza.app.data.local.dto

import app.renleza.app.common.getNormalizedName
import app.renleza.app.domain.entities.media.series.Series

/**
 * isLocked, order and normalizedName are dropped here.
 */
fun SeriesLocalDto.toSeries(): Series {
    return Series(
        id = id,
        categoryId = categoryId,
        cover = cover,
        num = num,
        title = title,
        isFavorite = isFavorite,
    )
}

/**
 * isLocked is always written as false, isFavorite comes from the parameter rather than the Series,
 * and normalizedName is derived from title.
 */
fun Series.toSeriesLocalDto(isFavorite: Boolean, order: Int): SeriesLocalDto {
    return SeriesLocalDto(
        id = id,
        categoryId = categoryId,
        cover = cover,
        num = num,
        title = title,
        isLocked = false,
        isFavorite = isFavorite,
        order = order,
        normalizedName = title.getNormalizedName()
    )
}
