/*
 * Shows a paged list of circle posts, either the current user's own posts or one company's feed,
 * and handles edit, delete, like, comment and chat actions on each row. initData picks the source
 * from MyCarareaActivity's static type, userId and companyId, and the scroll listener pulls
 * further pages from that same source by advancing start. Both loaders fill the shared listData,
 * which the adapter and every click handler index by row position, and both write the total into
 * MyCarareaActivity.mDynamictextview. Chatting with a post's author runs in a chain: fetch the own
 * profile, then add the author as a friend, then open a C2C chat.
 */
package com.dorlerex.chexunshi.carareamy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.cararea.CarareaDetailActivity;
import com.dorlerex.chexunshi.cararea.CarareaEditActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CarareaListData;
import com.dorlerex.grpcnet.AsyncGrpcTaskFinish;
import com.dorlerex.grpcnet.SnsDeleteInfoGrpcTask;
import com.dorlerex.grpcnet.SnsGetInfosByCompanyGrpcTask;
import com.dorlerex.grpcnet.SnsGetMyInfosGrpcTask;
import com.dorlerex.grpcnet.SnsInfoSupportGrpcTask;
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

/**
 * 车圈我主动发起的Fragment
 */
public class MyCarareaOwnerFragment extends NFragment {

    /**
     * List of post rows; the loading footer is attached to it only while a next-page request is in
     * flight.
     */
    private ListView mListViewComp;
    /**
     * Backing list shared by the adapter and all handlers; row positions from view tags and
     * callbacks index straight into it.
     */
    private ArrayList<CarareaListData> listData;
    private MyCarareaListAdapter mAdapter;
    /**
     * Offset of the page to request; starts at 0, grows by 10 each time the list is scrolled to
     * its end, and steps back by 10 when such a load hits a network error.
     */
    private int start = 0;
    /**
     * Page size sent with each list request; the scroll handler advances start by a literal 10, so
     * the two must change together.
     */
    private int count = 10;
    /**
     * Passed as the since argument of both list requests; nothing in this class changes it from 0.
     */
    private long since = 0;
    /**
     * Server total from the latest list reply; a next page is requested only while listData holds
     * fewer rows than this.
     */
    private int total = 0;
    /**
     * Inflated once in initComp and reused for every next-page load: added before the request and
     * removed when its reply arrives.
     */
    private View footerView;

    @Override
    protected int create() {
        return R.layout.fragment_my_cararea_owner;
    }

    @Override
    protected void initComp() {
        mListViewComp = (ListView) findViewById(R.id.id_stickynavlayout_innerscrollview);
        listData = new ArrayList<CarareaListData>();
        // The adapter receives the shared list and the onClick handler below, so row buttons
        // report back here.
        mAdapter = new MyCarareaListAdapter(activity, listData, onClick);
        mListViewComp.setDivider(new ColorDrawable(Color.parseColor("#f8f8f8")));
        mListViewComp.setDividerHeight(activity.dip2px(10));
        footerView = activity.inflater.inflate(R.layout.loadding, null);
        mListViewComp.setAdapter(mAdapter);
    }

    /**
     * The row is looked up in listData when the profile callback runs, not at click time, and its
     * companyId, userId and userName feed addFriend.
     */
    private void getOwnerHeadImg(final int positionedit) {
        //获取自己的头像
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            // On failure nothing happens, so no friend request is sent and no chat opens.
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMUserProfile result) {//获取自己资料成功
                ChatMode.getInstance().mOwnerHeadImg = result.getFaceUrl();
                addFriend(listData.get(positionedit).companyId, listData.get(positionedit).userId, listData.get(positionedit).userName);
            }
        });

    }

    /**
     * Sends a single add-friend request for the post author and opens a chat with that identifier
     * once the request succeeds.
     */
    private void addFriend(final long companyId, final long userId, final String name) {
        //添加好友
        final String imUserId = ((UrlMgr.Server.contains("api-test")) ? "USER_ecs_" : "USER_tx_") + companyId + "_" + userId;
        List<TIMAddFriendRequest> reqList = new ArrayList<TIMAddFriendRequest>();
        TIMAddFriendRequest req = new TIMAddFriendRequest();
        req.setIdentifier(imUserId);
        reqList.add(req);

        TIMFriendshipManager.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e("add friend", "addFriend failed: " + code + " desc");
            }

            @Override
            public void onSuccess(List<TIMFriendResult> result) {
                Log.e("add friend", "addFriend succ");
                // Each result's status is only logged; the chat opens whatever status the server
                // reported.
                for (TIMFriendResult res : result) {
                    Log.e("add friend", "identifier: " + res.getIdentifer() + " status: " + res.getStatus());
                }
                // Uses the same identifier as the friend request, with the post's userName as the
                // displayed name.
                ChatActivity.navToChat(getActivity(),
                        imUserId
                        , TIMConversationType.C2C, name);
            }
        });
    }

    @Override
    protected void initListener() {
        mListViewComp.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling has stopped with the last adapter row visible;
                // getCount includes the footer while it is attached.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    Lg.print("下一页");
                    // E.g. with total 23, pages at start 0, 10 and 20 bring listData to 23 rows,
                    // after which further scrolling requests nothing.
                    if (listData.size() >= total) {
                        return;
                    }
                    // Must be advanced before the request, since both loaders read start when they
                    // build their task.
                    start = start + 10;
                    // Shown as a loading indicator; the loaders remove it again because they are
                    // called with isClear false.
                    mListViewComp.addFooterView(footerView);
                    mListViewComp.setSelection(mListViewComp.getBottom());
                    // Pages the same source that initData chose: the caller's own posts for type 0
                    // or a matching user, otherwise the company feed.
                    if (MyCarareaActivity.type == 0 || AppModel.getInstance().userId.equals(MyCarareaActivity.userId + "")) {
                        asyncCarareaList(false);
                    } else {
                        asyncOtherCarareaList(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mListViewComp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped post is handed to the detail screen through the AppModel singleton,
                // with "isMy" set to true.
                AppModel.getInstance().mCararealistItemdata = listData.get(position);
                Intent intent = new Intent(getActivity(), CarareaDetailActivity.class);
                intent.putExtra("isMy", true);
                startActivity(intent);
            }
        });
        mListViewComp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves all touch handling to the ListView itself.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Type 0 always loads the user's own posts; any other type loads own posts only when
        // AppModel's userId string equals MyCarareaActivity.userId, otherwise the feed of
        // MyCarareaActivity.companyId.
        if (MyCarareaActivity.type == 0) {
            asyncCarareaList(true);
        } else {
            if (AppModel.getInstance().userId.equals(MyCarareaActivity.userId + "")) {
                asyncCarareaList(true);
            } else {
                asyncOtherCarareaList(true);
            }
        }
    }

    /**
     * Loads a page of the user's own posts using the current start, count and since; isClear true
     * replaces listData for a first load, false appends a next page.
     */
    private void asyncCarareaList(final boolean isClear) {
        SnsGetMyInfosGrpcTask mSnsGetMyInfosGrpcTask = new SnsGetMyInfosGrpcTask(AppModel.getInstance().token, start, count, since);
        mSnsGetMyInfosGrpcTask.execute();
        mSnsGetMyInfosGrpcTask.addAsyncFinishListener(new AsyncGrpcTaskFinish() {
            @Override
            public void asyncGrpcTaskFinish(Object result) {
                hiddenProgressBar();
                // Only next-page loads attached the footer, so only they remove it.
                if (!isClear) {
                    mListViewComp.removeFooterView(footerView);
                }

                // A null result leaves the list and paging state as they are.
                if (result == null) return;
                // An Integer result is a network-level code; only UrlMgr.netErrCode is acted on.
                if (result instanceof Integer) {
                    if ((Integer) result == UrlMgr.netErrCode) {
                        // Rolls the offset back so the next scroll retries the same page, e.g.
                        // start 20 returns to 10 and the next scroll asks for 20 again.
                        if (!isClear) {
                            start = start - 10;
                        }
                        return;
                    }
                } else {
                    // The own-posts reply is read with the same company reply type as the company
                    // feed.
                    SnsOuterClass.SnsGetInfosByCompanyReply reply = (SnsOuterClass.SnsGetInfosByCompanyReply) result;
                    Lg.printJson(reply.getDataList());
                    // An errCode of -1 shows the server message and leaves listData untouched.
                    if (!isEmpty(reply.getErrCode()) && reply.getErrCode() == -1) {
                        toast(reply.getErrMsg());
                        return;
                    }
                    // Clearing happens only after a usable reply, so a failed refresh keeps the
                    // rows already shown.
                    if (isClear) {
                        listData.clear();
                    }
                    // Refreshed from every reply, so the scroll stop check always uses the latest
                    // server count.
                    total = reply.getTotal();
                    // Copies each proto post field by field into a CarareaListData row appended to
                    // listData.
                    for (int i = 0; i < reply.getDataList().size(); i++) {
                        CarareaListData item = new CarareaListData();
                        item.id = reply.getDataList().get(i).getId();
                        item.commentCount = reply.getDataList().get(i).getCommentCount();
                        item.supportCount = reply.getDataList().get(i).getSupportCount();
                        item.companyName = reply.getDataList().get(i).getCompanyName();
                        item.companySaleType = reply.getDataList().get(i).getCompanySaleType();
                        item.content = reply.getDataList().get(i).getContent();
                        item.pics = reply.getDataList().get(i).getPics();
                        item.type = reply.getDataList().get(i).getType();
                        item.updateAt = reply.getDataList().get(i).getUpdateAt();
                        item.userFace = reply.getDataList().get(i).getUserFace();
                        item.userId = reply.getDataList().get(i).getUserId();
                        item.userName = reply.getDataList().get(i).getUserName();
                        item.companyId = reply.getDataList().get(i).getCompanyId();
                        listData.add(item);
                    }
                    mAdapter.setList(listData);
                    // The header shows the server total, not the rows loaded, e.g. "圈内动态(23)"
                    // while only 10 rows are shown.
                    MyCarareaActivity.mDynamictextview.setText("圈内动态(" + total + ")");
                    // An empty list shows the no-data drawable as the list background instead of
                    // the plain colour.
                    if (listData == null || listData.size() == 0) {
                        mListViewComp.setBackgroundResource(R.drawable.carareamy_nodata);
                    } else {
                        mListViewComp.setBackgroundColor(Color.parseColor("#f8f8f8"));
                    }
                    Lg.println(null, true);
                }
            }
        });
    }

    /**
     * Same flow as asyncCarareaList but for MyCarareaActivity.companyId's feed, and it does not
     * change the list background when no rows arrive.
     */
    private void asyncOtherCarareaList(final boolean isClear) {
        SnsGetInfosByCompanyGrpcTask mSnsGetInfosByCompanyGrpcTask = new SnsGetInfosByCompanyGrpcTask(AppModel.getInstance().token, MyCarareaActivity.companyId, start, count, since);
        mSnsGetInfosByCompanyGrpcTask.execute();
        mSnsGetInfosByCompanyGrpcTask.addAsyncFinishListener(new AsyncGrpcTaskFinish() {
            @Override
            public void asyncGrpcTaskFinish(Object result) {
                hiddenProgressBar();
                if (!isClear) {
                    mListViewComp.removeFooterView(footerView);
                }
                if (result == null) return;
                if (result instanceof Integer) {
                    if ((Integer) result == UrlMgr.netErrCode) {
                        if (!isClear) {
                            start = start - 10;
                        }
                        return;
                    }
                } else {
                    SnsOuterClass.SnsGetInfosByCompanyReply reply = (SnsOuterClass.SnsGetInfosByCompanyReply) result;
                    Lg.printJson(reply.getDataList());
                    if (!isEmpty(reply.getErrCode()) && reply.getErrCode() == -1) {
                        toast(reply.getErrMsg());
                        return;
                    }
                    if (isClear) {
                        listData.clear();
                    }
                    total = reply.getTotal();
                    for (int i = 0; i < reply.getDataList().size(); i++) {
                        CarareaListData item = new CarareaListData();
                        item.id = reply.getDataList().get(i).getId();
                        item.commentCount = reply.getDataList().get(i).getCommentCount();
                        item.supportCount = reply.getDataList().get(i).getSupportCount();
                        item.companyName = reply.getDataList().get(i).getCompanyName();
                        item.companySaleType = reply.getDataList().get(i).getCompanySaleType();
                        item.pics = reply.getDataList().get(i).getPics();
                        item.content = reply.getDataList().get(i).getContent();
                        item.type = reply.getDataList().get(i).getType();
                        item.updateAt = reply.getDataList().get(i).getUpdateAt();
                        item.userFace = reply.getDataList().get(i).getUserFace();
                        item.userId = reply.getDataList().get(i).getUserId();
                        item.userName = reply.getDataList().get(i).getUserName();
                        item.companyId = reply.getDataList().get(i).getCompanyId();
                        listData.add(item);
                    }
                    mAdapter.setList(listData);
                    MyCarareaActivity.mDynamictextview.setText("圈内动态(" + total + ")");
                    Lg.println(null, true);
                }
            }
        });
    }

    /**
     * Likes a post; on success the row is replaced by a copy with supportCount one higher, so the
     * count changes without reloading the list.
     */
    private void asyncInfoSupport(long infoId, int position) {
        displayProgressBar();
        SnsInfoSupportGrpcTask mSnsInfoSupportGrpcTask = new SnsInfoSupportGrpcTask(AppModel.getInstance().token, infoId);
        mSnsInfoSupportGrpcTask.execute();
        mSnsInfoSupportGrpcTask.addAsyncFinishListener(new AsyncGrpcTaskFinish() {
            @Override
            public void asyncGrpcTaskFinish(Object result) {
                hiddenProgressBar();

                if (result == null) return;
                if (result instanceof Integer) {
                    // Unlike the list loaders, a network error here is reported to the user with
                    // UrlMgr.netErrMsg.
                    if ((Integer) result == UrlMgr.netErrCode) {
                        toast(UrlMgr.netErrMsg);
                    }
                } else {
                    SnsOuterClass.SnsInfoSupportReply reply = (SnsOuterClass.SnsInfoSupportReply) result;
                    if (!isEmpty(reply.getErrCode()) && reply.getErrCode() == -1) {
                        toast(reply.getErrMsg());
                        return;
                    }
                    Lg.printJson(reply);
                    // Any non-empty errMsg, even without errCode -1, is shown as a refusal; only
                    // an empty errMsg counts as success.
                    if (!isEmpty(reply.getErrMsg())) {
                        toast(reply.getErrMsg());
                    } else {
                        toast("点赞成功");
                        // A new row object carries over every field, e.g. supportCount 4 becomes 5
                        // in the copy.
                        CarareaListData item = new CarareaListData();
                        item.id = listData.get(position).id;
                        item.commentCount = listData.get(position).commentCount;
                        item.supportCount = listData.get(position).supportCount + 1;
                        item.companyName = listData.get(position).companyName;
                        item.companySaleType = listData.get(position).companySaleType;
                        item.content = listData.get(position).content;
                        item.pics = listData.get(position).pics;
                        item.type = listData.get(position).type;
                        item.updateAt = listData.get(position).updateAt;
                        item.userFace = listData.get(position).userFace;
                        item.userId = listData.get(position).userId;
                        item.userName = listData.get(position).userName;
                        item.companyId = listData.get(position).companyId;
                        listData.set(position, item);
                        // Tells the adapter to redraw so the replaced row shows the new count.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Submits deletion of the post by id; the row stays in listData because the deletion still has
     * to be reviewed.
     */
    private void asyncDeleteInfo(long infoId, final int position) {
        displayProgressBar();
        SnsDeleteInfoGrpcTask mSnsDeleteInfoGrpcTask = new SnsDeleteInfoGrpcTask(AppModel.getInstance().token, infoId);
        mSnsDeleteInfoGrpcTask.execute();
        mSnsDeleteInfoGrpcTask.addAsyncFinishListener(new AsyncGrpcTaskFinish() {
            @Override
            public void asyncGrpcTaskFinish(Object result) {
                hiddenProgressBar();

                if (result == null) return;
                if (result instanceof Integer) {
                    if ((Integer) result == UrlMgr.netErrCode) {
                        toast(UrlMgr.netErrMsg);
                    }
                } else {
                    Common.CommonReply reply = (Common.CommonReply) result;
                    if (!isEmpty(reply.getErrCode()) && reply.getErrCode() == -1) {
                        toast(reply.getErrMsg());
                        return;
                    }
                    Lg.printJson(reply);
                    toast("删除已提交,审核大约需要5分钟~");
                    // The header count is set to the number of rows in listData, not to the server
                    // total.
                    MyCarareaActivity.mDynamictextview.setText("圈内动态(" + listData.size() + ")");
                }
            }
        });
    }

    /**
     * Shared with the adapter; each clickable row view stores its row position as a tag keyed by
     * its own view id, and the switch reads that tag back.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.adapter_mycararealist_editlayout://编辑
                    int positionedit = (Integer) view.getTag(R.id.adapter_mycararealist_editlayout);
                    // The post's numeric userId is compared as a string: own posts open the edit
                    // screen, other users' posts start the chat chain.
                    if (String.valueOf(listData.get(positionedit).userId).equals(AppModel.getInstance().userId)) {
                        AppModel.getInstance().mCararealistItemdata = listData.get(positionedit);
                        pushActivity(CarareaEditActivity.class);
                    } else {
                        getOwnerHeadImg(positionedit);
                    }
                    break;
                case R.id.adapter_mycararealist_deletetext://删除
                    int position = (Integer) view.getTag(R.id.adapter_mycararealist_deletetext);
                    asyncDeleteInfo(listData.get(position).id, position);
                    break;
                case R.id.adapter_mycararealist_zanlayout://赞
                    int positionzan = (Integer) view.getTag(R.id.adapter_mycararealist_zanlayout);
                    asyncInfoSupport(listData.get(positionzan).id, positionzan);
                    break;
                case R.id.adapter_mycararealist_commentlayout://评论
                    int commentposition = (Integer) view.getTag(R.id.adapter_mycararealist_commentlayout);
                    // The post goes to the detail screen through AppModel, and "comment" is set to
                    // true there.
                    AppModel.getInstance().mCararealistItemdata = listData.get(commentposition);
                    Intent intent = new Intent(activity, CarareaDetailActivity.class);
                    intent.putExtra("comment", true);
                    // Started from the host activity, so the result goes to the activity rather
                    // than this fragment.
                    activity.startActivityForResult(intent, CarareaDetailActivity.REQUEST_CODE);
                    break;
                default:
                    break;
            }
        }
    };
}
