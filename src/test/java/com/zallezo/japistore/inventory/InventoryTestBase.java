package com.zallezo.japistore.inventory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.inevntories.InventoryProcessActivity;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.data.entity.MenuEntity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Opens the inventory screens from the dashboard's drawer, as the user does. */
abstract class InventoryTestBase extends BackendTestBase {

    /** Clicks the drawer entry whose numFragment is the given one and returns the screen it shows. */
    protected static Fragment openModule(DashboardActivity dashboard, int numFragment) {
        ExpandableListView drawer = dashboard.findViewById(R.id.expandableList);
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            drawer.expandGroup(g);
            idle();
            for (int c = 0; c < menu.getChildrenCount(g); c++) {
                if (((MenuEntity) menu.getChild(g, c)).getIndex() != numFragment) continue;
                int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                drawer.performItemClick(null, flat, drawer.getItemIdAtPosition(flat));
                idle();
                return dashboard.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
            }
        }
        throw new AssertionError("no drawer entry M" + numFragment);
    }

    /** Lays the list out and waits until it shows at least the given number of rows. */
    protected static RecyclerView waitForRows(RecyclerView list, int rows) {
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() >= rows;
        });
        return list;
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** Device id of the hardware barcode wedge. */
    private static final int SCANNER = 7;

    /** The wedge types a numeric code and ENTER into the screen. */
    protected static void scan(Activity screen, String code) {
        for (char c : (code).toCharArray()) press(screen, KeyEvent.KEYCODE_0 + (c - '0'));
        press(screen, KeyEvent.KEYCODE_ENTER);
        idle();
    }

    protected static void press(Activity screen, int keyCode) {
        screen.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, 0, SCANNER, 0));
        screen.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, 0, SCANNER, 0));
    }

    /** Opens the count of the first master inventory of M27 (nothing to recount). */
    protected static InventoryProcessActivity openCount(DashboardActivity dashboard) {
        Fragment screen = openModule(dashboard, 27);
        waitForRows(screen.getView().findViewById(R.id.inventory_recycler_view), 1).getChildAt(0).performClick();
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        InventoryProcessActivity count = Robolectric.buildActivity(InventoryProcessActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        idle();
        return count;
    }

    /** Scans a code with the wedge and types its count in the dialog that opens. */
    protected static void countScanned(InventoryProcessActivity count, String code, String quantity) {
        scan(count, code);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.editQuantity) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editQuantity)).setText(quantity);
        dialog.findViewById(R.id.butAccept).performClick();
        idle();
        waitForRows(count.findViewById(R.id.recyclerView2), 1);
    }

    /** Sends the count and confirms. */
    protected static void send(InventoryProcessActivity count) {
        count.findViewById(R.id.send_inventory_view).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(count::isFinishing);
    }
}
