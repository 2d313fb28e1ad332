/*
 * Maps each fragment tag string to the container view id that hosts it and the fragment class to
 * instantiate, with lookups in both directions. FragmentHelper and ViewHelper use fromTag to
 * create fragments and find their container. getTagsByContainerId gives the fragments to remove
 * when a container is torn down.
 */
package com.tornenor.module_umi.UI.Fragments;

import androidx.fragment.app.Fragment;

import com.tornenor.module_umi.UI.Fragments.Background.BackgroundFragment;
import com.tornenor.module_umi.UI.Fragments.Loading.LoadingFragment;
import com.tornenor.module_umi.UI.Fragments.MessageBox.MessageBoxFragment;
import com.tornenor.module_umi.UI.Fragments.Progressbar.ProgressbarFragment;
import com.tornenor.module_umi.UI.Fragments.SplashVideo.SplashVideoFragment;
import com.tornenor.module_umi.UI.Fragments.UpdateTips.UpdateTipsFragment;

import java.util.ArrayList;
import java.util.List;

public enum FragmentNameEnum {
    /**
     * Several constants share a container id, so one container can host more than one fragment,
     * and removing that container affects all of them.
     */
    Fragment_Background("Fragment_Background", FragmentContainerIds.FRAGMENT_BACKGROUND, BackgroundFragment.class),
    Fragment_Progressbar("Fragment_Progressbar", FragmentContainerIds.FRAGMENT_BACKGROUND, ProgressbarFragment.class),
    Fragment_MessageBox("Fragment_MessageBox", FragmentContainerIds.FRAGMENT_CONTAINER,  MessageBoxFragment.class),
    Fragment_Loading("Fragment_Loading", FragmentContainerIds.FRAGMENT_CONTAINER, LoadingFragment.class),
    Fragment_UpdateTips("Fragment_UpdateTips", FragmentContainerIds.FRAGMENT_CONTAINER, UpdateTipsFragment.class),
    Fragment_Splashvideo("Fragment_Splashvideo", FragmentContainerIds.SPLASH_VIDEO_CONTAINER, SplashVideoFragment.class);

    /**
     * Each tag equals its constant's name, but lookups compare this field and do not use valueOf.
     */
    private final String mTag;
    private final int containerId;
    private final Class<? extends Fragment> fragmentClass;

    // 构造函数
    FragmentNameEnum(String tag, int containerId, Class<? extends Fragment> fragmentClass) {
        this.mTag = tag;
        this.containerId = containerId;
        this.fragmentClass = fragmentClass;
    }


    public String getTag() {
        return mTag;
    }

    public int getContainerId() {
        return containerId;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }


    /**
     * Linear, case-sensitive match; an unknown or null tag throws IllegalArgumentException, which
     * FragmentHelper and ViewHelper catch and log.
     */
    public static FragmentNameEnum fromTag(String tag) {
        for (FragmentNameEnum fragment : values()) {
            if (fragment.getTag().equals(tag)) {
                return fragment;
            }
        }
        throw new IllegalArgumentException("No enum constant with tag " + tag);
    }

    /**
     * Returns a new list in declaration order, empty when no constant uses the id;
     * FRAGMENT_CONTAINER, for example, yields the MessageBox, Loading and UpdateTips tags.
     */
    public static List<String> getTagsByContainerId(int containerId) {
        List<String> tags = new ArrayList<>();
        for (FragmentNameEnum fragment : values()) {
            if (fragment.getContainerId() == containerId) {
                tags.add(fragment.getTag());
            }
        }
        return tags;
    }
}
