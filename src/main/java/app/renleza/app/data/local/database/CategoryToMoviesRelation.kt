package app.renleza.app.data.local.database

import androidx.room.Embedded
import androidx.room.Relation

import app.renleza.app.data.local.dto.CategoryLocalDto
import app.renleza.app.data.local.dto.MoviesLocalDto

/**
 * Room fills movies with every movie whose category_id equals this category's id.
 */
data class CategoryToMoviesRelation(
    @Embedded
    val category: CategoryLocalDto,
    @Relation(
        parentColumn = "id",
        entityColumn = "category_id",
    )
    val movies: List<MoviesLocalDto>
)
