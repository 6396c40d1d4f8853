/*
 * Runs once after the signature screen's first layout pass and adapts it to the device. It
 * unregisters itself, then rotates the root view by -270 degrees when in portrait and
 * Utils.isSmallScreen returns true. It resizes the window width whenever that call returns false.
 */
package pe.telteza.visanet.events.authorization;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import app.pos.Utils;
import app.util.DisplayUtil;

class RotateOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SignatureFragment fragment;
	final View rootView;

	RotateOnLayoutListener(SignatureFragment fragment, View rootView) {
		this.fragment = fragment;
		this.rootView = rootView;
	}

	@Override
	public void onGlobalLayout() {

		// Before API 16 only removeGlobalOnLayoutListener exists, so the call is chosen by SDK
		// level; removing the listener first stops later layouts from rotating again.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}

		int orientation = fragment.getActivity().getResources().getConfiguration().orientation;
		boolean isTablet = Utils.isSmallScreen(fragment.getBaseActivity());

		if (orientation == Configuration.ORIENTATION_PORTRAIT && isTablet) {
			DisplayUtil.rotateView(rootView, -270.0F);
		}

		if (!isTablet) {
			Utils.resizeWindowWidth(fragment.getBaseActivity());
		}
	}
}
