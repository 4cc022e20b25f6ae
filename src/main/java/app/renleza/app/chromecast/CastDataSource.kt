/*
 * Exposes the cast connection state as an observable StateFlow of Int values.
 */
package app.renleza.app.chromecast

import kotlinx.coroutines.flow.StateFlow

interface CastDataSource{
    val castState: StateFlow<Int>
}
