/*
 * Settings screen that shows how many printers are saved and opens the printer, scanner, ticket
 * and ticket-visibility setup screens from its buttons. The host activity must implement
 * SimpleCallback; onAttach captures it and openDrawer calls it when the menu view is tapped. The
 * printer count is read again in onResume, so it reflects changes made on the printers screen once
 * the user comes back.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.CodeReadActivity;
import com.zallezo.japistore.app.ui.activity.PrintersActivity;
import com.zallezo.japistore.app.ui.activity.SettingTicketActivity;
import com.zallezo.japistore.app.ui.activity.TicketsVisibilityActivity;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.local.AppPreferences;

import java.util.List;

public class SettingsFragment extends BaseFragment {

    /**
     * Host activity captured in onAttach and cleared in onDetach. openDrawer checks it for null,
     * so a menu tap after detach does nothing.
     */
    private SimpleCallback drawerListener;

    /**
     * Although the view id reads tviCountCar, this label shows the number of stored printers.
     */
    @BindView(R.id.tviCountCar)
    TextView tviCountPrinter;

    private void refreshPrinterCount(){

        // Reads the saved printer list from preferences on every call and shows its size, for
        // example "0" when none are stored.
        List<Printer> printerList =  AppPreferences.getPrinters(getContext());
        tviCountPrinter.setText(String.valueOf(printerList.size()));
    }

    public static SettingsFragment newInstance(){
        return new SettingsFragment();
    }

    @OnClick(R.id.btnSettingPrinter)
    void handleSettingPrinters(){

        openActivity(PrintersActivity.class, null, true);
    }

    @OnClick(R.id.btnSettingScanner)
    void handleSettingScanner(){
        openActivity(CodeReadActivity.class, null, true);
    }

    @OnClick(R.id.btnSettingTicket)
    void handleSettingTicket(){
        openActivity(SettingTicketActivity.class, null, true);
    }

    @OnClick(R.id.btnTicketConfig)
    void handleTicketsVisibilityScanner(){
        openActivity(TicketsVisibilityActivity.class, null, true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement SimpleCallback fails here at attach time with a
        // RuntimeException, not later at the menu tap.
        if (context instanceof SimpleCallback) {
            drawerListener = (SimpleCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        drawerListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here, rather than in onCreateView, updates the count each time the fragment
        // returns to the foreground.
        refreshPrinterCount();
    }

    @OnClick(R.id.viewMenu)
    public void openDrawer() {
        if (null != drawerListener) {
            drawerListener.onComplete();
        }
    }
}
