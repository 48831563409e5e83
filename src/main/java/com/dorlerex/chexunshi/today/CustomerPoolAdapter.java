/*
 * Binds each Common.CustomerSimpleMessage in the list to a reused row view. Each row shows the
 * name with a level icon on its right, a short head text chosen by level, the adviser name, one
 * date line picked by the static CustomerPoolActivity.orderBy, and the mRobimageview icon. A row
 * is inflated once, its subviews are cached in a HolderView stored as the view tag, and every
 * getView call refills it. The listener given to the constructor is attached only to icons of
 * customers whose sale id differs from the logged-in user id.
 */
package com.dorlerex.chexunshi.today;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;

import java.util.List;

import proto.Common;

public class CustomerPoolAdapter extends BasicAdapter {

    /**
     * Shared click handler for the mRobimageview icons; rows owned by the current user get no
     * handler.
     */
    private View.OnClickListener listener;

    /**
     * The list must hold Common.CustomerSimpleMessage items, because getView casts each entry to
     * that type.
     */
    public CustomerPoolAdapter(Context cxt, List<?> list, View.OnClickListener listener) {
        super(cxt, list);
        this.listener=listener;
    }

    /**
     * Because a recycled row keeps what the previous binding set, each branch below sets the
     * fields it uses again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        // Only a brand-new row is inflated and has its subviews looked up; a recycled row gets
        // them back from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_customerpool, null);

            holder = new HolderView();
            holder.mFirstHeadTextView = (TextView) convertView.findViewById(R.id.adapter_customerpool_firstheadtextview);
            holder.mNametextview = (TextView) convertView.findViewById(R.id.adapter_customerpool_nametextview);
            holder.mLeveltextview = (ImageView) convertView.findViewById(R.id.adapter_customerpool_leveltextview);
            holder.mRobimageview = (ImageView) convertView.findViewById(R.id.adapter_customerpool_robimageview);

            holder.mAdvisertextview = (TextView) convertView.findViewById(R.id.adapter_customerpool_advisertextview);
            holder.mDatetextview = (TextView) convertView.findViewById(R.id.adapter_customerpool_datetextview);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // The cast fails if the list holds any other type.
        final Common.CustomerSimpleMessage mData = (Common.CustomerSimpleMessage) list.get(position);

        holder.mNametextview.setText(mData.getName());

        // 等级图标显示在姓名右侧，头像文字按等级显示
        if (mData.getLevel().equals("A")) {
            // Each known level letter gets its own drawable, and setBounds with the drawable's
            // minimum size is needed because setCompoundDrawables draws nothing without bounds;
            // the head text then follows the level, for example "A" gives "15" and "C" gives "90".
            Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_levea);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mNametextview.setCompoundDrawables(null, null, drawable, null);
            holder.mFirstHeadTextView.setText("15");
        } else if (mData.getLevel().equals("B")) {
            Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_leveb);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mNametextview.setCompoundDrawables(null, null, drawable, null);
            holder.mFirstHeadTextView.setText("30");
        } else if (mData.getLevel().equals("C")) {
            Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_levec);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mNametextview.setCompoundDrawables(null, null, drawable, null);
            holder.mFirstHeadTextView.setText("90");
        } else if (mData.getLevel().equals("O")) {
            Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_leveo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mNametextview.setCompoundDrawables(null, null, drawable, null);
            holder.mFirstHeadTextView.setText("订");
        } else if (mData.getLevel().equals("D")) {
            Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_leved);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mNametextview.setCompoundDrawables(null, null, drawable, null);
            holder.mFirstHeadTextView.setText("交");
        } else if (mData.getLevel().equals("T")) {
            Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_levet);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mNametextview.setCompoundDrawables(null, null, drawable, null);
            holder.mFirstHeadTextView.setText("");
        } else if (mData.getLevel().equals("H")) {
            Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_leveh);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mNametextview.setCompoundDrawables(null, null, drawable, null);
            holder.mFirstHeadTextView.setText("7");
        }  else if (mData.getLevel().equals("F")) {
            Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_levef);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mNametextview.setCompoundDrawables(null, null, drawable, null);
            holder.mFirstHeadTextView.setText("败");
        } else if (mData.getLevel().equals("N")) {
            Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_leven);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mNametextview.setCompoundDrawables(null, null, drawable, null);
            holder.mFirstHeadTextView.setText("未");
        } else if (mData.getLevel().equals("")) {
            // An empty level hides the level image view, removes the name's icon and clears the
            // head text.
            holder.mLeveltextview.setVisibility(View.INVISIBLE);
            holder.mNametextview.setCompoundDrawables(null, null, null, null);
            holder.mFirstHeadTextView.setText("");
        }
        holder.mAdvisertextview.setText("顾问：" + mData.getSaleName());

        // orderBy picks which timestamp the date line shows: 3 shows the next follow-up, 2 the
        // last follow-up, and 1 or 4 the creation time, each with its own prefix.
        if (CustomerPoolActivity.orderBy==3) {
            // A timestamp containing "0001-01-01" leaves the date line blank instead of being
            // formatted.
            if(mData.getNextFollowAt().contains("0001-01-01")){
                holder.mDatetextview.setText("");
            }else{
                // The first ten characters go through NActivity.changeData, so the context must be
                // an NActivity and the timestamp must be at least ten characters long, otherwise
                // the cast or substring throws.
                String datastring = mData.getNextFollowAt().substring(0, 10);
                holder.mDatetextview.setText("下次：" + ((NActivity) cxt).changeData(datastring));
            }
        } else if(CustomerPoolActivity.orderBy==2){
            if(mData.getLastFollowAt().contains("0001-01-01")){
                holder.mDatetextview.setText("");
            }else{
                String datastring = mData.getLastFollowAt().substring(0, 10);
                holder.mDatetextview.setText("最近：" + ((NActivity) cxt).changeData(datastring));
            }
        } else if(CustomerPoolActivity.orderBy==1){
            if(mData.getCreatedAt().contains("0001-01-01")){
                holder.mDatetextview.setText("");
            }else{
                String datastring = mData.getCreatedAt().substring(0, 10);
                holder.mDatetextview.setText("创建：" + ((NActivity) cxt).changeData(datastring));
            }
        } else if(CustomerPoolActivity.orderBy==4){
            if(mData.getCreatedAt().contains("0001-01-01")){
                holder.mDatetextview.setText("");
            }else{
                String datastring = mData.getCreatedAt().substring(0, 10);
                holder.mDatetextview.setText("创建：" + ((NActivity) cxt).changeData(datastring));
            }
        }


        // userId is compared with the sale id as a string, so the numeric id is prefixed with ""
        // to turn it into text.
        if (AppModel.getInstance().userId.equals("" + mData.getSaleId())) {
            holder.mRobimageview.setVisibility(View.INVISIBLE);
            // The row position is stored under this id in both branches, so the shared listener
            // can find which list entry was tapped.
            holder.mRobimageview.setTag(R.id.adapter_customerpool_robimageview, position);
            holder.mRobimageview.setOnClickListener(null);
        } else {
            holder.mRobimageview.setVisibility(View.VISIBLE);
            holder.mRobimageview.setTag(R.id.adapter_customerpool_robimageview, position);
            holder.mRobimageview.setOnClickListener(listener);
        }

        return convertView;
    }

    /**
     * Caches the row's subviews so recycled rows skip the findViewById lookups; mLeveltextview and
     * mRobimageview are ImageViews despite their names.
     */
    public class HolderView {

        private TextView mFirstHeadTextView, mNametextview, mDatetextview, mAdvisertextview;
        private ImageView mLeveltextview, mRobimageview;
    }

}
