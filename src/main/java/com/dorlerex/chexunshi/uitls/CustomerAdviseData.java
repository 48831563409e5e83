package com.dorlerex.chexunshi.uitls;

/**
 * One consultant tag of the adviser filters; an empty id stands for "all".
 */
public class CustomerAdviseData {
    public String id = "";
    public String name = "";
    public boolean isSelect = false;
}
