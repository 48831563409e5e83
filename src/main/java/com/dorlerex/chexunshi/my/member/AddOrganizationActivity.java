/*
 * Screen that sends a new department name through DeptAddService. On success it rebuilds the
 * shared AppModel.memberdeptList from the department list in the response and closes. The name is
 * sent as typed, with no local check. Only the error codes "-100" and "-1" are handled; any other
 * code follows the success path.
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
import com.dorlerex.service.request.DeptAddRequest;
import com.dorlerex.service.response.DeptAddResponse;
import com.dorlerex.service.service.DeptAddService;

public class AddOrganizationActivity extends NActivity {

	/**
	 * 添加组织
	 **/

	private RelativeLayout mRelativelayout;// 组织名称--orgname--

	private TextView mInfotextview;// 文字提示--info--

	private EditText mEdittext;// 组织名称编辑框--orgeditname--

	private Button mSavebutton;// 保存

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addorganization);
		navigationBar.setTitle("添加组织");
	}

	@Override
	protected void initComp() {
		mRelativelayout = (RelativeLayout) findViewById(R.id.activity_addorganization_relativelayout);

		mInfotextview = (TextView) findViewById(R.id.activity_addorganization_infotextview);

		mEdittext = (EditText) findViewById(R.id.activity_addorganization_edittext);

		mSavebutton = (Button) findViewById(R.id.activity_addorganization_savebutton);
	}

	@Override
	protected void initListener() {

		mSavebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeptAdd();
			}
		});
	}

	@Override
	protected void initData() {
	}

	/**
	 * 添加组织
	 */
	private void DeptAdd() {
		// Shown here and hidden first thing in the callback, so a null result also clears it.
		displayProgressBar();
		DeptAddRequest request = new DeptAddRequest();
		request.token = AppModel.getInstance().token;
		request.name = mEdittext.getText().toString();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					return;
				}
				DeptAddResponse response = (DeptAddResponse) result;
				// Code "-100" finishes the main activity and opens LoginActivity; "-1" below only
				// shows errMsg and keeps the screen open.
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				}

				AppModel.getInstance().isAddOrganization = true;
				// 保存更新后的部门数据
				AppModel.getInstance().memberdeptList.clear();
				// The list is cleared and rebuilt, and this entry with empty fields and the name
				// "暂不分配" always sits at index 0. For example, if three departments come back, the
				// list holds four entries.
				DeptListData deptbean = new DeptListData();
				deptbean.setId("");
				deptbean.setCompanyId("");
				deptbean.setCreatedAt("");
				deptbean.setName("暂不分配");
				deptbean.setStatus("");
				deptbean.setUpdateAt("");
				AppModel.getInstance().memberdeptList.add(deptbean);

				// Each returned department is copied field by field into a new DeptListData,
				// keeping the server's order after the placeholder.
				for (int i = 0; i < response.data.size(); i++) {
					DeptListData bean = new DeptListData();
					bean.setId(response.data.get(i).Id);
					bean.setCompanyId(response.data.get(i).CompanyId);
					bean.setCreatedAt(response.data.get(i).CreatedAt);
					bean.setName(response.data.get(i).Name);
					bean.setStatus(response.data.get(i).Status);
					bean.setUpdateAt(response.data.get(i).UpdateAt);
					AppModel.getInstance().memberdeptList.add(bean);
				}
				finish();
			}
		}, request, new DeptAddService());
	}
}
