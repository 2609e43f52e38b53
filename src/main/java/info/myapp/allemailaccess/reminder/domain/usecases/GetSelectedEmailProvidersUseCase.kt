/*
 * Reads the stored provider selection each time the returned flow is collected, and emits it once
 * as a list in stored order.
 */
package info.myapp.allemailaccess.reminder.domain.usecases

import android.content.SharedPreferences
import info.myapp.allemailaccess.data.EmailProviderList
import info.myapp.allemailaccess.model.EmailProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONArray

/**
 * The email providers the user has selected: a JSON array of {"name": ...} objects kept under
 * [KEY] in the app's SharedPreferences.
 */
class GetSelectedEmailProvidersUseCase(private val sharedPreferences: SharedPreferences) {

    /**
     * The flow is cold, so the preference is read on every collect rather than when invoke is
     * called.
     */
    operator fun invoke(params: Unit): Flow<EmailProviderList> = flow {
        val providers = EmailProviderList()
        // A missing key reads as an empty array and the flow emits an empty list. Malformed JSON,
        // or an entry without a string name, throws inside the flow and reaches the collector. For
        // example, [{"name":"Gmail"},{"name":"Outlook"}] gives Gmail, then Outlook.
        val array = JSONArray(sharedPreferences.getString(KEY, null) ?: "[]")
        for (i in 0 until array.length()) {
            providers.add(EmailProvider(array.getJSONObject(i).getString("name")))
        }
        emit(providers)
    }

    companion object {
        const val KEY = "PREF_SELECTED_EMAIL_PROVIDERS"
    }
}
