/*
 * Looks up a layout id and a view id by name at runtime and stores them in static fields; init
 * must run with a Context before they are read, and until then both stay 0.
 */
package com.zalvetra.webview;

import android.content.Context;
import android.content.res.Resources;

public class WebViewResID extends ResID 
{
    public static int smobawebviewlayout;                             
    public static int smobawebview_webview;               
   
    public static void init(Context context) 
    {
        String packageName = context.getPackageName();
        Resources res = context.getResources();
        smobawebviewlayout = loadIdentifierResource(res,"smobawebviewlayout", "layout", packageName);
        smobawebview_webview =  loadIdentifierResource(res, "smobawebview_webview", "id", packageName);
    }
	
}
