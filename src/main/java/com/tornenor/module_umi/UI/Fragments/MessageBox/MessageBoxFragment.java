/*
 * Displays a message box with a title, a message converted to spanned text and one or two buttons,
 * all passed to newInstance as arguments. onCreate copies the arguments into MessageBoxViewModel.
 * Once the view exists, it observes the view model's LiveData, so values already set are delivered
 * to the new views as soon as the observers start. A click is turned into the numeric tag the
 * layout gives the button and handed to the view model, which posts it on the EventBus.
 */
package com.tornenor.module_umi.UI.Fragments.MessageBox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import logger.hok;

import com.tornenor.module_umi.R;
import com.tornenor.module_umi.Utils.SystemUtils;

public class MessageBoxFragment extends Fragment {
    private MessageBoxViewModel viewModel;

    private Button btnPositive, btnNegative;
    TextView titleText, messageText;

    /**
     * Arguments go into a Bundle so the framework can restore them when it recreates the fragment;
     * showButtons reads buttonTexts[0] without a length check, so the array needs at least one
     * entry.
     */
    public static MessageBoxFragment newInstance(String title, String message, String[] buttonTexts) {
        hok.launcher.info(hok.launcher.cat.common, "MessageBoxFragment newInstance.");
        MessageBoxFragment fragment = new MessageBoxFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putStringArray("buttonTexts", buttonTexts);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hok.launcher.info(hok.launcher.cat.common, "MessageBoxFragment onCreate.");
        // The view model is filled from the arguments before any view exists; on recreation the
        // same values are set again.
        viewModel = new ViewModelProvider(this).get(MessageBoxViewModel.class);
        // 获取传递过来的标题、消息和按钮文本
        if (getArguments() != null) {
            // Keys match those written in newInstance; a missing key gives null.
            viewModel.setTitleText(getArguments().getString("title"));
            viewModel.setMessage(getArguments().getString("message"));
            viewModel.setButtonTexts(getArguments().getStringArray("buttonTexts"));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hok.launcher.info(hok.launcher.cat.common, "MessageBoxFragment onCreateView.");
        View view = inflater.inflate(R.layout.fragment_messagebox, container, false);
        btnPositive = view.findViewById(R.id.message_button_positive);
        btnNegative = view.findViewById(R.id.message_button_negative);
        messageText = view.findViewById(R.id.textView_message);
        titleText = view.findViewById(R.id.textView_title);

        // 设置观察者
        setupObservers();

        return view;
    }

   // 根据按钮文本数量确定按钮显示并设置按钮tag
    private void showButtons(String[] buttonTexts) {
        // Returns early when the fragment is no longer attached to a context.
        if(getContext() == null) return;
        Button[] buttons;
        // More than one text shows both buttons, and one text hides the negative button. With
        // three texts only the first two are used; an empty array goes to the else branch, where
        // buttonTexts[0] throws.
        if(buttonTexts.length > 1)
        {
            btnNegative.setVisibility(View.VISIBLE);
            buttons = new Button[]{btnPositive, btnNegative};
        }
        else
        {
            btnNegative.setVisibility(View.GONE);
            buttons = new Button[]{btnPositive};
        }

        int buttonIndex = 0;
        for (Button button : buttons)
        {
            // Texts are assigned in array order, the first to the positive button and the second
            // to the negative one.
            button.setText(buttonTexts[buttonIndex++]);
            // The tag is read once and captured by the listener, so a click reports the tag the
            // layout gave the button, not its position in buttonTexts.
            int tag = getButtonTag(button);
            button.setOnClickListener(v -> viewModel.onButtonClicked(tag));
        }
    }

    /**
     * Tags set in layout XML arrive as strings, so the tag is parsed as an integer, "1" giving 1.
     * A missing, non-string or non-numeric tag gives -1.
     */
    private int getButtonTag(Button button)
    {
        int btnTag = -1;
        Object tag = button.getTag();
        if (tag instanceof String)
        {
            try {
                return Integer.parseInt((String)tag);
            }
            catch (NumberFormatException e)
            {
                hok.launcher.error(hok.launcher.cat.common, "MessageBoxFragment getButtonTag error  : " + e.getMessage());
            }
        }
        // Reached on every failure path, including after a logged parse error, so a non-numeric
        // tag logs twice.
        hok.launcher.error(hok.launcher.cat.common, "MessageBoxFragment getButtonTag error");
        return btnTag;
    }

    private void setupObservers() {
        hok.launcher.info(hok.launcher.cat.common, "MessageBoxFragment setupObservers.");
        // Observers bind to the view lifecycle, so LiveData redelivers the latest title, message
        // and button texts to each new view.
        viewModel.getTitleText().observe(getViewLifecycleOwner(), title -> titleText.setText(title));
        viewModel.getMessage().observe(getViewLifecycleOwner(), message -> {
            // The message passes through SystemUtils.convertToSpannedText before display, while
            // the title is set as given.
            messageText.setText(SystemUtils.convertToSpannedText(message));
        });
        viewModel.getButtonTexts().observe(getViewLifecycleOwner(), this::showButtons);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hok.launcher.info(hok.launcher.cat.common, "MessageBoxFragment onDestroyView.");
        if (viewModel != null) {
            viewModel.getTitleText().removeObservers(getViewLifecycleOwner());
            viewModel.getMessage().removeObservers(getViewLifecycleOwner());
            viewModel.getButtonTexts().removeObservers(getViewLifecycleOwner());
        }
        // 清除所有引用, 防止内存泄漏
        btnPositive = null;
        btnNegative = null;
        titleText = null;
        messageText = null;
    }

}
