/*
 * Binds the name TextView of the Bluetooth device row holder from the row view; unbind clears it
 * again.
 */
package com.zallezo.japistore.app.ui.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CIDeviceListAdapter$ListDevicesViewHolder_ViewBinding implements Unbinder {
	private CIDeviceListAdapter.ListDevicesViewHolder target;
	
	@UiThread
	public CIDeviceListAdapter$ListDevicesViewHolder_ViewBinding(CIDeviceListAdapter.ListDevicesViewHolder target, View source) {
		this.target = target;
		
		// Throws an exception naming the field if the row has no name_device TextView.
		target.mTextName = Utils.findRequiredViewAsType(source, R.id.name_device, "field 'mTextName'", TextView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		CIDeviceListAdapter.ListDevicesViewHolder target = this.target;
		// unbind may run only once; a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.mTextName = null;
	}
}
