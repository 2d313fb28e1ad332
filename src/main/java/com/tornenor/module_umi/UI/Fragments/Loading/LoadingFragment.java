/*
 * Shows a loading screen with a localized tip text and an image spun endlessly around its centre.
 * Start and stop are reported through ReportHelper in onCreate and onDestroyView. The background
 * image is turned 180 degrees when the system language is Arabic. The spin is started from
 * onCreateView and again from onViewCreated, the second call replacing the first animation on the
 * same view. It is cleared in onDestroyView before the image reference is dropped.
 */
package com.tornenor.module_umi.UI.Fragments.Loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logger.hok;

import com.tornenor.module_umi.Helper.ReportHelper;
import com.tornenor.module_umi.R;
import com.tornenor.module_umi.Utils.SystemUtils;

import java.util.Locale;

import umi.api;

public class LoadingFragment extends Fragment {
    private TextView tipsText;
    private ImageView loadingImg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hok.launcher.info(hok.launcher.cat.common, "LoadingFragment onCreate.");
        ReportHelper.getInstance().report("[UMI][Android]LoadingFragmentStart");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading, container, false);
        hok.launcher.info(hok.launcher.cat.common, "LoadingFragment onCreateView.");
        tipsText = view.findViewById(R.id.tipsText);
        loadingImg = view.findViewById(R.id.loadingImg);
        // 根据语言切换图片是否翻转
        if(isArabicLanguage())
        {
            // A 180 degree rotation turns the background upside down as well as mirroring it left
            // to right.
            ImageView loadingbg = view.findViewById(R.id.loadingbg);
            loadingbg.setRotation(180);
        }
        // api.i18n_format looks the text up by the key loadingText; the second argument is passed
        // empty.
        String loadingText = api.i18n_format("loadingText","");
        tipsText.setText(loadingText);
        startLoadingAnimation();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hok.launcher.info(hok.launcher.cat.common, "LoadingFragment onViewCreated");
        // 启动加载动画
        startLoadingAnimation();
    }

    private void startLoadingAnimation() {
        hok.launcher.info(hok.launcher.cat.common, "LoadingFragment startLoadingAnimation.");
        if (loadingImg != null) {
            // Pivots at half the view's own width and height, so the image turns about its centre
            // from 0 to 360 degrees.
            RotateAnimation rotateAnimation = new RotateAnimation(
                    0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            // One full turn per 1000 ms at constant speed, repeated without end, gives 360 degrees
            // per second until the animation is cleared.
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);

            loadingImg.startAnimation(rotateAnimation);
        }
    }

    private void stopLoadingAnimation()
    {
        hok.launcher.info(hok.launcher.cat.common, "LoadingFragment stopLoadingAnimation.");
        if(loadingImg != null)
        {
            // Clearing is needed because the repeat count is infinite, so the animation never ends
            // by itself.
            loadingImg.clearAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hok.launcher.info(hok.launcher.cat.common, "LoadingFragment onDestroyView.");
        // Stopping must come before loadingImg is nulled, because stopLoadingAnimation skips the
        // clear when the reference is null.
        stopLoadingAnimation();
        loadingImg = null;
        ReportHelper.getInstance().report("[UMI][Android]LoadingFragmentStop");
    }

    private boolean isArabicLanguage() {
        Locale currentLocale = SystemUtils.getCurrentSystemLocale();
        // Only the language code is compared, so ar-EG and ar-SA both match.
        return "ar".equals(currentLocale.getLanguage());
    }
}
