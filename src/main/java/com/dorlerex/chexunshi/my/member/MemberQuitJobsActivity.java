/*
 * Confirms that the member held in AppModel.membermanageData is leaving, and sends that request
 * with the id of a second member picked in QuitJobConsultantListActivity. The two screens share
 * state only through AppModel. The list writes isFollowConsultant, FollowConsultantId and
 * FollowConsultantName and then finishes; onResume here copies them into transId and the label,
 * then clears the flag. The button checks transId and opens a confirmation dialog, and only the
 * dialog's positive button starts asyncUserOutoffice. Its callback maps errCode to a login
 * redirect, a toast or, for any other value, success.
 */
package com.dorlerex.chexunshi.my.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import com.dorlerex.service.request.UserOutofficeRequest;
import com.dorlerex.service.response.UserOutofficeResponse;
import com.dorlerex.service.service.UserOutofficeService;

public class MemberQuitJobsActivity extends NActivity
{
    // Layout
    private RelativeLayout mFollowconsultantrelativelayout;

    // TextView
    private TextView
            mFollowconsultanttextview;

    // Button
    private TextView mButton;

    // 声明变量
    private MemberManageData data;
    /**
     * Id of the picked member, sent as request.transId. It stays empty until onResume copies a
     * selection, and while it is empty the button only shows a toast.
     */
    private String transId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(R.layout.activity_memberquitjobs);

        // Navigation
        navigationBar.setTitle("离职");
    }

    /**
     * initListener and onResume dereference these view fields, so they must be set before either
     * runs.
     */
    @Override
    protected void initComp()
    {
        // RelativeLayout
        mFollowconsultantrelativelayout = (RelativeLayout) findViewById(R.id.activity_memberquitjobs_followconsultantrelativelayout);

        // TextView
        mFollowconsultanttextview = (TextView) findViewById(R.id.activity_memberquitjobs_followconsultanttextview);

        // Button
        mButton = (TextView) findViewById(R.id.activity_memberquitjobs_button);
    }

    @Override
    protected void initListener()
    {
        // Button click
        mButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Blocks the request until a member has been picked, because transId starts empty
                // and only onResume fills it.
                if (isEmpty(transId))
                {
                    toast(getResources()
                            .getString(R.string.followconsultant_noempty));
                }
                else
                {
                    sureDialog();
                }
            }
        });

        // The list screen returns no result directly; the choice comes back through AppModel and
        // is read in onResume.
        mFollowconsultantrelativelayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                pushActivity(QuitJobConsultantListActivity.class);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Only the list's item click sets this flag, so leaving the list with Back keeps the
        // current transId and label.
        if (AppModel.getInstance().isFollowConsultant)
        {
            transId = AppModel.getInstance().FollowConsultantId;
            mFollowconsultanttextview
                    .setText(AppModel.getInstance().FollowConsultantName);
            // Clearing the flag makes each selection apply once; later resumes keep whatever
            // transId is already set.
            AppModel.getInstance().isFollowConsultant = false;
        }
    }

    @Override
    protected void initData()
    {
        // asyncUserOutoffice and sureDialog read the member's id and name from data, so it must be
        // non-null before the button is used.
        data = AppModel.getInstance().membermanageData;
        Lg.print("membermanageData",
                AppModel.getInstance().membermanageData.getName());

        mButton.setText("确认(" + AppModel.getInstance().membermanageData.getName()
                + ")离职");
    }

    /**
     * 离职
     */
    private void asyncUserOutoffice()
    {
        // 显示等待框
        displayProgressBar();
        // 封装请求
        UserOutofficeRequest request = new UserOutofficeRequest();
        // The request carries the session token, the leaving member's id and transId, which the
        // click handler has already checked is not empty.
        request.token = AppModel.getInstance().token;
        request.id = data.getId();
        request.transId = transId;
        // 执行数据请求
        async(new IBasicAsyncTask()
        {

            @Override
            public void callback(Object object)
            {
                // 影藏等待框
                hiddenProgressBar();
                // A null result only hides the progress bar; the screen stays open and shows no
                // message.
                if (null == object)
                {
                    return;
                }
                // 数据处理
                UserOutofficeResponse response = (UserOutofficeResponse) object;
                // Each test calls isEmpty first, so a null errCode skips straight to the final
                // else. An empty or unlisted code is therefore treated as success.
                if (!isEmpty(response.errCode)
                        && response.errCode.equals("-100"))
                {
                    // For "-100", the main screen held in MainActivity.mainact is closed before
                    // LoginActivity is pushed.
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                }
                else if (!isEmpty(response.errCode)
                        && response.errCode.equals("-1"))
                {
                    toast(response.errMsg);
                }
                else if (!isEmpty(response.errCode)
                        && response.errCode.equals("1012"))
                {
                    toast(response.errMsg);
                }
                else if (!isEmpty(response.errCode)
                        && response.errCode.equals("1011"))
                {
                    toast(response.errMsg);
                }
                else
                {
                    // Only this branch closes the screen; each error branch above leaves it open
                    // with a toast.
                    AppModel.getInstance().isAddMember = true;
                    finish();
                }
            }
        }, request, new UserOutofficeService());
    }

    /**
     * Builds a dialog naming the member. The request is sent only from its positive button; the
     * negative button does nothing beyond the dialog's own dismissal.
     */
    public void sureDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("");
        builder.setMessage("确认" + data.getName() + "是否离职?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                asyncUserOutoffice();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        AlertDialog dialog = builder.show();
        // The message view exists only after the dialog is shown, which is why it is looked up
        // after builder.show() in order to center the text.
        TextView messageText = (TextView) dialog
                .findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        dialog.show();
    }

}
