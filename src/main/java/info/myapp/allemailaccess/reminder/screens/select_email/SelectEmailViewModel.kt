/*
 * Loads email providers for the selection dialog and exposes them through LiveData. fetchData
 * starts a coroutine through the base class that collects the use case's flow, and each emission
 * replaces the current value. Failures reach the exception handler, which only logs them, so the
 * LiveData keeps its previous value.
 */
package info.myapp.allemailaccess.reminder.screens.select_email

import android.util.Log
import androidx.lifecycle.MutableLiveData
import info.myapp.allemailaccess.data.EmailProviderList
import info.myapp.allemailaccess.reminder.domain.usecases.GetSelectedEmailProvidersUseCase
import info.myapp.allemailaccess.reminder.screens.base.BaseViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.collect

class SelectEmailViewModel(private val getSelectedEmailProvidersUseCase: GetSelectedEmailProvidersUseCase) : BaseViewModel() {

    val TAG: String? = SelectEmailViewModel::class.simpleName
    val emailProviderLive = MutableLiveData<EmailProviderList>()

    override val coroutineExceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.e(TAG, exception.message, exception)
    }

    // ****************************************************************************************
    // Public methods
    // ****************************************************************************************
    fun fetchData() {
        launchCoroutine {
            // Setting value directly rather than posting requires this collection to run on the
            // main thread.
            getSelectedEmailProvidersUseCase(Unit).collect {
                emailProviderLive.value = it
            }
        }
    }
}
