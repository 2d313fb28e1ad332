/*
 * Turns a button tag into an EventUpdateTipsClick event on the shared EventBus, carrying true only
 * when the tag is 1 and false for any other value, including -1.
 */
package com.tornenor.module_umi.UI.Fragments.UpdateTips;

import androidx.lifecycle.ViewModel;

import logger.hok;

import com.tornenor.module_umi.Helper.Event;
import com.tornenor.module_umi.Helper.EventBus;

public class UpdateTipsViewModel  extends ViewModel {

    public void onButtonClicked(int btnTag) {
        hok.launcher.info(hok.launcher.cat.common, "UpdateTipsViewModel onButtonClicked btnTag is : " + btnTag);
        EventBus.getInstance().post(new Event("EventUpdateTipsClick", btnTag == 1));
    }
}
