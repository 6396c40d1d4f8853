package com.zallezo.japistore.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.LabelEntity;
import com.zallezo.japistore.data.local.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ticket format: for each document type, which header and totals lines the printed ticket holds.
 * The choice is saved with AppPreferences.saveTickets, keyed by the document code, and read back by
 * ReceiptFormatter.buildHeader/buildTotalsMap. A type with no saved choice prints the full header.
 */
public class SettingTicketActivity extends BaseActivity {

    /** Document codes, in the order of R.array.ticket_document_types. */
    private static final String[] TYPES = {"BOL", "FAC", "NTV", "COT"};

    /** Label keys ReceiptFormatter looks for, in the order of R.array.ticket_label_names. */
    private static final String[] KEYS = {"companyName", "warehouseName", "address", "phone",
            "sunatAuthorization", "codePrinter", "RUC", "shop", "date", "tikMaq", "rucCustomer",
            "nameCustomer", "addressCustomer", "subtotal", "taxes", "ICBper", "tip", "total",
            "payment", "change", "discount"};

    private final AppPreferences preferences = new AppPreferences();
    private final List<CheckBox> checkBoxes = new ArrayList<>();
    private Map<String, List<LabelEntity>> labelsByType;
    private String ticketType = TYPES[0];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_ticket);
        findViewById(R.id.imgBackActivity).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnSaveTicket).setOnClickListener(v -> saveTicket());
        findViewById(R.id.btnPreviewTicket).setOnClickListener(v -> previewTicket());

        labelsByType = preferences.getTickets(this);
        if (labelsByType == null) labelsByType = new HashMap<>();

        LinearLayout container = findViewById(R.id.llaTicketLabels);
        String[] names = getResources().getStringArray(R.array.ticket_label_names);
        for (String name : names) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(name);
            container.addView(checkBox);
            checkBoxes.add(checkBox);
        }

        Spinner spinnerType = findViewById(R.id.spinnerTicketType);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.ticket_document_types, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(adapter);
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ticketType = TYPES[position];
                showLabels();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        showLabels();
    }

    /**
     * Ticks the saved labels of the current type; a type never saved shows every line ticked,
     * as it prints the full header.
     */
    private void showLabels() {
        List<LabelEntity> labels = labelsByType.get(ticketType);
        for (int i = 0; i < KEYS.length; i++) {
            checkBoxes.get(i).setChecked(labels == null || hasKey(labels, KEYS[i]));
        }
    }

    private static boolean hasKey(List<LabelEntity> labels, String key) {
        for (LabelEntity label : labels) {
            if (key.equals(label.getKey())) return true;
        }
        return false;
    }

    private void saveTicket() {
        List<LabelEntity> labels = new ArrayList<>();
        for (int i = 0; i < KEYS.length; i++) {
            if (checkBoxes.get(i).isChecked()) {
                LabelEntity label = new LabelEntity();
                label.setKey(KEYS[i]);
                labels.add(label);
            }
        }
        labelsByType.put(ticketType, labels);
        preferences.saveTickets(this, labelsByType);
        FormatUtils.showToast(this, getString(R.string.ticket_config_saved));
    }

    /**
     * The preview reads the saved labels, so it shows the format as last saved.
     */
    private void previewTicket() {
        Intent intent = new Intent(this, PreviewTicketActivity.class);
        intent.putExtra("type_document_ticket", ticketType);
        startActivity(intent);
    }
}
