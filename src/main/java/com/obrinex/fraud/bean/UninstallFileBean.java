package com.obrinex.fraud.bean;

/**
 * A leftover rule of the rubbish scan: folders under external storage (pathNames, or any name
 * containing likeWords) that are leftovers once none of packageNames is installed.
 */
public class UninstallFileBean {

    private String[] pathNames;
    private String[] packageNames;
    private String likeWords;

    public UninstallFileBean setPathNames(String... pathNames) {
        this.pathNames = pathNames;
        return this;
    }

    public UninstallFileBean setPackageNames(String... packageNames) {
        this.packageNames = packageNames;
        return this;
    }

    public UninstallFileBean setLikeWords(String likeWords) {
        this.likeWords = likeWords;
        return this;
    }

    public String[] getPathNames() {
        return pathNames;
    }

    public String[] getPackageNames() {
        return packageNames;
    }

    public String getLikeWords() {
        return likeWords;
    }
}
