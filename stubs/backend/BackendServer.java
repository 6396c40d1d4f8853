// Stand-in for the app's REST backends (RetrofitFactory / MrcApiFactory hosts): one small HTTP server on
// 127.0.0.1, seeded from /backend/seed.json, keeping what is posted in memory and answering from what it holds.
// With -Djapistore.backend=http://127.0.0.1:<port> the app sends https://<host>/<path> to /<host>/<path> here.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves the auth, orders, catalog, stock, factory and lookup hosts. Every host is reached under its own
 * path prefix, e.g. /orders.backend.example/sale-documents/BOL/type-document.
 */
public class BackendServer {

    static final String AUTH = "auth.backend.example";
    static final String ORDERS = "orders.backend.example";
    static final String CATALOG = "catalog.backend.example";
    static final String STOCK = "stock.backend.example";
    static final String FACTORY = "factory.backend.example";
    /** Host of the product form's lists (categories, units, brands). */
    static final String SHOP = "catalog.shop.example";
    static final String LOOKUP = "lookup.backend.example";
    /** The mPOS card gateway of app.pos.ServiceGateway (not a REST host: one POST path, methods by name). */
    static final String MPOS = "mpos.gateway.example";
    /** The production plant's host (MrcApiFactory): production orders and referral guides, no auth. */
    static final String PLANT = "plant.partner.example";

    private final Gson gson = new Gson();
    private final JsonObject db;
    /** Bearer token -> login session (userId, employeeId, codeDevice, deviceInfo, tokenDevice). */
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final List<JsonObject> sales = new ArrayList<>();
    private final List<JsonObject> uploads = new ArrayList<>();
    /** Payments on credit sales received by amortizations-multiple. */
    private final List<JsonObject> amortizations = new ArrayList<>();
    private final List<JsonObject> emails = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    /** Incomes and expenses posted to transactions / transaction-bank (treasury). */
    private final List<JsonObject> movements = new ArrayList<>();
    /** Cash closings (cash-desk-closing/mobile). */
    private final List<JsonObject> closings = new ArrayList<>();
    private volatile boolean maintenance;
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new IllegalStateException("/backend/seed.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The seeded transfers keep the seed's stock as that of their last stage.
        for (JsonElement row : db.getAsJsonArray("transfers"))
            recordStocks(row.getAsJsonObject(), TRANSFER_STAGES[row.getAsJsonObject().get("status").getAsInt()]);
    }

    /** Starts a server seeded afresh on the given port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.url() + "  (-Djapistore.backend=" + backend.url() + ")");
        Thread.currentThread().join();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for -Djapistore.backend, e.g. http://127.0.0.1:8080 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** While on, every call is answered 503. */
    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    /** Ends every open session, so the next call with an old token gets 401. */
    public synchronized void invalidateTokens() {
        sessions.clear();
    }

    public synchronized List<String> tokens() {
        return new ArrayList<>(sessions.keySet());
    }

    /** The sales received (stored documents, as answered to saveSalesDocument). */
    public synchronized List<JsonObject> getSales() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject sale : sales) copy.add(sale.deepCopy());
        return copy;
    }

    /** The files received by upload-files (name, key, flagSaleError, text = the decoded content). */
    public synchronized List<JsonObject> getUploads() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject upload : uploads) copy.add(upload.deepCopy());
        return copy;
    }

    /** The sale documents sent by mail (saleId, code, email = the addresses). */
    public synchronized List<JsonObject> getEmails() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject email : emails) copy.add(email.deepCopy());
        return copy;
    }

    public synchronized JsonObject getEmployee(int id) {
        JsonObject employee = byId("employees", id);
        return employee == null ? null : employee.deepCopy();
    }

    public synchronized JsonObject getTerminal(int id) {
        JsonObject terminal = byId("terminals", id);
        return terminal == null ? null : terminal.deepCopy();
    }

    /** A user signed in from the web holds the terminal: in session (status 2), with no device. */
    public synchronized void occupyTerminalFromWeb(int terminalId, int userId) {
        JsonObject terminal = byId("terminals", terminalId);
        terminal.addProperty("userId", userId);
        terminal.remove("device");
        terminal.addProperty("sessionStatusId", 2);
    }

    /** Stock of a product in a warehouse. */
    public synchronized float getStock(int productId, int warehouseId) {
        JsonObject product = byId("products", productId);
        JsonObject stocks = product == null ? null : product.getAsJsonObject("stocks");
        return stocks != null && stocks.has(String.valueOf(warehouseId)) ? stocks.get(String.valueOf(warehouseId)).getAsFloat() : 0f;
    }

    /** Sets the stock of a product in a warehouse (goods received at the store). */
    public synchronized void setStock(int productId, int warehouseId, float quantity) {
        byId("products", productId).getAsJsonObject("stocks").addProperty(String.valueOf(warehouseId), quantity);
    }

    /** The customers the server holds now. */
    public synchronized List<JsonObject> getCustomers() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonElement customer : db.getAsJsonArray("customers")) copy.add(customer.getAsJsonObject().deepCopy());
        return copy;
    }

    /** The payments received on credit sales (customerId, typePaymentId, urlImage, amount, documents, amortizationDetails). */
    public synchronized List<JsonObject> getAmortizations() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject amortization : amortizations) copy.add(amortization.deepCopy());
        return copy;
    }

    /** A credit sale with its quotas (id, amount, amountPayment, expirationDate). */
    public synchronized JsonObject getCreditSale(int id) {
        JsonObject sale = byId("creditSales", id);
        return sale == null ? null : sale.deepCopy();
    }

    /** The rows the server holds now in a table of seed.json (products, categories, units, brands...). */
    public synchronized List<JsonObject> getRows(String table) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonElement row : db.getAsJsonArray(table)) copy.add(row.getAsJsonObject().deepCopy());
        return copy;
    }

    /** A change made on the server (e.g. from the web back office): sets a product field and stamps updatedAt. */
    public synchronized void updateProduct(int id, String field, Object value) {
        JsonObject product = byId("products", id);
        product.add(field, gson.toJsonTree(value));
        product.addProperty("updatedAt", now());
    }

    /** The back office sends a child inventory back to be counted again. */
    public synchronized void requestRecount(int childId) {
        byId("inventoryChildren", childId).addProperty("recount", true);
    }

    /** "METHOD /host/path?query" of every call received, in order. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    /** Incomes and expenses received (treasury), expenses with negative amounts. */
    public synchronized List<JsonObject> getMovements() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject movement : movements) copy.add(movement.deepCopy());
        return copy;
    }

    /** Cash closings made (cash-desk-closing/mobile). */
    public synchronized List<JsonObject> getClosings() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject closing : closings) copy.add(closing.deepCopy());
        return copy;
    }

    // ===== HTTP =====

    private static final class Reply {
        final int status;
        final String body;
        /** A body that is not text (the xlsx of reports), sent instead of body. */
        byte[] data;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Reply reply(int status, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return new Reply(status, error.toString());
    }

    private Reply ok(JsonElement body) {
        return new Reply(200, body.toString());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getRawPath().replaceAll("^/+", "");
            int slash = rawPath.indexOf('/');
            String host = slash < 0 ? rawPath : rawPath.substring(0, slash);
            String path = slash < 0 ? "" : rawPath.substring(slash + 1);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
            synchronized (this) {
                requests.add(method + " /" + rawPath + (exchange.getRequestURI().getRawQuery() != null ? "?" + exchange.getRequestURI().getRawQuery() : ""));
                if (maintenance) {
                    reply = reply(503, "MAINTENANCE", "Servicio en mantenimiento");
                } else {
                    reply = route(method, host, path, query, body, exchange.getRequestHeaders().getFirst("Authorization"));
                }
            }
        } catch (RuntimeException e) {
            reply = reply(400, "BAD_REQUEST", String.valueOf(e.getMessage()));
        }
        byte[] bytes = reply.data != null ? reply.data : reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Path parameters when path matches pattern ({x} = one segment), else null. */
    private static String[] match(String path, String pattern) {
        String[] have = path.split("/", -1);
        String[] want = pattern.split("/", -1);
        if (have.length != want.length) return null;
        List<String> params = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].startsWith("{")) {
                params.add(URLDecoder.decode(have[i], StandardCharsets.UTF_8));
            } else if (!want[i].equals(have[i])) {
                return null;
            }
        }
        return params.toArray(new String[0]);
    }

    private Reply route(String method, String host, String path, Map<String, String> query, JsonElement body, String authorization) {
        if (host.equals(AUTH) && path.startsWith("api/")) {
            path = path.substring(4);
            if (method.equals("POST") && path.equals("authenticate")) return authenticate(body.getAsJsonObject());
            if (method.equals("POST") && path.equals("logout")) return logout(authorization);
        } else if (host.equals(LOOKUP)) {
            return lookup(method, path, query);
        } else if (host.equals(MPOS)) {
            return mpos(method, path, query, body);
        } else if (host.equals(PLANT)) {
            return plant(method, path, body);
        } else if (!host.equals(ORDERS) && !host.equals(CATALOG) && !host.equals(STOCK) && !host.equals(FACTORY) && !host.equals(SHOP)) {
            return reply(404, "NOT_FOUND", "Unknown host " + host);
        }
        JsonObject session = authorization != null && authorization.startsWith("Bearer ")
                ? sessions.get(authorization.substring(7)) : null;
        if (session == null) return reply(401, "UNAUTHORIZED", "Token inválido o expirado");
        JsonObject employee = byId("employees", session.get("employeeId").getAsInt());
        String[] p;
        switch (host) {
            case AUTH:
                if (method.equals("GET") && (p = match(path, "sidebar/{appCode}")) != null) return sidebar(p[0]);
                if (method.equals("GET") && (p = match(path, "sidebar/{appCode}/resource/list-of-products")) != null)
                    return productResources(p[0], query.get("languages"));
                break;
            case ORDERS:
                return orders(method, path, query, body, session, employee);
            case CATALOG:
                if (method.equals("GET") && path.equals("products/sync")) return products(employee, query.get("updatedAt"));
                if (method.equals("GET") && path.equals("units")) return ok(db.getAsJsonArray("units"));
                if (method.equals("GET") && path.equals("brands")) return ok(db.getAsJsonArray("brands"));
                if (method.equals("GET") && path.equals("inventories")) return childInventories();
                if (method.equals("GET") && (p = match(path, "inventories/{id}")) != null) return childInventoryDetail(intOf(p[0]));
                if (method.equals("PATCH") && (p = match(path, "inventory/{id}/closed")) != null) return closeChildInventory(intOf(p[0]), body.getAsJsonObject());
                if (method.equals("POST") && (path.equals("categories") || path.equals("units") || path.equals("brands")))
                    return createFeature(path, body.getAsJsonObject());
                if (method.equals("POST") && path.equals("v2/products")) return createProduct(body.getAsJsonObject(), employee);
                if (method.equals("POST") && path.equals("transfer-movement")) return transferMovement(body.getAsJsonObject(), employee);
                if (method.equals("PATCH") && (p = match(path, "products/{id}/image")) != null) return productImage(intOf(p[0]), body.getAsJsonObject());
                if (method.equals("GET") && path.equals("warehouses")) return ok(db.getAsJsonArray("warehouses"));
                if (method.equals("GET") && (p = match(path, "warehouses/{id}/products")) != null) {
                    JsonObject holder = new JsonObject();
                    holder.addProperty("warWarehousesId", intOf(p[0]));
                    return products(holder, null);
                }
                if (method.equals("GET") && (p = match(path, "products/{code}/warehouses")) != null) return productWarehouses(p[0], employee);
                if (method.equals("GET") && (p = match(path, "v2/transfers/{status}")) != null) return transfers(intOf(p[0]), query);
                if (method.equals("GET") && (p = match(path, "v2/transfers/{warehouseId}/warehouse")) != null) return transfers(2, Map.of("warehouseSourceId", p[0]));
                if (method.equals("GET") && (p = match(path, "v2/transfers/{employeeId}/details")) != null)
                    return transfers(1, Map.of("warehouseSourceId", byId("employees", intOf(p[0])).get("warWarehousesId").getAsString()));
                if (method.equals("PATCH") && (p = match(path, "transfers/{id}/clearance")) != null) return startTransfer(intOf(p[0]), body.getAsJsonObject(), employee);
                if (method.equals("PATCH") && (p = match(path, "v2/transfers/{id}/finished")) != null) return finishTransfer(intOf(p[0]), body.getAsJsonObject(), employee);
                break;
            case SHOP:
                if (method.equals("GET") && (path.equals("categories") || path.equals("units") || path.equals("brands"))) return namedList(path);
                break;
            case STOCK:
                if (method.equals("GET") && path.equals("categories")) return categories();
                if (method.equals("GET") && path.equals("warehouses")) return ok(db.getAsJsonArray("warehouses"));
                if (method.equals("GET") && path.equals("inventories/father")) return inventoryFathers(query);
                if (method.equals("POST") && path.equals("inventories/father")) return createInventoryFather(body.getAsJsonObject());
                if (method.equals("POST") && path.equals("inventories/child")) return createInventoryChild(body.getAsJsonObject());
                if (method.equals("PATCH") && (p = match(path, "inventories/{id}/recounted")) != null) return recountInventory(intOf(p[0]), body.getAsJsonObject());
                if (method.equals("POST") && (p = match(path, "products/{warehouseId}/stocks")) != null) return warehouseStocks(intOf(p[0]), body.getAsJsonObject());
                if (method.equals("POST") && path.equals("transfers")) return createTransfer(body.getAsJsonObject(), employee);
                if (method.equals("GET") && path.equals("transfers/list")) return transfers(intOf(query.get("status")), query);
                if (method.equals("GET") && (p = match(path, "transfers/{id}")) != null) {
                    JsonObject transfer = byId("transfers", intOf(p[0]));
                    return transfer != null ? ok(transferView(transfer)) : reply(404, "NOT_FOUND", "Transferencia " + p[0]);
                }
                if (method.equals("PATCH") && (p = match(path, "transfers/{id}/start")) != null) return startTransfer(intOf(p[0]), body.getAsJsonObject(), employee);
                if (method.equals("PATCH") && (p = match(path, "transfers/{id}/finished")) != null) return finishTransfer(intOf(p[0]), body.getAsJsonObject(), employee);
                if (method.equals("PATCH") && (p = match(path, "transfers/{id}/cancel")) != null) return cancelTransfer(intOf(p[0]), body.getAsJsonObject());
                break;
            case FACTORY:
                if (method.equals("POST") && path.equals("upload-files")) return uploadFile(body.getAsJsonObject());
                if (method.equals("GET") && path.equals("requirements")) return requirements(query.get("status"));
                if (method.equals("GET") && path.equals("type-files")) return ok(db.getAsJsonArray("typeFiles"));
                if (method.equals("GET") && (p = match(path, "requirement-files/{id}")) != null) return requirementFiles(intOf(p[0]));
                if (method.equals("POST") && (p = match(path, "requirement-files/{id}")) != null) return addRequirementFiles(intOf(p[0]), body.getAsJsonArray());
                if (method.equals("PATCH") && (p = match(path, "requirements/{id}/observations")) != null) return updateRequirement(intOf(p[0]), body.getAsJsonObject(), "observation");
                if (method.equals("PATCH") && (p = match(path, "requirements/quotation/{id}")) != null) return quoteRequirement(intOf(p[0]), body.getAsJsonObject());
                if (method.equals("PATCH") && (p = match(path, "requirements/{id}")) != null)
                    return updateRequirement(intOf(p[0]), body.getAsJsonObject(), "totalHours", "title", "customerId", "employeeId", "requirementCode", "scheduledVisit", "typeRequirementId");
                break;
        }
        return reply(404, "NOT_FOUND", method + " " + path);
    }

    // ===== mPOS card gateway (app.pos.ServiceGateway: serverUrl = url() + "/mpos.gateway.example/ecore",
    // apiKey = seed mpos.apiKey). One POST path; the request's "app" names the method, "data" carries its
    // input plus the pinpad's serialNumber, which picks the terminal. Terminals go NOT INITIALIZED ->
    // (initOperator) AWAITING_CONFIRMATION -> (initTerminal) INITIALIZED; transactions belong to a
    // terminal's batch and are their own vouchers. =====

    /** Every gateway call received: the request body (app, terminalId, data...). */
    private final List<JsonObject> mposCalls = new ArrayList<>();

    public synchronized List<JsonObject> getMposCalls() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject call : mposCalls) copy.add(call.deepCopy());
        return copy;
    }

    /** A terminal of the gateway by pinpad serial number (status, merchantId, operatorId, batchNumber...). */
    public synchronized JsonObject getMposTerminal(String serialNumber) {
        JsonObject terminal = mposTerminal(serialNumber);
        return terminal == null ? null : terminal.deepCopy();
    }

    /** A card transaction by transactionUUID (ticket, status, amount, voucherEmail...). */
    public synchronized JsonObject getMposTransaction(String uuid) {
        JsonObject transaction = mposTransaction(uuid);
        return transaction == null ? null : transaction.deepCopy();
    }

    private JsonObject mposTerminal(String serialNumber) {
        for (JsonElement terminal : db.getAsJsonObject("mpos").getAsJsonArray("terminals")) {
            if (terminal.getAsJsonObject().get("serialNumber").getAsString().equalsIgnoreCase(String.valueOf(serialNumber))) {
                return terminal.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject mposMerchant(String merchantId) {
        for (JsonElement merchant : db.getAsJsonObject("mpos").getAsJsonArray("merchants")) {
            if (merchant.getAsJsonObject().get("merchantId").getAsString().equals(merchantId)) return merchant.getAsJsonObject();
        }
        return null;
    }

    private JsonObject mposOperator(JsonObject merchant, String operatorId) {
        if (merchant == null || operatorId == null) return null;
        for (JsonElement operator : merchant.getAsJsonArray("operators")) {
            if (operator.getAsJsonObject().get("operatorId").getAsString().equals(operatorId)) return operator.getAsJsonObject();
        }
        return null;
    }

    private JsonObject mposTransaction(String uuid) {
        for (JsonElement transaction : db.getAsJsonObject("mpos").getAsJsonArray("transactions")) {
            if (transaction.getAsJsonObject().get("transactionUUID").getAsString().equals(uuid)) return transaction.getAsJsonObject();
            // A refunded sale holds its refund, a voucher of its own.
            JsonObject refund = transaction.getAsJsonObject().getAsJsonObject("refund");
            if (refund != null && refund.get("transactionUUID").getAsString().equals(uuid)) return refund;
        }
        return null;
    }

    private static String mposText(JsonObject object, String key) {
        String value = str(object, key);
        return value == null ? "" : value;
    }

    private Reply mpos(String method, String path, Map<String, String> query, JsonElement body) {
        if (!method.equals("POST") || !path.equals("ecore")) return reply(404, "NOT_FOUND", method + " " + path);
        if (!db.getAsJsonObject("mpos").get("apiKey").getAsString().equals(query.get("apikey"))) {
            return reply(401, "UNAUTHORIZED", "apikey no válida");
        }
        JsonObject request = body.getAsJsonObject();
        mposCalls.add(request.deepCopy());
        JsonObject in = request.has("data") ? request.getAsJsonObject("data") : new JsonObject();
        JsonObject terminal = mposTerminal(str(in, "serialNumber"));
        String app = request.get("app").getAsString();
        JsonObject data;
        switch (app) {
            case "mPOS.checkTerminal": data = mposCheckTerminal(terminal, in); break;
            case "mPOS.initOperator": data = mposInitOperator(terminal, in); break;
            case "mPOS.initTerminal": data = mposInitTerminal(terminal, in); break;
            case "mPOS.history": data = mposHistory(terminal); break;
            case "mPOS.getVoucher": data = mposVoucher(terminal, in); break;
            case "mPOS.sendVoucherByUUID": data = mposSendVoucherByUuid(terminal, in); break;
            case "mPOS.validatecard": data = mposValidateCard(in); break;
            case "mPOS.authorization": data = mposAuthorization(terminal, in); break;
            case "mPOS.refund": data = mposRefund(terminal, in); break;
            case "mPOS.sendVoucher": data = mposSendVoucher(terminal, in); break;
            default: return reply(404, "NOT_FOUND", "Método " + app);
        }
        JsonObject response = new JsonObject();
        response.addProperty("uuid", UUID.randomUUID().toString());
        response.addProperty("ecoreDateTime", new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSSSZ", java.util.Locale.US).format(new Date()));
        response.addProperty("responseCode", 0);
        response.add("data", data);
        return ok(response);
    }

    /** The asking pinpad's terminal with its status and merchant, or NOT FOUND for a pinpad the gateway does not know. */
    private JsonObject mposCheckTerminal(JsonObject terminal, JsonObject in) {
        JsonObject data = new JsonObject();
        if (terminal == null) {
            data.addProperty("status", "NOT FOUND");
            return data;
        }
        JsonObject merchant = mposMerchant(str(terminal, "merchantId"));
        JsonObject entry = new JsonObject();
        entry.addProperty("status", terminal.get("status").getAsString());
        entry.addProperty("merchantId", mposText(merchant, "merchantId"));
        entry.addProperty("merchantName", mposText(merchant, "merchantName"));
        entry.addProperty("merchantLocation", mposText(merchant, "merchantLocation"));
        entry.addProperty("currencyCode", mposText(merchant, "currencyCode"));
        entry.addProperty("currencySymbol", mposText(merchant, "currencySymbol"));
        entry.addProperty("restaurant", merchant != null && merchant.get("restaurant").getAsBoolean());
        entry.addProperty("operatorId", mposText(terminal, "operatorId"));
        JsonArray terminals = new JsonArray();
        terminals.add(entry);
        data.addProperty("status", "OK");
        data.addProperty("terminals", terminals.toString());
        data.addProperty("version.app", db.getAsJsonObject("mpos").get("appVersion").getAsString());
        return data;
    }

    /** The merchant's operator (document number) takes the not-yet-initialized terminal; it then awaits the security id. */
    private JsonObject mposInitOperator(JsonObject terminal, JsonObject in) {
        JsonObject data = new JsonObject();
        JsonObject merchant = mposMerchant(str(in, "merchantId"));
        if (terminal == null || !terminal.get("status").getAsString().equals("NOT INITIALIZED")) {
            data.addProperty("status", "TERMINAL_NOT_AVAILABLE");
        } else if (mposOperator(merchant, str(in, "operatorId")) == null) {
            data.addProperty("status", "OPERATOR_NOT_FOUND");
        } else {
            terminal.addProperty("merchantId", merchant.get("merchantId").getAsString());
            terminal.addProperty("operatorId", str(in, "operatorId"));
            terminal.addProperty("status", "AWAITING_CONFIRMATION");
            data.addProperty("status", "OK");
        }
        return data;
    }

    /** The operator confirms with the security id the merchant was given (authenticationToken) and sets the terminal's password. */
    private JsonObject mposInitTerminal(JsonObject terminal, JsonObject in) {
        JsonObject data = new JsonObject();
        JsonObject operator = terminal == null || !terminal.has("operatorId") ? null
                : mposOperator(mposMerchant(terminal.get("merchantId").getAsString()), terminal.get("operatorId").getAsString());
        if (terminal == null || !terminal.get("status").getAsString().equals("AWAITING_CONFIRMATION") || operator == null) {
            data.addProperty("p39", "12"); // invalid transaction
        } else if (!operator.get("securityId").getAsString().equals(str(in, "authenticationToken"))) {
            data.addProperty("p39", "55"); // wrong security id
        } else {
            terminal.addProperty("passkey", str(in, "passkey"));
            terminal.addProperty("status", "INITIALIZED");
            if (!terminal.has("batchNumber")) terminal.addProperty("batchNumber", "000001");
            data.addProperty("p39", "00");
        }
        return data;
    }

    /** The operations of the terminal's open batch. An uninitialized or unknown terminal gets no batch. */
    private JsonObject mposHistory(JsonObject terminal) {
        JsonObject data = new JsonObject();
        if (terminal == null || !terminal.get("status").getAsString().equals("INITIALIZED")) return data;
        String batch = terminal.get("batchNumber").getAsString();
        JsonArray operations = new JsonArray();
        for (JsonElement element : db.getAsJsonObject("mpos").getAsJsonArray("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            if (transaction.get("serialNumber").getAsString().equalsIgnoreCase(terminal.get("serialNumber").getAsString())
                    && transaction.get("batch").getAsString().equals(batch)) {
                JsonObject operation = new JsonObject();
                for (String key : new String[]{"bank", "amount", "batch", "currencyLabel", "track2", "referenceNumber",
                        "status", "ticket", "transactionDate", "transactionTime", "transactionUUID"}) {
                    operation.add(key, transaction.get(key));
                }
                operations.add(operation);
            }
        }
        data.addProperty("batchNumber", batch);
        data.addProperty("operations", operations.toString());
        return data;
    }

    /** A transaction as its voucher: the keys ServiceGateway.fillForm reads. */
    private JsonObject mposVoucherData(JsonObject terminal, JsonObject transaction) {
        JsonObject data = new JsonObject();
        data.addProperty("ticketNumber", mposText(transaction, "ticket"));
        data.addProperty("statusType", mposText(transaction, "status"));
        data.addProperty("terminalId", mposText(transaction, "serialNumber"));
        data.addProperty("logicalTerminalId", mposText(terminal, "logicalTerminalId"));
        data.addProperty("batchNumber", mposText(transaction, "batch"));
        data.addProperty("transactionAmount", mposText(transaction, "amount"));
        data.addProperty("transactionLocalDate", mposText(transaction, "transactionDate"));
        data.addProperty("transactionLocalTime", mposText(transaction, "transactionTime"));
        data.addProperty("track2", mposText(transaction, "track2"));
        data.addProperty("bank", mposText(transaction, "bank"));
        data.addProperty("authorizationCode", mposText(transaction, "authorizationCode"));
        data.addProperty("transactionId", mposText(transaction, "referenceNumber"));
        data.addProperty("transactionUUID", mposText(transaction, "transactionUUID"));
        data.addProperty("voucherType", mposText(transaction, "cardType"));
        data.addProperty("voucherPaymentsNumber", mposText(transaction, "numberOfPayments"));
        data.addProperty("voucherEmail", mposText(transaction, "voucherEmail"));
        data.addProperty("voucherDni", mposText(transaction, "voucherDni"));
        data.addProperty("version", db.getAsJsonObject("mpos").get("appVersion").getAsString());
        return data;
    }

    /** The voucher of one of the terminal's transactions; result false when it is not the terminal's. */
    private JsonObject mposVoucher(JsonObject terminal, JsonObject in) {
        JsonObject transaction = mposTransaction(str(in, "transactionUUID"));
        if (terminal == null || transaction == null
                || !transaction.get("serialNumber").getAsString().equalsIgnoreCase(terminal.get("serialNumber").getAsString())) {
            JsonObject data = new JsonObject();
            data.addProperty("result", "false");
            return data;
        }
        JsonObject data = mposVoucherData(terminal, transaction);
        data.addProperty("result", "true");
        return data;
    }

    /** Mails the voucher of one of the terminal's transactions to voucherEmail (kept on the transaction). */
    private JsonObject mposSendVoucherByUuid(JsonObject terminal, JsonObject in) {
        JsonObject data = new JsonObject();
        JsonObject transaction = mposTransaction(str(in, "transactionUUID"));
        String email = str(in, "voucherEmail");
        boolean sent = terminal != null && transaction != null && email != null && email.contains("@")
                && transaction.get("serialNumber").getAsString().equalsIgnoreCase(terminal.get("serialNumber").getAsString());
        if (sent) transaction.addProperty("voucherEmail", email);
        data.addProperty("result", String.valueOf(sent));
        return data;
    }

    /** The issuer's account of a card, by the PAN that starts its track 2 (hex track-2 data: PAN, 'D' or '=', expiry...). */
    private JsonObject mposCard(String track2) {
        String pan = track2 == null ? "" : track2.split("[D=]")[0];
        for (JsonElement card : db.getAsJsonObject("mpos").getAsJsonArray("cards")) {
            if (card.getAsJsonObject().get("pan").getAsString().equals(pan)) return card.getAsJsonObject();
        }
        return null;
    }

    private static String mposMasked(String pan) {
        return pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
    }

    /** A chip read has to be authorized with its chip data; debit cards ask for the PIN. */
    private JsonObject mposValidateCard(JsonObject in) {
        JsonObject card = mposCard(str(in, "track2"));
        JsonObject data = new JsonObject();
        data.addProperty("requiresChip", String.valueOf("CHIP".equals(str(in, "modoCaptura"))));
        data.addProperty("requiresPin", String.valueOf(card != null && card.get("cardType").getAsString().equals("DEBITO")));
        return data;
    }

    /**
     * Charges the amount to the card's available balance. Approved (00): a new transaction of the terminal's batch with the
     * next ticket and authorization code, answered as its voucher. Declined: the code and reason (prizeMessage), nothing kept.
     */
    private JsonObject mposAuthorization(JsonObject terminal, JsonObject in) {
        JsonObject card = mposCard(str(in, "track2"));
        double amount = Double.parseDouble(str(in, "importe"));
        JsonObject data = new JsonObject();
        String declined = null;
        if (terminal == null || !terminal.get("status").getAsString().equals("INITIALIZED")) {
            data.addProperty("responseCode", "03");
            declined = "TERMINAL NO HABILITADO";
        } else if (card == null) {
            data.addProperty("responseCode", "14");
            declined = "TARJETA INVALIDA";
        } else if (card.get("cardType").getAsString().equals("DEBITO") && str(in, "bloquePIN") == null) {
            data.addProperty("responseCode", "55");
            declined = "CLAVE REQUERIDA";
        } else if ("CHIP".equals(str(in, "modoCaptura")) && str(in, "datosEMVFULL") == null) {
            data.addProperty("responseCode", "05");
            declined = "DATOS DE CHIP INCOMPLETOS";
        } else if (amount > card.get("available").getAsDouble()) {
            data.addProperty("responseCode", "51");
            declined = "FONDOS INSUFICIENTES";
        }
        if (declined != null) {
            data.addProperty("prizeMessage", declined);
            data.addProperty("transactionAmount", String.format(java.util.Locale.US, "%.2f", amount));
            return data;
        }
        card.addProperty("available", String.format(java.util.Locale.US, "%.2f", card.get("available").getAsDouble() - amount));
        int ticket = 0;
        int authorization = 0;
        JsonArray transactions = db.getAsJsonObject("mpos").getAsJsonArray("transactions");
        for (JsonElement element : transactions) {
            ticket = Math.max(ticket, intOf(mposText(element.getAsJsonObject(), "ticket")));
            authorization = Math.max(authorization, intOf(mposText(element.getAsJsonObject(), "authorizationCode")));
        }
        String pan = str(in, "track2").split("[D=]")[0];
        Date now = new Date();
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transactionUUID", UUID.randomUUID().toString());
        transaction.addProperty("serialNumber", terminal.get("serialNumber").getAsString());
        transaction.addProperty("batch", terminal.get("batchNumber").getAsString());
        transaction.addProperty("ticket", String.format("%06d", ticket + 1));
        transaction.addProperty("status", "AUTHORIZED");
        transaction.addProperty("amount", String.format(java.util.Locale.US, "%.2f", amount));
        transaction.addProperty("currencyLabel", mposMerchant(terminal.get("merchantId").getAsString()).get("currencySymbol").getAsString());
        transaction.addProperty("bank", card.get("bank").getAsString());
        transaction.addProperty("track2", mposMasked(pan));
        transaction.addProperty("referenceNumber", "4" + terminal.get("logicalTerminalId").getAsString().substring(1) + String.format("%03d", (ticket + 1) % 1000));
        transaction.addProperty("authorizationCode", String.format("%06d", authorization + 1));
        transaction.addProperty("cardType", card.get("cardType").getAsString());
        transaction.addProperty("numberOfPayments", str(in, "numberOfPayments") == null ? "0" : str(in, "numberOfPayments"));
        transaction.addProperty("transactionDate", new SimpleDateFormat("dd/MM/yy").format(now));
        transaction.addProperty("transactionTime", new SimpleDateFormat("HH:mm:ss").format(now));
        transactions.add(transaction);
        data = mposVoucherData(terminal, transaction);
        data.addProperty("responseCode", "00");
        int payments = intOf(str(in, "numberOfPayments"));
        if (payments > 0) data.addProperty("voucherPaymentsAmount", String.format(java.util.Locale.US, "%.2f", amount / payments));
        for (String chip : new String[]{"chip.app", "chip.aid", "chip.ct"}) data.addProperty(chip, mposText(in, chip));
        return data;
    }

    /**
     * Reverses an authorized transaction of the terminal's open batch, found by its ticket (retrievalReferenceNumber), when
     * the card presented is the one it was charged to: 00 and the transaction REFUNDED, the amount back on the card, answered
     * as the refund's own voucher (its UUID, none of the sale's customer data). No such ticket: empty data.
     */
    private JsonObject mposRefund(JsonObject terminal, JsonObject in) {
        JsonObject data = new JsonObject();
        JsonObject transaction = null;
        for (JsonElement element : db.getAsJsonObject("mpos").getAsJsonArray("transactions")) {
            JsonObject candidate = element.getAsJsonObject();
            if (terminal != null && candidate.get("serialNumber").getAsString().equalsIgnoreCase(terminal.get("serialNumber").getAsString())
                    && candidate.get("batch").getAsString().equals(mposText(terminal, "batchNumber"))
                    && candidate.get("ticket").getAsString().equals(str(in, "retrievalReferenceNumber"))) {
                transaction = candidate;
            }
        }
        if (transaction == null) return data;
        String track2 = mposText(in, "track2");
        String pan = track2.split("[D=]")[0];
        data.addProperty("transactionAmount", transaction.get("amount").getAsString());
        if (pan.length() < 10 || !mposMasked(pan).equals(transaction.get("track2").getAsString())) {
            data.addProperty("responseCode", "14");
            data.addProperty("prizeMessage", "TARJETA NO CORRESPONDE A LA OPERACION");
        } else if (!transaction.get("status").getAsString().equals("AUTHORIZED")) {
            data.addProperty("responseCode", "12");
            data.addProperty("prizeMessage", "OPERACION YA ANULADA");
        } else {
            transaction.addProperty("status", "REFUNDED");
            JsonObject card = mposCard(track2);
            if (card != null) {
                card.addProperty("available", String.format(java.util.Locale.US, "%.2f",
                        card.get("available").getAsDouble() + transaction.get("amount").getAsDouble()));
            }
            JsonObject refund = transaction.deepCopy();
            for (String key : new String[]{"voucherDni", "voucherEmail", "signed"}) refund.remove(key);
            refund.addProperty("transactionUUID", UUID.randomUUID().toString());
            transaction.add("refund", refund);
            data = mposVoucherData(terminal, refund);
            data.addProperty("responseCode", "00");
        }
        return data;
    }

    /** Keeps the customer's DNI, email and signature on one of the terminal's transactions (its voucher); result false otherwise. */
    private JsonObject mposSendVoucher(JsonObject terminal, JsonObject in) {
        JsonObject data = new JsonObject();
        JsonObject transaction = mposTransaction(str(in, "transactionUUID"));
        boolean kept = terminal != null && transaction != null
                && transaction.get("serialNumber").getAsString().equalsIgnoreCase(terminal.get("serialNumber").getAsString());
        if (kept) {
            transaction.addProperty("voucherDni", mposText(in, "voucherDni"));
            transaction.addProperty("voucherEmail", mposText(in, "voucherEmail"));
            transaction.addProperty("signed", !mposText(in, "signatureB64").isEmpty());
        }
        data.addProperty("result", String.valueOf(kept));
        return data;
    }

    private Reply orders(String method, String path, Map<String, String> query, JsonElement body, JsonObject session, JsonObject employee) {
        String[] p;
        if (method.equals("GET")) {
            switch (path) {
                case "terminals-users": return terminalUsers(employee);
                case "devices-validation": return validateDevice(session);
                case "employees/current": return ok(employeeResponse(employee));
                case "terminals": return terminals(intOf(query.get("warWarehousesId")));
                case "bank-account": return bankAccounts();
                case "type-person": return ok(db.getAsJsonArray("typePersons"));
                case "series/type-documents": return seriesDocuments(employee);
                case "currency": return ok(db.getAsJsonArray("currencies"));
                case "payments-methods": return ok(db.getAsJsonArray("paymentMethods"));
                case "type-payments": return paymentTypes(query);
                case "sal-price-lists": return priceLists(employee);
                case "employees": return employees(query);
                case "customers-sync": return customers(query);
                case "customers-debts": return customerDebts();
                case "sale-documents/amortization-all": return customerAmortizations(intOf(query.get("customerId")));
                case "amortizations": return amortizationHistory(query);
                case "sale-documents": return salesPage(query);
                case "sale-documents-total": return salesTotal(query);
                case "sale-documents/details": return salesDetail(query, employee);
                case "sales/states": return ok(db.getAsJsonArray("saleStates"));
                case "payment-states": return ok(db.getAsJsonArray("paymentStates"));
                case "module": return ok(db.getAsJsonArray("modules"));
                case "type-payments-all": return allPaymentTypes(query);
                case "cash": return ok(db.getAsJsonArray("cashes"));
                case "cash-closing": return cashClosings(query);
                case "type-movement": return ok(db.getAsJsonArray("typeMovements"));
                case "type-transaction-bank": return ok(db.getAsJsonArray("typeTransactionBanks"));
                case "total-products": return totalProducts(intOf(query.get("cashClosingId")));
            }
            if ((p = match(path, "catalog-sunat-details-list/{table}")) != null) {
                JsonArray table = db.getAsJsonObject("catalogsSunat").getAsJsonArray(p[0]);
                return table != null ? ok(table) : reply(404, "NOT_FOUND", "Catálogo " + p[0]);
            }
            if ((p = match(path, "exchange-rates/{date}")) != null) return exchangeRate(p[0]);
            if ((p = match(path, "electronic-taxes/{countryId}/default")) != null) {
                for (JsonElement tax : db.getAsJsonArray("defaultTaxes")) {
                    if (tax.getAsJsonObject().get("countryId").getAsString().equals(p[0])) return ok(tax);
                }
                return reply(404, "NOT_FOUND", "Sin impuestos para el país " + p[0]);
            }
            if ((p = match(path, "customers-details/{parameter}/{value}")) != null) return customerDetails(p[0], p[1]);
            if ((p = match(path, "customer/{customerId}/sales")) != null) return customerSalesPage(intOf(p[0]), query);
            if ((p = match(path, "customer/{customerId}/products")) != null) return customerProducts(intOf(p[0]), query);
            if ((p = match(path, "transactions-related/{documentId}/module/{moduleId}")) != null) return documentTransactions(intOf(p[0]));
            if ((p = match(path, "bank-account/{bankAccountId}/report")) != null) return bankReport(intOf(p[0]));
        } else if (method.equals("PATCH")) {
            if ((p = match(path, "employees/{salTerminalsId}/terminal")) != null) return selectTerminal(session, employee, intOf(p[0]));
            if ((p = match(path, "customers/{customerId}")) != null) return updateCustomer(intOf(p[0]), body.getAsJsonObject());
            if (path.equals("employees/token-device")) {
                session.add("tokenDevice", body.getAsJsonObject().get("tokenDevice"));
                return ok(new JsonPrimitive(1));
            }
        } else if (method.equals("POST")) {
            if ((p = match(path, "sale-documents/{typeDocument}/type-document")) != null)
                return saveSale(p[0], body.getAsJsonObject(), session, employee);
            if (path.equals("sale-documents/search")) return searchSales(body.getAsJsonObject());
            if ((p = match(path, "sale-documents/{saleId}/email")) != null) return emailSale(intOf(p[0]), body.getAsJsonObject());
            if ((p = match(path, "sale-documents/{saleId}/cancel")) != null) return cancelSale(intOf(p[0]), body.getAsJsonObject(), employee);
            if (path.equals("customers")) return createCustomer(body.getAsJsonObject());
            if ((p = match(path, "cash/{currency}/report")) != null) return cashReport(p[0], body.getAsJsonObject(), query);
            if (path.equals("transactions")) return createMovement(body.getAsJsonObject(), employee, false);
            if (path.equals("transaction-bank")) return createMovement(body.getAsJsonObject(), employee, true);
            if ((p = match(path, "transactions/{currency}")) != null) return listMovements(p[0], query, body.getAsJsonObject());
            if (path.equals("transaction-bank-list")) return listMovements(null, query, body.getAsJsonObject());
            if (path.equals("cash-desk-closing/mobile"))
                return closeCash(query.get("currency"), body.isJsonObject() && body.getAsJsonObject().has("cashIdToTransfer") ? body.getAsJsonObject().get("cashIdToTransfer").getAsInt() : null, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), employee);
            if ((p = match(path, "sale/{currency}/report-z")) != null) return reportZ(p[0], query, body.isJsonObject() ? body.getAsJsonObject() : null);
            if ((p = match(path, "amortizations-multiple/{salTypePaymentId}")) != null) return payQuotas(intOf(p[0]), body.getAsJsonObject(), employee);
            if (path.equals("reports")) return report(body.getAsJsonObject());
        } else if (method.equals("DELETE")) {
            if ((p = match(path, "customers/{customerId}")) != null) return deleteCustomer(intOf(p[0]));
        }
        return reply(404, "NOT_FOUND", method + " " + path);
    }

    // ===== auth host =====

    private Reply authenticate(JsonObject login) {
        String email = str(login, "email");
        JsonObject user = null;
        for (JsonElement row : db.getAsJsonArray("users")) {
            if (email != null && email.equalsIgnoreCase(str(row.getAsJsonObject(), "email"))) user = row.getAsJsonObject();
        }
        if (user == null || !str(user, "password").equals(str(login, "password"))) {
            return reply(401, "INVALID_CREDENTIALS", "Usuario o contraseña incorrecta");
        }
        String codeDevice = str(login, "codeDevice");
        // A user still signed in on another device must log out there first.
        for (JsonObject other : sessions.values()) {
            if (other.get("userId").getAsInt() == user.get("id").getAsInt() && !same(str(other, "codeDevice"), codeDevice)) {
                JsonObject info = new JsonObject();
                info.addProperty("codeDevice", str(other, "codeDevice"));
                info.addProperty("dateLastAccess", str(other, "inDate"));
                info.addProperty("deviceName", str(other.getAsJsonObject("deviceInfo"), "model"));
                info.addProperty("flagLock", 0);
                info.add("infoDevice", other.get("deviceInfo"));
                JsonObject error = new JsonObject();
                error.addProperty("code", 401);
                error.addProperty("message", "USER_WITH_PREVIOUS_CONNECTION");
                error.add("infoData", info);
                return new Reply(401, error.toString());
            }
        }
        int userId = user.get("id").getAsInt();
        sessions.values().removeIf(other -> other.get("userId").getAsInt() == userId);
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.add("userId", user.get("id"));
        session.add("employeeId", user.get("employeeId"));
        session.addProperty("email", str(user, "email"));
        session.addProperty("codeDevice", codeDevice);
        session.addProperty("codeApp", str(login, "codeApp"));
        session.addProperty("tokenDevice", str(login, "tokenDevice"));
        session.add("deviceInfo", login.has("deviceInfo") ? login.get("deviceInfo") : new JsonObject());
        session.addProperty("inDate", now());
        sessions.put(token, session);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        return ok(answer);
    }

    private Reply logout(String authorization) {
        JsonObject session = authorization != null && authorization.startsWith("Bearer ")
                ? sessions.remove(authorization.substring(7)) : null;
        if (session == null) return reply(401, "UNAUTHORIZED", "Token inválido o expirado");
        // The terminal held by this session is free again.
        for (JsonElement row : db.getAsJsonArray("terminals")) {
            JsonObject terminal = row.getAsJsonObject();
            if (terminal.has("userId") && terminal.get("userId").getAsInt() == session.get("userId").getAsInt()) {
                terminal.remove("userId");
                terminal.remove("device");
                terminal.addProperty("sessionStatusId", 1);
            }
        }
        return ok(new JsonObject());
    }

    private Reply sidebar(String appCode) {
        JsonArray groups = db.getAsJsonObject("sidebar").getAsJsonArray(appCode);
        if (groups == null) return reply(404, "NOT_FOUND", "Aplicación " + appCode);
        JsonObject answer = new JsonObject();
        answer.add("data", groups);
        return ok(answer);
    }

    private Reply productResources(String appCode, String language) {
        JsonArray resources = db.getAsJsonObject("productResources").getAsJsonArray(appCode);
        if (resources == null) return reply(404, "NOT_FOUND", "Aplicación " + appCode);
        JsonArray data = new JsonArray();
        for (JsonElement row : resources) {
            JsonObject texts = row.getAsJsonObject().getAsJsonObject("languages");
            JsonObject resource = new JsonObject();
            resource.add("code", row.getAsJsonObject().get("code"));
            resource.add("languages", texts.has(String.valueOf(language)) ? texts.get(language) : texts.get("es"));
            data.add(resource);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return ok(answer);
    }

    // ===== orders host =====

    private Reply terminalUsers(JsonObject employee) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("terminals")) {
            JsonObject terminal = row.getAsJsonObject();
            JsonObject warehouse = byId("warehouses", terminal.get("warWarehousesId").getAsInt());
            if (!terminal.get("mobile").getAsBoolean()
                    || warehouse.get("subsidiaryId").getAsInt() != employee.get("comSubsidiariesId").getAsInt()) continue;
            JsonObject summary = new JsonObject();
            summary.add("id", terminal.get("id"));
            summary.add("name", terminal.get("name"));
            summary.addProperty("sessionStatusId", terminal.has("sessionStatusId") ? terminal.get("sessionStatusId").getAsInt() : 1);
            summary.add("warWarehousesName", warehouse.get("name"));
            if (terminal.has("device")) summary.add("device", terminal.get("device"));
            answer.add(summary);
        }
        return ok(answer);
    }

    private Reply selectTerminal(JsonObject session, JsonObject employee, int terminalId) {
        JsonObject terminal = byId("terminals", terminalId);
        if (terminal == null) return reply(404, "NOT_FOUND", "Terminal " + terminalId);
        if (terminal.has("userId") && terminal.get("userId").getAsInt() != session.get("userId").getAsInt()
                && terminal.has("device") && !same(str(terminal.getAsJsonObject("device"), "codeDevice"), str(session, "codeDevice"))) {
            return reply(409, "TERMINAL_IN_USE", "Terminal en uso");
        }
        // The user leaves any other terminal it held.
        for (JsonElement row : db.getAsJsonArray("terminals")) {
            JsonObject other = row.getAsJsonObject();
            if (other != terminal && other.has("userId") && other.get("userId").getAsInt() == session.get("userId").getAsInt()) {
                other.remove("userId");
                other.remove("device");
                other.addProperty("sessionStatusId", 1);
            }
        }
        JsonObject warehouse = byId("warehouses", terminal.get("warWarehousesId").getAsInt());
        JsonObject device = new JsonObject();
        device.add("id", session.get("userId"));
        device.addProperty("codeDevice", str(session, "codeDevice"));
        device.addProperty("inDate", now());
        device.addProperty("userName", str(employee, "name") + " " + str(employee, "lastname"));
        device.add("warehouseName", warehouse.get("name"));
        terminal.add("device", device);
        terminal.add("userId", session.get("userId"));
        terminal.addProperty("sessionStatusId", 2);
        employee.add("salTerminalsId", terminal.get("id"));
        employee.add("warWarehousesId", terminal.get("warWarehousesId"));
        employee.add("cashId", terminal.get("cashId"));
        employee.add("comSubsidiariesId", warehouse.get("subsidiaryId"));
        return ok(new JsonObject());
    }

    private Reply validateDevice(JsonObject session) {
        JsonObject answer = new JsonObject();
        String codeDevice = str(session, "codeDevice");
        // The device is duplicated when another user is signed in from it.
        for (JsonObject other : sessions.values()) {
            if (codeDevice != null && other.get("userId").getAsInt() != session.get("userId").getAsInt()
                    && codeDevice.equals(str(other, "codeDevice"))) {
                answer.addProperty("codeMessage", "DEVICE_DUPLICATE");
                answer.addProperty("message", "El dispositivo está registrado con otro usuario");
                return ok(answer);
            }
        }
        answer.addProperty("valid", true);
        answer.addProperty("codeDevice", codeDevice);
        return ok(answer);
    }

    private JsonObject employeeResponse(JsonObject employee) {
        JsonObject answer = employee.deepCopy();
        answer.remove("salPriceListId");
        answer.addProperty("fullname", str(employee, "name") + " " + str(employee, "lastname"));
        answer.add("company", db.getAsJsonObject("company"));
        JsonObject subsidiary = byId("subsidiaries", employee.get("comSubsidiariesId").getAsInt());
        if (subsidiary != null) answer.add("subsidiary", subsidiary);
        JsonObject warehouse = byId("warehouses", employee.get("warWarehousesId").getAsInt());
        if (warehouse != null) answer.add("warehouse", warehouse);
        JsonObject cash = byId("cashes", employee.get("cashId").getAsInt());
        if (cash != null) answer.add("cash", cash);
        JsonObject priceList = byId("priceLists", employee.get("salPriceListId").getAsInt());
        if (priceList != null) answer.add("salPriceList", priceList);
        JsonObject terminal = byId("terminals", employee.get("salTerminalsId").getAsInt());
        if (terminal != null) {
            JsonObject t = new JsonObject();
            t.add("name", terminal.get("name"));
            t.add("printCode", terminal.get("printCode"));
            t.add("warWarehousesId", terminal.get("warWarehousesId"));
            t.add("cashId", terminal.get("cashId"));
            answer.add("terminal", t);
        }
        return answer;
    }

    private Reply terminals(int warehouseId) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("terminals")) {
            JsonObject terminal = row.getAsJsonObject();
            if (terminal.get("warWarehousesId").getAsInt() != warehouseId) continue;
            JsonArray series = new JsonArray();
            for (JsonElement s : db.getAsJsonArray("series")) {
                JsonObject serie = s.getAsJsonObject();
                if (serie.get("terminalId").getAsInt() != terminal.get("id").getAsInt()) continue;
                JsonObject item = new JsonObject();
                item.add("id", serie.get("id"));
                item.add("serie", serie.get("serie"));
                item.add("number", serie.get("number"));
                item.add("salTypeDocumentsId", serie.get("salTypeDocumentsId"));
                item.add("description", byId("typeDocuments", serie.get("salTypeDocumentsId").getAsInt()).get("name"));
                series.add(item);
            }
            JsonObject item = new JsonObject();
            item.add("id", terminal.get("id"));
            item.add("series", series);
            answer.add(item);
        }
        return ok(answer);
    }

    private Reply bankAccounts() {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("bankAccounts")) {
            JsonObject account = row.getAsJsonObject().deepCopy();
            for (JsonElement currency : db.getAsJsonArray("currencies")) {
                if (str(currency.getAsJsonObject(), "code").equals(str(account, "currency")))
                    account.add("currencySymbol", currency.getAsJsonObject().get("symbol"));
            }
            answer.add(account);
        }
        return ok(answer);
    }

    /** The series of the employee's terminal, each with its document type. */
    private Reply seriesDocuments(JsonObject employee) {
        JsonArray answer = new JsonArray();
        for (JsonElement s : db.getAsJsonArray("series")) {
            JsonObject serie = s.getAsJsonObject();
            if (serie.get("terminalId").getAsInt() != employee.get("salTerminalsId").getAsInt()) continue;
            answer.add(seriesDocument(serie));
        }
        return ok(answer);
    }

    private JsonObject seriesDocument(JsonObject serie) {
        JsonObject type = byId("typeDocuments", serie.get("salTypeDocumentsId").getAsInt());
        JsonObject item = new JsonObject();
        item.add("id", serie.get("id"));
        item.add("code", type.get("code"));
        item.add("name", type.get("name"));
        item.add("serie", serie.get("serie"));
        item.add("number", serie.get("number"));
        item.addProperty("description", str(type, "name") + " " + str(serie, "serie"));
        item.add("descriptionTypeDocument", type.get("name"));
        item.add("salTypeDocumentsId", serie.get("salTypeDocumentsId"));
        return item;
    }

    private Reply paymentTypes(Map<String, String> query) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("paymentTypes")) {
            if (query.containsKey("flagType") && !row.getAsJsonObject().get("flagType").getAsString().equals(query.get("flagType"))) continue;
            answer.add(row);
        }
        return ok(answer);
    }

    private Reply exchangeRate(String date) {
        JsonObject best = null;
        for (JsonElement row : db.getAsJsonArray("exchangeRates")) {
            String day = str(row.getAsJsonObject(), "date");
            if (day.compareTo(date) <= 0 && (best == null || day.compareTo(str(best, "date")) > 0)) best = row.getAsJsonObject();
        }
        if (best == null) return reply(404, "NOT_FOUND", "Sin tipo de cambio al " + date);
        JsonObject answer = new JsonObject();
        answer.add("amount", best.get("amount"));
        return ok(answer);
    }

    /** The price lists of the employee's warehouse. */
    private Reply priceLists(JsonObject employee) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("priceLists")) {
            if (row.getAsJsonObject().get("warWarehousesId").getAsInt() == employee.get("warWarehousesId").getAsInt()) answer.add(row);
        }
        return ok(answer);
    }

    private Reply employees(Map<String, String> query) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("employees")) {
            JsonObject employee = row.getAsJsonObject();
            if (query.containsKey("subsidiaryId") && !employee.get("comSubsidiariesId").getAsString().equals(query.get("subsidiaryId"))) continue;
            // assigned=true: only employees assigned to a warehouse.
            if ("true".equals(query.get("assigned")) && employee.get("warWarehousesId").getAsInt() == 0) continue;
            if (query.containsKey("warehouseId") && employee.get("warWarehousesId").getAsInt() != intOf(query.get("warehouseId"))) continue;
            answer.add(employeeResponse(employee));
        }
        return ok(answer);
    }

    /** A page of customers (limit, page), or those changed at or after updatedAt. */
    private Reply customers(Map<String, String> query) {
        JsonArray all = db.getAsJsonArray("customers");
        JsonArray answer = new JsonArray();
        String since = query.get("updatedAt");
        if (since != null) {
            for (JsonElement row : all) {
                String updatedAt = str(row.getAsJsonObject(), "updatedAt");
                if (updatedAt != null && updatedAt.compareTo(since) >= 0) answer.add(customerResponse(row.getAsJsonObject()));
            }
        } else {
            int limit = query.containsKey("limit") ? intOf(query.get("limit")) : all.size();
            int page = query.containsKey("page") ? Math.max(1, intOf(query.get("page"))) : 1;
            for (int i = (page - 1) * limit; i < all.size() && i < page * limit; i++) answer.add(customerResponse(all.get(i).getAsJsonObject()));
        }
        return ok(answer);
    }

    private JsonObject customerResponse(JsonObject customer) {
        JsonObject answer = customer.deepCopy();
        boolean company = customer.get("flagTypePerson").getAsInt() == 2;
        JsonObject typePerson = new JsonObject();
        JsonObject type = byId("typePersons", customer.get("flagTypePerson").getAsInt());
        typePerson.addProperty("documentName", type != null ? str(type, "code") : null);
        typePerson.addProperty("documentNumber", company ? str(customer, "ruc") : str(customer, "dni"));
        typePerson.addProperty("fullName", company ? str(customer, "rzSocial")
                : (str(customer, "name") + (customer.has("lastname") ? " " + str(customer, "lastname") : "")));
        answer.add("typePerson", typePerson);
        if (!answer.has("salPriceList")) answer.add("salPriceList", new JsonArray());
        return answer;
    }

    /** parameter is a person type code (DNI, RUC); value the document number. */
    private Reply customerDetails(String parameter, String value) {
        JsonObject type = null;
        for (JsonElement row : db.getAsJsonArray("typePersons")) {
            if (str(row.getAsJsonObject(), "code").equalsIgnoreCase(parameter)) type = row.getAsJsonObject();
        }
        if (type != null) {
            String field = type.get("id").getAsInt() == 2 ? "ruc" : "dni";
            for (JsonElement row : db.getAsJsonArray("customers")) {
                JsonObject customer = row.getAsJsonObject();
                if (customer.get("flagTypePerson").getAsInt() == type.get("id").getAsInt() && value.equals(str(customer, field)))
                    return ok(customerResponse(customer));
            }
        }
        return reply(404, "CUSTOMER_NOT_FOUND", "Cliente no encontrado");
    }

    private Reply createCustomer(JsonObject raw) {
        String document = raw.get("flagTypePerson").getAsInt() == 2 ? "ruc" : "dni";
        if (str(raw, document) == null || str(raw, document).isEmpty()) return reply(400, "DOCUMENT_REQUIRED", "Falta el documento");
        for (JsonElement row : db.getAsJsonArray("customers")) {
            JsonObject customer = row.getAsJsonObject();
            if (customer.get("flagTypePerson").getAsInt() == raw.get("flagTypePerson").getAsInt() && str(raw, document).equals(str(customer, document)))
                return reply(400, "CUSTOMER_EXISTS", "El cliente ya existe");
        }
        JsonObject customer = raw.deepCopy();
        customer.addProperty("id", nextId("customers"));
        customer.addProperty("comCompaniesId", db.getAsJsonObject("company").get("id").getAsInt());
        customer.addProperty("flagGeneric", 0);
        customer.addProperty("prospect", raw.has("prospect") && raw.get("prospect").getAsBoolean() ? 1 : 0);
        customer.addProperty("updatedAt", now());
        db.getAsJsonArray("customers").add(customer);
        return ok(customerResponse(customer));
    }

    // ===== customers: lookup, update, delete, sales, products =====

    /** The lookup host: a person by DNI or a company by RUC from the registry (Peru only), no session needed. */
    private Reply lookup(String method, String path, Map<String, String> query) {
        String[] p;
        boolean dni = (p = match(path, "api/dni/{value}")) != null;
        if (!dni && (p = match(path, "api/ruc/{value}")) == null || !method.equals("GET")) return reply(404, "NOT_FOUND", method + " " + path);
        if (!"PER".equals(query.get("codeCountry"))) return reply(404, "NOT_FOUND", "País no atendido");
        JsonObject registry = db.getAsJsonObject("registry");
        for (JsonElement row : registry.getAsJsonArray(dni ? "persons" : "companies")) {
            if (p[0].equals(str(row.getAsJsonObject(), dni ? "dni" : "ruc"))) {
                JsonObject answer = new JsonObject();
                answer.add("data", row);
                return ok(answer);
            }
        }
        return reply(404, "NOT_FOUND", (dni ? "DNI " : "RUC ") + p[0] + " no encontrado");
    }

    private Reply updateCustomer(int id, JsonObject raw) {
        JsonObject customer = byId("customers", id);
        if (customer == null) return reply(404, "CUSTOMER_NOT_FOUND", "Cliente " + id);
        for (String key : new String[]{"flagTypePerson", "name", "lastname", "dni", "rzSocial", "ruc", "email", "phone", "address"}) {
            if (raw.has(key)) customer.add(key, raw.get(key));
        }
        customer.addProperty("updatedAt", now());
        return ok(new JsonPrimitive(1));
    }

    /** A customer with sales (sent or on credit) is kept: CUSTOMER_SALES_EXIST_ERROR. */
    private Reply deleteCustomer(int id) {
        JsonObject customer = byId("customers", id);
        if (customer == null) return reply(404, "CUSTOMER_NOT_FOUND", "Cliente " + id);
        if (!customerSales(id).isEmpty())
            return reply(400, "CUSTOMER_SALES_EXIST_ERROR", "El cliente tiene ventas asignadas");
        db.getAsJsonArray("customers").remove(customer);
        return ok(new JsonPrimitive(1));
    }

    /** The customer's sale documents: those sent from the app and the credit sales, each with id, type, serie, number, amount, createdAt, details. */
    private List<JsonObject> customerSales(int customerId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sale : sales) {
            if (sale.get("customerId").getAsInt() == customerId) found.add(sale);
        }
        for (JsonElement row : db.getAsJsonArray("creditSales")) {
            if (row.getAsJsonObject().get("customerId").getAsInt() == customerId) found.add(row.getAsJsonObject());
        }
        found.sort((a, b) -> str(b, "createdAt").compareTo(str(a, "createdAt")));
        return found;
    }

    /** A page of the customer's sales, newest first, optionally of some document types. */
    private Reply customerSalesPage(int customerId, Map<String, String> query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sale : customerSales(customerId)) {
            if (inList(query.get("typeDocumentIds"), sale.get("salTypeDocumentId").getAsInt())) found.add(sale);
        }
        int limit = query.containsKey("limit") ? intOf(query.get("limit")) : 50;
        int page = query.containsKey("page") ? Math.max(1, intOf(query.get("page"))) : 1;
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
            JsonObject sale = found.get(i);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "serie", "number", "amount", "currency", "createdAt", "customerId"}) item.add(key, sale.get(key));
            JsonObject type = byId("typeDocuments", sale.get("salTypeDocumentId").getAsInt());
            item.add("typeDocument", type);
            float paid = paidOf(sale);
            item.addProperty("paymentStateName", paid <= 0f ? "Pendiente" : paid < sale.get("amount").getAsFloat() ? "Parcial" : "Pagado");
            results.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("total", found.size());
        return ok(answer);
    }

    /** What was paid on a sale: its transactions, or for a credit sale what its quotas have received. */
    private static float paidOf(JsonObject sale) {
        float paid = 0f;
        if (sale.has("quotas")) {
            for (JsonElement quota : sale.getAsJsonArray("quotas")) paid += quota.getAsJsonObject().get("amountPayment").getAsFloat();
        } else if (sale.has("transactions")) {
            for (JsonElement t : sale.getAsJsonArray("transactions")) paid += t.getAsJsonObject().get("amount").getAsFloat();
        }
        return paid;
    }

    /** The lines of the customer's sales, newest first (code, name, date, document, price, quantity), a page at a time. */
    private Reply customerProducts(int customerId, Map<String, String> query) {
        JsonArray lines = new JsonArray();
        for (JsonObject sale : customerSales(customerId)) {
            for (JsonElement row : sale.getAsJsonArray("details")) {
                JsonObject detail = row.getAsJsonObject();
                JsonObject product = byId("products", detail.get("warProductsId").getAsInt());
                JsonObject line = new JsonObject();
                line.add("code", product.get("code"));
                line.add("name", product.get("name"));
                line.addProperty("date", str(sale, "createdAt"));
                line.addProperty("document", str(sale, "serie") + "-" + str(sale, "number"));
                line.add("price", detail.get("price"));
                line.add("quantity", detail.get("quantity"));
                lines.add(line);
            }
        }
        int limit = query.containsKey("limit") ? intOf(query.get("limit")) : 50;
        int page = query.containsKey("page") ? Math.max(1, intOf(query.get("page"))) : 1;
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * limit; i < lines.size() && i < page * limit; i++) answer.add(lines.get(i));
        return ok(answer);
    }

    // ===== debts and amortizations =====

    /** Customers who owe on credit sales, each with debtAmount (what their quotas still lack). */
    private Reply customerDebts() {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("customers")) {
            JsonObject customer = row.getAsJsonObject();
            float debt = 0f;
            for (JsonElement sale : db.getAsJsonArray("creditSales")) {
                JsonObject credit = sale.getAsJsonObject();
                if (credit.get("customerId").getAsInt() == customer.get("id").getAsInt()) debt += credit.get("amount").getAsFloat() - paidOf(credit);
            }
            if (debt <= 0f) continue;
            JsonObject item = customerResponse(customer);
            item.addProperty("debtAmount", debt);
            answer.add(item);
        }
        return ok(answer);
    }

    /** The customer's credit sales with their quota plan (caDocument) and what has been paid (dueAmount). */
    private Reply customerAmortizations(int customerId) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("creditSales")) {
            JsonObject sale = row.getAsJsonObject();
            if (sale.get("customerId").getAsInt() != customerId) continue;
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "serie", "number", "amount", "customerId", "salTypeDocumentId", "createdAt"}) item.add(key, sale.get(key));
            item.add("amountCredit", sale.get("amount"));
            item.addProperty("dueAmount", paidOf(sale));
            item.add("typeDocument", byId("typeDocuments", sale.get("salTypeDocumentId").getAsInt()));
            item.add("customer", customerResponse(byId("customers", customerId)));
            JsonObject plan = new JsonObject();
            plan.add("id", sale.get("id"));
            plan.add("documentId", sale.get("id"));
            plan.add("amount", sale.get("amount"));
            JsonArray quotas = new JsonArray();
            for (JsonElement q : sale.getAsJsonArray("quotas")) {
                JsonObject quota = q.getAsJsonObject().deepCopy();
                quota.add("ccDocumentId", sale.get("id"));
                float amount = quota.get("amount").getAsFloat();
                float paid = quota.get("amountPayment").getAsFloat();
                quota.addProperty("status", paid <= 0f ? 1 : paid < amount ? 2 : 3);
                quota.addProperty("statusName", paid <= 0f ? "Pendiente" : paid < amount ? "Parcial" : "Pagado");
                quotas.add(quota);
            }
            plan.add("details", quotas);
            item.add("caDocument", plan);
            answer.add(item);
        }
        return ok(answer);
    }

    /**
     * Pays quotas of the customer's credit sales with one payment type: each quota receives its
     * amountPayment (no more than it lacks); the payment is kept as an amortization.
     */
    private Reply payQuotas(int typePaymentId, JsonObject raw, JsonObject employee) {
        JsonObject type = byId("paymentTypes", typePaymentId);
        if (type == null) return reply(400, "TYPE_PAYMENT_NOT_FOUND", "Tipo de pago " + typePaymentId);
        int customerId = raw.get("customerId").getAsInt();
        JsonArray documents = raw.has("documents") ? raw.getAsJsonArray("documents") : new JsonArray();
        if (documents.size() == 0) return reply(400, "DOCUMENTS_REQUIRED", "Sin documentos a pagar");
        // Check everything before paying anything.
        for (JsonElement d : documents) {
            JsonObject document = d.getAsJsonObject();
            JsonObject sale = byId("creditSales", document.get("salDocumentId").getAsInt());
            if (sale == null || sale.get("customerId").getAsInt() != customerId)
                return reply(400, "DOCUMENT_NOT_FOUND", "Documento " + document.get("salDocumentId"));
            for (JsonElement p : document.getAsJsonArray("payments")) {
                JsonObject payment = p.getAsJsonObject();
                JsonObject quota = quotaOf(sale, payment.get("id").getAsInt());
                float amount = payment.get("amountPayment").getAsFloat();
                if (quota == null) return reply(400, "QUOTA_NOT_FOUND", "Cuota " + payment.get("id"));
                if (amount <= 0f || amount > quota.get("amount").getAsFloat() - quota.get("amountPayment").getAsFloat() + 0.001f)
                    return reply(400, "AMOUNT_INVALID", "Monto inválido para la cuota " + payment.get("id"));
            }
        }
        JsonObject amortization = new JsonObject();
        amortization.addProperty("id", amortizations.size() + 1);
        amortization.addProperty("customerId", customerId);
        amortization.add("comEmployeeId", employee.get("id"));
        amortization.addProperty("typePaymentId", typePaymentId);
        amortization.add("typePayment", type.get("paymentType"));
        amortization.add("urlImage", raw.get("urlImage"));
        amortization.add("currency", raw.get("currency"));
        amortization.addProperty("moduleId", 1);
        amortization.addProperty("createdAt", now());
        JsonArray names = new JsonArray();
        JsonArray details = new JsonArray();
        float total = 0f;
        for (JsonElement d : documents) {
            JsonObject document = d.getAsJsonObject();
            JsonObject sale = byId("creditSales", document.get("salDocumentId").getAsInt());
            float paid = 0f;
            for (JsonElement p : document.getAsJsonArray("payments")) {
                JsonObject payment = p.getAsJsonObject();
                JsonObject quota = quotaOf(sale, payment.get("id").getAsInt());
                quota.addProperty("amountPayment", quota.get("amountPayment").getAsFloat() + payment.get("amountPayment").getAsFloat());
                paid += payment.get("amountPayment").getAsFloat();
            }
            total += paid;
            names.add(str(sale, "serie") + "-" + str(sale, "number"));
            JsonObject detail = new JsonObject();
            detail.addProperty("amount", paid);
            detail.addProperty("paymentDate", now());
            JsonObject saleSummary = new JsonObject();
            for (String key : new String[]{"id", "serie", "number", "amount", "createdAt"}) saleSummary.add(key, sale.get(key));
            detail.add("sale", saleSummary);
            details.add(detail);
        }
        amortization.addProperty("amount", total);
        amortization.add("documents", names);
        amortization.add("amortizationDetails", details);
        amortizations.add(amortization);
        return ok(amortization);
    }

    private static JsonObject quotaOf(JsonObject sale, int quotaId) {
        for (JsonElement q : sale.getAsJsonArray("quotas")) {
            if (q.getAsJsonObject().get("id").getAsInt() == quotaId) return q.getAsJsonObject();
        }
        return null;
    }

    /** The customer's amortizations (payments on debts), newest first. */
    private Reply amortizationHistory(Map<String, String> query) {
        JsonArray answer = new JsonArray();
        for (int i = amortizations.size() - 1; i >= 0; i--) {
            JsonObject amortization = amortizations.get(i);
            if (query.containsKey("customerId") && amortization.get("customerId").getAsInt() != intOf(query.get("customerId"))) continue;
            JsonObject item = amortization.deepCopy();
            item.add("customer", customerResponse(byId("customers", amortization.get("customerId").getAsInt())));
            answer.add(item);
        }
        return ok(answer);
    }

    /** The payments a credit sale received, one per amortization that paid on it. */
    private Reply documentTransactions(int documentId) {
        JsonArray answer = new JsonArray();
        for (JsonObject amortization : amortizations) {
            for (JsonElement d : amortization.getAsJsonArray("amortizationDetails")) {
                JsonObject detail = d.getAsJsonObject();
                if (detail.getAsJsonObject("sale").get("id").getAsInt() != documentId) continue;
                JsonObject transaction = new JsonObject();
                transaction.add("amount", detail.get("amount"));
                transaction.add("createdAt", amortization.get("createdAt"));
                transaction.add("paymentDate", detail.get("paymentDate"));
                for (JsonElement currency : db.getAsJsonArray("currencies")) {
                    if (str(currency.getAsJsonObject(), "code").equals(str(amortization, "currency")))
                        transaction.add("currencySymbol", currency.getAsJsonObject().get("symbol"));
                }
                transaction.add("documents", amortization.get("documents"));
                transaction.add("typePayment", amortization.get("typePayment"));
                transaction.add("urlImage", amortization.get("urlImage"));
                answer.add(transaction);
            }
        }
        return ok(answer);
    }

    /** Saves a sale: checks series and number, decrements stock, advances the series. */
    private Reply saveSale(String typeCode, JsonObject raw, JsonObject session, JsonObject employee) {
        JsonObject type = null;
        for (JsonElement row : db.getAsJsonArray("typeDocuments")) {
            if (str(row.getAsJsonObject(), "code").equals(typeCode)) type = row.getAsJsonObject();
        }
        if (type == null) return reply(400, "TYPE_DOCUMENT_NOT_FOUND", "Tipo de documento " + typeCode);
        JsonObject serie = null;
        for (JsonElement row : db.getAsJsonArray("series")) {
            JsonObject s = row.getAsJsonObject();
            if (s.get("salTypeDocumentsId").getAsInt() == type.get("id").getAsInt()
                    && (s.get("id").getAsInt() == intOf(str(raw, "serieId")) || str(s, "serie").equals(str(raw, "serie")))) serie = s;
        }
        if (serie == null) return reply(400, "SERIE_NOT_FOUND", "Serie " + str(raw, "serie"));
        String number = str(raw, "number");
        int numeric = number == null || number.isEmpty() ? intOf(str(serie, "number")) + 1 : intOf(number);
        for (JsonObject sale : sales) {
            if (sale.get("serieId").getAsInt() == serie.get("id").getAsInt() && intOf(str(sale, "number")) == numeric)
                return reply(400, "CORRELATIVE_EXISTS", "El correlativo " + str(serie, "serie") + "-" + numeric + " ya existe");
        }
        JsonObject customer = null;
        if (raw.has("customerId") && !raw.get("customerId").isJsonNull()) {
            customer = byId("customers", raw.get("customerId").getAsInt());
            if (customer == null) return reply(400, "CUSTOMER_NOT_FOUND", "Cliente " + raw.get("customerId"));
        } else {
            for (JsonElement row : db.getAsJsonArray("customers")) {
                if (row.getAsJsonObject().has("flagGeneric") && row.getAsJsonObject().get("flagGeneric").getAsInt() == 1) customer = row.getAsJsonObject();
            }
        }
        JsonArray details = raw.has("details") ? raw.getAsJsonArray("details") : new JsonArray();
        // Check every line before changing any stock. A quotation moves no stock.
        boolean movesStock = !typeCode.equals("COT");
        boolean stockNegative = db.getAsJsonObject("company").getAsJsonObject("settings").get("stockNegative").getAsBoolean();
        for (JsonElement row : details) {
            JsonObject item = row.getAsJsonObject();
            JsonObject product = byId("products", item.get("warProductsId").getAsInt());
            if (product == null) return reply(400, "PRODUCT_NOT_FOUND", "Producto " + item.get("warProductsId"));
            int warehouseId = warehouseOf(item, employee);
            if (movesStock && !stockNegative && getStock(product.get("id").getAsInt(), warehouseId) < baseQuantity(item))
                return reply(400, "STOCK_INSUFFICIENT", "Stock insuficiente de " + str(product, "name"));
        }
        int saleId = sales.size() + 1;
        JsonArray answerDetails = new JsonArray();
        for (JsonElement row : details) {
            JsonObject item = row.getAsJsonObject();
            JsonObject product = byId("products", item.get("warProductsId").getAsInt());
            int warehouseId = warehouseOf(item, employee);
            if (movesStock) {
                JsonObject stocks = product.getAsJsonObject("stocks");
                stocks.addProperty(String.valueOf(warehouseId), getStock(product.get("id").getAsInt(), warehouseId) - baseQuantity(item));
                product.addProperty("updatedAt", now());
            }
            // A quotation of a requirement (SalesPresenter3) sends only price: salePrice 0 is unset.
            float price = item.has("salePrice") && item.get("salePrice").getAsFloat() != 0f ? item.get("salePrice").getAsFloat() : item.get("price").getAsFloat();
            float quantity = item.get("quantity").getAsFloat();
            float discount = item.has("discount") ? item.get("discount").getAsFloat() : 0f;
            JsonObject detail = new JsonObject();
            detail.addProperty("id", answerDetails.size() + 1);
            detail.addProperty("salSaleDocumentsId", saleId);
            detail.add("warProductsId", product.get("id"));
            detail.addProperty("warWarehousesId", warehouseId);
            detail.add("branId", product.get("brandId"));
            detail.addProperty("price", price);
            detail.addProperty("quantity", quantity);
            detail.addProperty("discount", discount);
            detail.addProperty("subTotal", price * quantity - discount);
            detail.addProperty("stockQuantity", (int) getStock(product.get("id").getAsInt(), warehouseId));
            if (item.has("taxes")) detail.add("taxes", item.get("taxes"));
            answerDetails.add(detail);
        }
        JsonArray transactions = new JsonArray();
        if (raw.has("transactions")) {
            for (JsonElement row : raw.getAsJsonArray("transactions")) {
                JsonObject t = row.getAsJsonObject();
                JsonObject transaction = new JsonObject();
                transaction.addProperty("id", transactions.size() + 1);
                transaction.addProperty("salSaleDocumentsId", saleId);
                transaction.add("companyId", db.getAsJsonObject("company").get("id"));
                transaction.add("amount", t.get("amount"));
                transaction.add("paymentAmount", t.get("paymentAmount"));
                transaction.add("currency", t.get("currency"));
                transaction.add("paymentDate", t.get("paymentDate"));
                transaction.add("typePaymentId", t.get("typePaymentId"));
                transaction.add("typePayment", paymentTypeById(t.get("typePaymentId").getAsInt()));
                transaction.addProperty("stateId", 1);
                transactions.add(transaction);
            }
        }
        if (numeric > intOf(str(serie, "number"))) serie.addProperty("number", String.valueOf(numeric));

        JsonObject sale = new JsonObject();
        sale.addProperty("id", saleId);
        for (String key : new String[]{"amount", "amountCash", "amountCredit", "change", "commentary", "creditCardName", "currency", "discount",
                "exchangeRate", "expiratedAt", "paymentMethodId", "subtotal", "taxes", "terminalId", "tip"}) {
            if (raw.has(key)) sale.add(key, raw.get(key));
        }
        sale.add("comCompanyId", db.getAsJsonObject("company").get("id"));
        sale.add("comSubsidiaryId", employee.get("comSubsidiariesId"));
        sale.add("comEmployeeId", raw.has("employeeId") && !raw.get("employeeId").isJsonNull() ? raw.get("employeeId") : employee.get("id"));
        sale.add("userId", session.get("userId"));
        sale.addProperty("customerId", customer != null ? customer.get("id").getAsInt() : 0);
        sale.add("salTypeDocumentId", type.get("id"));
        sale.add("serieId", serie.get("id"));
        sale.add("serie", serie.get("serie"));
        sale.addProperty("number", String.valueOf(numeric));
        sale.addProperty("documentNumberComplete", str(serie, "serie") + "-" + String.format("%08d", numeric));
        sale.addProperty("exchangeAmount", raw.has("exchangeRate") && raw.get("exchangeRate").getAsFloat() > 0
                ? raw.get("amount").getAsFloat() / raw.get("exchangeRate").getAsFloat() : 0f);
        sale.addProperty("salStatesId", 1);
        sale.add("details", answerDetails);
        sale.add("transactions", transactions);
        sale.addProperty("createdAt", raw.has("createdAt") && !raw.get("createdAt").isJsonNull() ? str(raw, "createdAt") : now());
        JsonObject stored = sale.deepCopy();
        stored.add("request", raw);
        sales.add(stored);
        return ok(sale);
    }

    /** Sales of a subsidiary by document type, series and number; an empty body when there is none. */
    private Reply searchSales(JsonObject filter) {
        JsonArray answer = new JsonArray();
        for (JsonObject sale : sales) {
            if (filter.has("subsidiaryId") && sale.get("comSubsidiaryId").getAsInt() != filter.get("subsidiaryId").getAsInt()) continue;
            if (filter.has("typeDocumentId") && sale.get("salTypeDocumentId").getAsInt() != filter.get("typeDocumentId").getAsInt()) continue;
            if (filter.has("serie") && !str(sale, "serie").equals(str(filter, "serie"))) continue;
            if (filter.has("number") && intOf(str(sale, "number")) != intOf(str(filter, "number"))) continue;
            JsonObject found = sale.deepCopy();
            found.remove("request");
            answer.add(found);
        }
        return answer.size() == 0 ? new Reply(200, null) : ok(answer);
    }

    /** A page (limit 50; report=true: all of them) of the sales matching the list filters, newest first; x-quantity = how many match. */
    private Reply salesPage(Map<String, String> query) {
        List<JsonObject> found = filterSales(query);
        int limit = query.containsKey("limit") ? intOf(query.get("limit")) : "true".equals(query.get("report")) ? Math.max(1, found.size()) : 50;
        int page = query.containsKey("page") ? Math.max(1, intOf(query.get("page"))) : 1;
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) answer.add(found.get(i));
        Reply reply = ok(answer);
        reply.headers.put("x-quantity", String.valueOf(found.size()));
        return reply;
    }

    /** Amount sold among the matching sales: annulled documents (state 3) and quotations are left out. */
    private Reply salesTotal(Map<String, String> query) {
        float total = 0f;
        for (JsonObject sale : filterSales(query)) {
            if (sale.getAsJsonObject("state").get("id").getAsInt() == 3 || "COT".equals(str(sale.getAsJsonObject("typeDocument"), "code"))) continue;
            total += sale.get("amount").getAsFloat();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalSales", total);
        return ok(answer);
    }

    /** The lines of the matching sales (annulled ones left out), grouped by product and unit, for the detail ticket. */
    private Reply salesDetail(Map<String, String> query, JsonObject employee) {
        Map<String, JsonObject> byProduct = new LinkedHashMap<>();
        for (JsonObject sale : filterSales(query)) {
            if (sale.getAsJsonObject("state").get("id").getAsInt() == 3) continue;
            for (JsonElement row : sale.getAsJsonArray("details")) {
                JsonObject line = row.getAsJsonObject();
                JsonObject product = line.getAsJsonObject("product");
                JsonObject unit = byId("units", line.get("unitId").getAsInt());
                String key = product.get("id").getAsInt() + "/" + line.get("unitId").getAsInt();
                JsonObject order = byProduct.get(key);
                if (order == null) {
                    order = new JsonObject();
                    order.add("productId", product.get("id"));
                    order.add("unitId", line.get("unitId"));
                    order.add("productName", product.get("name"));
                    order.add("productCode", product.get("code"));
                    JsonObject unitDetail = new JsonObject();
                    unitDetail.addProperty("quantity", 0f);
                    unitDetail.addProperty("subtotal", 0f);
                    unitDetail.add("symbol", sale.get("currencySymbol"));
                    unitDetail.addProperty("unitCode", unit != null ? str(unit, "code") : null);
                    unitDetail.add("details", new JsonArray());
                    JsonArray units = new JsonArray();
                    units.add(unitDetail);
                    order.add("detailsUnit", units);
                    byProduct.put(key, order);
                }
                JsonObject unitDetail = order.getAsJsonArray("detailsUnit").get(0).getAsJsonObject();
                unitDetail.addProperty("quantity", unitDetail.get("quantity").getAsFloat() + line.get("quantity").getAsFloat());
                unitDetail.addProperty("subtotal", unitDetail.get("subtotal").getAsFloat() + line.get("subTotal").getAsFloat());
                JsonObject detail = new JsonObject();
                detail.add("id", line.get("id"));
                detail.add("unitId", line.get("unitId"));
                detail.add("warProductsId", product.get("id"));
                detail.add("price", line.get("price"));
                detail.add("quantity", line.get("quantity"));
                detail.add("subtotal", line.get("subTotal"));
                detail.add("currency", sale.get("currency"));
                detail.add("currencySymbol", sale.get("currencySymbol"));
                detail.add("documentNumber", sale.get("documentNumberComplete"));
                detail.add("unitCode", unitDetail.get("unitCode"));
                detail.add("productCode", product.get("code"));
                unitDetail.getAsJsonArray("details").add(detail);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("date", query.get("startDate"));
        JsonObject terminal = byId("terminals", employee.get("salTerminalsId").getAsInt());
        answer.addProperty("terminalName", terminal != null ? str(terminal, "name") : null);
        JsonObject warehouse = byId("warehouses", employee.get("warWarehousesId").getAsInt());
        answer.addProperty("warehouseName", warehouse != null ? str(warehouse, "name") : null);
        answer.addProperty("employeeName", str(employee, "name") + " " + str(employee, "lastname"));
        JsonArray ordered = new JsonArray();
        byProduct.values().forEach(ordered::add);
        answer.add("orderedDetails", ordered);
        return ok(answer);
    }

    /**
     * Annuls a sale: its state becomes the CANCELED sale state and, with flagKardex, the sold
     * quantities go back to the stock of their warehouses. An annulled sale cannot be annulled again.
     */
    private Reply cancelSale(int saleId, JsonObject raw, JsonObject employee) {
        JsonObject sale = null;
        for (JsonObject s : sales) if (s.get("id").getAsInt() == saleId) sale = s;
        if (sale == null) return reply(404, "SALE_NOT_FOUND", "Venta " + saleId);
        JsonObject canceled = null;
        for (JsonElement row : db.getAsJsonArray("saleStates")) {
            if ("CANCELED".equals(str(row.getAsJsonObject(), "code"))) canceled = row.getAsJsonObject();
        }
        int canceledId = canceled.get("id").getAsInt();
        if (sale.get("salStatesId").getAsInt() == canceledId) return reply(400, "SALE_CANCELED", "La venta ya está anulada");
        // A quotation took no stock: it gives none back.
        boolean returnStock = raw.has("flagKardex") && raw.get("flagKardex").getAsBoolean()
                && !"COT".equals(str(byId("typeDocuments", sale.get("salTypeDocumentId").getAsInt()), "code"));
        if (returnStock) {
            for (JsonElement row : sale.getAsJsonObject("request").getAsJsonArray("details")) {
                JsonObject item = row.getAsJsonObject();
                int productId = item.get("warProductsId").getAsInt();
                int warehouseId = warehouseOf(item, employee);
                JsonObject product = byId("products", productId);
                product.getAsJsonObject("stocks").addProperty(String.valueOf(warehouseId), getStock(productId, warehouseId) + baseQuantity(item));
                product.addProperty("updatedAt", now());
            }
        }
        sale.addProperty("salStatesId", canceledId);
        sale.add("cancel", raw);
        return ok(new JsonPrimitive(saleId));
    }

    /**
     * POST reports: the request's rows as a workbook of the format its code names (xlsx), one sheet: the
     * columns' titles, then each row's values in the columns' order (by column key).
     */
    private Reply report(JsonObject raw) {
        if (!"xlsx".equals(str(raw, "code"))) return reply(400, "FORMAT_NOT_SUPPORTED", "Formato " + str(raw, "code"));
        JsonArray columns = raw.getAsJsonArray("columns");
        List<JsonObject> lines = new ArrayList<>();
        JsonObject titles = new JsonObject();
        for (JsonElement column : columns) titles.add(str(column.getAsJsonObject(), "key"), column.getAsJsonObject().get("title"));
        lines.add(titles);
        for (JsonElement row : raw.getAsJsonArray("rows")) lines.add(row.getAsJsonObject());
        StringBuilder sheet = new StringBuilder("<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>");
        for (JsonObject line : lines) {
            sheet.append("<row>");
            for (JsonElement column : columns) {
                String value = str(line, str(column.getAsJsonObject(), "key"));
                sheet.append("<c t=\"inlineStr\"><is><t>").append(value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</t></is></c>");
            }
            sheet.append("</row>");
        }
        sheet.append("</sheetData></worksheet>");
        String relationships = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
        Map<String, String> parts = new LinkedHashMap<>();
        parts.put("[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
                + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/></Types>");
        parts.put("_rels/.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"" + relationships + "/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>");
        parts.put("xl/workbook.xml", "<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"" + relationships + "\">"
                + "<sheets><sheet name=\"Reporte\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
        parts.put("xl/_rels/workbook.xml.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"" + relationships + "/worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>");
        parts.put("xl/worksheets/sheet1.xml", sheet.toString());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> part : parts.entrySet()) {
                zip.putNextEntry(new ZipEntry(part.getKey()));
                zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + part.getValue()).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Reply reply = new Reply(200, null);
        reply.data = bytes.toByteArray();
        reply.headers.put("Content-Type", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        return reply;
    }

    /** Sends a sale's document by mail: kept in emails (saleId, code, email). */
    private Reply emailSale(int saleId, JsonObject raw) {
        JsonObject sale = null;
        for (JsonObject s : sales) if (s.get("id").getAsInt() == saleId) sale = s;
        if (sale == null) return reply(404, "SALE_NOT_FOUND", "Venta " + saleId);
        JsonArray to = raw.has("email") && raw.get("email").isJsonArray() ? raw.getAsJsonArray("email") : new JsonArray();
        if (to.size() == 0) return reply(400, "EMAIL_REQUIRED", "Falta el correo");
        JsonObject email = new JsonObject();
        email.addProperty("saleId", saleId);
        email.add("code", raw.get("code"));
        email.add("email", to);
        emails.add(email);
        JsonObject answer = new JsonObject();
        answer.addProperty("sent", "Correo enviado a " + to.get(0).getAsString());
        return ok(answer);
    }

    /** The sales, as the sales list shows them, that match the filters of the sales screen; newest first. */
    private List<JsonObject> filterSales(Map<String, String> query) {
        List<JsonObject> found = new ArrayList<>();
        String search = query.containsKey("search") ? query.get("search").toLowerCase() : null;
        for (JsonObject sale : sales) {
            JsonObject row = saleResponse(sale);
            String day = str(sale, "createdAt").substring(0, 10);
            if (query.get("startDate") != null && day.compareTo(query.get("startDate")) < 0) continue;
            if (query.get("endDate") != null && day.compareTo(query.get("endDate")) > 0) continue;
            if (!inList(query.get("stateIds"), sale.get("salStatesId").getAsInt())) continue;
            // status FIN (report Z's documents): the sales that stand, annulled ones left out.
            if ("FIN".equals(query.get("status")) && canceled(sale)) continue;
            if (!inList(query.get("typeDocumentIds"), sale.get("salTypeDocumentId").getAsInt())) continue;
            if (query.containsKey("typeDocumentCode") && !query.get("typeDocumentCode").equals(str(byId("typeDocuments", sale.get("salTypeDocumentId").getAsInt()), "code"))) continue;
            if (!inList(query.get("paymentState"), row.get("paymentState").getAsInt())) continue;
            if (query.containsKey("currency") && !query.get("currency").equals(str(sale, "currency"))) continue;
            if (query.containsKey("employeeId") && sale.get("comEmployeeId").getAsInt() != intOf(query.get("employeeId"))) continue;
            JsonArray details = sale.getAsJsonArray("details");
            if (!inList(query.containsKey("warehouseIds") ? query.get("warehouseIds") : query.get("warehouseId"), details.size() > 0 ? details.get(0).getAsJsonObject().get("warWarehousesId").getAsInt() : 0)) continue;
            if (search != null && !search.isEmpty()) {
                JsonObject person = row.getAsJsonObject("customer").getAsJsonObject("typePerson");
                String text = (str(sale, "documentNumberComplete") + " " + str(sale, "serie") + "-" + str(sale, "number") + " "
                        + str(person, "fullName") + " " + str(person, "documentNumber")).toLowerCase();
                if (!text.contains(search)) continue;
            }
            found.add(row);
        }
        found.sort((a, b) -> {
            int byDate = str(b, "createdAt").compareTo(str(a, "createdAt"));
            return byDate != 0 ? byDate : b.get("id").getAsInt() - a.get("id").getAsInt();
        });
        return found;
    }

    /** A stored sale as the list answers it: state, document type, customer, payment state and names. */
    private JsonObject saleResponse(JsonObject sale) {
        JsonObject row = sale.deepCopy();
        JsonObject request = row.remove("request").getAsJsonObject();
        row.add("state", byId("saleStates", sale.get("salStatesId").getAsInt()));
        JsonArray payments = sale.getAsJsonArray("transactions");
        row.add("payment", paymentTypeById(payments.size() > 0 ? payments.get(0).getAsJsonObject().get("typePaymentId").getAsInt() : 1));
        row.addProperty("documentNumber", str(sale, "serie") + "-" + str(sale, "number"));
        row.add("typeDocument", seriesDocument(byId("series", sale.get("serieId").getAsInt())));
        JsonObject customer = byId("customers", sale.get("customerId").getAsInt());
        if (customer != null) row.add("customer", customerResponse(customer));
        for (JsonElement currency : db.getAsJsonArray("currencies")) {
            if (str(currency.getAsJsonObject(), "code").equals(str(sale, "currency"))) row.add("currencySymbol", currency.getAsJsonObject().get("symbol"));
        }
        JsonObject method = sale.has("paymentMethodId") ? byId("paymentMethods", sale.get("paymentMethodId").getAsInt()) : null;
        if (method != null) {
            JsonObject payment = method.deepCopy();
            payment.add("name", method.get("code"));
            row.add("payment", payment);
        }
        float paid = 0f;
        List<String> names = new ArrayList<>();
        for (JsonElement t : sale.getAsJsonArray("transactions")) {
            JsonObject transaction = t.getAsJsonObject();
            paid += transaction.get("amount").getAsFloat();
            JsonObject type = byId("paymentTypes", transaction.get("typePaymentId").getAsInt());
            String name = type != null ? str(type.getAsJsonObject("paymentType"), "name") : null;
            if (name != null && !names.contains(name)) names.add(name);
        }
        float amount = sale.has("amount") ? sale.get("amount").getAsFloat() : 0f;
        int paymentState = paid <= 0f ? 1 : paid < amount ? 2 : 3;
        row.addProperty("dueAmount", paid);
        row.addProperty("paymentState", paymentState);
        row.add("paymentStateName", byId("paymentStates", paymentState).get("name"));
        row.addProperty("typePaymentNames", String.join(", ", names));
        JsonObject employee = byId("employees", sale.get("comEmployeeId").getAsInt());
        if (employee != null) {
            JsonObject seller = new JsonObject();
            for (String key : new String[]{"id", "name", "lastname", "email"}) seller.add(key, employee.get(key));
            row.add("employee", seller);
        }
        JsonArray requested = request.has("details") ? request.getAsJsonArray("details") : new JsonArray();
        JsonArray details = row.getAsJsonArray("details");
        for (int i = 0; i < details.size(); i++) {
            JsonObject line = details.get(i).getAsJsonObject();
            JsonObject item = i < requested.size() ? requested.get(i).getAsJsonObject() : new JsonObject();
            JsonObject product = byId("products", line.get("warProductsId").getAsInt());
            JsonObject summary = new JsonObject();
            for (String key : new String[]{"id", "code", "name", "description", "categoryId", "unitId", "type"}) summary.add(key, product.get(key));
            line.add("product", summary);
            line.add("productCode", product.get("code"));
            line.add("description", product.get("name"));
            line.add("unitId", item.has("unitId") ? item.get("unitId") : product.get("unitId"));
            JsonObject unit = byId("units", line.get("unitId").getAsInt());
            if (unit != null) line.add("unitCode", unit.get("code"));
            line.add("salePrice", line.get("price"));
            line.add("warehouseName", byId("warehouses", line.get("warWarehousesId").getAsInt()).get("name"));
            if (!sale.has("warehouse") && i == 0) row.add("warehouse", byId("warehouses", line.get("warWarehousesId").getAsInt()));
        }
        return row;
    }

    /** True when ids (comma-separated) is absent or holds id. */
    private static boolean inList(String ids, int id) {
        if (ids == null || ids.isEmpty()) return true;
        for (String each : ids.split(",")) if (intOf(each) == id) return true;
        return false;
    }

    // ===== catalog, stock and factory hosts =====

    /** Products with the stock of the employee's warehouse; with updatedAt, only those changed since. */
    private Reply products(JsonObject employee, String since) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("products")) {
            JsonObject product = row.getAsJsonObject();
            String updatedAt = str(product, "updatedAt");
            if (since != null && !since.isEmpty() && (updatedAt == null || updatedAt.compareTo(since) < 0)) continue;
            JsonObject item = product.deepCopy();
            item.remove("prices");
            item.remove("stocks");
            item.addProperty("unitId", str(product, "unitId"));
            item.addProperty("stock", getStock(product.get("id").getAsInt(), employee.get("warWarehousesId").getAsInt()));
            JsonObject unit = byId("units", product.get("unitId").getAsInt());
            if (unit != null) {
                item.add("unitName", unit.get("name"));
                item.add("unitCode", unit.get("code"));
            }
            JsonObject category = byId("categories", product.get("categoryId").getAsInt());
            if (category != null) item.add("categoryName", category.get("name"));
            JsonObject brand = byId("brands", product.get("brandId").getAsInt());
            if (brand != null) item.add("brandName", brand.get("name"));
            JsonObject priceList = new JsonObject();
            for (Map.Entry<String, JsonElement> price : product.getAsJsonObject("prices").entrySet()) {
                JsonObject list = byId("priceLists", intOf(price.getKey()));
                JsonObject entry = new JsonObject();
                entry.addProperty("id", price.getKey());
                entry.add("name", list != null ? list.get("name") : null);
                entry.add("price", price.getValue());
                entry.add("ranges", new JsonArray());
                priceList.add(price.getKey(), entry);
            }
            item.add("priceList", priceList);
            if (!product.has("features")) item.add("features", new JsonArray());
            item.add("categoryFeatures", new JsonArray());
            item.addProperty("inlineAlternateCode", String.join(",", gson.fromJson(product.get("alternateCode"), String[].class)));
            answer.add(item);
        }
        return ok(answer);
    }

    private Reply categories() {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("categories")) {
            JsonObject category = row.getAsJsonObject().deepCopy();
            if (!category.has("features")) category.add("features", new JsonArray());
            category.add("priceList", new JsonObject());
            answer.add(category);
        }
        return ok(answer);
    }

    private Reply uploadFile(JsonObject raw) {
        String name = str(raw, "name");
        String data = str(raw, "base64data");
        if (name == null || data == null) return reply(400, "FILE_REQUIRED", "Falta el archivo");
        if (data.startsWith("data:")) data = data.substring(data.indexOf(',') + 1);
        byte[] bytes = Base64.getMimeDecoder().decode(data);
        boolean saleError = raw.has("flagSaleError") && !raw.get("flagSaleError").isJsonNull() && raw.get("flagSaleError").getAsBoolean();
        String key = (saleError ? "sales-error/" : "files/") + name;
        JsonObject upload = new JsonObject();
        upload.addProperty("name", name);
        upload.addProperty("key", key);
        upload.addProperty("flagSaleError", saleError);
        upload.addProperty("text", new String(bytes, StandardCharsets.UTF_8));
        uploads.add(upload);
        JsonObject answer = new JsonObject();
        answer.addProperty("Bucket", "japistore");
        answer.addProperty("ETag", "\"" + md5(bytes) + "\"");
        answer.addProperty("Location", url() + "/" + FACTORY + "/" + key);
        answer.addProperty("key", key);
        answer.addProperty("name", name);
        return ok(answer);
    }

    // ===== factory host: requirements =====

    /** The requirements in a state (statusId; none = all), as RequirementEntity: customer, employee, type and state name joined. */
    private Reply requirements(String status) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("requirements")) {
            JsonObject requirement = row.getAsJsonObject();
            if (status != null && requirement.get("statusId").getAsInt() != intOf(status)) continue;
            JsonObject view = requirement.deepCopy();
            view.remove("files");
            JsonObject customer = byId("customers", requirement.get("customerId").getAsInt());
            if (customer != null) view.add("customer", customerResponse(customer));
            JsonObject employee = byId("employees", requirement.get("employeeId").getAsInt());
            if (employee != null) {
                JsonObject inCharge = new JsonObject();
                inCharge.add("name", employee.get("name"));
                inCharge.add("lastname", employee.get("lastname"));
                view.add("employee", inCharge);
            }
            view.add("typeRequirement", byId("typeRequirements", requirement.get("typeRequirementId").getAsInt()));
            view.add("statusName", byId("requirementStates", requirement.get("statusId").getAsInt()).get("name"));
            answer.add(view);
        }
        return ok(answer);
    }

    private Reply requirementFiles(int id) {
        JsonObject requirement = byId("requirements", id);
        return requirement != null ? ok(requirement.getAsJsonArray("files")) : reply(404, "NOT_FOUND", "Requerimiento " + id);
    }

    /** Files already uploaded (upload-files) linked to a requirement under a file type; answers the requirement's files. */
    private Reply addRequirementFiles(int id, JsonArray files) {
        JsonObject requirement = byId("requirements", id);
        if (requirement == null) return reply(404, "NOT_FOUND", "Requerimiento " + id);
        for (JsonElement row : files) {
            JsonObject file = row.getAsJsonObject();
            if (byId("typeFiles", file.get("typeFileId").getAsInt()) == null) return reply(400, "TYPE_FILE_NOT_FOUND", "Tipo de archivo " + file.get("typeFileId"));
            if (str(file, "url") == null || str(file, "name") == null) return reply(400, "FILE_REQUIRED", "Falta el archivo");
        }
        for (JsonElement row : files) {
            JsonObject file = row.getAsJsonObject().deepCopy();
            file.addProperty("createdAt", now());
            requirement.getAsJsonArray("files").add(file);
        }
        return ok(requirement.getAsJsonArray("files"));
    }

    /** Copies the given fields of the body onto the requirement (observation, or the quotation's hours and data). */
    private Reply updateRequirement(int id, JsonObject raw, String... fields) {
        JsonObject requirement = byId("requirements", id);
        if (requirement == null) return reply(404, "NOT_FOUND", "Requerimiento " + id);
        for (String field : fields) {
            if (raw.has(field) && !raw.get(field).isJsonNull()) requirement.add(field, raw.get(field));
        }
        return ok(new JsonPrimitive(id));
    }

    /** Links a quotation (a COT sale document the server holds) to the requirement. */
    private Reply quoteRequirement(int id, JsonObject raw) {
        JsonObject requirement = byId("requirements", id);
        if (requirement == null) return reply(404, "NOT_FOUND", "Requerimiento " + id);
        JsonObject quotation = null;
        for (JsonObject sale : sales) {
            if (sale.get("id").getAsInt() == raw.get("quotationId").getAsInt()) quotation = sale;
        }
        if (quotation == null || !"COT".equals(str(byId("typeDocuments", quotation.get("salTypeDocumentId").getAsInt()), "code")))
            return reply(400, "QUOTATION_NOT_FOUND", "Cotización " + raw.get("quotationId"));
        requirement.add("quotationId", quotation.get("id"));
        requirement.add("quotationDocument", raw.get("quotationDocument"));
        return ok(new JsonPrimitive(id));
    }

    // ===== plant host (MRC): production orders and referral guides =====

    private Reply plant(String method, String path, JsonElement body) {
        String[] p;
        if (method.equals("GET") && (p = match(path, "production-order/{id}")) != null) return productionOrder(p[0]);
        if (method.equals("POST") && path.equals("production-reception")) return receiveProduction(body.getAsJsonObject());
        if (method.equals("GET") && (p = match(path, "referral-guide/{number}")) != null) return referralGuide(p[0]);
        if (method.equals("POST") && path.equals("referral-guide")) return changeReferralGuide(body.getAsJsonObject());
        return reply(404, "NOT_FOUND", method + " " + path);
    }

    private JsonObject byKey(String table, String key, String value) {
        for (JsonElement row : db.getAsJsonArray(table)) {
            if (value.equals(str(row.getAsJsonObject(), key))) return row.getAsJsonObject();
        }
        return null;
    }

    /** The supplies consumed (inputs) and the finished product received so far (one output with its kardex documents). */
    private Reply productionOrder(String number) {
        JsonObject order = byKey("productionOrders", "productionOrderId", number);
        if (order == null) return reply(404, "NOT_FOUND", "Orden de producción " + number);
        JsonArray outputs = new JsonArray();
        JsonArray receptions = order.getAsJsonArray("receptions");
        if (receptions.size() > 0) {
            float produced = 0f;
            for (JsonElement reception : receptions) produced += reception.getAsJsonObject().get("quantity").getAsFloat();
            JsonObject output = new JsonObject();
            output.add("ciaCodcia", order.get("companyId"));
            output.add("tdoCodopr", order.get("documentType"));
            output.add("otrNumotr", order.get("productionOrderId"));
            output.add("prdCodprd", order.get("productId"));
            output.add("prdDesesp", order.get("productDescription"));
            output.addProperty("kadCanpro", produced);
            output.add("documents", receptions);
            outputs.add(output);
        }
        JsonObject answer = new JsonObject();
        answer.add("inputs", order.getAsJsonArray("inputs"));
        answer.add("outputs", outputs);
        return ok(answer);
    }

    /** Finished product entered into the kardex for an order (transactionType 1 = production income). */
    private Reply receiveProduction(JsonObject raw) {
        JsonObject order = byKey("productionOrders", "productionOrderId", String.valueOf(str(raw, "orderProductionId")));
        if (order == null) return reply(404, "NOT_FOUND", "Orden de producción " + str(raw, "orderProductionId"));
        if (!str(order, "productId").equals(str(raw, "productId"))) return reply(400, "PRODUCT_MISMATCH", "Producto " + str(raw, "productId"));
        if (raw.get("transactionType").getAsInt() != 1 || raw.get("quantity").getAsInt() <= 0) return reply(400, "BAD_REQUEST", "Ingreso inválido");
        JsonArray receptions = order.getAsJsonArray("receptions");
        JsonObject reception = new JsonObject();
        reception.addProperty("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.'000Z'").format(new Date()));
        reception.addProperty("codDoc", "KI-" + (7001 + receptions.size()));
        reception.add("quantity", raw.get("quantity"));
        reception.add("user", raw.get("user"));
        receptions.add(reception);
        return ok(reception);
    }

    /** The guide's lines with its current state; an unknown guide has none. */
    private Reply referralGuide(String number) {
        JsonObject guide = byKey("referralGuides", "documentNumber", number);
        JsonArray answer = new JsonArray();
        if (guide == null) return ok(answer);
        for (JsonElement row : guide.getAsJsonArray("items")) {
            JsonObject detail = row.getAsJsonObject().deepCopy();
            for (String key : new String[]{"date", "documentType", "warehouseId", "month", "year"}) detail.add(key, guide.get(key));
            detail.add("state", byId("referralGuideStates", guide.get("state_id").getAsInt()).get("name"));
            answer.add(detail);
        }
        return ok(answer);
    }

    /** A user moves a guide to a state (1 releases it); a guide held by another user is refused. */
    private Reply changeReferralGuide(JsonObject raw) {
        JsonObject guide = byKey("referralGuides", "documentNumber", str(raw, "guideId"));
        if (guide == null) return reply(404, "NOT_FOUND", "Guía " + str(raw, "guideId"));
        int userId = raw.get("userId").getAsInt();
        int state = raw.get("state").getAsInt();
        if (byId("referralGuideStates", state) == null) return reply(400, "BAD_STATE", "Estado " + state);
        if (guide.get("state_id").getAsInt() != 1 && guide.get("user_id").getAsInt() != userId)
            return reply(409, "GUIDE_TAKEN", "La guía ya ha sido tomada");
        guide.addProperty("state_id", state);
        guide.addProperty("user_id", state == 1 ? 0 : userId);
        return ok(guide);
    }

    /** Id and name of each category, unit or brand, for the product form's spinners. */
    private Reply namedList(String table) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray(table)) {
            JsonObject item = new JsonObject();
            item.add("id", row.getAsJsonObject().get("id"));
            item.add("name", row.getAsJsonObject().get("name"));
            answer.add(item);
        }
        return ok(answer);
    }

    /** Creates a category, unit or brand; a name already held (any case) is refused as DUPLICATE_CATEGORY/UNIT/BRAND. */
    private Reply createFeature(String table, JsonObject raw) {
        String name = str(raw, "name");
        String duplicate = "DUPLICATE_" + table.substring(0, table.length() - 1).replace("categorie", "category").toUpperCase();
        if (name == null || name.trim().isEmpty()) return reply(400, "NAME_REQUIRED", "Falta el nombre");
        for (JsonElement row : db.getAsJsonArray(table)) {
            if (name.trim().equalsIgnoreCase(str(row.getAsJsonObject(), "name"))) return reply(400, duplicate, duplicate);
        }
        JsonObject feature = new JsonObject();
        feature.addProperty("id", nextId(table));
        feature.addProperty("name", name.trim());
        if (table.equals("categories")) feature.add("companyId", db.getAsJsonObject("company").get("id"));
        if (table.equals("brands") || table.equals("units")) feature.addProperty("code", str(raw, "code") != null ? str(raw, "code") : name.trim().toUpperCase());
        feature.addProperty("flagActive", raw.has("flagActive") && raw.get("flagActive").getAsBoolean() ? 1 : 0);
        feature.addProperty("createdAt", now());
        db.getAsJsonArray(table).add(feature);
        JsonObject answer = feature.deepCopy();
        answer.addProperty("flagActive", feature.get("flagActive").getAsInt() == 1);
        if (table.equals("categories")) answer.add("features", new JsonArray());
        return ok(answer);
    }

    /** Registers a product in the given warehouses with no stock; a code already held is refused. */
    private Reply createProduct(JsonObject raw, JsonObject employee) {
        String code = str(raw, "code");
        if (code == null || code.isEmpty() || str(raw, "name") == null) return reply(400, "FIELDS_REQUIRED", "Faltan código o nombre");
        for (JsonElement row : db.getAsJsonArray("products")) {
            if (code.equalsIgnoreCase(str(row.getAsJsonObject(), "code"))) return reply(400, "DUPLICATE_PRODUCT_CODE", "DUPLICATE_PRODUCT_CODE");
        }
        for (String[] ref : new String[][]{{"categoryId", "categories"}, {"unitId", "units"}, {"brandId", "brands"}}) {
            if (byId(ref[1], raw.has(ref[0]) ? raw.get(ref[0]).getAsInt() : 0) == null) return reply(400, "INVALID_" + ref[0].toUpperCase(), ref[0]);
        }
        JsonObject product = new JsonObject();
        product.addProperty("id", nextId("products"));
        // Like the seed's, the server's own barcode is the id in six digits.
        product.addProperty("autoBarcode", String.format("%06d", product.get("id").getAsInt()));
        for (String key : new String[]{"code", "name", "model", "description", "type", "categoryId", "brandId", "unitId", "urlImage"}) {
            if (raw.has(key)) product.add(key, raw.get(key));
        }
        product.addProperty("flagActive", 1);
        product.addProperty("flagSales", 1);
        product.addProperty("minStock", 0);
        product.add("alternateCode", new JsonArray());
        JsonObject prices = new JsonObject();
        JsonObject priceList = raw.has("priceList") ? raw.getAsJsonObject("priceList") : new JsonObject();
        for (Map.Entry<String, JsonElement> price : priceList.entrySet()) prices.add(price.getKey(), price.getValue().getAsJsonObject().get("price"));
        product.add("prices", prices);
        JsonArray warehouseIds = raw.has("warehouseId") ? raw.getAsJsonArray("warehouseId") : new JsonArray();
        JsonObject stocks = new JsonObject();
        for (JsonElement id : warehouseIds) stocks.addProperty(id.getAsString(), 0);
        product.add("stocks", stocks);
        product.add("taxes", new JsonArray());
        product.addProperty("updatedAt", now());
        db.getAsJsonArray("products").add(product);

        JsonObject answer = product.deepCopy();
        answer.remove("prices");
        answer.remove("stocks");
        answer.addProperty("unitId", str(product, "unitId"));
        answer.addProperty("flagActive", true);
        answer.addProperty("stock", 0f);
        JsonObject brand = byId("brands", product.get("brandId").getAsInt());
        answer.add("brandName", brand.get("name"));
        JsonArray warehouses = new JsonArray();
        for (JsonElement id : warehouseIds) {
            JsonObject warehouse = new JsonObject();
            warehouse.add("warehouseId", id);
            warehouse.add("brandId", product.get("brandId"));
            warehouse.add("priceList", priceList);
            warehouses.add(warehouse);
        }
        answer.add("warehouses", warehouses);
        return ok(answer);
    }

    /** Goods entered into a warehouse: each detail adds its quantity to the product's stock there. */
    private Reply transferMovement(JsonObject raw, JsonObject employee) {
        int warehouseId = raw.has("warehouseId") && raw.get("warehouseId").getAsInt() != 0 ? raw.get("warehouseId").getAsInt() : employee.get("warWarehousesId").getAsInt();
        JsonArray details = raw.has("details") ? raw.getAsJsonArray("details") : new JsonArray();
        for (JsonElement row : details) {
            if (byId("products", row.getAsJsonObject().get("productId").getAsInt()) == null)
                return reply(400, "PRODUCT_NOT_FOUND", "Producto " + row.getAsJsonObject().get("productId"));
        }
        for (JsonElement row : details) {
            JsonObject item = row.getAsJsonObject();
            int productId = item.get("productId").getAsInt();
            JsonObject product = byId("products", productId);
            product.getAsJsonObject("stocks").addProperty(String.valueOf(warehouseId), getStock(productId, warehouseId) + item.get("quantity").getAsFloat());
            product.addProperty("updatedAt", now());
        }
        return new Reply(200, null);
    }

    /** Master inventories of the given status, of one warehouse or of a list ("1,2"), open on activeDate. */
    private Reply inventoryFathers(Map<String, String> query) {
        List<String> warehouses = query.containsKey("warehouses") ? java.util.Arrays.asList(query.get("warehouses").split(","))
                : java.util.Collections.singletonList(String.valueOf(intOf(query.get("warehouseId"))));
        String day = query.get("activeDate");
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("inventories")) {
            JsonObject father = row.getAsJsonObject();
            if (!warehouses.contains(father.get("warehouseId").getAsString())) continue;
            if (query.containsKey("status") && father.get("status").getAsInt() != intOf(query.get("status"))) continue;
            if (day != null && (day.compareTo(str(father, "startDate").substring(0, 10)) < 0 || day.compareTo(str(father, "endDate").substring(0, 10)) > 0)) continue;
            JsonObject item = father.deepCopy();
            item.add("warehouse", byId("warehouses", father.get("warehouseId").getAsInt()));
            JsonArray children = new JsonArray();
            JsonArray recounts = new JsonArray();
            for (JsonElement c : db.getAsJsonArray("inventoryChildren")) {
                JsonObject child = c.getAsJsonObject();
                if (child.get("warInventoryId").getAsInt() != father.get("id").getAsInt()) continue;
                JsonObject entry = child.deepCopy();
                entry.remove("details");
                entry.add("inventoryId", father.get("id"));
                children.add(entry);
                if (!child.get("recount").getAsBoolean()) continue;
                // A child inventory sent back for a recount, with the products to count again.
                JsonObject recount = item.deepCopy();
                recount.add("id", child.get("id"));
                recount.add("warInventoryId", father.get("id"));
                JsonArray lines = new JsonArray();
                for (JsonElement d : child.getAsJsonArray("details")) {
                    JsonObject line = d.getAsJsonObject().deepCopy();
                    JsonObject product = byId("products", line.get("productId").getAsInt());
                    JsonObject summary = new JsonObject();
                    for (String key : new String[]{"id", "name", "code", "urlImage", "alternateCode", "updatedAt"}) {
                        if (product.has(key)) summary.add(key, product.get(key));
                    }
                    line.add("product", summary);
                    line.add("inventoryId", child.get("id"));
                    lines.add(line);
                }
                recount.add("details", lines);
                recounts.add(recount);
            }
            item.add("inventoryChildren", children);
            item.add("recountedInventories", recounts);
            answer.add(item);
        }
        return ok(answer);
    }

    /** Opens a master inventory; a warehouse with one already open (status 1) gets THERE_IS_ALREADY_AN_OPEN_INVENTORY. */
    private Reply createInventoryFather(JsonObject raw) {
        if (str(raw, "name") == null || str(raw, "startDate") == null || str(raw, "endDate") == null)
            return reply(400, "FIELDS_REQUIRED", "Faltan nombre o fechas");
        int warehouseId = raw.has("warehouseId") ? raw.get("warehouseId").getAsInt() : 0;
        if (byId("warehouses", warehouseId) == null) return reply(400, "INVALID_WAREHOUSE", "Almacén " + warehouseId);
        for (JsonElement row : db.getAsJsonArray("inventories")) {
            JsonObject open = row.getAsJsonObject();
            if (open.get("warehouseId").getAsInt() == warehouseId && open.get("status").getAsInt() == 1)
                return reply(400, "THERE_IS_ALREADY_AN_OPEN_INVENTORY", "THERE_IS_ALREADY_AN_OPEN_INVENTORY");
        }
        JsonObject father = new JsonObject();
        father.addProperty("id", nextId("inventories"));
        for (String key : new String[]{"name", "startDate", "endDate", "type", "zone", "warehouseId", "responsible"}) {
            if (raw.has(key)) father.add(key, raw.get(key));
        }
        father.addProperty("status", 1);
        father.addProperty("statusName", "Abierto");
        father.addProperty("inventoryDate", now());
        db.getAsJsonArray("inventories").add(father);
        JsonObject answer = father.deepCopy();
        answer.add("warehouse", byId("warehouses", warehouseId));
        answer.add("inventoryChildren", new JsonArray());
        answer.add("recountedInventories", new JsonArray());
        return ok(answer);
    }

    /** A count of a master inventory: each line keeps the counted quantity beside the stock the server holds. */
    private Reply createInventoryChild(JsonObject raw) {
        JsonObject father = byId("inventories", raw.has("warInventoryId") ? raw.get("warInventoryId").getAsInt() : 0);
        if (father == null || father.get("status").getAsInt() != 1) return reply(400, "INVENTORY_NOT_OPEN", "Inventario no disponible");
        JsonArray details = raw.has("details") ? raw.getAsJsonArray("details") : new JsonArray();
        if (details.size() == 0) return reply(400, "DETAILS_REQUIRED", "Sin productos");
        int warehouseId = raw.has("warehouseId") ? raw.get("warehouseId").getAsInt() : father.get("warehouseId").getAsInt();
        for (JsonElement row : details) {
            if (byId("products", row.getAsJsonObject().get("productId").getAsInt()) == null)
                return reply(400, "PRODUCT_NOT_FOUND", "Producto " + row.getAsJsonObject().get("productId"));
        }
        JsonObject child = raw.deepCopy();
        child.addProperty("id", nextId("inventoryChildren"));
        child.addProperty("warehouseId", warehouseId);
        child.addProperty("recount", false);
        child.addProperty("status", 1);
        for (JsonElement row : child.getAsJsonArray("details")) {
            JsonObject line = row.getAsJsonObject();
            float stock = getStock(line.get("productId").getAsInt(), warehouseId);
            line.addProperty("stock", stock);
            line.addProperty("diff", line.get("computed").getAsFloat() - stock);
        }
        db.getAsJsonArray("inventoryChildren").add(child);
        return ok(raw);
    }

    /** The recount of a child inventory sent back for one: the counted quantities of its lines are replaced. */
    private Reply recountInventory(int id, JsonObject raw) {
        JsonObject child = byId("inventoryChildren", id);
        if (child == null || !child.get("recount").getAsBoolean()) return reply(400, "INVENTORY_NOT_RECOUNTABLE", "Inventario " + id);
        for (JsonElement row : raw.getAsJsonArray("details")) {
            JsonObject counted = row.getAsJsonObject();
            for (JsonElement d : child.getAsJsonArray("details")) {
                JsonObject line = d.getAsJsonObject();
                if (line.get("productId").getAsInt() != counted.get("productId").getAsInt()) continue;
                line.add("computed", counted.get("computed"));
                line.addProperty("diff", counted.get("computed").getAsFloat() - line.get("stock").getAsFloat());
            }
        }
        child.addProperty("recount", false);
        child.addProperty("recountedAt", now());
        return ok(child);
    }

    /** The counts sent for master inventories, newest first, each with its warehouse. */
    private Reply childInventories() {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("inventoryChildren")) {
            JsonObject item = row.getAsJsonObject().deepCopy();
            item.remove("details");
            JsonObject warehouse = byId("warehouses", item.get("warehouseId").getAsInt());
            JsonObject named = new JsonObject();
            named.add("id", warehouse.get("id"));
            named.add("name", warehouse.get("name"));
            item.add("warehouse", named);
            answer.add(item);
        }
        JsonArray newest = new JsonArray();
        for (int i = answer.size() - 1; i >= 0; i--) newest.add(answer.get(i));
        return ok(newest);
    }

    /** One count with its lines: counted, stock and difference per product. */
    private Reply childInventoryDetail(int id) {
        JsonObject child = byId("inventoryChildren", id);
        if (child == null) return reply(404, "INVENTORY_NOT_FOUND", "Inventario " + id);
        JsonObject answer = new JsonObject();
        answer.add("id", child.get("id"));
        answer.add("inventoryDate", child.get("inventoryDate"));
        if (child.has("closedAt")) answer.add("closedAt", child.get("closedAt"));
        JsonArray details = new JsonArray();
        for (JsonElement d : child.getAsJsonArray("details")) {
            JsonObject line = d.getAsJsonObject();
            JsonObject product = byId("products", line.get("productId").getAsInt());
            JsonObject item = new JsonObject();
            for (String key : new String[]{"computed", "stock", "diff"}) item.add(key, line.get(key));
            JsonObject summary = new JsonObject();
            for (String key : new String[]{"id", "code", "name", "model", "description", "autoBarcode"}) {
                if (product.has(key)) summary.add(key, product.get(key));
            }
            item.add("product", summary);
            item.add("brand", byId("brands", product.get("brandId").getAsInt()));
            details.add(item);
        }
        answer.add("details", details);
        return ok(answer);
    }

    /** Closes a count (status 2) at the given time; a closed one cannot be closed again. */
    private Reply closeChildInventory(int id, JsonObject raw) {
        JsonObject child = byId("inventoryChildren", id);
        if (child == null) return reply(404, "INVENTORY_NOT_FOUND", "Inventario " + id);
        if (child.get("status").getAsInt() == 2) return reply(400, "INVENTORY_ALREADY_CLOSED", "Inventario cerrado");
        child.addProperty("status", 2);
        child.addProperty("closedAt", str(raw, "closedAt") != null ? str(raw, "closedAt") : now());
        JsonObject answer = new JsonObject();
        answer.add("id", child.get("id"));
        answer.add("status", child.get("status"));
        return ok(answer);
    }

    /** Links an uploaded picture to a product. */
    private Reply productImage(int id, JsonObject raw) {
        JsonObject product = byId("products", id);
        if (product == null) return reply(404, "PRODUCT_NOT_FOUND", "Producto " + id);
        if (str(raw, "urlImage") == null) return reply(400, "IMAGE_REQUIRED", "Falta la imagen");
        product.add("urlImage", raw.get("urlImage"));
        product.addProperty("updatedAt", now());
        JsonObject answer = new JsonObject();
        answer.add("id", product.get("id"));
        answer.add("urlImage", product.get("urlImage"));
        return ok(answer);
    }

    // ===== transfers between warehouses (origin delivers, source receives) =====

    private static final String[] TRANSFER_STATES = {"", "Pendiente", "Iniciada", "Recepcionada", "Anulada"};
    /** The stage whose stock each status shows (created, clearance = started, delivery = received). */
    private static final String[] TRANSFER_STAGES = {"", "created", "clearance", "delivery", "created"};

    /** Keeps in each detail what the origin and the source hold now as the stage's stock (e.g. createdStockOrigin). */
    private void recordStocks(JsonObject transfer, String stage) {
        for (JsonElement row : transfer.getAsJsonArray("details")) {
            JsonObject detail = row.getAsJsonObject();
            int productId = detail.get("productId").getAsInt();
            detail.addProperty(stage + "StockOrigin", getStock(productId, transfer.get("warehouseOriginId").getAsInt()));
            detail.addProperty(stage + "StockSource", getStock(productId, transfer.get("warehouseSourceId").getAsInt()));
        }
    }

    /** A transfer as the app reads it: warehouses, status name and each detail's product filled in. */
    private JsonObject transferView(JsonObject transfer) {
        JsonObject view = transfer.deepCopy();
        int status = transfer.get("status").getAsInt();
        view.addProperty("statusName", TRANSFER_STATES[status]);
        JsonObject origin = byId("warehouses", transfer.get("warehouseOriginId").getAsInt());
        JsonObject source = byId("warehouses", transfer.get("warehouseSourceId").getAsInt());
        view.add("warehouseOrigin", origin);
        view.add("warehouseDestination", source);
        view.add("warehouseOriginName", origin.get("name"));
        view.add("warehouseOriginCode", origin.get("code"));
        view.add("warehouseSourceName", source.get("name"));
        view.add("warehouseSourceCode", source.get("code"));
        for (JsonElement row : view.getAsJsonArray("details")) {
            JsonObject detail = row.getAsJsonObject();
            JsonObject product = byId("products", detail.get("productId").getAsInt());
            JsonObject item = new JsonObject();
            item.add("id", product.get("id"));
            item.add("code", product.get("code"));
            item.add("name", product.get("name"));
            item.add("alternateCode", product.get("alternateCode"));
            item.addProperty("stock", getStock(product.get("id").getAsInt(), transfer.get("warehouseOriginId").getAsInt()));
            JsonObject unit = byId("units", product.get("unitId").getAsInt());
            item.add("unitCode", unit.get("code"));
            item.add("unitName", unit.get("name"));
            item.add("brandName", byId("brands", product.get("brandId").getAsInt()).get("name"));
            detail.add("product", item);
            detail.addProperty("quantity", status == 1 || status == 4 ? detail.get("createdRequestedAmount").getAsFloat()
                    : detail.get("clearanceAmountSent").getAsFloat() - (status == 3 ? detail.get("devolution").getAsFloat() : 0f));
        }
        return view;
    }

    /** Transfers in a status (when given) from/to the warehouses the query names. */
    private Reply transfers(int status, Map<String, String> query) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("transfers")) {
            JsonObject transfer = row.getAsJsonObject();
            if (status != 0 && transfer.get("status").getAsInt() != status) continue;
            if (query.containsKey("warehouseOriginId") && transfer.get("warehouseOriginId").getAsInt() != intOf(query.get("warehouseOriginId"))) continue;
            if (query.containsKey("warehouseSourceId") && transfer.get("warehouseSourceId").getAsInt() != intOf(query.get("warehouseSourceId"))) continue;
            answer.add(transferView(transfer));
        }
        return ok(answer);
    }

    private JsonObject userInfo(JsonObject employee) {
        JsonObject info = new JsonObject();
        info.add("name", employee.get("name"));
        info.add("lastname", employee.get("lastname"));
        return info;
    }

    /** POST transfers: a transfer (MPA) or a request (IMR), pending until the origin starts it. */
    private Reply createTransfer(JsonObject raw, JsonObject employee) {
        JsonArray details = raw.getAsJsonArray("details");
        int origin = raw.get("warehouseOriginId").getAsInt();
        int source = raw.get("warehouseSourceId").getAsInt();
        if (details == null || details.size() == 0 || origin == source || byId("warehouses", origin) == null || byId("warehouses", source) == null) {
            return reply(400, "BAD_REQUEST", "Transferencia inválida");
        }
        int id = nextId("transfers");
        JsonObject transfer = new JsonObject();
        transfer.addProperty("id", id);
        transfer.add("code", raw.get("code"));
        transfer.addProperty("serie", "T001");
        transfer.addProperty("number", id);
        transfer.addProperty("name", "T001-" + id);
        transfer.addProperty("status", 1);
        transfer.addProperty("warehouseOriginId", origin);
        transfer.addProperty("warehouseSourceId", source);
        transfer.add("subsidiaryId", raw.get("subsidiaryId"));
        transfer.addProperty("createdAt", now());
        transfer.add("createdUserInfo", userInfo(employee));
        JsonArray lines = new JsonArray();
        for (JsonElement row : details) {
            JsonObject item = row.getAsJsonObject();
            float quantity = item.get("quantity").getAsFloat();
            if (quantity <= 0 || byId("products", item.get("productId").getAsInt()) == null) return reply(400, "BAD_REQUEST", "Detalle inválido");
            JsonObject line = new JsonObject();
            line.addProperty("id", id * 100 + lines.size() + 1);
            line.addProperty("transferId", id);
            line.add("productId", item.get("productId"));
            line.add("brandId", item.get("brandId"));
            line.addProperty("status", 1);
            line.addProperty("createdRequestedAmount", quantity);
            line.addProperty("clearanceAmountSent", 0f);
            line.addProperty("devolution", 0f);
            lines.add(line);
        }
        transfer.add("details", lines);
        recordStocks(transfer, "created");
        db.getAsJsonArray("transfers").add(transfer);
        return ok(transferView(transfer));
    }

    private JsonObject transferDetail(JsonObject transfer, int productId) {
        for (JsonElement row : transfer.getAsJsonArray("details")) {
            if (row.getAsJsonObject().get("productId").getAsInt() == productId) return row.getAsJsonObject();
        }
        return null;
    }

    /** Start / clearance: the origin sends the goods (quantitySent, else what was requested); its stock goes down. */
    private Reply startTransfer(int id, JsonObject raw, JsonObject employee) {
        JsonObject transfer = byId("transfers", id);
        if (transfer == null) return reply(404, "NOT_FOUND", "Transferencia " + id);
        if (transfer.get("status").getAsInt() != 1) return reply(400, "BAD_REQUEST", "La transferencia no está pendiente");
        int origin = transfer.get("warehouseOriginId").getAsInt();
        for (JsonElement row : transfer.getAsJsonArray("details")) {
            JsonObject detail = row.getAsJsonObject();
            JsonObject item = null;
            for (JsonElement sent : raw.getAsJsonArray("details")) {
                if (sent.getAsJsonObject().get("productId").getAsInt() == detail.get("productId").getAsInt()) item = sent.getAsJsonObject();
            }
            float quantity = item != null && item.has("quantitySent") && !item.get("quantitySent").isJsonNull()
                    ? item.get("quantitySent").getAsFloat() : detail.get("createdRequestedAmount").getAsFloat();
            if (quantity > getStock(detail.get("productId").getAsInt(), origin)) return reply(400, "BAD_REQUEST", "Stock insuficiente");
            detail.addProperty("clearanceAmountSent", quantity);
        }
        for (JsonElement row : transfer.getAsJsonArray("details")) {
            JsonObject detail = row.getAsJsonObject();
            int productId = detail.get("productId").getAsInt();
            setStockIn(productId, origin, getStock(productId, origin) - detail.get("clearanceAmountSent").getAsFloat());
            detail.addProperty("status", 2);
        }
        transfer.addProperty("status", 2);
        recordStocks(transfer, "clearance");
        transfer.addProperty("clearanceDate", now());
        transfer.add("clearanceUserInfo", userInfo(employee));
        if (raw.has("comment")) transfer.add("clearanceComment", raw.get("comment"));
        return ok(transferView(transfer));
    }

    /** Finish / pack-off: the source receives what was sent less the devolution, which goes back to the origin. */
    private Reply finishTransfer(int id, JsonObject raw, JsonObject employee) {
        JsonObject transfer = byId("transfers", id);
        if (transfer == null) return reply(404, "NOT_FOUND", "Transferencia " + id);
        if (transfer.get("status").getAsInt() != 2) return reply(400, "BAD_REQUEST", "La transferencia no está en camino");
        for (JsonElement row : raw.getAsJsonArray("details")) {
            JsonObject item = row.getAsJsonObject();
            JsonObject detail = transferDetail(transfer, item.get("productId").getAsInt());
            if (detail == null) continue;
            if (item.has("devolution") && !item.get("devolution").isJsonNull()) detail.add("devolution", item.get("devolution"));
            if (item.has("reason")) detail.add("reason", item.get("reason"));
        }
        int origin = transfer.get("warehouseOriginId").getAsInt();
        int source = transfer.get("warehouseSourceId").getAsInt();
        for (JsonElement row : transfer.getAsJsonArray("details")) {
            JsonObject detail = row.getAsJsonObject();
            int productId = detail.get("productId").getAsInt();
            float devolution = detail.get("devolution").getAsFloat();
            setStockIn(productId, source, getStock(productId, source) + detail.get("clearanceAmountSent").getAsFloat() - devolution);
            setStockIn(productId, origin, getStock(productId, origin) + devolution);
            detail.addProperty("status", 3);
        }
        transfer.addProperty("status", 3);
        recordStocks(transfer, "delivery");
        transfer.addProperty("deliveryDate", now());
        transfer.add("deliveryUserInfo", userInfo(employee));
        return ok(transferView(transfer));
    }

    private void setStockIn(int productId, int warehouseId, float quantity) {
        JsonObject product = byId("products", productId);
        if (!product.has("stocks")) product.add("stocks", new JsonObject());
        product.getAsJsonObject("stocks").addProperty(String.valueOf(warehouseId), quantity);
    }

    /** Cancel with an observation: only a pending transfer, nothing has moved yet. */
    private Reply cancelTransfer(int id, JsonObject raw) {
        JsonObject transfer = byId("transfers", id);
        if (transfer == null) return reply(404, "NOT_FOUND", "Transferencia " + id);
        if (transfer.get("status").getAsInt() != 1) return reply(400, "BAD_REQUEST", "Solo se anula una transferencia pendiente");
        transfer.addProperty("status", 4);
        transfer.addProperty("cancelDate", now());
        transfer.add("cancelComment", raw.get("comment"));
        for (JsonElement row : transfer.getAsJsonArray("details")) row.getAsJsonObject().addProperty("status", 4);
        return ok(transferView(transfer));
    }

    /** POST products/{warehouseId}/stocks: the stock the warehouse holds of each product asked. */
    private Reply warehouseStocks(int warehouseId, JsonObject raw) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : raw.getAsJsonArray("products")) {
            JsonObject product = byId("products", row.getAsJsonObject().get("productId").getAsInt());
            if (product == null) continue;
            JsonObject stock = new JsonObject();
            stock.add("productId", product.get("id"));
            stock.add("code", product.get("code"));
            stock.add("autocomplete", product.get("name"));
            stock.addProperty("stock", getStock(product.get("id").getAsInt(), warehouseId));
            answer.add(stock);
        }
        return ok(answer);
    }

    /** GET products/{code}/warehouses: the other warehouses holding stock of the product. */
    private Reply productWarehouses(String code, JsonObject employee) {
        JsonObject product = null;
        for (JsonElement row : db.getAsJsonArray("products")) {
            if (code.equals(str(row.getAsJsonObject(), "code"))) product = row.getAsJsonObject();
        }
        if (product == null) return reply(404, "NOT_FOUND", "Producto " + code);
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("warehouses")) {
            JsonObject warehouse = row.getAsJsonObject();
            float stock = getStock(product.get("id").getAsInt(), warehouse.get("id").getAsInt());
            if (warehouse.get("id").getAsInt() == employee.get("warWarehousesId").getAsInt() || stock <= 0) continue;
            JsonObject item = new JsonObject();
            item.add("name", product.get("name"));
            item.addProperty("stock", stock);
            item.add("warehouseId", warehouse.get("id"));
            item.add("warehouseName", warehouse.get("name"));
            answer.add(item);
        }
        return ok(answer);
    }

    /** The transfers the server holds now (test accessor). */
    public synchronized JsonObject getTransfer(int id) {
        JsonObject transfer = byId("transfers", id);
        return transfer == null ? null : transfer.deepCopy();
    }

    // ===== treasury: cash and bank movements, cash closings, report Z =====

    /** The currency code (PEN) named by a currency id ("1") or code. */
    private String currencyCode(String ref) {
        for (JsonElement row : db.getAsJsonArray("currencies")) {
            JsonObject currency = row.getAsJsonObject();
            if (ref != null && (ref.equals(str(currency, "id")) || ref.equals(str(currency, "code")))) return str(currency, "code");
        }
        return ref;
    }

    private String currencySymbol(String code) {
        for (JsonElement row : db.getAsJsonArray("currencies")) {
            if (str(row.getAsJsonObject(), "code").equals(code)) return str(row.getAsJsonObject(), "symbol");
        }
        return code;
    }

    /** A payment type as type-payments-all lists it (comTypePaymentId = its id). */
    private JsonObject paymentTypeById(int id) {
        for (JsonElement row : db.getAsJsonArray("paymentTypes")) {
            JsonObject type = row.getAsJsonObject().getAsJsonObject("paymentType");
            if (type.get("id").getAsInt() == id) return type;
        }
        return null;
    }

    private Reply allPaymentTypes(Map<String, String> query) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("paymentTypes")) {
            if (query.containsKey("flagType") && !row.getAsJsonObject().get("flagType").getAsString().equals(query.get("flagType"))) continue;
            answer.add(row.getAsJsonObject().get("paymentType"));
        }
        return ok(answer);
    }

    private boolean canceled(JsonObject sale) {
        for (JsonElement row : db.getAsJsonArray("saleStates")) {
            if ("CANCELED".equals(str(row.getAsJsonObject(), "code"))) return sale.get("salStatesId").getAsInt() == row.getAsJsonObject().get("id").getAsInt();
        }
        return false;
    }

    /**
     * Every money movement the server holds, in the form transactions/{currency} lists it: the payments of
     * the sales (a sale without payments is paid in cash by its amountCash) and the incomes and expenses
     * posted to transactions / transaction-bank (expenses negative). Sale rows carry saleId.
     */
    private List<JsonObject> moneyMovements() {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sale : sales) {
            if (canceled(sale)) continue;
            JsonObject terminal = byId("terminals", intOf(str(sale, "terminalId")));
            JsonArray payments = sale.getAsJsonArray("transactions");
            if (payments.size() == 0 && sale.has("amountCash")) {
                JsonObject cash = new JsonObject();
                cash.add("amount", sale.get("amountCash"));
                cash.addProperty("typePaymentId", 1);
                payments = new JsonArray();
                payments.add(cash);
            }
            for (JsonElement p : payments) {
                JsonObject payment = p.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("saleId", sale.get("id"));
                row.add("amount", payment.get("amount"));
                row.add("paymentAmount", payment.get("amount"));
                row.addProperty("currency", str(sale, "currency"));
                row.addProperty("typeMovement", 1);
                // A sale goes to its terminal's cash box, else to its employee's.
                row.add("cashId", terminal != null ? terminal.get("cashId") : byId("employees", sale.get("comEmployeeId").getAsInt()).get("cashId"));
                row.add("employeeId", sale.get("comEmployeeId"));
                row.addProperty("paymentDate", str(sale, "createdAt").substring(0, 10));
                row.add("createdAt", sale.get("createdAt"));
                row.add("typePayment", paymentTypeById(payment.get("typePaymentId").getAsInt()));
                row.add("module", byId("modules", 1));
                JsonObject document = new JsonObject();
                document.add("documentNumber", sale.get("documentNumberComplete"));
                document.add("typeDocument", byId("typeDocuments", sale.get("salTypeDocumentId").getAsInt()));
                row.add("saleDocument", document);
                row.addProperty("documentNumber", str(sale, "documentNumberComplete"));
                if (sale.has("cashClosingId")) row.add("cashClosingId", sale.get("cashClosingId"));
                found.add(row);
            }
        }
        found.addAll(movements);
        return found;
    }

    /** The open (or, with closingId, that closing's) cash movements of the currency in the cash boxes. */
    private List<JsonObject> cashMovements(String currency, List<Integer> cashIds, Integer closingId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : moneyMovements()) {
            if (row.get("cashId") == null || row.get("cashId").isJsonNull() || !currency.equals(str(row, "currency"))) continue;
            if (cashIds != null && !cashIds.isEmpty() && !cashIds.contains(row.get("cashId").getAsInt())) continue;
            Integer closing = row.has("cashClosingId") ? row.get("cashClosingId").getAsInt() : null;
            if (closingId == null ? closing != null : !closingId.equals(closing)) continue;
            found.add(row);
        }
        return found;
    }

    /** What the last closing of the cash box left in it (its end amount), 0 before any closing. */
    private float lastBalance(List<Integer> cashIds, String currency) {
        float last = 0f;
        for (JsonObject closing : closings) {
            if (currency.equals(str(closing, "currency")) && (cashIds == null || cashIds.contains(closing.get("cashId").getAsInt())))
                last = closing.get("endAmount").getAsFloat();
        }
        return last;
    }

    /**
     * Totals of movements: incomes, expenses (negative) and balance of the employee's own movements (all
     * when employeeId is null), the others' net balance apart, and per payment type its net amount with
     * the split by origin (Ventas / Ingresos / Egresos).
     */
    private JsonObject summary(List<JsonObject> rows, Integer employeeId, float lastBalance) {
        float income = 0f, expense = 0f, others = 0f;
        Map<String, JsonObject> byType = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            float amount = row.get("amount").getAsFloat();
            if (employeeId != null && row.get("employeeId").getAsInt() != employeeId) {
                others += amount;
                continue;
            }
            if (amount >= 0) income += amount; else expense += amount;
            String origin = row.has("saleId") ? "Ventas" : amount >= 0 ? "Ingresos" : "Egresos";
            JsonObject type = byType.computeIfAbsent(str(row.getAsJsonObject("typePayment"), "name"), this::detailReport);
            type.addProperty("amount", type.get("amount").getAsFloat() + amount);
            JsonObject part = null;
            for (JsonElement d : type.getAsJsonArray("detail")) if (str(d.getAsJsonObject(), "name").equals(origin)) part = d.getAsJsonObject();
            if (part == null) type.getAsJsonArray("detail").add(part = detailReport(origin));
            part.addProperty("amount", part.get("amount").getAsFloat() + amount);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalIncome", income);
        answer.addProperty("totalExpense", expense);
        answer.addProperty("balance", income + expense);
        answer.addProperty("lastBalance", lastBalance);
        answer.addProperty("otherEmployeesBalance", others);
        answer.addProperty("percentageIncome", income - expense == 0 ? 0f : income * 100f / (income - expense));
        answer.addProperty("percentageExpense", income - expense == 0 ? 0f : -expense * 100f / (income - expense));
        JsonArray detail = new JsonArray();
        byType.values().forEach(detail::add);
        answer.add("detail", detail);
        return answer;
    }

    private JsonObject detailReport(String name) {
        JsonObject detail = new JsonObject();
        detail.addProperty("name", name);
        detail.addProperty("amount", 0f);
        detail.add("detail", new JsonArray());
        return detail;
    }

    private static List<Integer> intList(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) return null;
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : object.getAsJsonArray(key)) list.add(e.getAsInt());
        return list;
    }

    /** POST cash/{currency}/report: the open movements of the cash boxes (or those of one closing). */
    private Reply cashReport(String currencyRef, JsonObject raw, Map<String, String> query) {
        String currency = currencyCode(currencyRef);
        List<Integer> cashIds = intList(raw, "cashIds");
        Integer closingId = raw.has("cashClosingId") && !raw.get("cashClosingId").isJsonNull() && raw.get("cashClosingId").getAsInt() > 0
                ? raw.get("cashClosingId").getAsInt() : null;
        Integer employeeId = query.containsKey("employeeId") ? intOf(query.get("employeeId")) : null;
        float last = lastBalance(cashIds, currency);
        if (closingId != null) {
            JsonObject closing = null;
            for (JsonObject c : closings) if (c.get("id").getAsInt() == closingId) closing = c;
            if (closing == null) return reply(404, "NOT_FOUND", "Cierre " + closingId);
            last = closing.get("startAmount").getAsFloat();
        }
        return ok(summary(cashMovements(currency, cashIds, closingId), employeeId, last));
    }

    /** GET bank-account/{id}/report: every movement of the bank account. */
    private Reply bankReport(int bankAccountId) {
        if (byId("bankAccounts", bankAccountId) == null) return reply(404, "NOT_FOUND", "Cuenta " + bankAccountId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : movements) {
            if (row.has("bankAccountId") && !row.get("bankAccountId").isJsonNull() && row.get("bankAccountId").getAsInt() == bankAccountId) rows.add(row);
        }
        return ok(summary(rows, null, 0f));
    }

    /** POST transactions (cash) / transaction-bank: an income (typeMovement 1) or expense (2, negative amount). */
    private Reply createMovement(JsonObject raw, JsonObject employee, boolean bank) {
        float amount = raw.has("amount") ? raw.get("amount").getAsFloat() : 0f;
        JsonObject type = raw.has("typePaymentId") && !raw.get("typePaymentId").isJsonNull() ? paymentTypeById(raw.get("typePaymentId").getAsInt()) : null;
        if (amount == 0f) return reply(400, "AMOUNT_REQUIRED", "Ingrese un monto");
        // Without a payment type the movement is in cash.
        if (type == null) type = paymentTypeById(1);
        JsonObject account = bank && raw.has("bankAccountId") && !raw.get("bankAccountId").isJsonNull()
                ? byId("bankAccounts", raw.get("bankAccountId").getAsInt()) : null;
        if (bank && account == null) return reply(400, "BANK_ACCOUNT_REQUIRED", "Seleccione una cuenta bancaria");
        String currency = account != null ? str(account, "currency") : currencyCode(str(raw, "currency"));
        if (currency == null) return reply(400, "CURRENCY_REQUIRED", "Seleccione una moneda");
        JsonObject row = raw.deepCopy();
        row.addProperty("id", movements.size() + 1);
        row.addProperty("currency", currency);
        // An income's amount is positive, an expense's negative, whatever sign was sent.
        row.addProperty("amount", raw.get("typeMovement").getAsInt() == 2 ? -Math.abs(amount) : Math.abs(amount));
        row.add("paymentAmount", row.get("amount"));
        if (!bank && (!row.has("cashId") || row.get("cashId").isJsonNull())) row.add("cashId", employee.get("cashId"));
        if (bank) row.add("cashId", JsonNull.INSTANCE);
        row.add("employeeId", employee.get("id"));
        row.add("typePayment", type);
        JsonObject module = raw.has("moduleOriginId") && !raw.get("moduleOriginId").isJsonNull() ? byId("modules", raw.get("moduleOriginId").getAsInt()) : null;
        row.add("module", module != null ? module : byId("modules", 2));
        row.add("moduleOrigin", module);
        row.add("bankAccount", account);
        row.addProperty("createdAt", now());
        if (!row.has("paymentDate") || row.get("paymentDate").isJsonNull()) row.addProperty("paymentDate", now().substring(0, 10));
        movements.add(row);
        return ok(row);
    }

    /**
     * POST transactions/{currency} and transaction-bank-list: the movements matching the query (cashId,
     * closing=1 = still open, typeMovement, employeeId, typePaymentId, startDate/endDate) and the body
     * (typePaymentIds, typePaymentCodes, moduleIds, typeMovements).
     */
    private Reply listMovements(String currencyRef, Map<String, String> query, JsonObject body) {
        String currency = currencyRef != null ? currencyCode(currencyRef) : null;
        List<Integer> typePaymentIds = intList(body, "typePaymentIds");
        JsonArray typePaymentCodes = body != null && body.has("typePaymentCodes") ? body.getAsJsonArray("typePaymentCodes") : null;
        List<Integer> moduleIds = intList(body, "moduleIds");
        List<Integer> typeMovements = intList(body, "typeMovements");
        JsonArray answer = new JsonArray();
        for (JsonObject row : moneyMovements()) {
            float amount = row.get("amount").getAsFloat();
            int typeMovement = amount >= 0 ? 1 : 2;
            boolean isBank = row.has("bankAccountId") && !row.get("bankAccountId").isJsonNull();
            if (currency == null ? !isBank : isBank || !currency.equals(str(row, "currency"))) continue;
            if (query.containsKey("cashId") && (row.get("cashId").isJsonNull() || row.get("cashId").getAsInt() != intOf(query.get("cashId")))) continue;
            if ("1".equals(query.get("closing")) && row.has("cashClosingId")) continue;
            if (query.containsKey("salCashDeskClosingId") && (!row.has("cashClosingId") || row.get("cashClosingId").getAsInt() != intOf(query.get("salCashDeskClosingId")))) continue;
            if (query.containsKey("typeMovement") && typeMovement != intOf(query.get("typeMovement"))) continue;
            if (query.containsKey("employeeId") && row.get("employeeId").getAsInt() != intOf(query.get("employeeId"))) continue;
            int typePaymentId = row.getAsJsonObject("typePayment").get("id").getAsInt();
            if (query.containsKey("typePaymentId") && typePaymentId != intOf(query.get("typePaymentId"))) continue;
            String day = str(row, "createdAt").substring(0, 10);
            if (query.containsKey("startDate") && day.compareTo(query.get("startDate")) < 0) continue;
            if (query.containsKey("endDate") && day.compareTo(query.get("endDate")) > 0) continue;
            // The movements filter sends the bank transaction types ticked (type-transaction-bank) as typePaymentIds.
            if (typePaymentIds != null && !typePaymentIds.contains(row.getAsJsonObject("typePayment").get("typeTransactionBankId").getAsInt())) continue;
            if (typePaymentCodes != null && !typePaymentCodes.contains(row.getAsJsonObject("typePayment").get("code"))) continue;
            if (moduleIds != null && !moduleIds.contains(row.getAsJsonObject("module").get("id").getAsInt())) continue;
            if (typeMovements != null && !typeMovements.contains(typeMovement)) continue;
            JsonObject item = row.deepCopy();
            item.addProperty("currencySymbol", currencySymbol(str(row, "currency")));
            answer.add(item);
        }
        return ok(answer);
    }

    /**
     * POST cash-desk-closing/mobile: closes the open movements of the employee's cash box in the currency.
     * With transferCashId (body cashIdToTransfer) the cash box's total but cashAmountKept goes to that cash box (an income there).
     */
    private Reply closeCash(String currencyRef, Integer transferCashId, JsonObject raw, JsonObject employee) {
        String currency = currencyCode(currencyRef);
        int cashId = employee.get("cashId").getAsInt();
        List<Integer> cashIds = new ArrayList<>();
        cashIds.add(cashId);
        List<JsonObject> open = cashMovements(currency, cashIds, null);
        if (open.isEmpty()) return reply(400, "NO_TRANSACTIONS", "No hay movimientos por cerrar");
        if (transferCashId != null && (transferCashId == cashId || byId("cashes", transferCashId) == null))
            return reply(400, "CASH_NOT_FOUND", "Caja de destino " + transferCashId);
        float start = lastBalance(cashIds, currency);
        float total = start;
        for (JsonObject row : open) total += row.get("amount").getAsFloat();
        float kept = transferCashId != null && raw.has("cashAmountKept") ? raw.get("cashAmountKept").getAsFloat() : 0f;
        JsonObject closing = new JsonObject();
        int closingId = closings.size() + 1;
        closing.addProperty("id", closingId);
        closing.addProperty("cashId", cashId);
        closing.addProperty("currency", currency);
        closing.add("employeeId", employee.get("id"));
        closing.add("closedEmployeeId", employee.get("id"));
        closing.addProperty("dateOpened", closings.isEmpty() ? str(open.get(0), "createdAt") : str(closings.get(closings.size() - 1), "closedAt"));
        closing.addProperty("closedAt", now());
        closing.addProperty("createdAt", now());
        closing.addProperty("updatedAt", now());
        closing.addProperty("startAmount", start);
        closing.addProperty("endAmount", transferCashId != null ? kept : total);
        if (transferCashId != null) closing.addProperty("transferCashId", transferCashId);
        closing.add("request", raw);
        for (JsonObject row : open) {
            if (row.has("saleId")) {
                for (JsonObject sale : sales) if (sale.get("id").equals(row.get("saleId"))) sale.addProperty("cashClosingId", closingId);
            } else {
                row.addProperty("cashClosingId", closingId);
            }
        }
        closings.add(closing);
        if (transferCashId != null && total - kept != 0f) {
            JsonObject in = new JsonObject();
            in.addProperty("id", movements.size() + 1);
            in.addProperty("amount", total - kept);
            in.addProperty("paymentAmount", total - kept);
            in.addProperty("currency", currency);
            in.addProperty("typeMovement", 1);
            in.addProperty("cashId", transferCashId);
            in.add("employeeId", employee.get("id"));
            in.add("typePayment", paymentTypeById(1));
            in.add("module", byId("modules", 2));
            in.addProperty("documentNumber", "CIERRE-" + closingId);
            in.addProperty("createdAt", now());
            in.addProperty("paymentDate", now().substring(0, 10));
            movements.add(in);
        }
        JsonObject answer = closing.deepCopy();
        answer.remove("request");
        return ok(answer);
    }

    /** GET total-products: the quantities sold per product and unit in the sales of the cash closing. */
    private Reply totalProducts(int closingId) {
        Map<String, JsonObject> totals = new LinkedHashMap<>();
        for (JsonObject sale : sales) {
            if (canceled(sale) || !sale.has("cashClosingId") || sale.get("cashClosingId").getAsInt() != closingId) continue;
            for (JsonElement d : sale.getAsJsonArray("details")) {
                JsonObject line = d.getAsJsonObject();
                JsonObject product = byId("products", line.get("warProductsId").getAsInt());
                JsonObject total = totals.computeIfAbsent(str(product, "code"), code -> {
                    JsonObject row = new JsonObject();
                    row.add("productId", product.get("id"));
                    row.addProperty("productCode", code);
                    row.add("productName", product.get("name"));
                    JsonObject unit = byId("units", intOf(str(product, "unitId")));
                    row.addProperty("unitCode", unit != null ? str(unit, "code") : null);
                    row.addProperty("total", 0f);
                    return row;
                });
                add(total, "total", line.get("quantity").getAsFloat());
            }
        }
        return ok(gson.toJsonTree(totals.values()));
    }

    /** GET cash-closing: the closings, newest first, by cashId / employeeId / currency / startDate-endDate. */
    private Reply cashClosings(Map<String, String> query) {
        JsonArray answer = new JsonArray();
        for (int i = closings.size() - 1; i >= 0; i--) {
            JsonObject closing = closings.get(i);
            if (query.containsKey("cashId") && closing.get("cashId").getAsInt() != intOf(query.get("cashId"))) continue;
            if (query.containsKey("employeeId") && closing.get("employeeId").getAsInt() != intOf(query.get("employeeId"))) continue;
            if (query.containsKey("currency") && !currencyCode(query.get("currency")).equals(str(closing, "currency"))) continue;
            String day = str(closing, "closedAt").substring(0, 10);
            if (query.containsKey("startDate") && day.compareTo(query.get("startDate")) < 0) continue;
            if (query.containsKey("endDate") && day.compareTo(query.get("endDate")) > 0) continue;
            JsonObject item = closing.deepCopy();
            item.remove("request");
            item.add("cash", byId("cashes", closing.get("cashId").getAsInt()));
            item.add("employee", employeeResponse(byId("employees", closing.get("employeeId").getAsInt())));
            answer.add(item);
        }
        return ok(answer);
    }

    /**
     * POST sale/{currency}/report-z: the sales of the day range (startDate..endDate, employeeId in the
     * query; warehouseId in the body) in the currency: gross, cancelled (returns) and net amounts and
     * taxes, and the net by document type, payment type (split by document type) and product category.
     */
    private Reply reportZ(String currencyRef, Map<String, String> query, JsonObject body) {
        String currency = currencyCode(currencyRef);
        Integer warehouseId = body != null && body.has("warehouseId") && !body.get("warehouseId").isJsonNull() ? body.get("warehouseId").getAsInt() : null;
        float gross = 0f, returns = 0f, grossTaxes = 0f, returnTaxes = 0f;
        Map<Integer, JsonObject> types = new LinkedHashMap<>();
        Map<Integer, JsonObject> payments = new LinkedHashMap<>();
        Map<Integer, JsonObject> categories = new LinkedHashMap<>();
        for (JsonObject sale : sales) {
            if (!currency.equals(str(sale, "currency"))) continue;
            String day = str(sale, "createdAt").substring(0, 10);
            if (query.containsKey("startDate") && day.compareTo(query.get("startDate")) < 0) continue;
            if (query.containsKey("endDate") && day.compareTo(query.get("endDate")) > 0) continue;
            if (query.containsKey("employeeId") && sale.get("comEmployeeId").getAsInt() != intOf(query.get("employeeId"))) continue;
            JsonObject terminal = byId("terminals", intOf(str(sale, "terminalId")));
            if (warehouseId != null && terminal != null && terminal.get("warWarehousesId").getAsInt() != warehouseId) continue;
            float amount = sale.get("amount").getAsFloat();
            float taxes = sale.has("taxes") ? sale.get("taxes").getAsFloat() : 0f;
            gross += amount;
            grossTaxes += taxes;
            if (canceled(sale)) {
                returns += amount;
                returnTaxes += taxes;
                continue;
            }
            JsonObject typeDocument = byId("typeDocuments", sale.get("salTypeDocumentId").getAsInt());
            JsonObject type = types.computeIfAbsent(typeDocument.get("id").getAsInt(), id -> reportRow(typeDocument));
            type.addProperty("code", str(typeDocument, "code"));
            add(type, "amount", amount - taxes);
            add(type, "taxes", taxes);
            add(type, "totalAmount", amount);
            for (JsonObject movement : moneyMovements()) {
                if (!movement.has("saleId") || !movement.get("saleId").equals(sale.get("id"))) continue;
                JsonObject typePayment = movement.getAsJsonObject("typePayment");
                JsonObject payment = payments.computeIfAbsent(typePayment.get("id").getAsInt(), id -> reportRow(typePayment));
                payment.addProperty("typePaymentId", str(typePayment, "id"));
                if (!payment.has("details")) payment.add("details", new JsonArray());
                add(payment, "amount", movement.get("amount").getAsFloat());
                JsonObject detail = null;
                for (JsonElement d : payment.getAsJsonArray("details")) if (d.getAsJsonObject().get("id").equals(typeDocument.get("id"))) detail = d.getAsJsonObject();
                if (detail == null) payment.getAsJsonArray("details").add(detail = reportRow(typeDocument));
                add(detail, "totalAmount", movement.get("amount").getAsFloat());
            }
            for (JsonElement d : sale.getAsJsonArray("details")) {
                JsonObject line = d.getAsJsonObject();
                JsonObject product = byId("products", line.get("warProductsId").getAsInt());
                JsonObject category = byId("categories", product.get("categoryId").getAsInt());
                add(categories.computeIfAbsent(category.get("id").getAsInt(), id -> reportRow(category)), "totalAmount", line.get("subTotal").getAsFloat());
            }
        }
        float net = gross - returns;
        for (Map<Integer, JsonObject> rows : List.of(types, categories)) {
            float sum = 0f;
            for (JsonObject row : rows.values()) sum += row.get("totalAmount").getAsFloat();
            for (JsonObject row : rows.values()) row.addProperty("percentage", sum == 0f ? 0f : row.get("totalAmount").getAsFloat() * 100f / sum);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("currency", currency);
        answer.addProperty("symbol", currencySymbol(currency));
        answer.addProperty("totalAmount", net);
        answer.add("amounts", reportAmount("Ventas", gross, returns));
        answer.add("taxes", reportAmount("Impuestos", grossTaxes, returnTaxes));
        answer.add("type", gson.toJsonTree(types.values()));
        answer.add("typePayment", gson.toJsonTree(payments.values()));
        answer.add("category", gson.toJsonTree(categories.values()));
        return ok(answer);
    }

    private static JsonObject reportRow(JsonObject source) {
        JsonObject row = new JsonObject();
        row.add("id", source.get("id"));
        row.add("name", source.get("name"));
        row.addProperty("totalAmount", 0f);
        return row;
    }

    private static JsonObject reportAmount(String name, float amount, float returns) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("amount", amount);
        row.addProperty("returns", returns);
        row.addProperty("net", amount - returns);
        return row;
    }

    private static void add(JsonObject row, String key, float amount) {
        row.addProperty(key, (row.has(key) ? row.get(key).getAsFloat() : 0f) + amount);
    }

    // ===== helpers =====

    private JsonObject byId(String table, int id) {
        for (JsonElement row : db.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get("id").getAsInt() == id) return row.getAsJsonObject();
        }
        return null;
    }

    private int nextId(String table) {
        int max = 0;
        for (JsonElement row : db.getAsJsonArray(table)) max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static int warehouseOf(JsonObject item, JsonObject employee) {
        int id = item.has("warWarehousesId") ? item.get("warWarehousesId").getAsInt() : 0;
        return id != 0 ? id : employee.get("warWarehousesId").getAsInt();
    }

    /** Quantity in the product's base unit. */
    private static float baseQuantity(JsonObject item) {
        float unitQuantity = item.has("unitQuantity") ? item.get("unitQuantity").getAsFloat() : 0f;
        return unitQuantity > 0 ? unitQuantity : item.get("quantity").getAsFloat();
    }

    private static String str(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static int intOf(String value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
