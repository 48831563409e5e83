/*
 * Shows one area post, taken from the shared AppModel item, together with its paged comment list,
 * and handles the actions on it: comment, reply, like, delete, edit, report, and opening a chat
 * with the author. Every network action runs a gRPC task whose callback receives null, an Integer
 * network error code, or a reply message, and a successful comment or reply reloads the list from
 * the first page. Paging is driven by start and since, while isReply and mReplyPosition decide
 * whether Send posts a comment or replies to a row. initComp must run before initData, since the
 * popup menu and the list load both read data.
 */
package com.dorlerex.chexunshi.cararea;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.carareamy.MyCarareaActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.my.UseHelpActivity;
import com.dorlerex.chexunshi.uitls.ActivityUtil;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CarareaListData;
import com.dorlerex.grpcnet.AsyncGrpcTaskFinish;
import com.dorlerex.grpcnet.SnsCommentListGrpcTask;
import com.dorlerex.grpcnet.SnsDeleteInfoGrpcTask;
import com.dorlerex.grpcnet.SnsInfoSupportGrpcTask;
import com.dorlerex.grpcnet.SnsPostCommentGrpcTask;
import com.dorlerex.grpcnet.SnsReplyCommentGrpcTask;
import com.dorlerex.service.UrlMgr;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.tencent.qcloud.timchat.utils.ChatMode;

import java.util.ArrayList;
import java.util.List;

import proto.Common;
import proto.SnsOuterClass;

public class CarareaDetailActivity extends NActivity implements
        View.OnLayoutChangeListener {

    private ListViewComponent listComp;
    /**
     * Adapter rows: two placeholder strings at index 0 and 1, then Common.SnsCommentMessage items
     * in load order, so the first comment sits at index 2.
     */
    private ArrayList<Object> listdata;
    private CarareaDetailCommentAdapter mAdapter;
    /**
     * Comment count from the last list reply; static, so every instance of this screen shares it,
     * and nextPage compares it against the loaded rows.
     */
    public static int total;

    private EditText mCommentEdittext;
    private TextView mSend;
    private LinearLayout mNetErrorLayout;
    private LinearLayout mProgresslayout;

    /**
     * Offset of the next page, stepped by 10 in nextPage to match count, and reset to 0 whenever
     * the list reloads from the top.
     */
    private int start = 0;
    private int count = 10;
    public static long userId;

    /**
     * Post being shown, taken by reference from AppModel.mCararealistItemdata in initComp; held
     * statically, so inner callbacks and other instances see the same object, and userId holds its
     * author id.
     */
    public static CarareaListData data;

    private ListView mPopupListview;
    private PopupWindow mPopupwindow;
    private CarareaDetailPopupWindowAdapter mPopupAdapter;
    private ArrayList<String> mPopuplistData;
    public static int REQUEST_CODE = 3;
    public static int RESULT_CODE = 3;
    /**
     * Sent with each list request as a cursor after the last loaded comment; 0 is used whenever
     * the list reloads from the top.
     */
    private long since = 0;// 起始评论id

    private Intent intent;
    /**
     * Set from the launch extras: comment opens the editor after the first successful load, while
     * isSearch and isMy tell the home menu entry which earlier screen to finish.
     */
    private boolean comment = false;
    private boolean first = false;
    private boolean isSearch = false;
    private boolean isMy = false;
    /**
     * Sets the layout and a title bar whose right-hand more icon opens the popup menu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cararea_detail);
        navigationBar.setTitle("正文详情");
        navigationBar.setRightIcon(null, null,
                getResources().getDrawable(R.drawable.customerdetail_moreicon),
                null);
        navigationBar.displayRightButton();
    }

    @Override
    protected void initComp() {
        // The progress overlay stays visible until the first comment list callback hides it, which
        // also gates the more button.
        displayProgressBar();
        // data and userId are read here, before initData builds the popup menu and loads comments
        // from them.
        data = AppModel.getInstance().mCararealistItemdata;
        userId = data.userId;
        intent = getIntent();
        comment = intent.getBooleanExtra("comment", false);
        isSearch = intent.getBooleanExtra("isSearch", false);
        isMy = intent.getBooleanExtra("isMy", false);
        listComp = new ListViewComponent(getActivity(),
                findViewById(R.id.activity_cararea_detail_list));
        mCommentEdittext = (EditText) findViewById(R.id.activity_cararea_detail_commentedittext);
        mSend = (TextView) findViewById(R.id.activity_cararea_detail_comment_send);
        mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
        mProgresslayout = (LinearLayout) findViewById(R.id.frame_progresslayout);
        mProgresslayout.setVisibility(View.VISIBLE);
        listdata = new ArrayList<>();
        mAdapter = new CarareaDetailCommentAdapter(getActivity(), listdata,
                onClick);
        listComp.setAdapter(mAdapter);

        listComp.listview.setDivider(null);
        // No footer until nextPage adds one as a loading row; that page's callback removes it
        // again.
        listComp.removeFooterView();

        // Root layout changes feed onLayoutChange, which infers the soft keyboard showing or
        // hiding from the change in bottom.
        rootView.addOnLayoutChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard the comment box may have left open.
        closeSoftInput();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true only while this screen is in the foreground; onPause clears it.
        AppModel.getInstance().isCarareaDetail = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppModel.getInstance().isCarareaDetail = false;
    }

    @Override
    protected void initListener() {
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu opens only once a load has succeeded, with neither the progress overlay
                // nor the network error view visible; the dim is undone by the popup's dismiss
                // listener.
                if (mProgresslayout.getVisibility() == View.GONE
                        && mNetErrorLayout.getVisibility() == View.GONE) {
                    backgroundAlpha(0.8f);
                    showListPopup(v);
                }
            }
        });

        listComp.setListener(new ListViewComponent.IListViewComponent() {
            @Override
            public void onRefersh() {
                // A refresh resets both start and since, as the network error retry below does.
                start = 0;
                since = 0;
                asyncCommentList(true);
            }

            @Override
            public void nextPage() {
                // Paging stops once the loaded comments reach the server total; the two placeholder
                // rows are subtracted, since listdata.size() runs two higher than the number of
                // comments loaded.
                if (listdata.size() - 2 >= total) {
                    return;
                }
                // The offset advances by the page size; since becomes the id of the last comment
                // so the server continues after it, and stays as it was if the last row is a
                // placeholder. Example: with two placeholders and ten comments, start becomes 10
                // and since the tenth comment's id.
                start = start + 10;
                if (listdata.get(listdata.size() - 1) instanceof Common.SnsCommentMessage) {
                    since = ((Common.SnsCommentMessage) listdata
                            .get(listdata.size() - 1)).getId();
                }
                // The footer shows while the page loads and the list jumps to it; the callback
                // removes it because isClear is false here.
                listComp.addFooterView();
                listComp.listview.setSelection(listComp.listview.getBottom());
                asyncCommentList(false);
            }
        });
        listComp.listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any drag on the list leaves reply mode and hides the keyboard; returning false
                // lets the list still scroll.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    hiddienCommentVIew();
                }
                return false;
            }
        });

        listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                hiddienCommentVIew();
            }

        });

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In reply mode the text goes to the comment stored at mReplyPosition, and nothing
                // is sent if that row is not a comment; otherwise a new comment goes to the post.
                // The text is read before hiddienCommentVIew clears it and ends reply mode.
                if (isEmpty(mCommentEdittext)) {
                    toast("请输入评论内容");
                } else {
                    if (isReply) {
                        if (listdata.get(mReplyPosition) instanceof Common.SnsCommentMessage) {
                            asyncReplyComment(((Common.SnsCommentMessage) listdata
                                    .get(mReplyPosition)).getId(),
                                    mCommentEdittext.getText().toString());
                        }
                    } else {
                        asyncPostComment(data.id, mCommentEdittext.getText()
                                .toString());
                    }
                    hiddienCommentVIew();
                }
            }
        });
        mCommentEdittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box scrolls the list to row 1, as the keyboard handler also does.
                listComp.listview.setSelection(1);
            }
        });

        mNetErrorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying after a network error reloads from the first page behind the progress
                // bar.
                displayProgressBar();
                start = 0;
                since = 0;
                asyncCommentList(true);
            }
        });
    }

    /**
     * 点击用户获取用户信息
     */
    private void getOwnerHeadImg() {
        // Fetches the own profile first so its face URL is in ChatMode before chat opens; the
        // fields are qualified with the class name because the callback parameter data hides the
        // static field. On error nothing happens and no chat opens.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onSuccess(TIMUserProfile data) {
                ChatMode.getInstance().mOwnerHeadImg = data.getFaceUrl();
                addFriend(CarareaDetailActivity.data.companyId, CarareaDetailActivity.data.userId, CarareaDetailActivity.data.userName);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * 添加好友后进入聊天
     */
    private void addFriend(long companyId, long userId, String userName) {
        String identifier;
        // The identifier prefix depends on whether the server URL contains api-test; e.g.
        // companyId 5 and userId 42 give USER_ecs_5_42 there and USER_tx_5_42 otherwise.
        if (UrlMgr.Server.contains("api-test")) {
            identifier = "USER_ecs_" + companyId + "_" + userId;
        } else {
            identifier = "USER_tx_" + companyId + "_" + userId;
        }
        final String idf = identifier;
        List<TIMAddFriendRequest> reqList = new ArrayList<>();
        TIMAddFriendRequest req = new TIMAddFriendRequest();
        req.setIdentifier(identifier);
        reqList.add(req);
        TIMFriendshipManager.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                //出错
                Log.e("add friend", "addFriend failed: " + code + " desc");
            }

            @Override
            public void onSuccess(List<TIMFriendResult> result) {
                // Each per-identifier status is only logged; the chat opens whatever they report.
                Log.e("add friend", "addFriend succ");
                for (TIMFriendResult res : result) {
                    Log.e("add friend", "identifier: " + res.getIdentifer() + " status: " + res.getStatus());
                }
                ChatActivity.navToChat(getActivity(), idf, TIMConversationType.C2C, userName);
            }
        });
    }

    @Override
    protected void initData() {
        initPopuWindow();
        // The popup must exist before the right button can show it; this first load clears the
        // list and adds the placeholders.
        asyncCommentList(true);
    }

    // 删除动态
    private void asyncDeleteInfo(long infoId) {
        displayProgressBar();
        SnsDeleteInfoGrpcTask task = new SnsDeleteInfoGrpcTask(
                AppModel.getInstance().token, infoId);
        task.execute();
        task.addAsyncFinishListener(new AsyncGrpcTaskFinish() {

            @Override
            public void asyncGrpcTaskFinish(Object obj) {
                // Callback shape shared by the tasks here: null is ignored, an Integer equal to
                // UrlMgr.netErrCode shows the network message, any other Integer is dropped, and a
                // reply with error code -1 shows its message and stops.
                hiddenProgressBar();
                if (obj == null) {
                    return;
                }
                if (obj instanceof Integer) {
                    if ((Integer) obj == UrlMgr.netErrCode) {
                        toast(UrlMgr.netErrMsg);
                    }
                } else {
                    Common.CommonReply reply = (Common.CommonReply) obj;
                    if (!isEmpty(reply.getErrCode())
                            && reply.getErrCode() == -1) {
                        toast(reply.getErrMsg());
                        return;
                    }
                    Lg.printJson(reply);
                    // On success the screen closes, since the post is being removed.
                    toast("删除已提交,审核大约需要5分钟~");
                    finish();
                }
            }
        });
    }

    // 发布评论
    private int mReplyPosition = 0;

    private void asyncPostComment(long infoId, String content) {
        // The reply row goes back to 0, since this send is a plain comment.
        mReplyPosition = 0;
        displayProgressBar();
        SnsPostCommentGrpcTask task = new SnsPostCommentGrpcTask(
                AppModel.getInstance().token, infoId, content);
        task.execute();
        task.addAsyncFinishListener(new AsyncGrpcTaskFinish() {

            @Override
            public void asyncGrpcTaskFinish(Object obj) {
                hiddenProgressBar();
                if (obj == null) {
                    return;
                }
                if (obj instanceof Integer) {
                    if ((Integer) obj == UrlMgr.netErrCode) {
                        toast(UrlMgr.netErrMsg);
                    }
                } else {
                    SnsOuterClass.SnsPostCommentReply reply = (SnsOuterClass.SnsPostCommentReply) obj;
                    if (!isEmpty(reply.getErrCode())
                            && reply.getErrCode() == -1) {
                        toast(reply.getErrMsg());
                        return;
                    }
                    toast("发布评论成功");
                    // The list reloads from the first page so the new comment appears; a
                    // successful reply does the same.
                    start = 0;
                    since = 0;
                    asyncCommentList(true);
                }
            }
        });
    }

    // 回复评论
    private void asyncReplyComment(long commentId, String content) {
        displayProgressBar();
        SnsReplyCommentGrpcTask task = new SnsReplyCommentGrpcTask(
                AppModel.getInstance().token, commentId, content);
        task.execute();
        task.addAsyncFinishListener(new AsyncGrpcTaskFinish() {

            @Override
            public void asyncGrpcTaskFinish(Object obj) {
                hiddenProgressBar();
                if (obj == null) {
                    return;
                }
                if (obj instanceof Integer) {
                    if ((Integer) obj == UrlMgr.netErrCode) {
                        toast(UrlMgr.netErrMsg);
                    }
                } else {
                    // Reply results come back as the same SnsPostCommentReply type as new
                    // comments.
                    SnsOuterClass.SnsPostCommentReply reply = (SnsOuterClass.SnsPostCommentReply) obj;
                    if (!isEmpty(reply.getErrCode())
                            && reply.getErrCode() == -1) {
                        toast(reply.getErrMsg());
                        return;
                    }
                    isReply = false;
                    toast("回复评论成功");
                    start = 0;
                    since = 0;
                    asyncCommentList(true);
                }
            }
        });
    }

    // 评论列表
    private void asyncCommentList(final boolean isClear) {
        SnsCommentListGrpcTask task = new SnsCommentListGrpcTask(
                AppModel.getInstance().token, data.id, start, count, since);
        task.execute();
        task.addAsyncFinishListener(new AsyncGrpcTaskFinish() {

            @Override
            public void asyncGrpcTaskFinish(Object obj) {
                // Progress, refresh state and, for later pages, the footer are cleared before the
                // result is checked, so failures clear them too.
                mProgresslayout.setVisibility(View.GONE);
                hiddenProgressBar();
                listComp.onComplete();
                if (!isClear) {
                    listComp.removeFooterView();
                }
                if (obj == null) {
                    return;
                }
                if (obj instanceof Integer) {
                    if ((Integer) obj == UrlMgr.netErrCode) {
                        // The toast shows only when the error view is newly shown, so repeated
                        // failed retries do not toast again; any reply message hides the view.
                        if (mNetErrorLayout.getVisibility() == View.GONE) {
                            toast(UrlMgr.netErrMsg);
                        }
                        mNetErrorLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    mNetErrorLayout.setVisibility(View.GONE);
                    SnsOuterClass.SnsCommentListReply reply = (SnsOuterClass.SnsCommentListReply) obj;
                    if (!isEmpty(reply.getErrCode())
                            && reply.getErrCode() == -1) {
                        toast(reply.getErrMsg());
                        return;
                    }
                    // A fresh load rebuilds the list as two placeholders plus the first page,
                    // while a later page only appends. Example: with total 25 and pages of 10, 10
                    // and 5, size reaches 27, and 27 minus 2 meets total, so nextPage stops.
                    if (isClear) {
                        listdata.clear();
                        listdata.add("1");
                        listdata.add("2");

                    }
                    total = reply.getTotal();
                    listdata.addAll(reply.getDataList());
                    mAdapter.setList(listdata);
                    Lg.printJson(reply.getDataList());

                    // The editor opens once, after the first successful load, for screens launched
                    // with the comment extra.
                    if (comment) {
                        comment = false;
                        mCommentEdittext.requestFocus();
                        mCommentEdittext.setText("");
                        mCommentEdittext.setHint("评论");
                        showSoftInput(mCommentEdittext);
                    }
                    Lg.println(null, true);
                }
            }
        });
    }

    /**
     * 点赞,ErrMsg不为空时显示给用户
     */
    private void asyncInfoSupport() {
        displayProgressBar();
        SnsInfoSupportGrpcTask task = new SnsInfoSupportGrpcTask(
                AppModel.getInstance().token, data.id);
        task.execute();
        task.addAsyncFinishListener(new AsyncGrpcTaskFinish() {

            @Override
            public void asyncGrpcTaskFinish(Object obj) {
                hiddenProgressBar();
                if (obj == null) {
                    return;
                }
                if (obj instanceof Integer) {
                    if ((Integer) obj == UrlMgr.netErrCode) {
                        toast(UrlMgr.netErrMsg);
                    }
                } else {
                    SnsOuterClass.SnsInfoSupportReply reply = (SnsOuterClass.SnsInfoSupportReply) obj;
                    if (!isEmpty(reply.getErrCode())
                            && reply.getErrCode() == -1) {
                        toast(reply.getErrMsg());
                        return;
                    }
                    Lg.printJson(reply);
                    // A reply without error code -1 can still carry a message, which is shown
                    // instead of counting the like; only an empty message bumps supportCount
                    // locally and redraws.
                    if (!isEmpty(reply.getErrMsg())) {
                        toast(reply.getErrMsg());
                    } else {
                        toast("点赞成功");
                        data.supportCount++;
                        // Written back so the shared AppModel item carries the new count.
                        AppModel.getInstance().mCararealistItemdata = data;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * One listener handed to the comment adapter and dispatched on view id, so header and row
     * views share it.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.view_carareadetail_headview_headimg:
                    Intent i = new Intent(getActivity(), MyCarareaActivity.class);
                    i.putExtra("userId", (int) data.userId);
                    i.putExtra("companyId", (int) data.companyId);
                    i.putExtra("type", 1);
                    startActivity(i);
                    break;
                case R.id.view_carareadetail_headview_zanlayout:
                    asyncInfoSupport();
                    break;
                case R.id.view_carareadetail_headview_commentlayout:
                    // The comment button switches the box to a top-level comment on the post.
                    isReply = false;
                    mCommentEdittext.requestFocus();
                    mCommentEdittext.setText("");
                    mCommentEdittext.setHint("评论");
                    showSoftInput(mCommentEdittext);
                    break;
                case R.id.adapter_carareadetailcomment_replytext:
                    isReply = true;
                    // The reply view's tag holds its listdata index. Names longer than 15
                    // characters are cut to 14 plus an ellipsis, so a 20-character name shows its
                    // first 14, while a name of exactly 15 shows whole.
                    int position = (Integer) view
                            .getTag(R.id.adapter_carareadetailcomment_replytext);
                    mReplyPosition = position;
                    mCommentEdittext.requestFocus();
                    mCommentEdittext.setText("");
                    if (((Common.SnsCommentMessage) listdata.get(position))
                            .getCompanyName().length() > 15) {
                        mCommentEdittext.setHint("回复  "
                                + ((Common.SnsCommentMessage) listdata.get(position))
                                .getCompanyName().substring(0, 14)
                                + "...");
                    } else {
                        mCommentEdittext.setHint("回复  "
                                + ((Common.SnsCommentMessage) listdata.get(position))
                                .getCompanyName());
                    }
                    showSoftInput(mCommentEdittext);

                    break;
                case R.id.view_carareadetail_headview_deletetext:
                    asyncDeleteInfo(data.id);
                    break;
                case R.id.view_carareadetail_headview_editlayout:
                    // The author edits their own post; for anyone else the same button adds the
                    // author as a friend and opens a chat.
                    if (String.valueOf(data.userId).equals(AppModel.getInstance().userId)) {// 修改自己群区动态
                        AppModel.getInstance().mCararealistItemdata = data;
                        pushActivity(CarareaEditActivity.class);
                    } else {
                        getOwnerHeadImg();
                    }
                    break;
            }
        }
    };

    /**
     * Places the popup right-aligned 10dp from the screen edge, starting 10dp above the anchor's
     * bottom. Example: SCREEN_WIDTH 1080, popup width 270 and 10dp as 30px give x 780; an anchor
     * at y 60 and 150 tall gives y 180.
     */
    public void showListPopup(View view) {
        int[] mPos = new int[2];
        view.getLocationOnScreen(mPos);
        mPopupwindow.showAtLocation(view, Gravity.NO_GRAVITY, (int)
                        SCREEN_WIDTH - mPopupwindow.getWidth() - dip2px(10),
                mPos[1] + view.getMeasuredHeight() - dip2px(10));
    }

    private void initPopuWindow() {
        View popupView = inflater.inflate(R.layout.view_cararea_popuwindow,
                null);
        mPopupListview = (ListView) popupView
                .findViewById(R.id.view_cararea_popuwindow_popudowlist);
        mPopupListview.setDivider(null);
        mPopupListview.setDividerHeight(dip2px(1));
        mPopuplistData = new ArrayList<>();
        // Report is offered only to viewers who are not the author, so the list holds three
        // entries for them and two for the author; the click handler repeats this check to map
        // positions.
        if (!AppModel.getInstance().userId.equals(data.userId + "")) {
            mPopuplistData.add("举报");
        }
        mPopuplistData.add("帮助");
        mPopuplistData.add("首页");

        mPopupAdapter = new CarareaDetailPopupWindowAdapter(getActivity(),
                mPopuplistData);
        mPopupListview.setAdapter(mPopupAdapter);

        // One quarter of the display width, e.g. 270px on a 1080px display; the last argument
        // makes the window focusable.
        mPopupwindow = new PopupWindow(popupView,
                ActivityUtil.getDisplayMetrics(this).widthPixels * 1 / 4,
                LayoutParams.WRAP_CONTENT, true);
        mPopupwindow.setTouchable(true);
        mPopupwindow.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        mPopupwindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));

        // The content view takes focus so the key listener receives the menu key, which dismisses
        // the popup on its first down event and is consumed.
        mPopupwindow.getContentView().setFocusableInTouchMode(true);
        mPopupwindow.getContentView().setFocusable(true);
        mPopupwindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU
                        && event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mPopupwindow != null && mPopupwindow.isShowing()) {
                        mPopupwindow.dismiss();
                    }
                    return true;
                }
                return false; // 返回为true 则屏蔽菜单键
            }
        });

        mPopupListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Positions follow the list built in initPopuWindow: report, help, home for other
                // viewers, and help, home for the author.
                if (!AppModel.getInstance().userId.equals(data.userId + "")) {
                    if (position == 0) {
                        // 举报
                        Intent i = new Intent(getActivity(),
                                CarareaReportActivity.class);
                        i.putExtra("infoId", data.id);
                        i.putExtra("companyId", data.companyId);
                        i.putExtra("content", data.content);
                        i.putExtra("companyName", data.companyName);
                        i.putExtra("userName", data.userName);
                        i.putExtra("reporType", 0);
                        startActivity(i);
                    } else if (position == 1) {
                        // 帮助
                        pushActivity(UseHelpActivity.class);
                    } else if (position == 2) {
                        // 首页
                        if(isSearch){
                            CarareaSearchActivity.mCarareaSearchActivity.finish();
                        }
                        if(isMy){
                            MyCarareaActivity.mMyCarareaActivity.finish();
                        }
                        // Along with the search or own-area screen finished above when launched
                        // from one, home finishes the current main screen through its static
                        // instance and starts a new one.
                        MainActivity.mainact.finish();
                        pushActivity(MainActivity.class, true);
                    }

                } else {
                    if (position == 0) {
                        // 帮助
                        pushActivity(UseHelpActivity.class);
                    } else if (position == 1) {
                        // 首页
                        if(isSearch){
                            CarareaSearchActivity.mCarareaSearchActivity.finish();
                        }
                        if(isMy){
                            MyCarareaActivity.mMyCarareaActivity.finish();
                        }
                        MainActivity.mainact.finish();
                        pushActivity(MainActivity.class, true);
                    }
                }
                // Every tap dismisses the popup, and dismissal restores full alpha.
                mPopupwindow.dismiss();
            }
        });
        mPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    private boolean isShowShare = false;

    /**
     * Calls showShare with the post text at most once per 300 ms window: the flag blocks repeats
     * until the delayed task clears it.
     */
    private void sharecontent() {
        if (!isShowShare) {
            isShowShare = true;
            showShare(data.content);
            h.postDelayed(new Runnable() {

                @Override
                public void run() {
                    isShowShare = false;
                }
            }, 300);
        }
    }

    /**
     * Leaves reply mode, empties the box back to the comment hint and hides the keyboard; runs
     * after sending, on list drags and taps, and when the keyboard closes.
     */
    private void hiddienCommentVIew() {
        isReply = false;
        mCommentEdittext.setText("");
        mCommentEdittext.setHint("评论");
        closeSoftInput();
    }

    /**
     * True while the box targets the comment at mReplyPosition; it decides both what Send does and
     * where onLayoutChange scrolls.
     */
    private boolean isReply = false;

    int keyHeight;

    // 软键盘弹出/收起检测
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {

        // A quarter of the screen height is the threshold; e.g. with SCREEN_HEIGHT 1920 it is 480,
        // so bottom going from 1800 to 1000 counts as the keyboard showing and going back counts
        // as hiding. Zero bottoms, as on a first layout, are ignored.
        keyHeight = (int) (SCREEN_HEIGHT / 4.0f);

        if (oldBottom != 0 && bottom != 0
                && (oldBottom - bottom > keyHeight)) {
            // Half a second later the list scrolls to the reply row, or to row 1 when not
            // replying.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isReply) {
                        listComp.listview.setSelection(mReplyPosition);
                    } else if (listdata.size() > 0) {
                        listComp.listview.setSelection(1);
                    }
                }
            }, 500);

        } else if (oldBottom != 0 && bottom != 0
                && bottom - oldBottom > keyHeight) {
            // The keyboard closing by itself also leaves reply mode and clears the box.
            hiddienCommentVIew();
        }
    }
}
