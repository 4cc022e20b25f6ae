/*
 * Converts between the stored category row and the domain Category, copying all five fields
 * unchanged in both directions.
 */
package app.renleza.app.data.local.dto

import app.renleza.app.domain.entities.media.Category

fun CategoryLocalDto.toCategory(): Category {
    return Category(
        id = id,
        name = name,
        order = order,
        isLocked = isLocked,
        type = type
    )
}

fun Category.toCategoryLocalDto(): CategoryLocalDto {
    return CategoryLocalDto(
        id = id,
        name = name,
        order = order,
        isLocked = isLocked,
        type = type
    )
}
