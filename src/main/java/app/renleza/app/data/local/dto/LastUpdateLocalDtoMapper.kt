/*
 * Converts lastUpdates rows to LastUpdateEntity and back, copying the same eight fields each way,
 * and drops the stored type on read.
 */
package app.renleza.app.data.local.dto

import app.renleza.app.domain.entities.media.LastUpdateEntity

fun LastUpdateLocalDto.toLastUpdate(): LastUpdateEntity {
    return LastUpdateEntity(
        id = id,
        categoryId = categoryId,
        seriesId = seriesId,
        name = name,
        image = image,
        container = container,
        genre = genre,
        rating = rating,
    )
}

/**
 * type is left to its default, so an entity with seriesId 7 is stored as TVSHOW and one with a
 * null seriesId as VOD.
 */
fun LastUpdateEntity.toLastUpdateLocalDto(): LastUpdateLocalDto {
    return LastUpdateLocalDto(
        id = this.id,
        categoryId = this.categoryId,
        seriesId = this.seriesId,
        name = this.name,
        image = this.image,
        container = this.container,
        genre = this.genre,
        rating = this.rating,
    )
}
