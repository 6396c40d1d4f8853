package com.zallezo.japistore.endservice;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zallezo.japistore.R;

public class EndServiceDialog extends DialogFragment
{
	/**
	 * Set by the host through setDismissCallback; null means dismissal triggers nothing extra.
	 */
	private Runnable dismissCallback;

	private void openPlayStore(View v)
	{
		Intent appStore = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + "com.example.shopapp"));

		requireActivity().startActivity(appStore);
	}

	private void closeApp(View v)
	{
		// finishAffinity finishes this activity and those below it in the current task that share
		// its affinity.
		requireActivity().finishAffinity();
	}

	@NonNull
	public static EndServiceDialog newInstance()
	{
		Bundle args = new Bundle();

		EndServiceDialog fragment = new EndServiceDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState
	)
	{
		View view = inflater.inflate(R.layout.end_service_fragment_dialog, container, false);
		view.findViewById(R.id.google_play_button).setOnClickListener(v -> openPlayStore(v));
		view.findViewById(R.id.close_button).setOnClickListener(v -> closeApp(v));

		// Back presses and touches outside the dialog do not dismiss it.
		setCancelable(false);

		return view;
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog)
	{
		super.onDismiss(dialog);

		// Runs after the framework has handled the dismissal.
		if (dismissCallback != null)
			dismissCallback.run();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// getDialog() is null when the fragment is not shown as a dialog. Otherwise the width is
		// the end_service_width dimension in pixels and the height wraps the content.
		if (getDialog() != null && getDialog().getWindow() != null)
		{
			int width = getResources().getDimensionPixelOffset(R.dimen.end_service_width);

			WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
			params.width = width;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;

			getDialog().getWindow().setAttributes(params);
		}
	}

	public void setDismissCallback(Runnable callback)
	{
		this.dismissCallback = callback;
	}
}
