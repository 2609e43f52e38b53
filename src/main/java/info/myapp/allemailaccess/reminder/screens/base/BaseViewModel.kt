/*
 * Gives view models one helper that starts work tied to the view model's life, and routes uncaught
 * failures to a handler that each subclass must supply.
 */
package info.myapp.allemailaccess.reminder.screens.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    /**
     * Receives exceptions the launched coroutines do not catch. Cancellation when the scope is
     * cleared does not reach it.
     */
    abstract val coroutineExceptionHandler: CoroutineExceptionHandler

    /**
     * Runs the block in viewModelScope, on the main thread, under [coroutineExceptionHandler].
     */
    protected fun launchCoroutine(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(coroutineExceptionHandler, block = block)
}
