/*
 * Lists the tags used to add the launcher's fragments; each tag string equals its constant's name,
 * and removeAllFragments iterates over these values.
 */
package com.calteza.module_launcher.Helper;

public enum FragmentNameEnum {
    Fragment_Background("Fragment_Background"),
    Fragment_fatMessageBox("Fragment_fatMessageBox"),
    Fragment_Progressbar("Fragment_Progressbar"),
    Fragment_Splashvideo("Fragment_Splashvideo"),
    Fragment_Announcement("Fragment_Announcement");

    private final String mTag;

    FragmentNameEnum(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
