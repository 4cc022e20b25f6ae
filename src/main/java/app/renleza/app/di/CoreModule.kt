/*
 * Registers Koin singletons for local storage: a preferences store and a Room database built from
 * an injected Context. Each DAO is then resolved from that one shared database instance.
 */
package app.renleza.app.di

import android.content.Context
import androidx.room.Room
import app.renleza.app.data.local.Preferences
import app.renleza.app.data.local.database.MediaDatabase
import org.koin.dsl.module

val localModule = module {

    // Local preferences Store
    single {
        Preferences(get<Context>())
    }

    //Local Database
    single {
        // On a schema version change with no migration supplied, fallbackToDestructiveMigration
        // drops and recreates the tables, so stored data is lost.
        Room.databaseBuilder(
            get<Context>(),
            MediaDatabase::class.java,
            "media-database"
        )
            .fallbackToDestructiveMigration()
            .build()
    }

    // Each DAO binding is lazily created from the single database, so no second database is
    // opened.
    single {
        get<MediaDatabase>().categoryDao()
    }

    single {
        get<MediaDatabase>().movieDao()
    }

    single {
        get<MediaDatabase>().seriesDao()
    }

    single {
        get<MediaDatabase>().lastUpdate()
    }

    single {
        get<MediaDatabase>().channelDao()
    }
    single {
        get<MediaDatabase>().episodeDao()
    }


}
