/*
 * Runs the library's link, initialization and history screens under Robolectric as a calling
 * program would. setUpCaller points the library at the test backend, clears its singletons, grants
 * Bluetooth and location permissions and supplies a GPS fix. Each test then pairs one pinpad by
 * serial and opens the link screen. The serial selects a seeded terminal, and that terminal's
 * status decides whether linking finishes at once, opens initialization or fails. Later screens
 * are built from the intents the earlier screens started, and each result is checked both on
 * screen and in the gateway records and calls the backend keeps.
 */
package com.zallezo.japistore.cardpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pos.AppSession;
import app.pos.MessageHolder;
import app.pos.PinpadManager;
import app.pos.ServiceGateway;
import app.terminal.bluetooth.BluetoothConnector;

import com.google.gson.JsonObject;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import pe.telteza.visanet.events.cancellation.CancellationActivity;
import pe.telteza.visanet.events.history.HistoryActivity;
import pe.telteza.visanet.events.history.HistoryFragment;
import pe.telteza.visanet.events.initialization.InitializationActivity;
import pe.telteza.visanet.events.linkTerminal.LinkTerminalActivity;

/**
 * The card-payment library as a calling program uses it: it hands in the gateway address and key,
 * then starts the pinpad link (job 68), the terminal initialization (69) and the card history with
 * its vouchers (72, 73). The pinpad is a paired Bluetooth device named by its serial number.
 */
public class CardTerminalTest extends BackendTestBase {

    /** Terminals the gateway holds (seed.json mpos.terminals) by pinpad serial. */
    private static final String READY = "BP5010042";
    /**
     * Each serial leads linking a different way: READY finishes with 1, NEW and AWAITING open
     * initialization, and UNKNOWN finishes with 3.
     */
    private static final String NEW = "BP5010043";
    private static final String AWAITING = "BP5010044";
    private static final String UNKNOWN = "BP5099999";

    @Before
    public void setUpCaller() {
        ServiceGateway.serverUrl = backend.url() + "/mpos.gateway.example/ecore";
        ServiceGateway.apiKey = "mpos-key-7f3a91";
        // The library's singletons live in static fields, which outlive a test.
        AppSession.getInstance().setCredentials(null);
        AppSession.getInstance().setTerminalInfo(null);
        // Nulling the static instance fields makes the next getInstance build a fresh manager and
        // connector, so no link carries over from an earlier test.
        ReflectionHelpers.setStaticField(PinpadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BluetoothConnector.class, "instance", null);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        // Turning the network provider off and GPS on leaves GPS as the enabled provider; the
        // latitude of this fix is what the ready-link test expects as gps.lat.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-12.1219);
        fix.setLongitude(-77.0297);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void unlinkPinpad() {
        PinpadManager.getInstance().disconnect();
    }

    /** Pairs one pinpad with the phone and switches Bluetooth on. */
    private static void pairPinpad(String serial) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The MAC ends with serial characters 5 and 6 and then the rest, so BP5010042 gives
        // 00:12:6F:00:00:42; the serial needs nine characters whose last four are hex digits, or
        // getRemoteDevice rejects the address.
        BluetoothDevice device = adapter.getRemoteDevice("00:12:6F:00:" + serial.substring(5, 7) + ":" + serial.substring(7));
        shadowOf(device).setName(serial);
        // The bonded set is replaced rather than added to, so each call leaves only this pinpad
        // paired.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    /** Starts the link screen as the caller does and waits until it finishes or opens the next screen. */
    private LinkTerminalActivity link(String serial) {
        pairPinpad(serial);
        LinkTerminalActivity activity = Robolectric.buildActivity(LinkTerminalActivity.class, new Intent()).setup().get();
        // peekNextStartedActivityForResult does not consume the intent, so callers can still take
        // it afterwards with getNextStartedActivityForResult.
        waitFor(() -> activity.isFinishing() || shadowOf(activity).peekNextStartedActivityForResult() != null);
        return activity;
    }

    private JsonObject lastCall(String method) {
        List<JsonObject> calls = backend.getMposCalls();
        // Scans from the end so that the latest call of that method wins; it returns the whole
        // recorded call, and callers read its data object themselves.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).get("app").getAsString().equals(method)) return calls.get(i);
        }
        throw new AssertionError("no " + method + " call");
    }

    @Test
    public void linkingAnInitializedPinpadReturnsReady() {
        LinkTerminalActivity activity = link(READY);

        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("100200300", AppSession.getInstance().getTerminalInfo().getSessionId());
        assertEquals("DON LUCHO SAC", AppSession.getInstance().getTerminalInfo().getDeviceId());
        // The check sends the paired device's name as the serial, along with the GPS fix set in
        // setUpCaller.
        JsonObject data = lastCall("mPOS.checkTerminal").getAsJsonObject("data");
        assertEquals(READY, data.get("serialNumber").getAsString());
        assertEquals("-12.1219", data.get("gps.lat").getAsString());
    }

    @Test
    public void linkingByTerminalStatus() {
        LinkTerminalActivity fresh = link(NEW);
        Intent init = shadowOf(fresh).getNextStartedActivityForResult().intent;
        assertEquals(InitializationActivity.class.getName(), init.getComponent().getClassName());
        assertFalse(init.getBooleanExtra("param_is_awaiting_confirmation", false));
        // The link is dropped before the next pair-and-link so that the next serial gets its own
        // connection.
        PinpadManager.getInstance().disconnect();

        LinkTerminalActivity awaiting = link(AWAITING);
        assertTrue(shadowOf(awaiting).getNextStartedActivityForResult().intent.getBooleanExtra("param_is_awaiting_confirmation", false));
        PinpadManager.getInstance().disconnect();

        LinkTerminalActivity unknown = link(UNKNOWN);
        // Result 3 carries a MessageHolder under param_error instead of a ready terminal.
        assertEquals(3, shadowOf(unknown).getResultCode());
        MessageHolder error = (MessageHolder) shadowOf(unknown).getResultIntent().getSerializableExtra("param_error");
        assertEquals("Pinpad no reconocido.\nComunicarse con ExamplePay.", error.getMessage());
    }

    /** Types into a view of the current screen. */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Presses the screen's button after a pause (the library drops taps within 600 ms of the last). */
    private static void tap(Activity activity, int id) {
        // One second of main-looper time gets past the 600 ms tap window before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void initializingANewTerminal() {
        LinkTerminalActivity link = link(NEW);
        Intent start = shadowOf(link).getNextStartedActivityForResult().intent;
        InitializationActivity init = Robolectric.buildActivity(InitializationActivity.class, start).setup().get();
        idle();

        // Pairing: pinpad serial, merchant code and the operator's document
        type(init, R.id.edit_number, NEW);
        type(init, R.id.edit_merchant, "100200300");
        // A five-digit document fails on the spot: the dialog is read right after the tap, with no
        // wait for the gateway.
        type(init, R.id.edit_document, "45879");
        tap(init, R.id.button_submit);
        assertEquals("Número de documento incorrecto", dialogMessage());
        type(init, R.id.edit_document, "45879633"); // not an operator of the merchant
        tap(init, R.id.button_submit);
        // Eight digits pass the local check, so this answer comes from the gateway and has to be
        // waited for.
        waitFor(() -> init.getString(R.string.message_registered).equals(dialogMessage()));
        type(init, R.id.edit_document, "45879632");
        tap(init, R.id.button_submit);
        // The security-id field being present means the registration form has replaced the pairing
        // form.
        waitFor(() -> init.findViewById(R.id.edit_security_id) != null);
        assertEquals("AWAITING_CONFIRMATION", backend.getMposTerminal(NEW).get("status").getAsString());

        // Registration: the merchant's security id and the terminal password, which needs a letter and an exact
        // confirmation
        type(init, R.id.edit_security_id, "4821");
        // This password has only digits and an underscore, so the letter rule rejects it, as the
        // message asserted below shows.
        type(init, R.id.edit_password, "123_456");
        type(init, R.id.edit_confirm_password, "123_456");
        ((CheckBox) init.findViewById(R.id.checkbox_terms)).setChecked(true);
        tap(init, R.id.button_submit);
        assertEquals("La contraseña debe contener letras y números", dialogMessage());
        type(init, R.id.edit_password, "Clave12");
        // The two passwords differ only in case, and that is enough for the mismatch message, so
        // the comparison is case-sensitive.
        type(init, R.id.edit_confirm_password, "clave12");
        tap(init, R.id.button_submit);
        assertEquals("Las contraseñas no coinciden", dialogMessage());
        type(init, R.id.edit_password, "clave12");
        tap(init, R.id.button_submit);
        waitFor(() -> init.findViewById(R.id.text_title) != null && AppSession.getInstance().getTerminalInfo() != null);
        assertEquals("INICIALIZADO", ((TextView) init.findViewById(R.id.text_title)).getText().toString());
        // The session's terminal info records the same INITIALIZED value that the gateway holds
        // below.
        assertEquals("INITIALIZED", AppSession.getInstance().getTerminalInfo().getReceipt());
        JsonObject terminal = backend.getMposTerminal(NEW);
        assertEquals("INITIALIZED", terminal.get("status").getAsString());
        assertEquals("45879632", terminal.get("operatorId").getAsString());
        // The gateway keeps the passkey exactly as typed, lower case included.
        assertEquals("clave12", terminal.get("passkey").getAsString());

        // "Ingresar" ends the initialization, and the link screen hands the ready result to the caller
        tap(init, R.id.button_submit);
        assertEquals(1, shadowOf(init).getResultCode());
        // Robolectric does not deliver a result from one separately built activity to another, so
        // the initialization's result is handed to the link screen by hand.
        shadowOf(link).receiveResult(start, shadowOf(init).getResultCode(), shadowOf(init).getResultIntent());
        assertTrue(link.isFinishing());
        assertEquals(1, shadowOf(link).getResultCode());
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null while no alert is showing or after one is dismissed, so waitFor keeps polling
        // until the expected message appears.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Links the initialized pinpad, opens the card history as the caller does and waits for its rows. */
    private HistoryActivity openHistory() {
        link(READY);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, new Intent()).setup().get();
        // The first row appearing means the history has loaded from the gateway.
        waitFor(() -> rows(history).getChildCount() > 0);
        return history;
    }

    private static RecyclerView rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_history);
        // With no window the list never lays itself out, so it is measured with an unspecified
        // spec and laid out in a 1080 by 1920 box to create its row views; getChildCount counts
        // only those views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Long-presses a history row and returns its action dialog. */
    private static Dialog pressRow(HistoryActivity history, int row) {
        // getChildAt takes the index of a laid-out child, which matches the row position here
        // because every row fits in the box.
        rows(history).getChildAt(row).performLongClick();
        idle();
        // The latest dialog is taken to be the action dialog the long press opened.
        return ShadowDialog.getLatestDialog();
    }

    /** Long-presses a row, asks for its voucher and waits for the receipt. */
    private static void openVoucher(HistoryActivity history, int row) {
        // btn_refund is the action dialog's voucher button; reference_text appears once the
        // receipt is showing.
        pressRow(history, row).findViewById(R.id.btn_refund).performClick();
        waitFor(() -> history.findViewById(R.id.reference_text) != null);
    }

    @Test
    public void cardHistoryOffersCancelAndVoucher() {
        HistoryActivity history = openHistory();

        // The open batch 12 of the pinpad's terminal: sale 231 and the cancelled 232 (batch 11 is closed)
        assertEquals("Lote 012", text(history.getWindow().getDecorView(), R.id.text_empty));
        RecyclerView list = rows(history);
        assertEquals(2, list.getChildCount());
        assertEquals("0231", text(list.getChildAt(0), R.id.tv_number));
        assertEquals("S/ 30.00", text(list.getChildAt(0), R.id.tv_amount));
        assertEquals("AUTORIZADO", text(list.getChildAt(0), R.id.tv_status));
        assertEquals("ANULADO", text(list.getChildAt(1), R.id.tv_status));

        // Only an authorized sale can be cancelled: its ticket goes to the cancellation screen
        assertEquals(View.GONE, pressRow(history, 1).findViewById(R.id.btn_cancel).getVisibility());
        pressRow(history, 0).findViewById(R.id.btn_cancel).performClick();
        Intent cancel = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals(CancellationActivity.class.getName(), cancel.getComponent().getClassName());
        // The row shows 0231, but the ticket passed to the cancellation screen is padded to six
        // digits as 000231.
        assertEquals("000231", cancel.getStringExtra("param_ticket_number"));

        // The voucher of the sale, from the gateway
        openVoucher(history, 0);
        assertEquals("REF: 000231", text(history.getWindow().getDecorView(), R.id.reference_text));
        assertEquals("AP: 004512", text(history.getWindow().getDecorView(), R.id.auth_text));
        assertEquals("S/ 30.00", text(history.getWindow().getDecorView(), R.id.amount_text));
        assertEquals("Enviar Correo", text(history.getWindow().getDecorView(), R.id.action_button));
        // The voucher is requested by the sale's transaction UUID, the same one whose record is
        // checked after emailing.
        assertEquals("6b1f0c2e-5a43-4d8e-9f61-0a7c3e2b9d10",
                lastCall("mPOS.getVoucher").getAsJsonObject("data").get("transactionUUID").getAsString());
    }

    @Test
    public void emailingAVoucherFromTheHistory() {
        HistoryActivity history = openHistory();
        openVoucher(history, 0);

        // action_button reads Enviar Correo on the receipt and opens the email form; btn_action
        // then sends the voucher.
        tap(history, R.id.action_button);
        type(history, R.id.et_email, "cliente@correo.example");
        tap(history, R.id.btn_action);
        waitFor(() -> "Voucher enviado correctamente".equals(dialogMessage()));
        // The address is stored on the gateway record of the seeded sale.
        assertEquals("cliente@correo.example",
                backend.getMposTransaction("6b1f0c2e-5a43-4d8e-9f61-0a7c3e2b9d10").get("voucherEmail").getAsString());
        // Back to the history list
        assertTrue(history.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HistoryFragment);
    }
}
