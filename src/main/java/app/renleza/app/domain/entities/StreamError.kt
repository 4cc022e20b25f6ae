/*
 * Pairs an error message with the stream URL it concerns.
 */
package app.renleza.app.domain.entities

data class StreamError(val error: String, val streamUrl: String)
