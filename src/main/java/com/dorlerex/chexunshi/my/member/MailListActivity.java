/*
 * Imports phone contacts as members. A background thread walks the contacts, marks those whose
 * number is a suffix of a known member's mobile, and hands sorted, letter-tagged copies to the
 * main-thread handler, which creates or refreshes the adapter. The filter box and side letter bar
 * narrow or scroll that list, and a row's add button posts the contact to the add-member service,
 * closing the screen on success. filelistData is what the adapter shows and what row positions
 * index into. allListData is the last list the handler published, and every filter starts from it.
 */
package com.dorlerex.chexunshi.my.member;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.chexunshi.uitls.ClearEditText;
import com.dorlerex.chexunshi.uitls.ListenerManager;
import com.dorlerex.chexunshi.uitls.MemberMailListData;
import com.dorlerex.chexunshi.uitls.MemberMailListPinyinComparator;
import com.dorlerex.chexunshi.uitls.SideBar;
import com.dorlerex.service.request.UserAddMemberRequest;
import com.dorlerex.service.response.UserAddMemberResponse;
import com.dorlerex.service.service.UserAddMemberService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MailListActivity extends NActivity {
    private ListView listview;
    private SideBar mSidrbar;//侧边导航
    private ClearEditText mClearEditText;
    /**
     * Raw entries in contact order; only the reading thread appends to it.
     */
    private List<MemberMailListData> listData;
    /**
     * The list bound to the adapter, replaced by each handler message and each filter pass; the
     * add button's position tag indexes into it.
     */
    private List<MemberMailListData> filelistData;
    /**
     * Last list the handler published; filters start from it, so clearing the box restores the
     * full set.
     */
    private List<MemberMailListData> allListData = new ArrayList<MemberMailListData>();
    /**
     * Checked by the reading loop on each contact; volatile so the background thread sees the
     * write made on the main thread.
     */
    private volatile boolean destroyed = false;
    /**
     * Fixed values sent with each add-member request.
     */
    private String gender = "1";
    private String role = "1";
    private String deptId = "0";
    private MailListAdapter mAdapter;
    private CharacterParser characterParser;
    private MemberMailListPinyinComparator pinyinComparator;
    /**
     * True until the first list is published, so message 0 (create adapter) goes out once and
     * later publishes send 1 (update).
     */
    private boolean isFirst = true;
    private Cursor phones;//游标
    private Cursor cursor;//游标
    private int contactNum = 0;

    /**
     * The add button carries its position in filelistData, keyed by its own id. An entry already
     * marked as added only shows a toast and sends no request.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.adapter_maillist_addbutton:
                    int myposition = (int) view.getTag(R.id.adapter_maillist_addbutton);
                    if (!filelistData.get(myposition).isAdd) {
                        asyncUserAddMember(filelistData.get(myposition).getName(),filelistData.get(myposition).getPhonenum());
                    } else {
                        toast(getResources().getString(R.string.alreadyadded));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maillist);
        navigationBar.setTitle("通讯录导入");
    }

    @Override
    protected void initComp() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new MemberMailListPinyinComparator();
        mSidrbar = (SideBar) findViewById(R.id.sidrbar);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        listview = (ListView) findViewById(R.id.activity_maillist_listview);
        // The lists are created here, before initData starts the thread that fills them.
        listData = new ArrayList<MemberMailListData>();
        filelistData = new ArrayList<MemberMailListData>();
    }

    @Override
    protected void initListener() {
        // Scrolls to the first row whose sort letter starts with the touched letter. Touches
        // before the adapter exists are ignored, and -1 (no such row) leaves the list where it is.
        mSidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter == null) {
                    return;
                }
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listview.setSelection(position);
                }
            }
        });

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        // Each text change refilters from allListData; only onTextChanged does any work.
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // The contacts query and one phone query per contact run off the main thread; results come
        // back through handler, which also hides the progress bar.
        displayProgressBar();
        new Thread() {
            @Override
            public void run() {
                testReadAllContacts();
            }
        }.start();
    }

    /**
     * Runs on the background thread. For each contact row it queries that contact's phone rows by
     * CONTACT_ID. The loop ends when the cursor runs out or destroyed is set, and then one final
     * sorted list is published.
     */
    public void testReadAllContacts() {
        cursor = getActivity().getBaseContext().getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, null,
                null, null, null);
        if (cursor == null) {
            return;
        }

        int Idindex = 0;
        int Nameindex = 0;
        if (cursor.getCount() > 0) {
            Idindex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            Nameindex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            // Holds the column index of _COUNT, not a number of contacts; it is only logged.
            contactNum = cursor.getColumnIndex(ContactsContract.Contacts._COUNT);
            Lg.print("contactNum",contactNum+"======");
        }

        String name;
        String id;

        while (!destroyed && cursor.moveToNext()) {

            id = cursor.getString(Idindex);
            name = cursor.getString(Nameindex);

            phones = getBaseContext().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null,
                    null);
            if (phones == null) {
                return;
            }
            int phoneIndex = 0;
            if (phones.getCount()>0){
                phoneIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            }

            String mPhoneNumber = "";
            // Only the last phone row survives this loop, so a contact with three numbers is
            // listed once, with the third.
            while (phones.moveToNext()) {
                mPhoneNumber = phones.getString(phoneIndex);
            }

            if (!isEmpty(name)) {
                MemberMailListData memberMailListData = new MemberMailListData();
                memberMailListData.setName(name);
                // Uses a suffix match: a member mobile 86123456 ends with the contact number
                // 123456, so that contact shows as already added.
                for (int i = 0; i < AppModel.getInstance().usermemberlistResponse.data.size(); i++) {
                    if (AppModel.getInstance().usermemberlistResponse.data.get(i).Mobile.endsWith(mPhoneNumber)){
                        memberMailListData.setAdd(true);
                    }
                }
                // Contacts whose display name equals their number are left out.
                if (!name.equals(mPhoneNumber)) {
                    memberMailListData.setPhonenum(mPhoneNumber);
                    listData.add(memberMailListData);
                }
                // Publishes partial results while reading continues. The size must be above 50 and
                // a multiple of 50, so the first publish comes at 100 entries, then at 150, 200
                // and so on. filledData copies listData, so the UI never holds the list this
                // thread keeps appending to.
                if (listData.size()>50&&listData.size()%50==0){
                    filelistData = filledData(listData);
                    Collections.sort(filelistData,pinyinComparator);
                    if (isFirst){
                        isFirst = false;
                        handler.sendEmptyMessage(0);
                    }else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
            phones.close();
        }
        // Final publish after the loop, covering lists under 100 entries and any entries after the
        // last multiple of 50.
        filelistData = filledData(listData);
        Collections.sort(filelistData,pinyinComparator);
        if (isFirst){
            isFirst = false;
            handler.sendEmptyMessage(0);
        }else {
            handler.sendEmptyMessage(1);
        }
        cursor.close();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views. Message 0 binds a new adapter and message 1 swaps the list into the existing one.
     * Both make the published list the new filter source.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            hiddenProgressBar();
            allListData = filelistData;
            if (msg.what==0){
                mAdapter = new MailListAdapter(getActivity(),filelistData,mOnClick);
                listview.setAdapter(mAdapter);
            }else if (msg.what==1){
                mAdapter.updateListView(filelistData);
                Lg.print("filelistData",filelistData.size());
            }
        };
    };

    @Override
    protected void onDestroy() {
        // The reading thread may still hold cursors open when the screen closes, so it is told to
        // stop and closes them itself.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Builds a fresh copy of each entry and sets its sort letter from the first pinyin character.
     * Pinyin starting with "z" gives "Z", and pinyin starting with a digit gives "#". Entries with
     * an empty name or empty pinyin get no letter assigned here.
     */
    private List<MemberMailListData>filledData(List<MemberMailListData>mData){
        List<MemberMailListData> sortListData = new ArrayList<MemberMailListData>();
        for (int i = 0; i <mData.size() ; i++) {
            MemberMailListData sortModel = new MemberMailListData();
            sortModel.setName(mData.get(i).getName());
            sortModel.setPhonenum(mData.get(i).getPhonenum());
            sortModel.setAdd(mData.get(i).isAdd);
            Lg.print("pinyin",mData.get(i).getName()+"=====");
            if (!isEmpty(mData.get(i).getName())){
                String pinyin = characterParser.getSelling(mData.get(i).getName());
                if (pinyin.length()>0){
                    String sortString = pinyin.substring(0,1).toUpperCase();
                    if (sortString.matches("[A-Z]")){
                        sortModel.setSortLetter(sortString.toUpperCase());
                    }else {
                        sortModel.setSortLetter("#");
                    }
                }
            }
            sortListData.add(sortModel);
        }
        return sortListData;
    }

    /**
     * Keeps entries whose name contains the text, whose pinyin starts with it (as is or
     * upper-cased), or whose phone number starts with it; "zh" matches a name whose pinyin is
     * "zhang". An empty box shows allListData again.
     */
    private void filterData(String filter){
        List<MemberMailListData>filterDateList = new ArrayList<MemberMailListData>();
        if (TextUtils.isEmpty(filter)){
            filterDateList = allListData;
        }else {
            filterDateList.clear();
            for (MemberMailListData sortModel:allListData){
                String name =sortModel.getName();

                String phonenum = sortModel.getPhonenum();
                if (name.indexOf(filter.toString())!=-1||characterParser.getSelling(name).startsWith(filter.toString())
                        ||characterParser.getSelling(name).toUpperCase().startsWith(filter.toString())||phonenum.startsWith(filter.toString())){
                    filterDateList.add(sortModel);
                }
            }
        }
        filelistData = filterDateList;
        // Sorting keeps rows of the same letter together, which the adapter's first-row-of-letter
        // header check relies on.
        Collections.sort(filelistData,pinyinComparator);
        mAdapter.updateListView(filelistData);
    }

    /**
     * Sends the contact with the token and the fixed gender, role and department. A null result
     * only hides the progress bar. errCode -100 closes the main screen and opens login, and -1
     * shows errMsg. Any other result sets isAddMember, notifies listeners and closes this screen.
     */
    private void asyncUserAddMember(String name, String phonenum) {
        displayProgressBar();
        UserAddMemberRequest request = new UserAddMemberRequest();
        request.token = AppModel.getInstance().token;
        request.mobile = phonenum;
        request.name = name;
        request.gender = gender;
        request.role = role;
        request.deptId = deptId;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object object) {
                hiddenProgressBar();
                if (object == null) {
                    return;
                }
                UserAddMemberResponse response = (UserAddMemberResponse) object;
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class,true);
                }else if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                }else {
                    AppModel.getInstance().isAddMember = true;
                    ListenerManager.getInstance().sendBroadCast();
                    finish();
                }
            }
        }, request, new UserAddMemberService());
    }
}
