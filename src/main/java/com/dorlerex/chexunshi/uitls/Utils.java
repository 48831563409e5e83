package com.dorlerex.chexunshi.uitls;

/**
 * App-side helpers shared by the screens.
 */
public class Utils {
    /**
     * Delay in ms before a picker opens after closeSoftInput(), so the keyboard is gone first.
     */
    public static final long mPostdelayTime = 300;
}
