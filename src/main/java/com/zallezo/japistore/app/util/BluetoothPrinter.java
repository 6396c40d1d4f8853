package com.zallezo.japistore.app.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.local.AppPreferences;

import com.zj.btsdk.BluetoothService;
import com.zj.btsdk.PrintPic;

import java.io.File;
import java.util.Set;

/**
 * Keeps at most one pending image, one pending copy image and one pending text while not
 * connected. The handler sends them in that order once the connection reports connected.
 */
public class BluetoothPrinter {

  public interface BluetoothListener {
    void onDiscoveryStarted();
    void onDeviceFound(BluetoothDevice device);
    void onDiscoveryFinished();
    void onStateChanged(ConnectionState newState);
  }

  /**
   * Only these three states are tracked. The listening and none codes leave the state as it was.
   */
  public enum ConnectionState {connected, connecting, disconnected}

  /**
   * Static, so it is shared by every instance. A value of 2 keeps the ESC ! print mode byte at 0,
   * and any other value sends 1.
   */
  public static int fontMode = 2;
/**
 * Static. When true, printText adds one line feed after each text.
 */
public static boolean feedAfterPrint = false;


  private BluetoothListener listener;
  private Context context;

  private BluetoothService printerConnection = null;
  private ConnectionState state = ConnectionState.disconnected;

  /** The Bluetooth device to be used for the next Print command */
  private BluetoothDevice selectedDevice = null;
  /**
   * A prepareImage call that does not print at once replaces one of these. Only the connected
   * handler clears them.
   */
  private PrintPic pendingDocument = null;//documento pendiente que se creean en esta clase
  private PrintPic pendingCopyDocument = null;//documento pendiente que se creean en esta clase
  /** Text to be printed after the printer connection has been made */
  private String pendingText = "";


  /**
   * messageHandler is already set here because field initializers run before the constructor body.
   * Without a listener, discovery and state callbacks are dropped.
   */
  public BluetoothPrinter(Context context) {
    this.context = context;
    printerConnection = new BluetoothService(this.context, messageHandler);
  }


  public BluetoothPrinter(Context context, BluetoothListener listener) {
    this.context = context;
    this.listener = listener;
    printerConnection = new BluetoothService(this.context, messageHandler);
  }


  /** Releases the printer connection and stops listening for bluetooth events */
  public void close()
  {
    if ( printerConnection != null )
    {
      printerConnection.stop();

      try {
        printerConnection.cancelDiscovery();
      } catch (Exception e) {}

    }

    // unregisterReceiver throws if the receiver is not registered, for example when
    // registerReceivers never ran. That exception is ignored.
    try {context.unregisterReceiver(bluetoothReceiver);} catch (Exception e) {}
  }


  /**
   * Select a bluetooth device based on its MAC Address
   * @param macAddr the device's MAC
   * @throws Exception If there is no printer connection or the device cannot be selected
   */
  public void connect(String macAddr) throws Exception {
    // Only a null printerConnection raises here. Exceptions from the calls below go to the caller.
    if ( printerConnection == null ) {throw new Exception();}

    // Select Bluetooth Device and try to connect
    selectedDevice = printerConnection.getDevByMac(macAddr);
    // selectedDevice keeps its new value even if this call throws.
    printerConnection.connect(selectedDevice);
  }


  /** Enable the BluetoothReceiver and look for devices */
  public void reconnect() {
    registerReceivers();

    // and stop, then start the Bluetooth device manager
    if ( printerConnection.isDiscovering() )
      printerConnection.cancelDiscovery();

    printerConnection.startDiscovery();
  }


  /**
   * Also reports every bonded device at once, because discovery results skip bonded devices.
   */
  public void registerReceivers() {
    IntentFilter bluetoothFilter = new IntentFilter();
    // Listen for Bluetooth stuff...
    bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    bluetoothFilter.addAction(BluetoothDevice.ACTION_FOUND);
    bluetoothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
    bluetoothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    bluetoothFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    context.registerReceiver(bluetoothReceiver, bluetoothFilter);
    listPairedDevices();
  }

  /**
   * A BroadcastReceiver that handles Bluetooth intent's
   */
  private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

    /** Handles discovery, adapter state and bonding events */
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ( BluetoothDevice.ACTION_FOUND.equals(action) ) {
        BluetoothDevice found = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        // Bonded devices are already reported by listPairedDevices, so they are skipped here to
        // avoid duplicates.
        if ( found.getBondState() != BluetoothDevice.BOND_BONDED ) {
          if (listener != null) listener.onDeviceFound(found);
        }
      } else if ( BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) ) {
        if (listener != null) listener.onDiscoveryFinished();
      } else if ( BluetoothAdapter.ACTION_STATE_CHANGED.equals(action) ) {
        switch ( intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) ) {
          case BluetoothAdapter.STATE_ON:
            // Registers again, which reports the paired devices once more after the adapter is on.
            registerReceivers();
        Toast.makeText(BluetoothPrinter.this.context, "Se activo el bluetooth", Toast.LENGTH_LONG).show();
            break;
          case BluetoothAdapter.STATE_OFF:
        Toast.makeText(BluetoothPrinter.this.context, "Se desactivo el bluetooth", Toast.LENGTH_LONG).show();
            break;
        }
      }else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){//配对
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        switch (device.getBondState()) {
          case BluetoothDevice.BOND_BONDING:
            Log.d("BlueToothTestActivity", "it is pairing");
          break;
          case BluetoothDevice.BOND_BONDED:
            Log.d("BlueToothTestActivity", "finish");
            break;
          case BluetoothDevice.BOND_NONE:
            Log.d("BlueToothTestActivity", "cancel");
            break;
          default:
            break;
        }

      }else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)){
        if (listener != null) listener.onDiscoveryStarted();
      }
    }
  };

  /** Is Bluetooth switched on? (callers offer to turn it on when not) */
  public boolean isDiscovering() {
    if ( printerConnection != null )
      return printerConnection.isBTopen();
    else return false;
  }


  /** Are we connected to the bluetooth device? */
  public boolean isConnected() {
    return (state == ConnectionState.connected);
  }


  public void listPairedDevices() {
    // Expects a non-null set. An empty set reports nothing.
    Set<BluetoothDevice> pairedDevices = printerConnection.getPairedDev();

    if ( ! pairedDevices.isEmpty() ) {
      for (BluetoothDevice device : pairedDevices) {
        if (listener != null) listener.onDeviceFound(device);
      }
    }
  }


  /**
   * The no-argument Handler binds to the Looper of the thread that builds this object, so
   * construct it on a thread with a Looper. Messages are handled on that thread.
   */
  @SuppressLint("HandlerLeak")
  private final Handler messageHandler = new Handler() {
    /** Update the UI based on any Bluetooth events */
    @Override
    public void handleMessage(Message msg) {
      String statusMessage;

      switch ( msg.what ) {
        case 1: // connection state changed
          switch ( msg.arg1 ) {
            case 3: // connected
              statusMessage = "Conectado";
              // The state must be connected before printText below runs. Otherwise printText would
              // keep the text pending and try to connect again.
              state = ConnectionState.connected;
if(pendingDocument != null){
  printerConnection.write(pendingDocument.printDraw());
  pendingDocument = null;
}
// An empty string means there is no pending text.
if(pendingText.length() > 0){
  printText(pendingText);
  pendingText = "";
}
if(pendingCopyDocument != null){
  printerConnection.write(pendingCopyDocument.printDraw());
  // The copy is followed by two line feeds.
  printerConnection.write(new byte[] {(byte) '\n', (byte) '\n'});
  pendingCopyDocument = null;
}
              if (listener != null) listener.onStateChanged(state); 
             break;
            case 2: // connecting
              statusMessage = "Conectando";
              state = ConnectionState.connecting;
              if (listener != null) listener.onStateChanged(state); 
              break;
            case 1: // listening
              statusMessage = "escuchando";
              break;
            case 0: // none
              statusMessage = "none";
              break;
            default:
              statusMessage = "?? state id: " + msg.arg1;
              break;
          }
          break;
        case 5: // connection lost
          state = ConnectionState.disconnected;
          if (listener != null) listener.onStateChanged(state); 
          statusMessage = "Conexion perdida";
          break;
        case 6: // unable to connect
          state = ConnectionState.disconnected;
          if (listener != null) listener.onStateChanged(state); 
          statusMessage = "No se puede conectar";
          break;
        // Other message codes are ignored and not logged.
        default:
          return;
      }
      Log.d("Impresora", statusMessage);
      
    }
  };

/**
 * paperSize 1 uses a width of 384 and centres an item of width itemP. Any other size uses 576 with
 * no margin. The margin uses integer division: itemP 300 gives 42, itemP 301 gives 41, and itemP
 * above 384 gives a negative margin.
 */
public void prepareImage(File photo, int paperSize, boolean copy, int itemP, boolean onReady){
  PrintPic image = new PrintPic();
  float margin = 0;
  if(paperSize == 1){
    image.initCanvas(384);
    margin = (384 - itemP) / 2;
  }else{
    image.initCanvas(576);
  }
  image.initPaint();
  image.drawImage(margin, 0, photo.getPath());
  // The image stays pending unless onReady is set while connected. Only the connected handler clears it.
  boolean printedNow = onReady && isConnected();
  if (copy && !printedNow){
    pendingCopyDocument = image;
  }else if (!printedNow){
    pendingDocument = image;
  }
  if (onReady)printerConnection.write(image.printDraw());
  // The copy line feed is sent even when onReady is false.
  if(copy) printerConnection.write(new byte[] {(byte) '\n'});
}

  /**
   * pendingText is set first so the connected handler can print it. Connecting also counts as not
   * connected, so another connect starts. A connect failure or no main printer leaves the text
   * pending, and a later call overwrites it.
   */
  public void printText(String text) {
    // Check the printer connection
    pendingText = text;
    if ( ! isConnected() ) {
      // Connect to the first main printer; the text is printed once connected
      for ( Printer printer : AppPreferences.getPrinters(context) )
        if ( printer.isMainPrinter() )
        {

          try {
            connect( printer.getAddressDevices() );
          } catch (Exception e) {
            
          }
          return;
        }
      return;
    }

    // Actually Print

    byte[] cc = new byte[]{0x1B, 0x21, 0x00};  // 0- normal size text
    // 0x00 & 0xEF is still 0x00, so fontMode 2 sends ESC ! 0 and other modes send ESC ! 1.
    if(fontMode == 2)
      cc[2] &= 0xEF;
    else
      cc[2] = 1;
    printerConnection.write(cc);
    // The text is encoded as GBK.
    printerConnection.sendMessage(text, "GBK");
if(feedAfterPrint) printerConnection.write(new byte[] {(byte) '\n'});
    pendingText = "";
  }


  public void printTestPage() {
   // Nothing is queued here. The page prints only when already connected.
   if (state != ConnectionState.connected){
      Toast.makeText(context, "Impresora no conectada", Toast.LENGTH_LONG).show();
    }else{
      byte[] cc = new byte[]{0x1B, 0x21, 0x00};  // 0- normal size text
      if(fontMode == 2)
        cc[2] &= 0xEF;
      else
        cc[2] = 1;
      printerConnection.write(cc);
      printerConnection.sendMessage("DEMOPOS!!!", "GBK");
      // For a fontMode other than 2 this keeps the mode, since 1 & 0xEF is 1.
      cc[2] &= 0xEF;
      printerConnection.write(cc);
      printerConnection.sendMessage("Prueba exitosa\n\n ", "GBK");
    }
  }


}
