/*
 * Binds each report reason to a grid row made of a checkbox and a label. The element class it
 * casts to depends on AppModel.isAutoLogin and CarareaReportActivity.reporType, so it must be
 * given the matching list from the activity. A row is ticked when CarareaReportActivity.type, as
 * text, equals that element's DataValue.
 */
package com.dorlerex.chexunshi.cararea;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.response.AutoLoginResponse;
import com.dorlerex.service.response.LoginResponse;

import java.util.List;

/**
 * 举报adapter
 */
public class CarareaReportAdapter extends BasicAdapter {

    public CarareaReportAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderView holderView;

        // Inflates a row only when there is no recycled view, and caches its child views in the
        // tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_carareareport, null);
            holderView = new HolderView();
            holderView.typecheck = (CheckBox)convertView.findViewById(R.id.customeradd_customerinfo_typecheck);
            holderView.mValuetext = (TextView) convertView.findViewById(R.id.adapter_carareareport_valuetext);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView)convertView.getTag();
        }
        // For example, type 3 becomes "3" and ticks the row whose DataValue is "3"; type -1
        // matches no numeric DataValue, so every row stays unticked after the activity resets it.
        if(AppModel.getInstance().isAutoLogin){
            if(CarareaReportActivity.reporType == 0){
                holderView.mValuetext.setText(((AutoLoginResponse.BreakRuleInfo)list.get(position)).DataDisplay);
                if (String.valueOf(CarareaReportActivity.type).equals(((AutoLoginResponse.BreakRuleInfo)list.get(position)).DataValue)) {
                    // The checked state is set in both directions because a recycled row keeps
                    // whatever state it had at its last position.
                    holderView.typecheck.setChecked(true);
                } else {
                    holderView.typecheck.setChecked(false);
                }
            }else{
                holderView.mValuetext.setText(((AutoLoginResponse.BreakRuleCompany)list.get(position)).DataDisplay);
                if (String.valueOf(CarareaReportActivity.type).equals(((AutoLoginResponse.BreakRuleCompany)list.get(position)).DataValue)) {
                    holderView.typecheck.setChecked(true);
                } else {
                    holderView.typecheck.setChecked(false);
                }
            }
        }else{
            if(CarareaReportActivity.reporType == 0){
                holderView.mValuetext.setText(((LoginResponse.BreakRuleInfo)list.get(position)).DataDisplay);
                if (String.valueOf(CarareaReportActivity.type).equals(((LoginResponse.BreakRuleInfo)list.get(position)).DataValue)) {
                    holderView.typecheck.setChecked(true);
                } else {
                    holderView.typecheck.setChecked(false);
                }
            }else{
                holderView.mValuetext.setText(((LoginResponse.BreakRuleCompany)list.get(position)).DataDisplay);
                if (String.valueOf(CarareaReportActivity.type).equals(((LoginResponse.BreakRuleCompany)list.get(position)).DataValue)) {
                    holderView.typecheck.setChecked(true);
                } else {
                    holderView.typecheck.setChecked(false);
                }
            }
        }

        return convertView ;
    }
    /**
     * Holds a row's checkbox and label so that recycled rows can be refilled directly.
     */
    public class HolderView {
        private CheckBox typecheck;        //选择按钮
        private TextView mValuetext;       //举报原因
    }
}
