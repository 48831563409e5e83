/*
 * Renders the post detail screen as one list built from a single recycled row layout that holds
 * every section, shown or hidden per position. Row 0 shows the post itself from AppModel's current
 * item data through setData. Row 1 shows the comment-count header, or an empty-state text when
 * CarareaDetailActivity.total is zero. Rows from 2 up each show one SnsCommentMessage taken from
 * the adapter's list at that index. Header buttons and the reply text forward clicks to the shared
 * listener, tagged with the row position, while avatar and picture taps start activities directly.
 * The context must be an NActivity, since several calls cast it.
 */
package com.dorlerex.chexunshi.cararea;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;
import cn.pelsanex.toolkit.Lg;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.carareamy.MyCarareaActivity;
import com.dorlerex.chexunshi.ninegridlayout.Image;
import com.dorlerex.chexunshi.ninegridlayout.NineGridlayout;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CarareaListData;
import com.dorlerex.chexunshi.uitls.FormatCurrentData;
import com.dorlerex.service.UrlMgr;

import java.util.ArrayList;
import java.util.List;

import proto.Common;

/**
 * Adapter whose list holds SnsCommentMessage objects at indices 2 and up; indices 0 and 1 are
 * never read as comments.
 */
public class CarareaDetailCommentAdapter extends BasicAdapter {

    /**
     * One click handler shared by every row; it tells the controls apart by the tag key each view
     * is given, which is that view's own id.
     */
    private View.OnClickListener listener;

    public CarareaDetailCommentAdapter(Context cxt, List<?> list,
            View.OnClickListener listener) {

        super(cxt, list);
        this.listener = listener;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Holder for every section of the row, so that a recycled view can be switched to any of
        // the three row kinds without looking its children up again.
        final HolderView holdView;
        if (view == null) {

            view = mInflater.inflate(R.layout.adapter_carareadetailcomment, null);
            holdView = new HolderView();

            holdView.mLayout = (RelativeLayout) view
                    .findViewById(R.id.adapter_carareadetailcomment_layout);
            holdView.mReplytext = (TextView) view
                    .findViewById(R.id.adapter_carareadetailcomment_replytext);
            holdView.mPushdatetext = (TextView) view
                    .findViewById(R.id.adapter_carareadetailcomment_pushdatetext);
            holdView.mContenttext = (TextView) view
                    .findViewById(R.id.adapter_carareadetailcomment_contenttext);
            holdView.mTitletext = (TextView) view
                    .findViewById(R.id.adapter_carareadetailcomment_titletext);
            holdView.mHeadimg = (ImageView) view
                    .findViewById(R.id.adapter_carareadetailcomment_headimg);
            holdView.mPushdaterepleytext = (TextView) view
                    .findViewById(R.id.adapter_carareadetailcomment_pushdaterepleytext);
            holdView.mContentrepleytext = (TextView) view
                    .findViewById(R.id.adapter_carareadetailcomment_contentrepleytext);
            holdView.mHeadreplyimg = (ImageView) view
                    .findViewById(R.id.adapter_carareadetailcomment_headreplyimg);
            holdView.mReplylayout = (RelativeLayout) view
                    .findViewById(R.id.adapter_carareadetailcomment_replylayout);

            holdView.mHeadView = (LinearLayout) view
                    .findViewById(R.id.view_carareadetail_headview);
            holdView.mCommentnumlayout = (LinearLayout) view
                    .findViewById(R.id.adapter_carareadetailcomment_commentnumlayout);

            holdView.mPicgridlayout = (NineGridlayout) view
                    .findViewById(R.id.view_carareadetail_headview_picgridlayout);
            holdView.mViewContenttext = (TextView) view
                    .findViewById(R.id.view_carareadetail_headview_contenttext);
            holdView.mDeletetext = (TextView) view
                    .findViewById(R.id.view_carareadetail_headview_deletetext);
            holdView.mViewPushdatetext = (TextView) view
                    .findViewById(R.id.view_carareadetail_headview_pushdatetext);
            holdView.mViewTitletext = (TextView) view
                    .findViewById(R.id.view_carareadetail_headview_titletext);
            holdView.mTypeimg = (ImageView) view
                    .findViewById(R.id.view_carareadetail_headview_typeimg);
            holdView.mViewHeadimg = (ImageView) view
                    .findViewById(R.id.view_carareadetail_headview_headimg);

            holdView.mZantext = (TextView) view.findViewById(R.id.view_carareadetail_headview_zantext);

            holdView.mZanlayout = (LinearLayout) view
                    .findViewById(R.id.view_carareadetail_headview_zanlayout);
            holdView.mCommenttext = (TextView) view
                    .findViewById(R.id.view_carareadetail_headview_commenttext);
            holdView.mCommentlayout = (LinearLayout) view
                    .findViewById(R.id.view_carareadetail_headview_commentlayout);
            holdView.mEdittext = (TextView) view
                    .findViewById(R.id.view_carareadetail_headview_edittext);
            holdView.mEditimg = (ImageView) view
                    .findViewById(R.id.view_carareadetail_headview_editimg);
            holdView.mEditlayout = (LinearLayout) view
                    .findViewById(R.id.view_carareadetail_headview_editlayout);
            holdView.mTotalCommenttext = (TextView) view
                    .findViewById(R.id.view_carareadetail_headview_commentnumtext);

            holdView.mNoemptytext = (TextView)view.findViewById(R.id.view_carareadetail_headview_emptytext);

            holdView.mBottomline = view.findViewById(R.id.adapter_carareadetailcomment_bottomline);

            holdView.mOneDatatext = (TextView) view.findViewById(R.id.adapter_carareadetailcomment_onedata);
            // The holder is stored on the view so the else branch below can reuse it when the list
            // recycles this row.
            view.setTag(holdView);

        } else {

            holdView = (HolderView) view.getTag();
        }

        // Row 0 is the post header; the comment and count sections are hidden because a recycled
        // view may still show them from an earlier position.
        if (position == 0) {

            Lg.print("zanone", AppModel.getInstance().mCararealistItemdata.supportCount);

            holdView.mLayout.setVisibility(View.GONE);
            holdView.mBottomline.setVisibility(View.GONE);
            holdView.mCommentnumlayout.setVisibility(View.GONE);
            holdView.mHeadView.setVisibility(View.VISIBLE);
            holdView.mNoemptytext.setVisibility(View.GONE);
            holdView.mOneDatatext.setVisibility(View.GONE);

            setData(holdView, AppModel.getInstance().mCararealistItemdata);

            // The position is stored under the view's own id, so the listener can read it back
            // with getTag on that same id.
            holdView.mViewHeadimg.setTag(R.id.view_carareadetail_headview_headimg, position);

            holdView.mViewHeadimg.setOnClickListener(listener);

            holdView.mZanlayout.setTag(R.id.view_carareadetail_headview_zanlayout, position);

            holdView.mZanlayout.setOnClickListener(listener);

            holdView.mEditlayout.setTag(R.id.view_carareadetail_headview_editlayout, position);

            holdView.mEditlayout.setOnClickListener(listener);

            holdView.mCommentlayout.setTag(R.id.view_carareadetail_headview_commentlayout, position);

            holdView.mCommentlayout.setOnClickListener(listener);

            holdView.mDeletetext.setTag(R.id.view_carareadetail_headview_deletetext, position);
            holdView.mDeletetext.setOnClickListener(listener);
            
            // A new grid listener is set on each bind, so the big-picture screen receives the
            // tapped index together with the raw pics string of the current post.
            holdView.mPicgridlayout.setListener(new NineGridlayout.setOnItemListener() {
				@Override
				public void OnItemListener(int Position) {
					Intent pIntent = new Intent(cxt,CarareaBigPicActivity.class);
					pIntent.putExtra("position", Position);
					pIntent.putExtra("pics", AppModel.getInstance().mCararealistItemdata.pics);
					cxt.startActivity(pIntent);
				}
			});

        } else if (position == 1) {

            // Row 1 is the count header; total is static state on CarareaDetailActivity and is
            // read again on every bind.
            holdView.mLayout.setVisibility(View.GONE);
            holdView.mOneDatatext.setVisibility(View.GONE);
            holdView.mCommentnumlayout.setVisibility(View.VISIBLE);
            holdView.mHeadView.setVisibility(View.GONE);
            holdView.mTotalCommenttext.setText("" + CarareaDetailActivity.total);

            // With no comments, the empty-state text replaces the divider below the header.
            if (CarareaDetailActivity.total == 0) {

                holdView.mNoemptytext.setVisibility(View.VISIBLE);
                holdView.mBottomline.setVisibility(View.GONE);
            } else {
                holdView.mNoemptytext.setVisibility(View.GONE);
                holdView.mBottomline.setVisibility(View.VISIBLE);
            }

        } else {

            // The single-comment text appears only when total is exactly 1, so with one comment it
            // shows under that one comment row.
            if (CarareaDetailActivity.total == 1) {
                holdView.mOneDatatext.setVisibility(View.VISIBLE);
            } else {
                holdView.mOneDatatext.setVisibility(View.GONE);
            }

            // Comment rows reset every section's visibility because the recycled view may have
            // been a header row before.
            holdView.mLayout.setVisibility(View.VISIBLE);
            holdView.mBottomline.setVisibility(View.VISIBLE);
            holdView.mHeadView.setVisibility(View.GONE);
            holdView.mNoemptytext.setVisibility(View.GONE);
            holdView.mCommentnumlayout.setVisibility(View.GONE);
            // The cast needs the list to hold an SnsCommentMessage at every position from 2 up.
            final Common.SnsCommentMessage data = (Common.SnsCommentMessage) list.get(position);

            holdView.mTitletext.setText(data.getCompanyName());

            holdView.mContenttext.setText(data.getContent());

            holdView.mPushdatetext.setText(FormatCurrentData.getTimeRange(data.getCreatedAt()));

            // With no reply yet, the reply block is hidden, and the reply button shows only when
            // the viewing user owns the post. The post's numeric userId is turned into a string
            // for the comparison; for example, 42 becomes "42" and matches only a stored userId of
            // "42".
            if (((NActivity) cxt).isEmpty(data.getReply())) {

                holdView.mReplylayout.setVisibility(View.GONE);

                Lg.print("carUserId==", AppModel.getInstance().userId + "======"
                        + AppModel.getInstance().mCararealistItemdata.userId);
                if (AppModel.getInstance().userId.equals(""
                        + AppModel.getInstance().mCararealistItemdata.userId)) {

                    holdView.mReplytext.setVisibility(View.VISIBLE);

                } else {

                    holdView.mReplytext.setVisibility(View.GONE);
                }

            } else {
                // An existing reply hides the reply button and shows the reply block.
                holdView.mReplytext.setVisibility(View.GONE);
                holdView.mReplylayout.setVisibility(View.VISIBLE);
            }

            // With no avatar URL the default image is set explicitly, which also clears any
            // picture left on a recycled view.
            if (((NActivity) cxt).isEmpty(data.getUserFace())) {
                holdView.mHeadimg.setImageResource(R.drawable.defaut_headimg);
            } else {

                // The UrlMgr.mixheadImg suffix is appended to the face URL before ImageLoader
                // loads it into the view.
                ImageLoader.getInstance().displayImage(data.getUserFace() + UrlMgr.mixheadImg,
                        holdView.mHeadimg);
            }

            // The reply text and time are filled in even when the reply block is hidden.
            holdView.mContentrepleytext.setText(data.getReply());

            holdView.mPushdaterepleytext
                    .setText(FormatCurrentData.getTimeRange(data.getReplyTime()));

            if (((NActivity) cxt).isEmpty(data.getReplyUserFace())) {

                holdView.mHeadreplyimg.setImageResource(R.drawable.defaut_headimg);

            } else {
                ImageLoader.getInstance().displayImage(data.getReplyUserFace() + UrlMgr.mixheadImg,
                        holdView.mHeadreplyimg);
            }

            // The position is tagged so the shared listener knows which comment to answer.
            holdView.mReplytext.setTag(R.id.adapter_carareadetailcomment_replytext, position);
            holdView.mReplytext.setOnClickListener(listener);

            // A new listener is attached on each bind, so it captures the current row's data and
            // not that of the row the view last showed.
            holdView.mHeadimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    Intent pIntent = new Intent(cxt, MyCarareaActivity.class);
                    // The commenter's ids are cast to int before they go into the intent extras.
                    pIntent.putExtra("userId", (int) data.getUserId());// 评论者ID
                    pIntent.putExtra("companyId", (int) data.getCompanyId());// 评论者公司ID
                    pIntent.putExtra("type", 1);

                    ((NActivity) cxt).startActivity(pIntent);
                    
                }
            });

            holdView.mHeadreplyimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    Intent pIntent = new Intent(cxt, MyCarareaActivity.class);
                    // The same screen is opened for the replier, using the reply's own user and
                    // company ids.
                    pIntent.putExtra("userId", (int) data.getReplyUserId());// 回复者ID
                    pIntent.putExtra("companyId", (int) data.getReplyCompanyId());// 回复者公司ID

                    pIntent.putExtra("type", 1);

                    ((NActivity) cxt).startActivity(pIntent);

                }

            });

        }
        return view;
    }

    /**
     * Holds both the comment-row views and the post-header views, since one layout contains both.
     */
    public class HolderView {

        private RelativeLayout mLayout;
        private TextView mTitletext, mPushdatetext, mContentrepleytext, mPushdaterepleytext,
                mOneDatatext;
        private LinearLayout mHeadView, mCommentnumlayout, mZanlayout, mCommentlayout, mEditlayout;
        private TextView mContenttext, mZantext, mDeletetext, mCommenttext, mEdittext,
                mTotalCommenttext;
        private ImageView mHeadimg, mHeadreplyimg, mTypeimg, mEditimg, mViewHeadimg;
        private TextView mReplytext, mViewTitletext, mViewPushdatetext, mViewContenttext;
        private RelativeLayout mReplylayout;
        private NineGridlayout mPicgridlayout;
        private TextView mNoemptytext;
        private View mBottomline;
    }

    /**
     * Fills the header section from the post data; it is called only for row 0.
     */
    private void setData(HolderView mHoldHeadView, CarareaListData data) {

        mHoldHeadView.mViewTitletext.setText(data.companyName);
        mHoldHeadView.mViewContenttext.setText(data.content);
        mHoldHeadView.mViewPushdatetext.setText(FormatCurrentData.getTimeRange(data.updateAt));
        Drawable drawableRight = null;
        // Sale types 0 to 3 each pick a badge drawable; any other value leaves drawableRight null.
        if (data.companySaleType == 0) {
            drawableRight = cxt.getResources().getDrawable(R.drawable.cararea_vz);
        } else if (data.companySaleType == 1) {
            drawableRight = cxt.getResources().getDrawable(R.drawable.cararea_v4);
        } else if (data.companySaleType == 2) {
            drawableRight = cxt.getResources().getDrawable(R.drawable.cararea_vg);
        } else if (data.companySaleType == 3) {
            drawableRight = cxt.getResources().getDrawable(R.drawable.cararea_v2);
        }
        // unknown sale types show no badge
        if (drawableRight != null) {
            // setCompoundDrawables draws with the bounds the drawable already has, so without
            // these bounds the badge would not show.
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                    drawableRight.getMinimumHeight());
        }
        // A null badge also clears a badge left on a recycled view.
        mHoldHeadView.mViewTitletext.setCompoundDrawables(null, null, drawableRight, null);

        // Type 5 and any unlisted type both show the "other" icon.
        if (data.type == 1) {// 1 车源 2 求购 3 活动4资讯5 其他
            mHoldHeadView.mTypeimg.setImageResource(R.drawable.cararea_carsource);

        } else if (data.type == 2) {
            mHoldHeadView.mTypeimg.setImageResource(R.drawable.cararea_carfind);
        } else if (data.type == 3) {
            mHoldHeadView.mTypeimg.setImageResource(R.drawable.cararea_active);
        } else if (data.type == 4) {
            mHoldHeadView.mTypeimg.setImageResource(R.drawable.cararea_information);
        } else if (data.type == 5) {
            mHoldHeadView.mTypeimg.setImageResource(R.drawable.cararea_other);
        } else {
            mHoldHeadView.mTypeimg.setImageResource(R.drawable.cararea_other);
        }

        // The owner of the post sees the delete text and an "edit" (编辑) action, while anyone else
        // sees a "private message" (私信) action instead.
        if (String.valueOf(data.userId).equals(AppModel.getInstance().userId)) {
            mHoldHeadView.mDeletetext.setVisibility(View.VISIBLE);
            mHoldHeadView.mEdittext.setText("编辑");
            mHoldHeadView.mEditimg.setImageResource(R.drawable.cararea_editicon);

        } else {
            mHoldHeadView.mDeletetext.setVisibility(View.GONE);
            mHoldHeadView.mEdittext.setText("私信");
            mHoldHeadView.mEditimg.setImageResource(R.drawable.cararea_replyicon);
        }

        if (!((NActivity) cxt).isEmpty(data.userFace)) {

            ImageLoader.getInstance().displayImage(data.userFace + UrlMgr.mixheadImg,
                    mHoldHeadView.mViewHeadimg);

        } else {

            mHoldHeadView.mViewHeadimg.setImageResource(R.drawable.defaut_headimg);
        }

        // A nonzero total shows the count, and zero shows the "comment" (评论) label.
        if (CarareaDetailActivity.total != 0) {
            mHoldHeadView.mCommenttext.setText("" + CarareaDetailActivity.total);
        } else {

            mHoldHeadView.mCommenttext.setText("评论");
        }

        // A nonzero support count shows the number, and zero shows the "like" (赞) label.
        if (data.supportCount != 0) {

            mHoldHeadView.mZantext.setText("" + data.supportCount);
        } else {

            mHoldHeadView.mZantext.setText("赞");
        }
        // The pics field is a comma-separated list and must not be null, since contains is called
        // on it directly. For example, "a.jpg,b.jpg" gives two 100x100 images, each with the
        // UrlMgr.mixImg suffix added. "a.jpg," gives one image, because split drops trailing empty
        // strings, and an empty string gives none.
        List<Image> small = new ArrayList<Image>();
        if (data.pics.contains(",")) {
            String[] str = data.pics.split(",");
            for (int i = 0; i < str.length; i++) {
                small.add(new Image(str[i] + UrlMgr.mixImg, 100, 100));
            }

        } else {
            if (!((NActivity) cxt).isEmpty(data.pics)) {
                small.add(new Image(data.pics + UrlMgr.mixImg, 100, 100));
            }

        }
        // The grid is hidden when no pictures were parsed, and otherwise shown with the parsed
        // list.
        if (small.isEmpty() || small == null) {
            mHoldHeadView.mPicgridlayout.setVisibility(View.GONE);
        } else {
            if (small.size() == 1) {
                mHoldHeadView.mPicgridlayout.setVisibility(View.VISIBLE);
                mHoldHeadView.mPicgridlayout.setImagesData(small);
            } else {
                mHoldHeadView.mPicgridlayout.setVisibility(View.VISIBLE);
                mHoldHeadView.mPicgridlayout.setImagesData(small);
            }
        }

    }

}
