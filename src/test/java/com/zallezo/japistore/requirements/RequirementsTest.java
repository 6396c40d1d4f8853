/*
 * Drives the dashboard's requirements section against the test backend. The first test covers
 * listing, local search, an edited observation and a server-side state filter. The second covers
 * the files screen: one download through DownloadManager and uploads of files picked from plain
 * paths, from a downloads documents provider, with no extension, and from a provider without
 * paths. The third and fourth quote a requirement through the products and quotation-cart screens,
 * then check the sale, the untouched stock and the link written back to the requirement. Started
 * activities are rebuilt from their recorded intents, and each list is laid out through rows
 * before its children are read.
 */
package com.zallezo.japistore.requirements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.FileRequirementActivity;
import com.zallezo.japistore.app.ui.activity.ProductsActivity;
import com.zallezo.japistore.app.ui.activity.QuotationCartActivity;
import com.zallezo.japistore.app.ui.fragment.RequirementFragment;
import com.zallezo.japistore.data.local.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Jobs 56–58: the requirements of the drawer group "Requerimientos" (fragment 14). */
public class RequirementsTest extends BackendTestBase {

    /**
     * The exact request line the backend records for the unfiltered list; a state filter adds
     * ?status=N to it.
     */
    private static final String REQUIREMENTS = "GET /factory.backend.example/requirements";

    /** Job 56: the list (all states, then one state) and an observation that reaches the server and the reloaded list. */
    @Test
    public void listRequirementsAndPostAnObservation() {
        DashboardActivity dashboard = logInToDashboard();
        RequirementFragment fragment = openRequirements(dashboard);
        RecyclerView list = fragment.getView().findViewById(R.id.rviRequirement);
        // 3 rows means the first load has arrived.
        waitFor(() -> rows(list) == 3);
        assertTrue(backend.getRequests().contains(REQUIREMENTS));
        View first = list.getChildAt(0);
        assertEquals("1001", text(first, R.id.textReqCode));
        assertEquals("Inversiones Andinas S.A.C.", text(first, R.id.textReqBusiness));
        assertEquals("Nuevo", text(first, R.id.textReqState));
        // A requirement with no quotation shows a dash in the quotation column.
        assertEquals("-", text(first, R.id.textReqQuotation));
        assertEquals("María", text(list.getChildAt(1), R.id.textReqBusiness));

        // Each row has its own observation button; the edit dialog it opens is the latest dialog.
        first.findViewById(R.id.tviObservation).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.eteMessage)).setText("Confirmar cantidades el lunes");
        edit.findViewById(R.id.butAccept).performClick();
        waitFor(() -> app.getString(R.string.observation_updated).equals(ShadowToast.getTextOfLatestToast()));
        // The first backend requirement row now holds the edited text.
        assertEquals("Confirmar cantidades el lunes", backend.getRows("requirements").get(0).get("observation").getAsString());
        // The list reloads from the server: the detail shows the new observation.
        waitFor(() -> backend.getRequests().stream().filter(REQUIREMENTS::equals).count() == 2
                && !((SwipeRefreshLayout) fragment.getView().findViewById(R.id.mRefreshLayout)).isRefreshing());
        // The reloaded rows exist only after another layout pass, so rows runs before the first
        // child is read.
        rows(list);
        // The detail dialog shows the observation as stored on the server.
        list.getChildAt(0).findViewById(R.id.btnDetailRequirement).performClick();
        assertEquals("Confirmar cantidades el lunes", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textObservation)).getText().toString());

        // "an" finds Inversiones Andinas' two requirements, 1001 by its title as well: each is listed once.
        EditText search = fragment.getView().findViewById(R.id.mEteSearch);
        // The search filters the loaded list without waiting and without a request, so the rows
        // are read right after setText; a match on two fields still gives a single row.
        search.setText("an");
        assertEquals(2, rows(list));
        assertEquals("1001", text(list.getChildAt(0), R.id.textReqCode));
        assertEquals("1003", text(list.getChildAt(1), R.id.textReqCode));
        // Clearing the search restores all three rows before the filter step.
        search.setText("");

        // The state filter: "Anulado" (state 4) asks the server for that state only.
        fragment.getView().findViewById(R.id.viewFilter).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 4, 4);
        // The reload with the status parameter leaves a single row.
        waitFor(() -> rows(list) == 1);
        assertTrue(backend.getRequests().contains(REQUIREMENTS + "?status=4"));
        assertEquals("1003", text(list.getChildAt(0), R.id.textReqCode));
        assertEquals("Anulado", text(list.getChildAt(0), R.id.textReqState));
    }

    /** Job 57: a requirement's files: download one, upload a picked file under a file type. */
    @Test
    public void downloadAndUploadRequirementFiles() throws IOException {
        DashboardActivity dashboard = logInToDashboard();
        RequirementFragment fragment = openRequirements(dashboard);
        RecyclerView requirements = fragment.getView().findViewById(R.id.rviRequirement);
        waitFor(() -> rows(requirements) == 3);
        // The first row's files button starts FileRequirementActivity, which is rebuilt from the
        // recorded intent.
        requirements.getChildAt(0).findViewById(R.id.btnFiles).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(FileRequirementActivity.class.getName(), started.getComponent().getClassName());
        FileRequirementActivity screen = Robolectric.buildActivity(FileRequirementActivity.class, started).setup().get();
        RecyclerView files = screen.findViewById(R.id.rviFile);
        // The requirement starts with one file.
        waitFor(() -> rows(files) == 1);
        assertEquals("orden-compra-andinas.pdf", text(files.getChildAt(0), R.id.textFileName));
        // The creation date is shown as day/month/year.
        assertEquals("16/05/2024", text(files.getChildAt(0), R.id.textFileCreation));

        // Download: DownloadManager gets the file's address under its name.
        files.getChildAt(0).findViewById(R.id.btnDownload).performClick();
        // The DownloadManager shadow keeps each enqueued request, so a count of 1 means one tap
        // enqueued one download.
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        // The request uses the file's URL and takes the file name as its title.
        assertEquals(Uri.parse("https://factory.backend.example/files/orden-compra-andinas.pdf"), shadowOf(request).getUri());
        assertEquals("orden-compra-andinas.pdf", shadowOf(request).getTitle().toString());

        // Upload: type "Contrato", a description, then the file picked in the file manager.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real file under the app's files directory gives a file Uri whose path can be read
        // directly.
        File picked = new File(app.getFilesDir(), "contrato-andinas.pdf");
        Files.write(picked.toPath(), "%PDF-1.4 contrato".getBytes(StandardCharsets.UTF_8));
        upload(screen, Uri.fromFile(picked));

        // The new file is appended as the second row.
        waitFor(() -> rows(files) == 2);
        assertEquals("contrato-andinas.pdf", text(files.getChildAt(1), R.id.textFileName));
        JsonObject upload = backend.getUploads().get(0);
        assertEquals("contrato-andinas.pdf", upload.get("name").getAsString());
        // The backend records the uploaded bytes as text, so the content check is a string
        // comparison.
        assertEquals("%PDF-1.4 contrato", upload.get("text").getAsString());
        JsonObject linked = backend.getRows("requirements").get(0).getAsJsonArray("files").get(1).getAsJsonObject();
        // Type id 3 is the one behind spinner position 2, the "Contrato" entry that upload
        // selects.
        assertEquals(3, linked.get("typeFileId").getAsInt());
        assertEquals("Contrato firmado", linked.get("description").getAsString());
        // The linked URL is the backend base, the host path, "files/" and then the file name.
        assertEquals(backend.url() + "/factory.backend.example/files/contrato-andinas.pdf", linked.get("url").getAsString());

        // Picked from the downloads provider of a recent Android, whose document id holds the file's path.
        ProviderInfo provider = new ProviderInfo();
        // Registering a provider for this authority with the documents-provider intent filter lets
        // DocumentsContract treat Uris of this authority as document Uris.
        provider.authority = "com.android.providers.downloads.documents";
        provider.packageName = "com.android.providers.downloads.ui";
        // The nested Downloads class answers the display-name queries for both authorities.
        provider.name = Downloads.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // The document id is "raw:" followed by an absolute path, and the provider returns that
        // whole id as the display name.
        Uri document = DocumentsContract.buildDocumentUri(provider.authority, "raw:/storage/emulated/0/Download/guia-andinas.pdf");
        // The bytes are registered on the content resolver for this Uri, so opening the Uri reads
        // them without a real file.
        shadowOf(app.getContentResolver()).registerInputStream(document, new ByteArrayInputStream("%PDF-1.4 guia".getBytes(StandardCharsets.UTF_8)));
        upload(screen, document);
        waitFor(() -> rows(files) == 3);
        // Only the last path segment of that id arrives as the upload's name.
        assertEquals("guia-andinas.pdf", backend.getUploads().get(1).get("name").getAsString());
        assertEquals("%PDF-1.4 guia", backend.getUploads().get(1).get("text").getAsString());

        // A picked file whose name has no extension.
        File plain = new File(app.getFilesDir(), "LEEME");
        // A name without a dot is uploaded unchanged.
        Files.write(plain.toPath(), "Entregar en almacén".getBytes(StandardCharsets.UTF_8));
        upload(screen, Uri.fromFile(plain));
        waitFor(() -> rows(files) == 4);
        assertEquals("LEEME", backend.getUploads().get(2).get("name").getAsString());

        // Picked from a cloud provider, whose documents have no path: the name is the one it shows.
        ProviderInfo cloud = new ProviderInfo();
        // A second authority served by the same provider class, registered here without the
        // documents intent filter.
        cloud.authority = "com.google.android.apps.docs.storage";
        cloud.packageName = "com.google.android.apps.docs";
        cloud.name = Downloads.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateProvider(cloud);
        // The document id is the bare file name, so the display name and the uploaded name are the
        // same.
        Uri drive = DocumentsContract.buildDocumentUri(cloud.authority, "plano-andinas.pdf");
        shadowOf(app.getContentResolver()).registerInputStream(drive, new ByteArrayInputStream("%PDF-1.4 plano".getBytes(StandardCharsets.UTF_8)));
        upload(screen, drive);
        waitFor(() -> rows(files) == 5);
        assertEquals("plano-andinas.pdf", backend.getUploads().get(3).get("name").getAsString());
    }

    /**
     * Job 58: quote a requirement: pick products, set quantities and hours; the quotation (COT) is
     * saved, linked to the requirement with its hours, and the dashboard reopens on the list.
     */
    @Test
    public void quoteARequirement() {
        // openCart leaves the cart with one unit of the first product in its expanded category.
        QuotationCartActivity cart = openCart(logInToDashboard());
        // The customer of the requirement is looked up by RUC first.
        assertTrue(backend.getRequests().contains("GET /orders.backend.example/customers-details/ruc/20512345678"));
        RecyclerView categories = cart.findViewById(R.id.rviCategories);
        // More than the 48 in stock: a quotation moves no stock.
        ((EditText) categories.getChildAt(1).findViewById(R.id.eteQuantity)).setText("60");
        ((EditText) cart.findViewById(R.id.eteHourMan)).setText("6");
        // viewShopping saves the cart as a quotation.
        cart.findViewById(R.id.viewShopping).performClick();

        // peekNextStartedActivity leaves the intent queued, so the next line can still take it;
        // its appearance marks the end of the save.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent back = shadowOf(cart).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
        // num_fragment 14 makes the rebuilt dashboard open on the requirements fragment.
        assertEquals(14, back.getExtras().getInt("num_fragment"));
        List<JsonObject> sales = backend.getSales();
        assertEquals(1, sales.size());
        JsonObject quotation = sales.get(0);
        // Quotations use series C001.
        assertEquals("C001", quotation.get("serie").getAsString());
        // Customer id 3 is the customer found by the RUC lookup.
        assertEquals(3, quotation.get("customerId").getAsInt());
        JsonObject line = quotation.getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals(60f, line.get("quantity").getAsFloat(), 0f);
        // The line keeps the catalog price of 2.5, while the quantity 60 is the one typed.
        assertEquals(2.5f, line.get("price").getAsFloat(), 0f);
        // The stock of product 1 stays at 48, although 60 units were quoted.
        assertEquals(48f, backend.getStock(1, 1), 0f);
        JsonObject requirement = backend.getRows("requirements").get(0);
        // The document reads series-number: C001 and number 1 give "C001-1".
        assertEquals("C001-1", requirement.get("quotationDocument").getAsString());
        assertEquals(quotation.get("id").getAsInt(), requirement.get("quotationId").getAsInt());
        // The 6 hours typed are stored on the requirement as totalHours.
        assertEquals(6f, requirement.get("totalHours").getAsFloat(), 0f);

        // Back on the list, the requirement shows its quotation and can't be quoted again.
        DashboardActivity reopened = Robolectric.buildActivity(DashboardActivity.class, back).setup().get();
        Fragment shown = reopened.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        assertTrue(shown instanceof RequirementFragment);
        RecyclerView list = shown.getView().findViewById(R.id.rviRequirement);
        // The reopened list loads again; the wait holds until the first row shows the quotation
        // number.
        waitFor(() -> rows(list) == 3 && "C001-1".equals(text(list.getChildAt(0), R.id.textReqQuotation)));
        // A requirement that has a quotation has its quote button disabled.
        assertFalse(list.getChildAt(0).findViewById(R.id.btnAddQuotation).isEnabled());
    }

    /** A quantity cleared in the quotation cart counts as none, when the cart is left and when it is quoted. */
    @Test
    public void clearedQuantityCountsAsNone() {
        QuotationCartActivity cart = openCart(logInToDashboard());
        ((EditText) ((RecyclerView) cart.findViewById(R.id.rviCategories)).getChildAt(1).findViewById(R.id.eteQuantity)).setText("");
        // Leaving through back saves the cart to the session, and the cleared field is stored as
        // quantity 0.
        cart.onBackPressed();
        assertEquals(0f, AppPreferences.getUserSession(app).getProducts().get(0).getQuantity(), 0f);
        // Quoting afterwards sends a line with quantity 0, not an error.
        cart.findViewById(R.id.viewShopping).performClick();
        waitFor(() -> backend.getSales().size() == 1);
        assertEquals(0f, backend.getSales().get(0).getAsJsonArray("details").get(0).getAsJsonObject().get("quantity").getAsFloat(), 0f);
    }

    /**
     * From the first requirement's quote button, picks one Inca Kola bottle and opens the
     * quotation cart with its category expanded.
     */
    private QuotationCartActivity openCart(DashboardActivity dashboard) {
        RequirementFragment fragment = openRequirements(dashboard);
        RecyclerView requirements = fragment.getView().findViewById(R.id.rviRequirement);
        waitFor(() -> rows(requirements) == 3);
        // The first requirement's quote button starts ProductsActivity.
        requirements.getChildAt(0).findViewById(R.id.btnAddQuotation).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), started.getComponent().getClassName());
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, started).setup().get();
        RecyclerView grid = products.findViewById(R.id.rviProducts);
        // row gives null until the wanted card has been laid out, so the wait needs both
        // conditions.
        waitFor(() -> rows(grid) > 0 && row(grid, "Gaseosa Inca Kola 500 ml") != null);
        // One tap on the card adds one unit, which the cart counter shows as 1.
        row(grid, "Gaseosa Inca Kola 500 ml").findViewById(R.id.mViewProduct).performClick();
        assertEquals("1", ((TextView) products.findViewById(R.id.tviCountCar)).getText().toString());
        products.findViewById(R.id.mViewCarShop).performClick();
        started = shadowOf(products).getNextStartedActivity();
        assertEquals(QuotationCartActivity.class.getName(), started.getComponent().getClassName());

        QuotationCartActivity cart = Robolectric.buildActivity(QuotationCartActivity.class, started).setup().get();
        // The loading overlay hides once the cart's data has loaded.
        waitFor(() -> cart.findViewById(R.id.rlayLoading).getVisibility() == View.GONE);
        RecyclerView categories = cart.findViewById(R.id.rviCategories);
        // Lays out, taps row 0, the category header, to expand it, then lays out again so the
        // product row with the quantity field exists at index 1.
        rows(categories);
        categories.getChildAt(0).performClick();
        rows(categories);
        return cart;
    }

    /** Chooses type "Contrato" with a description in the create dialog, then returns the given file from the picker. */
    private static void upload(FileRequirementActivity screen, Uri picked) {
        View create = screen.findViewById(R.id.fabCreateFile);
        // Taps create only while the type dialog is not showing and repeats until it shows, so
        // each upload opens exactly one dialog.
        waitFor(() -> {
            if (!typeDialogShowing()) create.performClick();
            return typeDialogShowing();
        });
        Dialog types = ShadowDialog.getLatestDialog();
        Spinner spinner = types.findViewById(R.id.spnTypeFile);
        // Three types are offered; position 2 is "Contrato", which the server saves as type id 3.
        assertEquals(3, spinner.getCount());
        spinner.setSelection(2);
        idle();
        ((EditText) types.findViewById(R.id.eteDescription)).setText("Contrato firmado");
        types.findViewById(R.id.btnUpFile).performClick();
        // The picker is started for a result as an ACTION_CHOOSER intent; the test answers it with
        // the picked Uri as data.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** A documents provider (downloads, cloud): its documents are PDFs, named by their ids. */
    public static class Downloads extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        /**
         * Answers any query with one row whose DISPLAY_NAME is the document id, ignoring
         * projection, selection and order; for example, the id "plano-andinas.pdf" gives that
         * name.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor names = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            names.addRow(new Object[] {DocumentsContract.getDocumentId(uri)});
            return names;
        }
        /**
         * Writes are not supported: insert gives null, and delete and update give 0.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Treats the latest dialog as the type dialog only while it is showing and contains the type
     * spinner.
     */
    private static boolean typeDialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.spnTypeFile) != null;
    }

    /** Taps the drawer group "Requerimientos": a group with one entry opens it directly. */
    private static RequirementFragment openRequirements(DashboardActivity dashboard) {
        ExpandableListView drawer = dashboard.findViewById(R.id.expandableList);
        // The group is found by index 5, so Requerimientos must stay at that place in the drawer.
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(5));
        drawer.performItemClick(null, flat, drawer.getItemIdAtPosition(flat));
        idle();
        // Returns the fragment now in the content container; the cast fails if the tap opened
        // anything else.
        return (RequirementFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
    }

    /** Lays the list out on a phone-sized screen and returns how many rows it shows. */
    private static int rows(RecyclerView list) {
        // Same phone-sized layout pass as in the plant tests, so the count is the number of rows
        // that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }

    /** The product card whose model reads the given name. */
    private static View row(RecyclerView grid, String name) {
        // endsWith accepts text before the name in the model view; null is returned when no
        // laid-out card matches, which openCart's wait relies on.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.tviModel).endsWith(name)) return grid.getChildAt(i);
        }
        return null;
    }

    private static String text(View parent, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at that row.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
