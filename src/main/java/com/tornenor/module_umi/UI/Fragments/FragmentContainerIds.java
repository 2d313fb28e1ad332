package com.tornenor.module_umi.UI.Fragments;

import com.tornenor.module_umi.R;

/**
 * The containers of R.layout.umi_main_activity that the launcher fragments go into.
 */
public class FragmentContainerIds {
    public static final int ROOT_CONTAINER = R.id.rootFrameLayout;
    public static final int FRAGMENT_BACKGROUND = R.id.fragment_background_container;
    public static final int FRAGMENT_CONTAINER = R.id.fragment_container;
    public static final int SPLASH_VIDEO_CONTAINER = R.id.splashVideo_container;
}
