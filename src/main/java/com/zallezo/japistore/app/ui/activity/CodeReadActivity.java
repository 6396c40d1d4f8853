/*
 * A settings screen with three switches for which product code kinds to use when reading codes,
 * loaded from and saved back to the stored user session. initViews copies the session's flags into
 * the switches; the save button copies the switch states back and persists the session.
 */
package com.zallezo.japistore.app.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;

public class CodeReadActivity extends AppCompatActivity {

    @BindView(R.id.switch1)
    SwitchCompat mSwCodeMain;

    @BindView(R.id.switch2)
    SwitchCompat mSwCodeAlternative;

    @BindView(R.id.switch3)
    SwitchCompat mSwCodeBar;
    /**
     * Null when no session is stored. The switches then keep their layout defaults and saving
     * stores nothing.
     */
    private UserSession session;

    private void initViews() {
        // Must run after ButterKnife.bind, since it sets the bound switches.
        session = AppPreferences.getUserSession(this);
        if (session != null) {
            mSwCodeMain.setChecked(session.isCodeMain());
            mSwCodeBar.setChecked(session.isCodeBar());
            mSwCodeAlternative.setChecked(session.isCodeAlternative());
        }
    }

    @OnClick(R.id.viewBack)
    public void onBackActivity() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_read);
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick(R.id.m_btn_save_config)
    public void saveConfigCodeRead() {
        // The confirmation toast below appears whether or not a session was actually saved.
        if (session != null) {
            session.setCodeMain(mSwCodeMain.isChecked());
            session.setCodeAlternative(mSwCodeAlternative.isChecked());
            session.setCodeBar(mSwCodeBar.isChecked());
            AppPreferences.saveUserSession(this, session);
        }
        Toast.makeText(this, "Guardado", Toast.LENGTH_SHORT).show();
    }
}
