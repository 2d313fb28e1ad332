/*
 * Adds, shows, hides, finds and removes tagged fragments in one container view of a BaseActivity,
 * using the FragmentManager that was fixed when the singleton was first built. Every public
 * operation first checks that the activity is still referenced, not finishing and not changing
 * configuration. Adding, showing and removing all also require the container view to exist under
 * the content view. Transactions commit with state loss allowed, and exceptions are logged rather
 * than thrown. removeAllFragments walks FragmentNameEnum, so it removes only fragments tagged with
 * those names.
 */
package com.calteza.module_launcher.Helper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import bq.launcher;

import com.calteza.module_launcher.BaseActivity;

import java.lang.ref.WeakReference;

public class FragmentHelper {

    /**
     * Created without locking and cleared by destroyInstance, after which the next getInstance
     * binds to the manager, container and activity it is given.
     */
    private static FragmentHelper sInstance;

    private final int mContainerId;
    private final FragmentManager mFragmentManager;
    private WeakReference<BaseActivity> mActivityRef = null;

    private FragmentHelper(FragmentManager fragmentManager, int containerId, BaseActivity activity) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        mActivityRef = new WeakReference<>(activity);
    }

    /**
     * Destroy Instance
     */
    public static void destroyInstance() {
        sInstance = null;
    }
    /**
     * Once an instance exists, the arguments are ignored and the existing manager, container and
     * activity stay in use until destroyInstance.
     */
    public static FragmentHelper getInstance(FragmentManager fragmentManager, int containerId, BaseActivity activity) {
        if (sInstance == null) {
            sInstance = new FragmentHelper(fragmentManager, containerId, activity);
        }
        return sInstance;
    }

    private boolean containerExists() {
        if (isActivityAvailable(mActivityRef.get())) {
            // The container is looked up under the activity's content view, so a container id that
            // is not in the current layout counts as missing.
            ViewGroup rootView = ((Activity) mActivityRef.get()).findViewById(android.R.id.content);
            return (rootView.findViewById(mContainerId) != null);
        } else {
            return false;
        }
    }

    /**
     * Add fragment to activity
     * @param fragment
     * @param tag
     */
    public void addFragmentToActivity(Fragment fragment, String tag) {
        addFragmentToActivity(fragment, tag, true);
    }

    /**
     * With isVisible false, the fragment is added and hidden in the same transaction, so it is
     * never shown in between.
     */
    public void addFragmentToActivity(Fragment fragment, String tag, boolean isVisible) {
        if (!isActivityAvailable(mActivityRef.get())) {
            launcher.log_i(launcher.common, "FragmentHelper addFragmentToActivity activity not available");
            return;
        }  else {
            if(!containerExists()){
                launcher.log_e(launcher.common, "FragmentHelper addFragmentToActivity container not available");
                return;
            }
        }

        if(fragment == null || tag == null || mFragmentManager == null){
            launcher.log_i(launcher.common, "FragmentHelper addFragmentToActivity fragment tag or  not mFragmentManager is null");
            return;
        }

        try {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (null == transaction) {
                Log.e("FragmentTransaction", "Error: Transaction cannot be created");
                return;
            }

            transaction = transaction.add(mContainerId, fragment, tag);
            if(!isVisible) transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("FragmentTransaction", "Error when adding Fragment to Activity", e);
        }
    }

    /**
     * Find fragment by tag
     * @param tag
     */
    public Fragment findFragmentByTag(String tag){
        // Stays null when the activity is gone, the tag or manager is null, or the lookup throws,
        // so callers must handle a null result.
        Fragment targetFragment = null;
        if (!isActivityAvailable(mActivityRef.get())) {
            launcher.log_i(launcher.common, "FragmentHelper showFragmentByTag activity not available");
            return targetFragment;
        }

        try {
            if (tag == null || mFragmentManager == null) {
                return targetFragment;
            }
            targetFragment = mFragmentManager.findFragmentByTag(tag);
        } catch (Exception e) {
            Log.e("FragmentTransaction", "Error when finding Fragment by tag", e);
        }
        return targetFragment;
    }

    public void showFragmentByTag(String tag, boolean isVisible) {
        if (!isActivityAvailable(mActivityRef.get())) {
            launcher.log_i(launcher.common, "FragmentHelper showFragmentByTag activity not available");
            return;
        }  else {
            if(!containerExists()){
                launcher.log_e(launcher.common, "FragmentHelper showFragmentByTag container not available");
                return;
            }
        }

        try {
            Fragment targetFragment = findFragmentByTag(tag);
            // A fragment that is not found or not yet added is skipped with no transaction.
            if (null == targetFragment || !targetFragment.isAdded()) {
                return;
            }

            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (null == transaction) {
                Log.e("FragmentTransaction", "Error: Transaction cannot be created");
                return;
            }

            if(isVisible) transaction.show(targetFragment);
            else transaction.hide(targetFragment);

            transaction.commitAllowingStateLoss();

        } catch (Exception e) {
            Log.e("FragmentTransaction", "Error when showing/hiding Fragment", e);
        }
    }

    /**
     * Remove fragment from activity
     * @param tag
     */
    public void removeFragmentByTag(String tag) {

        // Unlike adding and showing, this checks the activity but not the container.
        if (!isActivityAvailable(mActivityRef.get())) {
            launcher.log_i(launcher.common, "FragmentHelper removeFragmentByTag activity not available");
            return;
        }

        if(tag == null) return;

        try {
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                return;
            }

            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (null == transaction) {
                Log.e("FragmentTransaction", "Error: Transaction cannot be created");
                return;
            }

            // An existing but unadded fragment leads to an empty commit.
            if (fragment.isAdded()) {
                transaction.remove(fragment);
            }

            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("FragmentTransaction", "Error when removing Fragment", e);
        }
    }


    public void removeAllFragments() {

        if (!isActivityAvailable(mActivityRef.get())) {
            launcher.log_i(launcher.common, "FragmentHelper removeAllFragments activity not available");
            return;
        } else {
            if(!containerExists()){
                launcher.log_e(launcher.common, "FragmentHelper removeFragmentByTag container not available");
                return;
            }
        }

        try {
            launcher.log_i(launcher.common, "FragmentHelper removeAllFragments loop remove fragments");
            // Each of the five tags is removed with its own transaction, and a failure on one is
            // logged before the loop moves on to the next.
            for (FragmentNameEnum fne : FragmentNameEnum.values()) {
                try {
                    removeFragmentByTag(fne.getTag());
                }catch (Exception e) {
                    launcher.log_i(launcher.common, "Error when removing Fragment with Tag: " + fne.getTag() + e);
                }
            }
            launcher.log_i(launcher.common, "FragmentHelper removeAllFragments loop remove complete");

        } catch (Exception e) {
            Log.e("FragmentTransaction", "Error when removing all Fragments", e);
        }
    }

    /**
     * True only for a non-null activity that is neither finishing nor being recreated for a
     * configuration change.
     */
    public static boolean isActivityAvailable(Activity activityToCheck) {
        return null != activityToCheck && !activityToCheck.isFinishing() && !activityToCheck.isChangingConfigurations();
    }

}
