/*
 * Shows a brief line, a detail line, a percentage text and a progress bar, whose values live in a
 * ProgressbarViewModel shared with the hosting activity. Updates arrive as "EventProgressUpdate"
 * events carrying ProgressUpdateEventData. The event handler writes them into the view model, and
 * LiveData observers tied to the view lifecycle copy them onto the views. The views must be found
 * before the observers are set up. onDestroyView detaches the observers and the bus handler before
 * dropping the view references.
 */
package com.tornenor.module_umi.UI.Fragments.Progressbar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import logger.hok;

import com.tornenor.module_umi.Helper.EventBus;
import com.tornenor.module_umi.R;
import com.tornenor.module_umi.Utils.SystemUtils;

import java.util.Locale;

public class ProgressbarFragment extends Fragment {
    private TextView briefTextView;
    private TextView detailTextView;
    private TextView progressTextView;
    private ProgressBar progressBar;
    // ViewModel 实例
    private ProgressbarViewModel viewModel;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hok.launcher.info(hok.launcher.cat.common, "ProgressbarFragment onCreate.");
        // Scoped to the activity, so every fragment of that activity asking for this class gets
        // the same instance, and its values outlive this fragment's view.
        viewModel = new ViewModelProvider(requireActivity()).get(ProgressbarViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hok.launcher.info(hok.launcher.cat.common, "ProgressbarFragment onCreateView.");
        View view = inflater.inflate(R.layout.fragment_progressbar, container, false);

        briefTextView = view.findViewById(R.id.progressBarBriefText);
        detailTextView = view.findViewById(R.id.progressBarDetailText);
        progressTextView = view.findViewById(R.id.progressBarProgressText);

        progressBar = view.findViewById(R.id.progressBar);
        
        // Runs after the lookups because every observer writes to these fields; LiveData delivers
        // its current value to a newly active observer, so a recreated view shows the latest
        // state.
        setupObservers();
        return view;
    }

    private void setupObservers() {
        hok.launcher.info(hok.launcher.cat.common, "ProgressbarFragment setupObservers.");
        // 观察 briefText 变化
        viewModel.getBriefText().observe(getViewLifecycleOwner(), briefText ->
                briefTextView.setText(SystemUtils.convertToSpannedText(briefText))
        );

        // 观察 detailText 变化
        viewModel.getDetailText().observe(getViewLifecycleOwner(), detailText ->
                detailTextView.setText(SystemUtils.convertToSpannedText(detailText))
        );

        // 观察 progressText 变化
        viewModel.getProgressText().observe(getViewLifecycleOwner(), progressText ->
                progressTextView.setText(SystemUtils.convertToSpannedText(progressText))
        );

        // Also writes progressTextView, so whichever of this observer and the progressText
        // observer fires last decides the shown text.
        viewModel.getProgressValue().observe(getViewLifecycleOwner(), progress -> {
            if (progress != null) {
                // 获取当前系统语言设置
                Locale currentLocale = SystemUtils.getCurrentSystemLocale();
                String progressTextTmp = "";

                try {
                    // 判断当前语境是否从右到左
                    int layoutDirection = TextUtils.getLayoutDirectionFromLocale(currentLocale);
                    // For a progress of 42, an RTL locale gives "%42" by plain concatenation,
                    // while any other locale gives "42%" through String.format with that locale.
                    boolean isRTL = (layoutDirection == View.LAYOUT_DIRECTION_RTL);

                    // 根据是否为 RTL 构建 progressText
                    if (isRTL) {
                        // 对于 RTL，将 % 放在数字之前
                        progressTextTmp =  "%" + progress;
                    } else {
                        // 对于 LTR，将 % 放在数字之后
                        progressTextTmp = String.format(currentLocale, "%d%%", progress);
                    }
                }
                catch (Exception e)
                {
                    // Any failure while finding the direction or formatting falls back to the
                    // percent-first form.
                    hok.launcher.error(hok.launcher.cat.common, "Formatting exception: " + e.getMessage());
                    // 格式化失败时使用默认格式
                    progressTextTmp =  "%" + progress;
                }

                // Only the bar is clamped: if its max is 100, a value of 150 sets the bar to 100
                // and -5 sets it to 0, while the text keeps the raw value.
                try
                {
                    // 确保进度值在 0 到 progressBar.getMax() 之间
                    int clampedProgress = Math.max(0, Math.min(progress, progressBar.getMax()));

                    // 设置 progressText 并更新 ProgressBar 的进度
                    progressTextView.setText(progressTextTmp);
                    progressBar.setProgress(clampedProgress);
                } catch (IllegalArgumentException e) {
                    // 处理潜在的异常
                    hok.launcher.error(hok.launcher.cat.common, "progressBar exception: " + e.getMessage());
                }
            }
        });

        // Registered by event name with the view lifecycle owner; onDestroyView unregisters the
        // same name.
        EventBus.getInstance().register("EventProgressUpdate", getViewLifecycleOwner(), event -> {
            Object data = event.getData();
            if (data == null) {
                hok.launcher.info(hok.launcher.cat.common, "ProgressbarFragment receive data is null");
                return;
            }
            // Data of any other type is ignored without a log.
            if (data instanceof ProgressUpdateEventData) {
                hok.launcher.info(hok.launcher.cat.common, "ProgressbarFragment receive data");
                ProgressUpdateEventData updateEventData = (ProgressUpdateEventData)event.getData();
                // The payload's title feeds the brief line and its brief text feeds the detail
                // line.
                viewModel.setBriefText(updateEventData.getTitleText());
                viewModel.setDetailText(updateEventData.getBriefText());
                // 使用乘法计算百分比
                int progressPercentage = (int) ((updateEventData.getProgress() / 10000.0) * 100);
                // The raw count is read as out of 10000 and truncated: 2500 gives 25, and 9999
                // gives 99.99, which the cast turns into 99.
                viewModel.setProgressValue(progressPercentage);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hok.launcher.info(hok.launcher.cat.common, "ProgressbarFragment onDestroyView.");
        // Detaches the four observers from setupObservers before the views they write to are
        // nulled below.
        if (viewModel != null) {
            viewModel.getBriefText().removeObservers(getViewLifecycleOwner());
            viewModel.getDetailText().removeObservers(getViewLifecycleOwner());
            viewModel.getProgressText().removeObservers(getViewLifecycleOwner());
            viewModel.getProgressValue().removeObservers(getViewLifecycleOwner());
        }
        EventBus.getInstance().unregister("EventProgressUpdate");

        // A later onCreateView looks these up again from the new layout.
        briefTextView = null;
        detailTextView = null;
        progressTextView = null;
        progressBar = null;
    }
}
