package com.dorlerex.chexunshi.uitls;

/**
 * One customer level tag of the level filters; an empty DataName stands for "all".
 */
public class CustomerLeveData {
    /** 级别名称，作为级别id提交 */
    public String DataName = "";
    /** 标签上显示的文字 */
    public String DataDisplay = "";
    public boolean isSelect = false;
}
