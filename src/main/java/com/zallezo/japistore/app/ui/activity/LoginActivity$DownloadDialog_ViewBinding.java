/*
 * Connects the six progress views of LoginActivity's download dialog to their fields, and later
 * disconnects them. The constructor looks up each view by id in the inflated dialog layout and
 * stores it in the matching field of the dialog holder. unbind sets those fields back to null. It
 * may run only once per instance, because the first call clears the stored target.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class LoginActivity$DownloadDialog_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; null once unbind has run.
     */
    private LoginActivity.DownloadDialog target;

    @UiThread
    public LoginActivity$DownloadDialog_ViewBinding(LoginActivity.DownloadDialog target, View source) {
        this.target = target;

        // Each lookup fails if the layout lacks the id or the view has another type; the quoted
        // text names the field in that failure message.
        target.checkDownloadCompany = Utils.findRequiredViewAsType(source, R.id.check_download_company, "field 'checkDownloadCompany'", ImageView.class);
        target.checkDownloadCustomers = Utils.findRequiredViewAsType(source, R.id.check_download_customers, "field 'checkDownloadCustomers'", ImageView.class);
        target.checkDownloadProducts = Utils.findRequiredViewAsType(source, R.id.check_download_products, "field 'checkDownloadProducts'", ImageView.class);
        target.textDownloadCompany = Utils.findRequiredViewAsType(source, R.id.text_download_company, "field 'textDownloadCompany'", TextView.class);
        target.textDownloadCustomers = Utils.findRequiredViewAsType(source, R.id.text_download_customers, "field 'textDownloadCustomers'", TextView.class);
        target.textDownloadProducts = Utils.findRequiredViewAsType(source, R.id.text_download_products, "field 'textDownloadProducts'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity.DownloadDialog target = this.target;
        // A second call finds the target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.checkDownloadCompany = null;
        target.checkDownloadCustomers = null;
        target.checkDownloadProducts = null;
        target.textDownloadCompany = null;
        target.textDownloadCustomers = null;
        target.textDownloadProducts = null;
    }
}
