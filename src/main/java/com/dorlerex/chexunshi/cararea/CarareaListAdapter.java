/*
 * Turns each post in the adapter's list into one row of a scrolling list, reusing row views
 * through a HolderView stored as each row's tag. getView fills the title, text and relative time,
 * then adds a badge after the company name. It picks the badge by matching the post's sale type
 * against the first three store types in the login response kept by AppModel. It also sets a type
 * icon, owner-dependent actions, the avatar, like and comment counts, and a picture grid parsed
 * from a comma-separated string. Each clickable area stores its row position as a tag keyed by its
 * own view id and hands clicks to the one listener the caller supplied.
 */
package com.dorlerex.chexunshi.cararea;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.ninegridlayout.Image;
import com.dorlerex.chexunshi.ninegridlayout.NineGridlayout;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CarareaListData;
import com.dorlerex.chexunshi.uitls.FormatCurrentData;
import com.dorlerex.service.UrlMgr;

import java.util.ArrayList;
import java.util.List;

public class CarareaListAdapter extends BasicAdapter {


    /**
     * One handler is shared by the delete, edit or message, like, head and comment areas of every
     * row. It tells rows apart by reading the position tag stored under the clicked view's own id.
     */
    private View.OnClickListener listener;

    /**
     * The list kept by BasicAdapter must hold CarareaListData items, because getView casts each
     * element to that type.
     */
    public CarareaListAdapter(Context cxt, List<?> list, View.OnClickListener listener) {
        super(cxt, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder;
        // Only fresh rows are inflated and searched for child views. Recycled rows reuse their
        // HolderView, so every visibility, text and image below is set again on each call, or a
        // recycled row would keep the previous post's state.
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.adapter_cararealist,null);
            holder=new HolderView();
            holder.mPicgridlayout= convertView.findViewById(R.id.adapter_cararealist_picgridlayout);
            holder.mContenttext= convertView.findViewById(R.id.adapter_cararealist_contenttext);
            holder.mDeletetext= convertView.findViewById(R.id.adapter_cararealist_deletetext);
            holder.mPushdatetext= convertView.findViewById(R.id.adapter_cararealist_pushdatetext);
            holder.mTitletext= convertView.findViewById(R.id.adapter_cararealist_titletext);
            holder.mTypeimg= convertView.findViewById(R.id.adapter_cararealist_typeimg);
            holder.mHeadimg= convertView.findViewById(R.id.adapter_cararealist_headimg);

            holder.mHeadLayout= convertView.findViewById(R.id.adapter_cararealist_headlayout);

            holder.mZantext= convertView.findViewById(R.id.adapter_cararealist_zantext);
            holder.mZanlayout= convertView.findViewById(R.id.adapter_cararealist_zanlayout);

            holder.mCommenttext= convertView.findViewById(R.id.adapter_cararealist_commenttext);
            holder.mCommentlayout= convertView.findViewById(R.id.adapter_cararealist_commentlayout);

            holder.mEdittext= convertView.findViewById(R.id.adapter_cararealist_edittext);
            holder.mEditimg= convertView.findViewById(R.id.adapter_cararealist_editimg);
            holder.mEditlayout= convertView.findViewById(R.id.adapter_cararealist_editlayout);
            holder.mHeadline=convertView.findViewById(R.id.adapter_cararealist_headline);
            holder.mBottomline=convertView.findViewById(R.id.adapter_cararealist_bottomline);
            convertView.setTag(holder);
        }else{
            holder=(HolderView)convertView.getTag();
        }
        CarareaListData data= (CarareaListData) list.get(position);
        // Only the first row shows the top divider.
        if (position==0){
            holder.mHeadline.setVisibility(View.VISIBLE);
        }else{
            holder.mHeadline.setVisibility(View.GONE);
        }
        holder.mBottomline.setVisibility(View.VISIBLE);
        holder.mTitletext.setText(data.companyName);
        holder.mContenttext.setText(data.content);
        holder.mPushdatetext.setText(FormatCurrentData.getTimeRange(data.updateAt));
        // The drawable stays null when storeType is null or has fewer than three entries, and then
        // the title shows no badge.
        Drawable drawable=null;
        // The list read depends on isAutoLogin. Each DataValue is parsed with Integer.valueOf and
        // compared by unboxing, so a non-numeric value throws. For example, with values "5", "6"
        // and "7", sale type 6 gives cararea_v4. A type of 3 that matches none of them gives
        // cararea_v2, and any other unmatched type gives cararea_v4.
        if (AppModel.getInstance().isAutoLogin){
            if (AppModel.getInstance().autologinResponse.base.storeType!=null&&AppModel.getInstance().autologinResponse.base.storeType.size()>=3) {
                if (data.companySaleType==Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(0).DataValue)){
                    drawable=cxt.getResources().getDrawable(R.drawable.cararea_vz);
                }else if (data.companySaleType==Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(1).DataValue)){
                    drawable=cxt.getResources().getDrawable(R.drawable.cararea_v4);
                }else if (data.companySaleType==Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(2).DataValue)){
                    drawable=cxt.getResources().getDrawable(R.drawable.cararea_vg);
                }else if (data.companySaleType==3){
                    drawable=cxt.getResources().getDrawable(R.drawable.cararea_v2);
                }else{
                    drawable=cxt.getResources().getDrawable(R.drawable.cararea_v4);
                }
            }
        }else{
            // The same badge rule is applied to the regular login response.
            if (AppModel.getInstance().loginResponse.base.storeType!=null&&AppModel.getInstance().loginResponse.base.storeType.size()>=3) {
                if (data.companySaleType==Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(0).DataValue)){
                    drawable=cxt.getResources().getDrawable(R.drawable.cararea_vz);
                }else if (data.companySaleType==Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(1).DataValue)){
                    drawable=cxt.getResources().getDrawable(R.drawable.cararea_v4);
                }else if (data.companySaleType==Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(2).DataValue)){
                    drawable=cxt.getResources().getDrawable(R.drawable.cararea_vg);
                }else if (data.companySaleType==3){
                    drawable=cxt.getResources().getDrawable(R.drawable.cararea_v2);
                }else{
                    drawable=cxt.getResources().getDrawable(R.drawable.cararea_v4);
                }
            }
        }

        // setCompoundDrawables draws a drawable only with bounds set, so its intrinsic minimum
        // size is used. Passing null clears a badge left over from a recycled row.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        holder.mTitletext.setCompoundDrawables(null,null,drawable,null);
        // Types 1 to 4 each have their own icon, while 5 and any other value share cararea_other.
        if (data.type==1){
            holder.mTypeimg.setImageResource(R.drawable.cararea_carsource);
        }else if (data.type==2){
            holder.mTypeimg.setImageResource(R.drawable.cararea_carfind);
        }else if (data.type==3){
            holder.mTypeimg.setImageResource(R.drawable.cararea_active);
        }else if (data.type==4){
            holder.mTypeimg.setImageResource(R.drawable.cararea_information);
        }else if (data.type==5){
            holder.mTypeimg.setImageResource(R.drawable.cararea_other);
        }else {
            holder.mTypeimg.setImageResource(R.drawable.cararea_other);
        }

        // The post's numeric userId is compared as a string with the stored user id. A match shows
        // delete plus an edit label, and otherwise delete is hidden and a message label with the
        // reply icon is shown.
        if (String.valueOf(data.userId).equals(AppModel.getInstance().userId)) {  //如果是自己的帖子
            holder.mDeletetext.setVisibility(View.VISIBLE);
            holder.mEdittext.setText("编辑");
            holder.mEditimg.setImageResource(R.drawable.cararea_editicon);
        } else {
            holder.mDeletetext.setVisibility(View.GONE);
            holder.mEdittext.setText("私信");
            holder.mEditimg.setImageResource(R.drawable.cararea_replyicon);
        }
        // cxt must be an NActivity because of this cast. A non-empty avatar is loaded with the
        // UrlMgr.mixheadImg suffix appended, and an empty one falls back to the default head
        // image.
        if (!((NActivity)cxt).isEmpty(data.userFace)){
            ImageLoader.getInstance().displayImage(data.userFace+ UrlMgr.mixheadImg, holder.mHeadimg);
        }else {
            holder.mHeadimg.setImageResource(R.drawable.defaut_headimg);
        }
        // A zero count shows a placeholder word instead of "0", and the like count below follows
        // the same rule.
        if (data.commentCount!=0){
            holder.mCommenttext.setText(""+data.commentCount);
        }else{
            holder.mCommenttext.setText("评论");
        }

        if (data.supportCount!=0){
            holder.mZantext.setText(""+data.supportCount);
        }else{
            holder.mZantext.setText("赞");
        }
        // pics must not be null, since contains is called on it first. For example, "a.jpg,b.jpg"
        // becomes two images, each with the UrlMgr.mixImg suffix and a nominal 100x100 size. A
        // single name becomes one image, and an empty string gives none, which hides the grid.
        List<Image> images = new ArrayList<Image>();
        if (data.pics.contains(",")){
            String[] imageList=data.pics.split(",");
            for (int i = 0; i <imageList.length ; i++) {
                images.add(new Image(imageList[i] + UrlMgr.mixImg, 100, 100));
            }
        }else {
            if(!((NActivity)cxt).isEmpty(data.pics)){
                images.add(new Image(data.pics + UrlMgr.mixImg, 100, 100));
            }
        }
        if (images.isEmpty() || images == null) {
            holder.mPicgridlayout.setVisibility(View.GONE);
        } else {
            if (images.size() == 1) {
                holder.mPicgridlayout.setVisibility(View.VISIBLE);
                holder.mPicgridlayout.setImagesData(images);
            } else {
                holder.mPicgridlayout.setVisibility(View.VISIBLE);
                holder.mPicgridlayout.setImagesData(images);
            }
        }

        // The position is stored again on every bind, because a recycled row now stands for a
        // different index.
        holder.mDeletetext.setTag(R.id.adapter_cararealist_deletetext, position);
        holder.mDeletetext.setOnClickListener(listener);
        holder.mEditlayout.setTag(R.id.adapter_cararealist_editlayout, position);
        holder.mEditlayout.setOnClickListener(listener);
        holder.mZanlayout.setTag(R.id.adapter_cararealist_zanlayout, position);
        holder.mZanlayout.setOnClickListener(listener);
        holder.mHeadLayout.setTag(R.id.adapter_cararealist_headlayout, position);
        holder.mHeadLayout.setOnClickListener(listener);
        holder.mCommentlayout.setTag(R.id.adapter_cararealist_commentlayout,position);
        holder.mCommentlayout.setOnClickListener(listener);
        return convertView;
    }
    /**
     * Holds the looked-up child views of one row so that recycled rows skip findViewById.
     */
    public class HolderView{
        private NineGridlayout mPicgridlayout;
        private TextView mContenttext;
        private TextView mDeletetext;
        private TextView mPushdatetext;
        private TextView mTitletext;
        private ImageView mTypeimg;
        private ImageView mHeadimg;
        private RelativeLayout mHeadLayout;
        private TextView mZantext;
        private LinearLayout mZanlayout;
        private TextView mCommenttext;
        private LinearLayout mCommentlayout;
        private TextView mEdittext;
        private ImageView mEditimg;
        private LinearLayout mEditlayout;
        private View mHeadline;
        private View mBottomline;
    }
}
