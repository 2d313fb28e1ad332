/*
 * Shows the update prompt: it inflates fragment_update_tips, fills its two text views and two
 * buttons with text returned by api.i18n_format, and routes each button click to
 * UpdateTipsViewModel as an integer tag read from the button. The view model is created in
 * onCreate and outlives the view. The view references are set in initUI and cleared in
 * onDestroyView, so the click listeners capture only the view model and a fixed tag.
 */
package com.tornenor.module_umi.UI.Fragments.UpdateTips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import logger.hok;

import com.tornenor.module_umi.R;

import umi.api;

public class UpdateTipsFragment extends Fragment {
    private UpdateTipsViewModel viewModel;
    private Button btnPositive;
    private Button btnNegative;
    private TextView newVersionText;
    private TextView updateNoticeText;
    private View tipsView;

    public UpdateTipsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hok.launcher.info(hok.launcher.cat.common, "UpdateTipsFragment onCreate.");
        viewModel = new ViewModelProvider(this).get(UpdateTipsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hok.launcher.info(hok.launcher.cat.common, "UpdateTipsFragment onCreateView.");
        tipsView = inflater.inflate(R.layout.fragment_update_tips, container, false);
        initUI();
        return tipsView;
    }

    /**
     * Must run after tipsView is inflated. Called from the main thread, runOnUiThread runs the
     * block at once, so the views are bound before onCreateView returns. With no attached activity
     * nothing is bound.
     */
    private void initUI() {
        if(getActivity() == null) {
           return;
        }
        getActivity().runOnUiThread(() -> {
            btnPositive = tipsView.findViewById(R.id.update_button_positive);
            btnNegative = tipsView.findViewById(R.id.update_button_negative);
            newVersionText = tipsView.findViewById(R.id.new_version_text);
            updateNoticeText = tipsView.findViewById(R.id.update_notice);
            String content = api.i18n_format("New Version", "");
            newVersionText.setText(content);
            String updateContent = api.i18n_format("Recommend Update Context", "");
            updateNoticeText.setText(updateContent);
            initButtons();
        });
    }

    private void initButtons() {
        if (getContext() == null) return;
        // Buttons and keys are parallel arrays: index 0 pairs the positive button with "Update",
        // index 1 pairs the negative button with "Cancel Update Context".
        Button[] buttons = {btnPositive, btnNegative};
        String[] buttonKeys = {"Update", "Cancel Update Context"};
        for (int i = 0; i < buttons.length; i++) {
            Button button = buttons[i];
            String text = buttonKeys[i];
            button.setText(api.i18n_format(text, ""));
            // The tag is read once here and captured by the listener, so changing the button's tag
            // later has no effect on what a click sends.
            int btnTag = getButtonTag(button);
            button.setOnClickListener(v -> viewModel.onButtonClicked(btnTag));
        }
    }

    /**
     * Parses the button's String tag, e.g. "1" gives 1. A missing, non-String or unparseable tag
     * logs an error and yields -1.
     */
    private int getButtonTag(Button button) {
        Object tag = button.getTag();
        if (tag instanceof String) {
            try {
                return Integer.parseInt((String) tag);
            } catch (NumberFormatException e) {
                hok.launcher.error(hok.launcher.cat.common, "UpdateTipsFragment getButtonTag error: " + e.getMessage());
            }
        }
        hok.launcher.error(hok.launcher.cat.common, "UpdateTipsFragment getButtonTag error");
        return -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hok.launcher.info(hok.launcher.cat.common, "UpdateTipsFragment onDestroyView.");
        btnPositive = null;
        btnNegative= null;
        tipsView=null;
        newVersionText =null;
        updateNoticeText=null;
    }
}
