/*
 * Shared screen steps for the transfer tests. Each action clicks a view or a drawer entry and then
 * drains the main looper, so posted work runs before the next check. layout gives a RecyclerView a
 * fixed 1080 by 1920 pass so its rows exist as children.
 */
package com.zallezo.japistore.transfers;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.data.entity.MenuEntity;

import org.robolectric.shadows.ShadowLooper;

/** What the transfer tests do on screen: open a drawer entry, lay a list out. */
final class TransferTests {

    private TransferTests() {
    }

    /** Clicks the drawer entry with the given numFragment, as the user opens a module. */
    static void openModule(DashboardActivity dashboard, int numFragment) {
        ExpandableListView drawer = dashboard.findViewById(R.id.expandableList);
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();
        // A childless group is the entry itself; a group with children is searched child by child,
        // and within one group the last match wins.
        for (int g = 0; g < menu.getGroupCount(); g++) {
            long packed = -1;
            if (menu.getChildrenCount(g) == 0) {
                if (((MenuEntity) menu.getGroup(g)).getIndex() == numFragment) packed = ExpandableListView.getPackedPositionForGroup(g);
            } else {
                for (int c = 0; c < menu.getChildrenCount(g); c++) {
                    if (((MenuEntity) menu.getChild(g, c)).getIndex() == numFragment) {
                        // The group is expanded and the looper drained before the position is
                        // packed, because getFlatListPosition counts only visible children.
                        drawer.expandGroup(g);
                        ShadowLooper.idleMainLooper();
                        packed = ExpandableListView.getPackedPositionForChild(g, c);
                    }
                }
            }
            if (packed != -1) {
                int flat = drawer.getFlatListPosition(packed);
                // The flat position and its id let performItemClick run the drawer's click
                // listener without a row view.
                drawer.performItemClick(null, flat, drawer.getItemIdAtPosition(flat));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no drawer entry M" + numFragment);
    }

    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the product's row of the dashboard list, as the user picks it. */
    static void pick(DashboardActivity dashboard, String name) {
        // The list is re-queried (asynchronously) after every pick: wait for the row to be shown.
        for (int attempt = 0; attempt < 100; attempt++) {
            RecyclerView list = layout(dashboard.findViewById(R.id.rviProducts));
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.tviModel)).getText().toString().endsWith(name)) {
                    tap(row.findViewById(R.id.mViewProduct));
                    return;
                }
            }
            // Not found yet: pending main-thread work runs and the loop waits 50 ms, so 100
            // attempts allow about five seconds before the method fails.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping.
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("no row shows " + name);
    }

    static RecyclerView layout(RecyclerView list) {
        // The list has no child views to query until it is measured and laid out, and Robolectric
        // runs no such pass on its own.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
