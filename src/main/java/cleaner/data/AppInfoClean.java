/*
 * Mutable record pairing a numeric id with a package name and an app name; toString renders all
 * three, so instances read clearly in logs.
 */
package cleaner.data;

public class AppInfoClean {

    /**
     * Stays 0 until setId assigns it.
     */
    private long id;
    private String packageName;
    private String appName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String toString() {
        return "AppInfoClean{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
