package dramerix.event;

/**
 * Posted on the EventBus when a clean page closes with a permission still to ask for: the deep
 * link of the page (path) and the permission request code. The home page asks for it.
 */
public class PermissionEvent {

    private final String path;
    private final int requestCode;

    public PermissionEvent(String path, int requestCode) {
        this.path = path;
        this.requestCode = requestCode;
    }

    public String getPath() {
        return path;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
