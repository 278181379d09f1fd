/*
 * A mutable bean holding display text (title, name, description), an icon string, a path and an
 * Integer code. Each field has a plain getter and setter.
 */
package cleaner.data;

public class JunkInfo {
    private String icon;

    /**
     * Returns Integer, so this is null until setCode is called, and unboxing it to int before then
     * throws NullPointerException.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    private String title;
    private String path;
    private Integer code;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String description;
    private String name;

}
