/*
 * Screen that asks for a document number in one text field. Its action button is wired to a
 * DocumentSubmitListener, which validates the text and moves on to the receipt.
 */
package pe.telteza.visanet.events.authorization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.R;
import app.pos.Utils;
import app.util.DebouncedClickListener;
import pe.telteza.visanet.view.BaseFragment;

public class DocumentNumberFragment extends BaseFragment {

    EditText documentField;
    /**
     * Created together with the fragment, so the debounce timing lives as long as this instance.
     */
    DebouncedClickListener submitListener = new DocumentSubmitListener(this);

    public DocumentNumberFragment() {

    }

    public static DocumentNumberFragment newInstance() {
        return new DocumentNumberFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Acts on the host activity's window before the layout is inflated.
        Utils.resizeWindowHeight(getHostActivity());
        View view = inflater.inflate(R.layout.fragment_document, container, false);
        documentField = (EditText) view.findViewById(R.id.et_document);
        View btnOk = view.findViewById(R.id.btn_action);
        btnOk.setOnClickListener(submitListener);
        return view;
    }

}
