/*
 * Hosts the main screen after login. It checks for a stored session, builds a navigation drawer
 * from saved sidebar data, and swaps feature fragments into one content container by numeric
 * index. onCreate must bind views before setupViews, which loads the sidebar that setupMenu then
 * turns into groups and entries. Launch extras and menu clicks route through showFragment, and
 * confirmations return through request codes 10001 and 10002. The dialog field, the optional
 * report fragment and the key buffer are shared between handlers, and key events are intercepted
 * to gather fast typed input into a search string for a registered listener.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.inevntories.InventoryFatherFragment;
import com.zallezo.japistore.app.ui.adapter.MenuExpandableAdapter;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.ui.fragment.AmortizationFragment;
import com.zallezo.japistore.app.ui.fragment.CustomerFragment;
import com.zallezo.japistore.app.ui.fragment.IncomeProductsFragment;
import com.zallezo.japistore.app.ui.fragment.NotificationFragment;
import com.zallezo.japistore.app.ui.fragment.ProductFragment;
import com.zallezo.japistore.app.ui.fragment.RecountInventoryFragment;
import com.zallezo.japistore.app.ui.fragment.RegisterProductFragment;
import com.zallezo.japistore.app.ui.fragment.ReportZFragment;
import com.zallezo.japistore.app.ui.fragment.RequirementFragment;
import com.zallezo.japistore.app.ui.fragment.SalesFragment;
import com.zallezo.japistore.app.ui.fragment.SettingsFragment;
import com.zallezo.japistore.app.ui.fragment.TransferReceivedFragment;
import com.zallezo.japistore.app.ui.fragment.TransferSentFragment;
import com.zallezo.japistore.app.ui.fragment.TransferToDeliverFragment;
import com.zallezo.japistore.app.ui.fragment.TransferToReceiveFragment;
import com.zallezo.japistore.app.ui.fragment.TreasuryFragment;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.GroupEntity;
import com.zallezo.japistore.data.entity.MenuEntity;
import com.zallezo.japistore.data.entity.MenuSetData;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.response.SidebarResponse;
import com.zallezo.japistore.repository.ProcessSaleDocumentQueries;
import com.zallezo.japistore.services.RetrofitFactory;
import com.zallezo.japistore.workers.SaleCollectorWorker;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.realm.Realm;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

public class DashboardActivity extends BaseActivity implements SimpleCallback, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, NavigationView.OnNavigationItemSelectedListener, DialogHelper.ChoiceListener,
        MainApplication.ConnectionListener {


    /**
     * Receives the text collected by dispatchKeyEvent when Enter ends a burst of keys; a fragment
     * registers one through setSearchListener.
     */
    public interface SearchListener {
        void onSearch(String search);
    }


    @BindView(R.id.tviSignLogout)
    View tviSignLogout;

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    @BindView(R.id.viewMessage)
    View viewMessage;

    @BindView(R.id.expandableList)
    ExpandableListView expandableList;

    @BindView(R.id.nav_view)
    NavigationView mNavView;

    @BindView(R.id.mViewConfiguration)
    View mViewConfiguration;

    /**
     * The fragment container itself, also used as the anchor view for the connection snackbar in
     * onConnectionChanged.
     */
    @BindView(R.id.contentFragment)
    FrameLayout snackbarView;

    @BindView(R.id.iviInformation)
    View iviInformation;

    @BindView(R.id.iviSaleManager)
    View iviSaleManager;

    /**
     * Created in setupViews; onPostCreate and onConfigurationChanged forward to it.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Loaded in setupViews from preferences and read by setupMenu; null or empty data leaves the
     * drawer showing viewMessage.
     */
    private SidebarResponse sidebarResponse;

    private ExpandableListAdapter menuAdapter;

    private DialogHelper dialogHelper;

    /**
     * Placeholder until onCreate replaces it with the stored session; setupMenu, logout and the
     * Firebase topic name all read from this instance.
     */
    private UserSession session = new UserSession();

    /**
     * Passed to ProductFragment; taken from the "flow_type" extra, or "VENTA" when that extra or
     * all extras are absent.
     */
    private String flowType;

    /**
     * Holds the last confirmation dialog so onPositiveChoice and onNegativeChoice can dismiss it;
     * each new dialog overwrites it.
     */
    private Dialog dialog;

    @Nullable
    private ReportZFragment reportZFragment;

    /**
     * Time of the previous captured key in milliseconds; 0 means no burst is in progress, and the
     * next key starts timing from its own arrival.
     */
    long lastKeyTime = 0L;

    /**
     * Characters gathered since the last reset; emptied after Enter, after a gap over 250 ms, or
     * on a character outside the accepted set.
     */
    String searchBuffer = "";
    /**
     * While null, dispatchKeyEvent passes every event straight to default handling.
     */
    private SearchListener searchListener;

    /**
     * Asks the server to end the session behind a non-cancelable progress dialog; the dialog is
     * dismissed on both the failure and the response path.
     */
    private void logout() {
        String token = session.getToken();
        String bearer = "Bearer " + token;

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Saliendo");
        progressDialog.setMessage("Se esta cerrando la sesi\u00f3n");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        progressDialog.show();

        // enqueue returns at once, so the progress dialog stays up until one of the callbacks
        // below runs.
        RetrofitFactory.createAclApi().logout(bearer).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure keeps the local session intact, the same as a non-401 error
                // response.
                progressDialog.dismiss();
                Toast.makeText(DashboardActivity.this, "No se pudo desloguear", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // Local sign-out happens only when isSuccessful() is true or code() returns 401. Any
                // other answer keeps the session and just shows the toast.
                if (response.isSuccessful() || response.code() == 401) {
                    // Teardown order: cancel the sale collector scheduled in onCreate, wipe sync
                    // and general preferences, then open LoginActivity.
                    SaleCollectorWorker.cancelScheduled(DashboardActivity.this);
                    AppPreferences.clearSync(DashboardActivity.this);
                    AppPreferences.clearAll(DashboardActivity.this);
                    navigateTo(LoginActivity.class, null, false);

                    // The topic name comes from the in-memory session, which still holds the ids
                    // after preferences are cleared; subsidiary 3 and warehouse 7 give the topic
                    // "3-7".
                    FirebaseMessaging.getInstance()
                            .unsubscribeFromTopic(session.getComSubsidiariesId() + "-" + session.getWarWarehousesId());

                } else {
                    Toast.makeText(DashboardActivity.this, "No se pudo desloguear", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Stores the image only when none is saved yet (see onCreate). The bitmap width is kept as the
     * size, and onLoadCleared does nothing.
     */
    private void loadLogo(String url) {
        // Glide.with(this) ties the request to this activity's lifecycle; asBitmap makes the
        // target receive a decoded Bitmap.
        RequestBuilder<Bitmap> bitmapGlideRequest = Glide.with(this).asBitmap();
        bitmapGlideRequest.load(url);
        bitmapGlideRequest.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                AppPreferences.LogoImage logoImage = new AppPreferences.LogoImage();
                logoImage.setSize(resource.getWidth());
                logoImage.setFile(
                        FormatUtils.saveBitmap(
                                getApplicationContext(),
                                resource, "logo")
                );
                AppPreferences.saveLogoImage(getApplicationContext(), logoImage);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    private void hideKeyboard() {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Default screen when the activity starts without extras; like showFragment, it replaces the
     * container content, adds the change to the back stack and closes the drawer.
     */
    private void showProducts() {
        ProductFragment productFragment = ProductFragment.newInstance(flowType);
        String tagFragment = ProductFragment.class.getName();

        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, 0)
                .replace(R.id.contentFragment, productFragment, tagFragment)
                .addToBackStack(null)
                .commit();

        closeDrawer();
    }

    private void setupViews() {

        dialogHelper = new DialogHelper(this);

        // Must run before setupMenu, which builds the drawer from this field.
        sidebarResponse = new AppPreferences().getSidebar(this);

        Bundle extras = getIntent().getExtras();
        // Example: num_fragment 4 opens SalesFragment. Extras without num_fragment only set
        // flowType and open nothing, while no extras at all open the product list with flowType
        // "VENTA".
        if (extras != null) {
            int index = extras.getInt("num_fragment", -1);
            flowType = extras.getString("flow_type", "VENTA");
            if (index != -1) {
                showFragment(index);
            }
        } else {
            flowType = "VENTA";
            showProducts();
        }


        // Links the drawer to the toolbar's navigation button; syncState makes the button match
        // the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        mNavView.setNavigationItemSelectedListener(this);
        tviSignLogout.setOnClickListener(this::onLogoutClick);

        mViewConfiguration.setOnClickListener(this::openSettings);
        iviSaleManager.setOnClickListener(this::openSaleManager);
        iviInformation.setOnClickListener(this::openInformation);
    }

    private void onLogoutClick(View v) {
        // try-with-resources closes the Realm instance, including when the pending-sales dialog
        // returns early.
        try (Realm realm = Realm.getDefaultInstance()) {

            long pendingDocuments = ProcessSaleDocumentQueries.countPendingDocuments(realm);
            // Any pending sale document blocks logout and the confirmation below is never shown;
            // the dialog offers to open SaleManagerActivity instead.
            if (pendingDocuments > 0L) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(R.string.app_name)
                        .setMessage(String.format(Locale.getDefault(), "Existen %d ventas que estan pendientes. No puede cerrar sesi\u00f3n hasta que estas se cierren correctamente", pendingDocuments))
                        .setNegativeButton("Ok", null)
                        .setPositiveButton("Ir a bandeja de salida", this::openSaleManagerFromDialog).show();
                return;
            }

        }

        // Request code 10002 makes onPositiveChoice call logout when the user confirms.
        dialog = dialogHelper.showMessageDialog(getString(R.string.app_name), getString(R.string.close_session), this, 10002, true, true);
        dialog.show();
    }

    private void openSettings(View view) {
        SettingsFragment settingsFragment = SettingsFragment.newInstance();
        String tagFragment = SettingsFragment.class.getName();

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, 0)
                .replace(R.id.contentFragment, settingsFragment, tagFragment)
                .addToBackStack(null)
                .commit();

        closeDrawer();
    }


    /**
     * Unlike openInformation, this leaves the drawer as it is.
     */
    private void openSaleManager(View view) {
        startActivity(new Intent(this, SaleManagerActivity.class));
    }

    private void openInformation(View view) {
        closeDrawer();
        startActivity(new Intent(this, InformationActivity.class));
    }

    /**
     * Its signature matches DialogInterface.OnClickListener, so it serves as the positive button
     * handler of the pending-sales dialog.
     */
    private void openSaleManagerFromDialog(DialogInterface dialogInterface, int i) {
        startActivity(new Intent(this, SaleManagerActivity.class));
    }

    @SuppressLint("SetTextI18n")
    private void setupMenu() {
        // Only the name part is upper-cased; warehouse and terminal names are appended as stored.
        String name = session.getName() + " " + session.getLastname() + " - " + session.getWarWarehousesId();
        String company = session.getWarWarehousesName() + " / " + session.getTerminalName();
        TextView tviName = mNavView.getHeaderView(0).findViewById(R.id.tviName);
        tviName.setText(name.toUpperCase() + " - " + company);

        MenuSetData menuSetData = new MenuSetData();
        List<MenuEntity> menuEntityList = new ArrayList<>();
        Map<MenuEntity, List<MenuEntity>> hashMenuEntity = new HashMap<>();
        // index stays -1 throughout and marks a group that opens nothing by itself. indexDefault
        // keeps the fragment number of the last non-null item seen and is carried across groups.
        int index = -1;
        int indexDefault = -1;
        if (sidebarResponse != null && sidebarResponse.getData() != null
                && !sidebarResponse.getData().isEmpty()) {
            // Groups that are null or have no items are skipped and never appear in the drawer.
            for (GroupEntity group : sidebarResponse.getData()) {
                if (group == null || group.getResource() == null
                        || group.getResource().getData() == null
                        || group.getResource().getData().isEmpty()) {
                    continue;
                }

                List<MenuEntity> subMenuList = new ArrayList<>();
                for (GroupEntity.ItemEntity item : group.getResource().getData()) {
                    if (item != null) {
                        subMenuList.add(new MenuEntity(item.getName(), item.getIconUrl(), item.getNumFragment()));
                        // After the loop this holds the last item's number, which drives both the
                        // single-entry shortcut and the group icon.
                        indexDefault = item.getNumFragment();
                    }
                }

                // A group with a single entry opens that entry directly
                MenuEntity parentSubMenu = subMenuList.size() == 1 ?
                        new MenuEntity(group.getName(), group.getPathIcon(), indexDefault)
                        : new MenuEntity(group.getName(), group.getPathIcon(), index);

                // A group whose items were all null is still listed but gets no children and no
                // icon. Example: items 6 and 18 give a parent with index -1 and the icon for 18,
                // ic_product; a single item 4 gives a parent with index 4 and ic_ventas.
                if (!subMenuList.isEmpty()) {
                    int draw;
                    draw = getMenuIcon(indexDefault);
                    parentSubMenu.setDraw(draw);
                    hashMenuEntity.put(parentSubMenu, subMenuList);
                }
                menuEntityList.add(parentSubMenu);
            }
        }
        menuSetData.setMenuEntityList(menuEntityList);
        menuSetData.setHashMenuEntity(hashMenuEntity);

        // The list is shown only when at least one group has children; otherwise viewMessage
        // replaces it.
        if (!menuSetData.getHashMenuEntity().isEmpty()) {
            expandableList.setVisibility(View.VISIBLE);
            viewMessage.setVisibility(View.GONE);
            menuAdapter = new MenuExpandableAdapter(this, menuSetData.getMenuEntityList(), menuSetData.getHashMenuEntity());
            expandableList.setAdapter(menuAdapter);
            expandableList.setOnChildClickListener(this);
            expandableList.setOnGroupClickListener(this);
        } else {
            viewMessage.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a fragment number to a group icon; numbers with no case, such as 22 to 24 and 27,
     * return -1.
     */
    private int getMenuIcon(int indexDefault) {
        switch (indexDefault) {
            default:
                return -1;
            case 2:
                return R.drawable.ic_inventary;
            case 4:
                return R.drawable.ic_ventas;
            case 6:
                return R.drawable.ic_product;
            case 10:
            case 20:
            case 21:
                return R.drawable.ic_crm;
            case 13:
                return R.drawable.ic_amortiza;
            case 14:
                return R.drawable.ic_requ;
            case 15:
                return R.drawable.ic_notif;
            case 17:
                return R.drawable.ic_inventary;
            case 18:
                return R.drawable.ic_product;
            case 19:
                return R.drawable.ic_ventas;

        }
    }

    /**
     * Each known index picks one fragment that replaces the container content, joins the back
     * stack and closes the drawer, with the class name as tag. An index with no case changes
     * nothing except clearing reportZFragment.
     */
    private void showFragment(int index) {
        String tagFragment = "";
        Fragment fragment = null;

        // Cleared first so the report reference never outlives a switch to another screen.
        reportZFragment = null;

        switch (index) {
            default:
                break;

            case 6:
                fragment = ProductFragment.newInstance(flowType);
                tagFragment = ProductFragment.class.getName();
                break;
            case 18:
                fragment = RegisterProductFragment.newInstance(-1);
                tagFragment = RegisterProductFragment.class.getName();
                break;
            case 10:
                fragment = CustomerFragment.newInstance(-1);
                tagFragment = CustomerFragment.class.getName();
                break;
            case 4:
                fragment = SalesFragment.newInstance();
                tagFragment = SalesFragment.class.getName();
                break;

            case 15:
                fragment = NotificationFragment.newInstance();
                tagFragment = NotificationFragment.class.getName();
                break;

            case 13:
                fragment = AmortizationFragment.newInstance();
                tagFragment = AmortizationFragment.class.getName();
                break;
            case 14:
                fragment = RequirementFragment.newInstance();
                tagFragment = RequirementFragment.class.getName();
                break;
            case 19:
                fragment = TreasuryFragment.newInstance();
                tagFragment = TreasuryFragment.class.getName();
                break;
            case 27:
                fragment = InventoryFatherFragment.newInstance();
                tagFragment = InventoryFatherFragment.class.getName();
                break;

            case 2:
                fragment = RecountInventoryFragment.newInstance();
                tagFragment = RecountInventoryFragment.class.getName();
                break;

            case 17:
                fragment = IncomeProductsFragment.newInstance();
                tagFragment = IncomeProductsFragment.class.getName();
                break;
            case 20:
                fragment = TransferSentFragment.newInstance();
                tagFragment = TransferSentFragment.class.getName();
                break;
            case 21:
                fragment = TransferReceivedFragment.newInstance();
                tagFragment = TransferReceivedFragment.class.getName();
                break;

            case 22:
                fragment = ReportZFragment.newInstance();
                tagFragment = ReportZFragment.class.getName();
                reportZFragment = (ReportZFragment) fragment;
                break;
            case 23:
                fragment = TransferToReceiveFragment.newInstance();
                tagFragment = TransferToReceiveFragment.class.getName();
                break;
            case 24:
                fragment = TransferToDeliverFragment.newInstance();
                tagFragment = TransferToDeliverFragment.class.getName();
                break;


        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, 0)
                    .replace(R.id.contentFragment, fragment, tagFragment)
                    .addToBackStack(null)
                    .commit();

            closeDrawer();
        }

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onComplete() {
        // Called through SimpleCallback: opens the drawer from the start edge, then hides the soft
        // keyboard.
        drawerLayout.openDrawer(Gravity.START);
        hideKeyboard();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Children with index -1 are ignored; returning false leaves the click unconsumed.
        MenuEntity item = (MenuEntity) menuAdapter.getChild(groupPosition, childPosition);
        if (item != null) {
            if (item.getIndex() != -1) {
                showFragment(item.getIndex());
            }
        }

        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list also expand or collapse the group, so a single-entry group
        // both opens its fragment and toggles.
        MenuEntity menuEntity = (MenuEntity) menuAdapter.getGroup(groupPosition);
        if (menuEntity != null) {
            if (menuEntity.getIndex() != -1) {
                showFragment(menuEntity.getIndex());
            }
        }

        return false;
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(mNavView);
    }

    @Override
    public void onPositiveChoice(int requestCode) {
        // 10001 comes from the close-app dialog in onBackPressed and 10002 from the logout
        // confirmation; any other code only dismisses the dialog.
        switch (requestCode) {
            default:
                break;
            case 10001:
                finish();
                break;
            case 10002:
                logout();
                break;

        }
        dialog.dismiss();
    }

    @Override
    public void onNegativeChoice(int requestCode) {
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a stored session, preferences are cleared and login opens, returning before any
        // layout is set or view bound. With a session, the sale collector is scheduled on each
        // creation.
        UserSession sessionActivity = AppPreferences.getUserSession(this);

        if (sessionActivity == null) {
            AppPreferences.clearSync(this);

            AppPreferences.clearAll(this);
            navigateTo(LoginActivity.class, null, false);
            return;
        } else {
            SaleCollectorWorker.schedule(this);
        }

        this.session = sessionActivity;

        // Order matters: the layout must exist before ButterKnife.bind fills the view fields,
        // setupViews needs those fields, and setupMenu needs the sidebar loaded by setupViews.
        setContentView(R.layout.activity_dashboard_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ButterKnife.bind(this);
        setupViews();
        setupMenu();
        // The logo is downloaded only when none is saved yet and the session has a logo URL.
        if (AppPreferences.getLogoImage(this) == null) {
            if (session.getUrlLogo() != null) {
                loadLogo(session.getUrlLogo());
            }
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the drawer has restored its state, so the toggle icon matches it.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle in step with the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false leaves the item unselected; navigation here goes through the expandable
        // list.
        return false;
    }


    public void setDrawerLocked(boolean locked) {
        // Locked keeps the drawer closed and stops the user from opening it by gesture.
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }


    @Override
    public void onBackPressed() {
        // The report fragment is asked first; when its handleBack returns false the press is
        // consumed and nothing else happens.
        if (reportZFragment != null) {
            if (!reportZFragment.handleBack()) {
                return;
            }
        }
        // Default back handling runs only while a fragment tagged "TTransfer" exists; otherwise
        // the user is asked to close the app with request code 10001.
        if (getSupportFragmentManager().findFragmentByTag("TTransfer") != null) {
            super.onBackPressed();

        } else {
            dialog = dialogHelper.showMessageDialog("", getString(R.string.message_close_app), this, 10001, true, true);
            dialog.show();
        }
    }


    /*
     * Collects quickly typed characters (e.g. from a hardware scanner) and
     * hands the buffer to the search listener when Enter is pressed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Capture is active only while a listener is registered.
        if (searchListener == null) {
            return super.dispatchKeyEvent(event);
        }

        // Device id -1 is KeyCharacterMap.VIRTUAL_KEYBOARD, so virtual-keyboard events take
        // default handling and are never buffered.
        if (event.getDeviceId() == -1) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // The first key of a burst starts the clock, giving a diff of 0.
            if (lastKeyTime == 0) {
                lastKeyTime = System.currentTimeMillis();
            }
            long diff = System.currentTimeMillis() - lastKeyTime;

            // Delete and Back pass through without touching the buffer or the clock.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(event);
            }

            // Enter hands the buffer to the listener, resets, and is consumed. Example: A, B and
            // 1, each within 250 ms, then Enter calls onSearch("AB1").
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Log.d("TAG", searchBuffer);
                searchListener.onSearch(searchBuffer);
                searchBuffer = "";
                lastKeyTime = 0;
                Log.d("TAG", "Finish search");

                return true;
            }

            // A pause over 250 ms since the previous key drops the buffer, and the current
            // character starts a new one.
            if (diff > 250) {
                Log.d("TAG", "Break");
                searchBuffer = "";
            }
            int keyUnicode = event.getUnicodeChar();
            // The char is narrowed to one byte, so only its low 8 bits survive before decoding.
            char character = (char) keyUnicode;
            byte[] arrayBytes = {(byte) character};
            String data = new String(arrayBytes, Charset.forName("UTF-8"));
            if (arrayBytes[0] == 0) {
                // Keys without a character are consumed
                return true;
            }
            // Only ASCII letters, digits, underscore and hyphen are collected. Anything else
            // empties the buffer and zeroes the clock, which is then set again just below.
            if (data.matches("[A-Za-z0-9_-]")) {
                searchBuffer += data;
            } else {
                searchBuffer = "";
                lastKeyTime = 0;
                Log.d("TAG", "Special Key");
            }

            lastKeyTime = System.currentTimeMillis();
            // Returning false without calling super keeps the key from reaching the window's
            // views.
            return false;
        }
        // Key-up and other actions take the default path.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Passing null turns capture off.
     */
    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Called through MainApplication.ConnectionListener; the snackbar is shown inside the
        // fragment container.
        showConnectionSnackbar(connected, this, snackbarView);
    }

    @Override
    protected void onResume() {
        // After resuming, the activity registers itself with the application so connection changes
        // call onConnectionChanged.
        super.onResume();

        ((MainApplication) getApplication()).setListener(this);

    }


}
