package com.zallezo.japistore.app.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Common parent of the dashboard fragments: the fragment counterparts of BaseActivity's
 * navigateTo and navigateToNewTask.
 */
public class BaseFragment extends Fragment {

    /**
     * The host activity is finished unless winFinish is true.
     */
    protected void openActivity(Class<?> type, Bundle args, boolean winFinish) {
        Intent intent = new Intent(getActivity(), type);

        if (args != null)
            intent.putExtras(args);

        startActivity(intent);

        if (!winFinish) requireActivity().finish();
    }

    protected void navigateToNewTask(Class<?> type, Bundle args, boolean winAnimation) {
        Intent intent = new Intent(getActivity(), type);

        // Unlike BaseActivity the task is not cleared: the screens opened from a fragment return
        // to the dashboard with back.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (args != null)
            intent.putExtras(args);

        startActivity(intent);

        // The host activity is finished unless winAnimation is true.
        if (!winAnimation) requireActivity().finish();
    }
}
