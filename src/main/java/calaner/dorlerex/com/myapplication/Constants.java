package calaner.dorlerex.com.myapplication;

/**
 * State shared by the calendar screen and its month grid.
 */
public class Constants {
    /** 选中日期的年、月、日（如 "2016"、"3"、"7"），未选中时为空串 */
    public static String zYear = "";
    /**
     * Month and day are unpadded, because CalendarAdapter compares them by equals ("3" matches,
     * "03" does not).
     */
    public static String zMonth = "";
    public static String zDay = "";

    /**
     * Share of the header's scroll distance per grid row: 1 / (rows - 1), so 0.25f for a month
     * shown in five rows and 0.2f for six.
     */
    public static float scale = 0.2f;
}
