package com.obrinex.fraud.utils;

/**
 * The build's page style, read by DeepLinkLauncher: 66 opens the detailed pages (the garbage list,
 * the app-by-app cooling page) for links with is_detail=true. The shipped flavour is style 66 (the
 * productType its events report), whose home list sends those links.
 */
public class UiStyle {

    public static int currentStyle = 66;
}
