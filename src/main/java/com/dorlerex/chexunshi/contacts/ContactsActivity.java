/*
 * Lists the phone's contacts that have mobile numbers, sorted by the first pinyin letter of the
 * name, with a letter side bar, a search box and a way to add a contact as a member. initData asks
 * for READ_CONTACTS or goes straight to loadContacts, which reads and merges contacts on a worker
 * thread and then swaps the full list in on the UI thread. mShowList is the list the adapter was
 * last given and the list that choose indexes, so the search watcher and loadContacts reassign it
 * and pass it to the adapter together. A tap on a row or on its add button leads through choose to
 * addMember, which starts AddMemberActivity.
 */
package com.dorlerex.chexunshi.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelsanex.core.enums.ModalDirection;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.my.member.AddMemberActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.chexunshi.uitls.ClearEditText;
import com.dorlerex.chexunshi.uitls.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Phone contacts to add as members. Choosing a contact (or one of its numbers, when it has
 * several) opens the add-member form filled with its name and number; that form closes this
 * screen through the static activity field once the member is saved.
 */
public class ContactsActivity extends NActivity {

    /**
     * The open contacts screen, finished by AddMemberActivity after it saved a contact.
     */
    public static Activity activity;

    /**
     * onRequestPermissionsResult compares against this code so it reacts only to the contacts
     * request.
     */
    private static final int REQUEST_CONTACTS_PERMISSION = 1;

    private ClearEditText mSearchedit;
    private ListView mListView;
    private SideBar mSideBar;
    private TextView mDialogtextview;
    private TextView mNodatatextview;

    private ContactsSortAdapter mAdapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Never changed in place: loadContacts replaces it with a new list, and search only reads it.
     */
    private List<SortModel> mAllContactsList = new ArrayList<SortModel>();
    /**
     * The list the adapter shows: every contact, or the search result.
     */
    private List<SortModel> mShowList = mAllContactsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        navigationBar.setTitle("通讯录");
        // Each new instance overwrites the static field, so it points at the most recently created
        // screen.
        activity = this;
    }

    @Override
    protected void initComp() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mSearchedit = (ClearEditText) findViewById(R.id.activity_contacts_searchedit);
        mListView = (ListView) findViewById(R.id.activity_contacts_listview);
        mSideBar = (SideBar) findViewById(R.id.activity_contacts_sidebar);
        mDialogtextview = (TextView) findViewById(R.id.activity_contacts_dialogtextview);
        mNodatatextview = (TextView) findViewById(R.id.activity_contacts_nodatatextview);
        mSideBar.setTextView(mDialogtextview);
        // At this point mShowList is still the empty initial list; rows arrive later through
        // updateListView when loading ends.
        mAdapter = new ContactsSortAdapter(this, mShowList, mOnClick);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The char widens to its code, so "B" asks for section 66; -1 means no row has
                // that letter, and the list is then not moved.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        mSearchedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text puts the full list back without filtering; any other text builds a
                // new filtered list on every change.
                mShowList = s.length() > 0 ? search(s.toString()) : mAllContactsList;
                mAdapter.updateListView(mShowList);
                // Back to the top, since the old scroll position may be past the end of a shorter
                // list.
                mListView.setSelection(0);
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the list hides the keyboard; returning false leaves the touch to the
                // ListView, so it still scrolls and gets clicks.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    closeSoftInput();
                }
                return false;
            }
        });
        // A row tap does the same as its add button.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
    }

    @Override
    protected void initData() {
        // Runtime permission exists only from API 23; older versions grant it at install, so
        // loading starts at once.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
        } else {
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACTS_PERMISSION) {
            // An empty result array, as from an interrupted request, counts as refused, and the
            // screen closes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                toast("需开启通讯录权限");
                finish();
            }
        }
    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row position is read from the button's tag stored under the button's own id and
            // unboxed to int.
            if (v.getId() == R.id.adapter_contacts_addbutton) {
                choose((Integer) v.getTag(R.id.adapter_contacts_addbutton));
            }
        }
    };

    /**
     * Contacts already in the company are refused. A contact with several numbers (joined by
     * commas) first asks which number to use.
     */
    private void choose(int position) {
        closeSoftInput();
        // The position refers to the list on screen, which after a search is the filtered list,
        // not mAllContactsList.
        final SortModel model = mShowList.get(position);
        if (model.isAdd) {
            toast(getResources().getString(R.string.alreadyadded));
            return;
        }
        // A comma can only come from loadContacts joining two or more numbers of one name.
        if (model.number.contains(",")) {
            // The joined numbers are put on the shared AppModel before the picker is created.
            AppModel.getInstance().mPhoneNums = model.number;
            PhonesBottomComponent cpbc = new PhonesBottomComponent(this);
            // The picker slides up from the bottom at a third of the screen height.
            pushModalView(cpbc.getView(), ModalDirection.BOTTOM, (int) SCREEN_HEIGHT / 3);
            cpbc.setListener(new PhonesBottomComponent.PhonesBottomListener() {
                @Override
                public void sure(String type, String phone) {
                    popModalView();
                    // An empty phone means no number was picked; the sheet closes and nothing
                    // opens.
                    if (!isEmpty(phone)) {
                        addMember(model.name, phone);
                    }
                }
            });
        } else {
            addMember(model.name, model.number);
        }
    }

    private void addMember(String name, String number) {
        // The form gets the name and the chosen single number as extras under the keys "name" and
        // "number".
        Intent intent = new Intent(getActivity(), AddMemberActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("number", number);
        startActivity(intent);
    }

    /**
     * Reads the phone numbers off the UI thread. Numbers lose spaces and dashes and keep their
     * last 11 digits, e.g. "+86 138-0000-0001" gives "13800000001"; anything shorter or not
     * starting with 1 is not a mobile number and is skipped. Numbers of the same contact are
     * joined with commas.
     */
    private void loadContacts() {
        displayProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<SortModel> contacts = new ArrayList<SortModel>();
                ContentResolver resolver = getApplicationContext().getContentResolver();
                // Sorting by display name puts rows with the same name next to each other, which
                // the merge below needs, because it compares only with the last model added.
                Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER},
                        null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
                if (cursor != null) {
                    int indexName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int indexPhone = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(indexName);
                        String number = cursor.getString(indexPhone);
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
                            continue;
                        }
                        // Only spaces and dashes are removed, so a country prefix stays until the
                        // last-11 cut; "010-12345678" becomes "01012345678", keeps all 11 digits
                        // and is then skipped because it starts with 0.
                        number = number.replaceAll(" ", "").replaceAll("-", "");
                        if (number.length() < 11) {
                            continue;
                        }
                        number = number.substring(number.length() - 11);
                        if (!number.startsWith("1")) {
                            continue;
                        }
                        // Rows of one name fold into one model: ("张三", 13800000001), ("张三",
                        // 13800000002), ("张三", 13800000001) give "13800000001,13800000002", the
                        // third row being found already listed. Two different contacts with
                        // identical names end up in one row too.
                        SortModel last = contacts.isEmpty() ? null : contacts.get(contacts.size() - 1);
                        if (last != null && last.name.equals(name)) {
                            // Padding both sides with commas matches whole entries only, not
                            // digits inside a longer entry.
                            if (!("," + last.number + ",").contains("," + number + ",")) {
                                // A new model replaces the last one; it counts as added if any of
                                // its numbers belongs to a member.
                                SortModel merged = newModel(name, last.number + "," + number, last.isAdd || isMember(number));
                                contacts.set(contacts.size() - 1, merged);
                            }
                        } else {
                            contacts.add(newModel(name, number, isMember(number)));
                        }
                    }
                    // Reached only when the loop ends normally.
                    cursor.close();
                }
                // Sorted after merging so each merged model is placed once.
                Collections.sort(contacts, pinyinComparator);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hiddenProgressBar();
                        // Both list fields change only here on the UI thread, so the watcher and
                        // choose never see a list still being built.
                        mAllContactsList = contacts;
                        mShowList = mAllContactsList;
                        mAdapter.updateListView(mShowList);
                        // The empty label also shows when the query gave no cursor or every number
                        // was filtered out.
                        mNodatatextview.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private SortModel newModel(String name, String number, boolean isAdd) {
        // The sort key is left empty; the list is ordered by sortLetters, filled in on the next
        // line.
        SortModel model = new SortModel(name, number, "", isAdd);
        model.sortLetters = getSortLetter(name);
        return model;
    }

    /**
     * True when a company member already has this mobile number.
     */
    private boolean isMember(String number) {
        // Runs on the worker thread once per kept number and compares the exact 11-digit string
        // with each member's Mobile.
        for (int i = 0; i < AppModel.getInstance().usermemberlistResponse.data.size(); i++) {
            if (number.equals(AppModel.getInstance().usermemberlistResponse.data.get(i).Mobile)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The upper-case first pinyin letter, or "#" for anything that is not A-Z.
     */
    private String getSortLetter(String name) {
        String pinyin = characterParser.getSelling(name);
        // A null or empty result from getSelling gives "#", like any first character that is not
        // A-Z once upper-cased.
        if (pinyin == null || pinyin.length() == 0) {
            return "#";
        }
        String letter = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /**
     * Matches the name, its pinyin (either case) or the number.
     */
    private List<SortModel> search(String str) {
        List<SortModel> filterList = new ArrayList<SortModel>();
        // The query is lower-cased once for the pinyin test only; name and number are matched as
        // typed.
        String lower = str.toLowerCase(Locale.CHINESE);
        for (SortModel model : mAllContactsList) {
            String pinyin = characterParser.getSelling(model.name);
            // getSelling runs again for every contact on every keystroke. A number query matches
            // anywhere in the joined numbers, so "0002" finds "13800000001,13800000002".
            if (model.name.contains(str) || model.number.contains(str)
                    || (pinyin != null && pinyin.toLowerCase(Locale.CHINESE).contains(lower))) {
                filterList.add(model);
            }
        }
        return filterList;
    }
}
