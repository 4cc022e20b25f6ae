/*
 * Maps the network category response to the domain Category model.
 */
package app.renleza.app.data.remote.dto.response.categories

import app.renleza.app.domain.entities.media.Category

/**
 * Arguments are positional, so their order must match Category's parameter order.
 */
fun LockCategoriesResponse.toCategory() =
    Category(
        categoryId,
        categoryName,
        categoryOrder,
        isLocked,
        type
    )
