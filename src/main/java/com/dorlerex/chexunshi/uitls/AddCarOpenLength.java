/*
 * Holds a list position, an expanded row count and an id.
 */
package com.dorlerex.chexunshi.uitls;

public class AddCarOpenLength {
    /** 记录每项的位置 */
    public int position = 0;

    /** 展开的条数 */
    public int length = 0;

    public String id = "";
}
