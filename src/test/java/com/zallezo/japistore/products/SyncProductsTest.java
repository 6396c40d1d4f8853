package com.zallezo.japistore.products;

import static com.zallezo.japistore.products.BrowseCatalogTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.data.model.ProductRealm;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** Job 22: pull-to-refresh brings the products changed on the server into Realm and the list. */
public class SyncProductsTest extends BackendTestBase {

    @Test
    public void pullToRefreshBringsServerChanges() {
        DashboardActivity dashboard = logInToDashboard();
        int syncsBefore = syncCalls();

        // Renamed and restocked in the back office after the download.
        backend.updateProduct(2, "name", "Arroz Costeño Extra 1 kg");
        backend.updateProduct(2, "stocks", Collections.singletonMap("1", 12));

        SwipeRefreshLayout refresh = dashboard.findViewById(R.id.refreshLayout);
        waitFor(() -> !refresh.isRefreshing());
        pullToRefresh(refresh);
        waitFor(() -> syncCalls() > syncsBefore);
        assertEquals("Stock: 12", ((TextView) row(dashboard, "Arroz Costeño Extra 1 kg").findViewById(R.id.tviStock))
                .getText().toString());

        // Only the changed product was asked for (updatedAt = last sync), and Realm holds it.
        String last = backend.getRequests().stream().filter(r -> r.contains("/products/sync")).reduce((a, b) -> b).get();
        assertTrue(last, last.contains("updatedAt="));
        try (Realm realm = Realm.getInstance(MainApplication.buildRealmConfig(1, 1))) {
            ProductRealm rice = realm.where(ProductRealm.class).equalTo("id", 2).findFirst();
            assertEquals("Arroz Costeño Extra 1 kg", rice.getName());
            assertEquals(12f, rice.getStockd(), 0f);
            assertEquals(3, realm.where(ProductRealm.class).count());
        }
    }

    private int syncCalls() {
        return (int) backend.getRequests().stream().filter(r -> r.contains("/products/sync")).count();
    }

    /**
     * A finger dragging the list down from its top, past the refresh distance. The spinner's
     * animation ends on a drawn frame, which Robolectric never draws: end it as that frame would.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 1000; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue("the pull was taken as a refresh", layout.isRefreshing());
        View spinner = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) spinner = layout.getChildAt(i);
        }
        assertTrue(spinner.getAnimation() != null);
        ReflectionHelpers.callInstanceMethod(View.class, spinner, "onAnimationEnd");
        idle();
    }
}
