/*
 * Holds actor details; every field is nullable and has no JSON-name annotation.
 */
package app.renleza.app.data.remote.dto.response.seriesDetails

data class Actor(

    val asCharacter: String?,

    val id: String?,

    val image: String?,

    val name: String?


)
