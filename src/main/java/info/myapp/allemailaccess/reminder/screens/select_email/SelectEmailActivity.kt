/*
 * The activity's whole content is one TextView. It stays empty until selected fills it from the
 * chosen_provider string with the picked provider's name.
 */
package info.myapp.allemailaccess.reminder.screens.select_email

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.model.EmailProvider

/**
 * Shows SelectEmailDialog and then the name of the provider it hands back.
 */
class SelectEmailActivity : FragmentActivity(), ISelectEmailCallback {

    private lateinit var chosen: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chosen = TextView(this)
        setContentView(chosen)
        // With saved state, the fragment manager restores the dialog under the same tag, so
        // showing it again would put a second copy on screen.
        if (savedInstanceState == null) SelectEmailDialog(this).show(supportFragmentManager, "select_email")
    }

    override fun selected(emailProvider: EmailProvider) {
        chosen.text = getString(R.string.chosen_provider, emailProvider.name)
    }
}
