/*
 * Shows a message box whose buttons are built at run time and whose clicks are reported to native
 * code. Both factories store the message, button texts and categories, plus either a callback
 * handle or exit flags, in the arguments. onCreate copies these into fields once, since the
 * instance is retained. onViewCreated renders the message and adds one styled Button per text;
 * each click goes either to onExitCallback or to onClickCallback with the handle and button index.
 * onDestroy posts an EventFatMessageState event on the EventBus.
 */
package com.calteza.module_launcher.Fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bq.launcher;

import com.calteza.module_launcher.Helper.Event;
import com.calteza.module_launcher.Helper.EventBus;
import com.calteza.module_launcher.R;
import com.calteza.module_launcher.Utils.SystemUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FatMessageBoxFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FatMessageBoxFragment extends Fragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_BUTTON_EXIT = "buttonExit";
    private static final String ARG_CALLBACK_HANDLE = "callbackHandle";
    private static final String ARG_BUTTON_TEXTS = "buttonTexts";
    private static final String ARG_BUTTON_CATEGORIES = "buttonCategories";
    private static final String ARG_CREATE_TYPE = "createType";

    private TextView fatMessageBoxTextView;
    private LinearLayout fatMessageBoxButtonLinearLayout;
    private boolean isExit = false;
    /**
     * The initial -1 is overwritten in onCreate; Bundle.getInt returns 0 when the key is absent,
     * so a box from exitInstance ends up with 0.
     */
    private int callbackHandle = -1;
    /**
     * True only for boxes made by exitInstance; for those, a click ends the process.
     */
    private boolean DCMCreate;
    private String[] buttonTexts;
    private String[] buttonCategories;
    private String message;

    /**
     * Leaves ARG_BUTTON_EXIT and ARG_CREATE_TYPE unset, so onCreate reads them as 0 and false, and
     * clicks go to onClickCallback.
     */
    public static FatMessageBoxFragment newInstance(String title, String message, String[] buttonTexts, String[] buttonCategories, int callbackHandle) {
        FatMessageBoxFragment fragment = new FatMessageBoxFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_CALLBACK_HANDLE, callbackHandle);
        args.putStringArray(ARG_BUTTON_TEXTS, buttonTexts);
        args.putStringArray(ARG_BUTTON_CATEGORIES, buttonCategories);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks the box as an exit box: ARG_BUTTON_EXIT 1 makes isExit true and ARG_CREATE_TYPE true
     * makes DCMCreate true, so every button press exits the process. No callback handle is stored.
     */
    public static FatMessageBoxFragment exitInstance(String message, String[] buttonTexts, String[] buttonCategories) {

        launcher.log_i(launcher.common, "FatMessageBoxFragment exitInstance");

        FatMessageBoxFragment fragment = new FatMessageBoxFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_BUTTON_EXIT, 1);
        args.putStringArray(ARG_BUTTON_TEXTS, buttonTexts);
        args.putStringArray(ARG_BUTTON_CATEGORIES, buttonCategories);
        args.putBoolean(ARG_CREATE_TYPE, true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onCreate(savedInstanceState);

        launcher.log_i(launcher.common, "FatMessageBoxFragment onCreate");

        // With no arguments, the fields keep their initial values.
        if (getArguments() == null) {
            return;
        }

        Bundle args = getArguments();
        message = args.getString(ARG_MESSAGE);
        callbackHandle = args.getInt(ARG_CALLBACK_HANDLE);
        isExit = args.getInt(ARG_BUTTON_EXIT) == 1;
        buttonTexts = args.getStringArray(ARG_BUTTON_TEXTS);
        buttonCategories = args.getStringArray(ARG_BUTTON_CATEGORIES);
        DCMCreate = args.getBoolean(ARG_CREATE_TYPE, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calteza_fat_message_box, container, false);
        launcher.log_i(launcher.common, "FatMessageBoxFragment onCreateView");

        if (view != null) {
            fatMessageBoxTextView = view.findViewById(R.id.fatMessageBoxTextView);
            fatMessageBoxButtonLinearLayout = view.findViewById(R.id.fatMessageBoxButtonLinearLayout);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        launcher.log_i(launcher.common, "FatMessageBoxFragment onViewCreated");
        Context context = view.getContext();
        Spanned richTexts = SystemUtils.convertToSpannedText(message);
        // The lookups are repeated here so the fields point at the views of the layout just
        // created.
        fatMessageBoxTextView = view.findViewById(R.id.fatMessageBoxTextView);
        fatMessageBoxTextView.setText(richTexts, TextView.BufferType.SPANNABLE);
        fatMessageBoxButtonLinearLayout = view.findViewById(R.id.fatMessageBoxButtonLinearLayout);
        // Any children the layout itself declares are removed, so the row holds only the buttons
        // built below.
        fatMessageBoxButtonLinearLayout.removeAllViews();

        for (int i = 0; i < buttonTexts.length; i++) {
            // A 16-pixel-wide spacer goes before every button except the first; for three texts
            // the row is button, space, button, space, button.
            if (i > 0) {
                Space space = new Space(context);
                LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(16, 0);
                fatMessageBoxButtonLinearLayout.addView(space, spaceParams);
            }

            Button button = new Button(context);
            String text = buttonTexts[i];
            // Missing categories default to "0". Category "0" picks the gold background and any
            // other value the blue one; with texts {"OK","Cancel"} and categories {"0"}, both
            // buttons are gold.
            String category = i < buttonCategories.length ? buttonCategories[i] : "0";
            button.setText(text);
            button.setTextColor(Color.WHITE);
            button.setTextSize(14.0f);
            button.setGravity(Gravity.CENTER);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                button.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            }
            button.setPadding(0, 0, 0, 0);

            Drawable drawable;
            if (category.equals("0")) {
                drawable = context.getResources().getDrawable(R.drawable.hok_btn_gold);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.hok_btn_blue);
            }
            button.setBackground(drawable);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                button.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
            }
            // API 23 and up tints with the color state list resource. API 21 and 22 build a
            // one-colour list from ContextCompat.getColor, so there the tint does not change with
            // button state. Older versions get no tint.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                button.setBackgroundTintList(context.getResources().getColorStateList(R.color.btn_selector_color));
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.btn_selector_color));
                button.setBackgroundTintList(colorStateList);
            }

            // Each button is sized to its background drawable's intrinsic pixel size, with 32 by
            // 32 used if no drawable was obtained.
            int width = (drawable != null) ? drawable.getIntrinsicWidth() : 32;
            int height = (drawable != null) ? drawable.getIntrinsicHeight() : 32;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            fatMessageBoxButtonLinearLayout.addView(button, params);
            // Copied into a final local so each click listener reports its own position in
            // buttonTexts.
            final int buttonIndex = i;
            button.setOnClickListener(v -> {
                if (isExit) {
                    // System.exit does not return, so onExitCallback is reached only on exit boxes
                    // where DCMCreate is false.
                    if (DCMCreate) {
                        System.exit(0);
                    }
                    onExitCallback();
                } else {
                    onClickCallback(callbackHandle, buttonIndex);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Because the fragment is retained, this runs when the box is really removed, not on
        // activity recreation, and the posted event carries true.
        super.onDestroy();
        launcher.log_e(launcher.common, "FatMessageBoxFragment onDestory");
        EventBus.getInstance().post(new Event("EventFatMessageState", true));
    }

    /**
     * Implemented in a native library; the Java side only declares the signatures.
     */
    private static native void onExitCallback();

    private static native void onClickCallback(int callbackHandle, int buttonIndex);
}
