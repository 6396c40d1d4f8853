/*
 * Takes barcodes from two sources and hands each one to onBarcodeScanned. One source is a camera
 * CompoundBarcodeView that decodes continuously; the other is key events from a keyboard-style
 * scanner, buffered in dispatchKeyEvent until Enter. setInputLocked(true) blocks both paths.
 * onResume attaches the decode callback once and resumes the view while scannerPaused is set, and
 * onPause pauses it under the same flag. Camera permission goes through CameraPermissionHelper,
 * which calls back onCameraPermissionGranted to set that flag and let the subclass start scanning.
 */
package com.zallezo.japistore.app.ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import com.google.zxing.ResultPoint;

import java.nio.charset.Charset;
import java.util.List;

public abstract class BaseScannerActivity extends AppCompatActivity {

    /**
     * When true, camera results are dropped and key events bypass the buffer.
     */
    private boolean inputLocked;
    /**
     * Guards decodeContinuous so the callback is attached only on the first onResume that has a
     * view.
     */
    private boolean callbackRegistered = false;
    /**
     * Set by pauseScanner and cleared by resumeScanner; onResume and onPause act on the view only
     * while it is true.
     */
    private boolean scannerPaused = false;

    /**
     * 0 means no capture is in progress; otherwise it holds the time of the last buffered key.
     */
    private long lastKeyTime = 0L;
    /**
     * Characters collected since the last Enter or reset.
     */
    private String keyBuffer = "";

    @Nullable
    protected abstract CompoundBarcodeView getBarcodeView();
    protected abstract void onBarcodeScanned(String barcode);

    protected abstract boolean isKeyboardInputEnabled();
    protected abstract void startScanning(); // Método abstracto

    public void setInputLocked(boolean locked) {
        this.inputLocked = locked;
    }

    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void possibleResultPoints(List<ResultPoint> list) {
            // No hacer nada
        }

        @Override
        public void barcodeResult(BarcodeResult result) {
            // Locked results are dropped without pausing, vibrating or delivering.
            if (inputLocked) {
                // Hay un bloqueo de entradas activo.
                return;
            }

            if (getBarcodeView() != null) {
                // Pausing first stops further decodes while the subclass handles this one.
                getBarcodeView().pause();
            }

            vibrate();

            String barcode = result.getText();
            onBarcodeScanned(barcode);

            // Espera un momento antes de reanudar el escaneo
            if (getBarcodeView() != null) {
                // The view's resume() is called 500 ms after the result was handled.
                new Handler().postDelayed(() -> resumeBarcodeView(), 500);
            }
        }
    };

    private void resumeBarcodeView() {
        CompoundBarcodeView view = getBarcodeView();
        // The RESUMED check keeps the delayed resume from restarting the camera if the activity
        // was paused during the 500 ms wait.
        if (view != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            view.resume(); // Reanuda correctamente
        }
    }

    /**
     * Calls resume() on the view and sets scannerPaused, which from then on makes onResume and
     * onPause resume and pause the view.
     */
    private void pauseScanner() {
        if (getBarcodeView() != null) {
            getBarcodeView().resume();
            scannerPaused = true;
        }
    }

    /**
     * Calls pause() on the view and clears scannerPaused, so later lifecycle callbacks leave the
     * view alone.
     */
    protected void resumeScanner() {
        if(getBarcodeView() != null) {
            getBarcodeView().pause();
            scannerPaused = false;
        }
    }

    protected void vibrate() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            // Vibrates for 200 ms.
            v.vibrate(200);
        }
    }

    protected void requestCameraPermission() {
        CameraPermissionHelper.requestCameraPermission(this);
    }

    void showPermissionDeniedMessage() {
        Toast.makeText(this, "Se requiere dar permisos a la camara", Toast.LENGTH_SHORT).show();
    }

    void showPermissionRationale(permissions.dispatcher.PermissionRequest request) {
        new AlertDialog.Builder(this).setTitle("Se necesitan permisos")
                .setMessage(
                        "Se requiere tener permisos a la cámara para que puede hacer uso del escaner de codigo de barras")
                .setNegativeButton("Denegar", (d, w) -> request.cancel())
                .setPositiveButton("Permitir", (d, w) -> request.proceed())
                .show();
    }

    /**
     * Called by CameraPermissionHelper when the permission is already held; sets the scanner flag
     * before the subclass starts scanning.
     */
    protected final void onCameraPermissionGranted() {
        pauseScanner();
        startScanning();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Si el input está bloqueado, el evento sigue el flujo normal.
        if (inputLocked) {
            return super.dispatchKeyEvent(event);
        }

        // Disparar esto si la pantalla lo amerita
        if (!isKeyboardInputEnabled()) {
            return super.dispatchKeyEvent(event);
        }

        // Deja pasar los eventos que no sean del código de barras
        if (event.getDeviceId() == -1 && event.getSource() == 0) {
            return super.dispatchKeyEvent(event);
        }

        // Eventos que se disparan en el UP no hacen nada, se ignoran.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        // Esto me raliza la base del captureo de lectura de códigos
        if (this.lastKeyTime == 0L) {
            this.lastKeyTime = System.currentTimeMillis();
        }

        long lastInterval = System.currentTimeMillis() - this.lastKeyTime;

        // Delete and Back keep their normal handling and touch neither the buffer nor the timer.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }

        // Enter ends a capture: the buffer, which may be empty, goes to onBarcodeScanned and the
        // state resets. Keys A, B and 1, each within 250 ms of the previous one, followed by Enter
        // deliver "AB1".
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            onBarcodeScanned(this.keyBuffer);
            this.keyBuffer = "";
            this.lastKeyTime = 0L;
            return true;
        }

        // A gap of more than 250 ms since the previous key discards what was collected. With A, B,
        // then a 300 ms pause and 1, the buffer restarts as "1".
        if (lastInterval > 250L) {
            this.keyBuffer = "";

        }
        // Only the low byte of the key's Unicode value is kept; a 0 byte means the key produces no
        // character, and the event is consumed.
        byte[] b = new byte[] {(byte) event.getUnicodeChar()};
        String cGet = new String(b, Charset.forName("UTF-8"));
        if (b[0] == 0) {
            return true;
        }
        // Only letters, digits, underscore and hyphen are collected; any other character clears
        // both the buffer and the clock.
        if (cGet.matches("[A-Za-z0-9_-]")) {
            this.keyBuffer += cGet;
        } else {
            this.keyBuffer = "";
            this.lastKeyTime = 0L;
        }
        lastKeyTime = System.currentTimeMillis();
        // Buffered characters are not passed to super, so they don't reach the focused view.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only while scannerPaused is set, mirroring onResume.
        if (getBarcodeView() != null && scannerPaused) {
            getBarcodeView().pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getBarcodeView() != null) {
            if (!callbackRegistered) {
                callbackRegistered = true;
                getBarcodeView().decodeContinuous(barcodeCallback);
            }
            if (scannerPaused) {
                getBarcodeView().resume();
            }
        }
    }

}
