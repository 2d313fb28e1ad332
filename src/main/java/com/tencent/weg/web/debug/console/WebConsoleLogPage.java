/*
 * Shows a live console panel for one IWebView: a message list read from WebConsoleLogService, a
 * clean button, and an input box that runs JavaScript in the page. The public constructor posts
 * the page itself as a Runnable to a main-thread Handler. run then re-renders the list and reposts
 * itself every second until the view is detached. Results of executed code go into the same
 * service as LOG messages, so they appear in the list beside the page's own output.
 */
package com.tencent.weg.web.debug.console;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.service.WebConsoleLogService;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.game.bridge.R;

import java.util.List;

/**
 * 控制台日志页面
 *
 * @category com.tencent.weg.web.debug.console
 */

public class WebConsoleLogPage extends FrameLayout implements Runnable {
    private IWebView mWebView;
    /**
     * Field initializers run after super(context), so getContext is usable here. Inflating with
     * this as the parent attaches the layout and returns this, so root and the page find the same
     * views.
     */
    private final View root = LayoutInflater.from(getContext()).inflate(R.layout.weg_web_layout_console_log, this);
    final private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Leaves mWebView null, so run would neither render nor reschedule.
     */
    private WebConsoleLogPage(Context context) {
        super(context);
    }

    public WebConsoleLogPage(Context context, IWebView webview) {
        super(context);
        mWebView = webview;
        // Posting instead of calling run directly defers the first render until the main-thread
        // handler runs it, after construction has finished.
        mHandler.post(this);

        EditText editText = findViewById(R.id.et_code_input);
        TextView execute = root.findViewById(R.id.btn_execute);
        View clear = root.findViewById(R.id.btn_clear);
        ScrollView scroll = root.findViewById(R.id.scroll_view);
        View cleanButton = findViewById(R.id.btn_clean);
        cleanButton.setOnClickListener(v -> {
            WebServiceManager.get(WebConsoleLogService.class).cleanMessage(mWebView);
            // Re-renders at once so the cleared list shows without waiting up to a second for the
            // next tick.
            renderList();
        });
        executeInJs(editText, execute, clear, scroll);
    }


    private void executeInJs(EditText editText, TextView execute, View clear, ScrollView scroll) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input disables execute and hides the clear control; any text enables
                // execute and shows the clear control.
                execute.setEnabled(s.length() > 0);
                clear.setVisibility(s.length() <= 0 ? GONE : VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clear.setOnClickListener(v -> {
            editText.setText("");
        });

        execute.setOnClickListener(v -> {
            String text = String.valueOf(editText.getText());
            // Empty input is never sent to the web view.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            scroll.fullScroll(ScrollView.FOCUS_DOWN);
            mWebView.evaluateJavascript(text, value -> {
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                ConsoleMessage message = new ConsoleMessage("执行结果：" + value, "", 0, ConsoleMessage.MessageLevel.LOG);
                WebServiceManager.get(WebConsoleLogService.class).onConsoleMessage(mWebView, message);
                // Calls run to show the result at once instead of waiting for the next tick.
                WebConsoleLogPage.this.run();
            });
        });
    }

    @Override
    public void run() {
        // Ends the loop when no web view is set; otherwise renders and reschedules itself 1000 ms
        // later.
        if (mWebView != null) {
            renderList();
            mHandler.postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing pending callbacks ends the render loop. Without it, the main-thread handler
        // would keep running it and keep a reference to this page after it leaves the window.
        mHandler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    /**
     * Rebuilds every row from scratch on each call. It removes all child views, then inflates and
     * binds one item per message, so each one-second tick costs work in proportion to the message
     * count.
     */
    private void renderList() {
        LinearLayout container = root.findViewById(R.id.console_message_list);
        List<ConsoleMessage> message = WebServiceManager.get(WebConsoleLogService.class).getMessage(mWebView);
        container.removeAllViews();
        for (ConsoleMessage item : message) {
            View convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.weg_weg_debug_item_console_log, container, false);
            TextView messageTextView = convertView.findViewById(R.id.tv_message);
            TextView sourceTextView = convertView.findViewById(R.id.tv_source);
            TextView levelTextView = convertView.findViewById(R.id.tv_level);
            container.addView(convertView);

            int line = item.lineNumber();
            String message1 = item.message();
            String sourceId = item.sourceId();
            ConsoleMessage.MessageLevel level = item.messageLevel();
            messageTextView.setText(message1);
            levelTextView.setText(level.name());
            // Known levels get their badge drawable; a freshly inflated row keeps the layout's
            // default background for any other level.
            if (level == ConsoleMessage.MessageLevel.LOG) {
                levelTextView.setBackgroundResource(R.drawable.weg_web_debug_tag_log);
            } else if (level == ConsoleMessage.MessageLevel.DEBUG) {
                levelTextView.setBackgroundResource(R.drawable.weg_web_debug_tag_debug);
            } else if (level == ConsoleMessage.MessageLevel.TIP) {
                levelTextView.setBackgroundResource(R.drawable.weg_web_debug_tag_tip);
            } else if (level == ConsoleMessage.MessageLevel.WARNING) {
                levelTextView.setBackgroundResource(R.drawable.weg_web_debug_tag_warning);
            } else if (level == ConsoleMessage.MessageLevel.ERROR) {
                levelTextView.setBackgroundResource(R.drawable.weg_web_debug_tag_error);
            }
            //判断是否有文件信息
            if (!TextUtils.isEmpty(sourceId)) {
                sourceTextView.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(sourceId + ":" + line);
                spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);//为这一段文字加上下划线
                sourceTextView.setText(spannableString);
            } else {
                sourceTextView.setVisibility(View.GONE);
            }
            // Tapping the message copies LEVEL:message, a newline and sourceId:line to the
            // clipboard, then shows a short toast.
            messageTextView.setOnClickListener(v -> {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("", level.name() + ":" + message1 + "\n" + sourceId + ":" + line);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(v.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
            });
        }
    }
}
