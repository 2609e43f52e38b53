/*
 * Holds the select-email dialog's list, close icon and select button, each looked up by id once in
 * the constructor, together with the view model the layout is bound to.
 */
package info.myapp.allemailaccess.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import info.myapp.allemailaccess.R;
import info.myapp.allemailaccess.reminder.screens.select_email.SelectEmailViewModel;

/**
 * The binding that data binding generates for layout/dialog_select_email.xml.
 */
public class DialogSelectEmailBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final ImageView ivClose;
    public final Button btnSelect;
    private SelectEmailViewModel viewModel;

    /**
     * findViewById returns null when the root has no view with that id, so each field is only as
     * complete as the layout that was inflated.
     */
    public DialogSelectEmailBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recyclerView);
        ivClose = root.findViewById(R.id.ivClose);
        btnSelect = root.findViewById(R.id.btnSelect);
    }

    public SelectEmailViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Only stores the reference. No bound view is updated here.
     */
    public void setViewModel(SelectEmailViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
