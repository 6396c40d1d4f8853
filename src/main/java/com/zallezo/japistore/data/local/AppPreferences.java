/*
 * Persists app state as JSON strings in the private SharedPreferences file
 * "com.project.posandroid". Each save method serializes its object through JsonConverter, and each
 * getter parses the stored string back, using an empty string as the default when the key is
 * absent. Writes go through apply, so they reach disk asynchronously. The session token is kept
 * out of this file: saveUserSession hands it to TokenStore and stores the session with an empty
 * token, and getUserSession joins the two again. clearAll removes a fixed set of keys and wipes
 * TokenStore.
 */
package com.zallezo.japistore.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.entity.CompanyEntity;
import com.zallezo.japistore.data.entity.LabelEntity;
import com.zallezo.japistore.data.entity.SeriesDocument;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.rest.entity.response.ResourceResponse;
import com.zallezo.japistore.data.rest.entity.response.SeriesDocumentResponse;
import com.zallezo.japistore.data.rest.entity.response.SidebarResponse;
import com.zallezo.japistore.data.rest.entity.response.TerminalResponse;
import com.zallezo.japistore.json.JsonConverter;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppPreferences {
    /**
     * Most save methods reassign this with a fresh editor at their start and apply it at their
     * end; saveUserSession uses a local editor instead.
     */
    private static SharedPreferences.Editor editor;

    public static class ProductFilter implements Serializable {
        private int index;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    public static void saveResource(Context context, ResourceResponse resource) {

        final JSONObject o = JsonConverter.toJsonObject(resource);
        // toJsonObject returns null when Gson's output is not a JSON object or conversion fails,
        // and in that case the previously stored value is left untouched.
        if (o == null) return;
        editor = editor(context);
        editor.putString("com.project.posandroid.resource", o.toString());
        editor.apply();
    }

    public static void saveSidebar(Context context, SidebarResponse sidebar) {

        final JSONObject o = JsonConverter.toJsonObject(sidebar);
        if (o == null) return;
        editor = editor(context);
        editor.putString("com.project.posandroid.sidebar", o.toString());
        editor.apply();
    }

    /**
     * The key is suffixed with index, so index 2 writes "com.project.posandroid.filter_product_2",
     * and getProductFilter must be given the same index to read it back. clearAll does not remove
     * these keys.
     */
    public static void saveProductFilter(Context context, ProductFilter productFilter, int index) {
        final JSONObject o = JsonConverter.toJsonObject(productFilter);
        if (o == null) return;
        editor = editor(context);
        editor.putString("com.project.posandroid.filter_product_" + index, o.toString());
        editor.apply();
    }

    /**
     * Removes only the keys listed here, so printers, ticket configs, product filters and tickets
     * survive. TokenStore.clear wipes every value in the secure store, not just the token chunks.
     */
    public static void clearAll(Context context) {
        editor = editor(context);
        editor.remove("com.project.posandroid.companie");
        editor.remove("com.project.posandroid.terminal");
        editor.remove("com.project.posandroid.sync");
        editor.remove("com.project.posandroid.categories");
        editor.remove("com.project.posandroid.sidebar");
        editor.remove("com.project.posandroid.resource");
        editor.remove("com.project.posandroid.entry_products");
        editor.remove("com.project.posandroid.inventory");
        editor.remove("com.project.posandroid.user_session");
        editor.remove("com.project.posandroid.logo_image_");
        TokenStore.clear(context);
        editor.remove("com.project.posandroid.series_type_document");
        editor.remove("com.project.posandroid.sync_CUSTOMER");
        editor.apply();
    }

    /**
     * This is an instance method, so callers need an AppPreferences object. An absent key yields
     * the empty default, which Gson parses to null.
     */
    public ResourceResponse getResource(Context context) {
        return (ResourceResponse) JsonConverter.fromJson(preferences(context).getString("com.project.posandroid.resource", ""), ResourceResponse.class);
    }

    public SidebarResponse getSidebar(Context context) {
        return (SidebarResponse) JsonConverter.fromJson(preferences(context).getString("com.project.posandroid.sidebar", ""), SidebarResponse.class);
    }

    /**
     * The list is stored as a JSON array, and getSeriesDocuments reads the same key back as a
     * SeriesDocumentResponse.
     */
    public static void saveSeriesDocuments(Context context, List<SeriesDocument> seriesDocuments) {
        editor = editor(context);
        editor.putString("com.project.posandroid.series_type_document", JsonConverter.toJsonArray(seriesDocuments).toString());
        editor.apply();
    }

    public static void saveCompany(Context context, CompanyEntity company) {
        final JSONObject o = JsonConverter.toJsonObject(company);
        if (o == null) return;
        editor = editor(context);
        editor.putString("com.project.posandroid.companie", o.toString());
        editor.apply();
    }

    /**
     * The token is moved to TokenStore and blanked before serialization, so the stored JSON
     * carries an empty token. It is then set back, so the caller's session object still holds its
     * token afterwards.
     */
    public static void saveUserSession(Context context, UserSession session) {
        String token = session.getToken();
        TokenStore.saveToken(token, context);
        session.setToken("");
        final JSONObject o = JsonConverter.toJsonObject(session);
        if (o == null) return;
        SharedPreferences.Editor editor = editor(context);
        editor.putString("com.project.posandroid.user_session", o.toString());
        editor.apply();
        session.setToken(token);
    }

    public static CompanyEntity getCompany(Context context) {
        return (CompanyEntity) JsonConverter.fromJson(preferences(context).getString("com.project.posandroid.companie", ""), CompanyEntity.class);
    }

    public static void saveTerminal(Context context, TerminalResponse terminal) {
        editor = editor(context);
        editor.putString("com.project.posandroid.terminal", JsonConverter.toJsonArray(terminal).toString());
        editor.apply();
    }

    public static String getSync(Context context) {
        return preferences(context).getString("com.project.posandroid.sync", "");
    }

    /**
     * The customer sync date is kept under its own key, separate from the general sync date.
     * clearSync leaves it in place, but clearAll removes it.
     */
    public static void saveCustomerSync(Context context, String date) {
        editor = editor(context);
        editor.putString("com.project.posandroid.sync_CUSTOMER", date);
        editor.apply();
    }

    public static String getCustomerSync(Context context) {
        return preferences(context).getString("com.project.posandroid.sync_CUSTOMER", "");
    }

    public static void clearSync(Context context) {
        editor = editor(context);
        editor.remove("com.project.posandroid.sync");
        editor.apply();
    }

    /**
     * Stores the date string as given, without JSON encoding. getSync returns it unchanged, or an
     * empty string when unset, and clearSync or clearAll remove it.
     */
    public static void saveSync(Context context, String date) {
        editor = editor(context);
        editor.putString("com.project.posandroid.sync", date);
        editor.apply();
    }

    /**
     * Each call creates a new editor on the shared file, and its changes take effect only once
     * apply is called.
     */
    private static SharedPreferences.Editor editor(Context context) {
        return preferences(context).edit();
    }

    public static ProductFilter getProductFilter(Context context, int index) {
        return (ProductFilter) JsonConverter.fromJson(preferences(context).getString("com.project.posandroid.filter_product_" + index, ""), ProductFilter.class);
    }

    /**
     * Returns null when no logo has been saved, because the empty default parses to null.
     */
    public static LogoImage getLogoImage(Context context) {
        return (LogoImage) JsonConverter.fromJson(preferences(context).getString("com.project.posandroid.logo_image_", ""), LogoImage.class);
    }

    public static void saveLogoImage(Context context, LogoImage image) {
        final JSONObject o = JsonConverter.toJsonObject(image);
        if (o == null) return;
        editor = editor(context);
        editor.putString("com.project.posandroid.logo_image_", o.toString());
        editor.apply();
    }

    /**
     * The list is wrapped in PrinterList so that it is stored as a JSON object under the
     * "printerList" field.
     */
    public static void savePrinters(Context context, List<Printer> ticketList) {

        final PrinterList ticketMap = new PrinterList();
        ticketMap.setPrinters(ticketList);

        final JSONObject o = JsonConverter.toJsonObject(ticketMap);
        if (o == null) return;
        editor = editor(context);
        editor.putString("com.project.posandroid.printers", o.toString());
        editor.apply();
    }

    public static List<Printer> getPrinters(Context context) {

        final String content = preferences(context).getString("com.project.posandroid.printers", "");
        // Returns an empty list rather than null when nothing is stored.
        if (content == null || content.isEmpty()) return new ArrayList<>();

        final PrinterList ticketMap = (PrinterList) JsonConverter.fromJson(content, PrinterList.class);
        if (ticketMap != null) {
            return ticketMap.getPrinters();
        }

        // Also reached when parsing hits a syntax error, so malformed stored JSON yields an empty
        // list too.
        return new ArrayList<>();
    }

    /**
     * Every read and write uses this one file name in private mode, so all keys live in a single
     * preferences file.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.project.posandroid", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no session is stored, or when neither the stored JSON nor TokenStore
     * supplies a non-empty token.
     */
    public static UserSession getUserSession(Context context) {
        final UserSession user = (UserSession) JsonConverter.fromJson(preferences(context).getString("com.project.posandroid.user_session", ""), UserSession.class);
        if (user != null) {

            // A stored session that still carries a token is re-saved. This moves the token into
            // TokenStore and rewrites the JSON with an empty token, and the user is returned with
            // its token restored.
            if (!user.getToken().isEmpty()) {
                saveUserSession(context, user);
                return user;
            }

            // When the stored JSON has an empty token, the real one is rebuilt from the secure
            // store's chunks.
            final String token = TokenStore.loadToken(context);
            if (!token.isEmpty()) {
                user.setToken(token);
                return user;
            }
        }
        return null;
    }

    /**
     * Falls back to an empty response, so callers get an object instead of null.
     */
    public static SeriesDocumentResponse getSeriesDocuments(Context context) {
        final SeriesDocumentResponse serieDocuments = (SeriesDocumentResponse) JsonConverter.fromJson(preferences(context).getString("com.project.posandroid.series_type_document", ""), SeriesDocumentResponse.class);
        if (serieDocuments != null) {
            return serieDocuments;
        }

        return new SeriesDocumentResponse();
    }

    /**
     * One config is kept per type; for example, type 1 is stored under
     * "com.project.posandroid.ticket_config_1". clearAll does not remove these keys.
     */
    public static void saveTicketConfig(Context context, TicketConfig config, int type) {
        final JSONObject o = JsonConverter.toJsonObject(config);
        if (o == null) return;
        editor = editor(context);
        editor.putString("com.project.posandroid.ticket_config_" + type, o.toString());
        editor.apply();
    }

    /**
     * Returns null when no config has been saved for this type.
     */
    public static TicketConfig getTicketConfig(Context context, int type) {
        return (TicketConfig) JsonConverter.fromJson(preferences(context).getString("com.project.posandroid.ticket_config_" + type, ""), TicketConfig.class);
    }

    /**
     * Holds a logo file and its size, stored as a single JSON object under the "logo_image_" key,
     * which clearAll removes.
     */
    public static class LogoImage {
        private File file;
        private int size;

        public File getFile() {
            return file;
        }

        public int getSize() {
            return size;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }

    /**
     * The fields are boxed Booleans, so an option that was never set stays null after a round
     * trip. Callers must handle null before unboxing.
     */
    public static class TicketConfig {
        private Boolean showPrice, autoPrint, openDrawer, printCopy;

        public Boolean getShowPrice() {
            return showPrice;
        }

        public Boolean getAutoPrint() {
            return autoPrint;
        }

        public Boolean getOpenDrawer() {
            return openDrawer;
        }

        public Boolean getPrintCopy() {
            return printCopy;
        }

        public void setShowPrice(Boolean showPrice) {
            this.showPrice = showPrice;
        }

        public void setAutoPrint(Boolean autoPrint) {
            this.autoPrint = autoPrint;
        }

        public void setOpenDrawer(Boolean openDrawer) {
            this.openDrawer = openDrawer;
        }

        public void setPrintCopy(Boolean printCopy) {
            this.printCopy = printCopy;
        }
    }

    /**
     * Returns an empty map when nothing is stored or when the stored JSON fails to parse.
     */
    public Map<String, List<LabelEntity>> getTickets(Context context) {

        final String content = preferences(context).getString("com.project.posandroid.tickets", "");
        if (content == null || content.isEmpty()) return new HashMap<>();

        final TicketMap ticketMap = (TicketMap) JsonConverter.fromJson(content, TicketMap.class);

        if (ticketMap != null) {
            return ticketMap.getTickets();
        }

        return new HashMap<>();
    }

    private static class PrinterList implements Serializable {
        @SerializedName("printerList")
        private List<Printer> printers;

        List<Printer> getPrinters() {
            return printers;
        }

        void setPrinters(List<Printer> printers) {
            this.printers = printers;
        }
    }

    /**
     * Wraps the map in TicketMap so it is written as a JSON object under the "tickets" field,
     * which getTickets reads back from the same key.
     */
    public void saveTickets(Context context, Map<String, List<LabelEntity>> ticketList) {

        final TicketMap ticketMap = new TicketMap();
        ticketMap.setTickets(ticketList);

        final JSONObject o = JsonConverter.toJsonObject(ticketMap);
        if (o == null) return;
        editor = editor(context);
        editor.putString("com.project.posandroid.tickets", o.toString());
        editor.apply();
    }

    private static class TicketMap implements Serializable {
        @SerializedName("tickets")
        private Map<String, List<LabelEntity>> tickets;

        public Map<String, List<LabelEntity>> getTickets() {
            return tickets;
        }

        public void setTickets(Map<String, List<LabelEntity>> tickets) {
            this.tickets = tickets;
        }
    }
}
