/*
 * Shows one customer's details: a header with avatar letter, name, level icon, advisor and car
 * model and action buttons, above a paged list of follow-up task rows. initData sends two requests
 * at once. TaskCustomer loads pages of task rows into the static listDatalist that mAdapter shows.
 * asyncCustomerGet fetches the customer record, copies it into AppModel.mCustomerListItemData,
 * fills the header, rebuilds the manager list, then builds both popups and applies to join the
 * customer's chat group. State is shared through the AppModel singleton and several public static
 * fields, and the onlyView flag from the task response makes onClick ignore every tap.
 */
package com.dorlerex.chexunshi.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.CustomerFollowTaskAdapter;
import com.dorlerex.chexunshi.customer.adapter.CustomerPopupWindowAdapter;
import com.dorlerex.chexunshi.customer.adapter.CustomerPopupWindowCallAdapter;
import com.dorlerex.chexunshi.customer.detail.CustomerCrosstownActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerDefeatActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerEditOrderCarActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerNotesActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerOrderCarActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerRedistributionActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerResurrectionActivity;
import com.dorlerex.chexunshi.customer.detail.SuppleInfomationActivity;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.ActivityUtil;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.model.Managers;
import com.dorlerex.service.request.CallStartRequest;
import com.dorlerex.service.request.CustomerFollowReplyRequest;
import com.dorlerex.service.request.CustomerGetRequest;
import com.dorlerex.service.request.FollowStartrecallRequest;
import com.dorlerex.service.request.FollowStoprecallRequest;
import com.dorlerex.service.request.TaskCustomerRequest;
import com.dorlerex.service.response.CallStartResponse;
import com.dorlerex.service.response.CustomerFollowReplyResponse;
import com.dorlerex.service.response.CustomerGetResponse;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.FollowStartrecallResponse;
import com.dorlerex.service.response.FollowStoprecallResponse;
import com.dorlerex.service.response.TaskCustomerResponse;
import com.dorlerex.service.service.CallStartService;
import com.dorlerex.service.service.CustomerFollowReplyService;
import com.dorlerex.service.service.CustomerGetService;
import com.dorlerex.service.service.FollowStartrecallService;
import com.dorlerex.service.service.FollowStoprecallService;
import com.dorlerex.service.service.TaskCustomerService;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.qcloud.timchat.ui.ChatActivity;

import java.util.ArrayList;

/**客户详情
 */
@SuppressLint("NewApi")
public class CustomerDetailNewActivity extends NActivity implements
		View.OnClickListener,View.OnLayoutChangeListener {

	/**
	 * Header views. mCustomerleveltextview is an ImageView and shows the level icon, not text.
	 */
	private TextView mCustomerfullheadtextview,mAdvisertextview,mCartypetextview,mCustomernametextview;
	private ImageView mSendemailimageview,mCallphoneimageview,mCustomerleveltextview;
	
	private LinearLayout mAllottedcarLinearlayout,mCrosstownLinearlayout,mNotesLinearlayout,mDefeatLinearlayout;
	private TextView mDefeattextview;
	
	/**
	 * Bound to listDatalist, so calling notifyDataSetChanged after that list changes is what
	 * refreshes the rows.
	 */
	private CustomerFollowTaskAdapter mAdapter;

	/**
	 * Paging offset and page size for TaskCustomer, which sends both as strings; nextPage moves
	 * the offset by 10 each time.
	 */
	private int start = 0;
	private int count = 10;
	private boolean isFirst = true;
	/**
	 * Set to true before a refresh or next-page request, and set back to false as soon as
	 * TaskCustomer's callback runs.
	 */
	private boolean isRefershOrNextPage = false;

	/**
	 * Other managers for this customer, built by OthergetManagesList and published to
	 * AppModel.listData; if it is non-empty, the menu offers the "-1" (redistribution) entry.
	 */
	private ArrayList<Managers> listData;
	
	/**
	 * Overlay layout shown by showCommentVIew; tapping it hides both the overlay and the comment
	 * bar.
	 */
	public static RelativeLayout mLayout;
	
	/**
	 * Action menu popup. Each entry is a label with a "-n" suffix, and its click listener matches
	 * the full string to pick the action.
	 */
	private PopupWindow mPopupwindow;
	private ListView mPopupListview;
	private CustomerPopupWindowAdapter mPopupAdapter;
	private ArrayList<String> mPopuplistData;
	
	/**
	 * Call popup with two fixed entries; its click listener picks the action by position, not by
	 * label.
	 */
	private PopupWindow mPopupwindowcall;
	private ListView mPopupListviewcall;
	private CustomerPopupWindowCallAdapter mPopupAdapterCall;
	private ArrayList<String> mPopuplistDatacall;
	
	/**
	 * Latest task page response; nextPage reads its total to decide whether more rows exist.
	 */
	private TaskCustomerResponse res;
	private LinearLayout mFollowTypeLinearlayout;
	
	/**
	 * Loaded follow-up task rows. The order and delivery actions read element 0, and a first-page
	 * load clears the list before refilling it.
	 */
	public static ArrayList<TaskCustomerResponse.Data> listDatalist;
	
	/**
	 * Full-screen progress shown in initComp and hidden by the first TaskCustomer callback,
	 * whatever its result.
	 */
	private LinearLayout mProgressLayout;
	/**
	 * Added as a list header, so list positions are offset by one from indexes into listDatalist.
	 */
	private View mHeadView;
	
	/**
	 * Customer id from the launching intent. Requests read AppModel.mCustomerId rather than this
	 * field.
	 */
	private String customerId ="";
	
    /**
     * Comment input bar, shown by showCommentVIew and hidden by hiddienCommentVIew.
     */
    public static RelativeLayout comment_layout;
    public static EditText edittext;
    public static TextView comment_send;
    
    /**
     * List wrapper that calls onRefersh and nextPage through the listener set in initListener;
     * onComplete ends the pending load indicator.
     */
    public static ListViewComponent mInnerscrollview;
    /**
     * Customer record used by the click handlers and the menu. It starts as AppModel's cached list
     * item and is replaced when asyncCustomerGet succeeds.
     */
    private CustomerListResponse.Data data;
    
    /**
     * Set from the task response. While true, onClick returns at once and the right navigation
     * button is hidden.
     */
    public static boolean onlyView = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerdetailnew);
		navigationBar.setTitle("客户详情");
		// The right button shows the "more" icon; its listener in initListener opens the action
		// popup.
		navigationBar.setRightIcon(null, null,getResources().getDrawable(R.drawable.customerdetail_moreicon), null);
		navigationBar.displayRightButton();
	}
	
	@Override
	protected void initComp() {
		// The id is written to AppModel only when non-empty, so an empty or missing extra leaves
		// the id from the previous screen in place for every request.
		customerId = getIntent().getStringExtra("customerId");
		if (!isEmpty(customerId)) {
			AppModel.getInstance().mCustomerId = customerId;
		}
		listData = new ArrayList<Managers>();
		
		mProgressLayout = (LinearLayout) findViewById(R.id.frame_progress_layout);
		// Inflated without a parent; it is attached later through addHeaderView.
		mHeadView = inflater.inflate(R.layout.view_customerdetailhead, null);
		mCallphoneimageview = (ImageView) mHeadView.findViewById(R.id.activity_customerdetail_callphoneimageview);
		mCustomerfullheadtextview = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_customerfullheadtextview);
		mSendemailimageview = (ImageView) mHeadView.findViewById(R.id.activity_customerdetail_sendemailimageview);
		mCustomernametextview = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_customernametextview);
		mCustomerleveltextview = (ImageView) mHeadView.findViewById(R.id.activity_customerdetail_customerleveltextview);
		mAdvisertextview = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_advisertextview);
		mCartypetextview = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_cartypetextview);
		mDefeattextview = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_defeattextview);
		mFollowTypeLinearlayout = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_followtypelinearlayout);
		
		mAllottedcarLinearlayout = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_allottedcarlinearlayout);
		mCrosstownLinearlayout = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_crosstownlinearlayout);
		mNotesLinearlayout = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_noteslinearlayout);
		mDefeatLinearlayout = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_defeatlinearlayout);
		
		comment_layout = (RelativeLayout) findViewById(R.id.customerdetail_comment_layout);
		comment_send = (TextView) findViewById(R.id.customerdetail_comment_send);
		edittext = (EditText) findViewById(R.id.customerdetail_edittext);
		
		// Starts hidden until a comment is requested.
		comment_layout.setVisibility(View.GONE);

		mInnerscrollview = new ListViewComponent(getActivity(), findViewById(R.id.activity_customerdetailnew_relativelayout));
		mLayout = (RelativeLayout) findViewById(R.id.activity_customerdetailnew_mengbanrelativelayout);
		
		// Each creation assigns a fresh list to the static field, and the adapter is bound to that
		// new list.
		listDatalist = new ArrayList<TaskCustomerResponse.Data>();
		mAdapter = new CustomerFollowTaskAdapter(getActivity(), listDatalist);
		mInnerscrollview.listview.setDivider(null);
		mInnerscrollview.setAdapter(mAdapter);
		mInnerscrollview.removeFooterView();
		// The header goes in as list position 0, which is why task rows start at position 1.
		mInnerscrollview.listview.addHeaderView(mHeadView);
		
		// Layout changes of the root view are how onLayoutChange detects the soft keyboard opening
		// or closing.
		rootView.addOnLayoutChangeListener(this);
		// Stays visible until the first task page response arrives.
		mProgressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListener() {
		mCallphoneimageview.setOnClickListener(this);
		mSendemailimageview.setOnClickListener(this);
		
		mAllottedcarLinearlayout.setOnClickListener(this);
		mCrosstownLinearlayout.setOnClickListener(this);
		mNotesLinearlayout.setOnClickListener(this);
		mDefeatLinearlayout.setOnClickListener(this);
		
		mLayout.setOnClickListener(this);
		mCustomerfullheadtextview.setOnClickListener(this);

		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the popup and data exist only after asyncCustomerGet has succeeded, so taps
				// before then do nothing. The background is dimmed to 0.8, and the popup's dismiss
				// listener restores it.
				if (mPopupwindow != null && data != null) {
					backgroundAlpha(.8f);
					showListPopup(v);
				}
			}
		});
		
		comment_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Posts the text in the comment box as a reply; on success, the callback hides the
				// bar and reloads the first page.
				asyncFollowReply();
			}
		});

		mInnerscrollview.setListener(new ListViewComponent.IListViewComponent() {
			
			@Override
			public void onRefersh() {
				// A refresh goes back to offset 0 with isClear true, so the loaded rows are
				// replaced rather than appended.
				isRefershOrNextPage = true;
				start = 0;
				count = 10;
				TaskCustomer(true);
			}
			
			@Override
			public void nextPage() {
				// Paging stops when the total is empty or all rows are loaded. Example: total
				// "25". After pages at 0 and 10, the list holds 20 rows, 20 < 25, so start becomes
				// 20. After that page the list holds 25, 25 >= 25, and paging stops.
				if (isEmpty(res.total)) {
					return;
				} else if (listDatalist.size() >= Integer.valueOf(res.total)) {
					return;
				}
				isRefershOrNextPage = true;
				start = start + 10;
				count = 10;
				TaskCustomer(false);
			}
		});
		
		mInnerscrollview.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Stores the tapped list position, header included; onLayoutChange scrolls to the
				// row after it once the keyboard opens.
				pos = position;
			}
		});
	}
	protected	int		pos;//点击条目位置
	public static boolean isOpenSoft = false;
	
	
	@Override
	public void onClick(View v) {
		// Read-only customers get no actions from any header control or the overlay.
		if (onlyView) {
			return;
		}
		switch (v.getId()) {
		case R.id.activity_customerdetail_allottedcarlinearlayout://订车
			// Level F customers cannot order a car. Otherwise the first task row is handed to the
			// next screen through AppModel; if that row's level is "O", the edit-order screen
			// opens, and if not, the new-order screen opens. With no rows loaded, nothing happens.
			if (data.Level.equals("F")) {
				toast("已战败不能订车");
			} else {
				if (listDatalist.size()>0) {
					AppModel.getInstance().mTaskCustomerItemData = listDatalist.get(0);
					if (listDatalist.get(0).Level.equals("O")) {
						pushActivity(CustomerEditOrderCarActivity.class);
					}else{
						pushActivity(CustomerOrderCarActivity.class);
					}
				}
			}
			break;
		case R.id.activity_customerdetail_callphoneimageview://打电话
			// The phone-call permission comes from whichever login response matches isAutoLogin.
			// The value "true" offers the choice popup; any other value dials straight away with
			// ACTION_CALL, which needs the CALL_PHONE permission.
			if (AppModel.getInstance().isAutoLogin) {
				if (AppModel.getInstance().autologinResponse.phonecall.equals("true")) {//打电话权限
					backgroundAlpha(.8f);
					showListPopupCall(v);
				} else {
					Intent intent=new Intent();
					intent.setAction("android.intent.action.CALL");
					intent.setData(Uri.parse("tel:"+data.Mobile));
					startActivity(intent);
				}
			} else {
				if (AppModel.getInstance().loginResponse.phonecall.equals("true")) {//打电话权限
					backgroundAlpha(.8f);
					showListPopupCall(v);
				} else {
					Intent intent=new Intent();
					intent.setAction("android.intent.action.CALL");
					intent.setData(Uri.parse("tel:"+data.Mobile));
					startActivity(intent);
				}
			}
			break;
		case R.id.activity_customerdetail_sendemailimageview://发短信
			// Opens the messaging app addressed to the customer's mobile, with an empty body.
			final Uri uri = Uri.parse("smsto:"+data.Mobile);
            final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", "");
            startActivity(intent);
			break;
		case R.id.activity_customerdetail_crosstownlinearlayout://交车
			// Same guard as ordering: level F blocks the action, and the first task row is passed
			// on through AppModel.
			if (data.Level.equals("F")) {
				toast("已战败不能交车");
			} else {
				if (listDatalist.size()>0) {
					AppModel.getInstance().mTaskCustomerItemData = listDatalist.get(0);
					pushActivity(CustomerCrosstownActivity.class);
				}
			}
			break;
		case R.id.activity_customerdetail_noteslinearlayout://客户群
			// Same group id format as applyAddIM, so the chat opens the group this screen applied
			// to join.
			String groupId = "CUSTOMER_ecs_"+data.CompanyId+"_"+data.Id;
			Lg.print("idfident",groupId);
			ChatActivity.navToChat(getActivity(), groupId, TIMConversationType.Group,data.Name);
			break;
		case R.id.activity_customerdetail_defeatlinearlayout://战败
			// Level F opens the resurrection screen and any other level opens the defeat screen,
			// matching the label that asyncCustomerGet puts on this button.
			if (data.Level.equals("F")) {//战败的复活
				pushActivity(CustomerResurrectionActivity.class);
			} else {
				pushActivity(CustomerDefeatActivity.class);
			}
			break;
		case R.id.activity_customerdetail_customerfullheadtextview://编辑客户信息
			pushActivity(CustomerEditActivity.class);
			break;
		case R.id.activity_customerdetailnew_mengbanrelativelayout:
			// The overlay is hidden here because hiddienCommentVIew leaves mLayout untouched.
			mLayout.setVisibility(View.GONE);
			hiddienCommentVIew();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Data is reloaded on resume only while AppModel.isCustomerFollow is set.
		if (AppModel.getInstance().isCustomerFollow) {
			initData();
		}
	}
	
	@Override
	protected void initData() {
		// Resets the offset and starts both requests. Their callbacks can arrive in either order.
		start = 0;
		TaskCustomer(true);
		asyncCustomerGet();
	}

	/**
	 * Rebuilds the action menu from the current data on each successful customer fetch. Example:
	 * level D, RecallStatus "2", other managers present, phonecall "true". The entries in order
	 * are -8, -6, -7, -1, -2, -3.
	 */
	private void initPopuWindow() {
		View view = inflater.inflate(R.layout.view_membermanage_popuwindow,null);
		mPopupListview = (ListView) view.findViewById(R.id.view_membermanage_popudowlist);
		mPopupListview.setDivider(null);
		mPopupListview.setDividerHeight(dip2px(1));
		mPopuplistData = new ArrayList<String>();
		// The "-8" entry is always added, and always first.
		mPopuplistData.add("批注-8");
		// Recall entries appear only for level D. Status "0" or "1" offers "-5" (stop recall), "2"
		// offers "-6" (start recall), and any other status offers neither.
		if (data.Level.equals("D")) {
			if (data.RecallStatus.equals("0")||data.RecallStatus.equals("1")) {
				mPopuplistData.add("暂停回访-5");
			} else if(data.RecallStatus.equals("2")){
				mPopuplistData.add("继续回访-6");
			}
		}
		// The "-7" entry, which opens SuppleInfomationActivity, appears only for levels D and O.
		if (data.Level.equals("D")||data.Level.equals("O")) {
			mPopuplistData.add("补充资料-7");
		}
		// The "-1" redistribution entry needs at least one other manager and a level other than F.
		if (listData.size()>0) {
			if (!data.Level.equals("F")) {
				mPopuplistData.add(getResources().getString(R.string.redistribution)+"-1");
			}
		}
		mPopuplistData.add(getResources().getString(R.string.savetomaillist)+"-2");
		// The "-3" entry follows the same phonecall permission check as the call button.
		if (AppModel.getInstance().isAutoLogin) {
			if (AppModel.getInstance().autologinResponse.phonecall.equals("true")) {
				mPopuplistData.add(getResources().getString(R.string.contactslist)+"-3");
			}
		} else {
			if (AppModel.getInstance().loginResponse.phonecall.equals("true")) {
				mPopuplistData.add(getResources().getString(R.string.contactslist)+"-3");
			}
		}
		
		mPopupAdapter = new CustomerPopupWindowAdapter(getActivity(), mPopuplistData);
		mPopupListview.setAdapter(mPopupAdapter);

		// Width is two-fifths of the screen, e.g. 1080 px wide gives 432 px. The last argument
		// makes the popup focusable so it receives key events.
		mPopupwindow = new PopupWindow(view, ActivityUtil.getDisplayMetrics(this).widthPixels*2/5,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupwindow.setTouchable(true);
		mPopupwindow.setOutsideTouchable(true);
		// An empty bitmap background is still a background; on older Android versions, outside
		// touches only dismiss the popup when one is set.
		mPopupwindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
		// The content view must be focusable in touch mode for the menu-key listener below to
		// receive events.
		mPopupwindow.getContentView().setFocusableInTouchMode(true);
		mPopupwindow.getContentView().setFocusable(true);
		mPopupwindow.setAnimationStyle(R.style.AnimationPreview);
		mPopupwindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the first press-down of the menu key closes the popup and is consumed; all
				// other keys pass through.
				if (keyCode == KeyEvent.KEYCODE_MENU&& event.getRepeatCount() == 0&& event.getAction() == KeyEvent.ACTION_DOWN) {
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
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Matching uses the full label built from the same resource strings and suffixes
				// as initPopuWindow, so a label changed in one place must change in the other.
				// Every click dismisses the popup afterwards.
				if (mPopuplistData.get(position).equals(getResources().getString(R.string.redistribution)+"-1")) {
					pushActivity(CustomerRedistributionActivity.class);
				} else if (mPopuplistData.get(position).equals(getResources().getString(R.string.savetomaillist)+"-2")) {
					writeContacts(data.Name,data.Mobile);
				} else if (mPopuplistData.get(position).equals(getResources() .getString(R.string.contactslist)+"-3")) {
					pushActivity(CustomerCallRecordActivity.class);
				} else if (mPopuplistData.get(position).equals(getResources() .getString(R.string.share)+"-4")) {
					
				} else if (mPopuplistData.get(position).equals("暂停回访-5")) {
					asyncStopRecall();
				} else if (mPopuplistData.get(position).equals("继续回访-6")) {
					asyncStartRecall();
				} else if (mPopuplistData.get(position).equals("补充资料-7")) {
					Intent intent = new Intent(getActivity(), SuppleInfomationActivity.class);
					// Started for a result so that onActivityResult can reload the first task page
					// when the supplement screen reports success.
					startActivityForResult(intent, SuppleInfomationActivity.REQUEST_CODE);
				} else if (mPopuplistData.get(position).equals("批注-8")) {
					pushActivity(CustomerNotesActivity.class);
				}
				mPopupwindow.dismiss();
			}
		});
		
		mPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the 0.8 dimming applied before the popup was shown.
				backgroundAlpha(1f);
			}
		});
	}
	
	/**暂停回访
	 */
	private void asyncStopRecall() {
		// Stops recall visits for the customer. errCode "-100" finishes the main screen and opens
		// login; "-1" shows the server message. Otherwise initData reloads everything, and the
		// rebuilt menu then shows the "-6" entry.
		FollowStoprecallRequest req = new FollowStoprecallRequest();
		req.token = AppModel.getInstance().token;
		req.customerId = data.Id;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object obj) {
				if (obj == null) {
					return ;
				}
				FollowStoprecallResponse res = (FollowStoprecallResponse) obj;
				if (!isEmpty(res.errCode)&&res.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class,true);
				} else if(!isEmpty(res.errCode)&&res.errCode.equals("-1")){
					toast(res.errMsg);
				}else{
					initData();
				}
			}
		}, req, new FollowStoprecallService());
	}
	
	private void asyncStartRecall() {
		// Mirror of asyncStopRecall; after success, the reload makes the menu offer "-5" again.
		FollowStartrecallRequest req = new FollowStartrecallRequest();
		req.token = AppModel.getInstance().token;
		req.customerId = data.Id;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object obj) {
				if (obj == null) {
					return ;
				}
				FollowStartrecallResponse res = (FollowStartrecallResponse) obj;
				if (!isEmpty(res.errCode)&&res.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class,true);
				} else if(!isEmpty(res.errCode)&&res.errCode.equals("-1")){
					toast(res.errMsg);
				}else{
					initData();
				}
			}
		}, req, new FollowStartrecallService());
	}
	
	/**
	 * Builds the call-choice popup at half the screen width. Position 0 asks the server to start a
	 * platform call through asyncCallStart, and position 1 dials from the device.
	 */
	private void callPopuWindow() {
		View view = inflater.inflate(R.layout.view_customerdetail_callphonepop, null);
		mPopupListviewcall = (ListView) view.findViewById(R.id.view_membermanage_popudowlist);
		mPopupListviewcall.setDivider(null);
		mPopupListviewcall.setDividerHeight(dip2px(1));
		mPopuplistDatacall = new ArrayList<String>();
		mPopuplistDatacall.add("平台电话拨出");
		mPopuplistDatacall.add("本机拨出");
		mPopupAdapterCall = new CustomerPopupWindowCallAdapter(getActivity(), mPopuplistDatacall);
		mPopupListviewcall.setAdapter(mPopupAdapterCall);

		mPopupwindowcall = new PopupWindow(view, ActivityUtil.getDisplayMetrics(this).widthPixels/2,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupwindowcall.setTouchable(true);
		mPopupwindowcall.setOutsideTouchable(true);
		mPopupwindowcall.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
		mPopupwindowcall.getContentView().setFocusableInTouchMode(true);
		mPopupwindowcall.getContentView().setFocusable(true);
		mPopupwindowcall.setAnimationStyle(R.style.AnimationPreview);
		mPopupwindowcall.getContentView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU&& event.getRepeatCount() == 0&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (mPopupwindowcall != null && mPopupwindowcall.isShowing()) {
						mPopupwindowcall.dismiss();
					}
					return true;
				}
				return false;
			}
		});

		mPopupListviewcall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(position == 0) {
					asyncCallStart();
				}else if (position == 1) {
					 Intent intent=new Intent(); 
					 intent.setAction("android.intent.action.CALL");
					 intent.setData(Uri.parse("tel:"+data.Mobile));
					 startActivity(intent);
				}
				mPopupwindowcall.dismiss();
			}
		});
		
		mPopupwindowcall.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}
	
	public void showListPopup(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Aligned 10 dp from the right screen edge and overlapping the anchor's bottom by 10 dp.
		// Example: 1080 px screen, 432 px popup, density 3: x = 1080 - 432 - 30 = 618.
		mPopupwindow.showAtLocation(v, Gravity.NO_GRAVITY,(int)SCREEN_WIDTH - mPopupwindow.getWidth()-dip2px(10), location[1] + v.getMeasuredHeight()-dip2px(10));
	}
	
	public void showListPopupCall(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Placed at a quarter of the screen width and half its height. Example: 1080x1920 gives
		// (270, 960), and because the popup is 540 px wide it is centred horizontally.
		mPopupwindowcall.showAtLocation(v, Gravity.NO_GRAVITY,ActivityUtil.getDisplayMetrics(this).widthPixels/4, ActivityUtil.getDisplayMetrics(this).heightPixels / 2);
	}
	
	private void asyncCustomerGet() {
		// The cached list item is used first, so click handlers have a record while the request is
		// in flight.
		data = AppModel.getInstance().mCustomerListItemData;
		if(isFirst) {
			isFirst = false;
		}
		
		CustomerGetRequest request = new CustomerGetRequest();
		request.token = AppModel.getInstance().token;
		request.id = AppModel.getInstance().mCustomerId;
		
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object obj) {
				// The progress bar is hidden before any outcome, including a null result.
				hiddenProgressBar();
				if (obj == null) {
					return;
				}
				CustomerGetResponse res = (CustomerGetResponse) obj;
				if (!isEmpty(res.errCode)&&res.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class,true);
					// The returns on "-100" and "-1" also skip building the popups, so the right
					// button stays inactive.
					return;
				} else if (!isEmpty(res.errCode)&&res.errCode.equals("-1")) {
					toast(res.errMsg);
					return;
				} else {
					try {
						// A new item is created by reflection. If that throws, the exception is
						// only printed, and the fields below overwrite the previous cached item
						// instead.
						AppModel.getInstance().mCustomerListItemData = CustomerListResponse.class.newInstance().newData();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					AppModel.getInstance().mCustomerListItemData.ModelName = res.ModelName;
					AppModel.getInstance().mCustomerListItemData.Budget = res.Budget;
					AppModel.getInstance().mCustomerListItemData.CompanyId = res.CompanyId;
					AppModel.getInstance().mCustomerListItemData.CreatedAt = res.CreatedAt;
					AppModel.getInstance().mCustomerListItemData.CustomerSource = res.CustomerSource;
					AppModel.getInstance().mCustomerListItemData.CustomerType = res.CustomerType;
					AppModel.getInstance().mCustomerListItemData.FullHead = res.FullHead;
					AppModel.getInstance().mCustomerListItemData.Gender = res.Gender;
					AppModel.getInstance().mCustomerListItemData.Id = res.Id;
					AppModel.getInstance().mCustomerListItemData.InfoSource = res.InfoSource;
					AppModel.getInstance().mCustomerListItemData.LastFollowAt = res.LastFollowAt;
					AppModel.getInstance().mCustomerListItemData.Level = res.Level;
					AppModel.getInstance().mCustomerListItemData.Mobile = res.Mobile;
					AppModel.getInstance().mCustomerListItemData.ModelId = res.ModelId;
					AppModel.getInstance().mCustomerListItemData.Name = res.Name;
					AppModel.getInstance().mCustomerListItemData.Remark = res.Remark;
					AppModel.getInstance().mCustomerListItemData.SaleId = res.SaleId;
					AppModel.getInstance().mCustomerListItemData.SaleName = res.SaleName;
					AppModel.getInstance().mCustomerListItemData.Status = res.Status;
					AppModel.getInstance().mCustomerListItemData.UnitName = res.UnitName;
					AppModel.getInstance().mCustomerListItemData.UpdateAt = res.UpdateAt;
					AppModel.getInstance().mCustomerListItemData.RecallStatus = res.RecallStatus;
					
					// data and AppModel now refer to the same object, so other screens reading
					// AppModel see these values.
					data = AppModel.getInstance().mCustomerListItemData;
					// The avatar shows only the first character of FullHead; otherwise FullHead is
					// passed to setText as is.
					if (!isEmpty(data.FullHead)) {
						String str = data.FullHead.substring(0, 1);
						mCustomerfullheadtextview.setText(str);
					} else {
						mCustomerfullheadtextview.setText(data.FullHead);
					}
					
					mCustomernametextview.setText(data.Name);
					// A level outside these nine leaves whatever image the view already had.
					if (data.Level.equals("A")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_levea);
					} else if (data.Level.equals("B")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_leveb);
					} else if (data.Level.equals("C")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_levec);
					} else if (data.Level.equals("O")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_leveo);
					}  else if (data.Level.equals("D")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_leved);
					} else if (data.Level.equals("T")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_levet);
					}  else if (data.Level.equals("H")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_leveh);
					}  else if (data.Level.equals("F")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_levef);
					} else if (data.Level.equals("N")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_leven);
					}
					mAdvisertextview.setText("顾问："+data.SaleName);
					mCartypetextview.setText(data.ModelName);
					if (data.Level.equals("F")) {
						mDefeattextview.setText(getResources().getString(R.string.resurrection));
					}else{
						mDefeattextview.setText(getResources().getString(R.string.defeat));
					}
					
					// Hidden for level D or read-only customers. TaskCustomer's callback also sets
					// this visibility from its own response, so whichever callback arrives last
					// decides it.
					if (data.Level.equals("D")||onlyView) {
						mFollowTypeLinearlayout.setVisibility(View.GONE);
						if (onlyView) {
							navigationBar.hiddenRightButton();
						}
					} else {
						mFollowTypeLinearlayout.setVisibility(View.VISIBLE);
					}
					// Runs before initPopuWindow because the "-1" entry depends on listData.
					OthergetManagesList();
				}

				// Both popups are recreated on every successful fetch, replacing the previous
				// ones.
				initPopuWindow();
				callPopuWindow();
				// Applies to join the customer's chat group; the callbacks are empty, so success
				// or failure has no visible effect.
				applyAddIM();
			}
		}, request, new CustomerGetService());
	}
	
	private void applyAddIM() {
		String groupId = "CUSTOMER_ecs_"+data.CompanyId+"_"+data.Id;
		TIMGroupManager.getInstance().applyJoinGroup(groupId, "申请加入群组", new TIMCallBack() {//发起申请
			@Override
			public void onSuccess() {
				
			}

			@Override
			public void onError(int code, String arg1) {
				
			}
		});
	}
	
	private void asyncCallStart() {
		CallStartRequest req = new CallStartRequest();
		req.token = AppModel.getInstance().token;
		// Only the customer id and token are sent. Only errCode "-1" is reported to the user.
		req.customerId = data.Id;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object obj) {
				hiddenProgressBar();
				if (obj == null) {
					return;
				}
				CallStartResponse res = (CallStartResponse) obj;
				if (!isEmpty(res.errCode)&&res.errCode.equals("-1")) {
					toast(res.errMsg);
				}
			}
		}, req, new CallStartService());
	}
	
	/**
	 * Copies the login response's managers except the customer's advisor, then appends the current
	 * user unless they are the advisor. Example: managers U1, U2, U3, advisor U2, user U4 gives
	 * U1, U3, U4; if the user is U2, it gives U1, U3.
	 */
	private void OthergetManagesList() {
		// Once the assignment at the end has run, AppModel's list is this same object, so later
		// runs empty it here before refilling, unless AppModel's list has been replaced in
		// between.
		AppModel.getInstance().listData.clear();
		if (AppModel.getInstance().isAutoLogin) {
			for (int i = 0; i < AppModel.getInstance().autologinResponse.managers.size(); i++) {
				if (AppModel.getInstance().autologinResponse.managers.get(i).UserId.equals(data.SaleId)) {
					
				} else {
					Managers managers = new Managers();
					managers.CompanyId = AppModel.getInstance().autologinResponse.managers.get(i).CompanyId;
					managers.CreatedAt = AppModel.getInstance().autologinResponse.managers.get(i).CreatedAt;
					managers.Id = AppModel.getInstance().autologinResponse.managers.get(i).Id;
					managers.ManagerId = AppModel.getInstance().autologinResponse.managers.get(i).ManagerId;
					managers.Status = AppModel.getInstance().autologinResponse.managers.get(i).Status;
					managers.UpdateAt = AppModel.getInstance().autologinResponse.managers.get(i).UpdateAt;
					managers.UserId = AppModel.getInstance().autologinResponse.managers.get(i).UserId;
					managers.UserName = AppModel.getInstance().autologinResponse.managers.get(i).UserName;
					listData.add(managers);
				}
			}
		} else {
			for (int i = 0; i < AppModel.getInstance().loginResponse.managers.size(); i++) {
				if (AppModel.getInstance().loginResponse.managers.get(i).UserId.equals(data.SaleId)) {
					
				} else {
					Managers managers = new Managers();
					managers.CompanyId = AppModel.getInstance().loginResponse.managers.get(i).CompanyId;
					managers.CreatedAt = AppModel.getInstance().loginResponse.managers.get(i).CreatedAt;
					managers.Id = AppModel.getInstance().loginResponse.managers.get(i).Id;
					managers.ManagerId = AppModel.getInstance().loginResponse.managers.get(i).ManagerId;
					managers.Status = AppModel.getInstance().loginResponse.managers.get(i).Status;
					managers.UpdateAt = AppModel.getInstance().loginResponse.managers.get(i).UpdateAt;
					managers.UserId = AppModel.getInstance().loginResponse.managers.get(i).UserId;
					managers.UserName = AppModel.getInstance().loginResponse.managers.get(i).UserName;
					listData.add(managers);
				}
			}
		}
		
		// mCustomerListItemData is the same object as data at this point, so this compares the
		// current user with the customer's advisor.
		if (AppModel.getInstance().userId.equals(AppModel.getInstance().mCustomerListItemData.SaleId)) {
			
		} else {
			if (AppModel.getInstance().isAutoLogin) {
				Managers managers = new Managers();
				managers.CompanyId = AppModel.getInstance().autologinResponse.user.CompanyId;
				managers.CreatedAt = AppModel.getInstance().autologinResponse.user.CreatedAt;
				managers.Id = AppModel.getInstance().autologinResponse.user.Id;
				// The current user's own entry has no manager id, and its UserId is the user's Id.
				managers.ManagerId = "";
				managers.Status = AppModel.getInstance().autologinResponse.user.Status;
				managers.UpdateAt = AppModel.getInstance().autologinResponse.user.UpdateAt;
				managers.UserId = AppModel.getInstance().autologinResponse.user.Id;
				managers.UserName = AppModel.getInstance().autologinResponse.user.Name;
				listData.add(managers);
			} else {
				Managers managers = new Managers();
				managers.CompanyId = AppModel.getInstance().loginResponse.user.CompanyId;
				managers.CreatedAt = AppModel.getInstance().loginResponse.user.CreatedAt;
				managers.Id = AppModel.getInstance().loginResponse.user.Id;
				managers.ManagerId = "";
				managers.Status = AppModel.getInstance().loginResponse.user.Status;
				managers.UpdateAt = AppModel.getInstance().loginResponse.user.UpdateAt;
				managers.UserId = AppModel.getInstance().loginResponse.user.Id;
				managers.UserName = AppModel.getInstance().loginResponse.user.Name;
				listData.add(managers);
			}
		}
		// Publishes the list so the redistribution screen can read it from AppModel.
		AppModel.getInstance().listData = listData;
	}
	
	/**
	 * Sends the comment with whatever pathId AppModel holds. On success it hides the comment bar
	 * and reloads the first page from offset 0.
	 */
	private void asyncFollowReply() {
		displayProgressBar();
		CustomerFollowReplyRequest req = new CustomerFollowReplyRequest();
		req.token = AppModel.getInstance().token;
		req.pathId = AppModel.getInstance().pathId;
		req.comment = edittext.getText().toString();
		
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object obj) {
				hiddenProgressBar();
				if (obj == null) {
					return;
				}
				CustomerFollowReplyResponse res = (CustomerFollowReplyResponse) obj;
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
				} else {
					hiddienCommentVIew();
					start = 0;
					count = 10;
					TaskCustomer(true);
				}
			}
		}, req, new CustomerFollowReplyService());
	}
	/**
	 * isClear true replaces the rows and keeps the response in AppModel.mTaskCustomerResponse;
	 * false appends the page. The callback ends the loading state before checking the result, so a
	 * null result still stops the spinners.
	 */
	private void TaskCustomer(final boolean isClear) {
		TaskCustomerRequest req = new TaskCustomerRequest();
		req.token = AppModel.getInstance().token;
		req.start = start+"";
		req.count = count+"";
		req.customerId = AppModel.getInstance().mCustomerId;

		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object obj) {
				isRefershOrNextPage = false;
				mProgressLayout.setVisibility(View.GONE);
				hiddenProgressBar();
				mInnerscrollview.onComplete();
				if (obj == null) {
					return ;
				}
				res = (TaskCustomerResponse) obj;
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
				} else {
					// Only the exact string "true" makes the screen read-only; any other value
					// turns the flag off and shows the follow-type controls.
					if (res.onlyView.equals("true")) {
						mFollowTypeLinearlayout.setVisibility(View.GONE);
						if (res.onlyView.equals("true")) {
							navigationBar.hiddenRightButton();
							onlyView = true;
						}
					}else{
						onlyView = false;
						mFollowTypeLinearlayout.setVisibility(View.VISIBLE);
					}
					if (isClear) {
						AppModel.getInstance().mTaskCustomerResponse = res;
						listDatalist.clear();
					}
					// Example: a next page at start 10 with 10 rows grows a 10-row list to 20.
					listDatalist.addAll(res.data);
					mAdapter.notifyDataSetChanged();
				}
			}
		}, req, new TaskCustomerService());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and SuppleInfomationActivity's result code must match; any other
		// result leaves the list as it is.
		if (requestCode ==  SuppleInfomationActivity.REQUEST_CODE&&resultCode == SuppleInfomationActivity.RESULT_CODE) {
			TaskCustomer(true);
		}
	}

	/**
	 * Clears and focuses the comment box and opens the keyboard. The overlay is shown so that a
	 * tap outside can close the bar.
	 */
	public void showCommentVIew() {
		mLayout.setVisibility(View.VISIBLE);
		comment_layout.setVisibility(View.VISIBLE);
		edittext.requestFocus();
		edittext.setText("");
		showSoftInput(edittext);
	}
	/**
	 * Hides the bar, empties the text and closes the keyboard; the overlay's visibility is not
	 * changed here.
	 */
	private void hiddienCommentVIew() {
		comment_layout.setVisibility(View.GONE);
		edittext.setText("");
		closeSoftInput();
	}
	
	 // Detects the soft keyboard opening (layout shrinks) or closing (layout grows)
	 @Override
	 public void onLayoutChange(View v, int left, int top, int right,int bottom, int oldLeft, int oldTop, int oldRight,int oldBottom) {
		 // The threshold is a quarter of the screen height, e.g. 480 px on a 1920 px screen. A
		 // bottom of 0 on either side, as on the first layout, is ignored.
		 keyHeight = (int) (SCREEN_HEIGHT/4.0f);
		 // The layout shrinking by more than the threshold means the keyboard opened. The scroll
		 // is delayed 500 ms so it runs after the list has resized.
		 if (oldBottom!= 0 && bottom!= 0 && (oldBottom - bottom > keyHeight)) {
			 new Handler().postDelayed(new Runnable() {
				 @Override
				 public void run() {
				 // 定位到点击的条目
					 mInnerscrollview.listview.setSelection(pos+1);
				 }}, 500);
		 }else if (oldBottom!= 0 && bottom!= 0 && (bottom - oldBottom > keyHeight)) {
			 // The layout growing by more than the threshold means the keyboard closed, so the
			 // comment bar is hidden as well.
			 hiddienCommentVIew();
		 }
	 }
	 /**
	  * Recomputed on every layout change from the current SCREEN_HEIGHT.
	  */
	 int keyHeight;
	 

}
