/*
 * Shows the sales documents for a date range, optionally narrowed to one document type, with their
 * summed total and a retry path when loading fails. The static start methods pack the range, type,
 * currency, symbol and a color map into intent extras. onCreate reads them back, builds the
 * adapter and calls loadData, which creates the presenter from the saved user session. The
 * presenter answers through the SalesDocumentView2 callbacks: setLoading drives either the
 * full-screen spinner or the swipe spinner, showSalesDocuments fills the list and sums amounts on
 * a worker thread, and clearSalesDocuments shows a retry snackbar.
 */
package com.zallezo.japistore.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.adapter.ReportZDetailAdapter;
import com.zallezo.japistore.data.entity.SalesDocumentEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.presenter.SalesReportPresenter;
import com.zallezo.japistore.app.ui.view.SalesDocumentView2;
import com.google.android.material.snackbar.Snackbar;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportZDetailActivity extends AppCompatActivity implements
        SalesDocumentView2 {

    @BindView(R.id.report_z_detail_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.report_z_detail_progress)
    View loadingView;
    @BindView(R.id.report_z_detail_no_data)
    View noDataMessage;
    @BindView(R.id.report_z_detail_amount)
    TextView totalAmountLabel;
    @BindView(R.id.report_z_detail_container)
    View container;
    @BindView(R.id.report_z_detail_refresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * Non-null while a retry snackbar exists; clearSalesDocuments checks it so repeated failures
     * do not stack snackbars, and retry and onDestroy reset it.
     */
    @Nullable
    private Snackbar errorSnackbar;
    /**
     * Null when the screen was opened through startToday, which makes loadData load by date only
     * instead of by type.
     */
    @Nullable
    private String typeDoc;
    private ReportZDetailAdapter adapter;
    private SalesReportPresenter presenter;
    private String startDate, endDate, currency, symbol;

    /**
     * Must run after the adapter is built in onCreate, because the adapter is attached here.
     * Pull-to-refresh starts disabled and is enabled only once the presenter reports a result or a
     * failure, so the first load uses the full-screen loading view instead.
     */
    private void setupViews() {
        ButterKnife.bind(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * %,3.2f groups thousands and keeps two decimals in the default locale, e.g. symbol "$" and
     * 1234.5 render as "Total $ 1,234.50" in an English locale.
     */
    private void showTotal(final float amount) {
        totalAmountLabel
                .setText(String.format(Locale.getDefault(),
                        "Total %s %,3.2f", symbol, amount));
    }

    /**
     * Clearing errorSnackbar first lets a later failure show a fresh snackbar.
     */
    private void retry(View view) {
        errorSnackbar = null;
        loadData();
    }

    /**
     * Runs on the worker thread started by showSalesDocuments; the sum is posted to
     * totalAmountLabel so the text is set on the UI thread. An empty list gives 0, shown as "Total
     * <symbol> 0.00".
     */
    private void computeTotal(List<SalesDocumentEntity> documentList) {
        float amount = 0;
        for (SalesDocumentEntity documentEntity : documentList)
            amount += documentEntity.getAmount();
        final float finalAmount = amount;
        totalAmountLabel.post(() -> showTotal(finalAmount));
    }

    /**
     * The presenter is built once, from the session's token, id and warehouse id, and then reused
     * for refresh and retry; setView is called on every load.
     */
    private void loadData() {
        if (presenter == null) {
            UserSession userSession = AppPreferences.getUserSession(this);
            String token = userSession.getToken();
            int subsidiaryId = userSession.getId();
            int warehouseId = userSession.getWarWarehousesId();
            presenter = new SalesReportPresenter(token, subsidiaryId, warehouseId);
        }
        presenter.setView(this);
        if(typeDoc != null){
            presenter.loadSalesByType(typeDoc ,startDate, endDate, currency);
        }else{
            presenter.loadSalesByDate(startDate, endDate, currency);
        }
    }

    /**
     * onCreate reads the extras back under these same keys. colors must be a Serializable map such
     * as HashMap, or the cast here throws.
     */
    public static void start(Context context, String startDate, String endDate, String typeDoc, String currency, String symbol, Map<String,Integer> colors) {
        Intent intent = new Intent(context, ReportZDetailActivity.class);
        intent.putExtra("REPORT_Z_DETAIL_START_DATE", startDate);
        intent.putExtra("REPORT_Z_DETAIL_END_DATE", endDate);
        intent.putExtra("REPORT_Z_DETAIL_TYPE_DOC", typeDoc);
        intent.putExtra("REPORT_Z_DETAIL_CURRENCY", currency);
        intent.putExtra("REPORT_Z_DETAIL_SYMBOL", symbol);
        intent.putExtra("REPORT_Z_DETAIL_COLORS", (Serializable) colors);
        context.startActivity(intent);
    }

    /**
     * Today's date in yyyy-MM-dd is used as both start and end; Locale.US keeps the digits ASCII
     * whatever the device locale.
     */
    public static void startTodayWithType(Context context, String type, String currency, String symbol, Map<String,Integer> colors) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        String today = sdf.format(date);
        start(context, today, today, type, currency, symbol, colors);
    }

    /**
     * Same as startTodayWithType but puts no type extra, so onCreate reads typeDoc as null and
     * loadData loads by date only.
     */
    public static void startToday(Context context, String currency, String symbol, Map<String,Integer> colors) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        String today = sdf.format(date);
        Intent intent = new Intent(context, ReportZDetailActivity.class);
        intent.putExtra("REPORT_Z_DETAIL_START_DATE", today);
        intent.putExtra("REPORT_Z_DETAIL_END_DATE", today);
        intent.putExtra("REPORT_Z_DETAIL_CURRENCY", currency);
        intent.putExtra("REPORT_Z_DETAIL_SYMBOL", symbol);
        intent.putExtra("REPORT_Z_DETAIL_COLORS", (Serializable) colors);
        context.startActivity(intent);
    }

    /**
     * Enables pull-to-refresh so the user can reload, and shows a single indefinite snackbar whose
     * action calls retry; while one exists, further calls only re-enable refresh.
     */
    @Override
    public void clearSalesDocuments() {
        refreshLayout.setEnabled(true);
        if (errorSnackbar == null) {
            errorSnackbar = Snackbar.make(container, "No se pudo conectar.", Snackbar.LENGTH_INDEFINITE);
            errorSnackbar.setActionTextColor(Color.WHITE);
            errorSnackbar.setAction("Reintentar", this::retry);
            View snackbarView = errorSnackbar.getView();
            snackbarView.setBackgroundColor(Color.parseColor("#ef5455"));
            errorSnackbar.show();
        }
    }

    /**
     * While refresh is still disabled, the centred loading view shows progress and the no-data
     * message is hidden. After the first callback has enabled refresh, the swipe indicator shows
     * progress instead.
     */
    @Override
    public void setLoading(boolean loading) {
        if (!refreshLayout.isEnabled()) {
            noDataMessage.setVisibility(View.GONE);
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (refreshLayout.isEnabled()) refreshLayout.setRefreshing(loading);
    }

    @OnClick(R.id.llaOpenDrawer)
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Enabling refresh here switches later loads to the swipe indicator. The no-data message shows
     * only for an empty list.
     */
    @Override
    public void showSalesDocuments(List<SalesDocumentEntity> documentEntities) {
        refreshLayout.setEnabled(true);
        adapter.setDocuments(documentEntities);
        noDataMessage.setVisibility(documentEntities.isEmpty() ?
                View.VISIBLE : View.GONE);
        // A new single-thread executor sums the amounts off the UI thread; shutdown lets the
        // queued task finish and then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() ->
                computeTotal(documentEntities));
        executor.shutdown();
    }

    /**
     * Replaces the default exit animation with the opaque fade pair; back() from the llaOpenDrawer
     * view goes through here too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_opaque_in, R.anim.animation_opaque_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_z_detail);
        Intent intent = getIntent();
        startDate = intent.getStringExtra("REPORT_Z_DETAIL_START_DATE");
        endDate = intent.getStringExtra("REPORT_Z_DETAIL_END_DATE");
        typeDoc = intent.getStringExtra("REPORT_Z_DETAIL_TYPE_DOC");
        currency = intent.getStringExtra("REPORT_Z_DETAIL_CURRENCY");
        symbol = intent.getStringExtra("REPORT_Z_DETAIL_SYMBOL");
        // Unchecked cast of the extra; a missing extra leaves colors null.
        Map<String, Integer> colors = (Map<String, Integer>) intent.getSerializableExtra("REPORT_Z_DETAIL_COLORS");
        adapter = new ReportZDetailAdapter(colors);
        setupViews();
        loadData();

    }

    /**
     * Dismisses any snackbar still showing. detachView runs only if a load has created the
     * presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (errorSnackbar != null) {
            errorSnackbar.dismiss();
            errorSnackbar = null;
        }
        if (presenter != null) presenter.detachView();
    }
}
