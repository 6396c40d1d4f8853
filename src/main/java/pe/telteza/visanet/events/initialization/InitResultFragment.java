/*
 * Final screen of the initialization flow, showing success or failure from a boolean passed in the
 * fragment arguments. On success it also starts a device info task, and its InitCallback stores
 * terminal info in the session. The action button's ResultClickListener reads success when clicked
 * to finish the host activity with the matching result.
 */
package pe.telteza.visanet.events.initialization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.pos.core.R;
import app.pos.AppSession;
import app.pos.DeviceInfo;
import app.pos.ServiceGateway;
import app.util.DebouncedClickListener;
import pe.telteza.visanet.view.BaseFragment;

public class InitResultFragment extends BaseFragment<InitializationActivity> {

    /**
     * Stays false when no arguments are set, so the failure screen is shown.
     */
    boolean success;
    TextView descriptionText;
    TextView titleText;
    TextView actionButton;
    ImageView statusImage;

    DebouncedClickListener actionListener = new ResultClickListener(InitResultFragment.this);

    /**
     * Must run after onCreateView has looked up the views, since both branches write to them.
     */
    private void showStatus() {

        if (success) {
            DeviceInfo deviceInfo = AppSession.getInstance().getCredentials();
            showLoading(getBaseActivity().getString(R.string.message_loading));
            // The request starts before the texts are set, so the success labels appear while
            // loading is shown.
            ServiceGateway.startDeviceInfoTask(deviceInfo, new InitCallback(InitResultFragment.this));

            titleText.setText("INICIALIZADO");
            descriptionText.setText("Ud. está listo para empezar a recibir pagos");
            actionButton.setText("Ingresar");
            statusImage.setImageResource(R.drawable.ic_status_ok);

        } else {
            titleText.setText("NO INICIALIZADO");
            descriptionText.setText("Error, no se pudo inicializar");
            actionButton.setText("Terminar");
            statusImage.setImageResource(R.drawable.ic_status_error);
        }

    }

    /**
     * putBoolean takes a primitive, so passing a null Boolean throws NullPointerException on
     * unboxing.
     */
    public static InitResultFragment newInstance(Boolean success) {
        InitResultFragment fragment = new InitResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("param_result", success);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            success = getArguments().getBoolean("param_result");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_init_result, container, false);
        bindViews(view);
        // The same button view gets the listener and is then kept as actionButton so its label can
        // be set.
        view.findViewById(R.id.button_submit).setOnClickListener(actionListener);
        actionButton = (TextView) view.findViewById(R.id.button_submit);
        titleText = (TextView) view.findViewById(R.id.text_title);
        // The description text uses the text_empty id from this layout.
        descriptionText = (TextView) view.findViewById(R.id.text_empty);
        statusImage = (ImageView) view.findViewById(R.id.image_status);

        showStatus();
        return view;
    }
}
