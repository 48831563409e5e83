/*
 * Edits an existing member: initData fills the form from the member in AppModel.membermanageData,
 * and the save button checks the input and sends the changed name, phone, gender, role, status and
 * department with that member's id. Two other screens feed the form. MemberOrganizationActivity
 * returns a department through AppModel flags that onResume reads, and ManagersActivity returns
 * manager ids and names through onActivityResult. A separate text view sends a password reset for
 * the same member id. initComp must run before initData and initListener, because both use the
 * view fields it looks up.
 */
package com.dorlerex.chexunshi.my.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.MemberManageData;
import com.dorlerex.service.request.UserEditMemberRequest;
import com.dorlerex.service.request.UserpasswordResetRequest;
import com.dorlerex.service.response.UserEditMemberResponse;
import com.dorlerex.service.response.UserpasswordResetResponse;
import com.dorlerex.service.service.UserEditMemberService;
import com.dorlerex.service.service.UserpasswordResetService;

import java.util.ArrayList;

public class ChangeMemberActivity extends NActivity {

	private TextView mOrganizationTextView;

	private RelativeLayout mOrganizationrelativelayout;

	/**
	 * The member being edited, read from AppModel.membermanageData in initData; its id is the
	 * target of both the edit request and the password-reset request.
	 */
	private MemberManageData data;

	private RelativeLayout mNamerelativelayout;

	private TextView mNameinfotextview;

	private EditText mNameedittext;

	private RelativeLayout mPhonenumrelativelayout;

	private TextView mPhonenuminfotextview;

	private EditText mPhonenumedittext;

	private RelativeLayout mSexrelativelayout;

	private RadioButton mGirlradiobtn;

	private RadioButton mBoyradiobtn;

	private TextView mRoletextview;

	private RadioGroup mRoleradiobtn;

	private RadioButton mManagerradiobtn;

	private RadioButton mOrdinaryradiobtn;

	private TextView mAccountstatetextview;

	private RadioGroup mAccountstateradiobtn;

	private RadioButton mNormalradiobtn;

	private RadioButton mFrozenradiobtn;

	private TextView mResetpasswordtextview;

	private Button mSaveButton;

	private ImageView mAddTagimageview;

	/**
	 * Starts as "0", is replaced by the member's own deptId in initData and by a newly picked
	 * organization in onResume, and is sent as request.deptId on save.
	 */
	private String deptId = "0";

	/**
	 * Gender, role and status each hold "1" or "2": for gender 1 is the boy button and 2 the girl
	 * button, for role 1 is ordinary and 2 manager, for status 1 is normal and 2 frozen, matching
	 * the checks in initData and asyncUserEditMember.
	 */
	private String gender = "1";

	private String role = "1";

	private String status = "1";

	/**
	 * Filled only from the ManagersActivity result and copied into AppModel.mManageIds; it is not
	 * placed in UserEditMemberRequest.
	 */
	private String manageIds = "";
	
	/**
	 * Wraps the tag layout and shows the manager names returned by ManagersActivity.
	 */
	private MemberTagItemComponent itemdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changemember);
		navigationBar.setTitle("修改成员");
	}

	@Override
	protected void initComp() {
		mNamerelativelayout = (RelativeLayout) findViewById(R.id.activity_addmember_namerelativelayout);
		mNameinfotextview = (TextView) findViewById(R.id.activity_changemember_nameinfotextview);
		mNameedittext = (EditText) findViewById(R.id.activity_changemember_nameedittext);
		mPhonenumrelativelayout = (RelativeLayout) findViewById(R.id.activity_changemember_phonenumrelativelayout);
		mPhonenuminfotextview = (TextView) findViewById(R.id.activity_changemember_phonenuminfotextview);
		mPhonenumedittext = (EditText) findViewById(R.id.activity_changemember_phonenumedittext);
		mSexrelativelayout = (RelativeLayout) findViewById(R.id.activity_changemember_sexrelativelayout);
		mBoyradiobtn = (RadioButton) findViewById(R.id.activity_changemember_boyradiobtn);
		mGirlradiobtn = (RadioButton) findViewById(R.id.activity_changemember_girlradiobtn);
		mResetpasswordtextview = (TextView) findViewById(R.id.activity_changemember_resetpasswordtextview);
		mOrganizationrelativelayout = (RelativeLayout) findViewById(R.id.activity_changemember_organizationrelativelayout);
		mOrganizationTextView = (TextView) findViewById(R.id.activity_changemember_organzitiontextview);
		mRoletextview = (TextView) findViewById(R.id.activity_changemember_roletextview);
		mRoleradiobtn = (RadioGroup) findViewById(R.id.activity_changemember_roleradiobtn);
		mOrdinaryradiobtn = (RadioButton) findViewById(R.id.activity_changemember_ordinaryradiobtn);
		mManagerradiobtn = (RadioButton) findViewById(R.id.activity_changemember_managerradiobtn);
		mAccountstatetextview = (TextView) findViewById(R.id.activity_changemember_accountstatetextview);
		mAccountstateradiobtn = (RadioGroup) findViewById(R.id.activity_changemember_accountstateradiobtn);
		mNormalradiobtn = (RadioButton) findViewById(R.id.activity_changemember_normalradiobtn);
		mFrozenradiobtn = (RadioButton) findViewById(R.id.activity_changemember_frozenradiobtn);
		mSaveButton = (Button) findViewById(R.id.activity_changemember_button);
		mAddTagimageview = (ImageView) findViewById(R.id.activity_changemember_addtagimageview);
		itemdata = new MemberTagItemComponent(getActivity(),
				findViewById(R.id.activity_changemember_tagrelativelayout));
	}

	@Override
	protected void initListener() {
		mResetpasswordtextview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				asyncUserPasswordReset();
			}
		});
		mSaveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				asyncUserEditMember();
			}
		});
		mOrganizationrelativelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picked organization comes back through AppModel.isOrganization,
				// OrganizationId and OrganizationName, which onResume reads, not through a result
				// Intent.
				pushActivity(MemberOrganizationActivity.class);
			}
		});
		mAddTagimageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ManagersActivity.class);
				// Started for a result so that onActivityResult receives the chosen manager ids
				// and names.
				startActivityForResult(intent, ManagersActivity.REQUEST_CODE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pick up the organization chosen in MemberOrganizationActivity
		if (AppModel.getInstance().isOrganization) {
			deptId = AppModel.getInstance().OrganizationId;
			mOrganizationTextView
					.setText(AppModel.getInstance().OrganizationName);
			// Clearing the flag stops a later resume from applying the same pick again.
			AppModel.getInstance().isOrganization = false;
		}
		// Both values are wiped on every resume, whether or not a pick was taken, so an old pick
		// is not left behind in AppModel.
		AppModel.getInstance().OrganizationId = "";
		AppModel.getInstance().OrganizationName = "";

	}

	@Override
	protected void initData() {
		data = AppModel.getInstance().membermanageData;
		mNameedittext.setText(data.getName());
		mPhonenumedittext.setText(data.getMobile());
		mOrganizationTextView.setText(data.getDeptName());
		// Own account: role and status are shown read-only
		if (AppModel.getInstance().userId.equals(data.getId())) {
			mRoletextview.setVisibility(View.VISIBLE);
			mRoleradiobtn.setVisibility(View.GONE);
			mAccountstatetextview.setVisibility(View.VISIBLE);
			mAccountstateradiobtn.setVisibility(View.GONE);
		} else {
			mRoletextview.setVisibility(View.GONE);
			mRoleradiobtn.setVisibility(View.VISIBLE);
			mAccountstatetextview.setVisibility(View.GONE);
			mAccountstateradiobtn.setVisibility(View.VISIBLE);
		}
		// A gender other than "1" or "2" leaves both buttons unchecked, and save then keeps that
		// value because neither radio check overwrites it.
		if (data.getGender().equals("1")) {
			mBoyradiobtn.setChecked(true);
		} else if (data.getGender().equals("2")) {
			mGirlradiobtn.setChecked(true);
		}
		if (data.getRole().equals("1")) {
			mOrdinaryradiobtn.setChecked(true);
			mRoletextview.setText(getResources().getString(R.string.ordinary));
		} else if (data.getRole().equals("2")) {
			mManagerradiobtn.setChecked(true);
			mRoletextview.setText(getResources().getString(R.string.manager));
		}
		// These radios are checked even when their groups are hidden for the user's own account,
		// so a save from that account sends back the loaded role and status.
		if (data.getStatus().equals("1")) {
			mNormalradiobtn.setChecked(true);
			mAccountstatetextview
					.setText(getResources().getString(R.string.normal));
		} else if (data.getStatus().equals("2")) {
			mFrozenradiobtn.setChecked(true);
			mAccountstatetextview
					.setText(getResources().getString(R.string.frozen));
		}
		// Seeding these fields sends untouched choices back unchanged. Status is not copied here:
		// save takes it from whichever status button is checked and falls back to the "1" default
		// if none is.
		deptId = data.getDeptId();
		gender = data.getGender();
		role = data.getRole();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when both the request code and the result code match those of
		// ManagersActivity; here data is the returned Intent, which hides the member field of the
		// same name.
		if (requestCode == ManagersActivity.REQUEST_CODE
				&& resultCode == ManagersActivity.RESULT_CODE) {
			manageIds = data.getStringExtra("manageIds");
			AppModel.getInstance().mManageIds = manageIds;
			ArrayList<String> managename = data
					.getStringArrayListExtra("managename");
			Lg.print("manageIds", manageIds + "+++++++++");
			itemdata.setData(managename);
		}
	}

	private void asyncUserPasswordReset() {
		displayProgressBar();
		UserpasswordResetRequest request = new UserpasswordResetRequest();
		request.token = AppModel.getInstance().token;
		request.id = data.getId();
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object obj) {
				hiddenProgressBar();
				// A null result shows no message and only hides the progress bar.
				if (obj == null) {
					return;
				}
				UserpasswordResetResponse response = (UserpasswordResetResponse) obj;

				// "-100": session no longer valid, return to login
				if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}

				// Codes "-1", "1012" and "1011" each show the server's errMsg; any other code
				// falls through to the success flag check below.
				if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}
				if (response.success) {
					toast("重置密码成功");
				} else {
					toast(response.errMsg);
				}
			}
		}, request, new UserpasswordResetService());
	}

	private void asyncUserEditMember() {
		// The checks run in order and stop at the first failure: empty name, name longer than 20
		// characters, empty phone, phone not starting with "1", phone not 11 characters long.
		if (isEmpty(mNameedittext)) {
			toast(getResources().getString(R.string.name_noempty));
			return;
		}
		if (mNameedittext.getText().toString().length() > 20) {
			toast("姓名长度不能超过20位");
			return;
		}
		if (isEmpty(mPhonenumedittext)) {
			toast(getResources().getString(R.string.phonenum_noempty));
			return;
		}
		// substring(0, 1) throws on an empty string, so this depends on the empty check above.
		// Example: "13800138000" passes both phone checks, "23800138000" fails here, and
		// "1380013800" (10 characters) fails the length check.
		if (!mPhonenumedittext.getText().toString().substring(0, 1)
				.equals("1")) {
			toast(getResources().getString(R.string.phoneverity_toast));
			return;
		}
		if (mPhonenumedittext.getText().toString().length() != 11) {
			toast(getResources().getString(R.string.phoneverity_toast));
			return;
		}
		// When neither button of a pair is checked, the field keeps its value from initData or its
		// default.
		if (mBoyradiobtn.isChecked()) {
			gender = "1";
		}
		if (mGirlradiobtn.isChecked()) {
			gender = "2";
		}
		if (mOrdinaryradiobtn.isChecked()) {
			role = "1";
		}
		if (mManagerradiobtn.isChecked()) {
			role = "2";
		}
		if (mNormalradiobtn.isChecked()) {
			status = "1";
		}
		if (mFrozenradiobtn.isChecked()) {
			status = "2";
		}
		// The progress bar is shown only after validation passes, so a failed check never leaves
		// it visible.
		displayProgressBar();
		UserEditMemberRequest request = new UserEditMemberRequest();
		request.token = AppModel.getInstance().token;
		request.id = data.getId();
		request.deptId = deptId;
		request.gender = gender;
		request.role = role;
		// Mobile and name are sent exactly as typed, without trimming.
		request.mobile = mPhonenumedittext.getText().toString();
		request.name = mNameedittext.getText().toString();
		request.status = status;
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object obj) {
				hiddenProgressBar();
				if (obj == null) {
					return;
				}
				UserEditMemberResponse response = (UserEditMemberResponse) obj;

				// "-100": session no longer valid, return to login
				if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}

				if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}
				// Unlike the reset callback, this one does not check a success flag: any response
				// that does not match the codes above counts as saved, sets AppModel.isAddMember
				// and closes the screen.
				AppModel.getInstance().isAddMember = true;
				finish();
			}
		}, request, new UserEditMemberService());
	}
}
