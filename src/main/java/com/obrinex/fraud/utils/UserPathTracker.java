/*
 * Keeps one static record of how the current user path started, fills it from the query parameters
 * of a launch Uri, and reports its end as an analytics event. parseUri clears the record first, so
 * parameters missing from the Uri become 0 or null instead of keeping older values.
 * reportUserPathEnd sends nothing while userPathId is 0 or once EventReporter says the reportId
 * was already reported. It sends the guide event when guideClean is "1" and the step event
 * otherwise.
 */
package com.obrinex.fraud.utils;

import android.net.Uri;

import com.obrinex.fraud.report.EventReporter;
import java.util.HashMap;

public class UserPathTracker {
    /**
     * getUserPathInfo returns this same object, so changes made through it are seen by every
     * caller.
     */
    private static UserPathInfo userPathInfo = new UserPathInfo();

    public static UserPathInfo getUserPathInfo() {
        return userPathInfo;
    }

    /**
     * Clears fields in place instead of replacing the object, so references taken earlier from
     * getUserPathInfo stay current.
     */
    public static void resetUserPathInfo() {
        userPathInfo.setStartWay(0);
        userPathInfo.setUserPathId(0);
        userPathInfo.setNoticeId(0);
        userPathInfo.setUserPathStep(0);
        userPathInfo.setReportId(null);
        userPathInfo.setCleanType(0);
        userPathInfo.setGuideClean(null);
    }

    public static void reportUserPathEnd() {
        // userPathId 0 means no Uri was parsed or it had no numeric userPathId.
        if (userPathInfo.getUserPathId() == 0 || EventReporter.isReported(userPathInfo.getReportId())) {
            return;
        }
        // Putting the constant first handles a null guideClean.
        if ("1".equals(userPathInfo.getGuideClean())) {
            // The double-brace HashMap is an anonymous subclass whose initializer fills it from
            // userPathInfo at this moment, not later.
            EventReporter.reportEvent("report_user_path_guide_end",
                    new HashMap<String, String>() {
                        {
                            put("userPathId", String.valueOf(userPathInfo.getUserPathId()));
                            // startWay is sent as its label from getStartWayName, or as the number
                            // if it has none.
                            put("startWay", getStartWayName(userPathInfo.getStartWay()));
                            put("reason", "end");
                            put("cleanType", String.valueOf(userPathInfo.getCleanType()));
                        }
                    });
        } else {
            EventReporter.reportEvent("report_user_path_step_end",
                    new HashMap<String, String>() {
                        {
                            put("userPathId", String.valueOf(userPathInfo.getUserPathId()));
                            // userPathId 12, step 2 and noticeId 3 give userPathId_id "12_3" and
                            // userPathId_step_id "12_2_3".
                            put("userPathId_id", userPathInfo.getUserPathId() + "_" + userPathInfo.getNoticeId());
                            put("userPathId_step_id", userPathInfo.getUserPathId() + "_" + userPathInfo.getUserPathStep() + "_" + userPathInfo.getNoticeId());
                            put("_ID_", String.valueOf(userPathInfo.getNoticeId()));
                            put("userPathStep", String.valueOf(userPathInfo.getUserPathStep()));
                            put("startWay", getStartWayName(userPathInfo.getStartWay()));
                            put("reason", "end");
                            put("cleanType", String.valueOf(userPathInfo.getCleanType()));
                        }
                    });
        }
    }

    public static void parseUri(Uri uri) {
        // The reset also runs for a null uri, which leaves a cleared record.
        resetUserPathInfo();
        if (uri != null) {
            String startWay = uri.getQueryParameter("startWay");
            // A missing parameter is null and Integer.parseInt(null) throws NumberFormatException,
            // so missing and non-numeric values both keep the 0 from the reset.
            try {
                getUserPathInfo().setStartWay(Integer.parseInt(startWay));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String userPathId = uri.getQueryParameter("userPathId");
            try {
                getUserPathInfo().setUserPathId(Integer.parseInt(userPathId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String noticeId = uri.getQueryParameter("noticeId");
            try {
                getUserPathInfo().setNoticeId(Integer.parseInt(noticeId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String userPathStep = uri.getQueryParameter("userPathStep");
            try {
                getUserPathInfo().setUserPathStep(Integer.parseInt(userPathStep));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String reportId = uri.getQueryParameter("reportId");
            // String fields are stored as given, or null when the parameter is absent.
            getUserPathInfo().setReportId(reportId);

            String cleanType = uri.getQueryParameter("cleanType");
            try {
                getUserPathInfo().setCleanType(Integer.parseInt(cleanType));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            String guideClean = uri.getQueryParameter("guideClean");
            getUserPathInfo().setGuideClean(guideClean);
        }
    }

    /**
     * Values with no case, including 0 after a reset, return the number as text, so 0 gives "0".
     */
    public static String getStartWayName(int startWay) {
        String startWayName = String.valueOf(startWay);
        switch (startWay) {
            case 1:
                startWayName = "图标启动";
                break;
            case 2:
                startWayName = "通知启动";
                break;
            case 3:
                startWayName = "激活";
                break;
            case 4:
                startWayName = "切换到前台";
                break;
            case 5:
                startWayName = "初次启动";
                break;
            case 6:
                startWayName = "退出";
                break;
            case 7:
                startWayName = "解锁";
                break;
            case 8:
                startWayName = "切换到后台";
                break;
            case 9:
                startWayName = "首次激活";
                break;
            default:
                break;
        }
        return startWayName;
    }

    /**
     * Plain mutable holder; ints start at 0 and strings at null, the same values resetUserPathInfo
     * restores.
     */
    public static class UserPathInfo {
        /**
         * 应用启动方式 1-图标启动 2-通知启动 3-激活 4-切换到前台 5-初次启动 6-退出 7-解锁 8-切换到后台
         * 9-首次激活
         */
        private int startWay;
        private int userPathId;
        private int noticeId;
        private int userPathStep;
        private String reportId;
        private int cleanType;
        private String guideClean;

        public int getStartWay() {
            return startWay;
        }

        public void setStartWay(int startWay) {
            this.startWay = startWay;
        }

        public int getUserPathId() {
            return userPathId;
        }

        public void setUserPathId(int userPathId) {
            this.userPathId = userPathId;
        }

        public int getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(int noticeId) {
            this.noticeId = noticeId;
        }

        public int getUserPathStep() {
            return userPathStep;
        }

        public void setUserPathStep(int userPathStep) {
            this.userPathStep = userPathStep;
        }

        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public int getCleanType() {
            return cleanType;
        }

        public void setCleanType(int cleanType) {
            this.cleanType = cleanType;
        }

        public String getGuideClean() {
            return guideClean;
        }

        public void setGuideClean(String guideClean) {
            this.guideClean = guideClean;
        }
    }
}
