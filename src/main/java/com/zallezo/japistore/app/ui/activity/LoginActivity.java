/*
 * Runs the login screen as the view side of a presenter, which drives it through the callbacks
 * below. onCreate only creates and starts the presenter. The login layout is set, bound and wired
 * in hideLoading, so every method that touches a bound view needs that call first. Pressing Enter
 * hides the keyboard and hands off to LoginPermissions. The presenter reports field errors, a
 * terminal list, download steps or success back through this class. Picking a terminal from the
 * list goes to the presenter, closing the list any other way cancels, and setSelectorEnabled opens
 * the dialog that shows download steps.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.contract.CountdownView;
import com.zallezo.japistore.app.contract.TerminalSelectorView;
import com.zallezo.japistore.app.ui.adapter.TerminalSelectorAdapter;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.util.KeyboardVisibilityMonitor;
import com.zallezo.japistore.data.rest.entity.response.AuthenticateError;
import com.zallezo.japistore.presenter.LoginPresenterImpl;

import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class LoginActivity extends BaseActivity implements TerminalSelectorView {
    @BindView(R.id.butEnter)
    Button butEnter;
    @BindView(R.id.etePassword)
    EditText etePassword;
    @BindView(R.id.eteUser)
    EditText eteUser;
    @BindView(R.id.rlayLoading)
    View rlayLoading;
    @BindView(R.id.rLoadData)
    View rLoadData;
    @BindView(R.id.contentView)
    ConstraintLayout contentView;
    @BindView(R.id.claForm)
    View claForm;
    @BindView(R.id.iconContainer)
    View iconContainer;
    @BindView(R.id.iviLogoHorizontal)
    View iviLogoHorizontal;
    @BindView(R.id.tviVersionApp)
    TextView tviVersionApp;
    @BindView(R.id.rlaInformation)
    View rlaInformation;
    @BindView(R.id.tviInformation)
    View tviInformation;

    /**
     * Created in initViews only on phones (isTablet false), so it stays null on tablets and
     * onDestroy checks for that.
     */
    private KeyboardVisibilityMonitor keyboardWatcher;
    private InputMethodManager inputMethodManager;
    /**
     * Created in onCreate with this activity as its view; user actions and terminal choices are
     * forwarded to it.
     */
    private CountdownView presenter;

    /**
     * Non-null only while a download progress dialog is open; set by setSelectorEnabled and
     * cleared there or in onDestroy.
     */
    private DownloadDialog downloadDialog = null;
    /**
     * Mirrors the form's enabled state from setFormEnabled; while false the back key is ignored.
     */
    private boolean inputEnabled = true;

    /**
     * Wraps the download progress dialog and its three label and check pairs; building one shows
     * the dialog at once.
     */
    static class DownloadDialog {
        @BindView(R.id.check_download_company)
        ImageView checkDownloadCompany;
        @BindView(R.id.check_download_customers)
        ImageView checkDownloadCustomers;
        @BindView(R.id.check_download_products)
        ImageView checkDownloadProducts;
        @BindView(R.id.text_download_company)
        TextView textDownloadCompany;
        @BindView(R.id.text_download_customers)
        TextView textDownloadCustomers;
        @BindView(R.id.text_download_products)
        TextView textDownloadProducts;

        final Dialog dialog;

        DownloadDialog(Context context) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = View.inflate(context, R.layout.alert_progress_login, null);
            // Binds the fields from the inflated layout so updateStep can use them.
            ButterKnife.bind(this, view);
            dialog.setContentView(view);
            // Not cancelable, so back and touches outside do not close it; only dismiss does.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Starts from the window's current attributes so only the size changes: full
                // screen width, and height fitting the content.
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
            dialog.show();
        }

        /**
         * Even steps darken a label and odd steps fill the matching check circle, in the order
         * company (0, 1), products (2, 3), customers (4, 5). For example, step 3 marks products as
         * done. Any other value changes nothing.
         */
        void updateStep(int i) {
            switch (i) {
                case 0:
                    textDownloadCompany.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.colorBlackLogin));
                    break;
                case 1:
                    checkDownloadCompany.setBackgroundResource(R.drawable.shape_circle_blue_check);
                    break;

                case 2:
                    textDownloadProducts.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.colorBlackLogin));
                    break;
                case 3:
                    checkDownloadProducts.setBackgroundResource(R.drawable.shape_circle_blue_check);
                    break;

                case 4:
                    textDownloadCustomers.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.colorBlackLogin));
                    break;
                case 5:
                    checkDownloadCustomers.setBackgroundResource(R.drawable.shape_circle_blue_check);
                    break;
            }
        }

        void dismiss() {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No layout is set here; bound views exist only after hideLoading runs.
        presenter = new LoginPresenterImpl(this, getApplicationContext());
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter, stops keyboard monitoring and closes any open download dialog so
        // no dialog window outlives the activity.
        presenter.reset();

        if (keyboardWatcher != null) {
            keyboardWatcher.unregister();
        }

        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }

    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        // Runs from hideLoading after binding, since every field used here must already be bound.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        // The layout shifts with the keyboard only on phones; each visibility change calls
        // applyLoginLayout, observed with this activity as owner.
        if (!isTablet) {
            keyboardWatcher = new KeyboardVisibilityMonitor(contentView);
            keyboardWatcher.getVisibility().observe(this, this::applyLoginLayout);
        }

        tviVersionApp.setText("v3.2.12");

        // Removes the button's text transformation, such as the default all-caps, so the label
        // shows as written.
        butEnter.setTransformationMethod(null);
        butEnter.setOnClickListener(this::onEnterClicked);

        rlaInformation.setOnClickListener(this::onInformationClicked);
    }

    private void onEnterClicked(View view) {
        // Ocultando el teclado virtual
        View view1 = getCurrentFocus();
        if (view1 != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    view1.getWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN
            );
        }

        // Only hands off to LoginPermissions with this activity; nothing is sent to the presenter
        // here.
        LoginPermissions.requestPhoneStatePermission(this);
    }

    private void onInformationClicked(View view) {
        Intent intent = new Intent(this, InformationActivity.class);
        intent.putExtra("INFO_FLOW", 1);
        startActivity(intent);
    }

    /**
     * Commits the chosen terminal after the user accepts the warning. The dismiss listener is
     * removed first so that closing the list does not also trigger presenter.cancel.
     */
    private void confirmTerminal(TerminalSelectorAdapter.Item item, Dialog dialog, DialogInterface dialogInterface, int i) {
        presenter.setProgress(item.getId());
        dialog.setOnDismissListener(null);
        dialog.dismiss();
    }

    /**
     * Runs when the terminal list closes without a choice (cancel button, back or touch outside)
     * and tells the presenter to cancel.
     */
    private void onTerminalDialogDismissed(DialogInterface dialogInterface) {
        presenter.cancel();
    }

    private void selectTerminal(
            Dialog dialog,
            TerminalSelectorAdapter.Item item
    ){
        // A forced terminal needs confirmation; answering No leaves the list open so that another
        // terminal can be chosen.
        if(item.isForced()){
            new AlertDialog.Builder(this)
                    .setTitle("Advertencia")
                    .setMessage(
                            "Esta terminal esta siendo usada actualmente por un usuario Web, "+
                                    "si se ingresa con esta terminal el usuario Web seria "+
                                    "expulsado. ¿Desea ingresar de todas maneras?")
                    .setPositiveButton("Si", (dialogInterface, i) -> {
                        confirmTerminal(item, dialog, dialogInterface, i);
                    })
                    .setNegativeButton("No", null)
                    .show();
        }
        else {
            // Same steps as confirmTerminal, done at once for a terminal that is not forced.
            presenter.setProgress(item.getId());
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    /**
     * With the keyboard up, the guideline moves to 5% of the layout and the icon block gives way
     * to the horizontal logo, leaving room for the form. When the keyboard hides, the guideline
     * returns to 50% and the icon comes back. The transition starts before the change so that
     * applyTo animates it.
     */
    private void applyLoginLayout(boolean keyboardVisible) {
        ConstraintSet constraintSet;
        if (keyboardVisible) {
            TransitionManager.beginDelayedTransition(contentView);
            constraintSet = new ConstraintSet();
            constraintSet.clone(contentView);
            constraintSet.setGuidelinePercent(R.id.guideline, 0.05F);
            constraintSet.setVisibility(R.id.iconContainer, ConstraintSet.GONE);
            iviLogoHorizontal.setVisibility(View.VISIBLE);
        } else {
            TransitionManager.beginDelayedTransition(contentView);
            constraintSet = new ConstraintSet();
            constraintSet.clone(contentView);
            constraintSet.setGuidelinePercent(R.id.guideline, 0.5F);
            constraintSet.setVisibility(R.id.iconContainer, ConstraintSet.VISIBLE);
            iviLogoHorizontal.setVisibility(View.GONE);
        }
        constraintSet.applyTo(contentView);
    }

    @Override
    public void hideLoading() {
        // Sets the login layout, then binds and wires it; the order matters because binding looks
        // the views up in the content just set.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void showTerminals(List<TerminalSelectorAdapter.Item> terminals) {
        // A new list dialog is built on each call; both selecting an item and pressing cancel
        // close it through dismiss, but selecting removes the cancel listener first.
        Dialog terminalSelector = new Dialog(this);
        terminalSelector.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View content = View.inflate(this, R.layout.alert_selection_terminal, null);
        TextView cancelButton = content.findViewById(R.id.cancel_button);
        RecyclerView terminalRecycler = content.findViewById(R.id.terminal_recyclers);

        // Each tap on a terminal calls selectTerminal with this dialog so it can close it.
        TerminalSelectorAdapter adapter = new TerminalSelectorAdapter(
                item -> selectTerminal(terminalSelector, item)
        );

        terminalRecycler.setAdapter(adapter);
        adapter.submitList(terminals);

        cancelButton.setOnClickListener(v -> terminalSelector.dismiss());
        terminalSelector.setContentView(content);

        Window window = terminalSelector.getWindow();

        // Set before show so that every dismissal without a selection reaches presenter.cancel.
        terminalSelector.setOnDismissListener(this::onTerminalDialogDismissed);

        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        terminalSelector.show();
    }

    @Override
    public void showWarning(int msg) {
        // msg is a string resource id; the error appears on the user field, while showInfo uses
        // the password field.
        eteUser.setError(getString(msg));
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public void login() {
        // Sends the current user and password text to the presenter's showStatus; this requires
        // the form to be bound.
        presenter.showStatus(
                eteUser.getText().toString(),
                etePassword.getText().toString()
        );
    }

    /**
     * Enables or disables the button and both fields together, and records the state so that
     * onBackPressed follows it.
     */
    public void setFormEnabled(boolean b) {
        butEnter.setEnabled(b);
        etePassword.setEnabled(b);
        eteUser.setEnabled(b);
        inputEnabled = b;
    }

    @Override
    public void onLoginRequired() {
        // Stores FIRST_LOAD as false in the private DEFAULT preferences; apply writes in the
        // background, and then the dashboard opens.
        SharedPreferences.Editor editor =
                getSharedPreferences("DEFAULT", Context.MODE_PRIVATE).edit();

        editor.putBoolean("FIRST_LOAD", false).apply();
        navigateTo(DashboardActivity.class, null, false);
    }

    /**
     * The presenter calls this when the user has no terminal to choose from.
     */
    @Override
    public void clearSelection() {
        new AlertDialog.Builder(this)
                .setMessage("No hay terminales disponibles para este usuario")
                .setNegativeButton(
                        "Entendido",
                        (dialogInterface, i) -> dialogInterface.dismiss()
                ).show();
    }

    /**
     * The presenter reports here the step (0 to 5) the download after the terminal choice is at.
     */
    @Override
    public void selectTerminal(int step) {
        // Steps that arrive while no download dialog is open are dropped.
        if (downloadDialog != null)
            downloadDialog.updateStep(step);

    }

    @Override
    public void showInfo(int msg) {
        etePassword.setError(getString(msg));
    }

    @Override
    public void showAuthenticationError(AuthenticateError error) {
        AlertDialog.Builder builder;

        // With error details, the message names the other device's model and brand in upper case;
        // a null error gives a generic message.
        if (error != null) {
            String message = String.format(
                    "Este usuario esta siendo usado actualmente en el disposito %s de la marca %s. Es necesario cerrar la sesión en este dispositivo para poder acceder a este.",
                    error.getInfoData().getInfoDevice().getModel().toUpperCase(),
                    error.getInfoData().getInfoDevice().getBrand().toUpperCase()
            );

            builder = new AlertDialog.Builder(this)
                    .setMessage(message);

        } else
            builder = new AlertDialog.Builder(this)
                    .setMessage("Este usuario esta siendo usado actualmente en otro dispositivo. Es necesario cerrar la sesión en el otro dispositivo para poder acceder a este.");

        // Either message gets one button that only closes the alert.
        builder.setNegativeButton("Entendido", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        }).show();
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // The loading overlay and the form switch in opposite directions, so input, including
        // back, is blocked exactly while loading is shown.
        rlayLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
        setFormEnabled(!visible);
    }

    @Override
    public void showTerminalName(String name) {
        Toast.makeText(this, name, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the screen while the form is enabled.
        if (inputEnabled)
            super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the request code and results to LoginPermissions so it can route the outcome to
        // this activity.
        LoginPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void showPhonePermissionRationale(PermissionRequest request) {
        // The negative button cancels the pending permission request and the positive one lets it
        // proceed.
        new AlertDialog.Builder(this)
                .setTitle("Advertencia")
                .setMessage("Se requiere tener acceso a la informacion del telefóno para registrar el dispositivo en el administrador de JAPISALE")
                .setNegativeButton("Denegar", (dialog, which) -> request.cancel())
                .setPositiveButton("Permitir", (dialog, which) -> request.proceed())
                .show();
    }

    public void showPermissionDenied() {
        Toast.makeText(this, "No se puede acceder a JAPISALE sin dar este permiso", Toast.LENGTH_SHORT).show();
    }

    public void showPermissionDeniedNotice() {
        // Shows the same short toast text as showPermissionDenied.
        Toast.makeText(this, "No se puede acceder a JAPISALE sin dar este permiso", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setSelectorEnabled(boolean b) {
        // true opens a new download progress dialog, which its constructor shows at once; false
        // closes and forgets any open one, and does nothing when none is open.
        if(b)
            downloadDialog = new DownloadDialog(this);
        else if(downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }

    }
}
