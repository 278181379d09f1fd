package app.utils;

/**
 * The home page's last clean status (figure, unit and status line), as MindClearFragment shows it.
 */
public class CleanStatusHolder {

    public static String score = "";
    public static String unit = "";
    public static String status = "";

    public static void update(String score, String unit, String status) {
        CleanStatusHolder.score = score;
        CleanStatusHolder.unit = unit;
        CleanStatusHolder.status = status;
    }
}
