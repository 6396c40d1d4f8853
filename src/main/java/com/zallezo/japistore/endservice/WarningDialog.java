package com.zallezo.japistore.endservice;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zallezo.japistore.R;

/**
 * Notice shown while the service still runs: it tells the user that this app is coming to its end
 * and offers the store listing of the new one. Unlike EndServiceDialog, the user can close it and
 * keep working.
 */
public class WarningDialog extends DialogFragment
{
	/**
	 * A plain field, so a fragment the system recreates has no callback until setDismissCallback
	 * is called again.
	 */
	private Runnable dismissCallback;

	private void openPlayStore(View v)
	{
		Intent appStore = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + "com.example.shopapp"));

		try
		{
			requireActivity().startActivity(appStore);
		}
		catch (ActivityNotFoundException ignored)
		{
			// No app on this device can open the store link.
		}
	}

	@NonNull
	public static WarningDialog newInstance()
	{
		Bundle args = new Bundle();

		WarningDialog fragment = new WarningDialog();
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
		View view = inflater.inflate(R.layout.warning_fragment_dialog, container, false);
		view.findViewById(R.id.google_play_button).setOnClickListener(v -> openPlayStore(v));
		view.findViewById(R.id.accept_button).setOnClickListener(v -> dismiss());
		return view;
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog)
	{
		super.onDismiss(dialog);

		if (dismissCallback != null)
			dismissCallback.run();
	}

	public void setDismissCallback(Runnable callback)
	{
		this.dismissCallback = callback;
	}
}
