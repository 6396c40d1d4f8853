/*
 * Wires the annotated fields and the close button of CIDevicesList to the views of its inflated
 * layout, and undoes this in unbind. Each lookup throws an exception naming the field or method if
 * its id is missing. The close button gets a debouncing listener that calls buttonClose.
 */
package com.zallezo.japistore.app.ui.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.zallezo.japistore.R;

public class CIDevicesList_ViewBinding implements Unbinder
{
  /**
   * Null after unbind; used to detect a second unbind.
   */
  private CIDevicesList target;
  /**
   * Kept so unbind() can detach the click listener it installed.
   */
  private View closeButtonView;

  @UiThread
  public CIDevicesList_ViewBinding(final CIDevicesList ciDevicesList, View view)
  {
    target = ciDevicesList;

    // Fields are assigned directly on the target, so they must not be private in CIDevicesList.
    ciDevicesList.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    ciDevicesList.mBackground = Utils.findRequiredViewAsType(view, R.id.background, "field 'mBackground'", LinearLayout.class);
    ciDevicesList.mContainer = Utils.findRequiredViewAsType(view, R.id.container_devices, "field 'mContainer'", LinearLayout.class);
    ciDevicesList.mNameArea = Utils.findRequiredViewAsType(view, R.id.name_area, "field 'mNameArea'", TextView.class);
    ciDevicesList.mNotFound = Utils.findRequiredViewAsType(view, R.id.no_found_message, "field 'mNotFound'", TextView.class);
    ciDevicesList.mLoadingView = Utils.findRequiredView(view, R.id.loadingView, "field 'mLoadingView'");
    closeButtonView = Utils.findRequiredView(view, R.id.btn_close, "method 'buttonClose'");
    // DebouncingOnClickListener filters out clicks that arrive in rapid succession before
    // forwarding to buttonClose.
    closeButtonView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        ciDevicesList.buttonClose(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    CIDevicesList target = this.target;

    // A second unbind throws rather than silently doing nothing.
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.mRecyclerView = null;
    target.mBackground = null;
    target.mContainer = null;
    target.mNameArea = null;
    target.mNotFound = null;
    target.mLoadingView = null;

    // Removing the listener releases the anonymous class's reference to the target.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
