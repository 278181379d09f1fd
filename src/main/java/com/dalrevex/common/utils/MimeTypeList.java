/*
 * Keeps an insertion-ordered list of suffix entries, each carrying an icon resource and a MIME
 * type, and looks them up without regard to case. Each lookup scans the list in order and returns
 * the first match, so when a suffix is added twice the earlier entry wins. addAll copies another
 * list's entries through add.
 */
package com.dalrevex.common.utils;

import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class MimeTypeList {
    List<MimeTypeEntry> entries = new ArrayList<>();

    /**
     * A null suffix is logged and dropped, which keeps every stored suffix non-null for the
     * equalsIgnoreCase calls in the lookups; duplicate suffixes are kept.
     */
    public void add(String suff, int icon, String mimeType) {
        MimeTypeEntry entry = new MimeTypeEntry();
        if (suff == null) {
            LogUtils2.logInfo("MineTypeUtil", "put suff == null");
            return;
        }
        entry.setSuffix(suff);
        entry.setIcon(icon);
        entry.setMimeType(mimeType);
        entries.add(entry);
    }

    /**
     * Returns the live backing list, so changes a caller makes to it affect later lookups.
     */
    public List<MimeTypeEntry> getEntries() {
        return entries;
    }

    private void addEntry(MimeTypeEntry entry) {
        if (entry != null) {
            add(entry.getSuffix(), entry.getIcon(), entry.getMimeType());
        }
    }

    /**
     * Each entry is rebuilt through add, so the two lists share no entry objects, and null entries
     * or null suffixes are skipped.
     */
    public void addAll(MimeTypeList list) {
        if (list == null) {
            return;
        }

        List<MimeTypeEntry> otherEntries = list.getEntries();
        for (int i = 0; i < otherEntries.size(); i++) {
            addEntry(otherEntries.get(i));
        }
    }

    /**
     * Matching is exact apart from case: ".MP3" matches ".mp3" but not "mp3".
     */
    public boolean hasSuffix(String suffix) {
        boolean result = false;

        if (suffix == null) {
            result = false;
        } else {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).getSuffix().equalsIgnoreCase(suffix)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns 0 for a null or unmatched suffix.
     */
    public int getIconBySuffix(String suffix) {
        int iconId = 0;
        if (suffix == null) {
            iconId = 0;
        } else {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).getSuffix().equalsIgnoreCase(suffix)) {
                    iconId = entries.get(i).getIcon();
                    break;
                }
            }
        }

        return iconId;
    }

    /**
     * Returns null for a null or unmatched suffix; on a match it returns the stored value, which
     * can itself be null.
     */
    public String getMimeTypeBySuffix(String suffix) {
        String mimeType = null;
        if (suffix != null) {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).getSuffix().equalsIgnoreCase(suffix)) {
                    mimeType = entries.get(i).getMimeType();
                    break;
                }
            }
        }

        return mimeType;
    }

    /**
     * This is an inner class, not a static one, so each entry holds a reference to its enclosing
     * list. Its fields default to empty strings and an icon of 0.
     */
    class MimeTypeEntry {
        private String suffix = "";
        private int icon = 0;
        private String mimeType = "";

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getMimeType() {
            return mimeType;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

    }
}
