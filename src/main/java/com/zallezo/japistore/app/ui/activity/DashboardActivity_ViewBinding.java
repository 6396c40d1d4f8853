/*
 * Connects each view field of DashboardActivity to its view in the inflated layout, looking each
 * one up by id, and later clears those fields. The constructor fills all nine fields at once.
 * unbind then nulls them and may be called only once; after it, the activity no longer holds the
 * view references.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;
import com.google.android.material.navigation.NavigationView;

public class DashboardActivity_ViewBinding implements Unbinder {
    private DashboardActivity target;

    @UiThread
    public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
        this.target = target;

        target.tviSignLogout = Utils.findRequiredView(source, R.id.tviSignLogout, "field 'tviSignLogout'");
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        target.viewMessage = Utils.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
        target.expandableList = Utils.findRequiredViewAsType(source, R.id.expandableList, "field 'expandableList'", ExpandableListView.class);
        target.mNavView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavView'", NavigationView.class);
        target.mViewConfiguration = Utils.findRequiredView(source, R.id.mViewConfiguration, "field 'mViewConfiguration'");
        // The contentFragment container is stored as snackbarView, so one view serves both as
        // fragment host and snackbar anchor.
        target.snackbarView = Utils.findRequiredViewAsType(source, R.id.contentFragment, "field 'snackbarView'", FrameLayout.class);
        target.iviInformation = Utils.findRequiredView(source, R.id.iviInformation, "field 'iviInformation'");
        target.iviSaleManager = Utils.findRequiredView(source, R.id.iviSaleManager, "field 'iviSaleManager'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DashboardActivity target = this.target;
        // A second call throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tviSignLogout = null;
        target.drawerLayout = null;
        target.viewMessage = null;
        target.expandableList = null;
        target.mNavView = null;
        target.mViewConfiguration = null;
        target.snackbarView = null;
        target.iviInformation = null;
        target.iviSaleManager = null;
    }
}
