/*
 * Displays a progress screen with a brief line, a detail line, a percentage text and a
 * ProgressBar, and lets other code update them from any thread. The arguments give the starting
 * strings, which onCreate stores and onViewCreated shows. The update methods change the views
 * through updateUI, which runs the change directly on the main thread and posts it otherwise.
 * Since the fragment is retained and the views are nulled in onDestroyView, each update checks the
 * view fields first. Updates that arrive with no view are dropped, except in
 * updateProgressBarText, which also stores the strings.
 */
package com.calteza.module_launcher.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import bq.launcher;

import com.calteza.module_launcher.R;
import com.calteza.module_launcher.Utils.SystemUtils;

import java.util.Locale;

public class ProgressbarFragment extends Fragment {

    private static final String ARG_PARAM_BRIEF = "brief";
    private static final String ARG_PARAM_DETAIL = "detail";
    private static final String ARG_PARAM_PROGRESS = "progress";

    private String mBriefText;
    private String mDetailText;
    private String mProgressText;

    private TextView meProgressBarBriefText;
    private TextView meProgressBarDetailText;
    private TextView meProgressBarProgressText;
    private ProgressBar meProgressBar;

    public static ProgressbarFragment newInstance(String brief, String detail, String progress) {
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_BRIEF, brief);
        args.putString(ARG_PARAM_DETAIL, detail);
        args.putString(ARG_PARAM_PROGRESS, progress);
        ProgressbarFragment fragment = new ProgressbarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the instance survives activity recreation and the
        // strings read below are kept.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);

        launcher.log_i(launcher.common, "ProgressbarFragment onCreate");

        Bundle args = getArguments();
        if (args != null) {
            mBriefText = args.getString(ARG_PARAM_BRIEF);
            mDetailText = args.getString(ARG_PARAM_DETAIL);
            mProgressText = args.getString(ARG_PARAM_PROGRESS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progressbar_cal, container, false);
        launcher.log_i(launcher.common, "ProgressbarFragment onCreateView");

        if (view != null) {
            meProgressBarBriefText = view.findViewById(R.id.progressBarBriefText);
            meProgressBarDetailText = view.findViewById(R.id.progressBarDetailText);
            meProgressBarProgressText = view.findViewById(R.id.progressBarProgressText);
            meProgressBar = view.findViewById(R.id.progressBar);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        launcher.log_i(launcher.common, "ProgressbarFragment onViewCreated");

        // Shows the stored strings, which may be newer than the arguments if updateProgressBarText
        // ran while no view existed.
        meProgressBarBriefText.setText(SystemUtils.convertToSpannedText(mBriefText));
        meProgressBarDetailText.setText(SystemUtils.convertToSpannedText(mDetailText));
        meProgressBarProgressText.setText(SystemUtils.convertToSpannedText(mProgressText));
    }

    /**
     * Stores both strings first so a view created later shows them. It then posts through
     * runOnUiThread directly rather than updateUI. With no activity attached, only the fields
     * change.
     */
    public void updateProgressBarText(final String brief, final String detail) {

        this.mBriefText = brief;
        this.mDetailText = detail;

        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(
                () -> {
                    // The posted task can run after onDestroyView has cleared the views, so it
                    // checks them again on the UI thread.
                    if (meProgressBarBriefText == null || meProgressBarDetailText == null) {
                        return;
                    }

                    meProgressBarBriefText.setText(SystemUtils.convertToSpannedText(mBriefText));
                    meProgressBarDetailText.setText(SystemUtils.convertToSpannedText(mDetailText));
                }
        );
    }

    /**
     * Only the text goes through updateUI; setProgress is called on the caller's thread. The outer
     * null check skips the text update entirely when no view exists.
     */
    public void updateProgressBarProgress(final int progress) {
        final Activity activity = getActivity();
        if (activity != null && meProgressBarProgressText != null) {
            try {
                updateUI(activity, () -> {
                    if (meProgressBarProgressText != null) {
                        Locale locale = activity.getResources().getConfiguration().locale;
                        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
                        // Layout direction 1 is right-to-left, where the percent sign goes first:
                        // 42 becomes "%42" there and "42%" elsewhere, formatted with the same
                        // locale.
                        String text = (1 == layoutDirection) ? "%" + progress : String.format(locale, "%d%%", progress);
                        meProgressBarProgressText.setText(text);
                    }
                });
            } catch (Exception e) {
                Log.e("ProgressbarFragment", "Exception: " + e.getMessage());
                e.printStackTrace();
            }
        }

        if (meProgressBar != null) {
            meProgressBar.setProgress(progress);
        }
    }

    /**
     * Unlike updateProgressBarText, this does not store the new strings, so a view recreated later
     * shows the older brief and detail.
     */
    public void updateProgressBarMessage(final String brief, final String detail) {
        final Activity activity = getActivity();
        if (activity != null) {
            try {
                updateUI(activity, () -> {
                    if (meProgressBarDetailText != null) {
                        meProgressBarDetailText.setText(SystemUtils.convertToSpannedText(detail));
                    }
                    if (meProgressBarBriefText != null) {
                        meProgressBarBriefText.setText(SystemUtils.convertToSpannedText(brief));
                    }
                });
            } catch (Exception e) {
                Log.e("ProgressbarFragment", "Exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes only the detail line; like the other update methods, it does nothing without an
     * attached activity.
     */
    public void updateProgressBarDetailMessage(final String detail) {
        Activity activity = getActivity();
        if (activity != null) {
            try {
                updateUI(activity, () -> {
                    if (meProgressBarDetailText != null) {
                        meProgressBarDetailText.setText(SystemUtils.convertToSpannedText(detail));
                    }
                });
            } catch (Exception e) {
                Log.e("ProgressbarFragment", "Exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Brief-line counterpart of updateProgressBarDetailMessage, with the same threading and null
     * handling.
     */
    public void updateProgressBarBriefMessage(final String brief) {
        Activity activity = getActivity();
        if (activity != null) {
            try {
                updateUI(activity, () -> {
                    if (meProgressBarBriefText != null) {
                        meProgressBarBriefText.setText(SystemUtils.convertToSpannedText(brief));
                    }
                });
            } catch (Exception e) {
                Log.e("ProgressbarFragment", "Exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the current thread's Looper with the main Looper. On the main thread the runnable
     * runs at once and synchronously; otherwise it is queued on the activity's UI thread and runs
     * later.
     */
    private void updateUI(Activity activity, Runnable uiUpdateRunnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            uiUpdateRunnable.run();
        } else {
            activity.runOnUiThread(uiUpdateRunnable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        launcher.log_i(launcher.common, "ProgressbarFragment onDestroyView");

        // Dropping the view references lets the old layout be freed and makes pending or later
        // update calls skip the views.
        meProgressBar = null;
        meProgressBarBriefText = null;
        meProgressBarDetailText = null;
        meProgressBarProgressText = null;
    }
}
