/*
 * Shows the signed-in user's requirements in a refreshable list with a text search, a state filter
 * menu and actions on each row. Views are bound in onCreateView, and setupViews then runs from
 * onActivityCreated to read the session, build the adapter and presenter, request the first load
 * and wire the listeners, so it depends on that order. The presenter reports back through the
 * RequirementView methods, and showRequirement keeps the full list in requirements while the
 * adapter may hold a filtered copy. Row clicks travel from the holder to this fragment, which is
 * the adapter's listener and opens screens or dialogs; a confirmed observation edit goes back to
 * the presenter.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.FileRequirementActivity;
import com.zallezo.japistore.app.ui.activity.ProductsActivity;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.app.ui.view.RequirementView;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.zallezo.japistore.app.util.AppConstants;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.RequirementEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.response.RequirementResponse;
import com.zallezo.japistore.presenter.RequirementPresenter;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the adapter's row listener, and receives the text confirmed
 * in the observation dialog through EditListener.
 */
public class RequirementFragment extends BaseFragment implements RequirementView, DialogHelper.EditListener {

    @BindView(R.id.mRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rviRequirement)
    RecyclerView rviRequirement;
    @BindView(R.id.viewMessage)
    View viewMessage;
    private RequirementAdapter adapter;
    private RequirementPresenter presenter;
    private UserSession session;


    /**
     * Full, unfiltered list last received from the presenter; the search box resets the adapter to
     * it before each filter pass. It starts empty, so a search made before any load finds nothing.
     */
    private List<RequirementEntity> requirements = new ArrayList<>();
    /**
     * Host activity, cast in onAttach; it is only used to open the drawer.
     */
    private SimpleCallback listener;

    @BindView(R.id.imgOpenDrawer)
    View imgOpenDrawer;

    @BindView(R.id.mEteSearch)
    EditText mEteSearch;

    @BindView(R.id.mImgSearch)
    View mImgSearch;

    @BindView(R.id.mImgClear)
    View mImgClear;

    @BindView(R.id.viewFilter)
    View viewFilter;

    /**
     * One entry per value in AppConstants.saleStates, in that order, so a menu position doubles as
     * the state index sent to the presenter.
     */
    private List<PowerMenuItem> filterItems = new ArrayList<>();
    /**
     * Position of the chosen state; its starting value of 0 matches the menu's initial selection,
     * so the first load and the menu agree.
     */
    private int selectedFilterIndex = 0;


    public RequirementFragment() {
    }

    /**
     * Reached from a row's detail button; a null entity shows nothing.
     */
    @Override
    public void showRequirementEdit(RequirementEntity entity) {
        if (entity != null) {
            DialogHelper.showRequirementDetail(getActivity(), entity).show();
        }
    }

    /**
     * Reached from a row's files button; the entity travels as a Serializable extra under the key
     * requirement.
     */
    @Override
    public void showRequirementDetail(RequirementEntity entity) {
        if (entity != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("requirement", entity);
            openActivity(FileRequirementActivity.class, bundle, true);
        }
    }


    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismissDialog() {
        mRefreshLayout.setRefreshing(true);
    }

    /**
     * Row whose observation is being edited. It is set when the dialog opens and read in
     * onEditConfirmed, so only the most recently chosen row is updated.
     */
    private RequirementEntity selectedRequirement;

    /**
     * Called when a row's observation text is tapped. It remembers the row and opens editable
     * dialog type 1, whose confirmed text arrives in onEditConfirmed.
     */
    @Override
    public void onRequirementDeleted(RequirementEntity entity) {
        selectedRequirement = entity;
        DialogHelper.showEditableDialog(this, getContext(), 1).show();
    }


    /**
     * Reached from a row's quotation button. Only a RequirementEntity argument opens
     * ProductsActivity; null or any other object is ignored.
     */
    @Override
    public void showRequirementList(Object list) {
        if (list != null && list instanceof RequirementEntity) {
            RequirementEntity requirementEntity = (RequirementEntity) list;

            Bundle bundle = new Bundle();
            bundle.putSerializable("requirement", requirementEntity);

            openActivity(ProductsActivity.class, bundle, true);
        }
    }

    @Override
    public void showRequirement(RequirementResponse response) {
        // A null or empty response swaps the list for the message view but leaves requirements and
        // the adapter as they were, so the previous rows are kept while hidden.
        if (response != null && !response.isEmpty()) {
            rviRequirement.setVisibility(View.VISIBLE);
            viewMessage.setVisibility(View.GONE);
            // The response is itself the list. It is stored by reference and shared with the
            // adapter until a search gives the adapter a new list.
            requirements = response;
            adapter.setItems(response);
        } else {
            rviRequirement.setVisibility(View.GONE);
            viewMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRequirementMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        // After showing the message, reloads the list for the current state filter.
        loadRequirements();
    }

    @Override
    public void clearRequirements() {
        showMessage(getString(R.string.error_requirement));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews needs the views bound in onCreateView and a context, and both are available
        // by this point.
        setupViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SimpleCallback; any other host fails here at attach time instead
        // of at the first drawer tap.
        if (context instanceof SimpleCallback) {
            listener = (SimpleCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_requirement, container, false);
        // Fills the @BindView fields before setupViews reads them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the presenter to drop this view once the views are gone.
        presenter.clearView();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a later drawer tap does nothing; onOpenDrawerClick checks for null.
        listener = null;

    }


    @Override
    public void showProgress() {
        mRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onEditConfirmed(int type, String comment) {
        // type is not checked, since only dialog type 1 is opened from this fragment. Both the
        // presenter and a remembered row are needed, otherwise the comment is discarded.
        if (presenter != null && selectedRequirement != null) {
            presenter.updateObservation(session.getToken(), selectedRequirement.getId(), comment);
        }
    }

    private void onRefresh() {
        loadRequirements();
    }

    private void onOpenDrawerClick(View view) {
        if (listener != null)
            listener.onComplete();
    }

    private void onClearSearchClick(View view) {
        mEteSearch.setText("");
    }

    /**
     * Used by pull-to-refresh and after a server message; the call sends the token and the
     * selected state index.
     */
    private void loadRequirements() {
        if (presenter != null)
            presenter.updateRequirementStatus(session.getToken(), selectedFilterIndex);
    }

    public static RequirementFragment newInstance() {
        return new RequirementFragment();
    }

    private void setupViews() {
        // A saved session is required, because its token is read for every request below.
        session = AppPreferences.getUserSession(getContext());
        rviRequirement.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RequirementAdapter();
        // The fragment handles row clicks, so it is passed as the adapter's listener before any
        // row can exist.
        adapter.setListener(this);
        rviRequirement.setAdapter(adapter);
        presenter = new RequirementPresenter();
        presenter.setContext(getContext());
        presenter.setView(this);
        // The first load uses the current state index and runs before the menu is built.
        presenter.updateRequirementStatus(session.getToken(), selectedFilterIndex);

        filterItems.clear();
        for (String state : AppConstants.saleStates) {
            filterItems.add(new PowerMenuItem(state, false));
        }


        // Without a context the filter menu is not built and the filter view gets no click
        // listener, but the rest of the setup still runs.
        if (getContext() != null) {
            PowerMenu.Builder builder = new PowerMenu.Builder(getContext());
            builder.addItemList(filterItems);
            builder.setAnimation(MenuAnimation.SHOWUP_TOP_LEFT);
            builder.setMenuRadius(10);
            builder.setMenuShadow(10);
            builder.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
            builder.setSelectedTextColor(Color.WHITE);
            builder.setMenuColor(Color.WHITE);
            builder.setSelectedMenuColor(getContext().getResources().getColor(R.color.colorPrimary));

            PowerMenu menu = builder.build();
            // The lambda captures menu so onFilterSelected can move the highlight and close it.
            menu.setOnMenuItemClickListener((index, item) -> {
                onFilterSelected(menu, index, item);

            });
            // Highlights the first state so the menu matches selectedFilterIndex's starting value.
            menu.setSelectedPosition(0);

            viewFilter.setOnClickListener(view -> menu.showAsDropDown(view));

        }
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
        imgOpenDrawer.setOnClickListener(this::onOpenDrawerClick);

        mEteSearch.requestFocus();

        mEteSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lower-cased here because filter compares it with lower-cased fields.
                String textFilter = s.toString().toLowerCase();

                if (adapter != null) {
                    // Resetting to the full list first makes each keystroke search all
                    // requirements and not the result of the previous keystroke. For example,
                    // deleting from "ab" back to "a" brings back rows that "ab" had excluded.
                    adapter.setItems(requirements);
                    adapter.filter(textFilter);

                    mImgSearch.setVisibility(View.GONE);
                    mImgClear.setVisibility(View.VISIBLE);

                    // filter returns no rows for empty text, so the full list is restored and the
                    // search icon returns in place of the clear icon.
                    if (textFilter.isEmpty()) {
                        adapter.setItems(requirements);
                        mImgSearch.setVisibility(View.VISIBLE);
                        mImgClear.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mImgClear.setOnClickListener(this::onClearSearchClick);
    }

    private void onFilterSelected(PowerMenu menu, int index, PowerMenuItem item) {
        // The tapped position is the index into saleStates and is sent unchanged to the presenter.
        selectedFilterIndex = index;
        presenter.updateRequirementStatus(session.getToken(), selectedFilterIndex);

        menu.setSelectedPosition(index);
        menu.dismiss();
    }

    public static class RequirementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rows currently shown: either the fragment's full list by reference or a new list built
         * by filter.
         */
        private List<RequirementEntity> items = new ArrayList<>();
        private RequirementView listener;

        /**
         * Replaces the rows by reference and redraws all of them.
         */
        public void setItems(List<RequirementEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * textFilter is expected in lower case, and an empty text yields an empty list. Title,
         * code, quotation document and creation date are checked for every row whose customer, if
         * any, did not match already, so each row is listed once.
         */
        void filter(String textFilter) {
            List<RequirementEntity> filteredList = new ArrayList<>();

            if (!textFilter.isEmpty()) {
                // Iterates the current items, so the caller must first reset them to the full
                // list; filtering twice in a row narrows the previous result.
                for (RequirementEntity item : items) {
                    if (item.getCustomer() != null) {
                        // Person type 1 matches by DNI or name, any other type by RUC or business name
                        if (item.getCustomer().getFlagTypePerson() == 1) {
                            // DNI and RUC are compared without lower-casing. For example, with
                            // text "20", a customer of any type other than 1 whose RUC contains 20
                            // is added here, and continue keeps the row from being added a second
                            // time below.
                            if (item.getCustomer().getDni().contains(textFilter)
                                    || item.getCustomer().getName().toLowerCase().contains(textFilter)
                                    || item.getCustomer().getLastname().toLowerCase().contains(textFilter)) {
                                filteredList.add(item);
                                continue;
                            }
                        } else {
                            if (item.getCustomer().getRuc().contains(textFilter)
                                    || item.getCustomer().getRzSocial().toLowerCase().contains(textFilter)) {
                                filteredList.add(item);
                                continue;
                            }
                        }
                    }

                    // Reached for rows without a customer or whose customer did not match.
                    // autoCode is compared as text, so "45" matches code 1450, and createdAt is
                    // matched in its raw form, not the slash format shown in the row.
                    if ((item.getTitle() != null && item.getTitle().toLowerCase().contains(textFilter))
                            || String.valueOf(item.getAutoCode()).toLowerCase().contains(textFilter)
                            || (item.getQuotationDocument() != null && item.getQuotationDocument().toLowerCase().contains(textFilter))
                            || (item.getCreatedAt() != null && item.getCreatedAt().contains(textFilter))) {
                        filteredList.add(item);
                    }
                }
            }

            // Assigns the new list to items, leaving the fragment's full list unchanged.
            items = filteredList;
            notifyDataSetChanged();

        }

        void setListener(RequirementView listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            if (!items.isEmpty()) {
                return items.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only RequirementHolder is created in onCreateViewHolder, so the cast holds.
            RequirementHolder req = (RequirementHolder) holder;
            RequirementEntity requirement = items.get(position);

            req.textReqCode.setText(String.valueOf(requirement.getAutoCode()));
            req.textReqState.setText(requirement.getStatusName());
            // Holders are recycled, so both branches set the icon, the enabled state and the
            // alpha. A row with a quotation document gets the alternate icon and a disabled,
            // half-transparent button.
            if (requirement.getQuotationDocument()!=null) {
                req.textReqQuotation.setText(requirement.getQuotationDocument());
                req.btnAddQuotation.setImageResource(R.drawable.ic_resend_2);
                req.btnAddQuotation.setEnabled(false);
                req.btnAddQuotation.setAlpha(.5f);
            } else {
                req.textReqQuotation.setText("-");
                req.btnAddQuotation.setImageResource(R.drawable.ic_resend);
                req.btnAddQuotation.setEnabled(true);
                req.btnAddQuotation.setAlpha(1f);
            }
            if (requirement.getCreatedAt() != null) {
                // Shows the ISO date in slash form; the empty string in the else branch clears
                // text left by a recycled row.
                req.textReqCreation.setText(FormatUtils.isoDateToSlash(requirement.getCreatedAt()));
            } else {
                req.textReqCreation.setText("");
            }

            if (requirement.getCustomer() != null) {

                int flagTypePerson = requirement.getCustomer().getFlagTypePerson();

                // Type 1 customers show their first name only and all others the business name,
                // the same split that filter uses.
                req.textReqBusiness.setText(flagTypePerson == 1 ? requirement.getCustomer().getName() : requirement.getCustomer().getRzSocial());
            } else {
                req.textReqBusiness.setText("");
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.row_requirement, parent, false);
            return new RequirementHolder(view);
        }

        /**
         * Non-static so the click handlers can read the adapter's current items and listener.
         */
        class RequirementHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.textReqCode)
            TextView textReqCode;
            @BindView(R.id.textReqQuotation)
            TextView textReqQuotation;
            @BindView(R.id.textReqCreation)
            TextView textReqCreation;
            @BindView(R.id.textReqBusiness)
            TextView textReqBusiness;
            @BindView(R.id.textReqState)
            TextView textReqState;
            @BindView(R.id.btnAddQuotation)
            ImageView btnAddQuotation;
            @BindView(R.id.btnDetailRequirement)
            View btnDetailRequirement;

            @BindView(R.id.btnFiles)
            View btnFiles;

            @BindView(R.id.tviObservation)
            TextView tviObservation;

            /**
             * Listeners are attached once per holder. The handlers look up their row by its
             * current position, so they stay correct after the holder is rebound to another row.
             */
            RequirementHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                initClickListeners();
            }

            private void initClickListeners() {

                btnFiles.setOnClickListener(this::onFilesClick);
                btnDetailRequirement.setOnClickListener(this::onDetailClick);
                btnAddQuotation.setOnClickListener(this::onQuotationClick);
                tviObservation.setOnClickListener(this::onObservationClick);
            }

            private void onFilesClick(View view) {
                // NO_POSITION means the row is being removed or is not laid out yet, so the click
                // is ignored. The position indexes the adapter's current items, which may be a
                // filtered list.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                RequirementEntity list = items.get(getAdapterPosition());

                if (listener != null) listener.showRequirementDetail(list);
            }

            private void onDetailClick(View view) {

                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                RequirementEntity requirementEntity = items.get(getAdapterPosition());
                if (listener != null) listener.showRequirementEdit(requirementEntity);
            }

            private void onQuotationClick(View view) {

                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                RequirementEntity requirementEntity = items.get(getAdapterPosition());
                // listener is set in setupViews before the adapter is attached, so rows created
                // from that adapter see it.
                if (requirementEntity != null) {
                    listener.showRequirementList(requirementEntity);
                }
            }

            private void onObservationClick(View view) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                RequirementEntity requirementEntity = items.get(getAdapterPosition());
                // Opens the observation dialog for this row through onRequirementDeleted.
                if (requirementEntity != null) listener.onRequirementDeleted(requirementEntity);
            }


        }
    }
}
