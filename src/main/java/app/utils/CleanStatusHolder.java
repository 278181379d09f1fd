package app.utils;

/**
 * The home page's last clean status (figure, unit and status line), as MindClearFragment shows it.
 */
public class CleanStatusHolder {

    private static String score = "";
    private static String unit = "";
    private static String status = "";

    public static void update(String score, String unit, String status) {
        CleanStatusHolder.score = score;
        CleanStatusHolder.unit = unit;
        CleanStatusHolder.status = status;
    }
}
