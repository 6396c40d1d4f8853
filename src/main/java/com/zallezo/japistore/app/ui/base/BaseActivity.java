/*
 * Adds a connection-change snackbar and two helpers that start another activity with optional
 * extras. The last reported connection state is a static field, so every subclass instance shares
 * it. A snackbar appears only when a new report differs from that state.
 */
package com.zallezo.japistore.app.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zallezo.japistore.R;
import com.google.android.material.snackbar.Snackbar;

@SuppressLint("Registered")
public class BaseActivity extends AnimatedActivity {
    /**
     * Starts as true, so a first report of being connected shows nothing, while a first report of
     * no connection shows the red snackbar.
     */
    private static boolean lastConnectionState = true;

    protected Toolbar toolbar;

    public void showConnectionSnackbar(boolean isConnected, Context ctx, View parent) {
        // Solo mostrar si el estado cambió (upState: 0 -> 1  downState: 1 -> 0)
        if (isConnected == lastConnectionState)
            return;

        String message = ctx.getString(isConnected ? R.string.message_conexion_internet : R.string.message_no_conexion_internet);

        Snackbar snackbar = Snackbar.make(parent, message, Snackbar.LENGTH_LONG);

        View snackbar_parent = snackbar.getView();
        TextView snackbar_text = snackbar_parent.findViewById(R.id.snackbar_text);

        snackbar_text.setTextColor(this.getResources().getColor(R.color.colorWhite));
        snackbar_parent.setBackgroundColor(ContextCompat.getColor(this, isConnected ? R.color.colorGreen1 : R.color.colorRed2));

        snackbar.show();

        // Guardar último estado
        lastConnectionState = isConnected;
    }

    protected void navigateTo(Class<?> type, Bundle args, boolean winFinish) {
        Intent intent = new Intent(BaseActivity.this, type);

        if (args != null)
            intent.putExtras(args);

        startActivity(intent);

        // This activity finishes unless winFinish is true, so passing false replaces the current
        // screen with the new one.
        if (!winFinish) finish();
    }

    protected void navigateToNewTask(Class<?> type, Bundle args, boolean winAnimation) {
        Intent intent = new Intent(BaseActivity.this, type);

        // Clearing the task and starting a new one leaves the started activity alone on the back
        // stack. This activity still finishes unless winAnimation is true.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        if (args != null)
            intent.putExtras(args);

        startActivity(intent);

        if (!winAnimation) finish();
    }
}
