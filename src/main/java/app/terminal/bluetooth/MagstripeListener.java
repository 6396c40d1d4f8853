/*
 * Records a magstripe swipe by adding 1 to the counter shared with CardReader.readCard and waking
 * the thread that waits on it.
 */
package app.terminal.bluetooth;

import cardreader.sdk.MagneticCardListener;

final class MagstripeListener implements MagneticCardListener {
    final int[] counter;

    MagstripeListener(int[] counter) {
        this.counter = counter;
    }

    @Override
    public void onCardSwiped() {
        System.out.println("Magstripe card is read");

        // Signal the main polling thread
        synchronized (counter) {
            // readCard sees bit 0 set, waits an extra 200 ms, and then returns the counter.
            counter[0] += 1;
            counter.notify();
        }
    }
}
