/*
 * Binds a fixed list of providers to single-TextView rows and keeps one selection, which the row's
 * activated state shows. A click replaces the selection and rebinds every row.
 */
package info.myapp.allemailaccess.reminder.screens.select_email

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.model.EmailProvider

/**
 * Shows each provider's name; a tap makes that provider the selected one and marks its row.
 */
class SelectEmailAdapter(private val emailProviders: List<EmailProvider>) : RecyclerView.Adapter<SelectEmailAdapter.ViewHolder>() {

    /**
     * Stays null until the first tap. EmailProvider is a data class, so == compares names, and two
     * providers with the same name would both show as activated.
     */
    var selectedEmailProvider: EmailProvider? = null

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_email_provider, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val emailProvider = emailProviders[position]
        holder.name.text = emailProvider.name
        holder.name.isActivated = emailProvider == selectedEmailProvider
        holder.name.setOnClickListener {
            selectedEmailProvider = emailProvider
            // Rebinding all rows is what clears the previous row's activated state.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = emailProviders.size
}
