package com.tencent.weg.web.ui.hok.service;

import com.tencent.weg.web.base.service.DefaultWebMultiLanguageService;

/**
 * The page UI's texts by language key: the page's own config first, then the game's.
 */
public class HOKWebMultiLanguageService extends DefaultWebMultiLanguageService {
}
