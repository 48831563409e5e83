/*
 * Renames a department whose id and current name are already held in AppModel.OrganizationId and
 * OrganizationName when the screen opens. initData puts the current name in the field, and the
 * save button sends the trimmed new name with that id. On success the shared
 * AppModel.memberdeptList is rebuilt from the department list in the response, isAddOrganization
 * is set and the screen closes.
 */
package com.dorlerex.chexunshi.my.member;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.DeptListData;
import com.dorlerex.service.request.DeptEditRequest;
import com.dorlerex.service.response.DeptEditResponse;
import com.dorlerex.service.service.DeptEditService;

public class EditOrganizationActivity extends NActivity {

	private RelativeLayout mRelativelayout;

	private TextView mInfotextview;

	private EditText mEdittext;

	private Button mSavebutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editorganization);
		navigationBar.setTitle("编辑组织");
	}

	@Override
	protected void initComp() {
		mRelativelayout = (RelativeLayout) findViewById(R.id.activity_addorganization_relativelayout);
		mInfotextview = (TextView) findViewById(R.id.activity_editorganization_infotextview);
		mEdittext = (EditText) findViewById(R.id.activity_editorganization_edittext);
		mSavebutton = (Button) findViewById(R.id.activity_editorganization_savebutton);

	}

	@Override
	protected void initListener() {
		mSavebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeptEdit();
			}
		});
	}

	@Override
	protected void initData() {
		// Pre-fills the current name so the user edits it in place.
		mEdittext.setText(AppModel.getInstance().OrganizationName);
	}

	private void DeptEdit() {
		displayProgressBar();
		DeptEditRequest request = new DeptEditRequest();
		request.token = AppModel.getInstance().token;
		// Trimmed so that leading and trailing spaces are not saved; the id is read from AppModel
		// rather than from an Intent.
		request.name = mEdittext.getText().toString().trim();
		request.id = AppModel.getInstance().OrganizationId;
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object obj) {
				hiddenProgressBar();
				if (obj == null) {
					return;
				}
				DeptEditResponse response = (DeptEditResponse) obj;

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
				// Any non-null response whose code is neither "-100" nor "-1" counts as success;
				// the shared department list is then cleared and rebuilt from response.data.
				AppModel.getInstance().isAddOrganization = true;
				AppModel.getInstance().memberdeptList.clear();
				// This "not assigned" placeholder with empty ids goes first in memberdeptList,
				// ahead of the server's departments.
				DeptListData deptlistdata1 = new DeptListData();
				deptlistdata1.setId("");
				deptlistdata1.setCompanyId("");
				deptlistdata1.setCreatedAt("");
				deptlistdata1.setName("暂不分配");
				deptlistdata1.setStatus("");
				deptlistdata1.setUpdateAt("");
				AppModel.getInstance().memberdeptList.add(deptlistdata1);
				// Copies each server department field by field, keeping the response order; for
				// two departments the list ends with three entries, with the placeholder at index
				// 0.
				for (int i = 0; i < response.data.size(); i++) {
					DeptListData deptlistdata = new DeptListData();
					deptlistdata.setId(response.data.get(i).Id);
					deptlistdata.setCompanyId(response.data.get(i).CompanyId);
					deptlistdata.setCreatedAt(response.data.get(i).CreatedAt);
					deptlistdata.setName(response.data.get(i).Name);
					deptlistdata.setStatus(response.data.get(i).Status);
					deptlistdata.setUpdateAt(response.data.get(i).UpdateAt);
					AppModel.getInstance().memberdeptList.add(deptlistdata);
				}
				finish();
			}
		}, request, new DeptEditService());
	}
}
