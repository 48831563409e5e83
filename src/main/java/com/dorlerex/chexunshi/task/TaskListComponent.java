/*
 * Builds a task-list page: the constructor inflates component_tasklist, attaches a TaskListAdapter
 * backed by listData to the ListView, and passes the layout's relative layout to a
 * SlidePageComponent. getView returns the inflated root, while refresh and release have empty
 * bodies.
 */
package com.dorlerex.chexunshi.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.ui.PullRefreshLayout;
import cn.pelsanex.core.ui.comp.SlidePageComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.BasePageView;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.service.response.TaskAllResponse;

import java.util.ArrayList;

public class TaskListComponent extends BasePageView {
	private boolean isFirstRefresh = true;
	private String selectType;
	/**
	 * The default "2" is the same Completed value for which the adapter shows PlanTime and
	 * LastFollow.
	 */
	private String completed = "2";
	private int start = 0, count = 10;
	private View v; // 根资源
	private ListView listview;
	private PullRefreshLayout pullRefresh;
	private RelativeLayout mRelativelayout;

	private NActivity act;
	private LinearLayout mLinearlayout;
	private TextView mNocompletetextview, mCompletetextview;
	private SlidePageComponent spc;
	protected ArrayList<TaskAllResponse.Data> listData;
	private TaskListAdapter mAdapter;
	private CharacterParser characterParser = CharacterParser.getInstance();

	public TaskListComponent(Context cxt, String selectType) {
		isFirstRefresh = true;
		// The context must be an NActivity; any other Context throws ClassCastException here.
		this.act = (NActivity) cxt;
		this.selectType = selectType;
		// Because the root is inflated without a parent, it gets explicit MATCH_PARENT layout
		// params on the next line.
		v = LayoutInflater.from(cxt).inflate(R.layout.component_tasklist, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listview = (ListView) v.findViewById(R.id.prodtype_listview);
		pullRefresh = (PullRefreshLayout) v.findViewById(R.id.prodtype_pullrefresh);

		listData = new ArrayList<TaskAllResponse.Data>();
		// The adapter receives the activity as its context, which it casts to NActivity when it
		// draws each row.
		mAdapter = new TaskListAdapter(act, listData);

		listview.setAdapter(mAdapter);
		mLinearlayout = (LinearLayout) v.findViewById(R.id.component_tasklist_linearlayout);
		mNocompletetextview = (TextView) v.findViewById(R.id.component_tasklist_nocompletetextview);
		mCompletetextview = (TextView) v.findViewById(R.id.component_tasklist_completetextview);

		spc = new SlidePageComponent(act, v.findViewById(R.id.component_tasklist_relativelayout));
	}

	@Override
	public View getView() {
		// Returns the root inflated once in the constructor, so each call gets the same view.
		return v;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void release() {
	}

}
