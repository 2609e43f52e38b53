package info.myapp.allemailaccess.model

/**
 * An email provider the user can choose; the list shows its name.
 */
data class EmailProvider(val name: String)
