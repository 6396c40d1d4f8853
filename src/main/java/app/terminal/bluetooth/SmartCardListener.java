package app.terminal.bluetooth;

import g.b.a.m_2;

final class SmartCardListener implements m_2 {
    final int[] counter;

    SmartCardListener(int[] counter) {
        this.counter = counter;
    }

    @Override
    public void b() {
        System.out.println("Smart card is inserted");

        // Signal the main polling thread
        synchronized (counter) {
            counter[0] += 2;
            counter.notify();
        }
    }

    @Override
    public void a() {
        System.out.println("Smart card is removed");

        // Do Nothing
    }
}
