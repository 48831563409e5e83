/*
 * Shows one customer's record in a dialog, built from a RequesterGet4widget.Response. The window
 * is made a system alert so it can appear without an activity in front. onCreate inflates the
 * layout and calls initView, which copies the response into the views only once: name, model,
 * remark, a level icon with its short tag, the update time and a last-follow line. The response
 * must therefore be given through the three-argument constructor or setResponse before the dialog
 * is first shown. completeConversiontime and Conversiontimedata turn the server's dash-separated
 * date strings into slash-separated display text.
 */
package com.dorlerex.chexunshi.uitls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavobex.service.RequesterGet4widget;

import com.dorlerex.chexunshi.R;
import com.tencent.qcloud.timchat.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description 号码对应客户信息的展示弹窗
 */

public class ViewPhoneShowDialog extends Dialog {
    /**
     * Used only to load the level drawables from the app resources.
     */
    private Context mContext;
    private TextView mTextview3;
    private TextView mTextview2;
    private TextView mTextview1;
    private TextView mHeaddatetextview;
    private ImageView mHeadleveltextview;
    private TextView mHeadnametextview;
    private TextView mFirstheadtextview;
    /**
     * Every value shown comes from this object, so it must be non-null by the time onCreate runs,
     * or initView throws a NullPointerException on its first field read.
     */
    private RequesterGet4widget.Response res;
    private String name;
    private String leve;
    private String date;
    private String mark;
    private String lovecar;
    private String content;

    public ViewPhoneShowDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The theme resource and the response are both set here, so no setter call is needed before
     * show().
     */
    public ViewPhoneShowDialog(Context context, int themeResId, RequesterGet4widget.Response res) {
        super(context, themeResId);
        this.mContext = context;
        this.res = res;
    }

    /**
     * Each setter stores its value and returns this, so calls can be chained before the dialog is
     * shown.
     */
    public ViewPhoneShowDialog setName(String name) {
        this.name = name;
        return this;
    }

    public ViewPhoneShowDialog setLeve(String leve) {
        this.leve = leve;
        return this;
    }

    public ViewPhoneShowDialog setDate(String date) {
        this.date = date;
        return this;
    }

    //设置对应要显示的信息
    public ViewPhoneShowDialog setLovecar(String lovecar) {
        this.lovecar = lovecar;
        return this;
    }

    public ViewPhoneShowDialog setMark(String mark) {
        this.mark = mark;
        return this;
    }

    /**
     * initView reads the response only when the dialog is created, so a response set after that
     * does not change what is on screen.
     */
    public ViewPhoneShowDialog setResponse(RequesterGet4widget.Response res) {
        this.res = res;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window type is set before setContentView and before the window is added on show().
        // On Android this type needs the system-alert-window permission.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setContentView(R.layout.view_phoneshowdialog);
        initView();
    }

    //初始化视图
    private void initView() {
        mTextview3 = (TextView) findViewById(R.id.view_phoneshowdialog_textview3);
        mTextview2 = (TextView) findViewById(R.id.view_phoneshowdialog_textview2);
        mTextview1 = (TextView) findViewById(R.id.view_phoneshowdialog_textview1);
//        mHeaddatetextview 显示时间的控件
        mHeaddatetextview = (TextView) findViewById(R.id.view_phoneshowdialog_headdatetextview);
        mHeadleveltextview = (ImageView) findViewById(R.id.view_phoneshowdialog_headleveltextview);
        //mHeadnametextview 显示姓名的控件
        mHeadnametextview = (TextView) findViewById(R.id.view_phoneshowdialog_headnametextview);
        mFirstheadtextview = (TextView) findViewById(R.id.view_phoneshowdialog_firstheadtextview);

        // Fields that are null or unmatched leave the layout's default text in place.
        mHeadnametextview.setText(res.Name);
        mTextview2.setText(res.ModelName);
        mTextview3.setText(res.Remark);

        //设置客户等级图标和文字
        if (res.Level.equals("A")) {
            Drawable leveadrawable = mContext.getResources().getDrawable(R.drawable.customer_levea);
            // setCompoundDrawables does not size the drawable itself, so the bounds are set to its
            // minimum size here; without them the icon would not appear.
            leveadrawable.setBounds(0, 0, leveadrawable.getMinimumWidth(), leveadrawable.getMinimumHeight());
            mHeadnametextview.setCompoundDrawables(null, null, leveadrawable, null);
//            设置文字
            mFirstheadtextview.setText("15");
        } else if (res.Level.equals("B")) {
            Drawable leveadrawable = mContext.getResources().getDrawable(R.drawable.customer_leveb);
            leveadrawable.setBounds(0, 0, leveadrawable.getMinimumWidth(), leveadrawable.getMinimumHeight());
            mHeadnametextview.setCompoundDrawables(null, null, leveadrawable, null);
//            设置文字
            mFirstheadtextview.setText("30");
        } else if (res.Level.equals("C")) {
            Drawable leveadrawable = mContext.getResources().getDrawable(R.drawable.customer_levec);
            leveadrawable.setBounds(0, 0, leveadrawable.getMinimumWidth(), leveadrawable.getMinimumHeight());
            mHeadnametextview.setCompoundDrawables(null, null, leveadrawable, null);
            mFirstheadtextview.setText("90");
        } else if (res.Level.equals("O")) {
            Drawable leveadrawable = mContext.getResources().getDrawable(R.drawable.customer_leveo);
            leveadrawable.setBounds(0, 0, leveadrawable.getMinimumWidth(), leveadrawable.getMinimumHeight());
            mHeadnametextview.setCompoundDrawables(null, null, leveadrawable, null);
            mFirstheadtextview.setText("订");
        } else if (res.Level.equals("D")) {
            Drawable leveadrawable = mContext.getResources().getDrawable(R.drawable.customer_leved);
            leveadrawable.setBounds(0, 0, leveadrawable.getMinimumWidth(), leveadrawable.getMinimumHeight());
            mHeadnametextview.setCompoundDrawables(null, null, leveadrawable, null);
            mFirstheadtextview.setText("交");
        } else if (res.Level.equals("T")) {
            Drawable leveadrawable = mContext.getResources().getDrawable(R.drawable.customer_levet);
            leveadrawable.setBounds(0, 0, leveadrawable.getMinimumWidth(), leveadrawable.getMinimumHeight());
            mHeadnametextview.setCompoundDrawables(null, null, leveadrawable, null);
        } else if (res.Level.equals("H")) {
            Drawable leveadrawable = mContext.getResources().getDrawable(R.drawable.customer_leveh);
            leveadrawable.setBounds(0, 0, leveadrawable.getMinimumWidth(), leveadrawable.getMinimumHeight());
            mHeadnametextview.setCompoundDrawables(null, null, leveadrawable, null);
            mFirstheadtextview.setText("7");
        } else if (res.Level.equals("F")) {
            Drawable leveadrawable = mContext.getResources().getDrawable(R.drawable.customer_levef);
            leveadrawable.setBounds(0, 0, leveadrawable.getMinimumWidth(), leveadrawable.getMinimumHeight());
            mHeadnametextview.setCompoundDrawables(null, null, leveadrawable, null);
            mFirstheadtextview.setText("败");
        } else if (res.Level.equals("N")) {
            Drawable leveadrawable = mContext.getResources().getDrawable(R.drawable.customer_leven);
            leveadrawable.setBounds(0, 0, leveadrawable.getMinimumWidth(), leveadrawable.getMinimumHeight());
            mHeadnametextview.setCompoundDrawables(null, null, leveadrawable, null);
//            设置文字
            mFirstheadtextview.setText("未");
        }
        // UpdateAt goes through the today/yesterday logic, so a recent change shows as a day label
        // and a time.
        mHeaddatetextview.setText(completeConversiontime(res.UpdateAt));
        // Keeps the first 10 characters, the yyyy-MM-dd part. A LastFollowAt shorter than that
        // throws StringIndexOutOfBoundsException.
        String date2 = res.LastFollowAt.substring(0, 10);
        // A plain formatted date is the fallback text, and it stays when CustomerType matches none
        // of the codes below.
        mTextview1.setText(Conversiontimedata(date2));
        //        设置展示数据
        if ((res.CustomerType + "").equals("11")) {
            mTextview1.setText("沟通 " + Conversiontimedata(date2) + " (" + res.SaleName + ")");
        } else if ((res.CustomerType + "").equals("12")) {
            mTextview1.setText("到店 " + Conversiontimedata(date2) + " (" + res.SaleName + ")");
        } else if ((res.CustomerType + "").equals("13")) {
            mTextview1.setText("活动 " + Conversiontimedata(date2) + " (" + res.SaleName + ")");
        } else if ((res.CustomerType + "").equals("14")) {
            mTextview1.setText("试驾 " + Conversiontimedata(date2) + " (" + res.SaleName + ")");
        } else if ((res.CustomerType + "").equals("15")) {
            mTextview1.setText("拜访 " + Conversiontimedata(date2) + " (" + res.SaleName + ")");
        } else if ((res.CustomerType + "").equals("16")) {
            mTextview1.setText("订车 " + Conversiontimedata(date2) + " (" + res.SaleName + ")");
        } else if ((res.CustomerType + "").equals("17")) {
            mTextview1.setText("交车 " + Conversiontimedata(date2) + " (" + res.SaleName + ")");
        } else if ((res.CustomerType + "").equals("18")) {
            mTextview1.setText("回访 " + Conversiontimedata(date2) + " (" + res.SaleName + ")");
        } else if ((res.CustomerType + "").equals("01")) {
            mTextview1.setText("建档 " + Conversiontimedata(date2) + " (" + res.SaleName + ")");
        } else if ((res.CustomerType + "").equals("02")) {
            mTextview1.setText("再分配 " + Conversiontimedata(date2) + " (" + res.SaleName + ")");
        } else if ((res.CustomerType + "").equals("03")) {
            mTextview1.setText("批注 " + Conversiontimedata(date2) + " (" + res.SaleName + ")");
        } else if ((res.CustomerType + "").equals("04")) {
            mTextview1.setText("战败 " + Conversiontimedata(date2) + " (" + res.SaleName + ")");
        } else if ((res.CustomerType + "").equals("05")) {
            mTextview1.setText("复活 " + Conversiontimedata(date2) + " (" + res.SaleName + ")");
        }
    }

    //    用来根据返回时间数据进行转换
    public String completeConversiontime(String time) {
        // Splits time at its spaces into a date part and a time part. If the date part equals
        // today's date, it returns "今天" plus the HH:mm taken from HH:mm:ss. If TimeUtil.extendDate
        // applied to the date part with 1 equals today, it returns "昨天" plus that time. Any other
        // value falls through to plain reformatting. A value with no space skips the day labels,
        // and a null time throws NullPointerException.
        String[] split1 = null;
//        判断时间
        if ((time).contains(" ")) {
            split1 = (time).split(" ");
        }
        // Today's date in the same yyyy-MM-dd form as the server data, taken from the first 10
        // characters of currentTime.
        String conversionTime = currentTime().substring(0, 10);
        if (split1 != null) {
//            判断是否为今天发起的，然后显示今天
            if (split1[0].equals(conversionTime)) {
//                显示今天
                return "今天" + " " + split1[1].substring(0, 5);
            } else if (conversionTime.equals(TimeUtil.extendDate(split1[0], 1))) {
                return "昨天" + " " + split1[1].substring(0, 5);
            }
        }
//        自动转换时间
        SimpleDateFormat format = null;
        Date parse = null;
        try {
            // Any string longer than 10 characters is parsed as a full date and time, for example
            // the 19-character yyyy-MM-dd HH:mm:ss, and shown as yyyy/MM/dd HH:mm without seconds.
            // Shorter strings are treated as a date only. If parsing fails, the input is returned
            // unchanged.
            if (time.length() > 10) {
                parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
                format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            } else {
                parse = new SimpleDateFormat("yyyy-MM-dd").parse(time);
                format = new SimpleDateFormat("yyyy/MM/dd");
            }
            String format1 = format.format(parse);
            return format1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取当前时间
     */
    public String currentTime() {
        // A new SimpleDateFormat is made on every call, because instances of that class must not
        // be shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(new Date(System.currentTimeMillis()));
        return dateString;
    }

    /**
     * 自动转换时间
     */
    public String Conversiontimedata(String date) {
        // Works the same way as the fallback half of completeConversiontime, without the
        // today/yesterday check. initView passes the 10-character date, so the date-only branch
        // runs and gives yyyy/MM/dd.
        SimpleDateFormat format = null;
        Date parse = null;
        try {
            if (date.length() > 10) {
                parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
                format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            } else {
                parse = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                format = new SimpleDateFormat("yyyy/MM/dd");
            }
            String format1 = format.format(parse);
            return format1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
