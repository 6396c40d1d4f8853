package app.terminal.bluetooth;

import g.b.a.h_2;

final class MagstripeListener implements h_2 {
    final int[] counter;

    MagstripeListener(int[] counter) {
        this.counter = counter;
    }

    @Override
    public void a() {
        System.out.println("Magstripe card is read");

        // Signal the main polling thread
        synchronized (counter) {
            counter[0] += 1;
            counter.notify();
        }
    }
}
