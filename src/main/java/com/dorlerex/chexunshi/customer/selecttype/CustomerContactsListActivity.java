/*
 * Builds a pickable list of the device's phone contacts and adds the chosen one as a customer.
 * After the contacts permission is granted, loadContacts reads the phone rows on a worker thread
 * and keeps only numbers whose last 11 characters start with "1". It merges consecutive rows that
 * share a name, sorts with PinyinComparator, and then asyncCustomerCheckPhone asks the server
 * which numbers are already customers before the list is shown. The AppModel singleton holds the
 * state the steps share: mCheckPhoneResponse.data is a comma-joined string of added numbers that
 * the click handler tests and asyncCustomerAdd extends, and mCustomerAddName, mCustomerAddPhone
 * and mPhoneNums carry the current choice. The search box, side bar and row taps all work on
 * whichever list the adapter currently shows.
 */
package com.dorlerex.chexunshi.customer.selecttype;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.enums.ModalDirection;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.chexunshi.contacts.PhonesBottomComponent;
import com.dorlerex.chexunshi.contacts.PinyinComparator;
import com.dorlerex.chexunshi.uitls.SideBar;
import com.dorlerex.chexunshi.contacts.SortModel;
import com.dorlerex.chexunshi.contacts.SortToken;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.ClearEditText;
import com.dorlerex.service.request.CustomerAddRequest;
import com.dorlerex.service.request.CustomerCheckPhoneRequest;
import com.dorlerex.service.response.CustomerAddResponse;
import com.dorlerex.service.response.CustomerCheckPhoneResponse;
import com.dorlerex.service.service.CustomerAddService;
import com.dorlerex.service.service.CustomerCheckPhoneService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 客户联系人
 */
public class CustomerContactsListActivity extends BasicActivity {
    ClearEditText etSearch;
    ImageView backImg;
    ListView mListView;
    /**
     * Created over an empty list in initView and later handed new lists through updateListView; it
     * also receives mOnClick, so every row's add button reports back to this activity.
     */
    private CustomerContactsSortAdapter adapter;
    private SideBar sideBar;
    private TextView dialog;
    private CharacterParser characterParser;
    /**
     * mAllContactsList is replaced wholesale by loadContacts and holds one entry per name;
     * mSearchList is the latest result of search and is only meaningful while mSearchContent is
     * non-empty.
     */
    private List<SortModel> mAllContactsList, mSearchList;
    private PinyinComparator pinyinComparator;
    private RelativeLayout mNoDataLayout;
    private FrameLayout mLayout;
    /**
     * Last text typed in the search box; mOnClick uses it to decide whether a row index refers to
     * mAllContactsList (empty) or mSearchList (non-empty).
     */
    private String mSearchContent;
    private Intent intent;
    private int pos;
    /**
     * gender, type, level, modelId, customerSource and infoSource are copied unchanged into every
     * CustomerAddRequest built by asyncCustomerAdd.
     */
    private String gender = "1";
    /**
     * Comma-joined list of every number accepted by loadContacts, including repeats, sent as the
     * phone field of the check request.
     */
    private String checkphone = "";
    private String role = "1";
    private String type = "1";
    private String level = "N";
    private String modelId = "";
    private String customerSource = "";
    private String infoSource = "";
    /**
     * Read from the "today" intent extra; when true, choosing a contact only leaves the name and
     * phone in AppModel and finishes, with no add request.
     */
    private boolean today = false;
    /**
     * Handles the per-row add button, whose tag under its own id holds the row index; it has four
     * branches for full list or search list, each with one number or several comma-joined numbers.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeSoftInput();
            int index = 0;
            if (v.getId() == R.id.adapter_customermaillist_addbutton) {
                // The index is read from the button tag rather than a click position, so it stays
                // right as long as the adapter shows the list chosen below.
                final int i = index = (int) v.getTag(R.id.adapter_customermaillist_addbutton);
                pos = index;
                // An empty search means the adapter shows mAllContactsList, so the index is looked
                // up there.
                if (isEmpty(mSearchContent)) {
                    // A comma means loadContacts merged several numbers under one name, so the
                    // user must pick one in a bottom sheet.
                    if (mAllContactsList.get(index).number.contains(",")) {
                        // isAddPhone rejects the whole contact if any one of its numbers already
                        // appears in the added-numbers string.
                        if (!isAddPhone(AppModel.getInstance().mCheckPhoneResponse.data, mAllContactsList.get(index).number)) {
                            // Names longer than 20 characters are cut, so a 25-character name
                            // sends only its first 20.
                            if (mAllContactsList.get(i).name.length() > 20) {
                                AppModel.getInstance().mCustomerAddName = mAllContactsList.get(index).name.substring(0, 20);
                            } else {
                                AppModel.getInstance().mCustomerAddName = mAllContactsList.get(index).name;
                            }
                            // The comma-joined numbers are left in AppModel for the picker
                            // component to offer.
                            AppModel.getInstance().mPhoneNums = mAllContactsList.get(index).number;
                            PhonesBottomComponent cpbc = new PhonesBottomComponent(getActivity());
                            // The picker slides up from the bottom at one third of the screen
                            // height.
                            pushModalView(cpbc.getView(), ModalDirection.BOTTOM, (int) SCREEN_HEIGHT / 3);
                            cpbc.setListener(new PhonesBottomComponent.PhonesBottomListener() {
                                @Override
                                public void sure(String password, String phone) {
                                    // The sheet is dismissed first, so the result is handled with
                                    // the sheet gone.
                                    popModalView();
                                    AppModel.getInstance().mCustomerAddPhone = phone;
                                    if (today) {
                                        finish();
                                    } else {
                                        // Name and phone are passed as arguments, so clearing the
                                        // shared fields right after does not affect the request
                                        // already built.
                                        asyncCustomerAdd(AppModel.getInstance().mCustomerAddName, AppModel.getInstance().mCustomerAddPhone);
                                        AppModel.getInstance().mCustomerAddName = "";
                                        AppModel.getInstance().mCustomerAddPhone = "";
                                    }
                                }
                            });
                        } else {
                            toast(getResources().getString(R.string.alreadyadded));
                        }
                    } else {
                        // Single-number contacts are tested with a plain substring search on the
                        // comma-joined added string.
                        if (!AppModel.getInstance().mCheckPhoneResponse.data.contains(mAllContactsList.get(index).number)) {
                            if (mAllContactsList.get(i).name.length() > 20) {
                                AppModel.getInstance().mCustomerAddName = mAllContactsList.get(index).name.substring(0, 20);
                            } else {
                                AppModel.getInstance().mCustomerAddName = mAllContactsList.get(index).name;
                            }
                            AppModel.getInstance().mCustomerAddPhone = mAllContactsList.get(index).number;
                            // Spaces are removed before the number is sent or stored.
                            if (AppModel.getInstance().mCustomerAddPhone.contains(" ")) {
                                AppModel.getInstance().mCustomerAddPhone = AppModel.getInstance().mCustomerAddPhone.replace(" ", "");
                            }
                            // In "today" mode the stored name and phone stay in AppModel and the
                            // screen closes.
                            if (today) {
                                finish();
                            } else {
                                asyncCustomerAdd(AppModel.getInstance().mCustomerAddName, AppModel.getInstance().mCustomerAddPhone);
                                AppModel.getInstance().mCustomerAddName = "";
                                AppModel.getInstance().mCustomerAddPhone = "";
                            }
                        } else {
                            toast(getResources().getString(R.string.alreadyadded));
                        }
                    }
                } else {
                    // This branch repeats the logic above for mSearchList, whose indices match the
                    // filtered rows the adapter shows while a search is active.
                    Lg.print("mSearchListnumber==" + mSearchList.get(i).number);
                    // Same multi-number rule as above, checked against the filtered entry.
                    if (mSearchList.get(index).number.contains(",")) {

                        if (!isAddPhone(AppModel.getInstance().mCheckPhoneResponse.data, mSearchList.get(index).number)) {
                            if (mSearchList.get(i).name.length() > 20) {
                                AppModel.getInstance().mCustomerAddName = mSearchList.get(index).name.substring(0, 20);
                            } else {
                                AppModel.getInstance().mCustomerAddName = mSearchList.get(index).name;
                            }
                            AppModel.getInstance().mPhoneNums = mSearchList.get(index).number;
                            PhonesBottomComponent cpbc = new PhonesBottomComponent(getActivity());
                            pushModalView(cpbc.getView(), ModalDirection.BOTTOM, (int) SCREEN_HEIGHT / 3);
                            cpbc.setListener(new PhonesBottomComponent.PhonesBottomListener() {
                                @Override
                                public void sure(String password, String phone) {
                                    popModalView();
                                    AppModel.getInstance().mCustomerAddPhone = phone;
                                    if (today) {
                                        finish();
                                    } else {
                                        asyncCustomerAdd(AppModel.getInstance().mCustomerAddName, AppModel.getInstance().mCustomerAddPhone);
                                        AppModel.getInstance().mCustomerAddName = "";
                                        AppModel.getInstance().mCustomerAddPhone = "";
                                    }
                                }
                            });
                        } else {
                            toast(getResources().getString(R.string.alreadyadded));
                        }
                    } else {
                        // Same single-number substring test as above, applied to the filtered
                        // entry.
                        if (!AppModel.getInstance().mCheckPhoneResponse.data.contains(mSearchList.get(index).number)) {
                            if (mSearchList.get(index).name.length() > 20) {
                                AppModel.getInstance().mCustomerAddName = mSearchList.get(index).name.substring(0, 20);
                            } else {
                                AppModel.getInstance().mCustomerAddName = mSearchList.get(index).name;
                            }
                            AppModel.getInstance().mCustomerAddPhone = mSearchList.get(index).number;
                            if (AppModel.getInstance().mCustomerAddPhone.contains(" ")) {
                                AppModel.getInstance().mCustomerAddPhone = AppModel.getInstance().mCustomerAddPhone.replace(" ", "");
                            }
                            if (today) {
                                finish();
                            } else {
                                asyncCustomerAdd(AppModel.getInstance().mCustomerAddName, AppModel.getInstance().mCustomerAddPhone);
                                AppModel.getInstance().mCustomerAddName = "";
                                AppModel.getInstance().mCustomerAddPhone = "";
                            }
                        } else {
                            toast(getResources().getString(R.string.alreadyadded));
                        }
                    }
                }

            }
        }
    };

    /**
     * Order matters: initView must create the adapter and views before loadContacts or listener
     * use them, and the contacts load either at once or only after the permission callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customercontacts);
        navigationBar.hidden();
        initView();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the value doNext checks for.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        } else {
            //权限已经被授予，在这里直接写要执行的相应方法即可
            loadContacts();
        }
        listener();

    }

    /**
     * Forwards the result to doNext so the grant or denial is acted on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * Only request code 1 is handled; a grant starts loadContacts, a denial closes the screen with
     * a toast.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            // Only one permission was requested, so the first result is the contacts permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                finish();
                Toast.makeText(this, "获取权限失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Left empty; setup happens in initView and listener, called from onCreate.
     */
    @Override
    protected void initData() {


    }

    @Override
    protected void initComp() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Attaches the list, back, search, side-bar and row handlers; it is called once from onCreate
     * after initView.
     */
    private void listener() {
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the list hides the keyboard; returning false lets the ListView still
                // scroll.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    closeSoftInput();
                }

                return false;
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            //输入框改变之前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            //输入框改变之中
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            //输入框改变之后
            @Override
            public void afterTextChanged(Editable s) {
                //获取文本框输入的关键字
                String keyword = etSearch.getText().toString();
                // Stored before the adapter switches lists, so the add-button indices are read
                // from the matching list.
                mSearchContent = keyword;
                if (keyword.length() > 0){
                    // search always returns an ArrayList, so the cast holds.
                    mSearchList = (ArrayList<SortModel>) search(keyword);
                    adapter.updateListView(mSearchList);
                }else {
                    // Clearing the text restores the full list, and the stale mSearchList is then
                    // ignored because mSearchContent is empty.
                    adapter.updateListView(mAllContactsList);
                }

                // Jumps back to the top after every change so the first match is visible.
                mListView.setSelection(0);
            }

        });
        sideBar.setOnTouchingLetterChangedListener(
                new SideBar.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        //该字母首次出现的位置
                        int position = adapter.getPositionForSection(s.charAt(0));
                        // The adapter returns -1 when no entry starts with the touched letter, and
                        // the list then stays where it is.
                        if (position != -1) {
                            mListView.setSelection(position);
                        }

                    }
                });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row view's tag is its ViewHolder, set by the adapter.
                CustomerContactsSortAdapter.ViewHolder holder =
                        (CustomerContactsSortAdapter.ViewHolder) view.getTag();
                // Tapping the row runs the same mOnClick path as tapping its add button, and then
                // the row's checked state is toggled.
                holder.addButton.performClick();
                //刷新adapter
                adapter.toggleChecked(position);
            }
        });
    }

    //判断手机号是否已添加
    private boolean isAddPhone(String one, String two) {
        String[] conphone = two.split(",");
        for (int i = 0; i < conphone.length; i++) {
            if (one.contains(conphone[i]))
                return true;
        }
        return false;
    }

    //添加客户接口
    private void asyncCustomerAdd(final String name, final String phonename) {
        displayProgressBar();
        CustomerAddRequest setting = new CustomerAddRequest();
        setting.token = AppModel.getInstance().token;
        setting.name = name;
        setting.mobile = phonename;
        setting.gender = gender;
        setting.type = type;
        setting.customerSource = customerSource;
        setting.infoSource = infoSource;
        setting.level = level;
        setting.modelId = modelId;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                // A null result ends the callback with no message; the progress bar is already
                // hidden.
                if (result == null)
                    return;
                final CustomerAddResponse response = (CustomerAddResponse) result;
                // Error codes -1, 1012 and 1011 each show the server message and leave the
                // added-numbers string unchanged.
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
                // On success the number is appended to the shared added string, so later taps on
                // this contact report it as already added.
                AppModel.getInstance().isAddCustomer = true;
                // For example, data "111" and phone "222" become "111,222".
                AppModel.getInstance().mCheckPhoneResponse.data = AppModel.getInstance().mCheckPhoneResponse.data + "," + phonename;
                // Redraws the rows so they can reflect the new added state.
                adapter.notifyDataSetChanged();
            }
        }, setting, new CustomerAddService());
    }

    /**
     * Reads the "today" flag and binds the views; the side bar shows the touched letter in the
     * dialog TextView.
     */
    private void initView() {
        intent = getIntent();
        today = intent.getBooleanExtra("today", false);

        sideBar = findViewById(R.id.sidrbar);
        dialog = findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        backImg = (ImageView) findViewById(R.id.layout_contacts_backimageview);
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        mListView = (ListView) findViewById(R.id.lv_contacts);
        mNoDataLayout = (RelativeLayout) findViewById(R.id.activity_maillist_nodatarelativelayout);
        mLayout = (FrameLayout) findViewById(R.id.layout);
        characterParser = CharacterParser.getInstance();
        mAllContactsList = new ArrayList<SortModel>();
        pinyinComparator = new PinyinComparator();
        Collections.sort(mAllContactsList, pinyinComparator);
        // The adapter starts over an empty list; loadContacts later builds a new list that reaches
        // the adapter through updateListView.
        adapter = new CustomerContactsSortAdapter(this, mAllContactsList,mOnClick);
        mListView.setAdapter(adapter);

    }

    /**
     * Runs the contacts query off the UI thread, ordered by the provider's sort_key with localized
     * collation, so rows with the same name tend to arrive next to each other.
     */
    private void loadContacts() {
        displayProgressBar();
        new Thread(new Runnable() {
            public void run() {
                try {
                    //实例化 ContentResolver
                    ContentResolver resolver = getApplicationContext().getContentResolver();
                    //创建 cur 游标
                    Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key"},
                            null, null, "sort_key COLLATE LOCALIZED ASC");
                    // No rows at all: a toast is posted, the progress bar is hidden and the screen
                    // is closed on the UI thread.
                    if (cursor != null && !cursor.moveToFirst()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("需开启通讯录权限");
                                hiddenProgressBar();
                                finish();
                            }
                        });
                    }
                    // Only a non-empty cursor is parsed; otherwise the no-data layout is shown.
                    if (cursor != null && cursor.getCount() != 0) {//有通讯录且权限
                        int indexPhone = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int indexName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        int indexSort = cursor.getColumnIndex("sort_key");
                        //如果cur内有内容，就去读取
                        if (cursor.getCount() > 0) {
                            // A fresh list is built here; it replaces the one the adapter was
                            // created with.
                            mAllContactsList = new ArrayList<SortModel>();
                            String thisContacts = "";
                            // i always equals the number of entries in mAllContactsList, because
                            // the merge branch skips the increment; it is only used to reach the
                            // last added entry.
                            int i = 0;//控制i不为0 记录
                            // moveToFirst above already moved onto the first row; rewind so the loop reads it too
                            cursor.moveToPosition(-1);
                            while (cursor.moveToNext()) {
                                //获得联系人的号码、名字和排序键
                                String strPhoneNumber = cursor.getString(indexPhone);
                                String nameString = cursor.getString(indexName);
                                String sortString = cursor.getString(indexSort);
                                // Rows without a number are dropped before any cleanup.
                                if (TextUtils.isEmpty(strPhoneNumber))
                                    continue;
                                // Spaces and dashes are removed, rows shorter than 11 characters
                                // are dropped, and the last 11 are kept; for example, "+86"
                                // followed by 11 digits keeps just those 11 digits.
                                strPhoneNumber = strPhoneNumber.replaceAll(" ", "");
                                strPhoneNumber = strPhoneNumber.replaceAll("-", "");
                                if (strPhoneNumber.length() < 11) {
                                    continue;
                                }
                                strPhoneNumber = strPhoneNumber.substring(strPhoneNumber.length() - 11, strPhoneNumber.length());
                                //过滤掉不确定的手机号
                                if (!strPhoneNumber.substring(0, 1).equals("1"))
                                    continue;
                                // Every accepted number is added to checkphone, including numbers
                                // that are merged below.
                                if (isEmpty(checkphone)) {
                                    checkphone = strPhoneNumber;
                                } else {
                                    checkphone = checkphone + "," + strPhoneNumber;
                                }
                                // Only the entry added just before is compared, so same-name rows
                                // merge only when they arrive one after another.
                                if (i != 0) {
                                    if (mAllContactsList.get(i - 1).name.equals(nameString)) {
                                        // same name as the previous entry: merge the numbers into it
                                        int j;
                                        // thisContacts builds up the previous entry's numbers; for
                                        // example, numbers a and b under one name become "a,b".
                                        thisContacts = thisContacts + "," + strPhoneNumber;
                                        // The merged model keeps the previous entry's isAdd flag.
                                        SortModel sortModel = new SortModel(nameString, thisContacts,
                                                sortString, mAllContactsList.get(i - 1).isAdd);
                                        // If this number matches a member Mobile in
                                        // usermemberlistResponse, the model is replaced by one
                                        // holding only this number with isAdd set to true.
                                        for (j = 0; j < AppModel.getInstance().usermemberlistResponse.data.size(); j++) {
                                            if (AppModel.getInstance().usermemberlistResponse.data.get(j).Mobile.equals(strPhoneNumber)) {
                                                sortModel = new SortModel(nameString, strPhoneNumber, sortString, true);
                                            }
                                        }
                                        // The sort letter and pinyin token are filled in for the
                                        // side bar and for search.
                                        sortModel.sortLetters = getSortLetter(nameString);
                                        sortModel.sortToken = parseSortKey(sortString);
                                        // The merged entry overwrites the last one; continue skips
                                        // the i increment and the reset of thisContacts, so later
                                        // rows with the same name keep adding to it.
                                        mAllContactsList.set(i - 1, sortModel);
                                        continue;

                                    } else {
                                        //将数据封装实体类
                                        int j;
                                        // A new name starts as not added unless the member check
                                        // below matches.
                                        SortModel sortModel = new SortModel(nameString, strPhoneNumber, sortString, false);
                                        for (j = 0; j < AppModel.getInstance().usermemberlistResponse.data.size(); j++) {
                                            if (AppModel.getInstance().usermemberlistResponse.data.get(j).Mobile.equals(strPhoneNumber)) {
                                                sortModel = new SortModel(nameString, strPhoneNumber, sortString, true);
                                            }
                                        }
                                        sortModel.sortLetters = getSortLetter(nameString);
                                        sortModel.sortToken = parseSortKey(sortString);
                                        mAllContactsList.add(sortModel);
                                    }
                                } else {
                                    int j;
                                    //将数据封装实体类
                                    SortModel sortModel = new SortModel(nameString, strPhoneNumber, sortString, false);
                                    for (j = 0; j < AppModel.getInstance().usermemberlistResponse.data.size(); j++) {
                                        if (AppModel.getInstance().usermemberlistResponse.data.get(j).Mobile.equals(strPhoneNumber)) {
                                            sortModel = new SortModel(nameString, strPhoneNumber, sortString, true);
                                        }
                                    }
                                    sortModel.sortLetters = getSortLetter(nameString);
                                    sortModel.sortToken = parseSortKey(sortString);
                                    mAllContactsList.add(sortModel);
                                }
                                // Counts the new entry and starts a new run of numbers for it.
                                i++;
                                thisContacts = strPhoneNumber;
                            }
                        }
                        //关闭游标
                        cursor.close();

                        // Sorting and the server check run on the UI thread; the check's callback
                        // hides the progress bar that loadContacts showed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Collections.sort(mAllContactsList, pinyinComparator);
                                asyncCustomerCheckPhone();
                            }
                        });
                    } else {
                        // Reached when the cursor is null or has no rows.
                        mLayout.setVisibility(View.GONE);
                        mNoDataLayout.setVisibility(View.VISIBLE);
                        hiddenProgressBar();
                        Toast.makeText(getApplicationContext(), "未获得读取联系人权限 或 未获得联系人数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception localException) {
                    // Any failure during the read is only logged, so the progress bar and list
                    // stay as they were.
                    Log.e("xbc", localException.getLocalizedMessage());
                }
            }
        }).start();

    }


    //开启权限
    private void limitDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("app需要开启读取联系人权限")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    //判断手机号是否已添加到客户
    private void asyncCustomerCheckPhone() {
        CustomerCheckPhoneRequest setting = new CustomerCheckPhoneRequest();
        setting.token = AppModel.getInstance().token;
        setting.phone = checkphone;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null)
                    return;
                final CustomerCheckPhoneResponse response = (CustomerCheckPhoneResponse) result;
                // Code -100 closes MainActivity.mainact and opens LoginActivity.
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                // Code -1 shows the message without filling the list.
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                // Codes 1012 and 1011 still show the contacts, alongside the server message.
                if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    adapter.updateListView(mAllContactsList);
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    adapter.updateListView(mAllContactsList);
                    toast(response.errMsg);
                    return;
                }
                // On success the response is stored in AppModel; its data string is what mOnClick
                // and asyncCustomerAdd test and extend.
                AppModel.getInstance().mCheckPhoneResponse = (CustomerCheckPhoneResponse) response;
                adapter.updateListView(mAllContactsList);
            }
        }, setting, new CustomerCheckPhoneService());
    }

    /**
     * Takes the first character of the string characterParser.getSelling returns, upper-cased; a
     * null name or a first character outside A–Z gives "#", so a name starting with a digit sorts
     * under "#".
     */
    private String getSortLetter(String str) {
        if (str == null) {
            return "#";
        }
        String sortString = characterParser.getSelling(str).substring(0, 1)
                .toUpperCase(Locale.CHINESE);
        Lg.print("sortString", sortString);
        // 正则表达式，判断首字母是否是英文字母
        return sortString.matches("[A-Z]") ? sortString.toUpperCase() : "#";
    }

    /**
     * Returns null for a null or blank key; otherwise it upper-cases the first character of the
     * trimmed key and returns "#" unless that character is A–Z, so " b…" gives "B".
     */
    private String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || "".equals(sortKey.trim())) {
            return null;
        }
        String sortString = sortKey.trim().substring(0, 1)
                .toUpperCase(Locale.CHINESE);
        // 正则表达式，判断首字母是否是英文字母
        return sortString.matches("[A-Z]") ? sortString
                .toUpperCase(Locale.CHINESE) : "#";
    }

    /**
     * Matches one or more characters in the Unicode range 4E00–9FA5; parseSortKey splits sort keys
     * on it.
     */
    String chReg = "[\\u4E00-\\u9FA5]+";// 中文正则

    /**
     * Filters mAllContactsList in its own order and skips entries with a null name or number; the
     * contains check keeps the same model from being added twice.
     */
    private List<SortModel> search(String str) {
        List<SortModel> filterList = new ArrayList<SortModel>();

        // A query starting with a digit, '/' or '+' is treated as a number: dashes and whitespace
        // are removed and the result is matched against simpleNumber, with name matches still
        // allowed.
        if (str.matches("^([0-9]|[/+]).*")) {
            // 正则表达式 匹配以数字开头，或者以+开头
            String str1 = str.replaceAll("\\-|\\s", "");
            for (SortModel colleagueModel : mAllContactsList) {
                if (colleagueModel.number == null || colleagueModel.name == null)
                    continue;
                if ((colleagueModel.simpleNumber.contains(str1))
                        || (colleagueModel.name.contains(str))
                        || (characterParser.getSelling(colleagueModel.name)
                        .contains(str))
                        || (characterParser.getSelling(colleagueModel.name)
                        .toUpperCase().contains(str))) {
                    if (!filterList.contains(colleagueModel)) {
                        filterList.add(colleagueModel);
                    }
                }
            }
        } else {
            // Any other query is matched without case against the name, the space-free sortKey,
            // the token's initials and full spelling, and the getSelling form of the name.
            for (SortModel colleagueModel : mAllContactsList) {
                if (colleagueModel.number == null || colleagueModel.name == null)
                    continue;

                if ((colleagueModel.name.toLowerCase(Locale.CHINESE)
                        .contains(str.toLowerCase(Locale.CHINESE)))
                        || colleagueModel.sortKey
                        .toLowerCase(Locale.CHINESE)
                        .replace(" ", "")
                        .contains(str.toLowerCase(Locale.CHINESE))
                        || colleagueModel.sortToken.simpleSpell
                        .toLowerCase(Locale.CHINESE)
                        .contains(str.toLowerCase(Locale.CHINESE))
                        || colleagueModel.sortToken.wholeSpell
                        .toLowerCase(Locale.CHINESE)
                        .contains(str.toLowerCase(Locale.CHINESE))
                        || (characterParser.getSelling(colleagueModel.name)
                        .contains(str))
                        || (characterParser.getSelling(colleagueModel.name)
                        .toUpperCase().contains(str))) {
                    if (!filterList.contains(colleagueModel)) {
                        filterList.add(colleagueModel);
                    }
                }
            }
        }
        return filterList;
    }


    /**
     * Removes spaces from the sort key and splits it on runs of Chinese characters; each non-empty
     * piece adds its first letter to simpleSpell and the whole piece to wholeSpell. For example,
     * "ZHANG 张 SAN 三" becomes "ZHANG张SAN三", splits into "ZHANG" and "SAN", and adds "ZS" and
     * "ZHANGSAN".
     */
    public SortToken parseSortKey(String sortKey) {
        SortToken token = new SortToken();
        // A null or empty key returns the token as SortToken constructed it.
        if (sortKey != null && sortKey.length() > 0) {
            String[] arr = sortKey.replace(" ", "").split(chReg);
            for (String tempStr : arr) {
                if (tempStr.length() > 0) {
                    token.simpleSpell += tempStr.charAt(0);
                    token.wholeSpell += tempStr;
                }
            }
        }
        return token;
    }
}
