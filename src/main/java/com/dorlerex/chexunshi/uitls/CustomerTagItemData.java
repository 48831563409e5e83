package com.dorlerex.chexunshi.uitls;

/**
 * One selectable tag (follow method, level, result and the like) built from a dictionary entry.
 */
public class CustomerTagItemData {
    /** 字典值，提交给服务器 */
    public String DataValue = "";
    /** 标签上显示的名称 */
    public String tagName = "";
    /** 完整名称（级别时为跟进间隔） */
    public String tagAllName = "";
    /** 级别说明 */
    public String leveinfo = "";
    /** 是否选中 */
    public boolean isSelect = false;
}
