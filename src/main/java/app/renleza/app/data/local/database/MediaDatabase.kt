/*
 * Declares the Room database over six entity tables and provides one DAO per table, with
 * implementations generated by Room. The converter class registered here applies to every entity
 * and DAO in this database, so Subtitle lists, including query parameters, are stored as JSON
 * text.
 */
package app.renleza.app.data.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import app.renleza.app.data.local.database.daos.CategoryDao
import app.renleza.app.data.local.database.daos.ChannelDao
import app.renleza.app.data.local.database.daos.EpisodeDao
import app.renleza.app.data.local.database.daos.LastUpdateDao
import app.renleza.app.data.local.database.daos.MovieDao
import app.renleza.app.data.local.database.daos.SeriesDao
import app.renleza.app.data.local.dto.CategoryLocalDto
import app.renleza.app.data.local.dto.ChannelLocalDto
import app.renleza.app.data.local.dto.EpisodeLocalDto
import app.renleza.app.data.local.dto.LastUpdateLocalDto
import app.renleza.app.data.local.dto.MoviesLocalDto
import app.renleza.app.data.local.dto.SeriesLocalDto

/**
 * Any change to an entity's columns needs a higher version; with exportSchema = false, Room writes
 * no schema file at build time.
 */
@Database(
    entities = [CategoryLocalDto::class, MoviesLocalDto::class, SeriesLocalDto::class, LastUpdateLocalDto::class,
        ChannelLocalDto::class, EpisodeLocalDto::class],
    version = 29,
    exportSchema = false,
)
@TypeConverters(CinemaPrimeTypeConvertors::class)
abstract class MediaDatabase: RoomDatabase() {

    abstract fun categoryDao(): CategoryDao

    abstract fun movieDao(): MovieDao

    abstract fun seriesDao(): SeriesDao

    abstract fun lastUpdate(): LastUpdateDao

    abstract fun channelDao(): ChannelDao

    abstract fun episodeDao(): EpisodeDao
}
