/*
 * Shows the chat-method options from the stored login response as a list and returns the one the
 * user taps to the calling screen. The adapter and the click handler both use the same isAutoLogin
 * test to pick autologinResponse or loginResponse, so a tapped position indexes the same list its
 * row was drawn from. A tap sends back the entry's display text and Id under RESULT_CODE and
 * closes the screen.
 */
package com.dorlerex.chexunshi.customer.selecttype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.CustomerChatMethodAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;

public class CustomerChatMethodActivity extends NActivity {

    /**
     * The caller starts this screen with REQUEST_CODE and checks the result against RESULT_CODE;
     * both are 0x0010 (16).
     */
    public static int REQUEST_CODE = 0x0010;
    public static int RESULT_CODE = 0x0010;
    private ListViewComponent listComp;
    private CustomerChatMethodAdapter mAdapter;
    /**
     * Holds the launching intent, read only for its optional title; the click handler builds its
     * own separate result Intent.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerchatmethod);
        navigationBar.setTitle("沟通方式");
    }

    @Override
    protected void initComp() {
        intent = getIntent();
        String title = intent.getStringExtra("title");
        // A missing or empty "title" extra keeps the default heading, and any other value replaces
        // it.
        if (isEmpty(title)) {
            navigationBar.setTitle("沟通方式");
        } else {
            navigationBar.setTitle(title);
        }
        listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_customerchatmethod_relativelayout));
        if (AppModel.getInstance().isAutoLogin) {
            mAdapter = new CustomerChatMethodAdapter(getActivity(), AppModel.getInstance().autologinResponse.base.chatMethod);
        } else {
            mAdapter = new CustomerChatMethodAdapter(getActivity(), AppModel.getInstance().loginResponse.base.chatMethod);
        }
        listComp.setAdapter(mAdapter);
        listComp.removeFooterView();
    }

    @Override
    protected void initListener() {
        listComp.setListener(new ListViewComponent.IListViewComponent() {

            @Override
            public void onRefersh() {
                // Refresh ends at once because the options are already in memory from the login
                // response, so there is nothing to reload.
                listComp.onComplete();
            }

            // Paging does nothing, because the whole list is handed to the adapter at once.
            @Override
            public void nextPage() {

            }
        });
        listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent();
                if (AppModel.getInstance().isAutoLogin) {
                    // The position maps straight to the list index: "chatmethod" carries
                    // DataDisplay and "chatmethodId" carries the Id field.
                    intent.putExtra("chatmethod", AppModel.getInstance().autologinResponse.base.chatMethod.get(position).DataDisplay);
                    intent.putExtra("chatmethodId", AppModel.getInstance().autologinResponse.base.chatMethod.get(position).Id);
                } else {
                    intent.putExtra("chatmethod", AppModel.getInstance().loginResponse.base.chatMethod.get(position).DataDisplay);
                    intent.putExtra("chatmethodId", AppModel.getInstance().loginResponse.base.chatMethod.get(position).Id);
                }
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
