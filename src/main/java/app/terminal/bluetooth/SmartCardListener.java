/*
 * Records a chip insertion by adding 2 to the counter shared with CardReader.readCard and waking
 * its waiter. Removal events are only logged.
 */
package app.terminal.bluetooth;

import cardreader.sdk.ChipCardListener;

final class SmartCardListener implements ChipCardListener {
    final int[] counter;

    SmartCardListener(int[] counter) {
        this.counter = counter;
    }

    @Override
    public void onCardInserted() {
        System.out.println("Smart card is inserted");

        // Signal the main polling thread
        synchronized (counter) {
            // If a swipe was also counted, readCard returns 3.
            counter[0] += 2;
            counter.notify();
        }
    }

    @Override
    public void onCardRemoved() {
        System.out.println("Smart card is removed");

        // Do Nothing
    }
}
