/*
 * Shows marketing questions in two tabs, unanswered ("1") and answered ("2"), through one list
 * view and one adapter, and lets the user reply to an unanswered question. Each tab keeps its own
 * list and start offset, and isReply says which tab is active. asyncActivityQuestions fetches a
 * page for the active tab, and its callback files the rows by the tab that was active when the
 * request went out. Tapping an unanswered row opens a reply overlay. Sending a reply through
 * asyncActivityAnswer reloads the current tab from the start. A root layout listener watches for
 * the soft keyboard closing and hides the overlay.
 */
package com.dorlerex.chexunshi.marketing;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.main.fragment.MarketingFragment;
import com.dorlerex.chexunshi.marketing.adapter.MarketQanswerAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.ActivityAnswerRequest;
import com.dorlerex.service.request.ActivityQuestionsRequest;
import com.dorlerex.service.response.ActivityAnswerResponse;
import com.dorlerex.service.response.ActivityQuestionsResponse;
import com.dorlerex.service.service.ActivityAnswerService;
import com.dorlerex.service.service.ActivityQuestionsService;

import java.util.ArrayList;

/**
 * 营销-问答
 * 
 */
@SuppressLint("NewApi")
public class MarketQanswerFragment extends NFragment implements
		View.OnClickListener, View.OnLayoutChangeListener {

	private ListViewComponent listComp;
	private ArrayList<ActivityQuestionsResponse.Data> listData;// 未答
	private ArrayList<ActivityQuestionsResponse.Data> listData1;// 已答
	private MarketQanswerAdapter mAdapter;
	/**
	 * Holds the most recent question response; each callback overwrites it.
	 */
	private ActivityQuestionsResponse res;
	/**
	 * Id of the unanswered question chosen for a reply, sent with the answer request.
	 */
	private String questionId = "";
	private int start = 0;
	/**
	 * Offset for the answered tab, kept apart from start so the two tabs page independently.
	 */
	private int start1 = 0;

	private int count = 10;
	private String isReply = "1";// 1:未答，2：已答
	/**
	 * True once the answered list has been loaded; switching to that tab then reuses listData1
	 * instead of fetching again.
	 */
	private boolean isRefersh = false;
	private boolean isRefershOrNextPage = false;
	/**
	 * Shared by both tabs and overwritten by whichever tab loaded last.
	 */
	private int total = 0;// 总数

	private TextView mNoreplytextview;
	private TextView mReplytextview;
	/**
	 * These overlay views are static, so they belong to the class and are replaced each time
	 * initComp runs.
	 */
	public static RelativeLayout mLayout;// 蒙版
	public static RelativeLayout mAnswerLayout;// 输入框
	public static TextView mSendTextview;
	public static EditText mReplyEdittext;

	int keyHeight;

	@Override
	protected void initComp() {
		mNoreplytextview = (TextView) findViewById(R.id.fragment_marketqanswer_noreplytextview);
		mReplytextview = (TextView) findViewById(R.id.fragment_marketqanswer_replytextview);
		mLayout = (RelativeLayout) findViewById(R.id.fragment_marketqanswer_mengbanrelativelayout);
		mAnswerLayout = (RelativeLayout) findViewById(R.id.fragment_marketqanswer_layout);
		mSendTextview = (TextView) findViewById(R.id.fragment_marketqanswer_send);
		mReplyEdittext = (EditText) findViewById(R.id.fragment_marketqanswer_edittext);

		listComp = new ListViewComponent(activity,
				findViewById(R.id.fragment_marketqanswer_relativelayout));
		listData = new ArrayList<ActivityQuestionsResponse.Data>();
		listData1 = new ArrayList<ActivityQuestionsResponse.Data>();
		mAdapter = new MarketQanswerAdapter(getActivity(), listData);
		listComp.setAdapter(mAdapter);
		// 第一次默认没有加载footview,所以需要在代码中控制
		listComp.removeFooterView();
		// Registered on the activity's root view so that onLayoutChange sees the window shrink and
		// grow with the soft keyboard.
		activity.rootView.addOnLayoutChangeListener(this);
	}

	@Override
	protected void initListener() {
		mNoreplytextview.setOnClickListener(this);
		mReplytextview.setOnClickListener(this);
		mLayout.setOnClickListener(this);
		mSendTextview.setOnClickListener(this);

		listComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				isRefershOrNextPage = true;
				// Only the offset of the active tab is reset; the other tab keeps its position.
				if (isReply.equals("1")) {
					start = 0;
				} else if (isReply.equals("2")) {
					start1 = 0;
				}
				count = 10;
				asyncActivityQuestions(true);
			}

			@Override
			public void nextPage() {
				if (total == listData.size()) {
					return;
				}
				isRefershOrNextPage = true;
				if (isReply.equals("1")) {
					start += 10;
				} else if (isReply.equals("2")) {
					start1 += 10;
				}
				count = 10;
				listComp.addFooterView();
				listComp.listview.setSelection(listComp.listview.getBottom());
				asyncActivityQuestions(false);
			}
		});

		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only unanswered rows can be replied to, so taps in the answered tab do nothing.
				if (isReply.equals("1")) {// 未回复
					questionId = listData.get(position).Id;
					showCommentVIew();
				}

			}
		});

		MarketingFragment.mNetErrorLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Only the unanswered offset is reset here, while the reload uses
						// whichever tab is active.
						start = 0;
						asyncActivityQuestions(true);
					}
				});

	}

	@Override
	protected void initData() {
		isReply = "1";
		asyncActivityQuestions(true);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.fragment_marketqanswer_noreplytextview:// 未回复
			// changeTabUi first puts both tabs into the off style, and the clicked tab is then
			// highlighted.
			changeTabUi();
			mNoreplytextview.setTextColor(Color.parseColor("#FFFFFF"));
			mNoreplytextview.setBackgroundResource(R.drawable.view_nocomplete_back);
			isReply = "1";

			// The unanswered list is never fetched again on a tab switch; the rows already held
			// are shown.
			if (listData != null && listData.size() > 0) {
				listComp.listview.setVisibility(View.VISIBLE);
				listComp.pull_noinfor_ll.setVisibility(View.GONE);
			} else {
				listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
			}
			mAdapter.setList(listData);

			break;
		case R.id.fragment_marketqanswer_replytextview:// 已回复
			changeTabUi();
			mReplytextview.setTextColor(Color.parseColor("#FFFFFF"));
			mReplytextview.setBackgroundResource(R.drawable.view_alreadycomplete_back);
			isReply = "2";

			// The answered tab is fetched on its first visit and again after a reply clears
			// isRefersh.
			if (isRefersh) {
				if (listData1 != null && listData1.size() > 0) {
					listComp.listview.setVisibility(View.VISIBLE);
					listComp.pull_noinfor_ll.setVisibility(View.GONE);
				} else {
					listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
				}
				mAdapter.setList(listData1);
			} else {
				asyncActivityQuestions(true);
			}

			break;
		case R.id.fragment_marketqanswer_mengbanrelativelayout:
			hiddienCommentVIew();
			break;
		case R.id.fragment_marketqanswer_send:
			// 回复
			asyncActivityAnswer();

			break;
		}
	}

	// 获取问答
	private void asyncActivityQuestions(final boolean isClear) {
		if (!isRefershOrNextPage) {
			displayProgressBar();
		}

		ActivityQuestionsRequest request = new ActivityQuestionsRequest();
		request.token = AppModel.getInstance().token;
		if (isReply.equals("1")) {
			request.start = start + "";
		} else if (isReply.equals("2")) {
			request.start = start1 + "";
		}
		request.count = count + "";
		request.isReply = isReply;
		// Keeps the tab of this request, because the user may switch tabs before the callback
		// runs.
		final String reqReply = isReply;

		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				listComp.onComplete();
				isRefershOrNextPage = false;
				hiddenProgressBar();

				// A next-page load rolls back the offset of its own tab, so a failed page leaves
				// it where it was; success moves it forward again.
				if (!isClear) {
					listComp.removeFooterView();
					if (reqReply.equals("1")) {
						start -= 10;
					} else {
						start1 -= 10;
					}
				}

				if (result == null) {
					return;
				}

				res = (ActivityQuestionsResponse) result;

				// "-100" sends the user to login, and "-1", "1012" and "1011" only show errMsg; in
				// these cases both lists stay as they were.
				if (!isEmpty(res.errCode) && res.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
					return;
				} else {
					MarketingFragment.mNetErrorLayout.setVisibility(View.GONE);
					total = Integer.valueOf(res.total);
					// Rows are filed by the tab active when the request was sent. They are shown
					// only if that tab is still active.
					if (reqReply.equals("1")) {
						if (isClear) {
							listData.clear();
						} else {
							start += 10;
						}
						listData.addAll(res.data);
						// Rows are always stored, but they reach the adapter and the empty
						// placeholder only while the requesting tab is still active.
						if (isReply.equals(reqReply)) mAdapter.setList(listData);
						if (isClear && isReply.equals(reqReply)) {
							if (listData != null && listData.size() > 0) {
								listComp.listview.setVisibility(View.VISIBLE);
								listComp.pull_noinfor_ll
										.setVisibility(View.GONE);
							} else {
								listComp.pull_noinfor_ll
										.setVisibility(View.VISIBLE);
							}
						}

					} else if (reqReply.equals("2")) {
						// Marks the answered list as loaded, so the next switch to this tab shows
						// cached rows.
						isRefersh = true;
						if (isClear) {
							listData1.clear();
						} else {
							start1 += 10;
						}
						listData1.addAll(res.data);
						if (isReply.equals(reqReply)) mAdapter.setList(listData1);
						if (isClear && isReply.equals(reqReply)) {
							if (listData1 != null && listData1.size() > 0) {
								listComp.listview.setVisibility(View.VISIBLE);
								listComp.pull_noinfor_ll
										.setVisibility(View.GONE);
							} else {
								listComp.pull_noinfor_ll
										.setVisibility(View.VISIBLE);
							}
						}
					}

				}
			}
		}, request, new ActivityQuestionsService(), CacheType.DEFAULT_NET);

	}

	// 回复
	private void asyncActivityAnswer() {
		// An empty reply stops here with a prompt, and no request is sent.
		if (isEmpty(mReplyEdittext)) {
			toast("请输入回复内容");
			return;
		}

		displayProgressBar();
		ActivityAnswerRequest request = new ActivityAnswerRequest();
		request.token = AppModel.getInstance().token;
		request.questionId = questionId;
		request.answer = mReplyEdittext.getText().toString();

		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					return;
				}

				ActivityAnswerResponse res = (ActivityAnswerResponse) result;
				if (!isEmpty(res.errCode) && res.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
					return;
				} else {
					// After a successful reply the current tab reloads from the first page.
					// isRefersh is cleared so the answered tab is fetched again on its next visit.
					start = 0;
					asyncActivityQuestions(true);
					isRefersh = false;
				}
			}
		}, request, new ActivityAnswerService());
	}

	private void changeTabUi() {
		mNoreplytextview.setTextColor(Color.parseColor("#FF7F24"));
		mNoreplytextview.setBackgroundResource(R.drawable.view_nocompleteoff_back);
		mReplytextview.setTextColor(Color.parseColor("#FF7F24"));
		mReplytextview.setBackgroundResource(R.drawable.view_alreadycompleteoff_back);
	}

	public void showCommentVIew() {
		mLayout.setVisibility(View.VISIBLE);
		mAnswerLayout.setVisibility(View.VISIBLE);
		mReplyEdittext.requestFocus();
		// The text is cleared each time the overlay opens, so a reply typed for another question
		// is not kept.
		mReplyEdittext.setText("");
		showSoftInput(mReplyEdittext);

	}

	public void hiddienCommentVIew() {
		mLayout.setVisibility(View.GONE);
		mAnswerLayout.setVisibility(View.GONE);

		mReplyEdittext.setText("");
		closeSoftInput();
	}

	/**
	 * 监听软键盘的高度大小
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

		// The threshold is a quarter of the screen height; for example 1920 gives 480.
		keyHeight = (int) (activity.SCREEN_HEIGHT / 4.0f);

		// 上一次取到的底部高度与现在底部的高度差,大于keyHeight就说明键盘打开了
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
			// 键盘打开，不做处理
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom > keyHeight)) {
			// 键盘收起，隐藏输入框
			hiddienCommentVIew();
		}
	}

	@Override
	protected int create() {
		return R.layout.fragment_marketqanswer;
	}

}
