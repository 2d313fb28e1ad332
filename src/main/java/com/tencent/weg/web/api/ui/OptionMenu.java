package com.tencent.weg.web.api.ui;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A button of the title bar: a text, an icon resource or a base64 image. Each menu gets a unique
 * id, by which a page removes it again.
 */
public class OptionMenu {
    public enum OptionMenuType {
        TEXT,
        ICON,
        BASE64_ICON
    }

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final int mId = sNextId.getAndIncrement();
    private OptionMenuType mType = OptionMenuType.TEXT;
    private String mTextContent;
    private String mBase64Icon;
    private int mIconResource;
    private View.OnClickListener mClickListener;

    public int getId() {
        return mId;
    }

    public OptionMenuType getType() {
        return mType;
    }

    public void setType(OptionMenuType type) {
        mType = type;
    }

    public String getTextContent() {
        return mTextContent;
    }

    public void setTextContent(String textContent) {
        mTextContent = textContent;
    }

    public String getBase64Icon() {
        return mBase64Icon;
    }

    public void setBase64Icon(String base64Icon) {
        mBase64Icon = base64Icon;
    }

    public int getIconResource() {
        return mIconResource;
    }

    public void setIconResource(int iconResource) {
        mIconResource = iconResource;
    }

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }
}
