/*
 * Shows one customer's record. The screen has a header with the name, level badge, tags, follow-up
 * and attachment counts and action buttons. Below it is a paged list of follow-up entries, and
 * there are popups for further actions, calling and messaging. The customer id comes from the
 * launching intent or the shared AppModel singleton. initData starts three independent loads:
 * TaskCustomer fills the follow-up list, asyncCustomerGet fetches the customer over gRPC and
 * rebuilds the header and all three popups, and imageList counts attachments. The field data,
 * mirrored in AppModel.mCustomerListItemData, is the customer that most clicks and popups read, so
 * those actions do nothing until asyncCustomerGet has filled it.
 */
package com.dorlerex.chexunshi.customer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.core.ui.comp.ListViewComponent.IListViewComponent;
import cn.pelsanex.toolkit.CacheUtil;
import cn.pelsanex.toolkit.Lg;
import cn.quavobex.alib.network.IRequester;
import cn.quavobex.service.RequesterAdd;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.CustomerDetailAdapter;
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
import com.dorlerex.chexunshi.smsassistant.CustomerSMSCreatActivity;
import com.dorlerex.chexunshi.uitls.ActivityUtil;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.Config;
import com.dorlerex.chexunshi.model.Managers;
import com.dorlerex.grpcnet.AsyncGrpcTaskFinish;
import com.dorlerex.grpcnet.CustomerDetailGrpcTask;
import com.dorlerex.grpcnet.CustomerGetPublicGrpcTask;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.request.CallStartRequest;
import com.dorlerex.service.request.CustomerImageListRequest;
import com.dorlerex.service.request.FollowStartrecallRequest;
import com.dorlerex.service.request.FollowStoprecallRequest;
import com.dorlerex.service.request.TaskCustomerRequest;
import com.dorlerex.service.response.CallStartResponse;
import com.dorlerex.service.response.CustomerImageListResponse;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.FollowStartrecallResponse;
import com.dorlerex.service.response.FollowStoprecallResponse;
import com.dorlerex.service.response.TaskCustomerResponse;
import com.dorlerex.service.service.CallStartService;
import com.dorlerex.service.service.CustomerImageListService;
import com.dorlerex.service.service.FollowStartrecallService;
import com.dorlerex.service.service.FollowStoprecallService;
import com.dorlerex.service.service.TaskCustomerService;
import com.tencent.TIMConversationType;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.tencent.qcloud.timchat.utils.ChatMode;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import proto.Common;
import proto.CustomerOuterClass;

/**
 * Header buttons are routed through this class's onClick. List, refresh, overlay, grab and popup
 * callbacks are anonymous listeners set in initListener and in the three popup builders.
 */
public class CustomerDetailActivity extends NActivity implements OnClickListener {
	private LinearLayout mNetErrorLayout;
	private TextView mNetErrortextview;
	private ImageView mMaskimg;
	/**
	 * This field is static, so each new detail screen replaces it. It carries the list plus the
	 * refresh and paging callbacks set in initListener.
	 */
	public static ListViewComponent mInnerscrollview;
	/**
	 * Holds the raw list position of the last tapped row. Position 0 is the header, so follow-up
	 * entry k sits at position k+1.
	 */
	protected int pos;// ListView中点中的第几项
	/**
	 * Backs mAdapter and is replaced on every initComp because it is static. A refresh clears it
	 * and each page appends. Index 0 is what the order-car and delivery buttons hand to the next
	 * screen.
	 */
	public static ArrayList<TaskCustomerResponse.Data> listDatalist;
	private CustomerDetailAdapter mAdapter;
	/**
	 * Paging offset and page size, sent to the server as strings. start moves in steps of 10; for
	 * example, the third page sends start 20 and count 10.
	 */
	private int start = 0;
	private int count = 10;
	/**
	 * Holds the latest follow-up response. nextPage reads its total, so paging depends on at least
	 * one TaskCustomer reply having arrived.
	 */
	private TaskCustomerResponse res;
	private TextView mCustomerfullheadtextview;
	private TextView mCustomernametextview;
	private TextView mDefeattextview;
	private ImageView mRobtextview;
	private boolean isFirst = true;
	private LinearLayout mProgressLayout;
	private boolean isRefershOrNextPage = false;

	/**
	 * The customer on screen. asyncCustomerGet points it at the cached AppModel item before its
	 * request, then at the rebuilt item on success. Clicks, pressed-state feedback and the more
	 * button all return early while it is null.
	 */
	private CustomerListResponse.Data data;
	private View mHeadView;
	private ImageView mSendemailimageview;
	private ImageView mCallphoneimageview;
	private TextView mAdvisertextview;
	private TextView mCartypetextview;
	private ImageView mCustomerleveltextview;

	private LinearLayout mFollowTypeLinearlayout;
	private LinearLayout mCustomerDetailTag;
	private LinearLayout mAllottedcarLinearlayout;
	private ImageView mAllottedcarimage;
	private TextView mAllottedcartext;
	private LinearLayout mCrosstownLinearlayout;
	private ImageView mCrossDownimage;
	private TextView mCrossDowntext;
	private LinearLayout mNotesLinearlayout;
	private ImageView mNotesimage;
	private TextView mNotestext;
	private LinearLayout mDefeatLinearlayout;
	private ImageView mDefeatImg;
	private LinearLayout mVisitTagLinearlayout;
	private LinearLayout mVisitPauseLinearlayout;
	private ImageView mVisitPauseImageview;
	private TextView mVisitPauseTextview;
	private LinearLayout mVisitChatLinearlayout;
	private ImageView mVisitChatimage;
	private TextView mVisitChattext;
	private LinearLayout mVisitInformationLinearlayout;
	private ImageView mVisitInformationimage;
	private TextView mVisitInfomationtext;
	/**
	 * Blocks repeated taps on the pause/resume visit button. It is set on the first tap and
	 * cleared only at the end of a successful asyncCustomerGet, so after a failed request further
	 * taps are ignored until the next good reload.
	 */
	private boolean isVisit = false;
	private ArrayList<String> mTagItemDatadetail;

	private String customerId = "";
	/**
	 * True when the screen was opened with iscustomerpool. Only then can the grab icon appear and
	 * asyncCustomerGet report result 2 for a customer that is no longer public.
	 */
	private boolean iscustomerpool = false;

	/**
	 * Gate for setTag. Nothing here sets it to false, so each successful customer load rebuilds
	 * the tag rows.
	 */
	private boolean isFristTime = true;
	private TextView mFollowNum;
	private TextView mEnclosureNum;
	private TextView mTestType;

	/**
	 * Set from the onlyView string of each follow-up response. While it is true, onClick ignores
	 * every header tap and asyncCustomerGet hides both action rows and the more button.
	 */
	public static boolean onlyView;// 判断是否有修改权限

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_detail);
		navigationBar.setTitle("客户详情");
		// The right navigation button gets the "more" icon. Its click listener opens the action
		// popup, which only exists after asyncCustomerGet has succeeded.
		navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.customerdetail_moreicon), null);
		navigationBar.displayRightButton();
	}

	@Override
	protected void initComp() {
		// Both extras are optional. Without a customerId extra, the id already stored in AppModel
		// is kept and loaded instead.
		iscustomerpool = getIntent().getBooleanExtra("iscustomerpool", false);
		customerId = getIntent().getStringExtra("customerId");
		if(!isEmpty(customerId)){
			AppModel.getInstance().mCustomerId = customerId;
		}
		// Without a token or a customer id nothing below can load. The app therefore restarts at
		// the loading screen by class name, and this method returns before any view is looked up.
		if(isEmpty(AppModel.getInstance().token) || isEmpty(AppModel.getInstance().mCustomerId)){
			Intent intent = new Intent();
			intent.setClassName("com.dorlerex.chexunshi", "com.dorlerex.chexunshi.loginapply.LoadingActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			exitAppWithToast();
			return;
		}
		// Collects the salespeople this customer can be reassigned to. OthergetManagesList fills
		// it, and the more popup offers redistribution only when it is non-empty.
		listData = new ArrayList<>();
		mNetErrorLayout = (LinearLayout)findViewById(R.id.component_listview_nettimeout);
		mNetErrortextview = (TextView) findViewById(R.id.component_listview_neterrorbtn);

		mMaskimg = (ImageView)findViewById(R.id.activity_customer_detail_maskimg);
		mProgressLayout = (LinearLayout) this.findViewById(R.id.frame_progress_layout);

		
		// The header is inflated on its own and added as the list's first row, so every position
		// the list reports is shifted by one.
		mHeadView = inflater.inflate(R.layout.view_customerdetailhead, null);

		// container and mCustomerDetailTag are the same view. setTag fills it with rows of tags,
		// and tapping it opens tag editing.
		container = (ViewGroup) mHeadView.findViewById(R.id.activity_customerdetail_tag);
		mCustomerDetailTag = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_tag);
		mCallphoneimageview = (ImageView) mHeadView.findViewById(R.id.activity_customerdetail_callphoneimageview);
		// The grab icon is looked up in the activity layout, not in the header.
		mRobtextview = (ImageView)findViewById(R.id.activity_customer_detail_robimageview);
		mCustomerfullheadtextview = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_customerfullheadtextview);
		mSendemailimageview = (ImageView) mHeadView.findViewById(R.id.activity_customerdetail_sendemailimageview);
		mCustomernametextview = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_customernametextview);
		mCustomerleveltextview = (ImageView) mHeadView.findViewById(R.id.activity_customerdetail_customerleveltextview);
		mAdvisertextview = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_advisertextview);
		mCartypetextview = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_cartypetextview);

		mFollowTypeLinearlayout = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_followtypelinearlayout);
		
		mAllottedcarLinearlayout = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_allottedcarlinearlayout);
		mCrosstownLinearlayout = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_crosstownlinearlayout);
		mNotesLinearlayout = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_noteslinearlayout);
		mDefeatLinearlayout = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_defeatlinearlayout);
		mVisitTagLinearlayout = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_visittaglinearlayout);
		mVisitPauseLinearlayout = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_visitpauselinearlayout);
		mVisitChatLinearlayout = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_visitchatlinearlayout);
		mVisitInformationLinearlayout = (LinearLayout) mHeadView.findViewById(R.id.activity_customerdetail_visitinfomationlinearlayout);
		mTestType = (TextView) mHeadView.findViewById(R.id.view_customerdetailhead_testtype);
		mFollowNum = (TextView) mHeadView.findViewById(R.id.view_customerdetailhead_follownum);
		mEnclosureNum = (TextView) mHeadView.findViewById(R.id.view_customerdetailhead_enclosurenum);
		mVisitPauseImageview = (ImageView) mHeadView.findViewById(R.id.activity_customerdetail_visitpauseimageview);
		mVisitPauseTextview = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_visitpausetextview);
		mAllottedcarimage = (ImageView) mHeadView.findViewById(R.id.activity_customerdetail_allottedcarimage);
		mAllottedcartext = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_allottedcartextview);
		mCrossDownimage = (ImageView) mHeadView.findViewById(R.id.activity_customerdetail_crosstownimage);
		mCrossDowntext = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_crosstowntextview);
		mDefeattextview = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_defeattextview);
		mDefeatImg = (ImageView) mHeadView.findViewById(R.id.activity_customerdetail_defeaticon);
		mNotestext = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_notestextview);
		mNotesimage = (ImageView) mHeadView.findViewById(R.id.activity_customerdetail_notesimage);
		mVisitChattext = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_visitchattextview);
		mVisitChatimage = (ImageView) mHeadView.findViewById(R.id.activity_customerdetail_visitchatimage);
		mVisitInfomationtext = (TextView) mHeadView.findViewById(R.id.activity_customerdetail_visitinfomationtextview);
		mVisitInformationimage = (ImageView) mHeadView.findViewById(R.id.activity_customerdetail_visitinfomationimage);
		
		mTagItemDatadetail = new ArrayList<>();

		
		// Creates the list component over the detail layout. The adapter is set first, then the
		// footer is removed and the header added.
		mInnerscrollview = new ListViewComponent(getActivity(), findViewById(R.id.activity_customerdetail_relativelayout));
		listDatalist = new ArrayList<>();
		mAdapter = new CustomerDetailAdapter(getActivity(), listDatalist);
		mInnerscrollview.listview.setDivider(null);
		mInnerscrollview.setAdapter(mAdapter);
		mInnerscrollview.removeFooterView();
		mInnerscrollview.listview.addHeaderView(mHeadView);
		
		// The progress layout stays up until a customer reply arrives or a loader reports error
		// code 1011 or 1012.
		mProgressLayout.setVisibility(View.VISIBLE);
		
		// A cached detail_mask value means the guide overlay was already dismissed. While the
		// overlay shows, the navigation bar stays hidden until the overlay is tapped.
		if (CacheUtil.getObject("detail_mask") != null) {
			mMaskimg.setVisibility(View.GONE);
			navigationBar.display();
		} else {
			mMaskimg.setVisibility(View.VISIBLE);
			navigationBar.hidden();
		}
	}

	/**
	 * 抢到客户对话框
	 */
	public void robDialog() { 
		// Only the positive button acts, by calling customerGetPublic; the negative button just
		// closes the dialog.
		new AlertDialog.Builder(getActivity()).setTitle("").setMessage("抢到客户后，将由你进行后续跟进!") .setPositiveButton("马上抢", new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) { 
				customerGetPublic();
			} }).setNegativeButton("再想想", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { } }).show(); }
	/**
	 * 抢到客户
	 */
	private void customerGetPublic() {
		// mCustomerId must parse as an int here, because Integer.valueOf throws
		// NumberFormatException for other text. asyncCustomerGet parses the same id as a long.
		displayProgressBar();
		CustomerGetPublicGrpcTask task = new CustomerGetPublicGrpcTask(AppModel.getInstance().token, Integer.valueOf(AppModel.getInstance().mCustomerId));
		task.execute();
		task.addAsyncFinishListener(new AsyncGrpcTaskFinish() {
			@Override
			public void asyncGrpcTaskFinish(Object reply) {
				hiddenProgressBar();
				// A null reply ends the callback silently, as does an Integer reply other than
				// UrlMgr.netErrCode.
				if (reply == null) {
					return;
				}
				if (reply instanceof Integer) {
					int r = (int) reply;
					if (r == UrlMgr.netErrCode) {
						toast(UrlMgr.netErrMsg);
						return;
					}
				} else {
					Common.CommonReply r = (Common.CommonReply) reply;
					Lg.printJson(r);
					// An errCode of -1 only adds a toast. The code still reports result 2 to the
					// caller and reloads everything, so the grab icon reflects the fresh customer
					// record.
					if (!isEmpty(r.getErrCode())) {
						if (r.getErrCode() == -1) {
							toast(r.getErrMsg());
						}
					}
					setResult(2);
					initData();
				}
			}
		});
	}
	@Override
	protected void initListener() {
		// All these views share onClick, which checks data and onlyView before switching on the
		// view id.
		mCallphoneimageview.setOnClickListener(this);
		mSendemailimageview.setOnClickListener(this);
		mAllottedcarLinearlayout.setOnClickListener(this);
		mCrosstownLinearlayout.setOnClickListener(this);
		mNotesLinearlayout.setOnClickListener(this);
		mDefeatLinearlayout.setOnClickListener(this);
		mCustomerfullheadtextview.setOnClickListener(this);
		mVisitPauseLinearlayout.setOnClickListener(this);
		mVisitChatLinearlayout.setOnClickListener(this);
		mVisitInformationLinearlayout.setOnClickListener(this);
		mCartypetextview.setOnClickListener(this);
		mCustomerDetailTag.setOnClickListener(this);
		mEnclosureNum.setOnClickListener(this);
		mMaskimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Storing any value under detail_mask keeps the overlay hidden on later visits;
				// initComp checks only that the value is non-null.
				CacheUtil.saveObject("detail_mask", "detail_mask");
				mMaskimg.setVisibility(View.GONE);
				navigationBar.display();
			}
		});
		mRobtextview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				robDialog();
			}
		});
		// Each touch listener here only swaps icon and text colour to show a pressed state. It
		// always returns false, so the tap still reaches onClick.
		mAllottedcarLinearlayout.setOnTouchListener(new OnTouchListener() {//订车

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(data == null){
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mAllottedcarimage.setImageResource(R.drawable.customerdetail_ordercariconclick);
					mAllottedcartext.setTextColor(Color.parseColor("#ffffff"));
					return false;
				// ACTION_UP has no break and continues into ACTION_CANCEL, which applies the same
				// resting icon and grey text.
				case MotionEvent.ACTION_UP:
					mAllottedcarimage.setImageResource(R.drawable.customerdetail_ordercaricon);
					mAllottedcartext.setTextColor(Color.parseColor("#666666"));
				case MotionEvent.ACTION_CANCEL:
					mAllottedcarimage.setImageResource(R.drawable.customerdetail_ordercaricon);
					mAllottedcartext.setTextColor(Color.parseColor("#666666"));
					break;
				}
				return false;
			}
		});

		mCrosstownLinearlayout.setOnTouchListener(new OnTouchListener() { //交车
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(data == null){
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mCrossDownimage.setImageResource(R.drawable.customerdetail_crossdownclick);
					mCrossDowntext.setTextColor(Color.parseColor("#ffffff"));
					return false;
				case MotionEvent.ACTION_UP:
					mCrossDownimage.setImageResource(R.drawable.customerdetail_crossdown);
					mCrossDowntext.setTextColor(Color.parseColor("#666666"));
				case MotionEvent.ACTION_CANCEL:
					mCrossDownimage.setImageResource(R.drawable.customerdetail_crossdown);
					mCrossDowntext.setTextColor(Color.parseColor("#666666"));
					break;
				}
				return false;
			}
		});
		mDefeatLinearlayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (data == null) {
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Level F swaps the defeat button for the resurrection label and icons. This
					// is the same choice asyncCustomerGet makes when it draws the header.
					if (data.Level.equals("F")) {
						mDefeattextview.setText(getResources().getString(R.string.resurrection));
						mDefeatImg.setImageResource(R.drawable.customerdetail_recoverclick);
					} else {
						mDefeattextview.setText(getResources().getString(R.string.defeat));
						mDefeatImg.setImageResource(R.drawable.customerdetail_defeatclick);
					}
					mDefeattextview.setTextColor(Color.parseColor("#ffffff"));
					return false;
				case MotionEvent.ACTION_UP:
					if (data.Level.equals("F")) {
						mDefeattextview.setText(getResources().getString(R.string.resurrection));
						mDefeatImg    .setImageResource(R.drawable.customerdetail_recover);
					} else {
						mDefeattextview.setText(getResources().getString(R.string.defeat));
						mDefeatImg    .setImageResource(R.drawable.customerdetail_defeat);
					}
					mDefeattextview   .setTextColor(Color.parseColor("#666666"));
				case MotionEvent.ACTION_CANCEL:
					if (data.Level.equals("F")) {
						mDefeattextview.setText(getResources().getString(R.string.resurrection));
						mDefeatImg    .setImageResource(R.drawable.customerdetail_recover);
					} else {
						mDefeattextview.setText(getResources().getString(R.string.defeat));
						mDefeatImg    .setImageResource(R.drawable.customerdetail_defeat);
					}
					mDefeattextview   .setTextColor(Color.parseColor("#666666"));
					break;
				}
				return false;
			}
		});

		mNotesLinearlayout.setOnTouchListener(new OnTouchListener() {//讨论
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(data == null){
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mNotesimage.setImageResource(R.drawable.customerdetail_discussiconclick);
					mNotestext.setTextColor(Color.parseColor("#ffffff"));
					return false;
				case MotionEvent.ACTION_UP:
					mNotesimage.setImageResource(R.drawable.customerdetail_discussicon);
					mNotestext.setTextColor(Color.parseColor("#666666"));
				case MotionEvent.ACTION_CANCEL:
					mNotesimage.setImageResource(R.drawable.customerdetail_discussicon);
					mNotestext.setTextColor(Color.parseColor("#666666"));
					break;
				}
				return false;
			}
		});

		mVisitPauseLinearlayout.setOnTouchListener(new OnTouchListener() {//暂停回访
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(data == null){
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
 					// RecallStatus 0 or 1 shows the pause label and 2 shows the resume label. Any
 					// other value keeps the current label and icon and only changes the text
 					// colour.
 					if(data.RecallStatus.equals("0") || data.RecallStatus.equals("1")){
						mVisitPauseTextview.setText("暂停回访");
						
						mVisitPauseImageview.setImageResource(R.drawable.customerdetail_pausevisit_iconclick);
					}else if(data.RecallStatus.equals("2")){
						mVisitPauseTextview.setText("继续回访");
						mVisitPauseImageview.setImageResource(R.drawable.resume_recall_btnclick);
					}
					mVisitPauseTextview.setTextColor(Color.parseColor("#ffffff"));
					return false;
				case MotionEvent.ACTION_UP:
					if(data.RecallStatus.equals("0") || data.RecallStatus.equals("1")){
						mVisitPauseTextview.setText("暂停回访");
						
						mVisitPauseImageview.setImageResource(R.drawable.customerdetail_pausevisit_icon);
					}else if(data.RecallStatus.equals("2")){
						mVisitPauseTextview.setText("继续回访");
						mVisitPauseImageview.setImageResource(R.drawable.resume_recall_btn);
					}
					mVisitPauseTextview.setTextColor(Color.parseColor("#666666"));
				case MotionEvent.ACTION_CANCEL:
					if(data.RecallStatus.equals("0") || data.RecallStatus.equals("1")){
						mVisitPauseTextview.setText("暂停回访");
						
						mVisitPauseImageview.setImageResource(R.drawable.customerdetail_pausevisit_icon);
					}else if(data.RecallStatus.equals("2")){
						mVisitPauseTextview.setText("继续回访");
						mVisitPauseImageview.setImageResource(R.drawable.resume_recall_btn);
					}
					mVisitPauseTextview.setTextColor(Color.parseColor("#666666"));
					break;
				}
				return false;
			}
		});
		mVisitChatLinearlayout.setOnTouchListener(new OnTouchListener() {//讨论
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(data == null){
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mVisitChatimage.setImageResource(R.drawable.customerdetail_discussiconclick);
					mVisitChattext.setTextColor(Color.parseColor("#ffffff"));
					return false;
				case MotionEvent.ACTION_UP:
					mVisitChatimage.setImageResource(R.drawable.customerdetail_discussicon);
					mVisitChattext.setTextColor(Color.parseColor("#666666"));
				case MotionEvent.ACTION_CANCEL:
					mVisitChatimage.setImageResource(R.drawable.customerdetail_discussicon);
					mVisitChattext.setTextColor(Color.parseColor("#666666"));
					break;
				}
				return false;
			}
		});

		mVisitInformationLinearlayout.setOnTouchListener(new OnTouchListener() {//补充资料
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(data == null){
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mVisitInformationimage.setImageResource(R.drawable.customerdetail_infomation_iconclick);
					mVisitInfomationtext.setTextColor(Color.parseColor("#ffffff"));
					return false;
				case MotionEvent.ACTION_UP:
					mVisitInformationimage.setImageResource(R.drawable.customerdetail_infomation_icon);
					mVisitInfomationtext.setTextColor(Color.parseColor("#666666"));
				case MotionEvent.ACTION_CANCEL:
					mVisitInformationimage.setImageResource(R.drawable.customerdetail_infomation_icon);
					mVisitInfomationtext.setTextColor(Color.parseColor("#666666"));
					break;
				}
				return false;
			}
		});
		navigationBar.rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The popup is built by asyncCustomerGet, so taps before the first successful
				// customer load do nothing. The 0.8 dimming is undone by the popup's dismiss
				// listener.
				if (mPopupwindow == null || data == null) {
					return;
				}
				backgroundAlpha(0.8f);
				showListPopup(view);
			}
		});
		mInnerscrollview.setListener(new IListViewComponent() {
			@Override
			public void onRefersh() {
				// Pull-to-refresh reloads all three sources from offset 0. TaskCustomer(true)
				// replaces the list instead of appending to it.
				isRefershOrNextPage = true;
				start = 0;
				count = 10;

				asyncCustomerGet();
				TaskCustomer(true);
				imageList();
			}
			@Override
			public void nextPage() {
				// Paging stops when the response has no total or the list already holds that many
				// entries. Example: with total "25", pages at start 0 and 10 give 20 entries, so
				// start becomes 20 and the last 5 arrive; the next call sees 25 ≥ 25 and stops. A
				// non-numeric total makes Integer.valueOf throw.
				Lg.print("detail", listDatalist.size() + "=====" + res.total);
				if (isEmpty(res.total)) {
					return; //当total为空时，代表已经没数据了
				}
				if (listDatalist.size() >= Integer.valueOf(res.total)) {
					return;
				}
				isRefershOrNextPage = true;
				start = start + 10;
				count = 10;
				// 当用户滑动到尽头时，如果列表的数量比后台返回的总数要少，那就继续加载下一页的数据
				TaskCustomer(false);
			}
		});
		mInnerscrollview.listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the header returns at once. Other rows subtract one for the header. Only
				// entries with FollowType "22" open the attachment screen, and the screen is
				// handed the customer rather than the entry.
				pos = position;
				if (position == 0) {// 说明点中的是headView
					return;
				}
				if (listDatalist.get(position - 1).FollowType.equals("22")) {
					Intent intent = new Intent(getActivity(), CustomerEnclosureActivity.class);
					intent.putExtra("enclosure", data);
					startActivityForResult(intent, Config.RNCLOSURE_REQUEST_CODE);
				}
			}
		});
		mNetErrorLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setVisibility(0) is View.VISIBLE. The retry reloads the same three sources as
				// initData, but without the pending-call branch.
				mProgressLayout.setVisibility(0);
				start = 0;	
				TaskCustomer(true);
				asyncCustomerGet();
				imageList();
			}
		});
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {      super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void initData() {	
		start = 0;

		// A pending call record set by callphone takes priority. asyncCallAdd uploads it first and
		// then reloads the list and the customer, but not the attachment count.
		if (AppModel.getInstance().isCallAdd) {
			asyncCallAdd();
		} else {
			TaskCustomer(true);       
			asyncCustomerGet(); 
			imageList();
		}

	}
	/**
	 * Tag strings parsed from the customer record. AppModel.mTagItemData is pointed at this same
	 * list, so the clear in onDestroy empties it too.
	 */
	private ArrayList<String> mTagItemData = new ArrayList<>();
	/**
	 * Gaps between tags and between tag rows. They are passed to setMargins and so are raw pixels.
	 */
	final int itemMargins = 10;// 列间距
	final int lineMargins = 10;// 行间距
	private ViewGroup container = null;

	public void showListPopup(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Places the more popup at the right edge, inset by dip2px(10), with its top dip2px(10)
		// above the button's bottom. Example: on a 1080 px screen the popup is 1080*2/5 = 432
		// wide, and if dip2px(10) is 30 then x = 1080 − 432 − 30 = 618.
		mPopupwindow.showAtLocation(view, Gravity.NO_GRAVITY, (int) SCREEN_WIDTH - mPopupwindow.getWidth() - dip2px(10), location[1] + view.getMeasuredHeight()- dip2px(10));
	}
	/**
	 * The call and message popups are centred on the screen; the view passed in only supplies the
	 * window token.
	 */
	public void showListPopupCall(View view) {
		mPopupwindowcall.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	public void showListPopupMessage(View view) {
		mPopupwindowmessage.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	// 附件列表
	private void imageList() {
		// Only the number of attachments is used from this reply.
		CustomerImageListRequest request = new CustomerImageListRequest();
		request.token = AppModel.getInstance().token;
		request.customerId = AppModel.getInstance().mCustomerId;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object response) {
				if (response == null) {
					return;
				}
				CustomerImageListResponse res = (CustomerImageListResponse) response;
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
					return;
				}
				// Codes 1012 and 1011 are handled the same way in every list loader here. The
				// progress layout is hidden and the error layout shown, and the toast appears only
				// if the error layout was still hidden. The first failing loader therefore toasts,
				// and later ones see the layout already up.
				if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					mProgressLayout.setVisibility(View.GONE);
					if(mNetErrorLayout.getVisibility() == View.GONE){
						toast(res.errMsg);
					}
					mNetErrorLayout.setVisibility(View.VISIBLE);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					mProgressLayout.setVisibility(View.GONE);
					if(mNetErrorLayout.getVisibility() == View.GONE){
						toast(res.errMsg);
					}
					mNetErrorLayout.setVisibility(View.VISIBLE);
					return;
				}
				// Any successful reply hides the error layout again, even if a parallel loader has
				// just shown it.
				mNetErrorLayout.setVisibility(View.GONE);
				// A non-empty list shows the count followed by "个附件". An empty list hides the
				// label, and a null list leaves it as it was.
				if (res.data != null) {
					if (res.data.size() > 0) {
						mEnclosureNum.setVisibility(View.VISIBLE);
						mEnclosureNum.setText(res.data.size() + "个附件");
					} else {
						mEnclosureNum.setVisibility(View.GONE);
					}
				}
			}
		}, request, new CustomerImageListService(), CacheType.DEFAULT_NET);
	}
	/**
	 * With isClear true, the list is replaced (refresh or first page) and the response is
	 * published to AppModel. With false, the next page is appended.
	 */
	private void TaskCustomer(final boolean isClear) {
		
		TaskCustomerRequest request = new TaskCustomerRequest();
		request.token = AppModel.getInstance().token;
		request.start = "" + start;
		request.count = "" + count;
		request.customerId = AppModel.getInstance().mCustomerId;
		
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object response) {
				// These run before any checks, so the refresh indicator and progress bar stop even
				// when the request failed.
				isRefershOrNextPage = false;
				hiddenProgressBar();
				mInnerscrollview.onComplete();
				if (response == null) {
					return;
				}
				res = (TaskCustomerResponse) response;
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					mProgressLayout.setVisibility(View.GONE);
					if(mNetErrorLayout.getVisibility() == View.GONE){
						toast(res.errMsg);
					}
					mNetErrorLayout.setVisibility(View.VISIBLE);
					return;
				} else if(!isEmpty(res.errCode) && res.errCode.equals("1011")){
					mProgressLayout.setVisibility(View.GONE);
					if(mNetErrorLayout.getVisibility() == View.GONE){
						toast(res.errMsg);
					}
					mNetErrorLayout.setVisibility(View.VISIBLE);
					return;
				}
				mNetErrorLayout.setVisibility(View.GONE);
				// onlyView arrives as a string, and only "true" locks the screen. asyncCustomerGet
				// reads this static flag when it lays out the header, so that layout depends on
				// whether this reply came first.
				if(res.onlyView.equals("true")){
					if(res.onlyView.equals("true")){
						navigationBar.hiddenRightButton();
						onlyView = true;
					}
				}else{
					onlyView = false;
					navigationBar.displayRightButton();
				}
				if (isClear) {// 为true时是刷新，为false是分页
					AppModel.getInstance().mTaskCustomerResponse = res;
					listDatalist.clear();
				}
				// res.data is appended as it arrives, and the adapter redraws after both clear and
				// append.
				listDatalist.addAll(res.data);
				mAdapter.notifyDataSetChanged();
			}
		}, request, new TaskCustomerService(), CacheType.DEFAULT_NET);
	}
	private void asyncCustomerGet() {
		// data first points at the cached list item, so taps act on the previous record while the
		// request runs.
		data = AppModel.getInstance().mCustomerListItemData;
		if (isFirst) {
			isFirst = false;
		}
		// Without a customer id the user is sent to login and the main screen is finished.
		if (isEmpty(AppModel.getInstance().mCustomerId)) {
			pushActivity(LoginActivity.class, true);
			MainActivity.mainact.finish();
			return;
		}
		CustomerDetailGrpcTask task = new CustomerDetailGrpcTask(AppModel.getInstance().token, Long.valueOf(AppModel.getInstance().mCustomerId));
		task.execute();
		task.addAsyncFinishListener(new AsyncGrpcTaskFinish() {
			@Override
			public void asyncGrpcTaskFinish(Object reply) {
				hiddenProgressBar();
				mProgressLayout.setVisibility(View.GONE);
				if (reply == null) {
					return;
				}
				// A network error code returns quietly here, unlike the grab call, which shows a
				// toast.
				if (reply instanceof Integer) {
					int r = (int) reply;
					if (r == UrlMgr.netErrCode) {
						return;
					}
				} else {
					CustomerOuterClass.CustomerGetReply r = (CustomerOuterClass.CustomerGetReply) reply;
					if (!isEmpty(r.getErrCode()) && r.getErrCode() == -1) {
						hiddenProgressBar();
						toast(r.getErrMsg());
						return;
					}
					// A fresh Data item is built through CustomerListResponse's no-argument
					// constructor. If that throws, the exception is only printed and the old
					// AppModel item is overwritten field by field instead.
					try {
						AppModel.getInstance().mCustomerListItemData = CustomerListResponse.class.newInstance().newData();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					// The grab icon shows only for a pool customer who is public and owned by
					// another salesperson. The comparison uses the sale id turned into a string,
					// for example 34 becomes "34", against userId.
					if (iscustomerpool) {
						if (r.getCustomer().getIsPublic() == 1) {
							if ((r.getCustomer().getSaleId() + "").equals(AppModel.getInstance().userId)) {
								mRobtextview.setVisibility(View.GONE);
							} else {
								mRobtextview.setVisibility(View.VISIBLE);
							}
						} else {
							mRobtextview.setVisibility(View.GONE);
							if (iscustomerpool) { // 通知前面的列表，判断是否是抢客操作，从而做修改列表项
								setResult(2);
							}
						}
					} else {
						mRobtextview.setVisibility(View.GONE);
					}
					// Non-string fields are converted by concatenating with "". The rebuilt item
					// is what every later click, popup and child screen reads.
					AppModel.getInstance().mCustomerListItemData.ModelName = r.getCustomer().getModelName();
					AppModel.getInstance().mCustomerListItemData.Budget = r.getCustomer().getBudget() + "";
					AppModel.getInstance().mCustomerListItemData.CompanyId = r.getCustomer().getCompanyId() + "";
					AppModel.getInstance().mCustomerListItemData.CustomerSource = r.getCustomer().getCustomerSource() + "";
					AppModel.getInstance().mCustomerListItemData.CustomerType = r.getCustomer().getCustomerType() + "";
					AppModel.getInstance().mCustomerListItemData.Gender = r.getCustomer().getGender() + "";
					AppModel.getInstance().mCustomerListItemData.Id = r.getCustomer().getId() + "";
					AppModel.getInstance().mCustomerListItemData.InfoSource = r.getCustomer().getInfoSource() + "";
					AppModel.getInstance().mCustomerListItemData.Level = r.getCustomer().getLevel();
					AppModel.getInstance().mCustomerListItemData.Mobile = r.getCustomer().getMobile();
					AppModel.getInstance().mCustomerListItemData.ModelId = r.getCustomer().getModelId();
					AppModel.getInstance().mCustomerListItemData.Name = r.getCustomer().getName();
					AppModel.getInstance().mCustomerListItemData.Remark = r.getCustomer().getRemark();
					AppModel.getInstance().mCustomerListItemData.SaleId = r.getCustomer().getSaleId() + "";
					AppModel.getInstance().mCustomerListItemData.SaleName = r.getCustomer().getSaleName();
					AppModel.getInstance().mCustomerListItemData.UnitName = r.getCustomer().getUnitName();
					AppModel.getInstance().mCustomerListItemData.RecallStatus = r.getCustomer().getRecallStatus()+"";

					data = AppModel.getInstance().mCustomerListItemData;
					mCustomernametextview.setText(data.Name);
					
					// The trial-drive label only tells zero from non-zero; the follow-up count is
					// shown as is.
					if(r.getTestCount() == 0){
						mTestType.setText("未试驾");
					}else{
						mTestType.setText("已试驾");
					}
					
					mFollowNum.setText("跟进"+r.getFollowCount()+"次");

					// Each level letter picks a badge and the text of the round head label. A, B,
					// C and H show 15, 30, 90 and 7; O, D, F and N show a single character; T
					// shows nothing. An unknown letter leaves both unchanged.
					if (data.Level.equals("A")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_levea);
						mCustomerfullheadtextview.setText("15");
					} else if (data.Level.equals("B")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_leveb);
						mCustomerfullheadtextview.setText("30");
					} else if (data.Level.equals("C")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_levec);
						mCustomerfullheadtextview.setText("90");
					} else if (data.Level.equals("O")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_leveo);
						mCustomerfullheadtextview.setText("订");
					} else if (data.Level.equals("D")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_leved);
						mCustomerfullheadtextview.setText("交");
					} else if (data.Level.equals("T")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_levet);
						mCustomerfullheadtextview.setText("");
					} else if (data.Level.equals("H")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_leveh);
						mCustomerfullheadtextview.setText("7");
					} else if (data.Level.equals("F")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_levef);
						mCustomerfullheadtextview.setText("败");
					} else if (data.Level.equals("N")) {
						mCustomerleveltextview.setImageResource(R.drawable.customer_leven);
						mCustomerfullheadtextview.setText("未");
					}
					// The defeat button is redrawn for the level here, so it matches what its
					// touch listener will draw on press.
					mAdvisertextview.setText("顾问：" + data.SaleName);
					if (data.Level.equals("F")) {
						mDefeattextview.setText(getResources().getString(R.string.resurrection));
						mDefeatImg.setImageResource(R.drawable.customerdetail_recover);
					} else {
						mDefeattextview.setText(getResources().getString(R.string.defeat));
						mDefeatImg.setImageResource(R.drawable.customerdetail_defeat);
					}
					// Level D or view-only hides the follow action row. Level D with edit rights
					// shows the visit row and the more button. View-only hides both rows and the
					// more button. All other levels show only the follow row.
					if(data.Level.equals("D") || onlyView){
						mFollowTypeLinearlayout.setVisibility(View.GONE);
						if(!onlyView){
							navigationBar.displayRightButton();
							mVisitTagLinearlayout.setVisibility(View.VISIBLE);
						}else{
							navigationBar.hiddenRightButton();
							mVisitTagLinearlayout.setVisibility(View.GONE);
						}
					}else{
						mVisitTagLinearlayout.setVisibility(View.GONE);
						mFollowTypeLinearlayout.setVisibility(View.VISIBLE);
					}
					Lg.print("RecallStatus>>>>",data.RecallStatus + "======");
					// Applies the same status-to-label rule as the pause button's touch listener.
					if(data.RecallStatus.equals("0") || data.RecallStatus.equals("1")){
						mVisitPauseTextview.setText("暂停回访");
						mVisitPauseImageview.setImageResource(R.drawable.customerdetail_pausevisit_icon);
					}else if(data.RecallStatus.equals("2")){
						mVisitPauseTextview.setText("继续回访");
						mVisitPauseImageview.setImageResource(R.drawable.resume_recall_btn);
					}
					// Tags are separated by single spaces. split(" ") on two spaces in a row
					// yields an empty string, which still becomes a blank tag.
					mTagItemData.clear();
					if (!isEmpty(r.getCustomer().getTag())) {
						container.setVisibility(View.VISIBLE);
						if (r.getCustomer().getTag().contains(" ")) {
							String[] tags = r.getCustomer().getTag().split(" ");
							for (int i = 0; i < tags.length; i++) {
								mTagItemData.add(tags[i]);
							}
						} else {
							mTagItemData.add(r.getCustomer().getTag());
						}

						// With tags present, the tag area replaces the car-type prompt.
						setTag(true);
						mCartypetextview.setVisibility(View.GONE);
					} else {      
						// INVISIBLE rather than GONE keeps the tag area's space while the car-type
						// prompt is shown.
						container.setVisibility(View.INVISIBLE);
						mCartypetextview.setVisibility(View.VISIBLE);
					}

					Lg.print("mTagItemData",r.getCustomer().getTag()+"====");
					AppModel.getInstance().mTagItemData = mTagItemData;

					// The manager list must be built before initPopuWindow, which checks its size
					// for the redistribution entry. All popups are rebuilt on each successful load
					// so their entries follow the latest level and recall status.
					OthergetManagesList();
					initPopuWindow();
					callPopuWindow();
					sendPopuWindow();
					// Re-enables the pause/resume button after a load.
					isVisit = false;
				}
			}
		});
	}
	
	/**
	 * Asks the server to start a platform call; the toast tells the user to answer the call back.
	 * Only errors are shown, and success changes nothing on screen.
	 */
	private void asyncCallStart(){
		toast("请接听回拨来电");
		mProgressLayout.setVisibility(View.VISIBLE);
		CallStartRequest request = new CallStartRequest();
		request.token = AppModel.getInstance().token;
		request.customerId = AppModel.getInstance().mCustomerId;
		async(new IBasicAsyncTask() {
			
			@Override
			public void callback(Object response) {
				mProgressLayout.setVisibility(View.GONE);
				hiddenProgressBar();
				if (response == null) {
					return;
				}
				CallStartResponse res = (CallStartResponse) response;
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
					return;
				}
				
			}
		}, request, new CallStartService());
	}
	
	private ArrayList<Managers> listData;
	/**
	 * Builds the reassignment candidates. It takes every manager from the active login response
	 * except the customer's current salesperson, and adds the logged-in user when someone else
	 * owns the customer.
	 */
	private void OthergetManagesList() {
		// On the first run this clears AppModel's old list, and the empty list from initComp is
		// filled. From then on the assignment at the end makes both names refer to one list, so
		// this clear also empties this activity's list.
		AppModel.getInstance().listData.clear();
		// isAutoLogin picks which stored login response supplies the managers and the current
		// user; both branches copy the same fields.
		if (AppModel.getInstance().isAutoLogin) {
			for (int i = 0; i < AppModel.getInstance().autologinResponse.managers.size(); i++) {
				if (!AppModel.getInstance().autologinResponse.managers.get(i).UserId.equals(data.SaleId)) {
					Managers ma = new Managers();
					ma.CompanyId = AppModel.getInstance().autologinResponse.managers.get(i).CompanyId;
					ma.CreatedAt = AppModel.getInstance().autologinResponse.managers.get(i).CreatedAt;
					ma.Id = AppModel.getInstance().autologinResponse.managers.get(i).Id;
					ma.ManagerId = AppModel.getInstance().autologinResponse.managers.get(i).ManagerId;
					ma.Status = AppModel.getInstance().autologinResponse.managers.get(i).Status;
					ma.UpdateAt = AppModel.getInstance().autologinResponse.managers.get(i).UpdateAt;
					ma.UserId = AppModel.getInstance().autologinResponse.managers.get(i).UserId;
					ma.UserName = AppModel.getInstance().autologinResponse.managers.get(i).UserName;
					listData.add(ma);
				}
			}
		} else {
			for (int i = 0; i < AppModel.getInstance().loginResponse.managers.size(); i++) {
				if (!AppModel.getInstance().loginResponse.managers.get(i).UserId.equals(data.SaleId)) {
					Managers ma = new Managers();
					ma.CompanyId = AppModel.getInstance().loginResponse.managers.get(i).CompanyId;
					ma.CreatedAt = AppModel.getInstance().loginResponse.managers.get(i).CreatedAt;
					ma.Id = AppModel.getInstance().loginResponse.managers.get(i).Id;
					ma.ManagerId = AppModel.getInstance().loginResponse.managers.get(i).ManagerId;
					ma.Status = AppModel.getInstance().loginResponse.managers.get(i).Status;
					ma.UpdateAt = AppModel.getInstance().loginResponse.managers.get(i).UpdateAt;
					ma.UserId = AppModel.getInstance().loginResponse.managers.get(i).UserId;
					ma.UserName = AppModel.getInstance().loginResponse.managers.get(i).UserName;
					listData.add(ma);
				}
			}
		}
		// The user's own entry has an empty ManagerId and uses user.Id for both Id and UserId.
		if (!AppModel.getInstance().userId.equals(AppModel.getInstance().mCustomerListItemData.SaleId)) {
			if (AppModel.getInstance().isAutoLogin) {
				Managers listItemData = new Managers();
				listItemData.CompanyId = AppModel.getInstance().autologinResponse.user.CompanyId;
				listItemData.CreatedAt = AppModel.getInstance().autologinResponse.user.CreatedAt;
				listItemData.Id = AppModel.getInstance().autologinResponse.user.Id;
				listItemData.ManagerId = "";
				listItemData.Status = AppModel.getInstance().autologinResponse.user.Status;
				listItemData.UpdateAt = AppModel.getInstance().autologinResponse.user.UpdateAt;
				listItemData.UserId = AppModel.getInstance().autologinResponse.user.Id;
				listItemData.UserName = AppModel.getInstance().autologinResponse.user.Name;
				listData.add(listItemData);
			} else {
				Managers listItemData = new Managers();
				listItemData.CompanyId = AppModel.getInstance().loginResponse.user.CompanyId;
				listItemData.CreatedAt = AppModel.getInstance().loginResponse.user.CreatedAt;
				listItemData.Id = AppModel.getInstance().loginResponse.user.Id;
				listItemData.ManagerId = "";
				listItemData.Status = AppModel.getInstance().loginResponse.user.Status;
				listItemData.UpdateAt = AppModel.getInstance().loginResponse.user.UpdateAt;
				listItemData.UserId = AppModel.getInstance().loginResponse.user.Id;
				listItemData.UserName = AppModel.getInstance().loginResponse.user.Name;
				listData.add(listItemData);
			}
		}
		AppModel.getInstance().listData = listData;
	}

	private ListView mPopupListview;
	private PopupWindow mPopupwindow;
	/**
	 * Each entry is a label plus "-N". The click handler compares whole strings, so a label and
	 * its suffix must be changed in both places together.
	 */
	@SuppressLint("InflateParams")
	private void initPopuWindow() {
		final View view = inflater.inflate(R.layout.view_membermanage_popuwindow, null);
		mPopupListview = (ListView) view.findViewById(R.id.view_membermanage_popudowlist);
		mPopupListview.setDivider(null);
		mPopupListview.setDividerHeight(dip2px(1.0f));
		mPopuplistData = new ArrayList<>();
		// Pause/resume appears in this menu only for level F, picked by RecallStatus as on the
		// visit button. Any other status adds neither entry.
		if (data.Level.equals("F")) {
			if(data.RecallStatus.equals("0")|| data.RecallStatus.equals("1")){
				mPopuplistData.add("暂停回访-5");
			}else if(data.RecallStatus.equals("2")){
				mPopuplistData.add("继续回访-6");
			}
		}
		// The supplement-information entry is offered only at level O.
		if(data.Level.equals("O")){
			mPopuplistData.add("补充资料-7");
		}
		mPopuplistData.add("批注-8");
		// Redistribution needs at least one candidate and a level other than F.
		if (listData.size() > 0) {
			if(!data.Level.equals("F")){
				mPopuplistData.add(getResources().getString(R.string.redistribution) + "-1");
			}
		}
		mPopuplistData.add(getResources().getString(R.string.savetomaillist) + "-2");
		mPopuplistData.add(getResources().getString(R.string.contactslist) + "-3");
		mPopuplistData.add("上传附件-9");
		mPopupAdapter = new CustomerPopupWindowAdapter(getActivity(), mPopuplistData);
		mPopupListview.setAdapter(mPopupAdapter);
		// The popup is two fifths of the screen wide and wraps its height. The final true makes it
		// focusable, so its content view receives key events.
		mPopupwindow = new PopupWindow(view, ActivityUtil.getDisplayMetrics(this).widthPixels*2/5, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		mPopupwindow.setTouchable(true);
		mPopupwindow.setOutsideTouchable(true);
		// A background drawable, even an empty one, is set so that touches outside the popup
		// dismiss it.
		mPopupwindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupwindow.getContentView().setFocusableInTouchMode(true);
		mPopupwindow.getContentView().setFocusable(true);
		mPopupwindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// A first menu-key press closes the popup and is consumed; other keys pass
				// through.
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
				// Entries are matched by text, not by position, because the list varies with
				// level, recall status and candidates.
				if (mPopuplistData.get(position).equals(getResources().getString(R.string.redistribution) + "-1")) {
					// 再分配
					if(!Lg.DEBUG)
					{
						TCAgent.onEvent(getActivity(), "客户详情", "再分配");
					}
					pushActivity(CustomerRedistributionActivity.class);
				} else if (mPopuplistData.get(position).equals(getResources().getString(R.string.savetomaillist) + "-2")) {
					// 保存到通讯录
					if(!Lg.DEBUG)
					{
						TCAgent.onEvent(getActivity(), "客户详情", "保存到通讯录");
					}
					// WRITE_CONTACTS is requested with code 1, the same value as
					// MY_PERMISSIONS_REQUEST_CALL_PHONE, so a denial shows the phone permission
					// toast. After a grant nothing is written until the entry is tapped again.
					if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_CONTACTS}, 1);
					} else {
						writeContacts(data.Name, data.Mobile);
					}
				} else if (mPopuplistData.get(position).equals(getResources().getString(R.string.contactslist) + "-3")) {
					// 联系人
					Intent intent = new Intent(CustomerDetailActivity.this, CustomerCallRecordActivity.class);
					// The call record screen gets the customer's own Id from data.
					intent.putExtra("customerId",data.Id);
					startActivity(intent);
				} else if (mPopuplistData.get(position).equals(getResources().getString(R.string.share) + "-4")) {
					// 分享
				} else if (mPopuplistData.get(position).equals("暂停回访-5")) {
					if(!Lg.DEBUG)
					{
						TCAgent.onEvent(getActivity(), "客户详情", "暂停回访");
					}
					asyncStopRecall();
				}else if (mPopuplistData.get(position).equals("继续回访-6")) {
					if(!Lg.DEBUG)
					{
						TCAgent.onEvent(getActivity(), "客户详情", "继续回访");
					}
					asyncStartRecall();
				}else if (mPopuplistData.get(position).equals("补充资料-7")) {
					if(!Lg.DEBUG)
					{
						TCAgent.onEvent(getActivity(), "客户详情", "补充资料");
					}
					Intent intent = new Intent(getActivity(), SuppleInfomationActivity.class);
					startActivityForResult(intent, SuppleInfomationActivity.REQUEST_CODE);
				}else if (mPopuplistData.get(position).equals("批注-8")) {
					if(!Lg.DEBUG)
					{
						TCAgent.onEvent(getActivity(), "客户详情", "批注");
					}
					pushActivity(CustomerNotesActivity.class);
				}else if (mPopuplistData.get(position).equals("上传附件-9")) {
					if(!Lg.DEBUG)
					{
						TCAgent.onEvent(getActivity(), "客户详情", "上传附件");
					}
					Intent intent = new Intent(CustomerDetailActivity.this, CustomerEnclosureActivity.class);
					intent.putExtra("enclosure", data);
					startActivityForResult(intent, Config.RNCLOSURE_REQUEST_CODE);
				} 

				// Every choice closes the popup, including one that only started a permission
				// request, and the dismiss listener restores the background.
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
	// 暂停回访
	private void asyncStopRecall(){
		// Uses data.Id rather than AppModel's id. Error -100 sends the user to login. Success
		// reloads through initData, so the header and menu show the new recall status.
		mProgressLayout.setVisibility(View.VISIBLE);
		FollowStoprecallRequest request = new FollowStoprecallRequest();
		request.token = AppModel.getInstance().token;
		request.customerId = data.Id;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object response) {
				mProgressLayout.setVisibility(View.GONE);
				if (response == null) {
					return;
				}
				FollowStoprecallResponse res = (FollowStoprecallResponse) response;
				// The main screen is finished before the login screen is pushed.
				if (!isEmpty(res.errCode) && res.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
					return;
				}
				initData();
			}
		}, request, new FollowStoprecallService());
	}
	// 继续回访
	private void asyncStartRecall(){
		// Works like asyncStopRecall but calls the start-recall service, with the same error
		// handling and reload.
		mProgressLayout.setVisibility(View.VISIBLE);
		FollowStartrecallRequest request = new FollowStartrecallRequest();
		request.token = AppModel.getInstance().token;
		request.customerId = data.Id;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object response) {
				mProgressLayout.setVisibility(View.GONE);
				if (response == null) {
					return;
				}
				FollowStartrecallResponse res = (FollowStartrecallResponse) response;
				if (!isEmpty(res.errCode) && res.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
					return;
				}
				initData();
			}
		}, request, new FollowStartrecallService());
	}
	private ArrayList<String> mPopuplistData;
	private CustomerPopupWindowAdapter mPopupAdapter;

	/**
	 * Position 0 starts a platform call through asyncCallStart and position 1 dials from this
	 * device. The analytics event is sent for both before the popup closes.
	 */
	@SuppressLint("InflateParams")
	private void callPopuWindow() {
		final View view = inflater.inflate(R.layout.view_customerdetail_callphonepop, null);
		mPopupListviewcall = (ListView) view.findViewById(R.id.view_membermanage_popudowlist);
		mPopupListviewcall.setDivider(null);
		mPopupListviewcall.setDividerHeight(dip2px(1.0f));
		mPopuplistDatacall = new ArrayList<>();
		mPopuplistDatacall.add("平台电话拨出");
		mPopuplistDatacall.add("本机拨出");
		mPopupAdapterCall = new CustomerPopupWindowCallAdapter(getActivity(), mPopuplistDatacall);
		mPopupListviewcall.setAdapter(mPopupAdapterCall);
		// The call popup is half the screen wide; it is shown centred by showListPopupCall.
		mPopupwindowcall = new PopupWindow(view, ActivityUtil.getDisplayMetrics(this).widthPixels/2, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		mPopupwindowcall.setTouchable(true);
		mPopupwindowcall.setOutsideTouchable(true);
		mPopupwindowcall.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupwindowcall.getContentView().setFocusableInTouchMode(true);
		mPopupwindowcall.getContentView().setFocusable(true);
		mPopupwindowcall.getContentView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!Lg.DEBUG)
				{
					TCAgent.onEvent(getActivity(), "客户详情", "打电话");
				}
				if(position == 0){
					asyncCallStart();
				} else if (position == 1) {
					callphone();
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
	private void callphone(){
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
		}else{
			// isCallAdd is set just before dialing. When the screen comes back, initData then
			// uploads the call record through asyncCallAdd. Without the permission it only asks,
			// and the call must be started again after a grant.
			AppModel.getInstance().isCallAdd = true;
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + data.Mobile));
			startActivity(intent);
		}
	}
	/**
	 * Sends the call start and stop times kept in AppModel to the server.
	 */
	private void asyncCallAdd(){
		RequesterAdd request = new RequesterAdd();
		request.token = AppModel.getInstance().token;
		request.customerId = AppModel.getInstance().mCustomerId;
		request.startTime = AppModel.getInstance().startTime;
		request.stopTime = AppModel.getInstance().stopTime;
		request.async(new IRequester() { 
			
			@Override
			public void callback(Object response) {
				// The flag and times are cleared before the reply is examined, so a failed upload
				// is not retried. Empty strings, unlike null, keep onResume on its delayed path,
				// where they make the delayed reload return early.
				AppModel.getInstance().isCallAdd = false;
				AppModel.getInstance().startTime = "";
				AppModel.getInstance().stopTime = "";
				if (response == null) {
					return;
				}
				RequesterAdd.Response res = (RequesterAdd.Response) response;
				// A reply of -1 ends quietly without a reload; any other reply reloads the list
				// and the customer.
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					
					return;
				}
				TaskCustomer(true);
				asyncCustomerGet();
			}
		});
	}
	
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
	private static final int MY_PERMISSIONS_REQUEST_SEND_MESSAGE = 2;
	/**
	 * Both codes show the same toast on denial and do nothing on grant; the user has to repeat the
	 * action.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
			if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "请开启电话权限", Toast.LENGTH_LONG).show();
			}
			return;
		}
		case MY_PERMISSIONS_REQUEST_SEND_MESSAGE:
			if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "请开启电话权限", Toast.LENGTH_LONG).show();
			}
			return;
		}
	}
	private CustomerPopupWindowCallAdapter mPopupAdapterCall;
	private ArrayList<String> mPopuplistDatacall;
	private ListView mPopupListviewcall;
	private PopupWindow mPopupwindowcall;
	private PopupWindow mPopupwindowmessage;
	
	/**
	 * Builds the message popup from the same layout as the call popup. It stores its list, data
	 * and adapter in the call popup's fields, replacing them, while each popup keeps its own view
	 * and item listener.
	 */
	private void sendPopuWindow() {
		final View view = inflater.inflate(R.layout.view_customerdetail_callphonepop, null);
		mPopupListviewcall = (ListView) view.findViewById(R.id.view_membermanage_popudowlist);
		mPopupListviewcall.setDivider(null);
		mPopupListviewcall.setDividerHeight(dip2px(1.0f));
		mPopuplistDatacall = new ArrayList<>();
		mPopuplistDatacall.add("平台短信助手");
		mPopuplistDatacall.add("本机短信发出");
		mPopupAdapterCall = new CustomerPopupWindowCallAdapter(getActivity(), mPopuplistDatacall);
		mPopupListviewcall.setAdapter(mPopupAdapterCall);
		// mPopupwindowmessage is the only field left distinct; onClick checks it before showing
		// this popup.
		mPopupwindowmessage = new PopupWindow(view, ActivityUtil.getDisplayMetrics(this).widthPixels/2, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		mPopupwindowmessage.setTouchable(true);
		mPopupwindowmessage.setOutsideTouchable(true);
		mPopupwindowmessage.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupwindowmessage.getContentView().setFocusableInTouchMode(true);
		mPopupwindowmessage.getContentView().setFocusable(true);
		mPopupwindowmessage.getContentView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (mPopupwindowmessage != null && mPopupwindowmessage.isShowing()) {
						mPopupwindowmessage.dismiss();
					}
					return true;
				}
				return false;
			}

		});
		mPopupListviewcall.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 opens the in-app SMS assistant and position 1 the device messaging
				// app, each with its own analytics event.
				if(position == 0){
					if(!Lg.DEBUG)
					{
						TCAgent.onEvent(getActivity(), "客户详情", "短信助手");
					}
					
					pushActivity(CustomerSMSCreatActivity.class);
				} else if (position == 1) {
					
					if(!Lg.DEBUG)
					{
						TCAgent.onEvent(getActivity(), "客户详情", "短信");
					}
					
					sendMessage();
				} 

				mPopupwindowmessage.dismiss();
			}

		});
		mPopupwindowmessage.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}
	
	private void sendMessage(){
		// SEND_SMS is checked, but the intent only opens a message composer addressed to the
		// customer's mobile, with an empty body.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, MY_PERMISSIONS_REQUEST_SEND_MESSAGE);
		}else{
				Uri uri = Uri.parse("smsto:"+data.Mobile);
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", "");
				startActivity(it);
			}
	}
	/**
	 * Reloads when tag editing returns its result code or the attachment screen reports a change.
	 * Other requests, including SuppleInfomationActivity's, cause no reload here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == CustomerTagAddActivity.REQUEST_CODE) {
			if (resultCode == CustomerTagAddActivity.RESULT_CODE) {
				initData();
			}
		} else if (requestCode == Config.RNCLOSURE_REQUEST_CODE && resultCode == Config.RNCLOSURE_RESULT_CODE) {
			initData();
		}
	}
	// 填充标签，测量当前容器的宽度，计算出每个标签实际占用的宽度，从而排列后面的标签
	private void setTag(boolean isRefresh) {
		// isRefresh is always true from the one caller, so isFristTime decides whether rows are
		// rebuilt.
		if (isRefresh && isFristTime) {
			// 要重新填充数据，所以先移除原来的view
			container.removeAllViews();
			// This is 0 if the container has not been measured yet.
			int width = container.getMeasuredWidth() - container.getPaddingRight() - container.getPaddingLeft();// 每行的可用宽度

			int itemWidth = width;

			LayoutInflater inflater = getLayoutInflater();
			Paint paint = new Paint();
			TextView textView = (TextView)inflater.inflate(R.layout.item_customerdetailhead_tag, null);
			// The compound padding of a sample tag view is added to each measured text width.
			int padding = textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();// 获取单个项的左右间距    
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, itemMargins, 0);// 设置项之间的左右间距
			// The Paint measures with the tag layout's text size, so measured widths match the
			// drawn tags.
			paint.setTextSize(textView.getTextSize());// 设置画笔文字大小为TextView的文字大小

			// 先生成1个水平的线性布局
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			container.addView(linearLayout);

			// Rows after the first get a top margin of lineMargins.
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params2.setMargins(0, lineMargins, 0, 0);
			for (int i = 0; i < mTagItemData.size(); i++) {
				String text = mTagItemData.get(i);// 获取当前项的文字
				float textWidth = paint.measureText(text) + padding;// 获取当前文字占用的宽度
				// 如果当前文字占用的宽度小于剩余的可用宽度，就将该项添加到布局中去
				if (itemWidth > textWidth) {
					// Fitting requires strictly more room than the tag needs; a tag exactly as
					// wide as the remaining space starts a new row.
					addItemView(inflater, linearLayout, params, text);
				} else {// 否则就新生成1行容纳标签的布局，并将项放入新生成的布局中
					// The row being closed loses its last tag's right margin before the new row
					// starts.
					resetTextViewMarginsRight(linearLayout);
					linearLayout = new LinearLayout(this);
					linearLayout.setLayoutParams(params2);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					addItemView(inflater, linearLayout, params, text);
					container.addView(linearLayout);
					itemWidth = width;// 重置每行可用的宽度
				}
				// Example: in a 600 px row, tags 100 and 480 wide both fit (600 → 490 → 0). A 50
				// px tag then opens a new row and leaves 540. With width 0 every tag goes to a row
				// of its own.
				itemWidth = (int) (itemWidth - textWidth + 0.5f) - itemMargins;// 减去当前项占用的的宽度和间隔后，要进行四舍五入操作
			}
			// The last row, which the loop never closes, is trimmed here.
			resetTextViewMarginsRight(linearLayout);
		}
	}
	/** 重设最后1个TextView的布局参数，去掉其右侧margin **/
	private void resetTextViewMarginsRight(ViewGroup layout) {
		// getChildAt returns null for an index outside the children, which covers an empty row.
		int count = layout.getChildCount();
		// A row is still empty when the first tag did not fit, as before layout (width 0).
		TextView tv = (TextView) layout.getChildAt(count - 1);// 获取最后1个TextView
		if (tv == null) {
			return;
		}
		// Fresh wrap-content params carry no margins, so the trailing gap disappears.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
	}
	/**
	 * Each tag is inflated from its own layout and added with the shared params, which carry the
	 * right-hand gap.
	 */
	private void addItemView(LayoutInflater inflater, ViewGroup linearLayout, ViewGroup.LayoutParams params, String text) {
		TextView newTag = (TextView) inflater.inflate(R.layout.item_customerdetailhead_tag, null);
		newTag.setText(text);
		linearLayout.addView(newTag, params);
	}
	

	/**
	 * Runs on every return to this screen. The checks here can stack, so a follow flag, a chat
	 * customer switch and pending call times may each call initData.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Applies the same guard as initComp, because the shared token or id may be gone when the
		// screen returns.
		if(isEmpty(AppModel.getInstance().token) || isEmpty(AppModel.getInstance().mCustomerId)){
			Intent intent = new Intent();
			intent.setClassName("com.dorlerex.chexunshi", "com.dorlerex.chexunshi.loginapply.LoadingActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			exitAppWithToast();
			return;
		}
		// isCustomerFollow is read but not cleared here.
		if (AppModel.getInstance().isCustomerFollow) {
			initData();
		}
		// A chat can switch this screen to another customer by putting its id into AppModel before
		// the reload; the flag is cleared afterwards.
		if (ChatMode.getInstance().isChatCustomer) {
			AppModel.getInstance().mCustomerId = ChatMode.getInstance().CustomerId;
			initData();
			ChatMode.getInstance().isChatCustomer = false;
		}
		Lg.print("CustomerDetailActivity", isCallAdd + "===" + add);
		// If either time is null, the app goes back to the loading screen. If both are set, a
		// reload follows after 500 ms, but only if both are non-empty at that moment.
		if (AppModel.getInstance().startTime != null && AppModel.getInstance().stopTime != null) {
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(isEmpty(AppModel.getInstance().startTime) || isEmpty(AppModel.getInstance().stopTime)){
						return;
					}
					initData();
				}
			}, 500);
			
		} else {
			Intent intent = new Intent();
			intent.setClassName("com.dorlerex.chexunshi", "com.dorlerex.chexunshi.loginapply.LoadingActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			exitAppWithToast();
		}
	}

	private int add = 0;

	private boolean isCallAdd = false;
	
	/**
	 * Clears the chat flags and the shared tag list, which is this screen's mTagItemData once a
	 * customer has loaded.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChatMode.getInstance().isChatCustomer = false;
		ChatMode.getInstance().isChatDetail = false;
		AppModel.getInstance().mTagItemData.clear();
	}

	@Override
	public void onClick(View v) {
		// Header taps are ignored until the customer has loaded, and always for view-only users.
		if(data == null){
			return;
		}
		if(onlyView){
			return;
		}
		switch (v.getId()) {
		case R.id.view_customerdetailhead_enclosurenum:
			Intent intent = new Intent(getActivity(), CustomerEnclosureActivity.class);
			intent.putExtra("enclosure", data);
			startActivityForResult(intent, Config.RNCLOSURE_REQUEST_CODE);
			break;
		case R.id.activity_customerdetail_visitpauselinearlayout:
			// See isVisit: the flag stays set until a later successful customer load.
			if(isVisit){
				return;
			}
			isVisit = true;
			if(data.RecallStatus.equals("0") || data.RecallStatus.equals("1")){
				if(!Lg.DEBUG)
				{
					TCAgent.onEvent(getActivity(), "客户详情", "暂停回访");
				}
				asyncStopRecall();
			}else if(data.RecallStatus.equals("2")){
				if(!Lg.DEBUG)
				{
					TCAgent.onEvent(getActivity(), "客户详情", "继续回访");
				}
				asyncStartRecall();
			}
			break;
		case R.id.activity_customerdetail_visitinfomationlinearlayout:
			if(!Lg.DEBUG)
			{
				TCAgent.onEvent(getActivity(), "客户详情", "补充资料");
			}
			startActivityForResult(new Intent(getActivity(), SuppleInfomationActivity.class), SuppleInfomationActivity.REQUEST_CODE);
			break;
		case R.id.activity_customerdetail_visitchatlinearlayout:// 讨论组
			if(!Lg.DEBUG)
			{
				TCAgent.onEvent(getActivity(), "客户详情", "讨论");
			}
			// Builds the discussion group id: "USERGROUP_", then "ecs_" when the server address
			// contains "api-test" or "tx_" otherwise, then CompanyId, "_" and SaleId. Example:
			// company 12 and salesperson 34 on a non-test server give "USERGROUP_tx_12_34".
			String groupId = "USERGROUP_";
			if(!UrlMgr.Server.contains("api-test")){
				groupId += "tx_";
			}else{
				groupId += "ecs_";
			}
			groupId += data.CompanyId+"_";           
			groupId += data.SaleId;    
			// With isChatDetail set, this screen clears the flag and finishes instead of opening
			// another chat.
			if(ChatMode.getInstance().isChatDetail){
				ChatMode.getInstance().isChatDetail = false;
				CustomerDetailActivity.this.finish();
			}else{
				ChatActivity.navToChat(getActivity(), groupId, TIMConversationType.Group, data.Name);
			}
			break;
		case R.id.activity_customerdetail_cartypetextview:
			Intent in1 = new Intent(getActivity(), CustomerTagAddActivity.class);
			in1.putExtra("isDetail",true);
			startActivityForResult(in1, CustomerTagAddActivity.REQUEST_CODE);
			break;
		case R.id.activity_customerdetail_callphoneimageview:// 打电话
			if(mPopupwindowcall == null || data == null){
				return;
			}
			// A phonecall value of "true" in the active login response offers the choice popup;
			// otherwise the device dials directly.
			if(AppModel.getInstance().isAutoLogin){
				if(AppModel.getInstance().autologinResponse.phonecall.equals("true")){
					backgroundAlpha(0.8f);
					showListPopupCall(v);
				}else{
					if(!Lg.DEBUG)
					{
						TCAgent.onEvent(getActivity(), "客户详情", "打电话");
					}
					callphone();
				}
			}else{
				if(AppModel.getInstance().loginResponse.phonecall.equals("true")){
					backgroundAlpha(0.8f);
					showListPopupCall(v);
				}else{
					if(!Lg.DEBUG)
					{
						TCAgent.onEvent(getActivity(), "客户详情", "打电话");
					}
					callphone();
				}
			}
			
			break;
		case R.id.activity_customerdetail_sendemailimageview:// 发信息
			// The message popup is built by asyncCustomerGet, so this returns until a customer has
			// loaded.
			if(mPopupwindowmessage == null || data == null){
				return;
			}
			backgroundAlpha(0.8f);
			showListPopupMessage(v);
			break;
		case R.id.activity_customerdetail_allottedcarlinearlayout:// 订车
			if(!Lg.DEBUG)
			{
				TCAgent.onEvent(getActivity(), "客户详情", "订车");
			}
			// Level F only shows a toast.
			if(data.Level.equals("F")){
				toast("已战败不能订车");
			}else{
			// Otherwise the first follow-up entry is handed on; its own level "O" picks the
			// edit-order screen. With an empty list nothing opens.
			if (listDatalist.size() > 0) {
				AppModel.getInstance().mTaskCustomerItemData = listDatalist.get(0);
				if(listDatalist.get(0).Level.equals("O")){
					this.pushActivity(CustomerEditOrderCarActivity.class);
				}else{
					this.pushActivity(CustomerOrderCarActivity.class);
				}
				}
			}
			break;
		case R.id.activity_customerdetail_crosstownlinearlayout:// 交车
			if(!Lg.DEBUG)
			{
				TCAgent.onEvent(getActivity(), "客户详情", "交车");
			}
			// Delivery follows the same rule: level F toasts, an empty list does nothing, and
			// otherwise the first entry is handed on.
			if(data.Level.equals("F")){
				toast("已战败不能交车");
			}else{
			if (listDatalist.size() > 0) {
				AppModel.getInstance().mTaskCustomerItemData = listDatalist.get(0);
				this.pushActivity(CustomerCrosstownActivity.class);
				}
			}
			break;
		case R.id.activity_customerdetail_noteslinearlayout:// 讨论
			if(!Lg.DEBUG)
			{
				TCAgent.onEvent(getActivity(), "客户详情", "讨论");
			}
			String groupId2 = "USERGROUP_";
			if(!UrlMgr.Server.contains("api-test")){
				groupId2+="tx_";
			}else{
				groupId2+="ecs_";
			}
			groupId2 += data.CompanyId+"_";
			groupId2 += data.SaleId;
			if(ChatMode.getInstance().isChatDetail){
				ChatMode.getInstance().isChatDetail = false;
				CustomerDetailActivity.this.finish();
			}else{
				ChatActivity.navToChat(getActivity(), groupId2, TIMConversationType.Group, data.Name);
			}
			break;
		case R.id.activity_customerdetail_defeatlinearlayout:// 战败
			// Level F opens resurrection; any other level opens the defeat screen, and only that
			// path sends an analytics event.
			if(data.Level.equals("F")){
				this.pushActivity(CustomerResurrectionActivity.class);
			}else{
				if(!Lg.DEBUG)
				{
					TCAgent.onEvent(getActivity(), "客户详情", "战败");
				}
				this.pushActivity(CustomerDefeatActivity.class);
			}
			break;
		// Tapping the level head label opens the customer edit screen.
		case R.id.activity_customerdetail_customerfullheadtextview:// 跳转到编辑客户
			if(!Lg.DEBUG)
			{
				TCAgent.onEvent(getActivity(), "客户详情", "编辑客户资料");
			}
			this.pushActivity(CustomerEditActivity.class);
			break;
		// Does the same as the car-type prompt; onActivityResult reloads when tag editing reports
		// a change.
		case R.id.activity_customerdetail_tag:// 标签
			Intent in2 = new Intent(getActivity(), CustomerTagAddActivity.class);
			in2.putExtra("isDetail",true);
			startActivityForResult(in2, CustomerTagAddActivity.REQUEST_CODE);
			break;
		default:
			break;
		}
	}

}
