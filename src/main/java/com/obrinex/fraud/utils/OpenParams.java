package com.obrinex.fraud.utils;

import android.content.Context;

import com.obrinex.fraud.bean.card.CardBaseBean;

import java.util.HashMap;

/**
 * How OpenUtils opens a link: in which web page (or the browser), with which title and
 * lock-screen behaviour, what it reports, and the deep link opened when the page closes. Each
 * setter returns the params, so they chain.
 */
public class OpenParams {
    private final Context context;
    private String url;
    private int type;
    private String finishDeepLink;
    private boolean openInBrowser;
    private boolean useNewWebView;
    private boolean x5;
    private boolean hideTitle;
    private boolean showWhenLock;
    private boolean report;
    private String reportName;
    private HashMap<String, String> reportParams;
    private String eventTag;
    private boolean newTask;
    private boolean closeOnBack;
    private boolean recordHistory;
    private boolean needToast;
    private boolean downloadMode;
    private CardBaseBean card;
    private boolean fromCard;
    private boolean needReport;

    public OpenParams(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public OpenParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public OpenParams url(String url) {
        return setUrl(url);
    }

    /** How a card's link opens: 1 a web page, 2 a deep link. */
    public int getType() {
        return type;
    }

    public OpenParams setType(int type) {
        this.type = type;
        return this;
    }

    /** The link of a card, with its click type and closing deep link. */
    public OpenParams withCard(CardBaseBean card) {
        this.card = card;
        if (card != null) {
            url = card.getClickUrl();
            type = card.getClickType();
            finishDeepLink = card.getFinishDeepLink();
        }
        return this;
    }

    public OpenParams setCardBean(CardBaseBean card) {
        return withCard(card);
    }

    public CardBaseBean getCard() {
        return card;
    }

    public OpenParams setFromCard(boolean fromCard) {
        this.fromCard = fromCard;
        return this;
    }

    /** The card's click is reported. */
    public boolean isNeedReport() {
        return needReport;
    }

    public OpenParams setNeedReport(boolean needReport) {
        this.needReport = needReport;
        return this;
    }

    public String getFinishDeepLink() {
        return finishDeepLink;
    }

    public OpenParams setFinishDeepLink(String finishDeepLink) {
        this.finishDeepLink = finishDeepLink;
        return this;
    }

    public boolean isOpenInBrowser() {
        return openInBrowser;
    }

    public OpenParams setOpenExternally(boolean openExternally) {
        this.openInBrowser = openExternally;
        return this;
    }

    public OpenParams setInApp(boolean inApp) {
        this.openInBrowser = !inApp;
        return this;
    }

    /** The page opens in WebViewActivity rather than WebViewActivity2. */
    public boolean isUseNewWebView() {
        return useNewWebView;
    }

    public OpenParams setWebView(boolean useNewWebView) {
        this.useNewWebView = useNewWebView;
        return this;
    }

    /** The X5 web pages; the system WebView serves here, so they are not chosen. */
    public boolean isX5() {
        return x5;
    }

    public boolean isHideTitle() {
        return hideTitle;
    }

    public OpenParams setShowTitle(boolean showTitle) {
        this.hideTitle = !showTitle;
        return this;
    }

    public boolean isShowWhenLock() {
        return showWhenLock;
    }

    public OpenParams overLockScreen(boolean showWhenLock) {
        this.showWhenLock = showWhenLock;
        return this;
    }

    /** The page reports its loading under reportName. */
    public boolean isReport() {
        return report;
    }

    public OpenParams reportLoadResult(boolean report) {
        this.report = report;
        return this;
    }

    public String getReportName() {
        return reportName;
    }

    public OpenParams loadSuccessEvent(String reportName) {
        this.reportName = reportName;
        return this;
    }

    public OpenParams setReportEvent(String reportName) {
        this.report = true;
        this.reportName = reportName;
        return this;
    }

    public HashMap<String, String> getReportParams() {
        return reportParams;
    }

    public String getEventTag() {
        return eventTag;
    }

    public OpenParams setEventTag(String eventTag) {
        this.eventTag = eventTag;
        return this;
    }

    public OpenParams eventTag(String eventTag) {
        return setEventTag(eventTag);
    }

    public OpenParams setNewTask(boolean newTask) {
        this.newTask = newTask;
        return this;
    }

    public OpenParams newTask(boolean newTask) {
        return setNewTask(newTask);
    }

    public OpenParams setCloseOnBack(boolean closeOnBack) {
        this.closeOnBack = closeOnBack;
        return this;
    }

    public OpenParams setRecordHistory(boolean recordHistory) {
        this.recordHistory = recordHistory;
        return this;
    }

    public OpenParams setNeedToast(boolean needToast) {
        this.needToast = needToast;
        return this;
    }

    public OpenParams setDownloadMode(boolean downloadMode) {
        this.downloadMode = downloadMode;
        return this;
    }
}
