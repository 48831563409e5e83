/*
 * Binds car-area search results into list rows for a BasicAdapter-backed list, and reuses each
 * inflated row through a HolderView stored in the view tag. Each row's data is a CarareaListData
 * taken from the inherited list by position. The row shows its company name, content, relative
 * time, post type icon, author avatar, comment and like counts and picture grid. The badge beside
 * the company name comes from matching the post's sale type against the store type list in the
 * AppModel singleton, read from the auto-login or the normal login response depending on
 * isAutoLogin. Taps on the delete label and the avatar area go to one listener supplied by the
 * caller.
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
import com.dorlerex.chexunshi.ninegridlayout.CustomImageView;
import com.dorlerex.chexunshi.ninegridlayout.Image;
import com.dorlerex.chexunshi.ninegridlayout.NineGridlayout;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CarareaListData;
import com.dorlerex.chexunshi.uitls.FormatCurrentData;
import com.dorlerex.service.UrlMgr;

import java.util.ArrayList;
import java.util.List;

public class CarareaSearchListAdapter extends BasicAdapter {

    /**
     * Shared click handler for the delete label and avatar area of every row; it has to read the
     * row index from the tag keyed by the clicked view's own id, which getView sets.
     */
    private View.OnClickListener listener;

    /**
     * Entries of the list must be CarareaListData, since getView casts each one, and getView casts
     * cxt to NActivity, so the hosting context has to be one.
     */
    public CarareaSearchListAdapter(Context context, List<?> list, View.OnClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HolderView holderView;

        // A row is inflated only when no recycled view is offered; its children are looked up once
        // and cached in a HolderView set as the tag, so recycled rows skip findViewById.
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_carareasearchlist, null);
            holderView = new HolderView();
            holderView.mPicone = (CustomImageView) view
                    .findViewById(R.id.adapter_carareasearchlist_picone);
            holderView.mPicgridlayout =
                    (NineGridlayout) view.findViewById(R.id.adapter_carareasearchlist_picgridlayout);
            holderView.mContenttext =
                    (TextView) view.findViewById(R.id.adapter_carareasearchlist_contenttext);
            holderView.mDeletetext =
                    (TextView) view.findViewById(R.id.adapter_carareasearchlist_deletetext);
            holderView.mPushdatetext =
                    (TextView) view.findViewById(R.id.adapter_carareasearchlist_pushdatetext);
            holderView.mTitletext =
                    (TextView) view.findViewById(R.id.adapter_carareasearchlist_titletext);
            holderView.mTypeimg =
                    (ImageView) view.findViewById(R.id.adapter_carareasearchlist_typeimg);
            holderView.mHeadimg = (ImageView) view.findViewById(R.id.adapter_carareasearchlist_headimg);

            holderView.mPushlayout =
                    (LinearLayout) view.findViewById(R.id.adapter_carareasearchlist_pushlayout);
            holderView.mHeadLayout =
                    (RelativeLayout) view.findViewById(R.id.adapter_carareasearchlist_headlayout);
            holderView.mZantext =
                    (TextView) view.findViewById(R.id.adapter_carareasearchlist_zantext);
            holderView.mZanimg =
                    (ImageView) view.findViewById(R.id.adapter_carareasearchlist_zanimg);
            holderView.mZanlayout =
                    (LinearLayout) view.findViewById(R.id.adapter_carareasearchlist_zanlayout);
            holderView.mCommenttext =
                    (TextView) view.findViewById(R.id.adapter_carareasearchlist_commenttext);
            holderView.mCommentimg =
                    (ImageView) view.findViewById(R.id.adapter_carareasearchlist_commentimg);
            holderView.mCommentlayout =
                    (LinearLayout) view.findViewById(R.id.adapter_carareasearchlist_commentlayout);
            holderView.mEdittext =
                    (TextView) view.findViewById(R.id.adapter_carareasearchlist_edittext);
            holderView.mEditimg =
                    (ImageView) view.findViewById(R.id.adapter_carareasearchlist_editimg);
            holderView.mEditlayout =
                    (LinearLayout) view.findViewById(R.id.adapter_carareasearchlist_editlayout);
            holderView.mEditview = view.findViewById(R.id.adapter_carareasearchlist_editview);
            holderView.mBottomline = view.findViewById(R.id.adapter_carareasearchlist_bottomline);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }

        // Only the last row shows the bottom divider; because rows are recycled, the GONE branch
        // is needed to hide a divider left over from a row that was last before more results were
        // added.
        if (position == list.size() - 1) {
            holderView.mBottomline.setVisibility(View.VISIBLE);
        } else {
            holderView.mBottomline.setVisibility(View.GONE);
        }

        CarareaListData carareaListData = (CarareaListData) list.get(position);

        holderView.mTitletext.setText(carareaListData.companyName);
        holderView.mContenttext.setText(carareaListData.content);
        holderView.mPushdatetext.setText(FormatCurrentData.getTimeRange(carareaListData.updateAt));
        // Badge rule: with a store type list of at least three entries, a sale type equal to entry
        // 0's DataValue gets cararea_vz, entry 1 gets cararea_v4 and entry 2 gets cararea_vg;
        // failing those, 3 gets cararea_v2 and anything else gets cararea_v4. For example, with
        // DataValues 1, 2, 3 and sale type 3, entry 2 matches first, so the row gets cararea_vg
        // and not cararea_v2.
        Drawable drawable = null;

        // Both branches run the same checks and differ only in which login response supplies the
        // store type list.
        if (AppModel.getInstance().isAutoLogin) {

            // A missing list or one with fewer than three entries gives no badge; checking the
            // size first keeps the get calls for indexes 0 to 2 in range.
            if (AppModel.getInstance().autologinResponse.base.storeType == null || AppModel.getInstance().autologinResponse.base.storeType.size() < 3) {
                drawable = null;
            } else if (carareaListData.companySaleType == (Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(0).DataValue))) {
                drawable = cxt.getResources().getDrawable(R.drawable.cararea_vz);
            } else if (carareaListData.companySaleType == (Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(1).DataValue))) {
                drawable = cxt.getResources().getDrawable(R.drawable.cararea_v4);
            } else if (carareaListData.companySaleType == (Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(2).DataValue))) {
                drawable = cxt.getResources().getDrawable(R.drawable.cararea_vg);
            } else if (carareaListData.companySaleType == 3) {
                drawable = cxt.getResources().getDrawable(R.drawable.cararea_v2);
            } else {
                drawable = cxt.getResources().getDrawable(R.drawable.cararea_v4);
            }

        } else {

            if (AppModel.getInstance().loginResponse.base.storeType == null || AppModel.getInstance().loginResponse.base.storeType.size() < 3) {
                drawable = null;
            } else if (carareaListData.companySaleType == (Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(0).DataValue))) {
                drawable = cxt.getResources().getDrawable(R.drawable.cararea_vz);
            } else if (carareaListData.companySaleType == (Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(1).DataValue))) {
                drawable = cxt.getResources().getDrawable(R.drawable.cararea_v4);
            } else if (carareaListData.companySaleType == (Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(2).DataValue))) {
                drawable = cxt.getResources().getDrawable(R.drawable.cararea_vg);
            } else if (carareaListData.companySaleType == 3) {
                drawable = cxt.getResources().getDrawable(R.drawable.cararea_v2);
            } else {
                drawable = cxt.getResources().getDrawable(R.drawable.cararea_v4);
            }
        }


        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
        // minimum size first; a null drawable clears any badge left on a recycled row.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        holderView.mTitletext.setCompoundDrawables(null, null, drawable, null);

        // Post types 1 to 4 each have their own icon, while 5 and every other value share
        // cararea_other.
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

        // The post's numeric userId is turned into a string to compare with AppModel's userId. Own
        // posts show the delete label and the edit action, and other posts hide delete and offer
        // the private message action.
        if (String.valueOf(carareaListData.userId).equals(AppModel.getInstance().userId)) {
            holderView.mDeletetext.setVisibility(View.VISIBLE);
            holderView.mEdittext.setText("编辑");
            holderView.mEditimg.setImageResource(R.drawable.cararea_editicon);
        } else {
            holderView.mDeletetext.setVisibility(View.GONE);
            holderView.mEdittext.setText("私信");
            holderView.mEditimg.setImageResource(R.drawable.cararea_replyicon);
        }

        // The avatar URL is the face path with UrlMgr.mixheadImg appended; an empty path sets the
        // default head image so a recycled row does not keep another user's avatar.
        if (!((NActivity) cxt).isEmpty(carareaListData.userFace)) {
            ImageLoader.getInstance().displayImage(carareaListData.userFace + UrlMgr.mixheadImg,
                    holderView.mHeadimg);
        } else {
            holderView.mHeadimg.setImageResource(R.drawable.defaut_headimg);
        }


        // A zero count shows the word label (comment here, like below) instead of the number 0.
        if (carareaListData.commentCount != 0) {
            holderView.mCommenttext.setText(carareaListData.commentCount + "");
        } else {
            holderView.mCommenttext.setText("评论");
        }

        if (carareaListData.supportCount != 0) {
            holderView.mZantext.setText(carareaListData.supportCount + "");
        } else {
            holderView.mZantext.setText("赞");
        }

        // pics holds comma-separated image paths; each gets UrlMgr.mixImg appended and a 100 by
        // 100 size. For example "a.jpg,b.jpg" yields two images, a single non-empty path yields
        // one, and an empty string yields none.
        List<Image> mImages = new ArrayList<Image>();
        if (carareaListData.pics.contains(",")) {
            String[] picsStr = carareaListData.pics.split(",");
            for (int j = 0; j < picsStr.length; j++) {
                mImages.add(new Image(picsStr[j] + UrlMgr.mixImg, 100, 100));
            }
        } else {
            if (!((NActivity) cxt).isEmpty(carareaListData.pics))
                mImages.add(new Image(carareaListData.pics + UrlMgr.mixImg, 100, 100));
        }
        // With no images both picture views are hidden; otherwise the nine-grid layout shows them
        // all, even a single one, and the single-image view stays hidden.
        if (mImages.isEmpty() || mImages.isEmpty()) {
            holderView.mPicgridlayout.setVisibility(View.GONE);
            holderView.mPicone.setVisibility(View.GONE);
        } else {
            if (mImages.size() == 1) {
                holderView.mPicgridlayout.setVisibility(View.VISIBLE);
                holderView.mPicone.setVisibility(View.GONE);
                holderView.mPicgridlayout.setImagesData(mImages);
            } else {
                holderView.mPicgridlayout.setVisibility(View.VISIBLE);
                holderView.mPicone.setVisibility(View.GONE);
                holderView.mPicgridlayout.setImagesData(mImages);
            }
        }

        // The position is stored under each view's own id so the shared listener can tell which
        // row was tapped; it is rewritten on every bind because recycled views move between
        // positions.
        holderView.mDeletetext.setTag(R.id.adapter_carareasearchlist_deletetext, position);
        holderView.mDeletetext.setOnClickListener(listener);

        holderView.mHeadLayout.setTag(R.id.adapter_carareasearchlist_headlayout, position);
        holderView.mHeadLayout.setOnClickListener(listener);

        return view;
    }

    /**
     * Caches one row's child views so they are looked up once per inflated row.
     */
    public class HolderView {
        private CustomImageView mPicone;
        private NineGridlayout mPicgridlayout;
        private TextView mContenttext;
        private TextView mDeletetext;
        private TextView mPushdatetext;
        private TextView mTitletext;
        private ImageView mTypeimg;
        private ImageView mHeadimg;
        private LinearLayout mPushlayout;
        private RelativeLayout mHeadLayout;
        private TextView mZantext;
        private ImageView mZanimg;
        private LinearLayout mZanlayout;
        private TextView mCommenttext;
        private ImageView mCommentimg;
        private LinearLayout mCommentlayout;
        private TextView mEdittext;
        private ImageView mEditimg;
        private LinearLayout mEditlayout;
        private View mEditview;
        private View mBottomline;
    }
}
