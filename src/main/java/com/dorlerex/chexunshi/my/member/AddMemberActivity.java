/*
 * Screen that collects a new member's name, mobile number, gender, role, department and managers,
 * checks them, and sends them through UserAddMemberService. A name and number passed in the
 * launching Intent are read in initComp and then written into the edit fields by initData. The
 * department choice comes back through shared AppModel fields read in onResume. The manager choice
 * comes back through onActivityResult from ManagersActivity and is shown by a
 * MemberTagItemComponent. A successful save raises AppModel.isAddMember, clears
 * AppModel.mManageIds and closes the screen.
 */
package com.dorlerex.chexunshi.my.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.contacts.ContactsActivity;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.UserAddMemberRequest;
import com.dorlerex.service.response.UserAddMemberResponse;
import com.dorlerex.service.service.UserAddMemberService;

import java.util.ArrayList;

public class AddMemberActivity extends NActivity {

	/**
	 * 新建成员
	 **/

	private ImageView mAddTagimageview;// 新增标签--badge--

	private RelativeLayout mNamerelativelayout;// 姓名--name--

	private TextView mNameinfotextview;// 姓名信息提示--nameinfo--

	private EditText mNameedittext;// 姓名编辑框--nameedit--

	private RelativeLayout mPhonenumrelativelayout;// 手机号--phone--

	private TextView mPhonenuminfotextview;// 手机号提示--phoneinfo--

	private EditText mPhonenumedittext;// 手机号编辑框--phoneedit--

	private RelativeLayout mSexrelativelayout;// 性别--sex--

	private RelativeLayout mOrganizationrelativelayout;// 组织--org--

	private TextView mOrganizationTextView; // -- org--

	private TextView mSextextview;// 性别选择--sexselect--

	private RadioButton mOrdinaryradiobtn;// --ordinary--

	private RadioButton mManagerradiobtn;// --manager--

	private RadioButton mBoyradiobtn;// --boy--

	private RadioButton mGirlradiobtn;// --girl--

	private Button mSaveBtn;// 保存编辑--save--

	private MemberTagItemComponent itemdata;

	private Intent intent;

	/**
	 * Defaults to "1", the ordinary role; asyncUserAddMember sets "2" when the manager radio
	 * button is checked.
	 */
	private String role = "1";

	/**
	 * Defaults to "1" for the boy button; "2" is set when the girl button is checked.
	 */
	private String gender = "1";

	// 所属部门
	private String deptId = "0";

	// 管理员ID
	private String manageIds = "";

	/**
	 * Filled from the Intent; when it is not empty, a successful save also finishes
	 * ContactsActivity.activity.
	 */
	private String name = "";

	private String number = "";

	public static int REQUEST_CODE = 1;

	public static int RESULT_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addmember);
		navigationBar.setTitle("添加成员");
		navigationBar.setRightIcon(null, null, null, null);
	}

	@Override
	protected void initComp() {

		// getStringExtra returns null when the extra is absent, so name and number may be null
		// here; initData only copies them after an isEmpty check.
		name = "";
		number = "";
		intent = getIntent();
		name = intent.getStringExtra("name");
		number = intent.getStringExtra("number");

		mNamerelativelayout = (RelativeLayout) findViewById(R.id.activity_addmember_namerelativelayout);

		mNameinfotextview = (TextView) findViewById(R.id.activity_addmember_nameinfotextview);

		mNameedittext = (EditText) findViewById(R.id.activity_addmember_nameedittext);

		mPhonenumrelativelayout = (RelativeLayout) findViewById(R.id.activity_addmember_phonenumrelativelayout);

		mPhonenuminfotextview = (TextView) findViewById(R.id.activity_addmember_phonenuminfotextview);

		mPhonenumedittext = (EditText) findViewById(R.id.activity_addmember_phonenumedittext);

		mSexrelativelayout = (RelativeLayout) findViewById(R.id.activity_addmember_sexrelativelayout);

		mOrganizationrelativelayout = (RelativeLayout) findViewById(R.id.activity_addmember_organizationrelativelayout);

		mOrganizationTextView = (TextView) findViewById(R.id.activity_addmember_organzitiontextview);

		mOrdinaryradiobtn = (RadioButton) findViewById(R.id.activity_addmember_ordinaryradiobtn);

		mManagerradiobtn = (RadioButton) findViewById(R.id.activity_addmember_managerradiobtn);

		mBoyradiobtn = (RadioButton) findViewById(R.id.activity_addmember_boyradiobtn);

		mGirlradiobtn = (RadioButton) findViewById(R.id.activity_addmember_girlradiobtn);

		mSaveBtn = (Button) findViewById(R.id.activity_addmember_savebutton);

		mAddTagimageview = (ImageView) findViewById(R.id.activity_addmember_addtagimageview);
		// Wraps the tag layout; onActivityResult hands it the manager names to display.
		itemdata = new MemberTagItemComponent(this.getActivity(),
				findViewById(R.id.activity_addmember_tagrelativelayout));
	}

	@Override
	protected void initListener() {
		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				asyncUserAddMember();
			}
		});

		// Opened without a result code; the chosen department is picked up from AppModel in
		// onResume when this screen returns to the front.
		mOrganizationrelativelayout.setOnClickListener(new View.OnClickListener() { // 所属组织

					@Override
					public void onClick(View v) {
						pushActivity(MemberOrganizationActivity.class);
					}
				});

		mAddTagimageview.setOnClickListener(new View.OnClickListener() { // 管理员添加

					@Override
					public void onClick(View v) {

						// The reply is matched in onActivityResult against
						// ManagersActivity.REQUEST_CODE and RESULT_CODE, not this class's own
						// codes.
						Intent intent = new Intent(AddMemberActivity.this
								.getActivity(), ManagersActivity.class);
						startActivityForResult(intent,
								ManagersActivity.REQUEST_CODE);
					}
				});
	}

	@Override
	protected void initData() {
		if (!isEmpty(name)) {
			mNameedittext.setText(name);
		}
		if (!isEmpty(number)) {
			mPhonenumedittext.setText(number);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The organization picker hands its choice back through AppModel (isOrganization set with
		// it); both fields are cleared after reading so that a stale choice is not applied later.
		if (AppModel.getInstance().isOrganization) {
			deptId = AppModel.getInstance().OrganizationId;
			mOrganizationTextView.setText(AppModel.getInstance().OrganizationName);
			AppModel.getInstance().isOrganization = false;
		}
		AppModel.getInstance().OrganizationId = "";
		AppModel.getInstance().OrganizationName = "";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ManagersActivity.REQUEST_CODE
				&& resultCode == ManagersActivity.RESULT_CODE) {
			// Kept both here, for request.managers, and in AppModel.mManageIds, which a successful
			// save resets to "".
			manageIds = data.getStringExtra("manageIds");
			AppModel.getInstance().mManageIds = manageIds;
			ArrayList<String> names = data.getStringArrayListExtra("managename");
			Lg.print("manageIds", manageIds + "+++++++++");
			itemdata.setData(names);
		}
	}

	private void asyncUserAddMember() {
		// The checks run in order, and the first failure shows a toast and returns before any
		// request is built.
		if (isEmpty(mNameedittext)) {
			toast(getResources().getString(R.string.name_noempty));
			return;
		}
		// The limit counts Java chars, so a name of 21 characters is refused and one of 20 passes.
		if (mNameedittext.getText().toString().length() > 20) {
			toast("姓名长度不能超过20位");
			return;
		}
		if (isEmpty(mPhonenumedittext)) {
			toast(getResources().getString(R.string.phonenum_noempty));
			return;
		}
		// substring(0, 1) needs at least one character, which the empty check just above
		// guarantees.
		String phoneverify = mPhonenumedittext.getText().toString()
				.substring(0, 1);
		if (!phoneverify.equals("1")) {
			toast(getResources().getString(R.string.phoneverity_toast));
			return;
		}
		// Together with the first-digit check, "13800000000" passes (starts with 1, 11 digits),
		// while "23800000000" and "1380000000" are both refused with the same toast.
		if (!(mPhonenumedittext.getText().toString().length() == 11)) {
			toast(getResources().getString(R.string.phoneverity_toast));
			return;
		}
		// If neither button is checked, role keeps its previous value, which is "1" on the first
		// attempt or whatever an earlier attempt set.
		if (mOrdinaryradiobtn.isChecked()) {
			role = "1";
		}
		if (mManagerradiobtn.isChecked()) {
			role = "2";
		}
		if (mBoyradiobtn.isChecked()) {
			gender = "1";
		}
		if (mGirlradiobtn.isChecked()) {
			gender = "2";
		}
		// The progress bar is hidden again as the first step of the callback, so it goes away on
		// every path, including a null result.
		displayProgressBar();
		final UserAddMemberRequest request = new UserAddMemberRequest();
		request.token = AppModel.getInstance().token;
		request.mobile = mPhonenumedittext.getText().toString();
		request.name = mNameedittext.getText().toString();
		request.gender = gender;
		request.role = role;
		request.deptId = deptId;
		request.managers = manageIds;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					return;
				}
				final UserAddMemberResponse response = (UserAddMemberResponse) result;
				// Code "-100" finishes the main activity and opens LoginActivity, leaving the form
				// without saving.
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}
				// Codes "-1", "1012" and "1011" only show errMsg and keep the form open; any other
				// code, or none, is treated as success.
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}
				AppModel.getInstance().isAddMember = true;
				AppModel.getInstance().mManageIds = "";
				if (!isEmpty(name)) {
					ContactsActivity.activity.finish();
				}
				finish();
			}
		}, request, new UserAddMemberService());
	}
}
