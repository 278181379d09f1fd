/*
 * Receives the events a scan reports: category start and end, progress, scanned paths, result
 * lists, privacy and bug findings, and a final finish call.
 */
package app.quick.security.callback;

import dramerix.a.quick.security.entry.BugInfo;
import dramerix.a.quick.security.entry.PrivacyInfo;
import dramerix.a.quick.security.entry.ScanInfo;

import java.util.List;

public interface ScanCallback {
    void onPrivacyScanComplete(PrivacyInfo privacyInfo);// 隐私风险
    
    void onBugFound(BugInfo bugInfo);// 安全威胁

    void onScanResults(List<ScanInfo> scanInfos);
    
    void onPathScanned(String s);

    void onCategoryStart(int category);

    void onCategoryDone(int category);

    void onProgress(float progress);

    void onScanFinished();



}
