/*
 * Shows the company's member list with pinyin search, a per-row swipe menu and an add-member
 * popup. initComp starts the first load through asyncUserMemberList. Its callback rebuilds
 * listData, sorts each member under a first-letter heading and hands the list to
 * MemberManageAdapter, or re-runs filterData when search text is present. listData holds the full
 * list and mSearchlistData the filtered one; mSearchContent decides which of the two the click
 * handlers index, so it must always match what the adapter shows. onResume reloads the list and
 * bumps the cached member count when AppModel.isAddMember is set.
 */
package com.dorlerex.chexunshi.my.member;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.contacts.ContactsActivity;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.ActivityUtil;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.chexunshi.uitls.ClearEditText;
import com.dorlerex.chexunshi.uitls.MemberManageData;
import com.dorlerex.chexunshi.uitls.MemberManageListPinyinComparator;
import com.dorlerex.service.request.UserMemberListRequest;
import com.dorlerex.service.response.UserMemberListResponse;
import com.dorlerex.service.service.UserMemberListService;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 功能描述：成员管理
 */
public class MemberManageActivity extends NActivity {

	private SwipeRefreshLayout pullrefersh;
	private SwipeMenuListView listView;
	private RelativeLayout mNodataRelativelayout;
	private MemberManageAdapter madapter;
	/**
	 * Full member list from the last load; it is cleared and refilled in place, so the adapter and
	 * filterData always see the same instance.
	 */
	private ArrayList<MemberManageData> listData;
	private LinearLayout mframe_progress;
	private ClearEditText mClearEditText;
	/**
	 * The list the adapter currently shows after filtering; it is null until filterData has run
	 * once.
	 */
	private ArrayList<MemberManageData> mSearchlistData;

	private ListView mPopupListview;
	private PopupWindowAdapter mPopupAdapter;
	private ArrayList<String> mPopuplistData;
	private PopupWindow mPopupwindow;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private MemberManageListPinyinComparator pinyinComparator;

	/**
	 * Paging window sent with each request: the first 1000 members from offset 0.
	 */
	private int start = 0;
	private int count = 1000;

	/**
	 * Current search text, kept so click handlers and the load callback know whether the filtered
	 * list is on screen.
	 */
	private String mSearchContent = "";
	/**
	 * True while a pull-to-refresh is running, so that load keeps the full-screen progress overlay
	 * hidden and shows only the refresh spinner.
	 */
	private boolean isRefershOrNextPage = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membermanage);
		// The count is shown as "-" until onResume or the load callback supplies a real number.
		navigationBar.setTitle("成员(-)");
		navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.member_addicon), null);
		navigationBar.displayRightButton();
	}

	@Override
	protected void initComp() {
		// listData is created before the first load because the callback and the search watcher
		// both read it.
		displayProgressBar();
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new MemberManageListPinyinComparator();
		pullrefersh = (SwipeRefreshLayout) findViewById(R.id.listview_pullrefersh);
		pullrefersh.setColorSchemeResources(R.color.pullrefersh, R.color.pullrefersh, R.color.pullrefersh);
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		mNodataRelativelayout = (RelativeLayout) findViewById(R.id.activity_membermanage_nodatarelativelayout);
		mframe_progress = (LinearLayout) findViewById(R.id.frame_progress_layout);
		listData = new ArrayList<MemberManageData>();
		asyncUserMemberList();
	}

	@Override
	public void onResume() {
		super.onResume();

		// If the add flag is set, a member was added, so the list is reloaded and the cached count
		// is raised by one; for example "3" becomes "4", and an empty count becomes "1". The title
		// is set before the increment, and the load callback later sets it again from
		// response.total.
		navigationBar.setTitle("成员(" + AppModel.getInstance().userprofileResponse.memberCount + ")");
		if (AppModel.getInstance().isAddMember) {
			asyncUserMemberList();

			if (!isEmpty(AppModel.getInstance().userprofileResponse.memberCount)) {
				AppModel.getInstance().userprofileResponse.memberCount = (Integer.valueOf(AppModel.getInstance().userprofileResponse.memberCount) + 1) + "";
			} else {
				AppModel.getInstance().userprofileResponse.memberCount = 1 + "";
			}

			asyncUserProfile();
			// The flag is cleared here so that later resumes do not reload again or count the same
			// addition twice.
			AppModel.getInstance().isAddMember = false;
		}

	}

	@Override
	protected void initListener() {
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Hides the keyboard once the list starts scrolling; returning false lets the list
				// still handle the move.
				if (event.getAction()==MotionEvent.ACTION_MOVE) {
					closeSoftInput();
				}
				return false;
			}
		});

		pullrefersh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Marks this load as a refresh so asyncUserMemberList does not also show the
				// overlay.
				isRefershOrNextPage = true;
				asyncUserMemberList();
			}
		});

		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page is dimmed to 0.8 while the popup is open; the dismiss listener in
				// initData restores it to 1.
				backgroundAlpha(0.8f);
				showListPopup(v);
			}
		});

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mSearchContent = s.toString();
				if (madapter != null) {
					filterData(s.toString());
				} else {
					// Typing before the first load has finished would otherwise reach filterData
					// with a null adapter. This adapter is attached to the list view with its swipe menu.
					madapter = new MemberManageAdapter(getActivity(), listData);
					listView.setAdapter(madapter);
					creatMenu();
					filterData(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (AppModel.getInstance().isAutoLogin) {
					if (isEmpty(mSearchContent)) {
						// A user whose own AllowGroup is not "1" cannot open the menu of a member
						// whose AllowGroup is "1", so the tap is ignored. The row is read from the
						// list the adapter currently shows, which is the filtered list whenever
						// search text is present.
						if (!AppModel.getInstance().autologinResponse.user.AllowGroup.equals("1") && listData.get(position).AllowGroup.equals("1")) {
							return;
						}
					} else {
						if (!AppModel.getInstance().autologinResponse.user.AllowGroup.equals("1") && mSearchlistData.get(position).AllowGroup.equals("1")) {
							return;
						}
					}
				} else {
					if (isEmpty(mSearchContent)) {
						if (!AppModel.getInstance().loginResponse.user.AllowGroup.equals("1") && listData.get(position).AllowGroup.equals("1")) {
							return;
						}
					} else {
						if (!AppModel.getInstance().loginResponse.user.AllowGroup.equals("1") && mSearchlistData.get(position).AllowGroup.equals("1")) {
							return;
						}
					}
				}
				// The tap opens the same swipe menu that a swipe would.
				listView.smoothOpenMenu(position);
			}
		});

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				if (isEmpty(mSearchContent)) {
					// The chosen member is stored in AppModel, where the screens pushed below read
					// it.
					AppModel.getInstance().membermanageData = listData.get(position);
				} else {
					AppModel.getInstance().membermanageData = mSearchlistData.get(position);
				}
				// The same AllowGroup rule as the row tap applies to menus opened by a swipe.
				String ownAllowGroup = AppModel.getInstance().isAutoLogin ? AppModel.getInstance().autologinResponse.user.AllowGroup : AppModel.getInstance().loginResponse.user.AllowGroup;
				if (!ownAllowGroup.equals("1") && AppModel.getInstance().membermanageData.AllowGroup.equals("1")) {
					return false;
				}
				// The index follows the order in which createMenu1 adds items: permissions, edit,
				// then leave.
				switch (index) {
					case 0:
						pushActivity(MemberJurisdictionActivity.class);
						break;
					case 1:
						pushActivity(ChangeMemberActivity.class);
						break;
					case 2:
						// A user cannot mark their own account as having left; the match is made
						// on the member Id.
						if (AppModel.getInstance().userId.equals(AppModel.getInstance().membermanageData.Id)) {
							toast("管理员账户不可以将自己设为离职");
							return false;
						}
						pushActivity(MemberQuitJobsActivity.class);
						break;
				}

				// Returning false lets the library close the menu after the click.
				return false;
			}
		});

	}

	@Override
	protected void initData() {
		View popupview = inflater.inflate(R.layout.view_membermanage_popuwindow, null);
		mPopupListview = (ListView) popupview.findViewById(R.id.view_membermanage_popudowlist);
		mPopupListview.setDivider(null);

		mPopuplistData = new ArrayList<String>();
		// Popup rows in order: position 0 is manual add and position 1 is the contacts import,
		// matching the item click handler below.
		mPopuplistData.add(getResources().getString(R.string.manuallyadd));
		mPopuplistData.add(getResources().getString(R.string.maillist));

		mPopupAdapter = new PopupWindowAdapter(getActivity(), mPopuplistData);
		mPopupListview.setAdapter(mPopupAdapter);

		// Popup width is two fifths of the screen; on a 1080-pixel-wide display that is 432
		// pixels. The last argument makes it focusable, so it receives the key events handled
		// below.
		mPopupwindow = new PopupWindow(popupview, ActivityUtil.getDisplayMetrics(this).widthPixels * 2 / 5, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopupwindow.setTouchable(true);
		mPopupwindow.setOutsideTouchable(true);
		// A non-null background is what lets PopupWindow dismiss on an outside touch on older
		// Android releases.
		mPopupwindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupwindow.getContentView().setFocusableInTouchMode(true);
		mPopupwindow.getContentView().setFocusable(true);
		mPopupwindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the first key-down of the menu key dismisses the popup; repeats and key-ups
				// are ignored.
				if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (mPopupwindow != null && mPopupwindow.isShowing()) {
						mPopupwindow.dismiss();
					}
					return true;
				}
				return false;
			}
		});

		mPopupListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					pushActivity(AddMemberActivity.class);
				} else if (position == 1) {
					pushActivity(ContactsActivity.class);
				}
				mPopupwindow.dismiss();
			}
		});

		mPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});

	}

	@SuppressWarnings("deprecation")
	public void showListPopup(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// The x position keeps the popup's right edge 10dp from the screen's right edge. The y
		// position puts it just under the button, raised by 10dp.
		mPopupwindow.showAtLocation(v, Gravity.NO_GRAVITY, (int) SCREEN_WIDTH - mPopupwindow.getWidth() - dip2px(10), location[1] + v.getMeasuredHeight() - dip2px(10));
	}

	private void asyncUserMemberList() {
		if (!isRefershOrNextPage) {
			mframe_progress.setVisibility(View.VISIBLE);
		}
		UserMemberListRequest request = new UserMemberListRequest();
		request.token = AppModel.getInstance().token;
		request.start = start + "";
		request.count = count + "";
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				// Flags and spinners are reset before any early return, so a failed or null result
				// never leaves a spinner running.
				isRefershOrNextPage = false;
				mframe_progress.setVisibility(View.GONE);
				pullrefersh.setRefreshing(false);
				hiddenProgressBar();
				if (result == null) {
					return;
				}
				UserMemberListResponse response = (UserMemberListResponse) result;
				// Error code "-100" closes the main screen and opens login in its place; "-1",
				// "1012" and "1011" only show the server message and leave the current list as it
				// was.
				if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
					if (MainActivity.mainact != null) {
						MainActivity.mainact.finish();
					}
					pushActivity(LoginActivity.class, true);
					return;
				} else if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				} else if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				} else if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}

				navigationBar.setTitle("成员(" + response.total + ")");
				listData.clear();

				for (int i = 0; i < response.data.size(); i++) {
					MemberManageData managedata = new MemberManageData();
					managedata.setCompanyId(response.data.get(i).CompanyId);
					managedata.setControlCount(response.data.get(i).ControlCount);
					managedata.setCreatedAt(response.data.get(i).CreatedAt);
					managedata.setDeptId(response.data.get(i).DeptId);
					managedata.setFullHead(response.data.get(i).FullHead);
					managedata.setGender(response.data.get(i).Gender);
					managedata.setId(response.data.get(i).Id);
					managedata.setInCompany(response.data.get(i).InCompany);
					managedata.setMobile(response.data.get(i).Mobile);
					managedata.setName(response.data.get(i).Name);
					managedata.setPassword(response.data.get(i).Password);
					managedata.setRole(response.data.get(i).Role);
					managedata.setStatus(response.data.get(i).Status);
					managedata.setUpdateAt(response.data.get(i).UpdateAt);
					managedata.setControlIds(response.data.get(i).ControlIds);
					managedata.setDeptName(response.data.get(i).DeptName);
					managedata.setIsActive(response.data.get(i).IsActive);
					managedata.setAllowGroup(response.data.get(i).AllowGroup);
					managedata.setFullPinYin(response.data.get(i).FullPinYin);

					// The first letter of the name's pinyin becomes the section heading; for
					// example "zhang" gives "Z". A non-letter first character is kept as it is,
					// and an empty pinyin gives "#".
					String pinyin = characterParser.getSelling(response.data.get(i).Name);
					String sortString = "";
					if (!isEmpty(pinyin))
						sortString = pinyin.substring(0, 1).toUpperCase();

					if (sortString.matches("[A-Z]")) {
						managedata.setFirstHead(sortString.toUpperCase());
					} else if (!isEmpty(sortString)) {
						managedata.setFirstHead(sortString.toUpperCase());
					} else {
						managedata.setFirstHead("#");
					}
					listData.add(managedata);
				}

				// With no search text, a new adapter is bound and the empty view is shown when
				// there are no rows. Otherwise the new data is filtered again, using the adapter
				// that the search watcher already created.
				if (isEmpty(mSearchContent)) {
					AppModel.getInstance().usermemberlistResponse = response;
					madapter = new MemberManageAdapter(getActivity(), listData);
					listView.setAdapter(madapter);
					creatMenu();
					if (listData != null && listData.size() > 0) {
						pullrefersh.setVisibility(View.VISIBLE);
						mNodataRelativelayout.setVisibility(View.GONE);
					} else {
						pullrefersh.setVisibility(View.GONE);
						mNodataRelativelayout.setVisibility(View.VISIBLE);
					}
				} else {
					filterData(mSearchContent);
				}
			}
		}, request, new UserMemberListService(), CacheType.DEFAULT_NET);
	}

	/**
	 * 创建侧滑菜单
	 */
	private void creatMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// Only view type 0 gets menu items; MemberManageAdapter does not override the view
				// type methods, so every row is type 0.
				switch (menu.getViewType()) {
					case 0:
						createMenu1(menu);
						break;
				}

			}

			@SuppressWarnings("deprecation")
			private void createMenu1(SwipeMenu menu) {
				// The three items share a look and differ only in icon and title; their order sets
				// the index that onMenuItemClick receives.
				SwipeMenuItem jurisdiction = new SwipeMenuItem(getApplicationContext());
				jurisdiction.setBackground(new ColorDrawable(Color.parseColor("#f87c2e")));
				jurisdiction.setWidth(dip2px(70));
				jurisdiction.setIcon(R.drawable.member_jurisdictionicon);
				jurisdiction.setTitle("权限");
				jurisdiction.setTitleSize(12);
				jurisdiction.setTitleColor(Color.WHITE);
				menu.addMenuItem(jurisdiction);

				SwipeMenuItem edit = new SwipeMenuItem(getApplicationContext());
				edit.setBackground(new ColorDrawable(Color.parseColor("#f87c2e")));
				edit.setWidth(dip2px(70));
				edit.setIcon(R.drawable.member_editicon);
				edit.setTitle("编辑");
				edit.setTitleSize(12);
				edit.setTitleColor(Color.WHITE);
				menu.addMenuItem(edit);

				SwipeMenuItem quitjobs = new SwipeMenuItem(getApplicationContext());
				quitjobs.setBackground(new ColorDrawable(Color.parseColor("#f87c2e")));
				quitjobs.setWidth(dip2px(70));
				quitjobs.setIcon(R.drawable.member_quitjobsicon);
				quitjobs.setTitle("离职");
				quitjobs.setTitleSize(12);
				quitjobs.setTitleColor(Color.WHITE);
				menu.addMenuItem(quitjobs);
			}
		};
		listView.setMenuCreator(creator);
	}

	private void filterData(String filterStr) {
		ArrayList<MemberManageData> filterDateList = new ArrayList<MemberManageData>();

		// An empty query shows listData itself rather than a copy, so the sort below reorders the
		// full list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = listData;
		} else {
			filterDateList.clear();
			for (MemberManageData sortModel : listData) {
				String name = sortModel.getName();
				String mobile = sortModel.getMobile();
				Lg.print("characterParser", characterParser.getSelling(name) + "====" + sortModel.getFullPinYin());

				// A member matches when the query appears as a case-sensitive substring of the
				// name's pinyin, the name, the mobile number or FullPinYin.
				if (characterParser.getSelling(name).indexOf(filterStr.toString()) != -1
						|| name.indexOf(filterStr.toString()) != -1 || name.contains(filterStr.toString())
						|| characterParser.getSelling(name).contains(filterStr.toString())
						|| mobile.contains(filterStr.toString())
						|| sortModel.getFullPinYin().contains(filterStr.toString())) {
					filterDateList.add(sortModel);
				}

			}
		}
		Collections.sort(filterDateList, pinyinComparator);
		// This is stored before the adapter is updated, so that click positions index the same
		// list the adapter displays.
		mSearchlistData = filterDateList;
		madapter.updateListView(filterDateList);
		if (mSearchlistData != null && mSearchlistData.size() > 0) {
			// After a new filter the list returns to the top; when nothing matches, the no-data
			// view takes the list's place.
			listView.setSelection(0);
			pullrefersh.setVisibility(View.VISIBLE);
			mNodataRelativelayout.setVisibility(View.GONE);
		} else {
			pullrefersh.setVisibility(View.GONE);
			mNodataRelativelayout.setVisibility(View.VISIBLE);
		}
	}

	private int dp2px(int dpVal) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources()
						.getDisplayMetrics());
	}

}
