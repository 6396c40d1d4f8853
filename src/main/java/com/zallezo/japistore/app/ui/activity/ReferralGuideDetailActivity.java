/*
 * Shows one referral guide passed in through the intent, with its header fields and a list of its
 * detail lines, and lets the session user move it between states. onCreate binds the views, reads
 * the guide, fills the header through populateViews and asks the presenter for the details. The
 * presenter is built with this activity as its ReferralGuideView, whose methods below update the
 * list, the progress and empty views and the action buttons. Each action button sends the session
 * user's id, the guide's document number and an action code to the presenter. A changed state is
 * kept in stateChanged and reported to the caller with result code 300 when leaving.
 */
package com.zallezo.japistore.app.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.entity.mrc.ReferralGuide;
import com.zallezo.japistore.data.entity.mrc.ReferralGuideDetail;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.presenter.ReferralGuidePresenter;
import com.zallezo.japistore.views.sales.ReferralGuideView;
import com.zallezo.japistore.views.sales.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ReferralGuideDetailActivity extends AppCompatActivity implements ReferralGuideView {
    @BindView(R.id.m_rvi_summary_subtotal)
    TextView guideId;
    @BindView(R.id.m_open_information_bank)
    TextView guideDate;
    @BindView(R.id.m_sales_total)
    TextView guideKardexNumber;
    @BindView(R.id.m_spn_employees)
    TextView guideUser;
    @BindView(R.id.m_symbol)
    TextView guideWarehouse;
    @BindView(R.id.m_spinner_employees)
    ImageView guideTypeImage;
    @BindView(R.id.media_actions)
    ProgressBar progressBar;
    @BindView(R.id.m_text_documents)
    TextView noDataMessage;
    @BindView(R.id.month_navigation_bar)
    RecyclerView recyclerView;
    @BindView(R.id.m_open_information_visa)
    Button endButton;
    @BindView(R.id.m_recycler_customer_sales)
    Button selectButton;
    @BindView(R.id.m_price_product)
    Button freeButton;
    @BindView(R.id.m_product_total)
    Button pickingButton;
    @BindView(R.id.m_rd_usd)
    Button progressButton;
    @BindView(R.id.m_see_button)
    View container;

    private ReferralGuide guide;
    /**
     * Set only by setLoading: true while the last report was an error, and it gates the reload on
     * list taps.
     */
    private boolean loadFailed = false;
    /**
     * Becomes true once showGuideCount sees a state different from the guide's stored one, and
     * nothing sets it back to false; onBackPressed reads it.
     */
    private boolean stateChanged = false;

    /**
     * Built during construction with this activity as its view, before onCreate has bound any view
     * field.
     */
    private ResultCallback presenter = new ReferralGuidePresenter(this);
    private ReferralGuideDetailAdapter adapter = new ReferralGuideDetailAdapter();

    /**
     * Needs bound views and a non-null guide, so onCreate calls it only after ButterKnife.bind and
     * after reading the extra.
     */
    private void populateViews() {

        // One listener serves all five action buttons; handleAction tells them apart by view id.
        View.OnClickListener listener = this::handleAction;
        endButton.setOnClickListener(listener);
        freeButton.setOnClickListener(listener);
        pickingButton.setOnClickListener(listener);
        progressButton.setOnClickListener(listener);
        selectButton.setOnClickListener(listener);
        // Passing the guide's own state id lays out the buttons without marking the state as
        // changed.
        showGuideCount(guide.getStateId());
        recyclerView.setAdapter(adapter);
        guideId.setText("Nro: " + guide.getDocumentNumber());
        guideKardexNumber.setText("(" + guide.getKardexNumber() + ")");
        guideDate.setText(guide.getDate());
        guideUser.setText(guide.getCodeUser());
        guideWarehouse.setText(guide.getWarehouseId() + ": " + guide.getWarehouseName());
        // The raw date set above is always replaced: by the reformatted text, or by an empty
        // string if parsing fails. 'Z' is matched as a literal, so the time is read in UTC
        // explicitly.
        try{
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Locale.getDefault());
            String datestr = formatter.format(parser.parse(guide.getDate()));
            guideDate.setText(datestr);
        }
        catch(Exception ex){
            guideDate.setText("");
        }
        // equals is called on the document type, so it must not be null; any type other than "GRE"
        // gets the info icon.
        if (guide.getDocumentType().equals("GRE"))
            guideTypeImage.setImageResource(R.drawable.ic_pencil_blue);
        else
            guideTypeImage.setImageResource(R.drawable.ic_info);

        // Tapping the list reloads the details, but only after setLoading has reported an error.
        recyclerView.setOnClickListener(this::onRecyclerClicked);
    }

    /**
     * Maps the tapped button to an action code: release 1, process and select 2, picking 3, end 4.
     * Ids outside these five are ignored.
     */
    private void handleAction(View view) {
        int action;
        int looperId;
        String documentNumber;
        // The session is read on each tap, so the id sent is the one stored at that moment.
        UserSession sessionInfo = AppPreferences.getUserSession(this);
        switch (view.getId()) {
            case R.id.m_rd_usd: //PROCESS
            case R.id.m_recycler_customer_sales: //SELECT
                // Process and select both send action 2 and return at once, skipping the shared
                // call at the end.
                presenter.onResult(sessionInfo.getId(), guide.getDocumentNumber(), 2);
                return;
            case R.id.m_price_product: //release
                looperId = sessionInfo.getId();
                documentNumber = guide.getDocumentNumber();
                action = 1;
                break;
            case R.id.m_open_information_visa: //end
                looperId = sessionInfo.getId();
                documentNumber = guide.getDocumentNumber();
                action = 4;
                break;
            case R.id.m_product_total: //picking
                looperId = sessionInfo.getId();
                documentNumber = guide.getDocumentNumber();
                action = 3;
                break;
            default:
                return;
        }
        presenter.onResult(looperId, documentNumber, action);
    }

    private void onRecyclerClicked(View view) {
        if(loadFailed)
            presenter.showMessage(guide.getDocumentNumber());
    }

    /**
     * Hides all five action buttons after a short notice; a later showGuideCount call sets their
     * visibility again.
     */
    @Override
    public void showEmptyState() {
        Toast.makeText(this, "Esta guia ya ha sido tomada", Toast.LENGTH_SHORT).show();
        endButton.setVisibility(View.GONE);
        freeButton.setVisibility(View.GONE);
        pickingButton.setVisibility(View.GONE);
        progressButton.setVisibility(View.GONE);
        selectButton.setVisibility(View.GONE);
    }

    /**
     * Lays out the action buttons for a state id and the session user. State 1 shows only select.
     * Any other state shows release, process, picking and end when the guide's user is the session
     * user, and no button otherwise. Example: state 3 with a matching user shows those four with
     * picking disabled.
     */
    @Override
    public void showGuideCount(int stateId) {
        UserSession sessionInfo = AppPreferences.getUserSession(this);
        // The guide's user id is set to the session id before the ownership check below, so a
        // changed state other than 1 always shows the four buttons.
        if(guide.getStateId() != stateId) {
            stateChanged = true;
            guide.setUserId(sessionInfo.getId());
        }

        // Re-enabled on every call so a button disabled for an earlier state does not stay
        // disabled; release is never disabled here.
        progressButton.setEnabled(true);
        pickingButton.setEnabled(true);
        endButton.setEnabled(true);

        switch (stateId) {
            // state 1: only the select button is offered
            case 1:
                endButton.setVisibility(View.GONE);
                freeButton.setVisibility(View.GONE);
                pickingButton.setVisibility(View.GONE);
                progressButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);
                break;
            default:
                if (guide.getUserId() == sessionInfo.getId()) {
                    endButton.setVisibility(View.VISIBLE);
                    freeButton.setVisibility(View.VISIBLE);
                    pickingButton.setVisibility(View.VISIBLE);
                    progressButton.setVisibility(View.VISIBLE);
                    selectButton.setVisibility(View.GONE);
                    // disable the button of the current state
                    switch (stateId) {
                        case 2:
                            progressButton.setEnabled(false);
                            break;
                        case 3:
                            pickingButton.setEnabled(false);
                            break;
                        case 4:
                            endButton.setEnabled(false);
                            break;
                    }
                } else {
                    endButton.setVisibility(View.GONE);
                    freeButton.setVisibility(View.GONE);
                    pickingButton.setVisibility(View.GONE);
                    progressButton.setVisibility(View.GONE);
                    selectButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    @OnClick(R.id.llaChange)
    void back() {
        onBackPressed();
    }

    @Override
    public void showGuideDetails(List<ReferralGuideDetail> details) {
        // The adapter copies the given items into its own list and redraws.
        adapter.replaceItems(details);
    }

    @Override
    public void setLoading(boolean error) {
        // An error shows a short toast and is recorded, so a later tap on the list requests the
        // details again.
        if (error)
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        loadFailed = error;
    }

    @Override
    public void setEditable(boolean editable) {
        // true shows the no-data message, false hides it.
        noDataMessage.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Result code 300 is set only if the state changed while this screen was open, before the
        // default back handling runs.
        if(stateChanged)
            setResult(300);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requests_products);
        // Must run right after setContentView, since populateViews and every callback use the
        // bound fields.
        ButterKnife.bind(this);
        // The "GUIDE" extra must hold a ReferralGuide; without it guide is null and populateViews
        // fails on its first use.
        guide = (ReferralGuide) getIntent().getSerializableExtra("GUIDE");
        populateViews();
        // Requests the detail lines for this guide's document number once the header is filled.
        presenter.showMessage(guide.getDocumentNumber());
    }

    @Override
    public void setEnabled(boolean enable) {
        // true shows the progress bar and hides the content container; false does the reverse.
        progressBar.setVisibility(enable ? View.VISIBLE : View.GONE);
        container.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    /**
     * Holds the four text views of one detail row, bound from the row view when the holder is
     * created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.m_product_size)
        TextView orderId;
        @BindView(R.id.m_rd_group_currency)
        TextView productId;
        @BindView(R.id.m_rd_pen)
        TextView productName;
        @BindView(R.id.m_recycler_customer_products)
        TextView quantity;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the row from one detail: the product id gets a "#" prefix and the quantity two
         * decimals in the default locale, so 3.5 shows as 3.50, or 3,50 where the comma is the
         * decimal separator.
         */
        void bind(ReferralGuideDetail detail) {
            orderId.setText(detail.getOrderNumber());
            productId.setText(("#" + detail.getProductId()));
            productName.setText(detail.getProductName());
            quantity.setText(String.format(Locale.getDefault(), "%.2f", detail.getQuantity()));
        }
    }

    /**
     * Keeps its own list of detail lines and creates one ViewHolder per row, for every view type.
     */
    static class ReferralGuideDetailAdapter extends RecyclerView.Adapter {
        private List<ReferralGuideDetail> items = new ArrayList<>();

        /**
         * The list is cleared before adding, so the result holds only the new items; a null
         * argument makes addAll throw after the old items are already gone.
         */
        public void replaceItems(List<ReferralGuideDetail> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // Only this class's ViewHolder is filled; any other holder is left as it is.
            if (viewHolder instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) viewHolder;
                ReferralGuideDetail detail = items.get(i);
                holder.bind(detail);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself; the
            // parent is still passed so the row's layout parameters are kept.
            return new ViewHolder(LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.row_sale_manager, viewGroup, false));
        }
    }
}
