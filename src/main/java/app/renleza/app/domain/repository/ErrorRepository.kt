package app.renleza.app.domain.repository

import app.renleza.app.domain.entities.StreamError

/**
 * Adding and reading errors don't suspend; only uploadErrors suspends.
 */
interface ErrorRepository {

    /**
     * Upload the collected errors
     */
    suspend fun uploadErrors()

    /**
     * Add new error
     */
    fun addError(streamError : StreamError)

    /**
     * Returns all errors
     */
    fun getErrors() : List<StreamError>

    fun setErrorActive(isActive: Boolean)
    fun isErrorActive() : Boolean
    fun setErrorUrl(url: String)
}
