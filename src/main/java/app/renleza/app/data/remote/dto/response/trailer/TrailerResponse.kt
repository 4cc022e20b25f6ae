/*
 * Data holder for a trailer response with one optional, nullable video field.
 */
package app.renleza.app.data.remote.dto.response.trailer

data class TrailerResponse(
    val video : String? = null,
)
