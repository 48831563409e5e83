package cn.pelsanex.toolkit;

/**
 * Settings shared by the framework's picture and modal code.
 */
public class Utils {

    /**
     * Aspect of the crop applied to the next camera photo, width to height (e.g. 1 and 1 gives a
     * square). Zero or less in either leaves the photo uncropped.
     */
    public static int weight_width = 0;
    /**
     * Read together with weight_width; the photo is cropped only when both are above zero.
     */
    public static int weight_height = 0;

    /**
     * Whether the next modal panel dims the screen behind it; reset when the panel closes.
     */
    public static boolean ismodalViewGroupBg = false;
}
