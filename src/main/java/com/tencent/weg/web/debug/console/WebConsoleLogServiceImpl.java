/*
 * Keeps console messages per IWebView in a HashMap, capped at the 100 most recent for each web
 * view. onConsoleMessage appends, getMessage reads, and cleanMessage drops a web view's entry.
 */
package com.tencent.weg.web.debug.console;

import android.webkit.ConsoleMessage;

import com.tencent.weg.web.api.service.WebConsoleLogService;
import com.tencent.weg.web.api.webview.IWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebConsoleLogServiceImpl implements WebConsoleLogService {
    final private HashMap<IWebView, ArrayList<ConsoleMessage>> messagesMap = new HashMap<>();

    @Override
    public List<ConsoleMessage> getMessage(IWebView webView) {
        // Returns the stored list itself, not a copy. For an unknown web view it returns a new
        // empty list that is not stored.
        ArrayList<ConsoleMessage> messages = messagesMap.get(webView);
        if (messages != null) {
            return messages;
        }
        return new ArrayList<>();
    }

    @Override
    public void cleanMessage(IWebView webView) {
        messagesMap.remove(webView);
    }

    @Override
    public void onConsoleMessage(IWebView webView, ConsoleMessage consoleMessage) {
        ArrayList<ConsoleMessage> messages;
        if (messagesMap.containsKey(webView)) {
            messages = messagesMap.get(webView);
        } else {
            messages = new ArrayList<>();
        }
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(consoleMessage);
        // Caps the list at 100 by dropping the oldest entry, so the 101st message evicts the
        // first.
        if (messages.size() > 100) {
            messages.remove(0);
        }
        messagesMap.put(webView, messages);
    }
}
