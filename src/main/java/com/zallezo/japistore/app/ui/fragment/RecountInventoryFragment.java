/*
 * Shows the user's inventories in a swipeable, searchable list and turns a chosen inventory into a
 * spreadsheet that is saved to the public downloads folder or shared. The lifecycle binds the
 * views, creates the presenter and loads the list with the session token, and the presenter
 * answers through the view callbacks. Rows report accept and left-menu taps back through the
 * adapter's InventoryCallback. A download or share sets pendingAction, keeps the entity, checks
 * the storage permission and asks the presenter for the file; showInventoryDetail builds the
 * export request and showFile writes the body off the main thread before reporting or sharing.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.CreateProductActivity;
import com.zallezo.japistore.app.ui.activity.DetailInventoryActivity;
import com.zallezo.japistore.app.ui.activity.DetailProductActivity;
import com.zallezo.japistore.app.ui.base.BaseFragment;
import com.zallezo.japistore.app.ui.view.InventoryCallback;
import com.zallezo.japistore.app.ui.view.InventoryView;
import com.zallezo.japistore.app.ui.view.SimpleCallback;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.Column;
import com.zallezo.japistore.data.entity.InventoryEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.rest.entity.raw.ClosedInventoryRaw;
import com.zallezo.japistore.data.rest.entity.raw.ExcelRaw;
import com.zallezo.japistore.data.rest.entity.response.ClosedInventoryResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryDetailResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryFatherResponse;
import com.zallezo.japistore.data.rest.entity.response.InventoryResponse;
import com.zallezo.japistore.presenter.InventoryPresenter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class RecountInventoryFragment extends BaseFragment implements InventoryView, InventoryCallback, DialogHelper.InventoryListener {
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rviInventories)
    SwipeMenuRecyclerView rviInventories;
    @BindView(R.id.mImgSearch)
    View mImgSearch;
    @BindView(R.id.mImgClear)
    View mImgClear;
    @BindView(R.id.mEteSearch)
    EditText mEteSearch;
    @BindView(R.id.viewMenu)
    View viewMenu;
    @BindView(R.id.viewMessage)
    View viewMessage;
    @BindView(R.id.floating)
    FloatingActionButton floating;

    private UserSession session;
    private InventoryPresenter presenter;
    private SimpleCallback fragmentListener;
    private InventoriesAdapter adapter;
    /**
     * Full list from the last successful load. The search always starts again from it, because the
     * adapter's filter narrows its own list.
     */
    private List<InventoryEntity> inventories = new ArrayList<>();
    /**
     * Set by saveExcelFile to the file it writes and read afterwards by the share branch of
     * showFile.
     */
    private Uri fileUri;
    /**
     * -1 until a row action runs; 1 means save and toast the result, 2 means save and open a share
     * chooser. showInventoryDetail sends the download request only when this is not -1.
     */
    private int pendingAction = -1;
    /**
     * Row waiting for the storage permission; onRequestPermissionsResult downloads it once the
     * grant arrives.
     */
    private InventoryEntity pendingEntity;

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the listener is null, so onMenuClick must not run from then on.
        fragmentListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement SimpleCallback, since the menu tap forwards to its
        // onComplete; any other context fails at attach time.
        if (context instanceof SimpleCallback) {
            fragmentListener = (SimpleCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews must run first: it creates the presenter that loadInventories calls and the
        // adapter that showSuccess fills.
        setupViews();
        loadInventories();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before any view exists; every presenter request in this fragment sends this
        // session's token.
        session = AppPreferences.getUserSession(getActivity());
        View root = inflater.inflate(R.layout.fragment_inventories, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with presenter.setView(this) in setupViews.
        presenter.clearView();
    }

    private void downloadFile(InventoryEntity item) {
        showMessage(getString(R.string.getting_file));
        // Only the token and the inventory id are sent; what comes back is handled by the view
        // callbacks further down.
        presenter.generateInventoryFile(session.getToken(), item.getId());
    }

    private void checkStoragePermissionAndDownload(InventoryEntity item) {
        // Stored before the check so the permission result can resume with this item.
        pendingEntity = item;
        // Storage is granted at run time only from API 23 on; older versions go straight to the
        // download.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            if (!DetailProductActivity.hasAllPermissions(getContext(), permissions)) {
                if (getActivity() != null) {
                    // Request code 2 is the one onRequestPermissionsResult checks. Without an
                    // activity nothing is requested and the action simply stops.
                    requestPermissions(permissions, 2);
                }
                return;
            }
        }
        downloadFile(item);
    }

    private void setupViews() {
        viewMenu.setOnClickListener(this::onMenuClick);
        rviInventories.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new InventoriesAdapter();
        // The fragment takes the row callbacks: accept goes to onError and the left menu to
        // onInventoryLoaded.
        adapter.setActionListener(this);
        rviInventories.setAdapter(adapter);
        // Created after the views are bound, so it exists before loadInventories runs in
        // onActivityCreated.
        presenter = new InventoryPresenter();
        presenter.setView(this);
        presenter.setContext(getContext());
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        mImgClear.setOnClickListener(this::clearSearch);
        mEteSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String text = s.toString();
                if (adapter != null) {
                    // filterItems narrows whatever the adapter holds, so the full list goes back
                    // in first. Typing "a" and then "al" therefore filters all inventories by
                    // "al", not only the earlier "a" matches.
                    adapter.setItems(inventories);
                    adapter.filterItems(s.toString());
                    mImgSearch.setVisibility(View.GONE);
                    mImgClear.setVisibility(View.VISIBLE);
                    // An empty query makes filterItems return no rows, so clearing the text puts
                    // the whole list back and swaps the clear icon for the search icon.
                    if (text.isEmpty()) {
                        adapter.setItems(inventories);
                        mImgSearch.setVisibility(View.VISIBLE);
                        mImgClear.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        floating.setOnClickListener(this::openCreateProduct);
        rviInventories.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Hides the button while the list moves; onScrollStateChanged shows it again once
                // scrolling goes idle.
                if (dx != 0 || dy != 0 && floating.isShown()) {
                    floating.hide();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    floating.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void onMenuClick(View view) {
        fragmentListener.onComplete();
    }

    private void onRefresh() {
        loadInventories();
    }

    @Override
    public void onDownloadFile(InventoryEntity inventoryEntity) {
        // 1 marks a plain save: showFile then only reports success or failure.
        pendingAction = 1;
        checkStoragePermissionAndDownload(inventoryEntity);
    }

    private void clearSearch(View view) {
        // Setting empty text fires onTextChanged, which restores the full list; the icons are set
        // here as well.
        mEteSearch.setText("");
        mImgClear.setVisibility(View.GONE);
        mImgSearch.setVisibility(View.VISIBLE);
    }

    private void openCreateProduct(View view) {
        Intent intent = new Intent(getContext(), CreateProductActivity.class);
        Bundle bundle = new Bundle();
        // Request code 11 is also put into the extras under create_product.
        bundle.putInt("create_product", 11);
        intent.putExtras(bundle);
        startActivityForResult(intent, 11);
    }

    @Override
    public void hideLoading() {
        // Reports the closed-inventory error as a toast; the refresh spinner is left as it is.
        showMessage(getString(R.string.error_closed_inventory));
    }

    private void loadInventories() {
        presenter.loadInventory(session.getToken());
    }

    @Override
    public void showProgress() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(Object object) {

    }

    /**
     * Receives the inventory list loaded by the presenter.
     */
    @Override
    public void showSuccess(Object object) {
        // Any other object, null included, hides the list and shows the empty message, as does a
        // list with no entries; the adapter keeps its earlier rows behind the hidden list.
        if (object instanceof InventoryResponse) {
            List<InventoryEntity> inventories = (List<InventoryEntity>) object;
            // Kept so the search can start again from the full list.
            this.inventories = inventories;
            if (!inventories.isEmpty()) {
                rviInventories.setVisibility(View.VISIBLE);
                viewMessage.setVisibility(View.GONE);
                adapter.setItems(inventories);
            } else {
                rviInventories.setVisibility(View.GONE);
                viewMessage.setVisibility(View.VISIBLE);
            }
        } else {
            rviInventories.setVisibility(View.GONE);
            viewMessage.setVisibility(View.VISIBLE);
        }
    }

    public static RecountInventoryFragment newInstance() {
        RecountInventoryFragment contactsFragment = new RecountInventoryFragment();
        return contactsFragment;
    }

    /**
     * The adapter reports here the inventory whose close the user accepted.
     */
    @Override
    public void onError(Object object) {
        // A null object does nothing. The close time sent is the device's current UTC time, and
        // the row changes only when showClosedInventory receives the reply.
        if (object != null) {
            InventoryEntity inventoryEntity = (InventoryEntity) object;
            ClosedInventoryRaw inventoryRaw = new ClosedInventoryRaw();
            inventoryRaw.setClosedAt(FormatUtils.nowIsoUtc());
            presenter.closeInventory(session.getToken(), inventoryEntity.getId(), inventoryRaw);
        }
    }

    @Override
    public void showClosedInventory(ClosedInventoryResponse closedInventoryResponse) {
        if (closedInventoryResponse != null && adapter != null) {
            // The row takes its status from the reply but a fresh local timestamp as close time.
            // If the inventory is not in the adapter's current, possibly filtered list, nothing
            // changes.
            adapter.updateStatus(closedInventoryResponse.getId(),
                    closedInventoryResponse.getStatus(),
                    FormatUtils.nowIsoUtc());
        }
    }

    @Override
    public void showInventoryFather(InventoryFatherResponse inventoryFatherResponse) {

    }

    @Override
    public void onShareFile(InventoryEntity inventoryEntity) {
        // 2 marks a share: showFile opens a chooser once the file is saved.
        pendingAction = 2;
        checkStoragePermissionAndDownload(inventoryEntity);
    }

    @Override
    public void onInventoryLoaded(InventoryEntity item) {
        // The left swipe menu lands here; the dialog gets this fragment as its InventoryListener.
        DialogHelper.showExcelDialog(getContext(), this, item).show();
    }

    @Override
    public void onInventoryEmpty() {
        showMessage(getString(R.string.error_inventories));
    }

    @Override
    public void onInventoryError(String error) {
        showMessage(error);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showWarning(String message) {
        showMessage(message);
    }

    // Construye lista de columnas (campo interno -> cabecera visible)
    private ArrayList<Column> buildExcelColumns() {
        ArrayList<Column> columns = new ArrayList<>();
        // The second argument of each column is the key buildExcelRows writes for it, so both
        // lists have to change together.
        columns.add(new Column("Num.", "numbers"));
        columns.add(new Column("Nombre", "name"));
        columns.add(new Column("Código", "code"));
        columns.add(new Column("Código de barras", "autoBarcode"));
        columns.add(new Column("Marca", "brand"));
        columns.add(new Column("Modelo", "model"));
        columns.add(new Column("Descripción", "description"));
        columns.add(new Column("Stock", "stock"));
        columns.add(new Column("Conteo", "computed"));
        columns.add(new Column("Diferencias", "diff"));
        columns.add(new Column("Tipo de Documento", "typeDocument"));
        columns.add(new Column("Fecha Inventario", "inventoryDate"));
        columns.add(new Column("Fecha cerrado", "closedAt"));
        return columns;
    }

    // Construye filas a partir del InventoryDetailResponse
    private ArrayList<HashMap<String, String>> buildExcelRows(InventoryDetailResponse response) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // Counted before the row is built, so a row that throws still uses its number: if the
        // second detail fails, the exported rows are numbered 1 and 3.
        int index = 0;
        for (InventoryDetailResponse.InventoryDetail d : response.getDetails()) {
            try {
                HashMap<String, String> map = new HashMap<>();

                index++;
                map.put("numbers", String.valueOf(index));

                // --- Fechas inventario y cerrado
                if (response.getClosedAt() != null && !response.getClosedAt().equals("")) {
                    String closedAt = FormatUtils.formatIsoToSlashDateTime(response.getClosedAt(), null);
                    map.put("closedAt", closedAt);
                } else {
                    map.put("closedAt", "-");
                }

                if (response.getInventoryDate() != null && !response.getInventoryDate().equals("")) {
                    String inventoryDate = FormatUtils.formatIsoToSlashDateTime(response.getInventoryDate(), null);
                    map.put("inventoryDate", inventoryDate);
                } else {
                    map.put("inventoryDate", "-");
                }

                // --- Datos de marca
                if (d.getBrand() != null && d.getBrand().getName() != null && !d.getBrand().getName().equals("")) {
                    map.put("brand", d.getBrand().getName());
                } else {
                    map.put("brand", "-");
                }
                // --- Datos de producto
                if (d.getProduct() != null) {
                    if (d.getProduct().getName() != null && !d.getProduct().getName().equals("")) {
                        map.put("name", d.getProduct().getName());
                    } else {
                        map.put("name", "-");
                    }

                    if (d.getProduct().getDescription() != null && !d.getProduct().getDescription().equals("")) {
                        map.put("description", d.getProduct().getDescription());
                    } else {
                        map.put("description", "-");
                    }

                    if (d.getProduct().getAutoBarcode() != null && !d.getProduct().getAutoBarcode().equals("")) {
                        map.put("autoBarcode", d.getProduct().getAutoBarcode());
                    } else {
                        map.put("autoBarcode", "-");
                    }
                    if (d.getProduct().getModel() != null && !d.getProduct().getModel().equals("")) {
                        map.put("model", d.getProduct().getModel());
                    } else {
                        map.put("model", "-");
                    }
                    if (d.getProduct().getCode() != null && !d.getProduct().getCode().equals("")) {
                        map.put("code", d.getProduct().getCode());
                    } else {
                        map.put("code", "-");
                    }
                }

                // --- Stock, conteo y diferencia

                if (d.getStock() != null) {
                    // Numbers are written with String.valueOf, so a stock of 5 becomes "5"; a null
                    // value becomes "-".
                    map.put("stock", String.valueOf(d.getStock()));
                } else {
                    map.put("stock", "-");
                }
                if (d.getComputed() != null) {
                    map.put("computed", String.valueOf(d.getComputed()));
                } else {
                    map.put("computed", "-");
                }
                if (d.getDiff() != null) {
                    map.put("diff", String.valueOf(d.getDiff()));
                } else {
                    map.put("diff", "-");
                }

                // --- Documento/serie/tipo de documento
                if (d.getDocument() != null
                        && d.getDocument().getSerie() != null
                        && d.getDocument().getSerie().getTypeDocument() != null
                        && d.getDocument().getSerie().getTypeDocument().getName() != null
                        && !d.getDocument().getSerie().getTypeDocument().getName().equals("")) {

                    String docType = d.getDocument().getSerie().getTypeDocument().getName();
                    map.put("typeDocument", docType);
                } else {
                    map.put("typeDocument", "-");
                }

                rows.add(map);
            } catch (Exception ex) {
                ex.printStackTrace();
                // continua con la siguiente fila en caso de error
            }
        }
        return rows;
    }

    @Override
    public void showInventoryDetail(InventoryDetailResponse response) {
        ExcelRaw raw = new ExcelRaw();
        raw.setCode("xlsx");
        raw.setColumns(buildExcelColumns());
        raw.setRows(buildExcelRows(response));
        // Columns and rows are built in every case but sent only when a download or share is
        // pending, with the response id passed as text.
        if (pendingAction != -1) {
            presenter.downloadExcel(session.getToken(), raw, String.valueOf(response.getId()));
        }
    }

    @Override
    public void dismissDialog() {
        // Shows the refresh spinner. showProgress clears it.
        swipeRefresh.setRefreshing(true);
    }

    public void onSuccessMessage(String message) {

    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void showFile(final String fileName, final ResponseBody fileResponseBody) {
        // The body is written off the main thread; the toast or share is then sent back to it
        // through runOnUiThread.
        AsyncTask<Void, Void, Void> appTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                final boolean saved = saveExcelFile(fileResponseBody, fileName);
                // Without an activity the file is still written but nothing is reported or shared.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Action 1 toasts success or failure; action 2 toasts only a failure
                            // and otherwise shares; any other value does nothing.
                            if (pendingAction == 1) {
                                if (saved) {
                                    showMessage(getString(R.string.succes_download_excel));
                                } else {
                                    showMessage(getString(R.string.failed_download_excel));
                                }

                            } else if (pendingAction == 2 && !saved) {
                                showMessage(getString(R.string.failed_download_excel));
                            } else if (pendingAction == 2) {
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("*/*");
                                // fileUri was set by saveExcelFile earlier in this same task. The
                                // file goes out as the FileProvider's content URI, readable by the
                                // receiving app.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.zallezo.japistore.provider", new File(fileUri.getPath())));
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(shareIntent, "Compartir con: "));
                            }

                        }
                    });
                }
                return null;
            }
        };
        appTask.execute();

    }

    // Guarda el contenido descargado como .xlsx en la carpeta pública de descargas
    private boolean saveExcelFile(ResponseBody bytes, String inventoryId) {
        File downloadFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The name comes from the second argument: "15" gives Downloads/Inventario_15.xlsx, and
        // FileOutputStream overwrites an existing file of that name.
        File file = new File(downloadFolderPath + File.separator + "Inventario_" +  inventoryId + ".xlsx");
        // Recorded before writing, so fileUri points at this file even when the write then fails.
        fileUri = Uri.fromFile(file);
        try {
            final int DEFAULT_BUFFER_SIZE = 1024 * 4;
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[DEFAULT_BUFFER_SIZE];
                // Used only in the log line; OkHttp reports -1 when the length is unknown.
                long fileSize = bytes.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = bytes.byteStream();
                outputStream = new FileOutputStream(file);

                // Copies at most 4096 bytes per read until read returns -1; a 10,000-byte body can
                // arrive as 4096, 4096 and 1808.
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("DOWNLOADING", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                // true is returned only after the finally block closes both streams; an
                // IOException while closing reaches the outer catch and turns the result into
                // false.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Not static: rows use getResources and openActivity of the enclosing fragment.
     */
    public class InventoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * May be the same list object the fragment keeps in inventories, because setItems stores
         * the reference; filterItems swaps in a new list rather than changing it.
         */
        private List<InventoryEntity> items = new ArrayList<>();
        private InventoryCallback actionListener;

        class InventoriesHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.textInventoryDate)
            TextView textInventoryDate;
            @BindView(R.id.textInventoryWarehouse)
            TextView textInventoryWarehouse;
            @BindView(R.id.textInventoryStatus)
            TextView textInventoryStatus;
            @BindView(R.id.row_swipe_content)
            SwipeHorizontalMenuLayout rowSwipeContent;
            @BindView(R.id.mViewAccepted)
            View mViewAccepted;
            @BindView(R.id.smMenuViewRight)
            View smMenuViewRight;
            @BindView(R.id.smMenuViewLeft)
            View smMenuViewLeft;
            @BindView(R.id.smContentView)
            View smContentView;

            InventoriesHolder(@NonNull View itemView) {
                super(itemView);
                // Binding must come before setupClicks, which needs smContentView.
                ButterKnife.bind(this, itemView);
                setupClicks();
            }

            private void setupClicks() {
                smContentView.setOnClickListener(this::openDetail);
            }


            private void openDetail(View view) {
                // The tag is set in onBindViewHolder to the entity the row shows now, so a
                // recycled row opens its current item.
                InventoryEntity item = ((InventoryEntity) itemView.getTag());
                Bundle bundle = new Bundle();
                bundle.putSerializable("INVENTORY", item);
                openActivity(DetailInventoryActivity.class, bundle, true);
            }
        }

        @Override
        public int getItemCount() {
            if (!items.isEmpty()) {
                return items.size();
            } else {
                return 0;
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof InventoriesHolder) {
                InventoriesHolder inventoriesHolder = (InventoriesHolder) holder;
                // The row's entity is stored on the item view so openDetail can read it back on
                // tap.
                InventoryEntity item = items.get(position);
                inventoriesHolder.itemView.setTag(item);

                inventoriesHolder.textInventoryDate.setText(FormatUtils.isoDateToSlash(item.getInventoryDate()));
                if (item.getWarehouse() != null) {
                    if (item.getZone() != null && item.getZone().length() > 0) {
                        inventoriesHolder.textInventoryWarehouse.setText(item.getWarehouse().getName() + "\n" + "(" + item.getZone() + ")");
                    } else {
                        inventoriesHolder.textInventoryWarehouse.setText(item.getWarehouse().getName());
                    }

                }

                // Status 2 greys the right menu and disables the accept view; the closing date is
                // written only when closedAt is set.
                if (item.getStatus() == 2) {//status closed
                    inventoriesHolder.smMenuViewRight.setBackgroundColor(getResources().getColor(R.color.colorGray1));
                    inventoriesHolder.mViewAccepted.setEnabled(false);
                    if (item.getClosedAt() != null) {
                        inventoriesHolder.textInventoryStatus.setText("Cerrado" + "\n" + FormatUtils.isoDateToSlash(item.getClosedAt()));
                        inventoriesHolder.textInventoryStatus.setTextColor(Color.parseColor("#000000"));
                    }
                } else {
                    // Every other status turns swiping and accepting back on, since holders are
                    // reused for rows of either kind.
                    inventoriesHolder.smMenuViewRight.setBackgroundColor(getResources().getColor(R.color.colorGreen1));
                    inventoriesHolder.rowSwipeContent.setEnabled(true);
                    inventoriesHolder.rowSwipeContent.setSwipeEnable(true);

                    inventoriesHolder.mViewAccepted.setEnabled(true);
                    inventoriesHolder.textInventoryStatus.setText("Inventariado");
                    inventoriesHolder.textInventoryStatus.setTextColor(Color.parseColor("#44b4e5"));
                }

                // A recycled holder may still have a menu open from another row, so it is closed
                // on every bind.
                inventoriesHolder.rowSwipeContent.smoothCloseMenu();
                // Listeners are set on each bind so they capture the item of this position.
                inventoriesHolder.mViewAccepted.setOnClickListener(view -> onAcceptClick(inventoriesHolder, item, view));
                inventoriesHolder.smMenuViewLeft.setOnClickListener(view -> onMenuLeftClick(inventoriesHolder, item, view));
            }
        }

        private void onAcceptClick(InventoriesHolder holder, InventoryEntity item, View view) {
            // The menu closes before the callback, so the row is back in place while the close
            // request runs.
            holder.rowSwipeContent.smoothCloseMenu();
            getActionListener().onError(item);
        }

        private void onMenuLeftClick(InventoriesHolder holder, InventoryEntity item, View view) {
            holder.rowSwipeContent.smoothCloseMenu();
            getActionListener().onInventoryLoaded(item);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_swipe_inventory, parent, false);
            return new InventoriesHolder(view);
        }

        /**
         * Linear search by id over the current list; returns -1 when the item is absent, as when a
         * filter has hidden it.
         */
        private int indexOfInventory(int id) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId() == id) return i;
            }
            return -1;
        }

        public void setItems(List<InventoryEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public InventoryCallback getActionListener() {
            return actionListener;
        }

        void filterItems(String query) {
            List<InventoryEntity> filteredList = new ArrayList<>();

            if (!query.isEmpty()) {
                for (InventoryEntity item : items) {
                    // An item matches when its warehouse name contains the query ignoring case, or
                    // the reformatted inventory date contains it as typed. Items without a
                    // warehouse never match, and an empty query yields an empty list.
                    final String date = FormatUtils.reverseDateToSlash(item.getInventoryDate());
                    if (item.getWarehouse() != null &&
                            (item.getWarehouse().getName().toLowerCase().contains(query.toLowerCase()) || date.contains(query))) {
                        filteredList.add(item);
                    }
                }
            }

            items = filteredList;
            notifyDataSetChanged();
        }

        public void setActionListener(InventoryCallback actionListener) {
            this.actionListener = actionListener;
        }

        void updateStatus(int id, int status, String closedAt) {
            int pos = indexOfInventory(id);
            if (pos != -1) {
                InventoryEntity item = items.get(pos);
                // Changes the entity in place, so the same object in the fragment's full list
                // shows the new status too.
                item.setStatus(status);
                item.setClosedAt(closedAt);
                notifyItemChanged(pos);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2 is the code sent by checkStoragePermissionAndDownload; only a granted first permission
        // resumes with pendingEntity, and a denial does nothing.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    downloadFile(pendingEntity);
            }
        }
    }
}
