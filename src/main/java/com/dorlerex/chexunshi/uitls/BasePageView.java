/*
 * Abstract page whose subclasses supply a view and free or reload their data as visibility
 * changes.
 */
package com.dorlerex.chexunshi.uitls;

import android.view.View;

public abstract class BasePageView {

    /**
     * 返回页面页面所需要显示的View
     * @return
     */
    public  abstract View getView();
    /**
     * 当页面对用于不可见,释放数据
     */
    public abstract void release();//释放DATA

    /**
     * 当页面对用户可以,刷新数据
     */
    public abstract  void refresh();//刷新Data

}
