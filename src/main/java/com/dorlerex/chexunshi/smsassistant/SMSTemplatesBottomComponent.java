/*
 * Bottom sheet that lets the user pick one SMS template from a wheel and then confirm or cancel.
 * setData fills the wheel with numbered labels and keeps a parallel copy of the template list, so
 * wheel index i maps to datalist entry i. onChanged then copies that entry's content and id into
 * the preview text and the id field. Confirm passes the remembered id and the previewed text to
 * the listener, while cancel closes the modal first and reports empty strings. setListener must be
 * called before either button is tapped, and setData only after initComp has bound the views.
 */
package com.dorlerex.chexunshi.smsassistant;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;
import cn.pelsanex.core.ui.wheel.OnWheelChangedListener;
import cn.pelsanex.core.ui.wheel.WheelView;
import cn.pelsanex.core.ui.wheel.adapters.WheelViewAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.service.response.SMSTemplatesResponse;

import java.util.ArrayList;

public class SMSTemplatesBottomComponent extends BaseComponent implements OnWheelChangedListener {
    private WheelView mViewColors;
    private MyWheelViewAdapter mAdapter;
    /**
     * Copy of the templates passed to setData; its indexes line up with colorslist and with the
     * wheel positions.
     */
    ArrayList<SMSTemplatesResponse.Data> datalist;
    private TextView mSure;
    private TextView mCancle;
    private TextView mContent;
    private TextView mTitle;
    private ArrayList<String> colorslist;
    /**
     * Template id of the current wheel item: setData sets it to the first template, onChanged
     * updates it, and confirm sends it back.
     */
    private String id;
    private String title;

    public SMSTemplatesBottomComponent(BasicActivity activity) {
        super(activity);
    }

    public SMSTemplatesBottomComponent(BasicActivity activity, int container) {
        super(activity, container);
    }

    public SMSTemplatesBottomComponent(BasicActivity activity, View container) {
        super(activity, container);
    }

    @Override
    public int onCreate() {
        return R.layout.component_smstemplatesbottom;
    }

    @Override
    public void initComp() {
        mViewColors = (WheelView) findViewById(R.id.component_smstemplatesbottom_whileview);
        mSure = (TextView) findViewById(R.id.component_smstemplatesbottom_sure);
        mCancle = (TextView) findViewById(R.id.component_smstemplatesbottom_cancle);
        mContent = (TextView) findViewById(R.id.component_smstemplatesbottom_content);
        mTitle = (TextView) findViewById(R.id.component_smstemplatesbottom_title);
        // Every wheel scroll now calls onChanged, which keeps the preview and id in step with the
        // selection.
        mViewColors.addChangingListener(this);
    }

    @Override
    public void initListener() {
        mSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the preview text as shown, so it reports the template at the current wheel
                // position; the sheet stays open unless the listener closes it.
                mListener.sure(id, mContent.getText().toString());
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the sheet before notifying, so the listener receives an empty id and
                // content rather than a selection.
                activity.popModalView();
                mListener.cancle("", "");
            }
        });

    }

    /**
     * Needs a non-empty list, because item 0 is read at the end to seed the preview and an empty
     * list throws there. Each template gets a label from its 1-based index, so three templates
     * give labels ending in 1, 2 and 3; flag becomes the sheet title.
     */
    public void setData(ArrayList<SMSTemplatesResponse.Data> data, String flag) {

        mViewColors.setVisibleItems(5);
        mViewColors.setWheelBackground(R.drawable.rec_wheelview_bg);
        mViewColors.setWheelForeground(R.drawable.rec_wheelview_fg);
        colorslist = new ArrayList<String>();
        datalist = new ArrayList<>();
        datalist.addAll(data);
        for (int i = 0; i < data.size(); i++) {
            colorslist.add("模版" + (i + 1));
        }
        mTitle.setText(flag);
        mAdapter = new MyWheelViewAdapter(activity, colorslist);
        mViewColors.setViewAdapter(mAdapter);
        // Selecting item 0 and writing its content and id directly sets up the state that
        // onChanged keeps afterwards.
        mViewColors.setCurrentItem(0);
        String str = colorslist.get(0);
        mContent.setText(data.get(0).TplContent);
        id = datalist.get(0).TplId;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Reads the wheel's own current item rather than the callback arguments, then uses that
        // index in both parallel lists.
        int currentItem = mViewColors.getCurrentItem();
        title = colorslist.get(currentItem);
        mContent.setText(datalist.get(currentItem).TplContent);
        id = datalist.get(currentItem).TplId;
    }

    /**
     * Adapter that draws each label into a reused row view. It ignores data set observers, so a
     * new list needs a new adapter, which is what setData builds.
     */
    class MyWheelViewAdapter implements WheelViewAdapter {
        private ArrayList<String> items;
        private Activity activity;

        public MyWheelViewAdapter(Activity activity, ArrayList<String> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public View getItem(int index, View view, ViewGroup group) {
            if (view == null) {
                LayoutInflater inflate = activity.getLayoutInflater();
                view = inflate.inflate(R.layout.adapter_colors_item, null);
            }
            TextView title = (TextView) view.findViewById(R.id.adapter_colors_item_title);
            title.setText(items.get(index));
            return view;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getEmptyItem(View view, ViewGroup group) {
            return null;
        }
    }

    public interface SMSTemplatesBottomListener {
        void sure(String id, String content);

        void cancle(String id, String content);
    }

    public SMSTemplatesBottomListener mListener;

    public void setListener(SMSTemplatesBottomListener listener) {
        mListener = listener;
    }
}
