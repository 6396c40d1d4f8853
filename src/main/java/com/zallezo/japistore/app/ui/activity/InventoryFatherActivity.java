/*
 * Screen for setting up a master inventory, where the user enters a name, picks start and end
 * dates, chooses a type and a warehouse, and selects responsible employees in a dialog.
 * InventorySetupPresenter loads warehouses and employees with the session token and reports back
 * through the InventoryFormView callbacks. The dialog and the inline list share selectedIds and
 * selectedEmployees, so toggling, saving and removing rows all act on one state. On save, the date
 * range is checked, then each field in order, and the presenter receives an InventoryFatherRaw. A
 * created entity is handed back to the caller as the activity result.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.view.InventoryFormView;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.InventoryFatherEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.entity.WarehouseEntity;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.raw.InventoryFatherRaw;
import com.zallezo.japistore.data.rest.entity.response.EmployeeResponse;
import com.zallezo.japistore.presenter.InventorySetupPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InventoryFatherActivity extends AppCompatActivity implements InventoryFormView{
    @BindView(R.id.iviBack)View iviBack;
    @BindView(R.id.eteInventoryName) EditText eteInventoryName;
    @BindView(R.id.tviInitCalendar) TextView tviInitCalendar;
    @BindView(R.id.iviInitCalendar) View iviInitCalendar;
    @BindView(R.id.tviEndCalendar) TextView tviEndCalendar;
    @BindView(R.id.iviEndCalendar) View iviEndCalendar;
    @BindView(R.id.spinnerTypeInventory) Spinner spinnerTypeInventory;
    @BindView(R.id.spinnerWarehouse) Spinner spinnerWarehouse;
    @BindView(R.id.rviInventors) RecyclerView rviInventors;
    @BindView(R.id.iviSelectInventors) View iviSelectInventors;
    @BindView(R.id.btnSaveInventors) View btnSaveInventors;
    @BindView(R.id.progressBar) ProgressBar progressBar;

    /**
     * Request codes passed through showDatePicker and onDateSet to tell whether a picked date
     * belongs to the start or the end field, so the two must stay distinct.
     */
    private static int startDateRequest = 1;
    private static int endDateRequest = 2;
    private InventoryAdapter inventoryAdapter;
    private InventorySetupPresenter presenter;
    private UserSession session;
    /**
     * Holds every employee loaded by the presenter and is replaced wholesale by showEmployees.
     * Until then it is empty, and the selection dialog shows no rows.
     */
    private List<EmployeeResponse> employees = new ArrayList<>();
    /**
     * Holds the employees confirmed in the dialog. After the first save it is the same list object
     * the inline adapter displays, so removing a row there also removes the employee here.
     */
    private List<EmployeeResponse> selectedEmployees = new ArrayList<>();
    /**
     * Dates are kept as year-month-day strings joined by dashes, the form isDateRangeValid parses.
     * The flags record that the user actually picked a date.
     */
    private String startDate = "";
    private boolean startDateSet = false;
    private String endDate = "";
    private boolean endDateSet = false;
    /**
     * -1 marks an unchosen type or warehouse, and submitInventory refuses to send while either is
     * -1.
     */
    private int inventoryType = -1;
    private int warehouseId = -1;
    /**
     * Holds the employee ids chosen at the last dialog save. They are kept across dialog openings
     * so a new dialog can restore each employee's selected flag.
     */
    private SparseBooleanArray selectedIds = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_father);
        // Views must be bound before setupViews attaches listeners, and the session must be read
        // before loadDefaults uses its token. setupViews also creates the presenter that
        // loadDefaults calls.
        ButterKnife.bind(this);
        session = AppPreferences.getUserSession(this);
        setupViews();
        loadDefaults();
    }

    /**
     * Checks the form in a fixed order (name, start date, end date, type, warehouse, employees)
     * and stops at the first missing value with a single message. The presenter is called only
     * with a fully filled InventoryFatherRaw.
     */
    private void submitInventory(){
        InventoryFatherRaw raw = new InventoryFatherRaw();
        // The name is trimmed, so a name made only of spaces counts as empty and the error is
        // shown on the field itself.
        if(eteInventoryName.getText().toString().trim().length() > 0) {
            raw.setName(eteInventoryName.getText().toString().trim());
        }else{
            eteInventoryName.setError(getString(R.string.must_choose_inventory_name));
            return;
        }
        if(startDateSet){
            raw.setStartDate(startDate);
        }else{
            showMessage(getString(R.string.must_choose_init_calendar));
            return;
        }
        if(endDateSet){
            raw.setEndDate(endDate);
        }else{
            showMessage(getString(R.string.must_choose_end_calendar));
            return;
        }
        if(inventoryType != -1){
            raw.setType(inventoryType);
        }else{
            showMessage(getString(R.string.must_choose_inventory_type));
            return;
        }
        if(warehouseId != -1){
            raw.setWarehouseId(warehouseId);
        }else{
            showMessage(getString(R.string.must_choose_warehouse));
            return;
        }
        // Responsible employees are sent as display names, first name and last name joined by a
        // space, not as ids.
        List<String> responsible = new ArrayList<>();
        if(selectedEmployees.size() > 0){
            for(EmployeeResponse item : selectedEmployees){
                responsible.add(item.getName()+ " " + item.getLastname());
            }
            raw.setResponsible(responsible);
        }else{
            showMessage(getString(R.string.must_choose_inventors));
            return;
        }
        presenter.createMasterInventory(session.getToken(), raw);
    }

    /**
     * Builds a fresh dialog each time, with a new InventoryModalAdapter over the loaded employees.
     * The save button copies the toggled flags into the shared selection, while the close icon
     * only dismisses.
     */
    private Dialog createInventorsDialog() {
        final Dialog dialog = new Dialog(InventoryFatherActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(InventoryFatherActivity.this, R.layout.dialog_inventors, null);

        View iviCloseBrandDialog = view.findViewById(R.id.iviCloseInventorsDialog);
        RecyclerView rviInventors_dialog = (RecyclerView) view.findViewById(R.id.rviInventors);
        View buttonSave = view.findViewById(R.id.buttonSave);

        InventoryModalAdapter adapter = new InventoryModalAdapter(employees);
        rviInventors_dialog.setAdapter(adapter);

        // Closing without saving leaves toggled flags on the shared employee objects, but
        // selectedIds is unchanged, so the next dialog's adapter resets every flag from it.
        iviCloseBrandDialog.setOnClickListener(v -> dialog.dismiss());

        buttonSave.setOnClickListener(v -> {
            adapter.saveSelection();
            dialog.dismiss();
        });

        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wlp = window.getAttributes();
            // wlp is the window's own attribute object, so this animation is carried into
            // layoutParams by the copyFrom below.
            wlp.windowAnimations = R.style.DialogAnimation_2;
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // Stretches the dialog to the full screen width while its height follows the content.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Opens a date picker at today, or at the date already stored for the requested field. The
     * result goes to onDateSet with the same request code.
     */
    private void showDatePicker(final int from){

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year1, month1, dayOfMonth) -> {
            onDateSet(from,view,year1,month1,dayOfMonth);
        }, year, month, day);

        // One second before now keeps the current day selectable while blocking earlier days.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        if(from == startDateRequest){
            if(startDate.length() > 0){
                int[] newdate =  FormatUtils.parseIntParts(startDate);
                // The stored date is read as year, month and day from indexes 0, 1 and 2. The
                // month is stored one-based and DatePicker months are zero-based, so a stored
                // month 3 becomes 2 here.
                datePickerDialog.updateDate(newdate[0], newdate[1]-1, newdate[2]);
            }
        }else if(from == endDateRequest){
            if(endDate.length() > 0){
                int[] newdate =  FormatUtils.parseIntParts(endDate);
                datePickerDialog.updateDate(newdate[0], newdate[1]-1, newdate[2]);
            }
        }
        datePickerDialog.show();
    }

    private void setupViews(){
        presenter = new InventorySetupPresenter();
        presenter.setView(this);

        iviBack.setOnClickListener(v -> onBackClicked(v));
        btnSaveInventors.setOnClickListener(v -> onSaveClicked(v));
        iviInitCalendar.setOnClickListener(v -> onInitCalendarClicked(v));
        iviEndCalendar.setOnClickListener(v -> onEndCalendarClicked(v));

        // Type labels come from type_inventory and the ids sent onward from type_inventory_ids.
        // The two arrays are matched by position and must have the same length and order.
        ArrayAdapter<String> adapterInventoryTypeFilter = new ArrayAdapter<>(this,
                R.layout.simple_spinner_inventory, getResources().getStringArray(R.array.type_inventory));
        adapterInventoryTypeFilter.setDropDownViewResource(R.layout.simple_spinner_inventory);

        spinnerTypeInventory.setAdapter(adapterInventoryTypeFilter);
        spinnerTypeInventory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String[] inventory_types = getResources().getStringArray(R.array.type_inventory_ids);
                // Position 1 picks the second id string. parseInt throws NumberFormatException if
                // that entry is not a number.
                inventoryType = Integer.parseInt(inventory_types[position]);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // The ids array never yields -1 here, since this callback is the only way the type
                // returns to its unchosen value.
                inventoryType = -1;
            }
        });

        inventoryAdapter = new InventoryAdapter();
        rviInventors.setAdapter(inventoryAdapter);
        iviSelectInventors.setOnClickListener(v -> onSelectInventorsClicked(v));
    }

    /**
     * Returns a three-state result: true when the start is on or before the end, false when it is
     * after, and null when either string cannot be parsed, such as when a date was never picked.
     */
    private Boolean isDateRangeValid(String from, String to){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date1 = dateFormat.parse(from);
            Date date2 = dateFormat.parse(to);

            // Equal dates compare as 0, so a start and end on the same day are accepted.
            return date1.compareTo(date2) <= 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * month arrives zero-based from DatePicker, hence month+1 in both strings. For example, picker
     * month 2 is shown and stored as month 3. The display uses day . month . year, while the
     * stored value uses year-month-day for parsing.
     */
    private void onDateSet(int from, DatePicker view, int year, int month, int dayOfMonth) {
        String processed_day = FormatUtils.padTwoDigits(dayOfMonth);
        String processed_month = FormatUtils.padTwoDigits(month+1);
        String full_display_date = processed_day + " . " + processed_month + " . " + String.valueOf(year);
        if(from == startDateRequest){
            startDate = year + "-" + FormatUtils.padTwoDigits(month+1) + "-" + FormatUtils.padTwoDigits(dayOfMonth);
            tviInitCalendar.setText(full_display_date);
            startDateSet = true;
        }else if(from == endDateRequest){
            endDate = year + "-" + FormatUtils.padTwoDigits(month+1) + "-" + FormatUtils.padTwoDigits(dayOfMonth);
            tviEndCalendar.setText(full_display_date);
            endDateSet = true;
        }
    }

    private void onBackClicked(View v){
        onBackPressed();
    }

    /**
     * The date-range check runs before submitInventory, so an unpicked date is reported here with
     * set_dates_again rather than by the per-field date messages in submitInventory.
     */
    private void onSaveClicked(View v){
        Boolean dateValidation = isDateRangeValid(startDate, endDate);
        if(dateValidation != null){
            if(dateValidation){
                submitInventory();
            }else{
                showMessage(getString(R.string.verify_end_init_date));
            }
        }else{
            showMessage(getString(R.string.set_dates_again));
        }

    }

    private void onInitCalendarClicked(View v){
        showDatePicker(startDateRequest);
    }

    private void onEndCalendarClicked(View v){
        showDatePicker(endDateRequest);
    }

    private void onSelectInventorsClicked(View v){
        showInventorsDialog();
    }

    /**
     * Both loads report back through showWarehouses and showEmployees or the error callbacks. The
     * session's warehouse becomes the initial warehouseId, but any later warehouse spinner
     * selection overwrites it, and position 0 sets it to -1.
     */
    private void loadDefaults(){
        presenter.loadWarehouses(session.getToken());
        presenter.loadEmployees(session.getToken());
        List<String> def_warehouse = new ArrayList<>();
        def_warehouse.add(session.getWarWarehousesName());
        warehouseId = session.getWarWarehousesId();

    }


    private void showInventorsDialog(){
        Dialog dialog = createInventorsDialog();
        dialog.show();
    }

    /**
     * Shows the employees confirmed in the dialog, each with a remove control. Its list is
     * replaced through setEmployees after each dialog save.
     */
    public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.ViewHolder> {

        private List<EmployeeResponse> items = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(InventoryFatherActivity.this).inflate(R.layout.row_inventory_inventors, parent, false);
            return new ViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            EmployeeResponse item = items.get(position);
            // The tag is reset on every bind because holders are reused, and the remove handler
            // reads the current employee from it.
            holder.itemView.setTag(item);
            holder.tviInventorName.setText(item.getName()+" "+item.getLastname());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the given list itself rather than a copy, so later removals change the caller's
         * list too.
         */
        void setEmployees(List<EmployeeResponse> employees){
            this.items = employees;
            notifyDataSetChanged();

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tviInventorName) TextView tviInventorName;
            @BindView(R.id.iviRemoveInventor) View iviRemoveInventor;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                iviRemoveInventor.setOnClickListener(v -> onRemoveClicked(itemView, v));
            }
        }

        private void onRemoveClicked(View itemView, View v) {
            EmployeeResponse item = (EmployeeResponse) itemView.getTag();

            removeEmployee(item);
        }

        /**
         * Finds the employee with the same id, removes it, and clears its id from selectedIds so
         * the next dialog shows it unchecked. Nothing changes if no id matches.
         */
        private void removeEmployee(EmployeeResponse item){
            EmployeeResponse to_remove = null;
            for(EmployeeResponse item_i : items){
                if(item.getId() == item_i.getId()){
                    to_remove = item_i;

                    break;
                }
            }

            if(to_remove != null) {
                items.remove(to_remove);
                selectedIds.delete(to_remove.getId());
                notifyDataSetChanged();
            }

        }
    }

    /**
     * Lists every loaded employee with a check icon. Toggles change the employees' selected flags
     * at once, and only saveSelection turns them into the shared selection.
     */
    public class InventoryModalAdapter extends RecyclerView.Adapter<InventoryModalAdapter.ViewChosenHolder> {

        private List<EmployeeResponse> items;

        /**
         * The list is new, but the employee objects are shared with employees. Each one's selected
         * flag is overwritten from selectedIds, and ids not present read as false.
         */
        InventoryModalAdapter(List<EmployeeResponse> src) {
            List<EmployeeResponse> newitems = new ArrayList<>();
            for(EmployeeResponse item : src){
                item.setSelected(selectedIds.get(item.getId()));
                newitems.add(item);
            }
            this.items = newitems;
        }

        /**
         * Rebuilds selectedIds and selectedEmployees from the current flags, so an employee
         * unchecked in the dialog drops out. It then hands selectedEmployees itself to the inline
         * adapter.
         */
        private void saveSelection(){
            selectedIds.clear();
            selectedEmployees.clear();
            for(EmployeeResponse item : items){
                if(item.getSelected() == true){
                    selectedIds.put(item.getId(),true);
                    selectedEmployees.add(item);
                }
            }
            inventoryAdapter.setEmployees(selectedEmployees);
        }

        @NonNull
        @Override
        public ViewChosenHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(InventoryFatherActivity.this).inflate(R.layout.row_inventory_modal_inventors, parent, false);
            return new ViewChosenHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewChosenHolder holder, int position) {
            EmployeeResponse item = items.get(position);
            holder.itemView.setTag(item);
            holder.tviInventorName.setText(item.getName()+" "+item.getLastname());
            // The icon is set on every bind, both on and off, so a reused holder never keeps the
            // previous row's state.
            boolean isSelected = item.getSelected();
            holder.iviSelectInventor.setImageResource(isSelected ? R.drawable.ic_check_on_inventor : R.drawable.ic_check_off_inventor);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewChosenHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tviInventorName) TextView tviInventorName;
            @BindView(R.id.iviSelectInventor) ImageView iviSelectInventor;
            ViewChosenHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                iviSelectInventor.setOnClickListener(v -> onSelectClicked(itemView, v));
            }

            private void onSelectClicked(View itemView, View v) {
                EmployeeResponse item = (EmployeeResponse) itemView.getTag();
                // Only this row's icon is updated, and the change stays on the employee object
                // until saveSelection runs.
                item.setSelected(!item.getSelected());

                iviSelectInventor.setImageResource(item.getSelected() ? R.drawable.ic_check_on_inventor : R.drawable.ic_check_off_inventor);

            }
        }
    }

    //Presenter Callbacks
    public Context getActivityContext() {
        return InventoryFatherActivity.this;
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.GONE);
        btnSaveInventors.setEnabled(true);

    }

    @Override
    public void dismissDialog() {
        progressBar.setVisibility(View.VISIBLE);
        btnSaveInventors.setEnabled(false);
    }

    @Override
    public void showWarehouses(List<WarehouseEntity> warehouses) {
        List<String> boxarray = new ArrayList<>();
        boxarray.add(getString(R.string.warehouse));
        // Slot 0 of the spinner is a placeholder label, so spinner positions run one ahead of
        // warehouse indexes.
        for(WarehouseEntity item : warehouses){
            boxarray.add(item.getName());
        }

        ArrayAdapter<String> adapterWarehouses = new ArrayAdapter<>(this,
                R.layout.simple_spinner_inventory, boxarray);
        adapterWarehouses.setDropDownViewResource(R.layout.simple_spinner_inventory);

        spinnerWarehouse.setAdapter(adapterWarehouses);
        spinnerWarehouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the placeholder and clears the choice. Position 2, for example,
                // maps to warehouses.get(1).
                warehouseId = position > 0 ? warehouses.get(position-1).getId() : -1;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                warehouseId = -1;
            }
        });
    }

    @Override
    public void showEmployees(List<EmployeeResponse> employees) {
        // Only stores the list, which is read the next time the selection dialog is built.
        this.employees = employees;
    }

    @Override
    public void onWarehouseSelected(int code) {
        showMessage("No fue posible obtener los almacenes.");
    }

    @Override
    public void onEmployeeSelected(int code) {
        showMessage("No fue posible obtener los empleados.");
    }

    @Override
    public void showFormError(String message) {
        showMessage(message);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the created entity to the calling activity under INVENTORY_FATHER_CHOSEN with
     * RESULT_OK, then leaves this screen through onBackPressed.
     */
    @Override
    public void showInventoryFormData(InventoryFatherEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("INVENTORY_FATHER_CHOSEN", entity);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void onFormSaved() {
        // Both listener methods are empty, so neither choice triggers further work here.
        DialogHelper dialogChoice = new DialogHelper(new DialogHelper.ChoiceListener() {
            @Override
            public void onPositiveChoice(int request) {
            }

            @Override
            public void onNegativeChoice(int request) {

            }
        });
        dialogChoice.showMessageDialog("","Actualmente existe un inventario abierto, consulte con su administrador",this,1, true,false).show();
    }
}
