/*
 * Room converters that store a List of Subtitle as one JSON text column through Gson and decode it
 * back, using a TypeToken to keep the element type.
 */
package app.renleza.app.data.local.database

import androidx.room.TypeConverter

import app.renleza.app.domain.entities.media.shared.Subtitle

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CinemaPrimeTypeConvertors {

    @TypeConverter
    fun fromSubtitleListToJson(subtitles: List<Subtitle>): String {
        return Gson().toJson(subtitles)
    }

    @TypeConverter
    fun fromJSONToSubtitles(json: String): List<Subtitle> {
        return Gson().fromJson(json, object : TypeToken<List<Subtitle>>() {}.type)
    }
}
