/*
 * Adds, shows, hides and removes fragments of one activity by tag, and tears down the view
 * containers that host them. Every fragment transaction goes through runOnUiThreadSafely, which
 * checks that the weakly held activity is still alive and runs the work on the UI thread, logging
 * exceptions instead of throwing them. FragmentNameEnum supplies the fragment class and container
 * id for a tag, and ViewHelper does the view-level removal. Each removeXContainer method first
 * requests removal of every fragment the enum maps to that container, then asks ViewHelper to
 * clear and detach the container. After onDestroy, runOnUiThreadSafely drops every task, so
 * fragment transactions stop.
 */
package com.tornenor.module_umi.UI.Fragments;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import logger.LauncherLogConfig;

import com.tornenor.module_umi.BaseActivity;
import com.tornenor.module_umi.Helper.ReportHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class FragmentHelper {

    private final FragmentManager fragmentManager;
    /**
     * Weak so the helper does not keep a finished activity alive; a cleared or collected reference
     * makes runOnUiThreadSafely drop its work.
     */
    private final WeakReference<BaseActivity> mActivityRef;
    /**
     * Holds its own weak reference to the same activity, which onDestroy does not clear.
     */
    private final ViewHelper viewHelper;

    public FragmentHelper(FragmentManager fragmentManager, BaseActivity activity) {
        this.fragmentManager = fragmentManager;
        this.mActivityRef = new WeakReference<>(activity);
        this.viewHelper = new ViewHelper(activity);

    }

    /**
     * 添加 Fragment
     */
    public void addFragmentToActivity(Fragment fragment, @IdRes int containerViewId, String fragmentTag) {
        // The caller supplies the fragment and container directly, so no tag lookup is done; the
        // tag is only used to find the fragment later.
        executeAdd(fragment, containerViewId, fragmentTag);
    }

    /**
     * Overload of addFragmentToActivity that accepts only the fragmentTag as a parameter.
     *
     * @param fragmentTag The tag associated with the fragment.
     */
    public void addFragmentToActivity(String fragmentTag) {
        // An unknown tag or a fragment class without a public no-argument constructor throws here
        // and is only logged, so nothing is added.
        try {
            Fragment fragment = createFragment(fragmentTag);
            int containerViewId = getContainerId(fragmentTag);
            executeAdd(fragment, containerViewId, fragmentTag);
        } catch (Exception e) {
            LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "FragmentHelper addFragmentToActivity Error creating or identifying Fragment for tag: " + fragmentTag, e);
        }
    }

    /**
     * Dynamically create a fragment instance based on a tag.
     *
     * @param tag The tag associated with the fragment.
     * @return A fragment instance.
     * @throws Exception If the fragment cannot be instantiated.
     */
    private Fragment createFragment(String tag) throws Exception {
        FragmentNameEnum fragmentName = FragmentNameEnum.fromTag(tag);
        Class<? extends Fragment> fragmentClass = fragmentName.getFragmentClass();
        // Reflection needs a public no-argument constructor on the fragment class; any reflection
        // failure propagates to the caller.
        return fragmentClass.getConstructor().newInstance();
    }

    /**
     * Retrieve the container ID associated with a fragment tag.
     *
     * @param tag The tag associated with the fragment.
     * @return The container ID for the fragment.
     */
    private int getContainerId(String tag) {
        return FragmentNameEnum.fromTag(tag).getContainerId();
    }

    /**
     * 执行添加 Fragment 的操作
     */
    private void executeAdd(Fragment fragment, @IdRes int containerViewId, String fragmentTag) {
        ReportHelper.getInstance().report("[UMI][Android]ExecuteAddStart", fragmentTag);
        // The transaction is deferred to the UI thread; if the activity is gone the start is still
        // reported but nothing is added. Passing false adds the fragment visible.
        runOnUiThreadSafely(() -> addFragmentTransaction(fragment, containerViewId, fragmentTag, false));
    }

    /**
     * Add a fragment to the container with the specified transaction.
     *
     * @param fragment      The fragment to add.
     * @param containerId   The container ID.
     * @param fragmentTag   The tag to identify the fragment.
     * @param setFragmentGone Whether to hide the fragment after adding it.
     */
    private void addFragmentTransaction(Fragment fragment, @IdRes int containerId, String fragmentTag, boolean setFragmentGone) {
        ReportHelper.getInstance().report("[UMI][Android]AddFragmentStart", fragmentTag);
        // A fresh transaction per call; the add registers the tag so isFragmentExists and the
        // visibility and removal methods can find the fragment by it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment, fragmentTag);

        if (setFragmentGone) {
            transaction.hide(fragment);
        }

        // commitAllowingStateLoss does not throw if the activity state was already saved, at the
        // cost that the change may be lost on restore. The commit is asynchronous, so the log
        // below does not mean the fragment is attached yet.
        transaction.commitAllowingStateLoss();
        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper Successfully added fragment with tag: " + fragmentTag + (setFragmentGone ? " and hid it." : ""));
    }

    /**
     * 检查 Fragment 是否存在
     */
    public boolean isFragmentExists(String tag) {
        // The log reports only whether a fragment with the tag is known, while the result also
        // requires it to be added; a fragment found but not added logs true and returns false.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        boolean exists = fragment != null;
        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "Fragment with tag: " + tag + " exists: " + exists);
        return exists && fragment.isAdded();
    }

    /**
     * 设置 Fragment 的可见性
     */
    public void setFragmentVisibilityByTag(String tag, boolean visible) {
        // The lookup happens inside the UI-thread task, so it sees the fragment manager state at
        // run time, not at call time; hiding keeps the fragment added.
        runOnUiThreadSafely(() -> {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null && fragment.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (visible) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
                transaction.commitAllowingStateLoss();
                LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper Set visibility to " + visible + " for Fragment with tag: " + tag);
            } else {
                LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "FragmentHelper: Fragment not found or not added for tag: " + tag);
            }
        });
    }

    /**
     * 移除指定 tag 的 Fragment
     */
    public void removeFragmentByTag(String tag, boolean isRemoveContainer) {
        runOnUiThreadSafely(() -> {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            // Unlike the visibility method, removal does not require isAdded; any fragment the
            // manager knows under this tag is removed.
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper Successfully removed fragment with tag: " + tag);
                // Removes the whole container mapped to the tag, not just this fragment. Other
                // fragments sharing that container go with it; for example, Fragment_Progressbar
                // shares FRAGMENT_BACKGROUND with Fragment_Background.
                if (isRemoveContainer) {
                    viewHelper.removeViewByTag(tag);
                    LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper Successfully removed view with tag: " + tag);
                }
            } else {
                LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "FragmentHelper: Fragment with tag: " + tag + " not found or not added.");
            }
        });
    }

    /**
     * remove all fragment in container.
     *
     * @param containerId The ID of the container (parent container ID).
     */
    public void removeAllFragmentsInContainer(int containerId) {
        // Tags come from the enum mapping, not from the fragments actually in the container.
        // Example: FRAGMENT_BACKGROUND yields Fragment_Background and Fragment_Progressbar, and a
        // tag that was never added only logs a not-found error. An id with no mapped tags yields
        // an empty list and removes nothing.
        List<String> tags = FragmentNameEnum.getTagsByContainerId(containerId);
        for (String tag : tags) {
            LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper removeFragmentByTag tag : " + tag);
            removeFragmentByTag(tag, false);
        }
    }

    // remove background container view
    public void removeBackgroundContainer() {
        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper removeBackgroundContainer start.");
        int containerId = FragmentContainerIds.FRAGMENT_BACKGROUND;
        // If the container is missing, the method returns before removing fragments, so fragments
        // registered to this container are left in place.
        ViewGroup backgroundContainer = viewHelper.findChildViewGroupInRoot(containerId);
        if(backgroundContainer == null) {
            LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "FragmentHelper removeBackgroundContainer: Container with ID " + containerId + " does not exist.");
            return;
        }

        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper removeBackgroundContainer: remove child with Container with ID : " + containerId );

        // Fragment removals are requested before the container removal, so their transactions are
        // issued before ViewHelper clears and detaches the view.
        removeAllFragmentsInContainer(containerId);

        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper removeBackgroundContainer remove Container");

        // ViewHelper removes the container on the UI thread and also detaches the root view if
        // this was its last child.
        viewHelper.removeContainerById(containerId);
        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper removeBackgroundContainer end.");
    }

    // remove normal container view
    public void removeFragmentContainer() {
        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper removeFragmentContainer start.");
        int containerId = FragmentContainerIds.FRAGMENT_CONTAINER;
        ViewGroup normalContainer = viewHelper.findChildViewGroupInRoot(containerId);
        if(normalContainer == null) {
            LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "FragmentHelper removeFragmentContainer: Container with ID " + containerId + " does not exist.");
            return;
        }

        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper removeFragmentContainer: remove child with Container with ID : " + containerId );

        removeAllFragmentsInContainer(containerId);

        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper removeFragmentContainer remove Container");

        viewHelper.removeContainerById(containerId);

        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper removeFragmentContainer end.");
    }

    // remove splash container view
    public void removeSplashContainer() {
        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper removeSplashContainer.");
        int containerId = FragmentContainerIds.SPLASH_VIDEO_CONTAINER;
        ViewGroup splashContainer = viewHelper.findChildViewGroupInRoot(containerId);
        if(splashContainer == null) {
            // The id is logged in hex here, unlike the decimal ids logged by the other two removal
            // methods.
            LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "FragmentHelper removeSplashContainer: Container with ID : " + Integer.toHexString(containerId).toUpperCase() + " does not exist.");
            return;
        }

        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper removeSplashContainer: Container with ID : " + Integer.toHexString(containerId).toUpperCase());

        removeAllFragmentsInContainer(containerId);

        // Same teardown order as the other containers, without the closing log.
        viewHelper.removeContainerById(containerId);
    }

    /**
     * 安全的 UI 操作
     */
    public boolean isActivityAvailable(Activity activity) {
        // Null is checked first, so the finishing and destroyed checks never run on a collected
        // reference.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper: isActivityAvailable activity is unavailable");
            return false;
        }
        return true;
    }

    public void runOnUiThreadSafely(Runnable runnable) {
        Activity activity = mActivityRef.get();
        if (!isActivityAvailable(activity)) {
            // Apart from this report the work is dropped silently, so callers cannot tell whether
            // their runnable ran.
            ReportHelper.getInstance().report("[UMI][Android]ErrorRunUISafe", "Activity not available");
            return;
        }

        if (activity != null) {
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise, so callers on the UI thread get synchronous execution.
            activity.runOnUiThread(() -> {
                try {
                    // Exceptions from the task are caught and logged, so a failing transaction
                    // does not propagate into the UI thread's looper.
                    runnable.run();
                } catch (Exception e) {
                    LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "Error during UI operation.", e);
                }
            });
        } else {
            LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "Activity reference is null.");
        }
    }

    /**
     * Clean up any resources
     */
    public void onDestroy() {
        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "FragmentHelper onDestroy: Cleared resources.");
        // Only this helper's reference is cleared; viewHelper keeps its own, so its container
        // lookups still work until the activity is collected.
        mActivityRef.clear(); // Clear the activity reference
    }
}
