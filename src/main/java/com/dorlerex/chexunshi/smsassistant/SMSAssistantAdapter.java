/*
 * Binds SMSListResponse.Data rows to the adapter_smsassistant layout, using a HolderView stored in
 * the view tag so that recycled rows skip the findViewById lookups. Each row shows the send time,
 * the content and a status label chosen from the Status code. A single click listener passed in by
 * the caller serves every row's action button, and the row position is stored in the button's tag.
 */
package com.dorlerex.chexunshi.smsassistant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.service.response.SMSListResponse;

import java.util.List;

public class SMSAssistantAdapter extends BasicAdapter {

    /**
     * Shared by all rows; it can tell them apart only through the position stored under the
     * adapter_smsassistant_smsbtn tag key.
     */
    private View.OnClickListener listener;

    public SMSAssistantAdapter(Context context, List<?> items, View.OnClickListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_smsassistant, null);
            holder = new HolderView();
            holder.mSmsbtn = (TextView) convertView.findViewById(R.id.adapter_smsassistant_smsbtn);
            holder.mSmstype = (TextView) convertView.findViewById(R.id.adapter_smsassistant_smstype);
            holder.mRighticon = (ImageView) convertView.findViewById(R.id.adapter_smsassistant_righticon);
            holder.mContent = (TextView) convertView.findViewById((R.id.adapter_smsassistant_content));
            holder.mTimedate = (TextView) convertView.findViewById(R.id.adapter_smsassistant_timedate);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // Every item in the list must be an SMSListResponse.Data, or this cast fails.
        SMSListResponse.Data mData = (SMSListResponse.Data) list.get(position);

        // Every "-" in the send time is shown as "/"; the rest of the text is kept as it is.
        holder.mTimedate.setText(mData.SendTime.replace("-", "/"));
        holder.mContent.setText(mData.Content);
        // Statuses "1" and "4" show the cancel button; "2" shows the sent count, and "3" and "5"
        // hide the button. Any other status sets no text or visibility, so a recycled row keeps
        // whatever the previous row showed.
        if (mData.Status.equals("1")) {//等待发送
            holder.mSmstype.setText("等待发送");
            holder.mSmsbtn.setText("取消发送");
            holder.mSmsbtn.setVisibility(View.VISIBLE);
        } else if (mData.Status.equals("2")) {//发送完毕
            holder.mSmstype.setText("发送"+mData.Count+"条");
            holder.mSmsbtn.setVisibility(View.GONE);
        } else if (mData.Status.equals("3")) {//发送失败
            holder.mSmstype.setText("发送失败");
            holder.mSmsbtn.setText("重新发送");
            holder.mSmsbtn.setVisibility(View.GONE);
        } else if (mData.Status.equals("4")) {//等待发送
            holder.mSmstype.setText("等待发送");
            holder.mSmsbtn.setText("取消发送");
            holder.mSmsbtn.setVisibility(View.VISIBLE);
        } else if (mData.Status.equals("5")) {
            holder.mSmstype.setText("取消发送");
            holder.mSmsbtn.setText("取消发送");
            holder.mSmsbtn.setVisibility(View.GONE);
        }
        // The position is set again on every bind because a recycled button may still carry the
        // position of an earlier row.
        holder.mSmsbtn.setTag(R.id.adapter_smsassistant_smsbtn, position);
        holder.mSmsbtn.setOnClickListener(listener);
        return convertView;
    }

    public class HolderView {
        private TextView mSmstype;//短信类型
        private TextView mSmsbtn;//短信按钮
        private TextView mTimedate;//时间
        private TextView mContent;//内容
        private ImageView mRighticon;//右边图标
    }
}
