package com.tencent.weg.web.base.ui;

/**
 * The page Activity of multi-process mode, declared in the web process.
 */
public class WebPageMultiProcessActivity extends WebPageActivity {
}
