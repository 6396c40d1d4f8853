/*
 * Connects the twelve login screen views to LoginActivity's fields and later releases them. The
 * constructor searches the given root view by id for each one. unbind may run once, and it nulls
 * the fields so the activity no longer holds the views.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null on unbind, which marks the bindings as
     * cleared.
     */
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Typed lookups also check the view's class; a missing id or a wrong type fails, with the
        // quoted field name in the message.
        target.butEnter = Utils.findRequiredViewAsType(source, R.id.butEnter, "field 'butEnter'", Button.class);
        target.etePassword = Utils.findRequiredViewAsType(source, R.id.etePassword, "field 'etePassword'", EditText.class);
        target.eteUser = Utils.findRequiredViewAsType(source, R.id.eteUser, "field 'eteUser'", EditText.class);
        // Plain lookups return the view as View, which matches the fields declared with that type.
        target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
        target.rLoadData = Utils.findRequiredView(source, R.id.rLoadData, "field 'rLoadData'");
        target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", ConstraintLayout.class);
        target.claForm = Utils.findRequiredView(source, R.id.claForm, "field 'claForm'");
        target.iconContainer = Utils.findRequiredView(source, R.id.iconContainer, "field 'iconContainer'");
        target.iviLogoHorizontal = Utils.findRequiredView(source, R.id.iviLogoHorizontal, "field 'iviLogoHorizontal'");
        target.tviVersionApp = Utils.findRequiredViewAsType(source, R.id.tviVersionApp, "field 'tviVersionApp'", TextView.class);
        target.rlaInformation = Utils.findRequiredView(source, R.id.rlaInformation, "field 'rlaInformation'");
        target.tviInformation = Utils.findRequiredView(source, R.id.tviInformation, "field 'tviInformation'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated call throws at the check above instead of
        // nulling them twice.
        this.target = null;

        target.butEnter = null;
        target.etePassword = null;
        target.eteUser = null;
        target.rlayLoading = null;
        target.rLoadData = null;
        target.contentView = null;
        target.claForm = null;
        target.iconContainer = null;
        target.iviLogoHorizontal = null;
        target.tviVersionApp = null;
        target.rlaInformation = null;
        target.tviInformation = null;
    }
}
