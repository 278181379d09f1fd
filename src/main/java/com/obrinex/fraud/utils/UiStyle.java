package com.obrinex.fraud.utils;

/**
 * The build's page style, read by DeepLinkLauncher: 66 opens the detailed pages (the garbage list,
 * the app-by-app cooling page) for links with is_detail=true. Like AppConfig's flavour flags, the
 * shipped flavour leaves it 0.
 */
public class UiStyle {

    public static int currentStyle;
}
