/*
 * Shows a paged, pull-to-refresh list of cash-box closings and lets the user filter it by one cash
 * box. onCreate reads the stored session, binds the views, builds the list and presenter, then
 * asks the presenter for the cash-box names and for page 1 of closings. The presenter answers
 * through the CashView callbacks: showCashEntries fills the filter spinner and showCashBoxes
 * appends rows. The scroll listener, onRefresh and showCashBoxes share page, loadingMore and
 * reachedEnd, and a refresh resets all three before loading page 1 again.
 */
package com.zallezo.japistore.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.view.CashView;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.app.util.SimplePaginationScrollListener;
import com.zallezo.japistore.app.util.VendorChecks;
import com.zallezo.japistore.data.entity.CashBoxListEntity;
import com.zallezo.japistore.data.entity.CashEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.presenter.CashPresenter;

import java.util.ArrayList;
import java.util.List;

public class CashClosingHistoryActivity extends AppCompatActivity implements CashView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rviCashBox)
    RecyclerView rviCashBox;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.viewMessage)
    RelativeLayout viewMessage;
    @BindView(R.id.imgBackActivity)
    View imgBackActivity;
    @BindView(R.id.constraintCashBox)
    View constraintCashBox;
    @BindView(R.id.spinnerCashbox)
    Spinner spinnerCashbox;

    private CashClosingHistoryAdapter adapter;
    /**
     * Set while a further page is pending, so the scroll listener does not ask again; cleared when
     * that page arrives or on refresh.
     */
    private boolean loadingMore = false;
    /**
     * Set once a page comes back empty or with fewer than 10 rows, which tells the scroll listener
     * to stop asking for more.
     */
    private boolean reachedEnd = false;
    /**
     * 1-based page sent to the presenter; page 1 means a fresh list and drives the swipe
     * indicator.
     */
    private int page = 1;
    /**
     * Cash boxes offered in the spinner, in the same order as the spinner rows that follow the
     * prompt.
     */
    private List<CashEntity> cashEntities = new ArrayList<>();
    /**
     * Id of the cash box chosen as filter; null means no filter and is passed to the presenter as
     * null.
     */
    private Integer selectedCashBoxId = null;
    private boolean cashBoxVisible = false;
    private UserSession userSession;
    private CashPresenter presenter;
    /**
     * Delays each next-page request; onRefresh drops anything still queued here.
     */
    private final Handler loadMoreHandler = new Handler();
    /**
     * Swallows the spinner's first selection callback, so filling the spinner does not load page 1
     * a second time.
     */
    private boolean firstSelection = true;

    private void setCashBoxVisible(boolean visible) {
        constraintCashBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs userSession set and views bound, because the visibility check reads the session role
     * and each step touches bound views.
     */
    private void setupRecyclerView() {

        updateCashBoxVisibility();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rviCashBox.setLayoutManager(layoutManager);
        adapter = new CashClosingHistoryAdapter();
        rviCashBox.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(this);
        presenter = new CashPresenter();
        presenter.setView(this);
        presenter.setContext(this);

        imgBackActivity.setOnClickListener(this::onBackClicked);

        // The anonymous listener reads the activity's flags through isEndReached and isLoadingMore
        // and advances the page in onLoadMore.
        rviCashBox.addOnScrollListener(new SimplePaginationScrollListener(layoutManager) {
            @Override
            public boolean isEndReached() {
                return reachedEnd;
            }

            @Override
            public boolean isLoadingMore() {
                return loadingMore;
            }

            @Override
            protected void onLoadMore() {
                // Flag and page change at once, but the request waits 1000 ms; for example, when
                // onLoadMore fires after page 1, page becomes 2 and is requested one second later.
                loadingMore = true;
                page++;
                loadMoreHandler.postDelayed(() -> loadNextPage(), 1000);
            }

            private void loadNextPage() {
                loadCashClosings();
            }

        });
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }
    /**
     * Requests the current page with the current filter; for page 1 it first turns the swipe
     * indicator on, and showCashBoxes turns it off.
     */
    private void loadCashClosings() {
        if (page == 1) {
            dismissDialog();
        }
        if (presenter != null) {
            presenter.loadCashboxes(userSession.getToken(), userSession.getId(), page, true, selectedCashBoxId);
        }
    }

    private void loadCashBoxes() {
        if (presenter != null) {
            presenter.loadCashList(userSession.getToken(), null);
        }
    }

    private void updateCashBoxVisibility() {
        // The cash-box filter row is shown only when VendorChecks accepts the session's role code;
        // showCashBoxName checks this flag later.
        cashBoxVisible = VendorChecks.isVendorCode(userSession.getRoleCode());
        setCashBoxVisible(cashBoxVisible);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), CashClosingHistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void showCashBoxName(String name) {
        // Used when there are no cash boxes: if the filter row was visible it is hidden and the
        // text is shown as a toast; otherwise nothing happens.
        if (cashBoxVisible) {
            constraintCashBox.setVisibility(View.GONE);
            showMessage(name);
        }
    }
    @Override
    public void showCashEntries(List<CashEntity> entities) {
        // Rebuilds the spinner from scratch: row 0 is a prompt string and row i stands for
        // cashEntities.get(i - 1), so choosing row 2 filters by the second cash box.
        if (!entities.isEmpty()) {

            cashEntities.clear();
            List<String> names = new ArrayList<>();
            names.add(getResources().getString(R.string.select_cash_boxes));
            for (CashEntity item : entities) {
                cashEntities.add(item);
                names.add(item.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinnerCashbox.setAdapter(adapter);
            spinnerCashbox.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) { //It's the prompt if == 0
                        if (!cashEntities.isEmpty()) {
                            selectedCashBoxId = cashEntities.get(i - 1).getId();
                        }
                        adapterView.getItemAtPosition(i);
                    } else {
                        selectedCashBoxId = null;
                    }
                    // Each selection after the first restarts the list at page 1 with the new
                    // filter; choosing the prompt clears the filter.
                    if (!firstSelection) {
                        onRefresh();
                    }
                    firstSelection = false;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    selectedCashBoxId = null;
                }
            });
        } else {
            showCashBoxName("No hay cajas registradas");
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public Context getActivityContext() {
        return this;
    }

    @Override
    public void dismissDialog() {
        // Turns the swipe indicator on; loadCashClosings calls it before requesting page 1, and
        // showProgress turns it off again.
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void showCashBoxMessage(String cashBoxName) {
        // Shows a fixed failure toast and leaves the screen through onBackPressed.
        showMessage("No fue posible obtener el historial de cierres de caja.");
        getActivityContext();
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session is read before setupRecyclerView, whose visibility check and later loads use
        // its token, id and role code.
        userSession = AppPreferences.getUserSession(this);
        setContentView(R.layout.activity_cash_closing_history);
        ButterKnife.bind(this);
        setupRecyclerView();
        // Both requests go out together: the cash boxes for the spinner, and page 1 of closings
        // with no filter.
        loadCashBoxes();
        loadCashClosings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onRefresh() {
        // Queued delayed loads are dropped first, so a pending next-page request cannot fire after
        // the list is reset to page 1.
        loadMoreHandler.removeCallbacksAndMessages(null);
        page = 1;
        loadingMore = false;
        reachedEnd = false;
        // Empties the rows before page 1 is requested; the new rows arrive later through
        // showCashBoxes.
        adapter.clear();
        loadCashClosings();
    }

    @Override
    public void showProgress() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * After page 1, the footer is removed, the rows are appended, and the footer is added again
     * until page 1000 while the page has 10 rows. Page 1 stops the swipe indicator. Fewer than 10 rows means the last page,
     * so 7 rows add the footer and then remove it and mark the end.
     */
    @Override
    public void showCashBoxes(ArrayList<CashBoxListEntity> cashBoxes) {
        if (!cashBoxes.isEmpty()) {
            viewMessage.setVisibility(View.GONE);

            if (page != 1) {
                adapter.hideProgress();
                loadingMore = false;
                adapter.addAll(cashBoxes);
                if (page != 1000 && cashBoxes.size() >= 10) {
                    adapter.showProgress();
                } else {
                    reachedEnd = true;
                }
            } else {
                showProgress();
                adapter.addAll(cashBoxes);
                if (page <= 1000) {
                    adapter.showProgress();
                } else {
                    reachedEnd = true;
                }
                if (cashBoxes.size() < 10) {
                    adapter.hideProgress();
                    reachedEnd = true;
                }
            }

        } else {
            // An empty first page clears the list and shows the empty message; an empty later page
            // only removes the footer and stops paging.
            if (page == 1) {
                adapter.clear();
                viewMessage.setVisibility(View.VISIBLE);
                showProgress();
            } else {
                adapter.hideProgress();
                reachedEnd = true;
            }
        }
    }


    /**
     * Holds the closing rows plus, while more pages may follow, one trailing blank entity that is
     * drawn as a progress footer.
     */
    public class CashClosingHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private boolean showingProgress = false;

        private ArrayList<CashBoxListEntity> items = new ArrayList<>();

        /**
         * Appends each item and redraws once; a footer still at the end would end up before the
         * new rows, so callers remove it first.
         */
        private void addAll(ArrayList<CashBoxListEntity> collection) {
            for (CashBoxListEntity item : collection) {
                addItem(item);
            }
            notifyDataSetChanged();
        }

        private void clear() {
            // A new list replaces the old one; showingProgress is left unchanged until the next
            // page-1 result sets it again.
            items = new ArrayList<>();
            notifyDataSetChanged();
        }

        public void addItem(CashBoxListEntity item) {
            items.add(item);
        }

        /**
         * Adds the footer as a new empty entity at the end without notifying, so it appears on the
         * next redraw.
         */
        void showProgress() {
            showingProgress = true;
            addItem(new CashBoxListEntity());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 11 items and the footer shown, position 10 is type 1 and positions 0
            // to 9 are rows.
            return position == items.size() - 1 && showingProgress ? 1 : 0;
        } // if last && showing progress, return progress

        /**
         * Removes whatever item is last, so it should be called only while the footer is that last
         * item; the list must not be empty.
         */
        void hideProgress() {
            showingProgress = false;
            int size = items.size() - 1; // last pos
            CashBoxListEntity cashBox = items.get(size);
            if (cashBox != null) {
                items.remove(size);
                notifyItemRemoved(size);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Footer positions bind nothing; rows fill each text and fall back to " - " for
            // missing dates or employee and "0" for missing amounts.
            CashBoxListEntity item = items.get(position);
            if (getItemViewType(position) == 0) {
                CashClosingHistoryViewHolder viewHolder = (CashClosingHistoryViewHolder) holder;
                viewHolder.itemView.setTag(item);
                if (item.getDateOpened() != null) {
                    viewHolder.tviOpenedDate.setText(FormatUtils.formatIsoDateTimeDashes(item.getDateOpened()));
                } else {
                    viewHolder.tviOpenedDate.setText(" - ");
                }
                if (item.getStartAmount() != null) {
                    viewHolder.tviStartAmount.setText(FormatUtils.formatWithLabel(item.getCurrency(), item.getStartAmount().floatValue()));
                } else {
                    viewHolder.tviStartAmount.setText("0");
                }
                if (item.getEmployee() != null) {
                    viewHolder.tviEmployeeName.setText(item.getEmployee().getName());
                } else {
                    viewHolder.tviEmployeeName.setText(" - ");
                }
                if (item.getClosedAt() != null) {
                    viewHolder.tviClosedDate.setText(FormatUtils.formatIsoDateTimeDashes(item.getClosedAt()));
                } else {
                    viewHolder.tviClosedDate.setText(" - ");
                }
                if (item.getEndAmount() != null) {
                    viewHolder.tviEndAmount.setText(FormatUtils.formatWithLabel(item.getCurrency(), item.getEndAmount()));
                } else {
                    viewHolder.tviEndAmount.setText("0");
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder viewHolder = null;

            View progressItem;
            // Type 0 inflates a closing row and type 1 the progress footer, matching the two
            // values getItemViewType returns.
            switch (viewType) {
                case 0:
                    View cashClosingHistoryView = inflater.inflate(R.layout.row_cash_closing_history, parent, false);
                    viewHolder = new CashClosingHistoryViewHolder(cashClosingHistoryView);
                    break;
                case 1:
                    progressItem = inflater.inflate(R.layout.item_progress, parent, false);
                    viewHolder = new ProgressViewHolder(progressItem);
                    break;
            }
            return viewHolder;

        }

        class CashClosingHistoryViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tviOpenedDate)
            TextView tviOpenedDate;
            @BindView(R.id.tviStartAmount)
            TextView tviStartAmount;
            @BindView(R.id.tviEmployeeName)
            TextView tviEmployeeName;
            @BindView(R.id.tviClosedDate)
            TextView tviClosedDate;
            @BindView(R.id.tviEndAmount)
            TextView tviEndAmount;
            @BindView(R.id.iviDetailCashClosing)
            ImageButton iviDetailCashClosing;

            CashClosingHistoryViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                setupListeners();
            }

            private void setupListeners() {
                iviDetailCashClosing.setOnClickListener(this::onDetailClicked);
            }

            /**
             * Ignores clicks on a holder that no longer has an adapter position; otherwise it
             * opens the detail screen for the entity at that position.
             */
            private void onDetailClicked(View view) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                CashBoxListEntity cashBoxListEntity = items.get(getAdapterPosition());
                CashClosingHistoryDetailActivity.launch(CashClosingHistoryActivity.this, cashBoxListEntity);
            }
        }

        class ProgressViewHolder extends RecyclerView.ViewHolder {
            /**
             * The footer holder keeps no views of its own; it only shows the inflated progress
             * layout.
             */
            ProgressViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
