/*
 * Shows the shared post feed in a pull-to-refresh list, with a row of type tabs and a city filter
 * above it. Every load goes through asyncCarareaList: reload and pull-to-refresh reset start and
 * since and replace listData, while nextPage moves both forward and appends. The posts in each
 * reply are copied into CarareaListData rows, and the reply's total decides when paging stops. Row
 * clicks reach the onClick field, which finds the post by its position tag and either opens
 * another screen through AppModel or sends a like or delete request. Messaging another author
 * first reads the user's own IM profile, then adds the author as a friend and opens the chat.
 */
package com.dorlerex.chexunshi.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.cararea.CarareaAddressSelectActivity;
import com.dorlerex.chexunshi.cararea.CarareaDetailActivity;
import com.dorlerex.chexunshi.cararea.CarareaEditActivity;
import com.dorlerex.chexunshi.cararea.CarareaListAdapter;
import com.dorlerex.chexunshi.cararea.CarareaSearchActivity;
import com.dorlerex.chexunshi.cararea.PublishCarareaActivity;
import com.dorlerex.chexunshi.carareamy.MyCarareaActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CarareaListData;
import com.dorlerex.chexunshi.uitls.CarareaMenuData;
import com.dorlerex.grpcnet.AsyncGrpcTaskFinish;
import com.dorlerex.grpcnet.SnsDeleteInfoGrpcTask;
import com.dorlerex.grpcnet.SnsInfoSupportGrpcTask;
import com.dorlerex.grpcnet.SnsListGrpcTask;
import com.dorlerex.service.UrlMgr;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.tencent.qcloud.timchat.ui.HomeActivity;
import com.tencent.qcloud.timchat.utils.ChatMode;

import java.util.ArrayList;
import java.util.List;

import proto.Common;
import proto.SnsOuterClass;

/**
 * Dealer feed: posts of every company, filtered by post type and city, ten a page. Rows can be
 * liked, commented, edited or deleted (own posts) or answered by private message (others').
 */
public class CarareaFragment extends NFragment implements View.OnClickListener {

    private LinearLayout mNetErrorLayout;
    private LinearLayout mMenulinearlayout;// 类型
    private TextView mCitytextview;// 区域
    private ImageView mSearchimageview;// 搜索
    private ImageView mPublishimageview;// 发布
    /**
     * Wraps the pull-to-refresh list and supplies the listview, the footer shown while a page
     * loads, the empty-state layout and the refresh and next-page callbacks.
     */
    private ListViewComponent listComp;
    private CarareaListAdapter mAdapter;
    /**
     * Owned here and handed to the adapter. Reloads clear it and nextPage appends to it, and every
     * click handler indexes into it by the row position that the adapter stored in a view tag.
     */
    private ArrayList<CarareaListData> listData;
    private ArrayList<CarareaMenuData> menulist;

    private int type = 0;// 0 is every type
    /**
     * These filters are sent with every list request, and an empty string means no filter.
     * province is never changed in this class, so only city narrows the list.
     */
    private String province = "";
    private String city = "";
    /**
     * Offset of the page to fetch. It grows by count on each nextPage and goes back to 0 on reload
     * and refresh.
     */
    private int start = 0;
    private int count = 10;
    /**
     * Id of the last loaded post, sent as a cursor; 0 asks for the first page.
     */
    private long since = 0;
    /**
     * Number of posts the server reports for the current filters; nextPage stops once listData
     * holds that many.
     */
    private int total = 0;
    /**
     * True while a pull-to-refresh or next-page load runs, so asyncCarareaList skips the progress
     * bar; the finish callback sets it back to false.
     */
    private boolean isRefershOrNextPage = false;
    /**
     * The first load runs from initData; later resumes reload so edits, comments and new posts
     * made on other screens show.
     */
    private boolean isFirst = true;

    @Override
    protected int create() {
        return R.layout.fragment_cararea;
    }

    @Override
    protected void initComp() {
        MainActivity.type = 7;
        mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
        mMenulinearlayout = (LinearLayout) findViewById(R.id.fragment_cararea_menulinearlayout);
        mCitytextview = (TextView) findViewById(R.id.fragment_cararea_citytextview);
        mSearchimageview = (ImageView) findViewById(R.id.fragment_cararea_searchimageview);
        mPublishimageview = (ImageView) findViewById(R.id.fragment_cararea_publishimageview);
        listComp = new ListViewComponent(activity, findViewById(R.id.fragment_cararea_relativelayout));
        listComp.listview.setDivider(new ColorDrawable(Color.parseColor("#f8f8f8")));
        listComp.listview.setDividerHeight(activity.dip2px(10));
        listData = new ArrayList<CarareaListData>();
        // The adapter casts its context to the app's activity, so the host activity is passed.
        mAdapter = new CarareaListAdapter(activity, listData, onClick);
        listComp.setAdapter(mAdapter);
        // No page is loading yet, so the footer stays hidden until nextPage adds it.
        listComp.removeFooterView();
        mCitytextview.setText("全国");

        // The same five post types as the publish screen, after "all".
        menulist = new ArrayList<CarareaMenuData>();
        String[] names = {"全部", "车源", "寻车", "活动", "资讯", "其他"};
        for (int i = 0; i < names.length; i++) {
            CarareaMenuData item = new CarareaMenuData();
            item.menuName = names[i];
            // menuType equals the index, so 0 is all types and 1 to 5 are the single types; only
            // index 0 starts selected.
            item.menuType = i;
            item.position = i;
            item.isSelect = i == 0;
            menulist.add(item);
        }
        setMenu();
    }

    /**
     * Draws one tab per type; the selected one is orange.
     */
    private void setMenu() {
        // All tabs are rebuilt on every selection instead of being recoloured, so removeAllViews
        // keeps old tabs from piling up.
        mMenulinearlayout.removeAllViews();
        for (final CarareaMenuData item : menulist) {
            TextView tab = new TextView(activity);
            tab.setText(item.menuName);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setTextColor(Color.parseColor(item.isSelect ? "#f87c2e" : "#666666"));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (CarareaMenuData m : menulist) {
                        // Exactly one item stays selected, the one tapped, compared by reference.
                        m.isSelect = m == item;
                    }
                    setMenu();
                    // The new type is set before reload, which also goes back to the first page.
                    type = item.menuType;
                    reload();
                }
            });
            // A width of 0 with weight 1 splits the bar evenly among the six tabs.
            mMenulinearlayout.addView(tab, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    protected void initListener() {
        mCitytextview.setOnClickListener(this);
        mSearchimageview.setOnClickListener(this);
        mPublishimageview.setOnClickListener(this);
        mNetErrorLayout.setOnClickListener(this);
        // The message icon belongs to the host activity but is wired to this fragment's onClick.
        MainActivity.chatmessageImage.setOnClickListener(this);

        listComp.setListener(new ListViewComponent.IListViewComponent() {
            @Override
            public void onRefersh() {
                isRefershOrNextPage = true;
                // A pull goes back to the first page with no cursor, and asyncCarareaList(true)
                // then replaces the rows.
                start = 0;
                since = 0;
                asyncCarareaList(true);
            }

            @Override
            public void nextPage() {
                isRefershOrNextPage = true;
                // With, for example, 20 rows and a total of 20, nothing more is fetched and no
                // footer appears.
                if (listData.size() >= total) {
                    return;
                }
                // The id of the last loaded post is the paging cursor, next to the offset.
                since = listData.get(listData.size() - 1).id;
                // Worked numbers: the first page uses start 0, the first nextPage raises it to 10
                // and the next one to 20.
                start += count;
                listComp.addFooterView();
                listComp.listview.setSelection(listComp.listview.getBottom());
                asyncCarareaList(false);
            }
        });

        listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen reads the post from AppModel.
                AppModel.getInstance().mCararealistItemdata = listData.get(position);
                startActivity(new Intent(getActivity(), CarareaDetailActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            return;
        }
        reload();
    }

    private void reload() {
        // Back to the first page with no cursor; the reply replaces listData instead of adding to
        // it.
        start = 0;
        since = 0;
        asyncCarareaList(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_cararea_citytextview) {// 区域
            // The chosen city comes back in onActivityResult.
            startActivityForResult(new Intent(getActivity(), CarareaAddressSelectActivity.class),
                    CarareaAddressSelectActivity.REQUEST_CODE);
        } else if (v.getId() == R.id.fragment_cararea_searchimageview) {// 搜索
            pushActivity(CarareaSearchActivity.class);
        } else if (v.getId() == R.id.fragment_cararea_publishimageview) {// 发布
            pushActivity(PublishCarareaActivity.class);
        } else if (v.getId() == R.id.component_listview_nettimeout) {// 重新加载
            reload();
        } else if (v.getId() == R.id.activity_main_chatmessageimageview) {// 消息中心
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.putExtra("companyId", AppModel.getInstance().companyId);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // "全国" means no city filter; the list reloads in onResume.
        if (requestCode == CarareaAddressSelectActivity.REQUEST_CODE
                && resultCode == CarareaAddressSelectActivity.RESULT_CODE && data != null) {
            String selected = data.getStringExtra("city");
            mCitytextview.setText(selected);
            city = "全国".equals(selected) ? "" : selected;
        }
    }

    /**
     * Shared by every row of CarareaListAdapter. Each clickable part carries its row position as
     * an Integer tag keyed by its own view id, and that position picks the post in listData.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.adapter_cararealist_headlayout:// 头像: 发帖人的车圈
                    int positionhead = (Integer) view.getTag(R.id.adapter_cararealist_headlayout);
                    Intent intent = new Intent(getActivity(), MyCarareaActivity.class);
                    intent.putExtra("userId", (int) listData.get(positionhead).userId);
                    intent.putExtra("companyId", (int) listData.get(positionhead).companyId);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                case R.id.adapter_cararealist_editlayout:// 编辑 or 私信
                    int positionedit = (Integer) view.getTag(R.id.adapter_cararealist_editlayout);
                    // The post's numeric userId is turned into a string to compare with the
                    // signed-in id. A match means the user's own post, which opens the editor;
                    // otherwise a private chat with the author starts.
                    if (String.valueOf(listData.get(positionedit).userId).equals(AppModel.getInstance().userId)) {
                        AppModel.getInstance().mCararealistItemdata = listData.get(positionedit);
                        pushActivity(CarareaEditActivity.class);
                    } else {
                        getOwnerHeadImg(positionedit);
                    }
                    break;
                case R.id.adapter_cararealist_deletetext:// 删除
                    int positiondelete = (Integer) view.getTag(R.id.adapter_cararealist_deletetext);
                    // Only the post id is sent, and the row is not removed here.
                    asyncDeleteInfo(listData.get(positiondelete).id);
                    break;
                case R.id.adapter_cararealist_zanlayout:// 赞
                    int positionzan = (Integer) view.getTag(R.id.adapter_cararealist_zanlayout);
                    asyncInfoSupport(listData.get(positionzan).id, positionzan);
                    break;
                case R.id.adapter_cararealist_commentlayout:// 评论
                    int positioncomment = (Integer) view.getTag(R.id.adapter_cararealist_commentlayout);
                    // The detail screen reads the post from AppModel, and the extra asks it to
                    // open for commenting.
                    AppModel.getInstance().mCararealistItemdata = listData.get(positioncomment);
                    Intent commentintent = new Intent(getActivity(), CarareaDetailActivity.class);
                    commentintent.putExtra("comment", true);
                    startActivity(commentintent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取车友圈列表
     */
    private void asyncCarareaList(final boolean isClear) {
        // Plain loads show the progress bar, while pull and next-page loads rely on the list's own
        // indicator.
        if (!isRefershOrNextPage) {
            displayProgressBar();
        }
        // The arguments in order are token, type, offset, page size, an empty string, cursor,
        // province and city.
        SnsListGrpcTask task = new SnsListGrpcTask(AppModel.getInstance().token, type, start, count,
                "", since, province, city);
        task.execute();
        // The callback receives null, an Integer error code or the reply. Every outcome first ends
        // the loading UI, so a failed request leaves no spinner or footer behind.
        task.addAsyncFinishListener(new AsyncGrpcTaskFinish() {
            @Override
            public void asyncGrpcTaskFinish(Object obj) {
                isRefershOrNextPage = false;
                hiddenProgressBar();
                listComp.onComplete();
                // Only a next-page load, with isClear false, added the footer.
                if (!isClear) {
                    listComp.removeFooterView();
                }
                if (obj == null) {
                    return;
                }
                if (obj instanceof Integer) {
                    if ((Integer) obj == UrlMgr.netErrCode) {
                        // The toast appears only when the error layout is newly shown, so repeated
                        // failures stay quiet while it is already up.
                        if (mNetErrorLayout.getVisibility() == View.GONE) {
                            toast(UrlMgr.netErrMsg);
                        }
                        mNetErrorLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                mNetErrorLayout.setVisibility(View.GONE);
                SnsOuterClass.SnsListReply reply = (SnsOuterClass.SnsListReply) obj;
                // An error code of -1 rejects the whole reply and leaves the current rows as they
                // are.
                if (!isEmpty(reply.getErrCode()) && reply.getErrCode() == -1) {
                    toast(reply.getErrMsg());
                    return;
                }
                // Clearing waits for a good reply, so a failed reload keeps the old rows on
                // screen.
                if (isClear) {
                    listData.clear();
                }
                // total is taken from each reply, so nextPage compares against the latest count.
                total = reply.getTotal();
                for (int i = 0; i < reply.getDataList().size(); i++) {
                    SnsOuterClass.SnsInfoMessage info = reply.getDataList().get(i);
                    CarareaListData item = new CarareaListData();
                    item.id = info.getId();
                    item.commentCount = info.getCommentCount();
                    item.supportCount = info.getSupportCount();
                    item.companyName = info.getCompanyName();
                    item.companySaleType = info.getCompanySaleType();
                    item.content = info.getContent();
                    item.pics = info.getPics();
                    item.type = info.getType();
                    item.updateAt = info.getUpdateAt();
                    item.userFace = info.getUserFace();
                    item.userId = info.getUserId();
                    item.userName = info.getUserName();
                    item.companyId = info.getCompanyId();
                    listData.add(item);
                }
                // Gives the same listData instance back to the adapter once it is filled.
                mAdapter.setList(listData);
                // An empty result shows the no-content layout and leaves the listview's visibility
                // as it was.
                if (listData.size() == 0) {
                    listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
                } else {
                    listComp.listview.setVisibility(View.VISIBLE);
                    listComp.pull_noinfor_ll.setVisibility(View.GONE);
                    if (isClear) {
                        // A fresh first page scrolls back to the top, while appended pages keep
                        // the scroll position.
                        listComp.listview.setSelection(0);
                    }
                }
            }
        });
    }

    /**
     * Likes a post and, on success, raises its shown count without reloading.
     */
    private void asyncInfoSupport(long infoId, final int position) {
        displayProgressBar();
        SnsInfoSupportGrpcTask task = new SnsInfoSupportGrpcTask(AppModel.getInstance().token, infoId);
        task.execute();
        task.addAsyncFinishListener(new AsyncGrpcTaskFinish() {
            @Override
            public void asyncGrpcTaskFinish(Object obj) {
                hiddenProgressBar();
                // The null, Integer and reply handling matches the list request, except that a
                // network error only shows a toast here.
                if (obj == null) {
                    return;
                }
                if (obj instanceof Integer) {
                    if ((Integer) obj == UrlMgr.netErrCode) {
                        toast(UrlMgr.netErrMsg);
                    }
                    return;
                }
                SnsOuterClass.SnsInfoSupportReply reply = (SnsOuterClass.SnsInfoSupportReply) obj;
                if (!isEmpty(reply.getErrCode()) && reply.getErrCode() == -1) {
                    toast(reply.getErrMsg());
                    return;
                }
                // A message without error code -1 (e.g. already liked) is shown and the count
                // stays.
                if (!isEmpty(reply.getErrMsg())) {
                    toast(reply.getErrMsg());
                } else {
                    toast("点赞成功");
                    // The count goes up by one locally, so 4 becomes 5, and the row redraws; the
                    // server's own value appears on the next reload.
                    listData.get(position).supportCount++;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Asks the server to delete a post; it is removed after review, so the row stays for now.
     */
    private void asyncDeleteInfo(long infoId) {
        displayProgressBar();
        SnsDeleteInfoGrpcTask task = new SnsDeleteInfoGrpcTask(AppModel.getInstance().token, infoId);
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
                    return;
                }
                Common.CommonReply reply = (Common.CommonReply) obj;
                if (!isEmpty(reply.getErrCode()) && reply.getErrCode() == -1) {
                    toast(reply.getErrMsg());
                    return;
                }
                toast("删除已提交,审核大约需要5分钟~");
            }
        });
    }

    /**
     * Loads the user's own IM profile for the chat screen's avatar, then opens a chat with the
     * author of the post at position.
     */
    private void getOwnerHeadImg(final int position) {
        // onError does nothing, so if the profile cannot be read, no chat opens.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMUserProfile result) {
                ChatMode.getInstance().mOwnerHeadImg = result.getFaceUrl();
                // The row is read when the callback runs, using the position captured at the
                // click.
                addFriend(listData.get(position).companyId, listData.get(position).userId,
                        listData.get(position).userName);
            }
        });
    }

    /**
     * The author's IM id is built from the server host and the company and user ids, as on the
     * author's own feed page.
     */
    private void addFriend(long companyId, long userId, final String name) {
        // For example, company 12 and user 34 give the prefix followed by "12_34"; the prefix
        // depends on whether the server address contains "api-test".
        final String imUserId = ((UrlMgr.Server.contains("api-test")) ? "USER_ecs_" : "USER_tx_")
                + companyId + "_" + userId;
        List<TIMAddFriendRequest> reqList = new ArrayList<TIMAddFriendRequest>();
        TIMAddFriendRequest req = new TIMAddFriendRequest();
        req.setIdentifier(imUserId);
        reqList.add(req);
        // The author is added as an IM friend first. The chat opens only when that request
        // succeeds, and a failure is only logged.
        TIMFriendshipManager.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e("add friend", "addFriend failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> result) {
                Lg.print("add friend", "addFriend succ");
                // Opens a one-to-one conversation titled with the post author's name.
                ChatActivity.navToChat(getActivity(), imUserId, TIMConversationType.C2C, name);
            }
        });
    }
}
