/*
 * Shows a background image and a user info line, both fed by BackgroundViewModel through LiveData
 * observers bound to the view lifecycle. When an EventUpdateBQInfo event carrying
 * BackgroundEventData arrives on the EventBus, its stage goes to the view model, which rebuilds
 * the text and posts it back through the same observer. onDestroyView removes those observers,
 * clears the image and unregisters the event by name.
 */
package com.tornenor.module_umi.UI.Fragments.Background;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import logger.hok;

import com.tornenor.module_umi.Helper.EventBus;
import com.tornenor.module_umi.R;

public class BackgroundFragment extends Fragment {
    private BackgroundViewModel viewModel;
    private ImageView backgroundImg;
    private TextView userInfoText;

    // Fragment 被创建时调用此函数
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hok.launcher.info(hok.launcher.cat.common, "BackgroundFragment onCreate.");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hok.launcher.info(hok.launcher.cat.common, "BackgroundFragment onCreateView.");
        View view = inflater.inflate(R.layout.fragment_background, container, false);

        backgroundImg = view.findViewById(R.id.backgroundImg);
        userInfoText = view.findViewById(R.id.userInfoText);

        // ViewModelProvider(this) scopes the view model to the fragment rather than its view, so
        // the same instance and its last values survive a view being destroyed and recreated; its
        // constructor has already loaded the image and the first text.
        viewModel = new ViewModelProvider(this).get(BackgroundViewModel.class);
        // 观察更新 UI 的数据
        viewModel.getBackgroundImage().observe(getViewLifecycleOwner(), bitmap ->
        {
            // A null bitmap is skipped, so the image already shown stays in place.
            if(bitmap != null)
            {
                backgroundImg.setImageBitmap(bitmap);
            }
        });

        viewModel.getUserInfoText().observe(getViewLifecycleOwner(), text ->
        {
            if(text != null)
            {
                userInfoText.setText(text);
            }
        });

        // register event
        EventBus.getInstance().register("EventUpdateBQInfo", getViewLifecycleOwner(), event -> {
            // Events under this name may carry any payload, and only BackgroundEventData is acted
            // on; the new text reaches userInfoText through the observer above, not here.
            if(event.getData() instanceof BackgroundEventData) {
                BackgroundEventData data = (BackgroundEventData) event.getData();
                int stage = data.getStage();
                hok.launcher.info(hok.launcher.cat.common, "BackgroundFragment update stage : " + stage);
                viewModel.updateUserInfoTextWithStage(data.getStage());
            }
        });

        return view;
    }

    // For Fragment:
    // 在 onCreateView 中初始化 view, 用于设置 Fragment 的视图和操作
    // 在 onDestroyView 中清除与 view 相关的引用, 确保不会发生内存泄漏
    // For Observers:
    // 在 onCreateView 中注册观察者, 确保使用正确的生命周期作用
    // 在 onDestroyView 中注销观察者, 避免内存泄漏或重复注册
    // onDestroyView 与 onCreateView 一一对应
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hok.launcher.info(hok.launcher.cat.common, "BackgroundFragment onDestroyView");
        if (viewModel != null)
        {
            viewModel.getBackgroundImage().removeObservers(getViewLifecycleOwner());
            viewModel.getUserInfoText().removeObservers(getViewLifecycleOwner());
        }

        // Dropping the drawable releases this view's hold on the bitmap, while the view model's
        // LiveData keeps it for the next view.
        if (backgroundImg != null) {
            backgroundImg.setImageDrawable(null);
        }

        // userInfoText is released here, while backgroundImg is reassigned on the next
        // onCreateView.
        userInfoText = null;
        // unregister event
        EventBus.getInstance().unregister("EventUpdateBQInfo");
    }

}
