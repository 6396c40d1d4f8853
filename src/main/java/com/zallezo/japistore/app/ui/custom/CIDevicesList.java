/*
 * Overlay that lists Bluetooth devices, driven by a host through showLoading, setData, setName and
 * the show and hide animations. A tap on a row reaches DeviceSelectionListener.onDeviceSelected
 * with the device from that row's tag. The close button calls onClickClose before the overlay
 * fades out. setData switches between the list and a not-found message, and it always hides the
 * loading view.
 */
package com.zallezo.japistore.app.ui.custom;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;

import java.util.List;

public class CIDevicesList extends LinearLayout {
	
	

	public interface DeviceSelectionListener {
		void onDeviceSelected(BluetoothDevice device);
		void onClickClose(View view);
	}
	
	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	
	@BindView(R.id.background)
	LinearLayout mBackground;
	
	@BindView(R.id.container_devices)
	LinearLayout mContainer;

	@BindView(R.id.name_area)
	TextView mNameArea;
	
	@BindView(R.id.no_found_message)
	TextView mNotFound;
	
	@BindView(R.id.loadingView)
	View mLoadingView;

	private CIDeviceListAdapter adapter = new CIDeviceListAdapter();

	private DeviceSelectionListener listener;
	
	public CIDevicesList(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as the root attaches the layout's views under this LinearLayout before
		// binding looks them up.
		View root = LinearLayout.inflate(context, R.layout.device_list_bluetooth, this);
		ButterKnife.bind(this, root);
		// Reads the device from the row tag set in the holder's bind; while no listener is set,
		// taps are ignored.
		adapter.itemClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onDeviceSelected((BluetoothDevice) v.getTag());
				}
			}
		};
		mRecyclerView.setAdapter(adapter);
	}
	
	public void hideWithAnimation() {
		TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
		mBackground.setAlpha(1.0f);

		// Reuses the background's animator; the listener attached here stays on it until
		// showWithAnimation clears it.
		ViewPropertyAnimator propertyAnimator = mBackground.animate()
				.alpha(0.0f)
				.setDuration(100)
				.setInterpolator(interpolator);

		propertyAnimator.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Hides the whole overlay, not just the background, once the fade ends; only the
				// background is animated.
				setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

		});
		propertyAnimator.start();
	}
	
	@OnClick(R.id.btn_close)
	public void buttonClose(View view) {
		if(listener != null) {
			// Passes the overlay itself, not the clicked button, to the listener.
			listener.onClickClose(this);
		}
		hideWithAnimation();
	}
	
	public void showWithAnimation() {
		this.setVisibility(View.VISIBLE);

		TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
		mBackground.setAlpha(0.0f);

		Resources resources = getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int screenHeight = metrics.heightPixels;
		float density = metrics.density; // Densidad de la pantalla

		// Fades the background from 0 to 1 in 100 ms. setListener(null) drops the hide listener
		// left on this shared animator, which would otherwise set GONE at the end of this fade-in.
		ViewPropertyAnimator propertyAnimator = mBackground.animate()
				.alpha(1.0f)
				.setDuration(100)
				.setListener(null)
				.setInterpolator(interpolator);
		propertyAnimator.start();

		// The container starts at the bottom edge of the screen and slides up to 50dp from the top
		// over 250 ms, after a 50 ms delay; at density 3.0 the target is y = 150 px.
		mContainer.setY(screenHeight);
		propertyAnimator = mContainer.animate()
				.y(50 * density) // Slide up to 50dp from the top
				.setDuration(250)
				.setStartDelay(50)
				.setInterpolator(interpolator);


		propertyAnimator.start();
	}
	
	public void showLoading() {
		// Loading replaces the list until setData runs.
		mRecyclerView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);
	}
	
	public void setData(List<BluetoothDevice> devices) {
		// The given list is stored by reference, not copied.
		adapter.devices = devices;
		adapter.notifyDataSetChanged();
		
		mLoadingView.setVisibility(View.GONE);
		
		// An empty list shows the not-found message in place of the list.
		if(devices.isEmpty()) {
			mNotFound.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		} else {
			mNotFound.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setName(String name) {
		mNameArea.setText(name);
	}
	
	/**
	 * Overloads View's setOnClickListener by parameter type; it sets the listener for device and
	 * close events only.
	 */
	public void setOnClickListener(DeviceSelectionListener listener) {
		this.listener = listener;
	}
	
}
