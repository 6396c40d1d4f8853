/*
 * Shows a title and a message as a screen of their own: newInstance stores both texts in the
 * arguments bundle, onCreateView reads them back into the two text views, and the button pops this
 * screen off the back stack.
 */
package app.pos.core.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pos.Utils;
import app.pos.core.R;
import pe.telteza.visanet.view.BaseFragment;

/**
 * A title and a message over the current screen; the button closes it.
 */
public class MessageDialog extends BaseFragment {

    public static MessageDialog newInstance(String title, String message) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        // These keys must match the ones onCreateView reads; arguments, unlike plain fields, are
        // restored when Android recreates the fragment, so the texts survive that.
        args.putString("param_title", title);
        args.putString("param_message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        bindViews(view);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString("param_title"));
        ((TextView) view.findViewById(R.id.tv_message)).setText(getArguments().getString("param_message"));
        view.findViewById(R.id.btn_action).setOnClickListener(v -> Utils.popFragment(getBaseActivity()));
        return view;
    }
}
