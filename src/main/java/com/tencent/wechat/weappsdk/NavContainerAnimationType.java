/*
 * Animation choices for a navigation container, each carrying the fixed number that getNumber
 * returns: 0 for no animation, 1 for portrait up-down, 2 for landscape left-right.
 */
package com.tencent.wechat.weappsdk;

public enum NavContainerAnimationType implements NumberedEnum {

    WAPBNavContainerAnimationType_NoAnimation(0),
    WAPBNavContainerAnimationType_PortraitUpDown(1),
    WAPBNavContainerAnimationType_LandscapeLeftRight(2);

    public final int value;

    @Override
    public final int getNumber() {
        return this.value;
    }

    private NavContainerAnimationType(int value) {
        this.value = value;
    }

}
