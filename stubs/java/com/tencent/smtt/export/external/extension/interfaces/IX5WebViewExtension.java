/* Stand-in for the X5 web SDK (the maker's, not served): it hands on to android.webkit. */
package com.tencent.smtt.export.external.extension.interfaces;

/** Extension API of the X5 core; the stand-in never has that core, so WebView gives none. */
public interface IX5WebViewExtension {}
