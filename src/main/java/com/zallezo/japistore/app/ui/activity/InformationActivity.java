/*
 * Shows the app's installed version and, when a session is available, the signed-in user's name,
 * company, warehouse and terminal. The version comes from the package manager; the session block
 * is hidden when INFO_FLOW is 1 or when no session is stored.
 */
package com.zallezo.japistore.app.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;

/**
 * App information: name and installed version. Opened from the dashboard it also shows who is
 * signed in and where; opened from the login screen (extra INFO_FLOW = 1) there is no session yet,
 * so only the app data is shown.
 */
public class InformationActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        findViewById(R.id.imgBackInformation).setOnClickListener(v -> onBackPressed());

        TextView textVersion = findViewById(R.id.textVersion);
        // If the lookup of the app's own package fails, the version line shows "-" and 0 instead,
        // so the screen still opens.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            textVersion.setText(getString(R.string.information_version, info.versionName, info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            textVersion.setText(getString(R.string.information_version, "-", 0));
        }

        View viewSession = findViewById(R.id.viewSessionInformation);
        // Any flow other than 1, including a missing extra (which defaults to 0), reads the stored
        // session; a null result hides the section just as flow 1 does.
        int flow = getIntent().getIntExtra("INFO_FLOW", 0);
        UserSession session = flow == 1 ? null : AppPreferences.getUserSession(this);
        if (session == null) {
            viewSession.setVisibility(View.GONE);
            return;
        }
        viewSession.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textUser)).setText(
                getString(R.string.information_user, session.getName(), session.getLastname()));
        ((TextView) findViewById(R.id.textCompany)).setText(session.getCompanyName());
        ((TextView) findViewById(R.id.textWarehouse)).setText(session.getWarWarehousesName());
        ((TextView) findViewById(R.id.textTerminal)).setText(session.getTerminalName());
    }
}
