/*
 * A stateless pass-through to ErrorRepository, where each method hands its argument unchanged to
 * the matching repository call.
 */
package app.renleza.app.domain.useCase

import app.renleza.app.domain.entities.StreamError
import app.renleza.app.domain.repository.ErrorRepository
import org.koin.core.annotation.Factory

/**
 * Koin's Factory annotation creates a new instance for each injection.
 */
@Factory
class ErrorsUseCase(private val errorRepository: ErrorRepository) {

    /**
     * Change the error url
     */
    fun changeErrorUrl(url: String) {
        errorRepository.setErrorUrl(url)
    }

    /**
     * Add new error
     */
    fun addError(error: StreamError) {
        errorRepository.addError(error)
    }


    fun setIsErrorActive(errorActive: Boolean) {
        errorRepository.setErrorActive(errorActive)
    }
}
