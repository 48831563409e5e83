/*
 * Shows one company's profile from a SnsGetCompanyContactReply: rates and counts, name, intro,
 * contact number, region, address, team type, company kind and logo. setCompanyDate treats a null
 * edit view as meaning the views have not been looked up yet, so it parks the reply in pending for
 * initData to apply. The edit link opens MyEditCarareaActivity with the stored contact, intro and
 * logo URL. A matching result makes the fragment fetch the reply again over gRPC and redraw
 * through setCompanyDate.
 */
package com.dorlerex.chexunshi.carareamy;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelsanex.toolkit.Lg;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.grpcnet.AsyncGrpcTaskFinish;
import com.dorlerex.grpcnet.SnsGetCompanyContactGrpcTask;
import com.dorlerex.service.UrlMgr;

import proto.SnsOuterClass;

/**
 * 我的车圈的公司信息
 */
public class MyCarareaCompanyFragment extends NFragment{

    //关注、创建、签约、公司名称、公司简介、咨询电话、销售团队数量、公司性质、地区、地址、修改
    private TextView mFollownumtext,mCreatenumtext,mSignnumtext,mCompanynametext,mCompanyintroducetext,mServicenumtext,
    mSaleteamtext,mCompanynaturetext,mAddresstext,mRegiontext,mChangeedittext;

    /**
     * Company logo, filled by ImageLoader from the reply's face URL or from a default logo.
     */
    private  ImageView  mCompanyimg;

    /**
     * Last contact, intro and logo URL taken from a reply and sent as extras to the edit screen.
     * They start empty, so an edit opened before any reply sends empty strings.
     */
    private String servicenum="",companyintro="",faceUrl="";

    /**
     * A reply that came before this fragment's views existed; initData shows it.
     */
    private SnsOuterClass.SnsGetCompanyContactReply pending;

    /**
     * Layout resource the base fragment inflates for this screen.
     */
    @Override
    protected int create() {
        return R.layout.fragment_my_cararea_company;
    }

    @Override
    protected void initComp() {
        // setCompanyDate and the click listener dereference these views, and a non-null
        // mChangeedittext is the signal that the views exist.
        mFollownumtext = (TextView) findViewById(R.id.fragment_my_cararea_company_follownumtext);
        mCreatenumtext = (TextView) findViewById(R.id.fragment_my_cararea_company_createnumtext);
        mSignnumtext = (TextView) findViewById(R.id.fragment_my_cararea_company_signnumtext);
        mCompanynametext = (TextView) findViewById(R.id.fragment_my_cararea_company_companynametext);
        mCompanyintroducetext = (TextView) findViewById(R.id.fragment_my_cararea_company_companyintroducetext);
        mServicenumtext = (TextView) findViewById(R.id.fragment_my_cararea_company_servicenumtext);
        mSaleteamtext = (TextView) findViewById(R.id.fragment_my_cararea_company_saleteamtext);
        mCompanynaturetext = (TextView) findViewById(R.id.fragment_my_cararea_company_companynaturetext);
        mAddresstext = (TextView) findViewById(R.id.fragment_my_cararea_company_addresstext);
        mRegiontext = (TextView) findViewById(R.id.fragment_my_cararea_company_regiontext);
        mChangeedittext = (TextView) findViewById(R.id.fragment_my_cararea_company_changeedittext);

        mCompanyimg = (ImageView) findViewById(R.id.fragment_my_cararea_company_companyheadimg);

    }

    @Override
    protected void initListener() {

        // The request code sent here is the one onActivityResult checks before refetching.
        mChangeedittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), MyEditCarareaActivity.class)
                        .putExtra("servicenum",servicenum)
                        .putExtra("companyintro",companyintro)
                        .putExtra("faceUrl",faceUrl)
                        ,MyEditCarareaActivity.REQUEST_CODE);
            }
        });

    }

    @Override
    protected void initData() {
        // A first guess at edit access from the activity's static type, where 0 shows the link. A
        // later setCompanyDate replaces it with the owner check.
        if(MyCarareaActivity.type==0) {
            mChangeedittext.setVisibility(View.VISIBLE);
        }else{
            mChangeedittext.setVisibility(View.GONE);
        }
        // Replays a reply that setCompanyDate received while the views were still null.
        if (pending != null) {
            setCompanyDate(pending);
        }
    }


    /**
     * Fills every view from the reply, or stores the reply in pending if the views are not found
     * yet.
     */
    public void setCompanyDate(SnsOuterClass.SnsGetCompanyContactReply response){
        if (mChangeedittext == null) {
            pending = response;
            return;
        }

        // The numeric user id is turned into a string by appending "", so an id of 42 becomes "42"
        // and can equal AppModel's string userId. Only the owner sees the edit link.
        if (AppModel.getInstance().userId.equals(response.getUser().getId() + "")) {
            mChangeedittext.setVisibility(View.VISIBLE);
        } else {
            mChangeedittext.setVisibility(View.GONE);
        }

        // Kept in fields so the next edit intent carries the latest values.
        servicenum = response.getCompany().getContact();
        companyintro = response.getCompany().getIntro();
        faceUrl = response.getCompany().getFaceUrl();

        String privince = response.getCompany().getProvince();
        // Adds the province and city suffix characters when missing, so "浙江" and "杭州" show as
        // "浙江省杭州市". Values that already contain the character stay as they are.
        if(!privince.contains("省")){
            privince = response.getCompany().getProvince()+"省";
        }
        String city = response.getCompany().getCity();
        if(!city.contains("市")){
            city = response.getCompany().getCity()+"市";
        }
        mRegiontext.setText(privince+city);
        mAddresstext.setText(response.getCompany().getAddress());

        mSaleteamtext.setText(response.getGroupType());
        mServicenumtext.setText(response.getCompany().getContact());
        mCompanyintroducetext.setText(response.getCompany().getIntro());

        // Sign and follow rates get a "%" suffix and the new count gets "次", for example 12
        // becomes "12%".
        mSignnumtext.setText(response.getSignRate()+"%");
        mCreatenumtext.setText(response.getNewTotal()+"次");
        mFollownumtext.setText(response.getFollowRate()+"%");
        mCompanynametext.setText(response.getCompany().getName());

        // With no face URL, the default logo is loaded from the "chexunshi.web" system property
        // base, falling back to the literal base. UrlMgr.mixImg is appended in both cases.
        if(isEmpty(response.getCompany().getFaceUrl())){
            ImageLoader.getInstance().displayImage(System.getProperty("chexunshi.web", "https://static.example") + "/logo_circle.png" + UrlMgr.mixImg,mCompanyimg);
        }else{
            ImageLoader.getInstance().displayImage(response.getCompany().getFaceUrl() + UrlMgr.mixImg,mCompanyimg);

        }


        // Company kind comes from the storeType list of whichever login response is active, auto
        // or normal. Only the first three entries are compared, and each DataValue is parsed as an
        // integer, so a non-numeric value throws NumberFormatException. If no entry matches, or
        // the list has fewer than three entries, the text keeps its earlier value.
        if (AppModel.getInstance().isAutoLogin) {
            /**公司类型**/
            if(AppModel.getInstance().autologinResponse.base.storeType!=null&&AppModel.getInstance().autologinResponse.base.storeType.size()>=3){
                if(response.getCompany().getSaleType()== Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(0).DataValue)){
                    mCompanynaturetext.setText(AppModel.getInstance().autologinResponse.base.storeType.get(0).DataDisplay);
                }else if(response.getCompany().getSaleType()==Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(1).DataValue)){
                    mCompanynaturetext.setText(AppModel.getInstance().autologinResponse.base.storeType.get(1).DataDisplay);
                }else if(response.getCompany().getSaleType()==Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(2).DataValue)){
                    mCompanynaturetext.setText(AppModel.getInstance().autologinResponse.base.storeType.get(2).DataDisplay);
                }
            }
        } else {

            if(AppModel.getInstance().loginResponse.base.storeType!=null&&AppModel.getInstance().loginResponse.base.storeType.size()>=3) {
                if (response.getCompany().getSaleType() == Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(0).DataValue)) {
                    mCompanynaturetext.setText(AppModel.getInstance().loginResponse.base.storeType.get(0).DataDisplay);
                } else if (response.getCompany().getSaleType() == Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(1).DataValue)) {
                    mCompanynaturetext.setText(AppModel.getInstance().loginResponse.base.storeType.get(1).DataDisplay);
                } else if (response.getCompany().getSaleType() == Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(2).DataValue)) {
                    mCompanynaturetext.setText(AppModel.getInstance().loginResponse.base.storeType.get(2).DataDisplay);
                }
            }
        }
    }

    /**
     * Refetches only when both the request code and the edit screen's result code match, so other
     * results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MyEditCarareaActivity.REQUEST_CODE && resultCode == MyEditCarareaActivity.RESULT_CODE) {
            asyncGetCompanyContacts();

        }
    }


    /**
     * Builds the contact request from the saved token and the user and company ids held statically
     * on MyCarareaActivity.
     */
    private void asyncGetCompanyContacts() {

        SnsGetCompanyContactGrpcTask getCompanyContactGrpcTask = new SnsGetCompanyContactGrpcTask(
                AppModel.getInstance().token,
                MyCarareaActivity.userId,
                MyCarareaActivity.companyId
        );

        getCompanyContactGrpcTask.execute();

        // The reply is handled in the listener, which redraws through setCompanyDate.
        getCompanyContactGrpcTask
                .addAsyncFinishListener(new AsyncGrpcTaskFinish() {

                    @Override
                    public void asyncGrpcTaskFinish(Object res) {
                        // The progress bar is hidden before any result check, so a null or error
                        // result also clears it.
                        hiddenProgressBar();
                        if (res == null)
                            return;
                        // An Integer result is a status code. Only the network error code shows a
                        // toast, and other codes are dropped silently.
                        if (res instanceof Integer) {
                            int code = (Integer) res;
                            if (code == UrlMgr.netErrCode)
                                toast(UrlMgr.netErrMsg);
                        } else {
                            SnsOuterClass.SnsGetCompanyContactReply response = (SnsOuterClass.SnsGetCompanyContactReply) res;
                            if (!MyCarareaCompanyFragment.this.isEmpty(response.getErrCode())) {
                                // An error code of -1 shows the server message and skips the
                                // redraw. Any other code continues to setCompanyDate.
                                if (response.getErrCode() == -1) {
                                    toast(response.getErrMsg());
                                    return;
                                }
                            }
                            Lg.printJson(response);

                            setCompanyDate(response);



                        }
                    }
                });

    }

}
