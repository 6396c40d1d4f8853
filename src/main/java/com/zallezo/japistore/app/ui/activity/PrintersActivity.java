/*
 * Lists the saved printers and reloads them from AppPreferences in every onResume, so changes made
 * in CreatePrinterActivity appear on return. Tapping a row opens CreatePrinterActivity with that
 * printer, and the add button opens it with no bundle. onPrinterDeleted chooses between the list
 * and the empty message by item count; the adapter calls it after a deletion, and loadPrinters
 * calls it after each reload.
 */
package com.zallezo.japistore.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.adapter.PrintersAdapter;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.local.AppPreferences;

public class PrintersActivity extends BaseActivity implements View.OnClickListener,PrintersAdapter.PrinterDeletedListener{
    @BindView(R.id.rviPrinters)
    RecyclerView  mRecyclerView;
    @BindView(R.id.tviNotFoundMessage)  View          mTviNotFoundMessage;
    /**
     * Replaced in setupRecyclerView; since onResume runs after onCreate, loadPrinters always fills
     * the adapter that has the listeners attached.
     */
    private PrintersAdapter adapter = new PrintersAdapter();


    @OnClick(R.id.viewMenu)
    public void backActivity()
    {
        onBackPressed();
    }

    @OnClick(R.id.fabCreatePrinter)
    public void addNewPrinter()
    {
        // A null bundle means CreatePrinterActivity receives no printer to edit.
        navigateTo(CreatePrinterActivity.class,null,true);
    }


    private void setupRecyclerView(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrintersAdapter();
        adapter.setPrinterDeletedListener(this);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printers);
        ButterKnife.bind(this);

        setupRecyclerView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPrinters();
    }

    private void loadPrinters(){
        adapter.setPrinters(AppPreferences.getPrinters(this));
        // Reused here so the empty message matches the freshly loaded list.
        onPrinterDeleted();
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Reads the Printer stored as the clicked row's tag and passes it under the key PRINTER.
        Printer printer =(Printer) view.getTag();
        bundle.putSerializable("PRINTER",printer);
        navigateTo(CreatePrinterActivity.class,bundle,true);
    }

    @Override
    public void onPrinterDeleted() {
        // An empty adapter hides the list and shows the not-found message; otherwise the list is
        // shown and the message is hidden.
        if (adapter.getItemCount() == 0)
        {
            mRecyclerView.setVisibility(View.GONE);
            mTviNotFoundMessage.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTviNotFoundMessage.setVisibility(View.GONE);
        }
    }
}
