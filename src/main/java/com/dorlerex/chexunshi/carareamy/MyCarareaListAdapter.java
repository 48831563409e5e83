/*
 * Binds each CarareaListData post to a list row. A row shows the company name with a kind badge,
 * the post text, a relative time, a post-type icon and the author avatar. It also shows comment
 * and like counts, a nine-cell image grid, and delete and edit/message controls that depend on who
 * owns the post. Rows are recycled through a HolderView kept as the view tag. The delete, edit,
 * like and comment views share one click listener, and each carries its row position tagged under
 * its own view id so the listener can tell which item and action was tapped.
 */
package com.dorlerex.chexunshi.carareamy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
* 车圈的listadapter
*/
public class MyCarareaListAdapter extends BasicAdapter {

    //删除、编辑、赞、评论
    private View.OnClickListener listener;

    /**
     * The listener given here handles clicks from the four action views on every row.
     */
    public MyCarareaListAdapter(Context cxt, List<?> list, View.OnClickListener listener) {
        super(cxt, list);
        this.listener=listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         HolderView holderView = null;
        // A view is inflated and looked up only when there is nothing to recycle. Otherwise the
        // cached holder is reused and every field below is rebound.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_mycararealist, null);

            holderView = new HolderView();

            holderView.mPicgridlayout = (NineGridlayout) convertView.findViewById(R.id.adapter_mycararealist_picgridlayout);


            holderView.mContenttext = (TextView) convertView.findViewById(R.id.adapter_mycararealist_contenttext);
            holderView.mDeletetext = (TextView) convertView.findViewById(R.id.adapter_mycararealist_deletetext);
            holderView.mPushdatetext = (TextView) convertView.findViewById(R.id.adapter_mycararealist_pushdatetext);
            holderView.mTitletext = (TextView) convertView.findViewById(R.id.adapter_mycararealist_titletext);
            holderView.mTypeimg = (ImageView) convertView.findViewById(R.id.adapter_mycararealist_typeimg);
            holderView.mHeadimg = (ImageView) convertView.findViewById(R.id.adapter_mycararealist_headimg);
            holderView.mZantext = (TextView) convertView.findViewById(R.id.adapter_mycararealist_zantext);
            holderView.mZanlayout = (LinearLayout) convertView.findViewById(R.id.adapter_mycararealist_zanlayout);
            holderView.mCommenttext = (TextView) convertView.findViewById(R.id.adapter_mycararealist_commenttext);
            holderView.mCommentlayout = (LinearLayout) convertView.findViewById(R.id.adapter_mycararealist_commentlayout);
            holderView.mEdittext = (TextView) convertView.findViewById(R.id.adapter_mycararealist_edittext);
            holderView.mEditimg = (ImageView) convertView.findViewById(R.id.adapter_mycararealist_editimg);
            holderView.mEditlayout = (LinearLayout) convertView.findViewById(R.id.adapter_mycararealist_editlayout);
            holderView.mBottomline = convertView.findViewById(R.id.adapter_mycararealist_bottomline);

            convertView.setTag(holderView);

        } else {
             holderView = (HolderView) convertView.getTag();
        }

        // The bottom divider shows only on the last row. Both branches set visibility because a
        // recycled row may carry the other state.
        if(position==list.size()-1){
            holderView.mBottomline.setVisibility(View.VISIBLE);
        }else{
            holderView.mBottomline.setVisibility(View.GONE);
        }



           // Items must be CarareaListData, since any other type throws ClassCastException here.
           CarareaListData  carareaListData = (CarareaListData) list.get(position);


            holderView.mTitletext.setText(carareaListData.companyName);

        // Badge choice: companySaleType is compared with the first three storeType DataValues,
        // then with 3, and falls back to cararea_v4. For example, with values "0", "1" and "2", a
        // sale type of 3 misses all three and gets cararea_v2. A null storeType, or one with fewer
        // than three entries, leaves the drawable null.
        Drawable drawable=null;
        if(AppModel.getInstance().isAutoLogin){
            if(AppModel.getInstance().autologinResponse.base.storeType!=null&&AppModel.getInstance().autologinResponse.base.storeType.size()>=3){
                if(carareaListData.companySaleType==Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(0).DataValue)){
                    drawable = cxt.getResources().getDrawable(R.drawable.cararea_vz);
                }else if(carareaListData.companySaleType==Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(1).DataValue)){
                    drawable = cxt.getResources().getDrawable(R.drawable.cararea_v4);
                }else if(carareaListData.companySaleType==Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(2).DataValue)){
                    drawable = cxt.getResources().getDrawable(R.drawable.cararea_vg);
                } else if(carareaListData.companySaleType==3){
                    drawable = cxt.getResources().getDrawable(R.drawable.cararea_v2);
                }else{
                    drawable = cxt.getResources().getDrawable(R.drawable.cararea_v4);
                }
            }
        }else{
            if(AppModel.getInstance().loginResponse.base.storeType!=null&&AppModel.getInstance().loginResponse.base.storeType.size()>=3) {
                if (carareaListData.companySaleType == Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(0).DataValue)) {
                    drawable = cxt.getResources().getDrawable(R.drawable.cararea_vz);
                } else if (carareaListData.companySaleType == Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(1).DataValue)) {
                    drawable = cxt.getResources().getDrawable(R.drawable.cararea_v4);
                } else if (carareaListData.companySaleType == Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(2).DataValue)) {
                    drawable = cxt.getResources().getDrawable(R.drawable.cararea_vg);
                } else if (carareaListData.companySaleType == 3) {
                    drawable = cxt.getResources().getDrawable(R.drawable.cararea_v2);
                } else {
                    drawable = cxt.getResources().getDrawable(R.drawable.cararea_v4);
                }
            }
        }

                          // setCompoundDrawables draws using the drawable's bounds, so the bounds
                          // are set to its intrinsic minimum size first.
                          if (drawable != null) {
                              drawable.setBounds(0, 0,
                                      drawable.getMinimumWidth(), drawable.getMinimumHeight());
                          }
                          // Passing a null drawable removes a badge left on a recycled row.
                          holderView.mTitletext.setCompoundDrawables(null, null, drawable, null);




            holderView.mContenttext.setText(carareaListData.content);
            holderView.mPushdatetext.setText(FormatCurrentData.getTimeRange(carareaListData.updateAt));

            // Types 1 to 4 have their own icons. Type 5 and any unknown value share cararea_other.
            if (carareaListData.type == 1) {
                holderView.mTypeimg.setImageResource(R.drawable.cararea_carsource);
            } else if (carareaListData.type == 2) {
                holderView.mTypeimg.setImageResource(R.drawable.cararea_carfind);
            } else if (carareaListData.type == 3) {
                holderView.mTypeimg.setImageResource(R.drawable.cararea_active);
            } else if (carareaListData.type == 4) {
                holderView.mTypeimg.setImageResource(R.drawable.cararea_information);
            } else if (carareaListData.type == 5) {
                holderView.mTypeimg.setImageResource(R.drawable.cararea_other);
            } else {
                holderView.mTypeimg.setImageResource(R.drawable.cararea_other);
            }

            // The numeric userId becomes a string to compare with AppModel's id. The owner gets
            // delete and "编辑", and everyone else gets no delete and "私信" with the reply icon.
            if(String.valueOf(carareaListData.userId).equals(AppModel.getInstance().userId)){
                holderView.mDeletetext.setVisibility(View.VISIBLE);
                holderView.mEdittext.setText("编辑");
                holderView.mEditimg.setImageResource(R.drawable.cararea_editicon);
            }else{
                holderView.mDeletetext.setVisibility(View.GONE);
                holderView.mEdittext.setText("私信");
                holderView.mEditimg.setImageResource(R.drawable.cararea_replyicon);
            }

            // The context is cast to NActivity to reach isEmpty, so the adapter has to be created
            // with an NActivity.
            if(!((NActivity) cxt).isEmpty(carareaListData.userFace)) {
                ImageLoader.getInstance().displayImage(carareaListData.userFace + UrlMgr.mixheadImg,holderView.mHeadimg);
            }else{
                holderView.mHeadimg.setImageResource(R.drawable.defaut_headimg);
            }

            // A zero count shows the label word instead of "0".
            if(carareaListData.commentCount!=0){
                holderView.mCommenttext.setText(carareaListData.commentCount+"");
            }else{
                holderView.mCommenttext.setText("评论");
            }
            if(carareaListData.supportCount!=0){
                holderView.mZantext.setText(carareaListData.supportCount+"");
            }else{
                holderView.mZantext.setText("赞");
            }


            // pics holds comma-separated URLs, and each becomes a 100×100 Image with UrlMgr.mixImg
            // appended. "a.jpg,b.jpg" gives two images. "a.jpg," gives one, because split drops
            // trailing empty strings. A single non-empty URL gives one image, and an empty value
            // gives none.
            List<Image> imageList = new ArrayList<Image>();
        if(carareaListData.pics.contains(",")) {
            String[] urls = carareaListData.pics.split(",");
            for (int i = 0; i < urls.length; i++) {
                Image image = new Image(urls[i]+UrlMgr.mixImg, 100, 100);
                imageList.add(image);
            }
        } else if(!((NActivity) cxt).isEmpty(carareaListData.pics)){
            Image image = new Image(carareaListData.pics+UrlMgr.mixImg, 100, 100);
            imageList.add(image);
        }

        // With no images the grid is hidden. One image or several both show the grid with the same
        // data.
        if(imageList.isEmpty() || imageList==null) {
            holderView.mPicgridlayout.setVisibility(View.GONE);
        } else {
            if(imageList.size()==1){
                holderView.mPicgridlayout.setVisibility(View.VISIBLE);
                holderView.mPicgridlayout.setImagesData(imageList);
            } else {
                holderView.mPicgridlayout.setVisibility(View.VISIBLE);
                holderView.mPicgridlayout.setImagesData(imageList);
            }
        }


            // Position and listener are set on every bind, so a recycled row reports its current
            // position rather than the one it had before. Each tag key is the view's own id.
            holderView.mDeletetext.setTag(R.id.adapter_mycararealist_deletetext,position);
            holderView.mDeletetext.setOnClickListener(listener);

            holderView.mEditlayout.setTag(R.id.adapter_mycararealist_editlayout,position);
            holderView.mEditlayout.setOnClickListener(listener);

            holderView.mZanlayout.setTag(R.id.adapter_mycararealist_zanlayout,position);
            holderView.mZanlayout.setOnClickListener(listener);

            holderView.mCommentlayout.setTag(R.id.adapter_mycararealist_commentlayout,position);
            holderView.mCommentlayout.setOnClickListener(listener);



        return convertView;
    }

    /**
     * Caches one row's child views, so findViewById runs only when a row is first inflated.
     */
    public class HolderView {

        //图片、内容、删除、发布时间、标题、类型、编辑图标、头像
        private NineGridlayout mPicgridlayout;
        private TextView mContenttext, mDeletetext, mPushdatetext, mTitletext;
        private ImageView mTypeimg, mEditimg,mHeadimg;

        //赞、评论、编辑/私信
        private TextView  mZantext, mCommenttext, mEdittext;
        private LinearLayout mZanlayout,mCommentlayout,mEditlayout;

        //底部分割线
        private View mBottomline;

    }
}
