/*
 * Starts Koin when the application is created and declares what it can inject. There is one
 * SharedPreferences file and one helper over it, both shared by every caller. A use case and a
 * view model are made fresh on each request, and their constructor arguments come from the same
 * container.
 */
package info.myapp.allemailaccess

import android.app.Application
import android.content.Context
import info.myapp.allemailaccess.reminder.domain.usecases.GetSelectedEmailProvidersUseCase
import info.myapp.allemailaccess.reminder.screens.select_email.SelectEmailViewModel
import info.myapp.allemailaccess.reminder.sp.ISharedPreferenceHelper
import info.myapp.allemailaccess.reminder.sp.SharedPreferenceHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Each test under Robolectric makes a new Application, so an earlier one's Koin goes first.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }

    companion object {
        /** The app's SharedPreferences file. */
        const val PREFS = "allemailaccess"

        /**
         * single keeps one instance per Koin start, while factory builds a new one on every get.
         * Because get() resolves by type, the helper receives the PREFS SharedPreferences.
         */
        val appModule = module {
            // MODE_PRIVATE makes the file readable only by this app.
            single { androidContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE) }
            single<ISharedPreferenceHelper> { SharedPreferenceHelper(get()) }
            factory { GetSelectedEmailProvidersUseCase(get()) }
            factory { SelectEmailViewModel(get()) }
        }
    }
}
