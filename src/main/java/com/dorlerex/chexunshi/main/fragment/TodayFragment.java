package com.dorlerex.chexunshi.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.today.SignActivity;
import com.dorlerex.chexunshi.today.SystemMessageActivity;
import com.dorlerex.chexunshi.today.TodayTaskListActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.TodayFollowTaskSunmmaryRequest;
import com.dorlerex.service.response.TodayFollowTaskSunmmaryResponse;
import com.dorlerex.service.service.TodayFollowTaskSunmmaryService;
import com.tencent.qcloud.timchat.ui.HomeActivity;

/**
 * Today page: one row per task type with today's and overdue counts (each opens the task list of
 * that type), plus the sign-in, reminder and message-centre entries.
 */
public class TodayFragment extends NFragment implements View.OnClickListener {

    protected LinearLayout mNetErrorLayout;
    protected LinearLayout mTasklinearlayout;// 今日任务列表
    protected LinearLayout mSignlinearlayout;// 签到
    protected LinearLayout mMessagelinearlayout;// 提醒

    /**
     * The first load runs from initData; later resumes reload, so counts changed on other screens
     * show when the user comes back.
     */
    private boolean isFirst = true;

    @Override
    protected int create() {
        return R.layout.fragment_today;
    }

    @Override
    protected void initComp() {
        MainActivity.type = 0;
        MainActivity.title.setText(getResources().getString(R.string.today));
        mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
        mTasklinearlayout = (LinearLayout) findViewById(R.id.fragment_today_tasklinearlayout);
        mSignlinearlayout = (LinearLayout) findViewById(R.id.fragment_today_signlinearlayout);
        mMessagelinearlayout = (LinearLayout) findViewById(R.id.fragment_today_messagelinearlayout);
    }

    @Override
    protected void initListener() {
        mSignlinearlayout.setOnClickListener(this);
        mMessagelinearlayout.setOnClickListener(this);
        // The error panel doubles as the retry button.
        mNetErrorLayout.setOnClickListener(this);
        // The message icon in the title bar is shared by the main pages, so this page sets its own
        // action each time it is built.
        MainActivity.chatmessageImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            return;
        }
        // loadData is overridable, so a subclass's extra requests also rerun on every return to
        // this page.
        loadData();
    }

    /**
     * Everything this page shows from the server; the newer page adds its own request.
     */
    protected void loadData() {
        asyncTaskSummary();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_today_signlinearlayout) {// 签到
            pushActivity(SignActivity.class);
        } else if (v.getId() == R.id.fragment_today_messagelinearlayout) {// 提醒
            pushActivity(SystemMessageActivity.class);
        } else if (v.getId() == R.id.component_listview_nettimeout) {// 重新加载
            loadData();
        } else if (v.getId() == R.id.activity_main_chatmessageimageview) {// 消息中心
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            // The message centre is opened for the user's company.
            intent.putExtra("companyId", AppModel.getInstance().companyId);
            startActivity(intent);
        }
    }

    /**
     * Today's follow-up summary: one entry per task type. The reply is also kept in AppModel.
     */
    private void asyncTaskSummary() {
        // Hidden again at the start of the callback, whatever the reply.
        displayProgressBar();
        TodayFollowTaskSunmmaryRequest request = new TodayFollowTaskSunmmaryRequest();
        request.token = AppModel.getInstance().token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    return;
                }
                TodayFollowTaskSunmmaryResponse res = (TodayFollowTaskSunmmaryResponse) result;
                // -100 ends the session: the main screen closes and the login screen opens.
                if (!isEmpty(res.errCode) && res.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
                    toast(res.errMsg);
                    return;
                }
                // 1012 and 1011 are network failures: the retry panel shows, and the toast only
                // the first time so repeated failures do not stack.
                if (!isEmpty(res.errCode) && (res.errCode.equals("1012") || res.errCode.equals("1011"))) {
                    if (mNetErrorLayout.getVisibility() == View.GONE) {
                        toast(res.errMsg);
                    }
                    mNetErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                mNetErrorLayout.setVisibility(View.GONE);
                AppModel.getInstance().mTodayFollowTaskSunmmaryResponse = res;
                setTaskRows(res);
            }
        }, request, new TodayFollowTaskSunmmaryService());
    }

    /**
     * Rebuilds the task rows. A row opens the task list of its type, titled with the type name.
     */
    private void setTaskRows(TodayFollowTaskSunmmaryResponse res) {
        // Rows are rebuilt on each load, and a load runs on every resume, so the old rows must go
        // first.
        mTasklinearlayout.removeAllViews();
        for (int i = 0; i < res.sums.size(); i++) {
            // Final so that each row's click listener keeps its own type and name.
            final TodayFollowTaskSunmmaryResponse.TodayFollowTaskSunmmaryItem item = res.sums.get(i);
            final String name = getTaskTypeName(item.TaskType);
            // Inflated against the container with attach false, so the row gets its layout
            // parameters but is added only by addView below.
            View row = activity.inflater.inflate(R.layout.adapter_today_task, mTasklinearlayout, false);
            TextView nametext = (TextView) row.findViewById(R.id.adapter_today_task_nametextview);
            TextView counttext = (TextView) row.findViewById(R.id.adapter_today_task_counttextview);
            TextView delaytext = (TextView) row.findViewById(R.id.adapter_today_task_delaytextview);
            nametext.setText(name);
            // The counts show as the server sent them. For example, Count 3 and DelayCount 1 give
            // "今日 3" and "过期 1".
            counttext.setText("今日 " + item.Count);
            delaytext.setText("过期 " + item.DelayCount);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TodayTaskListActivity.class);
                    intent.putExtra("taskType", item.TaskType);
                    intent.putExtra("title", name);
                    startActivity(intent);
                }
            });
            mTasklinearlayout.addView(row);
        }
    }

    /**
     * Task type codes as the task page names them; type 4 is not used.
     */
    private String getTaskTypeName(String taskType) {
        // Comparing from the literal side lets a null type fall through. Any code not listed, 4
        // included, shows as "任务".
        if ("1".equals(taskType)) {
            return "沟通";
        } else if ("2".equals(taskType)) {
            return "邀约";
        } else if ("3".equals(taskType)) {
            return "拜访";
        } else if ("5".equals(taskType)) {
            return "交车";
        } else if ("6".equals(taskType)) {
            return "回访";
        } else if ("7".equals(taskType)) {
            return "战败";
        }
        return "任务";
    }
}
