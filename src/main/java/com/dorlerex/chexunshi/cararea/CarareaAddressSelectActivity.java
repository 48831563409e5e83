/*
 * Lets the user pick a city from a list parsed out of the gbt.xml asset and sorted by pinyin. A
 * side letter bar jumps through the list, a search box filters it by Chinese name or pinyin, and a
 * list header offers the nationwide choice. A pick returns the name in the "city" extra with
 * RESULT_CODE and then finishes the activity. initData and initListener use characterParser,
 * pinyinComparator, the list and its header, which are all created in initComp, so initComp has to
 * run first.
 */
package com.dorlerex.chexunshi.cararea;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.cararea.util.BeautyParserImpl;
import com.dorlerex.chexunshi.cararea.util.CwCity;
import com.dorlerex.chexunshi.cararea.util.PinyinCityComparator;
import com.dorlerex.chexunshi.contacts.CarareaCityAdapter;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.chexunshi.uitls.SideBar;
import com.dorlerex.chexunshi.uitls.ClearEditText;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CarareaAddressSelectActivity extends NActivity {

    private CharacterParser characterParser;
    private PinyinCityComparator pinyinComparator;

    private ClearEditText mSearchedit;
    private ListView mCitylist;
    private LinearLayout mSearchinfolayout;
    private SideBar mSidrbar;
    private View mHeadView;
    private TextView mAllCitytext;

    /**
     * RESULT_CODE is the code passed to setResult on both selection paths.
     */
    public static int REQUEST_CODE = 1;
    public static int RESULT_CODE = 1;

    /**
     * citylist holds the parser output, while citylistdata is the sorted copy that the adapter
     * shows and that item clicks index into.
     */
    private ArrayList<CwCity> citylist = new ArrayList<CwCity>();// 最原始的数据

    private CarareaCityAdapter mAdapter;
    private List<CwCity> mSearchList = new ArrayList<CwCity>();//搜索的数据

    /**
     * The last search text; an empty value means full-list mode, and that mode decides how a click
     * position maps to a city.
     */
    private String mSearchContent = "";
    private ArrayList<CwCity> citylistdata = new ArrayList<CwCity>();// 城市

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cararea_address_select);
        navigationBar.setTitle("区域选择");
    }

    /**
     * 读取城市数据
     */
    @Override
    protected void initData() {
        try {
            // A failure while opening or parsing the asset is caught below and printed, which
            // leaves the list without an adapter.
            InputStream ins = getActivity().getAssets().open("gbt.xml");// citys
            BeautyParserImpl parse = new BeautyParserImpl();
            citylist = (ArrayList<CwCity>) parse.parse(ins);
            for (CwCity _city : citylist) {

                // Each parsed city is copied into a new CwCity that adds sortLetters and sortKey
                // for sorting and searching.
                CwCity city = new CwCity();
                city.name = _city.name;
                city.sortLetters = getSortLetter(_city.name);
                city.code = _city.code;
                city.cunts = _city.cunts;
                // "重庆" is forced to "chongqing" here and in getSortLetter, so it sorts and
                // searches under C whatever reading getSelling gives.
                if (_city.name.equals("重庆")) {
                    city.sortKey = "chongqing";
                } else {
                    city.sortKey = characterParser.getSelling(_city.name);
                }
                citylistdata.add(city);
            }
            // 根据a-z进行排序源数据
            Collections.sort(citylistdata, pinyinComparator);
            // The adapter shares citylistdata, which is why the click handler can index that list
            // directly.
            mAdapter = new CarareaCityAdapter(getActivity(), citylistdata);
            mCitylist.setAdapter(mAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initComp() {
        mCitylist = (ListView) findViewById(R.id.activity_cararea_address_citylist);
        mSidrbar = (SideBar) findViewById(R.id.sidrbar);
        mSearchinfolayout = (LinearLayout) findViewById(R.id.activity_cararea_address_searchinfolayout);

        mSearchedit = (ClearEditText) findViewById(R.id.activity_cararea_address_searchedit);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinCityComparator();

        // The header holds the "全国" entry. Once it is added to the list, list position 0 is the
        // header and city i sits at position i + 1.
        mHeadView = inflater.inflate(R.layout.headview_carareasearch, null);
        mAllCitytext = (TextView) mHeadView.findViewById(R.id.activity_cararea_address_allcity);

        mCitylist.addHeaderView(mHeadView);

    }

    @Override
    protected void initListener() {
        /**
         * 搜索内容变化监听
         */
        mSearchedit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSearchContent = s.toString();
                // Clearing the search restores the header, the info layout and the full list.
                if (s.toString().equals("")) {
                    mCitylist.addHeaderView(mHeadView);
                    mSearchinfolayout.setVisibility(View.VISIBLE);
                    mAdapter.setList(citylistdata);
                } else {
                    // With text present the header is removed, so result i sits at position i, as
                    // the click handler expects.
                    mCitylist.removeHeaderView(mHeadView);
                    mSearchinfolayout.setVisibility(View.GONE);
                    mSearchList = search(s.toString());
                    mAdapter.setList(mSearchList);
                }
                // Each change of the search text scrolls the list back to the top.
                mCitylist.setSelection(0);
            }
        });

        mSidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String charactor) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(charactor.charAt(0));
                // getPositionForSection returns the first adapter position for the touched letter,
                // or -1 when no city has it, in which case the list stays where it is.
                if (position != -1) {
                    mCitylist.setSelection(position);
                }
            }
        });

        mCitylist.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the list hides the keyboard; returning false still lets the list handle
                // the touch and scroll.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    closeSoftInput(); // 隐藏输入法
                }
                return false;
            }
        });

        mCitylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                if (isEmpty(mSearchContent)) {
                    // In full-list mode position 0 is the header row, so it is ignored and
                    // position p maps to citylistdata entry p - 1.
                    if (position < 1) {
                        return;
                    }

                    intent.putExtra("city", citylistdata.get(position - 1).name);
                } else {

                    // In search mode there is no header, so the position indexes mSearchList
                    // directly.
                    intent.putExtra("city", mSearchList.get(position).name);
                }

                setResult(RESULT_CODE, intent);
                finish();

            }
        });

        mAllCitytext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The header entry returns the fixed value "全国" in place of a city name.
                intent.putExtra("city", "全国");
                setResult(RESULT_CODE, intent);
                finish();
            }
        });

    }

    /**
     * 如果拼音首字母是A-Z中的字母，则返回大写首字母，否则返回#。
     */
    private String getSortLetter(String date) {
        // A null name, like any pinyin that does not start with a Latin letter, is filed under
        // "#".
        if (date == null) {
            return "#";
        }
        String pinyin;
        if (date.equals("重庆")) {
            pinyin = "chongqing";
        } else {
            pinyin = characterParser.getSelling(date);
        }
        Lg.print("pinyin", pinyin);


        // 对首字母大写
        String sortString = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);

        Lg.print("sortString", sortString);
        if (sortString.matches("[A-Z]")) {
            return sortString.toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * 模糊查询
     */
    private List<CwCity> search(String str) {
        List<CwCity> filterDateList = new ArrayList<CwCity>();
        // Queries that start with a digit, '/' or '+' take this branch, where hyphens and
        // whitespace are stripped: "+86 1" becomes "+861". A city matches when its name contains
        // the stripped or the raw query, or when its pinyin contains the query as typed or
        // upper-cased.
        if (str.matches("^([0-9]|[/+]).*")) {

            String stripped = str.replaceAll("\\-|\\s", "");

            for (CwCity _city : citylistdata) {
                if (_city.name != null) {
                    if ((_city.name.contains(stripped)
                            || _city.name.contains(str)
                            || characterParser.getSelling(_city.name)
                            .contains(str) || characterParser
                            .getSelling(_city.name).toUpperCase()
                            .contains(str))
                            && !filterDateList.contains(_city)) {
                        // The contains check skips any city equal to one that has already been
                        // collected.
                        filterDateList.add(_city);
                    }
                }
            }
        } else {
            // Other queries match without regard to case against the name or the space-free
            // sortKey, so "Chong" matches sortKey "chongqing". They also match against the pinyin
            // as typed or upper-cased.
            for (CwCity _city : citylistdata) {
                Lg.print("cityname==", _city.name + "===" + _city.sortKey);
                if (_city.name != null) {
                    if ((_city.name
                            .toLowerCase(Locale.CHINESE)
                            .contains(
                                    str.toLowerCase(Locale.CHINESE))
                            || _city.sortKey.toLowerCase(Locale.CHINESE)
                            .replace(" ", "")
                            .contains(
                                    str.toLowerCase(Locale.CHINESE))
                            || characterParser
                            .getSelling(_city.name).contains(
                                    str) || characterParser
                            .getSelling(_city.name)
                            .toUpperCase().contains(str))
                            && !filterDateList.contains(_city)) {
                        filterDateList.add(_city);
                    }
                }
            }
        }
        return filterDateList;
    }


}
