package dramerix;

/**
 * Time of the last click that took the user out to a system page (permission settings, the
 * wallpaper picker); the home screen clears it when it comes back.
 */
public class AdClickState {
    public static long lastClickTime;
}
