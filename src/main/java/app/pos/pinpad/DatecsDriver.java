package app.pos.pinpad;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.pos.AppConstants;
import app.pos.CardValidationResult;
import app.pos.DeviceCallback;
import app.pos.DeviceInfo;
import app.pos.MessageCallback;
import app.pos.MessageHolder;
import app.pos.PinpadDriver;
import app.pos.PrintCallback;
import app.pos.ProgressCallback;
import app.pos.Utils;
import app.terminal.bluetooth.BluetoothConnector;
import app.terminal.bluetooth.CancelledException;
import app.terminal.bluetooth.CardReader;

import cardreader.sdk.ReaderDevice;
import pinpad.sdk.core.PinpadDevice;

import java.io.IOException;

/**
 * Driver for the Datecs BP50 pinpad, linked over Bluetooth SPP through app.terminal.bluetooth. The
 * display and keypad go through the card reader of BluetoothConnector, the card data (EMV tags,
 * PIN block) through a PinpadDevice on the same socket. Device work runs on a background thread;
 * every callback arrives on the main thread. Failures report the texts of AppConstants.errorMessages.
 */
public class DatecsDriver implements PinpadDriver {

    /** Paired pinpads are recognised by the model at the start of their Bluetooth name. */
    private static final String DEVICE_NAME_PREFIX = "BP50";

    // Capture modes sent to the gateway as "modoCaptura"
    private static final String CAPTURE_MAGSTRIPE = "BANDA";
    private static final String CAPTURE_CHIP = "CHIP";

    // EMV tags read from the card through the pinpad
    private static final int TAG_TRACK2 = 0x57;
    private static final int TAG_PIN_DATA = 0x99;
    private static final int TAG_PIN_KSN = 0xC0; // key serial number of the DUKPT PIN key (reader-specific tag)
    private static final int TAG_APPLICATION_LABEL = 0x50;
    private static final int TAG_AID = 0x4F;
    private static final int TAG_CRYPTOGRAM_INFO = 0x9F27;
    /** Tags of the chip data the gateway gets as "datosEMVFULL", TLV-encoded in this order. */
    private static final int[] EMV_REQUEST_TAGS = {0x82, 0x95, 0x9A, 0x9C, 0x5F2A, 0x9F02, 0x9F03, 0x9F10,
            0x9F1A, 0x9F26, 0x9F27, 0x9F33, 0x9F34, 0x9F36, 0x9F37};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothConnector connector;
    private PinpadDevice pinpad;

    @Override
    public void connect(final DeviceCallback deviceCallback, final FragmentActivity activity) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            deviceCallback.onProgress(503);
            return;
        }
        if (!adapter.isEnabled()) {
            deviceCallback.onProgress(508);
            return;
        }
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (connector == null || connector.getReader() == null) {
                        BluetoothDevice device = findPinpad(adapter);
                        if (device == null) {
                            postProgress(deviceCallback, 502);
                            return;
                        }
                        connector = BluetoothConnector.getInstance(context);
                        connector.connect(device.getAddress());
                        BluetoothSocket socket = connector.getSocket();
                        pinpad = new PinpadDevice(socket.getInputStream(), socket.getOutputStream());
                    }
                    final DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setSerialNumber(connector.getRemoteName());
                    deviceInfo.setCpuId(connector.getRemoteAddress());
                    deviceInfo.setSmartDeviceId(Utils.getDeviceId2(context));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deviceCallback.onDeviceInfo(deviceInfo);
                        }
                    });
                } catch (IOException e) {
                    Log.d("VisaNet", "connect: " + e);
                    postProgress(deviceCallback, 502);
                }
            }
        }).start();
    }

    /**
     * The pinpad part of a payment. A card not read yet (no track2) is read first: swiped or
     * inserted, its track 2 and capture mode go into cardValidationResult. A card that requires a
     * PIN then gets it typed on the pinpad, under the label and amount shown. onCancel closes the
     * pinpad step and the caller goes on; onMessage reports a cancelled or failed step.
     */
    @Override
    public void startTransaction(final ProgressCallback progressCallback, FragmentActivity activity, final String label, final CardValidationResult cardValidationResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReaderDevice reader = reader();
                if (reader == null) {
                    postMessage(progressCallback, 502);
                    return;
                }
                try {
                    if (cardValidationResult.getTrack2() == null) {
                        postStep(progressCallback, 1);
                        // readCard adds 1 for a swipe and 2 for a chip insertion
                        int read = CardReader.readCard(reader);
                        cardValidationResult.setCaptureMode((read & 2) != 0 ? CAPTURE_CHIP : CAPTURE_MAGSTRIPE);
                        cardValidationResult.setTrack2(Utils.readCardHex(pinpad, TAG_TRACK2));
                        CardReader.showPleaseWait(reader);
                    }
                    if (cardValidationResult.isRequiresPin()) {
                        postStep(progressCallback, 2);
                        String amount = label + " " + AppConstants.amountFormat.format(cardValidationResult.getAmount());
                        if (!CardReader.displayAndWait(reader, amount + "\nIngrese su clave")) {
                            throw new CancelledException("PIN cancelado");
                        }
                        CardReader.showPleaseWait(reader);
                        // The gateway reads the PIN block as "bloquePIN" (expiry) and its key
                        // serial number as "datosDUKPT" (serviceCode).
                        cardValidationResult.setExpiry(Utils.readCardHex(pinpad, TAG_PIN_DATA));
                        cardValidationResult.setServiceCode(Utils.readCardHex(pinpad, TAG_PIN_KSN));
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressCallback.onCancel();
                        }
                    });
                } catch (CancelledException e) {
                    try {
                        CardReader.cancelTransaction(reader);
                    } catch (IOException ignored) {
                        // the cancel is reported all the same
                    }
                    postMessage(progressCallback, 507);
                } catch (IOException e) {
                    Log.d("VisaNet", "startTransaction: " + e);
                    postMessage(progressCallback, 502);
                }
            }
        }).start();
    }

    /**
     * Reads the chip data of the inserted card into cardValidationResult, under the fields the
     * gateway sends as chip.app, chip.aid, chip.ct and datosEMVFULL.
     */
    @Override
    public void startConfirmation(final MessageCallback messageCallback, FragmentActivity activity, final CardValidationResult cardValidationResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReaderDevice reader = reader();
                if (reader == null) {
                    postError(messageCallback, 502);
                    return;
                }
                try {
                    CardReader.showDoNotRemoveCard(reader);
                    cardValidationResult.setEmvData(new String(Utils.toBytes(Utils.readCardHex(pinpad, TAG_APPLICATION_LABEL))));
                    cardValidationResult.setApplicationLabel(Utils.readCardHex(pinpad, TAG_AID));
                    cardValidationResult.setAid(Utils.readCardHex(pinpad, TAG_CRYPTOGRAM_INFO));
                    StringBuilder tlv = new StringBuilder();
                    for (int tag : EMV_REQUEST_TAGS) {
                        String value = Utils.readCardHex(pinpad, tag);
                        tlv.append(Integer.toHexString(tag).toUpperCase())
                                .append(String.format("%02X", value.length() / 2))
                                .append(value);
                    }
                    cardValidationResult.setTerminalCapabilities(tlv.toString());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            messageCallback.onComplete();
                        }
                    });
                } catch (IOException e) {
                    Log.d("VisaNet", "startConfirmation: " + e);
                    postError(messageCallback, 502);
                }
            }
        }).start();
    }

    /** The BP50 has no printer. */
    @Override
    public void startPrinting(final PrintCallback printCallback, FragmentActivity activity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                printCallback.onFailure("El pinpad no tiene impresora");
            }
        });
    }

    /**
     * Logs msg and shows it on the pinpad display, then asks for the card to be taken out.
     */
    @Override
    public void log(String tag, final String msg) {
        Log.d(tag, msg);
        final ReaderDevice reader = reader();
        if (reader == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CardReader.showMessageAndReset(reader, msg);
                    CardReader.startCardWatch(reader);
                } catch (IOException e) {
                    Log.d("VisaNet", "log: " + e);
                }
            }
        }).start();
    }

    @Override
    public void disconnect() {
        if (connector != null) {
            connector.disconnect();
        }
        pinpad = null;
    }

    private ReaderDevice reader() {
        return connector == null || pinpad == null ? null : connector.getReader();
    }

    private static BluetoothDevice findPinpad(BluetoothAdapter adapter) {
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            String name = device.getName();
            if (name != null && name.startsWith(DEVICE_NAME_PREFIX)) {
                return device;
            }
        }
        return null;
    }

    private static String errorText(int code) {
        MessageHolder holder = new MessageHolder();
        holder.loadMessage(code);
        return holder.getMessage();
    }

    private void postProgress(final DeviceCallback callback, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(code);
            }
        });
    }

    private void postStep(final ProgressCallback callback, final int step) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStep(step);
            }
        });
    }

    private void postMessage(final ProgressCallback callback, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(errorText(code));
            }
        });
    }

    private void postError(final MessageCallback callback, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(errorText(code));
            }
        });
    }
}
