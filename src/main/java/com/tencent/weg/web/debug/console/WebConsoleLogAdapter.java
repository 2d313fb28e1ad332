/*
 * Binds a list of WebView console messages to list rows. getView inflates a row or reuses a
 * recycled one, keeping its three text views in a ViewHolder tag. It then fills in the level
 * badge, the message text and an underlined source:line label. Tapping a row's message copies the
 * level, the message and the source location to the system clipboard. The list comes from
 * setMessage, which stores the reference it is given rather than a copy.
 */
package com.tencent.weg.web.debug.console;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.weg.web.game.bridge.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制台日志适配器
 *
 * @category com.tencent.weg.web.debug.console
 */
public class WebConsoleLogAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setMessage is called.
     */
    private List<ConsoleMessage> mMessages = new ArrayList<>();

    /**
     * Replaces the backing list with the caller's own list object. getCount, getItem and getView
     * read it on every call, so passing null would make them throw.
     */
    public void setMessage(List<ConsoleMessage> message) {
        this.mMessages = message;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh inflation looks up the child views. A recycled row reuses the ViewHolder
        // stored in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.weg_weg_debug_item_console_log, parent, false);
            holder = new ViewHolder();
            holder.messageTextView = convertView.findViewById(R.id.tv_message);
            holder.sourceTextView = convertView.findViewById(R.id.tv_source);
            holder.levelTextView = convertView.findViewById(R.id.tv_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int line = mMessages.get(position).lineNumber();
        String message = mMessages.get(position).message();
        String sourceId = mMessages.get(position).sourceId();
        ConsoleMessage.MessageLevel level = mMessages.get(position).messageLevel();
        holder.messageTextView.setText(message);
        holder.levelTextView.setText(level.name());
        // Each of the five known levels picks its own badge drawable. Any other level leaves the
        // background as it was.
        if (level == ConsoleMessage.MessageLevel.LOG) {
            holder.levelTextView.setBackgroundResource(R.drawable.weg_web_debug_tag_log);
        } else if (level == ConsoleMessage.MessageLevel.DEBUG) {
            holder.levelTextView.setBackgroundResource(R.drawable.weg_web_debug_tag_debug);
        } else if (level == ConsoleMessage.MessageLevel.TIP) {
            holder.levelTextView.setBackgroundResource(R.drawable.weg_web_debug_tag_tip);
        } else if (level == ConsoleMessage.MessageLevel.WARNING) {
            holder.levelTextView.setBackgroundResource(R.drawable.weg_web_debug_tag_warning);
        } else if (level == ConsoleMessage.MessageLevel.ERROR) {
            holder.levelTextView.setBackgroundResource(R.drawable.weg_web_debug_tag_error);
        }
        //判断是否有文件信息
        if (!TextUtils.isEmpty(sourceId)) {
            holder.sourceTextView.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(sourceId + ":" + line);
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);//为这一段文字加上下划线
            holder.sourceTextView.setText(spannableString);
        } else {
            holder.sourceTextView.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a recycled row copies its current message.
        // The clip text is LEVEL:message, a newline, then sourceId:line, for example ERROR:boom
        // and then app.js:12.
        holder.messageTextView.setOnClickListener(v -> {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("", level.name() + ":" + message + "\n" + sourceId + ":" + line);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            Toast.makeText(v.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
        });
        return convertView;
    }

    static class ViewHolder {
        TextView messageTextView;
        TextView sourceTextView;
        TextView levelTextView;
    }
}
