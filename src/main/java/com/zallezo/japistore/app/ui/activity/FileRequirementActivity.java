/*
 * Lists the files attached to a requirement passed in the launching intent, lets the user search
 * them by name, downloads one through DownloadManager, and adds a new file from the file picker or
 * the camera. initViews wires the adapter and presenter and requests the type list and the file
 * list, whose answers arrive through view callbacks such as showFileTypes and
 * showFileRequirementResponse. Adding a file runs in steps: the type dialog gets this activity as
 * its UploadListener, onUploadFile or onUploadPhoto stores the chosen type and gets permission,
 * onActivityResult base64-encodes the picked file or photo and sends it with uploadSignature, and
 * showFileSignature adds the assignment file under the stored type. showFileList reloads the list
 * and clears the stored type, and fileRequirements keeps the full loaded list for the search to
 * filter from.
 */
package com.zallezo.japistore.app.ui.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.app.ui.view.FileRequirementView;
import com.zallezo.japistore.app.util.CameraUtils;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.app.util.FormatUtils;
import com.zallezo.japistore.data.entity.FileRequirementEntity;
import com.zallezo.japistore.data.entity.RequirementEntity;
import com.zallezo.japistore.data.entity.TypeFileEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.raw.SignatureRaw;
import com.zallezo.japistore.data.rest.entity.response.FileRequirementResponse;
import com.zallezo.japistore.data.rest.entity.response.SignatureResponse;
import com.zallezo.japistore.data.rest.entity.response.TypeFilesResponse;
import com.zallezo.japistore.presenter.AssignmentFilePresenter;
import com.zallezo.japistore.data.local.AppPreferences;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileRequirementActivity extends BaseActivity implements FileRequirementView, DialogHelper.UploadListener {

    @BindView(R.id.rviFile)
    RecyclerView rviFile;

    @BindView(R.id.imgOpenDrawer)
    View backView;

    @BindView(R.id.viewMessage)
    View viewMessage;

    @BindView(R.id.fabCreateFile)
    FloatingActionButton btmCreateFile;

    @BindView(R.id.mRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.mEteSearch)
    EditText mEteSearch;

    @BindView(R.id.mImgSearch)
    View mImgSearch;

    @BindView(R.id.mImgClear)
    View mImgClear;

    private FileRequirementAdapter adapter;
    private UserSession session;
    private AssignmentFilePresenter presenter;
    private RequirementEntity requirement;
    /**
     * Holds the full list from the last non-empty load. The search resets the adapter to it before
     * each filter, and after setItems the adapter holds this same list object.
     */
    private List<FileRequirementEntity> fileRequirements = new ArrayList<>();
    private List<TypeFileEntity> typeFiles = new ArrayList<>();
    /**
     * -1 means no type is chosen: showFileSignature then refuses to add the file, and showFileList
     * sets it back to -1 with an empty name after each add.
     */
    private int selectedTypeId = -1;
    private String selectedTypeName = "";

    /**
     * Matches documents served by the system downloads provider, which getPathFromUri resolves
     * through their document id.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Opens the camera when CAMERA is granted, or else requests it with code 231, whose granted
     * result in onRequestPermissionsResult calls this method again.
     */
    private void checkCameraPermissionAndOpen() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            requestCameraPermission();
        }
    }

    private void requestCameraPermission() {
        String[] permissions = {Manifest.permission.CAMERA};
        ActivityCompat.requestPermissions(this, permissions, 231);
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views. The type list is always
     * requested, but the requirement is read from the "requirement" extra and its file list is
     * loaded only when the intent has extras.
     */
    private void initViews() {
        session = AppPreferences.getUserSession(this);
        rviFile.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileRequirementAdapter();
        adapter.setListener(this);
        rviFile.setAdapter(adapter);

        presenter = new AssignmentFilePresenter();
        presenter.setView(this);
        presenter.loadTypeFiles(session.getToken());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            requirement = (RequirementEntity) extras.getSerializable("requirement");
            presenter.loadFileRequirement(session.getToken(), requirement.getId());
        }
        // Pull-to-refresh reloads only when a requirement was received.
        mRefreshLayout.setOnRefreshListener(this::refreshRequirements);
        btmCreateFile.setOnClickListener(this::onCreateFileClick);
        backView.setOnClickListener(this::onBackClick);

        mEteSearch.requestFocus();
        mEteSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change first restores the full list, because filterItems narrows whatever
                // the adapter currently holds. Example: with "Acta.pdf" and "Foto.jpg", typing
                // "ac" keeps "Acta.pdf", and going back to "a" filters the full list again rather
                // than the narrowed one. An empty keyword makes filterItems yield an empty list,
                // so the full list is set again and the search icon replaces the clear icon.
                String keyword = s.toString().toLowerCase();
                if (adapter != null) {
                    adapter.setItems(fileRequirements);
                    adapter.filterItems(keyword);
                    mImgSearch.setVisibility(View.GONE);
                    mImgClear.setVisibility(View.VISIBLE);
                    if (keyword.isEmpty()) {
                        adapter.setItems(fileRequirements);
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

    private void refreshRequirements() {
        if (requirement != null) {
            presenter.loadFileRequirement(session.getToken(), requirement.getId());
        }
    }

    /**
     * Creating a file needs the type list from showFileTypes, and until a non-empty list has
     * arrived only a message is shown.
     */
    private void onCreateFileClick(View view) {
        if (!typeFiles.isEmpty()) {
            DialogHelper.showTypeFileDialog(asContext(), this, typeFiles).show();
        } else {
            showMessage(getString(R.string.no_create_type_file));
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onClearSearchClick(View view) {
        // Setting empty text fires onTextChanged with an empty keyword, which restores the full
        // list and the search icon.
        mEteSearch.setText("");
    }

    private void openFilePicker() {
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        Uri myUri = Uri.parse(Environment.getExternalStorageDirectory().getPath());
        getContentIntent.setDataAndType(myUri, "*/*");
        startActivityForResult(Intent.createChooser(getContentIntent, ""), 124);
    }

    private void openCamera() {
        // The photo comes back to onActivityResult under request code 345, where CameraUtils turns
        // the result into a bitmap.
        Intent cameraIntent = CameraUtils.createCameraIntent(asContext());
        startActivityForResult(cameraIntent, 345);
    }

    @Override
    public void dismissDialog() {
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showProgress() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showFileCount(int fileCount) {
        // Only -1 and 413 show a message, and any other count is ignored here.
        if (fileCount == -1) {
            showMessage("Ha ocurrido un error al conectarse con el servidor.");
        } else if (fileCount == 413) {
            showMessage("El tamaño del archivo debe ser menor a 1Mb");
        }
    }

    @Override
    public void onUploadFile(int typeFileId, String typeFileName) {
        selectedTypeId = typeFileId;
        selectedTypeName = typeFileName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 2);
                return;
            }
        }
        openFilePicker();
    }

    @Override
    public void onUploadPhoto(int typeFileId, String typeFileName) {
        selectedTypeId = typeFileId;
        selectedTypeName = typeFileName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.CAMERA};
            if (!hasPermissions(this.getApplicationContext(), permissions)) {
                requestCameraPermission();
            } else {
                checkCameraPermissionAndOpen();
            }
        } else {
            checkCameraPermissionAndOpen();
        }
    }

    @Override
    public void showFileTypes(TypeFilesResponse typeFiles) {
        // A null or empty response is ignored, so the previous type list is kept.
        if (typeFiles != null && !typeFiles.isEmpty()) {
            this.typeFiles = typeFiles;
        }
    }

    @Override
    public void clearFiles() {
        this.showMessage(getString(R.string.error_typeFile));
    }

    public Context asContext() {
        return this;
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFileList(Object object) {
        if (object != null) {
            // Any non-null result counts as a finished add: the list is reloaded, and the stored
            // type is cleared so that a later signature without a newly chosen type only shows a
            // message.
            presenter.loadFileRequirement(session.getToken(), requirement.getId());
            selectedTypeId = -1;
            selectedTypeName = "";
        }
    }

    @Override
    public void showFileSignature(SignatureResponse signatureResponse) {
        if (signatureResponse != null) {
            // The uploaded file's name and location are passed on together with the stored type id
            // and name.
            if (selectedTypeId != -1) {
                presenter.addAssignmentFile(session.getToken(), requirement.getId(), signatureResponse.getName(),
                        signatureResponse.getLocation(), selectedTypeId, selectedTypeName);
            } else {
                this.showMessage(getString(R.string.no_create_type_file));
            }
        }
    }

    @Override
    public void hideFiles() {
        this.showMessage(getString(R.string.error_save_file_requirement));
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, so the whole content ends up in
     * memory as a single array.
     */
    public byte[] readStreamToBytes(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int i;
        while ((i = is.read(buff)) != -1) {
            bos.write(buff, 0, i);
        }
        return bos.toByteArray();
    }

    /**
     * The whole file is read and then encoded. Base64.DEFAULT output contains line breaks, and
     * these stay inside the data URI that onActivityResult builds from the result.
     */
    private String encodeUriToBase64(Uri uri) throws IOException {
        InputStream fis = getContentResolver().openInputStream(uri);
        byte[] fileBytes = readStreamToBytes(fis);
        byte[] encoded = Base64.encode(fileBytes, Base64.DEFAULT);
        return new String(encoded);
    }

    // Resolves a file path for file:// URIs and for external-storage / downloads documents; "" otherwise.
    private String getPathFromUri(Context context, Uri uri) {
        String path = "";
        if (uri.getScheme() != null) {
            if (uri.getScheme().equals("file")) {
                path = uri.getPath();
            } else if (uri.getScheme().equals("content")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (DocumentsContract.isDocumentUri(context, uri)) {
                        if (isExternalStorageDocument(uri)) {
                            String docId = DocumentsContract.getDocumentId(uri);
                            String[] split = docId.split(":");
                            // External-storage document ids take the form
                            // "primary:Download/a.pdf", which maps to the external storage
                            // directory plus "/Download/a.pdf". Ids for any other volume leave
                            // path empty.
                            if ("primary".equalsIgnoreCase(split[0])) {
                                path = Environment.getExternalStorageDirectory() + "/" + split[1];
                            }
                        } else if (isDownloadsDocument(uri)) {
                            String docId = DocumentsContract.getDocumentId(uri);
                            // Example: document id "raw:/storage/emulated/0/Download/a.pdf" gives
                            // that path and "msf:123" the media store's file 123. Any other id is
                            // parsed as a long and queried against the public downloads table.
                            String[] split = docId.split(":", 2);
                            if ("raw".equalsIgnoreCase(split[0])) {
                                path = split[1];
                            } else if ("msf".equalsIgnoreCase(split[0])) {
                                path = getDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{split[1]});
                            } else {
                                // Long.valueOf throws NumberFormatException when the document id
                                // is not numeric.
                                path = getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null, null);
                            }
                        }
                    }
                }
            }
        }
        // getDataColumn returns null when no row matches, and this becomes "" so that
        // onActivityResult can always split the result.
        return path != null ? path : "";
    }

    /** The file name a content provider shows for the uri, or "" when it gives none. */
    private String getDisplayName(Uri uri) {
        // try-with-resources closes the cursor, and a null cursor, an empty result or a null name
        // all fall through to "".
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        }
        return "";
    }

    /**
     * Reads the _data column of the first matching row. It returns null when the query gives no
     * cursor or no rows, and the finally block closes the cursor in every case.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Returns true below API M or when context or permissions is null. Otherwise it returns false
     * as soon as any one permission is not granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Queues a download of the url under the given title and into the app's external Downloads
     * folder with the given name. It runs over Wi-Fi or mobile data but not while roaming, and
     * shows a notification that stays after completion. If the destination can't be set, the
     * exception is printed and the request is still queued. showFileRequirement ignores the
     * returned id.
     */
    private long downloadFile(String uOs, String filename) {
        Uri uri = Uri.parse(uOs);
        DownloadManager downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle(filename);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        try {
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, filename);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return downloadManager.enqueue(request);
    }

    @Override
    public void showFileRequirement(FileRequirementEntity fileRequirement) {
        if (fileRequirement != null) {
            downloadFile(fileRequirement.getUrl(), fileRequirement.getName());
        }
    }

    @Override
    public void onFileSaved() {
        this.showMessage(getString(R.string.error_occurs));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a photo, the bitmap's base64 text is prefixed to form a JPEG data URI, and the
        // upload is named "file_" plus the current time in milliseconds plus ".jpg".
        if (requestCode == 345 && resultCode == RESULT_OK) {
            Bitmap data2 = CameraUtils.getBitmapFromResult(this, resultCode, data);
            SignatureRaw signature = new SignatureRaw();
            String base64 = FormatUtils.encodeBitmapBase64(data2);
            base64 = "data:image/jpeg;base64," + base64;
            signature.setBase64data(base64);
            signature.setName("file_" + System.currentTimeMillis() + ".jpg");
            presenter.uploadSignature(signature, session.getToken());
        }

        // A cancelled pick or a null Uri uploads nothing and shows no message.
        if (requestCode == 124) {
            if (resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    Uri returnUri = data.getData();
                    // The filename is the last path segment, e.g.
                    // "/storage/emulated/0/Download/a.pdf" gives "a.pdf". An unresolved path
                    // (media, cloud and other providers) takes the name the provider shows.
                    String[] split = getPathFromUri(this, data.getData()).split("/");
                    // A path without "/" still gives one element, the whole string, so an empty
                    // path yields "" here and the display name is used.
                    String filename = split.length > 0 ? split[(split.length - 1)] : "";
                    if (filename.isEmpty()) filename = getDisplayName(returnUri);
                    String mimeType = getContentResolver().getType(data.getData());
                    if (mimeType != null) {
                        // OOXML spreadsheet / presentation types are sent as the legacy Office types
                        String[] extensionSplit = mimeType.split("/");
                        if (extensionSplit[1].equals("vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                            mimeType = "application/vnd.ms-excel";
                        }
                        if (extensionSplit[1].equals("vnd.openxmlformats-officedocument.presentationml.presentation")) {
                            mimeType = "application/vnd.ms-powerpoint";
                        }
                    } else {
                        // Without a MIME type the text after the first dot is used, e.g.
                        // "report.pdf" gives "application/pdf". A name without a dot gives
                        // "application/octet-stream".
                        String[] nameSplit = filename.split("\\.");
                        mimeType = nameSplit.length > 1 ? "application/" + nameSplit[1] : "application/octet-stream";
                    }
                    String base64 = "";
                    try {
                        base64 = encodeUriToBase64(returnUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // An empty result means the read failed or the file was empty, and then
                    // nothing is uploaded.
                    if (base64.length() > 0) {
                        // Example: a PDF gives "data:application/pdf;base64," followed by the
                        // encoded bytes.
                        base64 = "data:" + mimeType + ";base64," + base64;
                        SignatureRaw signature = new SignatureRaw();
                        signature.setBase64data(base64);
                        signature.setName(filename);
                        presenter.uploadSignature(signature, session.getToken());
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_requirement);
        // The views must be bound before initViews reads them.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean msgPermision = false;
        // Code 231 is the camera request and code 2 the storage request. An empty grantResults or
        // a denial shows the permission message, and any other code does nothing.
        switch (requestCode) {
            case 231:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkCameraPermissionAndOpen();
                } else {
                    msgPermision = true;
                }
                break;

            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker();
                } else {
                    msgPermision = true;
                }
                break;
        }
        if (msgPermision) {
            Resources resources = this.getResources();
            showMessage(resources.getString(R.string.permission_denegate));
        }
    }

    @Override
    public void showFileRequirementResponse(FileRequirementResponse fileRequirementResponse) {
        // A non-empty response replaces fileRequirements and the adapter list, which also drops
        // any active filter while the search text stays. A null or empty response shows the
        // message view and keeps the old lists.
        if (fileRequirementResponse != null && !fileRequirementResponse.isEmpty()) {
            rviFile.setVisibility(View.VISIBLE);
            viewMessage.setVisibility(View.GONE);
            fileRequirements = fileRequirementResponse;
            adapter.setItems(fileRequirementResponse);
        } else {
            rviFile.setVisibility(View.GONE);
            viewMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows rows for a list it shares with the activity. filterItems puts a new list in items, so
     * the activity's full list stays intact, and download clicks go to the listener.
     */
    public static class FileRequirementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<FileRequirementEntity> items = new ArrayList<>();
        private FileRequirementView listener;

        private void setItems(List<FileRequirementEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Keeps the items whose lower-cased name contains the keyword, which the caller has
         * already lower-cased, and skips null items. Example: "inf" keeps "Informe.pdf" but drops
         * "Acta.pdf". An empty keyword gives an empty list.
         */
        void filterItems(String keyword) {
            List<FileRequirementEntity> filteredItems = new ArrayList<>();
            if (!keyword.isEmpty()) {
                for (FileRequirementEntity item : items) {
                    if (item != null && item.getName().toLowerCase().contains(keyword)) {
                        filteredItems.add(item);
                    }
                }
            }
            items = filteredItems;
            notifyDataSetChanged();
        }

        public void setListener(FileRequirementView listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FileRequirementEntity fileRequirement = items.get(position);
            if (holder instanceof FileRequirementHolder) {
                FileRequirementHolder fHolder = (FileRequirementHolder) holder;
                fHolder.textFileName.setText(fileRequirement.getName());
                // Without a creation date the date text is left unchanged.
                if (fileRequirement.getCreatedAt() != null) {
                    fHolder.textFileCreation.setText(FormatUtils.isoDateToSlash(fileRequirement.getCreatedAt()));
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.row_file_requirement, parent, false);
            return new FileRequirementHolder(itemView);
        }

        /**
         * Not static, so the click handler reads the adapter's current items and listener,
         * including a filtered list.
         */
        class FileRequirementHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.textFileName)
            TextView textFileName;

            @BindView(R.id.textFileCreation)
            TextView textFileCreation;

            @BindView(R.id.btnDownload)
            View btnDownload;

            FileRequirementHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                btnDownload.setOnClickListener(this::onDownloadClicked);
            }

            private void onDownloadClicked(View view) {
                // Clicks that arrive while the row has no adapter position are ignored. Otherwise
                // the item goes to the listener, which initViews sets to the activity, whose
                // showFileRequirement starts the download.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                FileRequirementEntity fileRequirement = items.get(getAdapterPosition());
                if (fileRequirement != null) {
                    listener.showFileRequirement(fileRequirement);
                }
            }
        }
    }
}
