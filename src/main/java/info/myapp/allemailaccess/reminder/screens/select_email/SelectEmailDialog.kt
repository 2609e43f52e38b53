/*
 * Shows a list of email providers in a dialog and reports the chosen one. The view model starts
 * loading in onCreate, and the result is held in LiveData. onCreateView observes it and installs
 * an adapter once a non-empty list arrives. Select hands the adapter's current choice to the first
 * callback it can find and then closes. onResume sizes the window against the display.
 */
package info.myapp.allemailaccess.reminder.screens.select_email

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.databinding.DialogSelectEmailBinding
import info.myapp.allemailaccess.model.EmailProvider
import org.koin.android.ext.android.inject

/**
 * Lists email providers and, on Select, passes the chosen one to the callback before closing.
 * A dialog that the system rebuilds through the no-argument constructor hands it to its host.
 */
class SelectEmailDialog(private val selectEmailCallback: ISelectEmailCallback? = null) : DialogFragment() {

    /**
     * Resolved lazily from Koin on first access, which is the fetchData call in onCreate.
     */
    private val mViewModel: SelectEmailViewModel by inject()
    private lateinit var binding: DialogSelectEmailBinding
    /**
     * Stays null until a non-empty list arrives; until then Select only dismisses.
     */
    var adapter: SelectEmailAdapter? = null

    // ****************************************************************************************
    // Private Methods
    // ****************************************************************************************
    private fun changeDialogWidth() {
        // Any exception, such as requireActivity failing when detached, is swallowed and the
        // dialog keeps its default size.
        try {
            val displayMetrics = DisplayMetrics()
            val windowManager: WindowManager = requireActivity().windowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val dialog = dialog ?: return
            val window = dialog.window ?: return
            // For example, a 1080x2400 display gives a window of 864 by 1680 pixels.
            val width: Int = (displayMetrics.widthPixels * 0.8).toInt()
            val height: Int = (displayMetrics.heightPixels * 0.7).toInt()
            window.setLayout(width, height)
        } catch (e: Exception) {
            return
        }
    }

    // ****************************************************************************************
    // Overridden methods
    // ****************************************************************************************
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists; the LiveData keeps the result until the observer in
        // onCreateView attaches.
        mViewModel.fetchData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_select_email, container, false)
        binding.viewModel = mViewModel
        // Bound to the view lifecycle, so a recreated view gets the latest value replayed to its
        // new observer.
        mViewModel.emailProviderLive.observe(viewLifecycleOwner, Observer { emailProviderList ->
            if (!emailProviderList.isNullOrEmpty()) {
                // Each non-empty emission builds a fresh adapter, so any earlier selection is
                // lost; null or empty lists keep the previous adapter.
                adapter = SelectEmailAdapter(emailProviderList.map { it as EmailProvider })
                binding.recyclerView.adapter = adapter
            }
        })
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        binding.btnSelect.setOnClickListener {
            // The constructor callback wins, then the parent fragment, then the activity; if none
            // implements the interface the choice is dropped.
            adapter?.selectedEmailProvider?.let {
                (selectEmailCallback ?: parentFragment as? ISelectEmailCallback ?: activity as? ISelectEmailCallback)?.selected(it)
            }
            // Dismisses whether or not anything was selected or delivered.
            dismiss()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Sized here because the dialog window exists by the time the fragment resumes.
        changeDialogWidth()
    }
}
