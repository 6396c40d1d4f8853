package pe.telteza.visanet.events.authorization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.Layouts;
import app.ViewIds;
import app.pos.Utils;
import app.util.DebouncedClickListener;
import pe.telteza.visanet.view.BaseFragment;

/**
 * Screen for entering a document number; DocumentSubmitListener handles the submission.
 */
public class DocumentNumberFragment extends BaseFragment {

    EditText documentField;
    /**
     * The listener is created with the fragment, so its debounce time carries over when the view
     * is recreated.
     */
    DebouncedClickListener submitListener = new DocumentSubmitListener(this);

    public DocumentNumberFragment() {

    }

    public static DocumentNumberFragment newInstance() {
        return new DocumentNumberFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.resizeWindowHeight(getHostActivity());
        View view = inflater.inflate(Layouts.documentFragment, container, false);
        // The listener reads documentField, so it must be set before the button gets its listener.
        documentField = (EditText) view.findViewById(ViewIds.documentInput);
        View btnOk = view.findViewById(ViewIds.submitButton);
        btnOk.setOnClickListener(submitListener);
        return view;
    }

}
