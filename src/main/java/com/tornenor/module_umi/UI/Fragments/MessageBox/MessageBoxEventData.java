package com.tornenor.module_umi.UI.Fragments.MessageBox;

/**
 * Payload of EventMessageBoxClick: the numeric layout tag of the clicked button (-1 if unreadable).
 */
public class MessageBoxEventData {
    private final int btnTag;

    public MessageBoxEventData(int btnTag) {
        this.btnTag = btnTag;
    }
}
