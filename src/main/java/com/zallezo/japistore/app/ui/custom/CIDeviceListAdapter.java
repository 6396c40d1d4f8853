/*
 * RecyclerView adapter that shows the name of each Bluetooth device in a list. The adapter itself
 * listens for clicks on every row and forwards them to itemClickListener. bind stores the device
 * in the row's tag, so the click receiver can read the device back from the clicked view.
 */
package com.zallezo.japistore.app.ui.custom;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;

import java.util.ArrayList;
import java.util.List;

public class CIDeviceListAdapter extends RecyclerView.Adapter<CIDeviceListAdapter.ListDevicesViewHolder>
		implements View.OnClickListener {

	/**
	 * Public so the owning view can replace it wholesale; the adapter keeps whatever list it is
	 * given.
	 */
	public List<BluetoothDevice> devices = new ArrayList<>();
	public View.OnClickListener itemClickListener;
	
	@Override
	public void onBindViewHolder(ListDevicesViewHolder holder, int position) {
		holder.bind(devices.get(position));
	}
	
	@Override
	public ListDevicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(parent.getContext(), R.layout.device_item_2, null);
		// Every row shares this adapter as its click listener.
		view.setOnClickListener(this);
		return new ListDevicesViewHolder(view);
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return devices != null ?  devices.size() : 0;
	}
	
	protected static class ListDevicesViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.name_device)
		TextView mTextName;
		
		public ListDevicesViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
		
		public void bind(BluetoothDevice device) {
			// The tag is what a click handler reads to learn which device the row shows.
			itemView.setTag(device);
			mTextName.setText(device.getName());
		}
	}
	
	@Override
	public void onClick(View v) {
		if(itemClickListener != null) {
			itemClickListener.onClick(v);
		}
	}
}
