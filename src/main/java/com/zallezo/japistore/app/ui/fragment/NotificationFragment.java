/*
 * Lists the user's transfer notifications and closes arrived transfers. onActivityCreated attaches
 * a PackOffPresenter and selects the arrived tab; selectTab clears the list and calls onRefresh,
 * which asks the presenter for arrived transfers by warehouse or pending ones by user. The view
 * callbacks then fill the adapter or show the empty text, and toggle the swipe indicator.
 * arrivedTab is the shared state deciding both which list loads and whether a row tap does
 * anything. A tap on an arrived row is split by devolution in onNotificationClick, which either
 * sends the pack-off directly or passes both lists to NotificationObservationsActivity.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.NotificationObservationsActivity;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.app.ui.view.NotificationView;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.NotificationArrivedEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.raw.PackOffRaw;
import com.zallezo.japistore.presenter.PackOffPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer notifications of the user, in two tabs: arrived and pending. Tapping an arrived
 * transfer closes it with a pack-off; when some of its products were returned (devolution above
 * zero) NotificationObservationsActivity asks a reason for each of them first.
 */
public class NotificationFragment extends BaseFragment implements NotificationView,
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeNotifications;
    private TextView tabArrived;
    private TextView tabPending;
    private TextView tviEmpty;
    private RecyclerView rviNotifications;

    /**
     * Created once with the fragment and kept across view recreation; setItems replaces its list
     * reference rather than copying it.
     */
    private final NotificationAdapter adapter = new NotificationAdapter();
    private PackOffPresenter presenter;
    private UserSession session;
    private SimpleCallback drawerListener;
    /**
     * True for the arrived tab; read by onRefresh to pick the request and by onNotificationClick
     * to ignore taps on pending rows.
     */
    private boolean arrivedTab = true;

    public static NotificationFragment newInstance() {
        Bundle args = new Bundle();
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SimpleCallback) {
            drawerListener = (SimpleCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        swipeNotifications = v.findViewById(R.id.swipeNotifications);
        tabArrived = v.findViewById(R.id.tabArrived);
        tabPending = v.findViewById(R.id.tabPending);
        tviEmpty = v.findViewById(R.id.tviEmpty);
        rviNotifications = v.findViewById(R.id.rviNotifications);

        v.findViewById(R.id.imgOpenDrawer).setOnClickListener(view -> {
            if (drawerListener != null) drawerListener.onComplete();
        });
        tabArrived.setOnClickListener(view -> selectTab(true));
        tabPending.setOnClickListener(view -> selectTab(false));
        swipeNotifications.setOnRefreshListener(this);
        rviNotifications.setLayoutManager(new LinearLayoutManager(v.getContext()));
        rviNotifications.setAdapter(adapter);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        session = AppPreferences.getUserSession(requireActivity());
        // Without a session the fragment goes back before any presenter is created or any list is
        // requested.
        if (session == null) {
            requireActivity().onBackPressed();
            return;
        }
        presenter = new PackOffPresenter();
        // The view is attached before selectTab so the first load can report back to this
        // fragment.
        presenter.attachView(this);
        selectTab(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops results that arrive after the view is gone from touching its released
        // widgets.
        if (presenter != null) presenter.detachView();
    }

    private void selectTab(boolean arrived) {
        arrivedTab = arrived;
        // The active tab is fully opaque and the other is dimmed to 35%.
        tabArrived.setAlpha(arrived ? 1f : 0.35f);
        tabPending.setAlpha(arrived ? 0.35f : 1f);
        // The old tab's rows are cleared before the new request so they cannot be seen or tapped
        // while it loads.
        adapter.setItems(new ArrayList<>());
        onRefresh();
    }

    /**
     * Also called by the presenter once a pack-off is sent, so the closed transfer leaves the list.
     */
    @Override
    public void onRefresh() {
        // Arrived transfers are looked up by the session's warehouse id, pending ones by the user
        // id.
        if (arrivedTab) presenter.loadArrivedNotifications(session.getToken(), session.getWarWarehousesId());
        else presenter.loadPendingNotifications(session.getToken(), session.getId());
    }

    @Override
    public void showNotifications(List<NotificationArrivedEntity> notifications) {
        // A null list and an empty list both lead to the empty text.
        if (notifications == null || notifications.isEmpty()) {
            onNotificationsEmpty();
            return;
        }
        tviEmpty.setVisibility(View.GONE);
        rviNotifications.setVisibility(View.VISIBLE);
        adapter.setItems(notifications);
    }

    @Override
    public void onNotificationsEmpty() {
        // The adapter is emptied too, so no stale rows remain behind the hidden list.
        adapter.setItems(new ArrayList<>());
        rviNotifications.setVisibility(View.GONE);
        tviEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * A pack-off that could not be sent.
     */
    @Override
    public void onLoadError() {
        showMessage(getString(R.string.notification_pack_off_failure));
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The presenters call dismissDialog when a request starts, so it turns the indicator on.
     */
    @Override
    public void dismissDialog() {
        swipeNotifications.setRefreshing(true);
    }

    /**
     * Called when a request ends.
     */
    @Override
    public void showProgress() {
        swipeNotifications.setRefreshing(false);
    }

    /**
     * Products with a devolution need a reason, typed in NotificationObservationsActivity, which
     * sends the pack-off itself. Without any, the pack-off is sent from here.
     */
    private void onNotificationClick(NotificationArrivedEntity notification) {
        // Pending transfers cannot be closed from here, so their taps are ignored.
        if (!arrivedTab) return;

        ArrayList<PackOffRaw.Details> rejected = new ArrayList<>();
        ArrayList<PackOffRaw.Details> noRejected = new ArrayList<>();
        // Missing details count as none, which leads to a pack-off with an empty details list.
        List<NotificationArrivedEntity.Details> detailsList = notification.getDetails() != null
                ? notification.getDetails() : new ArrayList<>();
        for (NotificationArrivedEntity.Details item : detailsList) {
            PackOffRaw.Details details = new PackOffRaw.Details();
            details.setProductId(item.getProductId());
            details.setBrandId(item.getBrandId());
            details.setDevolution(item.getDevolution());
            // The product code is copied only when the product is present; otherwise it stays
            // unset.
            if (item.getProduct() != null) details.setCode(item.getProduct().getCode());
            // Any devolution above zero marks the line as returned: a devolution of 2 goes to
            // rejected, 0 to noRejected.
            if (item.getDevolution() > 0) rejected.add(details);
            else noRejected.add(details);
        }

        // With no returned lines every detail is in noRejected, and the whole transfer is closed
        // in one request.
        if (rejected.isEmpty()) {
            PackOffRaw raw = new PackOffRaw();
            raw.setDetails(noRejected);
            presenter.sendPackOff(notification.getId(), raw, session.getToken());
            return;
        }

        // Both lists are declared as ArrayList because putSerializable needs a Serializable type;
        // the next screen receives the returned and kept lines separately.
        Bundle bundle = new Bundle();
        bundle.putSerializable("product_rejected", rejected);
        bundle.putSerializable("no_rejected", noRejected);
        // A transfer without an origin warehouse passes an empty name.
        bundle.putString("warehouse_name", notification.getWarehouseOrigin() != null
                ? notification.getWarehouseOrigin().getName() : "");
        bundle.putInt("transfer_id", notification.getId());
        Intent intent = new Intent(getActivity(), NotificationObservationsActivity.class);
        intent.putExtras(bundle);
        // Started directly rather than through openActivity, so the host activity stays open and
        // back returns to this list.
        startActivity(intent);
    }

    /**
     * One row per transfer: origin warehouse, date and number of products.
     */
    class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {

        /**
         * Starts empty so getItemCount works before the first load.
         */
        private List<NotificationArrivedEntity> items = new ArrayList<>();

        void setItems(List<NotificationArrivedEntity> items) {
            this.items = items;
            // The whole list is redrawn, since any call may replace every row.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_notification, parent, false);
            return new NotificationHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
            NotificationArrivedEntity item = items.get(position);
            // Missing origin or date show "-" instead of failing.
            holder.tviWarehouse.setText(item.getWarehouseOrigin() != null
                    ? item.getWarehouseOrigin().getName() : "-");
            holder.tviDate.setText(item.getCreatedAt() != null
                    ? FormatUtils.isoDateToSlash(item.getCreatedAt()) : "-");
            // The count is of detail lines, not of units moved.
            holder.tviProducts.setText(getString(R.string.text_notification_products,
                    item.getDetails() != null ? item.getDetails().size() : 0));
            // The listener is set again on every bind so it captures the item now shown in this
            // reused row.
            holder.itemView.setOnClickListener(v -> onNotificationClick(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class NotificationHolder extends RecyclerView.ViewHolder {
            final TextView tviWarehouse;
            final TextView tviDate;
            final TextView tviProducts;

            NotificationHolder(@NonNull View itemView) {
                super(itemView);
                tviWarehouse = itemView.findViewById(R.id.tviWarehouse);
                tviDate = itemView.findViewById(R.id.tviDate);
                tviProducts = itemView.findViewById(R.id.tviProducts);
            }
        }
    }
}
