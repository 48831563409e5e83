/*
 * Binds SMSCustomerListResponse.Data items to the adapter_smscustomerlist layout, showing each
 * message's send time and content. It keeps a HolderView in the row's tag so that recycled rows
 * reuse their two TextViews instead of looking them up again.
 */
package com.dorlerex.chexunshi.smsassistant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.service.response.SMSCustomerListResponse;

import java.util.List;

public class SMSCustomerListAdapter extends BasicAdapter {

    private View.OnClickListener listener;

    public SMSCustomerListAdapter(Context context, List<?> items) {
        super(context, items);
        listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_smscustomerlist, null);
            holder = new HolderView();
            holder.mTimedate = (TextView) convertView.findViewById(R.id.adapter_smscustomerlist_timedate);
            holder.mContent = (TextView) convertView.findViewById((R.id.adapter_smscustomerlist_content));
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // Every item must be an SMSCustomerListResponse.Data; CustomerSMSCreatActivity supplies a
        // list of exactly that type.
        SMSCustomerListResponse.Data mData = (SMSCustomerListResponse.Data) list.get(position);

        // Each "-" in the send time is shown as "/"; the content is shown as it is.
        holder.mTimedate.setText(mData.SendTime.replace("-", "/"));
        holder.mContent.setText(mData.Content);
        return convertView;
    }

    public class HolderView {
        private TextView mTimedate;//时间
        private TextView mContent;//内容
    }
}
