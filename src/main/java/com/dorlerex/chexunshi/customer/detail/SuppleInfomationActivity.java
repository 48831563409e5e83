/*
 * Shows one customer's supplementary record as four swipeable pages (car, loan, insurance,
 * boutique) under a tab row whose highlight follows the current page. The record is fetched in
 * initData, and every field is posted back when the title bar's right button is pressed. The four
 * component objects own the input widgets, and this activity reads those widgets directly to build
 * the save request. Insurance and boutique tag selections live in shared AppModel lists;
 * setTagParams joins them into comma-separated strings on every resume and again before each save.
 * compType records which page's voice button was pressed so that onVoiceComplete edits that page's
 * remarks field, and mediaScannerResult writes a scan result into the car page's frame-number
 * field.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.SlidePageComponent;
import cn.pelsanex.core.ui.listener.IMediaScannerListener;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.supplecomp.BoutiqueComponent;
import com.dorlerex.chexunshi.customer.supplecomp.CarComponent;
import com.dorlerex.chexunshi.customer.supplecomp.LoanComponent;
import com.dorlerex.chexunshi.customer.supplecomp.SafeComponent;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.request.CustomerAdditionGetRequest;
import com.dorlerex.service.request.CustomerAdditionSaveRequest;
import com.dorlerex.service.response.CustomerAdditionGetResponse;
import com.dorlerex.service.response.CustomerAdditionSaveResponse;
import com.dorlerex.service.service.CustomerAdditionGetService;
import com.dorlerex.service.service.CustomerAdditionSaveService;

/**
 * Acts as the tab click listener, the voice-result listener and the media-scanner listener, so all
 * three kinds of callback arrive on this one instance.
 */
public class SuppleInfomationActivity extends NActivity implements OnClickListener, VoiceCompleteListener,IMediaScannerListener {
    private TextView mCartextview;
    private TextView mLoantextview;
    private TextView mSafetextview;
    private TextView mBoutiquetextview;
    private SlidePageComponent spc;
    private CarComponent mCarComp;
    private LoanComponent mLoanComp;
    private SafeComponent mSafeComp;
    private BoutiqueComponent mBoutiqueComp;
    public static int REQUEST_CODE = 99;
    public static int RESULT_CODE = 99;
    /**
     * Car-model id sent as vehicleModel on save. It is filled from the loaded record and replaced
     * by the "carId" extra when a model is picked in onActivityResult.
     */
    public String VehicleModel = "";//车型
    /**
     * Selects the remarks field that receives voice text: 0 car, 1 loan, 2 insurance, 3 boutique.
     * These match the page order in initComp, and each voice button sets this before calling
     * voice().
     */
    private int compType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suppleinfomation);
        setTitle("补充资料");
        // The right button is relabelled as Save here, while its click handler is attached in
        // initListener.
        navigationBar.rightBtn.setText("保存");
        navigationBar.displayRightButton();
    }

    @Override
    protected void initComp() {
        mCartextview = (TextView) findViewById(R.id.activity_suppleinfomation_cartextview);
        mLoantextview = (TextView) findViewById(R.id.activity_suppleinfomation_loantextview);
        mSafetextview = (TextView) findViewById(R.id.activity_suppleinfomation_safetextview);
        mBoutiquetextview = (TextView) findViewById(R.id.activity_suppleinfomation_boutiquetextview);
        // Pages are added in a fixed order, so index 0 to 3 means the same page everywhere: in the
        // tab clicks, onPageSelected, compType and the validation jumps in
        // asyncCustomerAdditionSave.
        spc = new SlidePageComponent(getActivity(), findViewById(R.id.activity_suppleinfomation_relativelayout));
        mCarComp = new CarComponent(getActivity());
        spc.addPage(mCarComp.getView());
        mLoanComp = new LoanComponent(getActivity());
        spc.addPage(mLoanComp.getView());
        mSafeComp = new SafeComponent(getActivity());
        spc.addPage(mSafeComp.getView());
        mBoutiqueComp = new BoutiqueComponent(getActivity());
        spc.addPage(mBoutiqueComp.getView());


        mCartextview.setOnClickListener(this);
        mLoantextview.setOnClickListener(this);
        mSafetextview.setOnClickListener(this);
        mBoutiquetextview.setOnClickListener(this);

        // Registers this instance so that scan results come back through mediaScannerResult.
        this.setMediaScannerListener(this);
    }

    @Override
    protected void initListener() {
        // This handler uses the components created in initComp, so initComp must run first. On
        // each page change all tabs are reset to the default colour and then the tab at the same
        // index is highlighted; an index outside 0 to 3 leaves every tab in the default colour.
        spc.setListener(new SlidePageComponent.ISlidePageComponent() {

            @Override
            public void onPageSelected(int arg0) {
                normalTabUi();
                if (arg0 == 0) {
                    //车况与车辆
                    mCartextview.setTextColor(Color.parseColor("#FF7F24"));
                } else if (arg0 == 1) {
                    //贷款
                    mLoantextview.setTextColor(Color.parseColor("#FF7F24"));
                } else if (arg0 == 2) {
                    //保险
                    mSafetextview.setTextColor(Color.parseColor("#FF7F24"));
                } else if (arg0 == 3) {
                    //精品
                    mBoutiquetextview.setTextColor(Color.parseColor("#FF7F24"));
                }

            }

            @Override
            public void onItemLick(View arg0) {

            }
        });

        // 右上角促发保存问题
        navigationBar.rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                asyncCustomerAdditionSave();
            }
        });

        // Each voice button stores its page number in compType and copies the current remarks text
        // into that component's mVoiceContent before calling voice(). The later onVoiceComplete
        // call then edits the field of the page that asked.
        mCarComp.mRemarksvoiceimageview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                compType = 0;
                mCarComp.mVoiceContent = mCarComp.mRemarkscontentedittext.getText().toString();
                voice(getActivity(), mCarComp.mRemarkscontentedittext);

            }
        });

        mLoanComp.mRemarksvoiceimageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                compType = 1;
                mLoanComp.mVoiceContent = mLoanComp.mRemarkscontentedittext.getText().toString();
                voice(getActivity(), mLoanComp.mRemarkscontentedittext);
            }
        });

        mSafeComp.mRemarksvoiceimageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                compType = 2;
                mSafeComp.mVoiceContent = mSafeComp.mRemarkscontentedittext.getText().toString();
                voice(getActivity(), mSafeComp.mRemarkscontentedittext);
            }
        });

        mBoutiqueComp.mRemarksvoiceimageview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                compType = 3;
                mBoutiqueComp.mVoiceContent = mBoutiqueComp.mRemarkscontentedittext.getText().toString();
                voice(getActivity(), mBoutiqueComp.mRemarkscontentedittext);
            }
        });

        // The scanned string is delivered later through mediaScannerResult, which fills the
        // frame-number text view.
        mCarComp.mFramenumberScanimg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startScan();

            }
        });

        // Opens the car-model picker; its choice comes back through onActivityResult, matched by
        // CustomerCarTypeActivity.REQUEST_CODE.
        mCarComp.mBuycartyperelativelayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomerCarTypeActivity.class);
                intent.putExtra("title", "购买车型");
                startActivityForResult(intent, CustomerCarTypeActivity.REQUEST_CODE);
            }
        });

    }

    @Override
    protected void initData() {
        asyncCustomerAdditionGet();
    }

    /**
     * Puts all four tabs back to the default colour, so callers only need to highlight the
     * selected tab afterwards.
     */
    private void normalTabUi() {
        mCartextview.setTextColor(Color.parseColor("#666666"));
        mLoantextview.setTextColor(Color.parseColor("#666666"));
        mSafetextview.setTextColor(Color.parseColor("#666666"));
        mBoutiquetextview.setTextColor(Color.parseColor("#666666"));
    }

    @Override
    public void onClick(View v) {
        // Does the same as onPageSelected and also moves the pager to the matching page.
        switch (v.getId()) {
            case R.id.activity_suppleinfomation_cartextview:
                normalTabUi();
                mCartextview.setTextColor(Color.parseColor("#FF7F24"));
                spc.viewpager.setCurrentItem(0);
                break;
            case R.id.activity_suppleinfomation_loantextview:
                normalTabUi();
                mLoantextview.setTextColor(Color.parseColor("#FF7F24"));
                spc.viewpager.setCurrentItem(1);
                break;
            case R.id.activity_suppleinfomation_safetextview:
                normalTabUi();
                mSafetextview.setTextColor(Color.parseColor("#FF7F24"));
                spc.viewpager.setCurrentItem(2);
                break;
            case R.id.activity_suppleinfomation_boutiquetextview:
                normalTabUi();
                mBoutiquetextview.setTextColor(Color.parseColor("#FF7F24"));
                spc.viewpager.setCurrentItem(3);
                break;
        }
    }

    /**
     * 联网获取 资料
     */
    private void asyncCustomerAdditionGet() {
        // Each exit from the callback below calls hiddenProgressBar before anything else, so the
        // progress indicator is never left showing.
        displayProgressBar();
        CustomerAdditionGetRequest request = new CustomerAdditionGetRequest();
        request.token = AppModel.getInstance().token;
        request.id = AppModel.getInstance().mCustomerId;
        IBasicAsyncTask callback = new IBasicAsyncTask() {
            @Override
            public void callback(Object obj) {
                hiddenProgressBar();
                // A null result returns quietly, with no toast and with the pages left unfilled.
                if (obj == null) {
                    return;
                }
                CustomerAdditionGetResponse response = (CustomerAdditionGetResponse) obj;
                // Only the three codes checked here show the server message and stop. Any other
                // errCode, empty included, is treated as success; for example "0" falls through
                // and fills the pages.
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
                // The whole response is stored in AppModel and then handed to each of the four
                // pages.
                AppModel.getInstance().mProvincesResponse = response;
                VehicleModel = response.addition.VehicleModel;
                mCarComp.setData(response);
                mLoanComp.setData(response);
                mSafeComp.setData(response);
                mBoutiqueComp.setData(response);
            }
        };
        async(callback, request, new CustomerAdditionGetService());
    }

    /***
     * 修改
     */
    private void asyncCustomerAdditionSave() {
        // Three amount checks run in order and stop at the first field that priceRefused rejects,
        // jumping to that field's page (0 car, 1 loan). A field that isEmpty reports as empty is
        // skipped, so blank amounts do not block saving.
        if (!isEmpty(mCarComp.mPurchasepricetextview) && priceRefused(mCarComp.mPurchasepricetextview, "购车价格")) {
            spc.viewpager.setCurrentItem(0);
            return;
        }
        if (!isEmpty(mLoanComp.mFirstpaymenttextview) && priceRefused(mLoanComp.mFirstpaymenttextview, "首付款金额")) {
            spc.viewpager.setCurrentItem(1);
            return;
        }

        if (!isEmpty(mLoanComp.mLoanpricetextview) && priceRefused(mLoanComp.mLoanpricetextview, "贷款金额")) {
            spc.viewpager.setCurrentItem(1);
            return;
        }
        // Rebuilds insurances and products from the shared lists, so the request carries the
        // current tag selections even if they changed after onResume.
        setTagParams();
        displayProgressBar();
        CustomerAdditionSaveRequest request = new CustomerAdditionSaveRequest();

        request.token = AppModel.getInstance().token;
        request.id = AppModel.getInstance().mCustomerId;
        request.vehicleModel = VehicleModel;//车型
        request.payMoney = mCarComp.mPurchasepricetextview.getText().toString();//购车价格

        // Only one of the two colour views is visible at a time, and the visible one holds the
        // value to send. onActivityResult decides which one is visible, based on whether the
        // picked model came with a colour string.
        if (mCarComp.mCarcolortextview.getVisibility() == View.VISIBLE) {
            request.vehicleColor = mCarComp.mCarcolortextview.getText().toString();//颜色
        } else {
            request.vehicleColor = mCarComp.mCarcoloredittext.getText().toString();//颜色
        }
        request.productTime = mCarComp.mFactorydatetextview.getText().toString();//出厂日期

        request.vehicleNo = mCarComp.mFramenumbertextview.getText().toString();//车架号
        request.certificationNo = mCarComp.mQualifiednumbertextview.getText().toString();//合格证号
        request.engineNo = mCarComp.mEnginenumbertextview.getText().toString();//发动机号

        // The radio buttons map to licenseType "1" for personal and "2" for company; when neither
        // is checked, the field is not assigned here.
        if (mCarComp.mPersonalradiobutton.isChecked()) {
            request.licenseType = "1";//个人
        }
        if (mCarComp.mCompanyradiobutton.isChecked()) {
            request.licenseType = "2";//公司
        }
        request.licensePrefix = mCarComp.mAreanumtextview.getText().toString();//车牌地区
        request.licenseSuffix = mCarComp.mLicenseplatenumbertextview.getText().toString();//后巴
        request.licenseFee = mCarComp.mLicensingfeestextview.getText().toString();//上牌工本牌照费
        request.payTax = mCarComp.mPurchasetaxtextview.getText().toString();//车船费购置车船
        request.otherFee = mCarComp.mPurchaseothertextview.getText().toString();//购车其他费加装
        request.vehicleRemark = mCarComp.mRemarkscontentedittext.getText().toString();//备注

        // The loan and insurance company fields send the ids held by the components, not the text
        // shown on screen.
        request.loanCompany = mLoanComp.mLoanCommpanyid;//贷款旗下公司
        request.loanTime = mLoanComp.mLoandatetextview.getText().toString();//贷款日期
        request.firstPay = mLoanComp.mFirstpaymenttextview.getText().toString();//首付
        request.loanPeriod = mLoanComp.mRepaymentnumtextview.getText().toString();//还款期数
        request.loanMoney = mLoanComp.mLoanpricetextview.getText().toString();//贷款金额
        request.monthPay = mLoanComp.mMonthlyamounttextview.getText().toString();//月还款
        request.serviceFee = mLoanComp.mCounterfeetextview.getText().toString();//商务费
        request.loanRemark = mLoanComp.mRemarkscontentedittext.getText().toString();//贷款备注

        request.insuranceCompany = mSafeComp.mSafeCommpanyid;//旗下保险公司
        request.insuranceTime = mSafeComp.mSafedatetextview.getText().toString();//保险日期
        request.insuranceMoney = mSafeComp.mInsurancepricetextview.getText().toString();//保险金额
        request.insuranceRemark = mSafeComp.mRemarkscontentedittext.getText().toString();//保险备注
        // insurances and products are the comma-joined tag strings built by setTagParams just
        // above.
        request.insurances = insurances;//记录标签选项的值

        request.productMoney = mBoutiqueComp.mBoutiquepricetextview.getText().toString();//精品金额
        request.productRemark = mBoutiqueComp.mRemarkscontentedittext.getText().toString();//精品备注
        request.products = products;//精品名称

        IBasicAsyncTask callback = new IBasicAsyncTask() {
            @Override
            public void callback(Object obj) {
                // Errors are handled the same way as in the load callback. On success the only
                // effect is the toast, and no screen state changes.
                hiddenProgressBar();
                if (obj == null) {
                    return;
                }
                CustomerAdditionSaveResponse response = (CustomerAdditionSaveResponse) obj;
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
                toast("保存成功");
            }
        };
        async(callback, request, new CustomerAdditionSaveService());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the activity leaves the foreground.
        closeSoftInput();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the car-type picker that also carries its RESULT_CODE is handled; any
        // other result is ignored.
        if (requestCode == CustomerCarTypeActivity.REQUEST_CODE && resultCode == CustomerCarTypeActivity.RESULT_CODE) {
            VehicleModel = data.getStringExtra("carId");
            // The "carcolor" extra is kept in AppModel.mCarColors. When it is empty the free-text
            // colour edit field is shown, otherwise the colour text view is shown. Both paths
            // clear the colour text, so a colour from an earlier pick is not carried over.
            String VehicleModelName = data.getStringExtra("carcolor");
            AppModel.getInstance().mCarColors = VehicleModelName;
            if (isEmpty(AppModel.getInstance().mCarColors)) {
                mCarComp.mCarcoloredittext.setVisibility(View.VISIBLE);
                mCarComp.mCarcolortextview.setVisibility(View.GONE);
                mCarComp.mCarcolortextview.setText("");
                mCarComp.mCarcoloredittext.setText("");
            } else {
                mCarComp.mCarcoloredittext.setVisibility(View.GONE);
                mCarComp.mCarcolortextview.setVisibility(View.VISIBLE);
                mCarComp.mCarcolortextview.setText("");
                mCarComp.mCarcolortextview.setText("");
            }
            // Shows the picked model's "carname" in the car-type row.
            mCarComp.mBuycartypetextview.setText(data.getStringExtra("carname"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the tag strings here means that changes made to the shared AppModel lists
        // while this activity was paused appear in both tag views.
        setTagParams();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared colour and tag state, so the next time this screen opens it does not
        // start with this customer's selections.
        AppModel.getInstance().mCarColors = "";
        AppModel.getInstance().mTagItemData.clear();
        AppModel.getInstance().mBoutiqueTagItemData.clear();
    }

    /**
     * Comma-joined insurance and boutique tag values that are sent on save; they are rebuilt by
     * setTagParams.
     */
    private String insurances = "";
    private String products = "";

    /**
     * Joins each shared list with commas: for example ["A","B","C"] gives "A,B,C" and an empty
     * list gives "". Because the isEmpty test looks at the accumulated string, an empty first item
     * is dropped without a leading comma, so ["","B"] gives "B". The same list is then pushed into
     * the page's itemdata view.
     */
    private void setTagParams() {
        insurances = "";
        int size = AppModel.getInstance().mTagItemData.size();
        if (size > 0) {
            for (int i = 0; i < AppModel.getInstance().mTagItemData.size(); i++) {
                if (isEmpty(insurances)) {
                    insurances = AppModel.getInstance().mTagItemData.get(i);
                } else {
                    insurances = insurances + "," + AppModel.getInstance().mTagItemData.get(i);
                }
            }
        }
        mSafeComp.itemdata.setData(AppModel.getInstance().mTagItemData);


        products = "";
        int size1 = AppModel.getInstance().mBoutiqueTagItemData.size();
        if (size1 > 0) {
            for (int i = 0; i < AppModel.getInstance().mBoutiqueTagItemData.size(); i++) {
                if (isEmpty(products)) {
                    products = AppModel.getInstance().mBoutiqueTagItemData.get(i);
                } else {
                    products = products + "," + AppModel.getInstance().mBoutiqueTagItemData.get(i);
                }
            }
        }

        mBoutiqueComp.itemdata.setData(AppModel.getInstance().mBoutiqueTagItemData);

    }

    @Override
    public void onVoiceComplete(String arg0, String arg1) {
        // The text arg1 is inserted at the cursor of the chosen remarks field. A negative
        // selection start, or a cursor at or past the end, appends instead. For example, with text
        // "abc", cursor at 1 and arg1 "X", the result is "aXbc".
        if (compType == 0) {
            int index = mCarComp.mRemarkscontentedittext.getSelectionStart();
            Editable edit = mCarComp.mRemarkscontentedittext.getEditableText();//获取EditText的文字
            if (index < 0 || index >= edit.length()) {
                edit.append(arg1);
            } else {
                edit.insert(index, arg1);//光标所在位置插入文字
            }

        } else if (compType == 1) {
            int index = mLoanComp.mRemarkscontentedittext.getSelectionStart();
            Editable edit = mLoanComp.mRemarkscontentedittext.getEditableText();//获取EditText的文字
            if (index < 0 || index >= edit.length()) {
                edit.append(arg1);
            } else {
                edit.insert(index, arg1);//光标所在位置插入文字
            }
        } else if (compType == 2) {
            int index = mSafeComp.mRemarkscontentedittext.getSelectionStart();
            Editable edit = mSafeComp.mRemarkscontentedittext.getEditableText();//获取EditText的文字
            if (index < 0 || index >= edit.length()) {
                edit.append(arg1);
            } else {
                edit.insert(index, arg1);//光标所在位置插入文字
            }

        } else if (compType == 3) {
            int index = mBoutiqueComp.mRemarkscontentedittext.getSelectionStart();
            Editable edit = mBoutiqueComp.mRemarkscontentedittext.getEditableText();//获取EditText的文字
            if (index < 0 || index >= edit.length()) {
                edit.append(arg1);
            } else {
                edit.insert(index, arg1);//光标所在位置插入文字
            }

        }

    }

    @Override
    public void mediaScannerResult(String arg0) {
        // Writes the scanned string arg0 into the frame-number field, which is later sent as
        // vehicleNo on save.
        mCarComp.mFramenumbertextview.setText(arg0);

    }

}
