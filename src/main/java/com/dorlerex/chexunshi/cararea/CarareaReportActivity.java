/*
 * Shows a screen for reporting either a post or a company user, depending on the reporType intent
 * extra. initComp reads the target from the intent, builds the highlighted name and article text,
 * and fills the reason grid from whichever login response AppModel holds. Tapping a reason stores
 * its numeric value in the static type field, which the adapter reads to tick the matching row.
 * The submit button then sends a gRPC report task and closes the screen once the reply reports
 * success.
 */
package com.dorlerex.chexunshi.cararea;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.grpcnet.AsyncGrpcTaskFinish;
import com.dorlerex.grpcnet.SnsReportBreakRuleGrpcTask;
import com.dorlerex.service.UrlMgr;

import proto.Common;

/**
 *
 * 举报详情
 */
public class CarareaReportActivity extends NActivity{
	private CarareaReportAdapter mAdapter;
	private Intent                intent;
	private GridView              mReportreason;
	private TextView              mArticle,mName;   //mArticle 举报原文   mName 举报人姓名组装
	private LinearLayout          mReport;
	private Button                mCommitbtn;       //提交按钮
	private View                  mViewline;

	private long                  infoId;           //贴子/文章ID
	private long                  companyId;        //公司ID
	private String                content          = "";        //文章内容
	private String                companyName      = "";
	private String                userName         = "";
	private String                mNameinfo;
	/**
	 * Static so that CarareaReportAdapter can read it while drawing rows; 0 means a post, and any
	 * other value takes the company-user path. It is set in initComp before the adapter is
	 * created.
	 */
	public static int             reporType = 0;    //举报类型 0 帖子
	/**
	 * -1 means no reason is chosen yet; otherwise it holds the chosen reason's DataValue parsed as
	 * an int.
	 */
	public static int             type      = -1;    //举报原因id
	private String mReportinfo = "举报";
	private String mtieziinfo  = "的帖子：";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cararea_report);
		navigationBar.setTitle("举报");
	}

	@Override
	protected void initComp() {
		// Because the field is static, it is reset here so that a choice made on an earlier report
		// screen neither carries over nor passes the submit check.
		type = -1 ;
		intent      = getIntent();
		infoId      = intent.getLongExtra("infoId", 0);
		companyId   = intent.getLongExtra("companyId", 0);
		content     = intent.getStringExtra("content");
		companyName = intent.getStringExtra("companyName");
		userName    = intent.getStringExtra("userName");
		// When the extra is missing, reporType defaults to 0, so the screen is treated as a post
		// report.
		reporType   = intent.getIntExtra("reporType", 0);

		mReportreason = (GridView) findViewById(R.id.activity_cararea_report_reportreason);
		mArticle      = (TextView) findViewById(R.id.activity_cararea_report_article);
		mName         = (TextView) findViewById(R.id.activity_cararea_report_name);
		mReport       = (LinearLayout) findViewById(R.id.activity_cararea_report);
		mCommitbtn    = (Button) findViewById(R.id.activity_cararea_report_commitbtn);
		mViewline     = (View)findViewById(R.id.activity_cararea_report_view);


		//判断 reporType
		//等于0时 内容为帖子 显示举报原文布局 名字组装时显示“的帖子“ 受举报人为帖子发帖人
		//不等于0时 隐藏举报原文布局 名字组装为 公司名·用户名
		if(reporType == 0){
			mArticle.setVisibility(View.VISIBLE);
			mViewline.setVisibility(View.GONE);	
			// With companyName "AB" and content "hi", the text is "AB：hi", and the span 0..3
			// colours "AB：", because the +1 takes in the full-width colon.
			SpannableString word = new SpannableString(companyName + "："+ content);
			word.setSpan(new ForegroundColorSpan(Color.parseColor("#f87c2e")), 0, companyName.length() + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mArticle.setText(word);
			mNameinfo = mReportinfo + companyName + mtieziinfo;
			SpannableString word1 = new SpannableString(mNameinfo);
			// mNameinfo becomes "举报AB的帖子：", and the span from 2 to 4 colours only "AB".
			word1.setSpan(new ForegroundColorSpan(Color.parseColor("#f87c2e")), mReportinfo.length(),
					(mReportinfo + companyName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mName.setText(word1);
		}else{
			mArticle.setVisibility(View.GONE);
			mViewline.setVisibility(View.VISIBLE);
			// For companyName "AB" and userName "Cd", the text is "举报AB·Cd"; the span starts after
			// "举报" and runs to the end, colouring the company and the user together.
			mNameinfo = mReportinfo +companyName+ "·" +userName;
			SpannableString word = new SpannableString(mNameinfo);
			word.setSpan(new ForegroundColorSpan(Color.parseColor("#f87c2e")), mReportinfo.length(),
					mNameinfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mName.setText(word);
		}
		// The list chosen here must match the one indexed in onItemClick and the element class
		// cast in the adapter: auto-login versus login response, then breakRuleInfo for posts or
		// breakRuleCompany otherwise.
		if(AppModel.getInstance().isAutoLogin){
			if(reporType == 0)mAdapter = new CarareaReportAdapter(getActivity(), AppModel.getInstance().autologinResponse.base.breakRuleInfo);
			else mAdapter =  new CarareaReportAdapter(getActivity(), AppModel.getInstance().autologinResponse.base.breakRuleCompany);
		}else{
			if(reporType == 0) mAdapter = new CarareaReportAdapter(getActivity(), AppModel.getInstance().loginResponse.base.breakRuleInfo);
			else mAdapter =  new CarareaReportAdapter(getActivity(), AppModel.getInstance().loginResponse.base.breakRuleCompany);
		}
		mReportreason.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		mCommitbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Submission is refused until a reason has been tapped and type has moved away
				// from -1.
				if(type == -1){
					toast("请选择举报原因");
				}else{
					asyncReportBreakRule();
				}
				
			}
		});
		mReportreason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
				if(AppModel.getInstance().isAutoLogin){
					// DataValue must be numeric text, because Integer.valueOf throws on anything
					// else, and the index must fit the same list the adapter shows.
					if(reporType == 0) type = Integer.valueOf(AppModel.getInstance().autologinResponse.base.breakRuleInfo.get(index).DataValue);
					else type = Integer.valueOf(AppModel.getInstance().autologinResponse.base.breakRuleCompany.get(index).DataValue);
				}else{
					if(reporType == 0) type = Integer.valueOf(AppModel.getInstance().loginResponse.base.breakRuleInfo.get(index).DataValue);
					else type = Integer.valueOf(AppModel.getInstance().loginResponse.base.breakRuleCompany.get(index).DataValue);
				}
				// Redrawing makes every row recompare itself with the new type, so the earlier
				// tick is cleared and the new row is ticked.
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * 举报
	 */
	private void asyncReportBreakRule() {
		displayProgressBar();
		// The request carries the session token, the company and post ids, and the chosen reason
		// value.
		SnsReportBreakRuleGrpcTask snbrTask  = new SnsReportBreakRuleGrpcTask(AppModel.getInstance().token, companyId, infoId, type);
		snbrTask.execute();
		snbrTask.addAsyncFinishListener(new AsyncGrpcTaskFinish() {
			@Override
			public void asyncGrpcTaskFinish(Object obj) {
				hiddenProgressBar();
				// An Integer result means the task failed without a reply; only netErrCode shows a
				// message, and any other code just hides the progress bar.
				if (obj instanceof Integer) {
					if ((Integer) obj == UrlMgr.netErrCode) {
						toast(UrlMgr.netErrMsg);
					}
				} else {
					Common.CommonReply cr = (Common.CommonReply) obj;
					// An error code of -1 shows its message and keeps the screen open without
					// logging the reply.
					if (!isEmpty(cr.getErrCode()) && cr.getErrCode() == -1) {
						toast(cr.getErrMsg());
						return;
					}
					Lg.printJson(cr);
					// Otherwise, a non-empty error message is shown and the screen stays open; an
					// empty one counts as success and closes the screen.
					if(!isEmpty(cr.getErrMsg())){
						toast(cr.getErrMsg());
					}else{
						toast("举报成功");
						finish();
					}
				}
			}
		});
	}
}
