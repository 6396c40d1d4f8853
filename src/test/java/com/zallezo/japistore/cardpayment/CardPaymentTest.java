package com.zallezo.japistore.cardpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.pos.AppSession;
import app.pos.CardTransaction;
import app.pos.PinpadManager;
import app.pos.ServiceGateway;
import app.terminal.bluetooth.BluetoothConnector;
import app.terminal.bluetooth.CancelledException;
import app.terminal.bluetooth.CardReader;
import app.receipt.ReceiptFragment;

import pe.telteza.visanet.events.authorization.AuthorizationActivity;
import pe.telteza.visanet.events.authorization.PaymentFragment;
import pe.telteza.visanet.events.cancellation.CancellationActivity;
import pe.telteza.visanet.events.linkTerminal.LinkTerminalActivity;
import pe.telteza.visanet.view.BaseActivity;

/**
 * Jobs 70, 71, 74, 75: the card-payment library (app.pos, pe.telteza.visanet) as a calling program uses it, against the
 * gateway stand-in and a BP50 pinpad played at the far end of its Bluetooth socket.
 */
public class CardPaymentTest extends BackendTestBase {

    static final String PINPAD_MAC = "00:15:83:10:00:42";
    /** Card 4557 8805 1234 5678 (BBVA credit, chip): track 2 and chip data as the pinpad answers EMV tag requests. */
    static final Map<String, String> CHIP_CARD = Map.ofEntries(Map.entry("57", "4557880512345678D28122010000000000000F"),
            Map.entry("50", "5649534120435245444954"), Map.entry("4F", "A0000000031010"), Map.entry("9F27", "80"),
            Map.entry("82", "3C00"), Map.entry("95", "0000008000"), Map.entry("9A", "261217"), Map.entry("9C", "00"),
            Map.entry("5F2A", "0604"), Map.entry("9F02", "000000015050"), Map.entry("9F03", "000000000000"),
            Map.entry("9F10", "06010A03A00000"), Map.entry("9F1A", "0604"), Map.entry("9F26", "1A2B3C4D5E6F7081"),
            Map.entry("9F33", "E0F8C8"), Map.entry("9F34", "1E0300"), Map.entry("9F36", "0012"), Map.entry("9F37", "9BADBCAB"));

    Pinpad pinpad = new Pinpad();

    @Before
    public void actAsCaller() {
        // What the calling program hands the library.
        ServiceGateway.serverUrl = backend.url() + "/mpos.gateway.example/ecore";
        ServiceGateway.apiKey = "mpos-key-7f3a91";
        // The library keeps its link and session in singletons, which outlive a test.
        BluetoothConnector.getInstance(app).disconnect();
        PinpadManager.getInstance().disconnect();
        AppSession.getInstance().setTerminalInfo(null);
        AppSession.getInstance().setCredentials(null);
        // Bluetooth on, the pinpad paired.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(PINPAD_MAC);
        shadowOf(device).setName("BP5010042");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        pinpad.start();
        // Buttons ignore taps within 600 ms of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void unplug() {
        PinpadManager.getInstance().disconnect();
        BluetoothConnector.getInstance(app).disconnect();
        pinpad.stopped = true;
    }

    /**
     * Job 70: a chip credit card pays 150.50 in 3 installments. The card is read and validated over the payment screen,
     * its chip data confirmed on the pinpad, the gateway authorizes it; then result, email, signature and document
     * number, and the voucher goes to the gateway before the caller gets the transaction back.
     */
    @Test
    public void payByChipCardInInstallments() {
        linkPinpad();
        pinpad.customer.add("INSERT");
        AuthorizationActivity pay = Robolectric.buildActivity(AuthorizationActivity.class, payIntent()).setup().get();
        waitFor(() -> screen(pay) instanceof PaymentFragment && "DON LUCHO SAC".equals(text(pay, R.id.card_holder_text)));
        assertEquals("150.50", text(pay, R.id.amount_text));

        click(pay, R.id.installments_text);
        NumberPicker picker = screen(pay).getView().findViewById(R.id.installments_picker);
        picker.setValue(3);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, 3);
        click(pay, R.id.accept_button);
        assertEquals("3 Cuotas", text(pay, R.id.installments_text));

        click(pay, R.id.next_button);
        waitFor(() -> text(pay, R.id.authorization_code_text) != null);
        assertEquals("Número de referencia: 000233", text(pay, R.id.result_message_text));
        assertEquals("Código de autorización: 004514", text(pay, R.id.authorization_code_text));

        click(pay, R.id.accept_button);
        assertEquals("ana.rojas@example.com", text(pay, R.id.et_email));
        click(pay, R.id.btn_action);
        assertEquals("S/150.50", text(pay, R.id.signature_header_text));
        sign(screen(pay).getView().findViewById(R.id.signature_pad));
        click(pay, R.id.accept_button);
        ((EditText) screen(pay).getView().findViewById(R.id.et_document)).setText("45879632");
        click(pay, R.id.btn_action);
        assertEquals("CUOTAS: 03", text(pay, R.id.installments_text));
        assertEquals("VISA CREDIT", text(pay, R.id.app_label_text));
        waitFor(pay::isFinishing);

        assertEquals(1, shadowOf(pay).getResultCode());
        CardTransaction sale = (CardTransaction) shadowOf(pay).getResultIntent().getSerializableExtra("param_response");
        assertTrue(sale.isPinRequired());
        JsonObject kept = backend.getMposTransaction(sale.getEntryMode());
        assertEquals("000233", kept.get("ticket").getAsString());
        assertEquals("AUTHORIZED", kept.get("status").getAsString());
        assertEquals("150.50", kept.get("amount").getAsString());
        assertEquals("3", kept.get("numberOfPayments").getAsString());
        assertEquals("455788******5678", kept.get("track2").getAsString());
        assertEquals("ana.rojas@example.com", kept.get("voucherEmail").getAsString());
        assertEquals("45879632", kept.get("voucherDni").getAsString());
        assertTrue(kept.get("signed").getAsBoolean());
        JsonObject authorization = lastCall("mPOS.authorization");
        assertEquals("CHIP", authorization.get("modoCaptura").getAsString());
        assertEquals("B001-245", authorization.get("referenceNumber").getAsString());
        assertTrue(authorization.get("datosEMVFULL").getAsString().contains("9F26081A2B3C4D5E6F7081"));
    }

    /**
     * Job 70, PIN branch: a swiped debit card asks for its PIN on the pinpad; the gateway declines it for lack of funds,
     * the screen shows the reason and the caller gets the declined transaction, with no sale kept.
     */
    @Test
    public void declinedDebitCardShowsTheReason() {
        linkPinpad();
        pinpad.card = Map.of("57", "5213720011223344D27121010000000000000F", "99", "8A3F09C1D2E4B5A6", "C0", "FFFF9876543210E00001");
        pinpad.customer.add("SWIPE");
        pinpad.customer.add("KEY 65");
        AuthorizationActivity pay = Robolectric.buildActivity(AuthorizationActivity.class, payIntent()).setup().get();
        waitFor(() -> screen(pay) instanceof PaymentFragment && "DON LUCHO SAC".equals(text(pay, R.id.card_holder_text)));
        assertEquals(View.GONE, screen(pay).getView().findViewById(R.id.installments_text).getVisibility());

        click(pay, R.id.next_button);
        waitFor(() -> text(pay, R.id.result_title_text) != null);
        assertTrue(pinpad.screen.contains("S/ 150.50\nIngrese su clave"));
        assertEquals("Transacción Denegada", text(pay, R.id.result_title_text));
        assertEquals("Motivo de la negación:\nFONDOS INSUFICIENTES", text(pay, R.id.result_message_text));
        assertEquals("8A3F09C1D2E4B5A6", lastCall("mPOS.authorization").get("bloquePIN").getAsString());

        click(pay, R.id.accept_button);
        assertEquals(1, shadowOf(pay).getResultCode());
        CardTransaction declined = (CardTransaction) shadowOf(pay).getResultIntent().getSerializableExtra("param_response");
        assertFalse(declined.isPinRequired());
        assertNull(declined.getEntryMode());
    }

    /**
     * Job 71: the caller cancels ticket 000231 (30.00 on the BCP card): the card is swiped, the gateway reverses the sale,
     * the result and email steps lead to the cancellation voucher and the caller gets the transaction back.
     */
    @Test
    public void cancelACardSale() {
        linkPinpad();
        pinpad.card = Map.of("57", "4545451234564545D27091010000000000000F");
        pinpad.customer.add("SWIPE");
        Intent cancel = new Intent(app, CancellationActivity.class).putExtra("param_ticket_number", "000231");
        CancellationActivity activity = Robolectric.buildActivity(CancellationActivity.class, cancel).setup().get();
        waitFor(() -> text(activity, R.id.tv_result_title) != null);
        assertEquals("Anulación Exitosa", text(activity, R.id.tv_result_title));
        assertEquals("Número de referencia: 000231", text(activity, R.id.tv_result_message));
        assertEquals("REFUNDED", backend.getMposTransaction(SALE_000231).get("status").getAsString());

        click(activity, R.id.btn_action);
        ((EditText) screen(activity).getView().findViewById(R.id.et_email)).setText("ana.rojas@example.com");
        click(activity, R.id.btn_action);
        assertEquals("ANULACION - BCP", text(activity, R.id.type_text));
        waitFor(activity::isFinishing);

        assertEquals(1, shadowOf(activity).getResultCode());
        CardTransaction refund = (CardTransaction) shadowOf(activity).getResultIntent().getSerializableExtra("param_response");
        // The cancellation's voucher is its own: what it was given leaves the sale's voucher as it was.
        assertNotEquals(SALE_000231, refund.getEntryMode());
        assertEquals("000231", backend.getMposTransaction(refund.getEntryMode()).get("ticket").getAsString());
        assertEquals("ana.rojas@example.com", backend.getMposTransaction(refund.getEntryMode()).get("voucherEmail").getAsString());
        assertFalse(backend.getMposTransaction(SALE_000231).has("voucherEmail"));
    }

    /**
     * Job 74: the caller shows the voucher of a sale it holds; the gateway is down, so the screen says the voucher was not
     * sent and its button sends it again.
     */
    @Test
    public void receiptIsSentAgainAfterAFailure() {
        linkPinpad();
        CardTransaction sale = new CardTransaction();
        sale.setEntryMode(SALE_000231);
        sale.setDate("000231");
        sale.setAuthorizationCode("004512");
        sale.setAmount("S/");
        sale.setCardNumber("30.00");
        sale.setSignature("0");
        sale.setApprovalCode("45879632");
        sale.setCustomerName("ana.rojas@example.com");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.transaction = sale;
        backend.setMaintenance(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ReceiptFragment.newInstance(false)).commitNow();
        assertEquals("REF: 000231", ((TextView) host.findViewById(R.id.reference_text)).getText().toString());
        assertEquals("S/ 30.00", ((TextView) host.findViewById(R.id.amount_text)).getText().toString());
        assertEquals("DOC: 45879632", ((TextView) host.findViewById(R.id.doc_text)).getText().toString());
        // The sending dialog is an AlertDialog too: wait for the message that replaces it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("No se pudo enviar el Voucher, intente nuevamente",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(host.isFinishing());

        backend.setMaintenance(false);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        host.findViewById(R.id.action_button).performClick();
        waitFor(host::isFinishing);
        assertEquals(1, shadowOf(host).getResultCode());
        assertEquals("45879632", backend.getMposTransaction(SALE_000231).get("voucherDni").getAsString());
    }

    /** Job 75: the raw reader, linked over Bluetooth, reports a chip card put in and a cancel on its keypad. */
    @Test
    public void rawCardReaderReadsChipInsertAndCancel() throws Exception {
        BluetoothConnector connector = BluetoothConnector.getInstance(app);
        AtomicBoolean connected = new AtomicBoolean();
        connector.setConnectListener(() -> connected.set(true));
        connector.connect(PINPAD_MAC);
        assertTrue(connected.get());

        pinpad.customer.add("INSERT");
        assertEquals(2, CardReader.readCard(connector.getReader()));
        assertTrue(pinpad.screen.contains("Ingrese su tarjeta"));

        pinpad.customer.add("KEY 67");
        try {
            CardReader.readCard(connector.getReader());
            fail("the cancel key ends the read");
        } catch (CancelledException expected) {
            // the customer pressed cancel
        }
    }

    // ------------------------------------------------------------------------------------------

    /** The seeded sale of ticket 000231 (seed.json mpos.transactions). */
    static final String SALE_000231 = "6b1f0c2e-5a43-4d8e-9f61-0a7c3e2b9d10";

    /** The caller links the pinpad first: LinkTerminalActivity ends with 1 when the terminal is ready. */
    private void linkPinpad() {
        LinkTerminalActivity link = Robolectric.buildActivity(LinkTerminalActivity.class, new Intent()).setup().get();
        waitFor(link::isFinishing);
        assertEquals(1, shadowOf(link).getResultCode());
    }

    /** A payment of 150.50 by a calling program (library mode), with the customer's email and the sale's reference. */
    private Intent payIntent() {
        return new Intent(app, AuthorizationActivity.class).putExtra("param_amount", 150.5f)
                .putExtra("param_email", "ana.rojas@example.com").putExtra("param_is_from_library", true)
                .putExtra("param_merchant_reference_number", "B001-245");
    }

    /** The screen on top of the flow's container. */
    private static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Text of a view of the screen on top, or null when it has no such view. */
    private static String text(FragmentActivity activity, int id) {
        Fragment screen = screen(activity);
        View view = screen == null || screen.getView() == null ? null : screen.getView().findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static void click(FragmentActivity activity, int id) {
        screen(activity).getView().findViewById(id).performClick();
        idle();
    }

    /** A stroke across the pad. */
    private static void sign(View pad) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 40, 0));
        for (int x = 20; x <= 120; x += 20) {
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, 40 + x / 4f, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 140, MotionEvent.ACTION_UP, 140, 60, 0));
    }

    private JsonObject lastCall(String method) {
        List<JsonObject> calls = backend.getMposCalls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).get("app").getAsString().equals(method)) return calls.get(i).getAsJsonObject("data");
        }
        throw new AssertionError("no " + method + " call");
    }

    /**
     * The BP50 at the far end of the RFCOMM socket the library opens: its reader takes display, keypad and slot lines and
     * answers KEY? / CARD?; its pinpad answers EMV tag requests ("TX 3 2 tag") from the card in use. What the customer does
     * (a card "SWIPE" or "INSERT", a "KEY code") waits for the reader to poll its keypad; a card comes only after the read's
     * left-over-card check has looked at the slot, so two reader threads never wait on the socket together.
     */
    static final class Pinpad extends Thread {
        final Deque<String> customer = new ConcurrentLinkedDeque<>();
        final List<String> screen = new CopyOnWriteArrayList<>();
        volatile Map<String, String> card = CHIP_CARD;
        volatile boolean stopped;
        boolean inserted;
        boolean slotChecked;

        Pinpad() {
            setDaemon(true);
        }

        @Override
        public void run() {
            BluetoothSocket socket;
            while ((socket = BluetoothConnector.getInstance(null).getSocket()) == null) {
                if (stopped) return;
                pause();
            }
            InputStream fromApp = shadowOf(socket).getOutputStreamSink();
            OutputStream toApp = shadowOf(socket).getInputStreamFeeder();
            StringBuilder line = new StringBuilder();
            try {
                while (!stopped) {
                    // Polled, as the writing threads come and go (a blocking pipe read fails once its writer has ended).
                    if (fromApp.available() == 0) {
                        pause();
                        continue;
                    }
                    int b = fromApp.read();
                    if (b != '\n') {
                        line.append((char) b);
                        continue;
                    }
                    String reply = answer(new String(line.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    line.setLength(0);
                    if (reply != null) send(toApp, reply + "\n");
                }
            } catch (IOException e) {
                // the library closed the link
            }
        }

        private String answer(String line) {
            if (line.startsWith("TEXT ")) {
                String text = line.substring(5).replace("\\n", "\n").replace("\1", "");
                screen.add(text);
                if (text.contains("Ingrese su tarjeta")) slotChecked = false;
                if (text.contains("Retire su tarjeta")) inserted = false;
                return null;
            }
            if (line.startsWith("CARD? ")) {
                slotChecked = true;
                return inserted ? "OK" : "ERR 8";
            }
            if (line.equals("KEY?")) {
                String next = customer.peek();
                if (next != null && next.startsWith("KEY ")) return customer.poll().substring(4);
                if (next != null && slotChecked) {
                    inserted |= customer.poll().equals("INSERT");
                    return "EVT " + next + "\nERR 8";
                }
                return "ERR 8";
            }
            if (line.startsWith("TX 3 2 ")) {
                String value = card.get(line.substring(7));
                return value != null ? value : "ERR 6A88";
            }
            return null;
        }

        /** The reading side of a pipe is whichever library thread read last; a new one may not be reading yet. */
        private void send(OutputStream toApp, String text) throws IOException {
            for (int attempt = 0; ; attempt++) {
                try {
                    toApp.write(text.getBytes(StandardCharsets.UTF_8));
                    toApp.flush();
                    return;
                } catch (IOException readerGone) {
                    if (stopped || attempt > 200) throw readerGone;
                    pause();
                }
            }
        }

        private static void pause() {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
