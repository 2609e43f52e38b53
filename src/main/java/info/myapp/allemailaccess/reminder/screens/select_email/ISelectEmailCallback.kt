/*
 * Receives the provider picked in the select-email dialog. SelectEmailActivity implements it.
 */
package info.myapp.allemailaccess.reminder.screens.select_email

import info.myapp.allemailaccess.model.EmailProvider

interface ISelectEmailCallback {
    fun selected(emailProvider: EmailProvider)
}
