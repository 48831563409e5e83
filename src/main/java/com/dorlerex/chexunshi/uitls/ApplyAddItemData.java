/*
 * Plain holder pairing a title string with its editable text, both starting empty.
 */
package com.dorlerex.chexunshi.uitls;

public class ApplyAddItemData {

    /**
     * title
     */
    public String title = "";

    /**
     * editinfo
     */
    public String editinfo = "";
}
