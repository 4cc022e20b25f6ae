/*
 * Runs once when the process starts. It sets up the Cast framework's shared context and then
 * starts Koin, so that dependencies are registered before activities or view models resolve them.
 */
package app.renleza.app

import android.app.Application
import app.renleza.app.di.localModule
import app.renleza.app.di.remoteModule
import app.renleza.app.di.repositoriesModule
import app.renleza.app.di.viewModelModule
import com.google.android.gms.cast.framework.CastContext
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.ksp.generated.defaultModule

class CinemaPrimeApp : Application() {

    override fun onCreate() {
        super.onCreate()

        // Called only for its side effect of creating the shared context; the returned instance is
        // not kept.
        CastContext.getSharedInstance(this)

        GlobalContext.startKoin {
            // Lets Koin modules resolve this Application as their Android Context.
            androidContext(this@CinemaPrimeApp)
            modules(
                defaultModule(),
                viewModelModule,
                remoteModule,
                repositoriesModule,
                localModule,
            )
        }
    }
}
