/*
 * Runs on its own thread, started by CardReader.startCardWatch. After one second it checks for a
 * card left in the slot; if one is there, it shows "Retire su tarjeta" and polls until the card is
 * gone.
 */
package app.terminal.bluetooth;

import cardreader.sdk.ReaderDevice;

import java.io.IOException;

final class CardWaitTask implements Runnable {
    final ReaderDevice reader;

    CardWaitTask(ReaderDevice reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        try {
            // An interrupt only cuts the delay short; the check still runs.
            Thread.sleep(1000);
        } catch (InterruptedException ignored) {
            ignored.printStackTrace();
        }

        try {
            // Asks for a left-over card to be removed and waits until it is gone
            if (CardReader.isCardInserted(reader)) {
                CardReader.reset(reader);
                CardReader.displayMessage("CardPoint", "Retire su tarjeta", reader);

                // Polls repeatedly with no pause. An IOException from any poll ends the task.
                while (CardReader.isCardInserted(reader)) {
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
