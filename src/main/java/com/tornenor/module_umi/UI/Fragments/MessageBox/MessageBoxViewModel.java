/*
 * Holds a message box's title, message and button texts as LiveData, and turns a button click into
 * an EventMessageBoxClick event carrying the button's tag. The setters use setValue, so they must
 * run on the main thread, as they do from MessageBoxFragment.onCreate.
 */
package com.tornenor.module_umi.UI.Fragments.MessageBox;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import logger.hok;

import com.tornenor.module_umi.Helper.Event;
import com.tornenor.module_umi.Helper.EventBus;

public class MessageBoxViewModel extends ViewModel {
    private final MutableLiveData<String> message = new MutableLiveData<>();
    private final MutableLiveData<String> titleText = new MutableLiveData<>();
    private final MutableLiveData<String[]> buttonTexts = new MutableLiveData<>();

    public LiveData<String> getMessage() {
        return message;
    }

    public LiveData<String> getTitleText() {
        return titleText;
    }

    public void setTitleText(String title) {
        titleText.setValue(title);
    }

    public void setMessage(String newMessage) {
        message.setValue(newMessage);
    }

    public LiveData<String[]> getButtonTexts() {
        return buttonTexts;
    }

    public void setButtonTexts(String[] texts) {
        buttonTexts.setValue(texts);
    }

    public void onButtonClicked(int btnTag) {
        hok.launcher.info(hok.launcher.cat.common, "MessageBoxViewModel onButtonClicked btnTag is : " + btnTag);
        // Listeners receive the tag wrapped in MessageBoxEventData; -1 means the button's tag
        // could not be read.
        EventBus.getInstance().post(new Event("EventMessageBoxClick", new MessageBoxEventData(btnTag)));
    }
}
