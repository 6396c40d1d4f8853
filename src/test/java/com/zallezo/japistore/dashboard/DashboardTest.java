/*
 * Robolectric tests of the dashboard that a login opens. The first test uses the base class's
 * login to reach the screen, checks the default sale product screen and the scheduled
 * pending-sales work, then walks the expandable drawer group by group and entry by entry. For each
 * click it checks the fragment in the content container against MODULES, keyed by the entry's
 * index, and calls settle so that module's backend calls finish before the next click. The second
 * test builds the activity with no session and expects it to finish and start the login screen
 * instead.
 */
package com.zallezo.japistore.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.inevntories.InventoryFatherFragment;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.LoginActivity;
import com.zallezo.japistore.app.ui.fragment.AmortizationFragment;
import com.zallezo.japistore.app.ui.fragment.CustomerFragment;
import com.zallezo.japistore.app.ui.fragment.IncomeProductsFragment;
import com.zallezo.japistore.app.ui.fragment.NotificationFragment;
import com.zallezo.japistore.app.ui.fragment.ProductFragment;
import com.zallezo.japistore.app.ui.fragment.RecountInventoryFragment;
import com.zallezo.japistore.app.ui.fragment.RegisterProductFragment;
import com.zallezo.japistore.app.ui.fragment.ReportZFragment;
import com.zallezo.japistore.app.ui.fragment.RequirementFragment;
import com.zallezo.japistore.app.ui.fragment.SalesFragment;
import com.zallezo.japistore.app.ui.fragment.TransferReceivedFragment;
import com.zallezo.japistore.app.ui.fragment.TransferSentFragment;
import com.zallezo.japistore.app.ui.fragment.TransferToDeliverFragment;
import com.zallezo.japistore.app.ui.fragment.TransferToReceiveFragment;
import com.zallezo.japistore.app.ui.fragment.TreasuryFragment;
import com.zallezo.japistore.data.entity.MenuEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Job 8: the dashboard opened by the login, its drawer built from the server's sidebar. */
public class DashboardTest extends BackendTestBase {

    /** Drawer entry (numFragment) -> the screen it opens. */
    private static final Map<Integer, Class<? extends Fragment>> MODULES = new LinkedHashMap<>();

    static {
        // Keys are the MenuEntity index of a drawer entry, and assertShows looks them up by key
        // only, so insertion order does not matter. An index with no key gives a null expected
        // class, and the test then fails in assertShows. The final count is compared to the map's
        // size, so a new drawer entry needs a new key here.
        MODULES.put(6, ProductFragment.class);
        MODULES.put(4, SalesFragment.class);
        MODULES.put(22, ReportZFragment.class);
        MODULES.put(10, CustomerFragment.class);
        MODULES.put(13, AmortizationFragment.class);
        MODULES.put(19, TreasuryFragment.class);
        MODULES.put(2, RecountInventoryFragment.class);
        MODULES.put(27, InventoryFatherFragment.class);
        MODULES.put(18, RegisterProductFragment.class);
        MODULES.put(17, IncomeProductsFragment.class);
        MODULES.put(20, TransferSentFragment.class);
        MODULES.put(21, TransferReceivedFragment.class);
        MODULES.put(23, TransferToReceiveFragment.class);
        MODULES.put(24, TransferToDeliverFragment.class);
        MODULES.put(14, RequirementFragment.class);
        MODULES.put(15, NotificationFragment.class);
    }

    @Test
    public void opensWithSessionAndReachesEveryDrawerModule() throws Exception {
        DashboardActivity dashboard = logInToDashboard();

        // Sale products by default, and the pending-sales collector scheduled.
        Fragment shown = content(dashboard);
        assertTrue(shown instanceof ProductFragment);
        assertEquals("VENTA", shown.getArguments().getString("flow_type"));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tviTotal).getVisibility());
        // get() blocks on the future until WorkManager answers; the unique name must match the one
        // the dashboard enqueues under, and exactly one enqueued item is expected.
        List<WorkInfo> collector = WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork("SALE_COLLECTOR_PROCESS").get();
        assertEquals(1, collector.size());
        assertEquals(WorkInfo.State.ENQUEUED, collector.get(0).getState());

        // The drawer has the seed's seven groups; every entry opens its screen.
        ExpandableListView drawer = dashboard.findViewById(R.id.expandableList);
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();
        assertEquals(7, menu.getGroupCount());
        assertEquals("Ventas", ((MenuEntity) menu.getGroup(0)).getNameTitle());
        // Counts every click, whether on a childless group or on a child; the drawer must yield as
        // many clicks as MODULES has keys.
        int opened = 0;
        for (int g = 0; g < menu.getGroupCount(); g++) {
            int children = menu.getChildrenCount(g);
            // A group with no children stands for one module, so its own index is checked rather
            // than a child's.
            if (children == 0) {
                // A one-entry group opens its entry itself.
                clickAt(drawer, ExpandableListView.getPackedPositionForGroup(g));
                assertShows(dashboard, ((MenuEntity) menu.getGroup(g)).getIndex());
                settle();
                opened++;
                continue;
            }
            // A child has a flat list position only while its group is expanded, so the group is
            // expanded and laid out before any child is clicked.
            drawer.expandGroup(g);
            idle();
            for (int c = 0; c < children; c++) {
                clickAt(drawer, ExpandableListView.getPackedPositionForChild(g, c));
                assertShows(dashboard, ((MenuEntity) menu.getChild(g, c)).getIndex());
                settle();
                opened++;
            }
        }
        assertEquals(MODULES.size(), opened);
    }

    @Test
    public void withoutSessionGoesBackToLogin() {
        // Finishing in onCreate ends the lifecycle there, as on a device.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).create().get();
        assertTrue(dashboard.isFinishing());
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Lets the module's calls come back while it is shown (about a second at most), as the user waits for it. */
    private void settle() {
        // Starting at -1 makes the first check always pass, since a size is never negative. The
        // loop stops once the request count is unchanged across one 50 ms pass, or after 20
        // passes. Example: counts of 3, 5, 5 stop it on the third check.
        int seen = -1;
        for (int i = 0; i < 20 && backend.getRequests().size() != seen; i++) {
            seen = backend.getRequests().size();
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of failing; later sleeps then return at
                // once, so the wait only gets shorter.
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    private static void clickAt(ExpandableListView drawer, long packedPosition) {
        // The packed group/child position is turned into a row of the flattened list, and the
        // click uses that row's adapter id with no view, as the item click listener expects.
        int flat = drawer.getFlatListPosition(packedPosition);
        drawer.performItemClick(null, flat, drawer.getItemIdAtPosition(flat));
        idle();
    }

    private static void assertShows(DashboardActivity dashboard, int numFragment) {
        Class<? extends Fragment> expected = MODULES.get(numFragment);
        Fragment shown = content(dashboard);
        // The "M" plus index message names the failing entry, and the null check keeps a missing
        // fragment an assertion failure, not a crash.
        assertSame("M" + numFragment, expected, shown == null ? null : shown.getClass());
        // Being resumed with a view means the screen was really shown, not only added.
        assertTrue("M" + numFragment, shown.isResumed() && shown.getView() != null);
    }

    private static Fragment content(DashboardActivity dashboard) {
        // Whatever fragment currently fills the content container, or null if none does.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
    }
}
