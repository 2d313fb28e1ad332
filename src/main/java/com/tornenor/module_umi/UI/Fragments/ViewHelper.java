/*
 * Finds fragment container views under the activity's root container and tears them down. Removal
 * looks the container up on the UI thread, then posts a main-thread task that clears animations
 * through the subtree, hides the container and detaches it from its parent. After each detach,
 * detachRootView also removes the root container once it has no children left and posts
 * EventRootViewRemoved. The activity is held weakly, and each public method returns early once it
 * has been collected.
 */
package com.tornenor.module_umi.UI.Fragments;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;

import logger.LauncherLogConfig;

import com.tornenor.module_umi.BaseActivity;
import com.tornenor.module_umi.Helper.Event;
import com.tornenor.module_umi.Helper.EventBus;

import java.lang.ref.WeakReference;

/**
 * Helper class for managing view groups and fragments in the Activity.
 * This class is responsible for removing containers by ID or tag, and detaching unnecessary views.
 */
public class ViewHelper {

    /**
     * Weak so the helper does not keep the activity alive.
     */
    private final WeakReference<BaseActivity> mActivityRef;
    private final Object viewRemovalLock = new Object();
    /**
     * Bound to the main looper, so posted removals run on the UI thread whichever thread queues
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ViewHelper(BaseActivity baseActivity) {
        this.mActivityRef = new WeakReference<>(baseActivity);
    }

    /**
     * 获取指定容器在指定容器 ID 下的子视图组
     */
    public ViewGroup findChildViewGroupInRoot(@IdRes int containerId) {
        BaseActivity activity = mActivityRef.get();
        if (activity == null) {
            LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "ViewHelper: Activity reference is null.");
            return null;
        }

        // 查找根视图
        ViewGroup rootViewGroup = activity.findViewById(FragmentContainerIds.ROOT_CONTAINER);
        if (rootViewGroup == null) {
            LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "ViewHelper: rootViewGroup is null for id: " + FragmentContainerIds.ROOT_CONTAINER);
            return null;
        }

        // 查找子视图
        ViewGroup targetViewGroup = rootViewGroup.findViewById(containerId);
        // A missing child is logged but still returned as null, so callers must handle null.
        if (targetViewGroup == null) {
            LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "ViewHelper: Child ViewGroup is null for id: " + containerId);
        }

        return targetViewGroup;
    }


    private void clearAndRemoveContainer(ViewGroup container) {
        LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "ViewHelper: clearAndRemoveContainer start.");
        if (container == null) {
            LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "ViewHelper: clearAndRemoveContainer container is null.");
            return;
        }
        // The lock covers only posting the task, not its execution on the main thread.
        synchronized (viewRemovalLock) {
            // 提交主线程任务
            mainHandler.post(() -> {
                clearViewGroup(container);
                container.setVisibility(View.GONE);
                // By the time the task runs, the container may already have been detached, for
                // instance by a second removal request; a null parent is then only logged.
                ViewGroup parent = (ViewGroup) container.getParent();
                if (parent != null) {
                    LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "ViewHelper: clearAndRemoveContainer remove.");
                    parent.removeView(container);
                    // Checked after every container removal, so the root is detached only when the
                    // last container goes.
                    detachRootView(); // 确保根视图检查
                } else {
                    LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "Parent is null for container with id: 0x" + Integer.toHexString(container.getId()).toUpperCase());
                }
            });
        }
    }


    public void removeViewByTag(String tag) {
        BaseActivity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }
        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "ViewHelper removeViewByTag : tag - " + tag);
        FragmentNameEnum fragmentName;
        try {
            fragmentName = FragmentNameEnum.fromTag(tag);
        } catch (IllegalArgumentException e) {
            LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "ViewHelper: Invalid tag - " + tag + ". No enum constant found.");
            return;
        }
        // Removes the entire container mapped to the tag, including any other fragment views
        // inside it.
        removeContainerById(fragmentName.getContainerId());
    }

    /**
     * 根据 containerId 移除容器
     */
    public void removeContainerById(@IdRes int containerId) {
        BaseActivity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }
        // The lookup runs on the UI thread; a missing container arrives as null and
        // clearAndRemoveContainer returns without posting anything.
        activity.runOnUiThread(() -> {
            ViewGroup container = findChildViewGroupInRoot(containerId);
            clearAndRemoveContainer(container);
        });
    }

    /**
     * 清理 ViewGroup 中子视图的动画
     */
    private void clearViewGroup(ViewGroup container) {

        if (container == null) {
            return;
        }
        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "ViewHelper: clearViewGroup .");

        // Depth-first: a nested group's descendants are cleared before the group itself, and the
        // container itself is cleared last.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
                clearViewGroup((ViewGroup) child); // 清理子视图的动画
            }
            child.clearAnimation(); // 清除动画效果
        }

        container.clearAnimation();
    }

    /**
     * 列出 ViewGroup 中的所有子视图信息
     */
    private void logChildrenInfo(ViewGroup container) {
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            String info = String.format("Child %d: Class = %s, ID = 0x%s",
                    i, child.getClass().getSimpleName(), Integer.toHexString(child.getId()).toUpperCase());
            LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "Child info: " + info);
        }
    }

    /**
     * 分离空的根视图
     */
    public void detachRootView() {
        BaseActivity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }

        ViewGroup rootView = activity.findViewById(FragmentContainerIds.ROOT_CONTAINER);
        // A non-empty root is kept and its children are logged instead; a missing root also takes
        // that branch and logs no children, since logChildrenInfo ignores null.
        if (rootView != null && rootView.getChildCount() == 0) {
            LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "ViewHelper detachRootView: Root view will be removed.");
            // Hidden before removal, so it stops drawing even if it has no parent to be removed
            // from.
            rootView.setVisibility(View.GONE);
            ViewGroup parentView = (ViewGroup) rootView.getParent();
            if (parentView != null) {
                LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "ViewHelper detachRootView : detachRootView remove.");
                parentView.removeView(rootView);

                // Posted only when the root was actually removed from its parent.
                EventBus.getInstance().post(new Event("EventRootViewRemoved", null));

            } else {
                LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "ViewHelper detachRootView : RootView Parent is null for rootView with id: 0x" + Integer.toHexString(rootView.getId()).toUpperCase());
            }
        } else {
            LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "ViewHelper detachRootView: Root view is not empty or can't be found.");
            logChildrenInfo(rootView);
        }
    }

}
