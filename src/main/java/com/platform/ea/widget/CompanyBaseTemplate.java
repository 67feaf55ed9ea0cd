/*
 * Shows a company's basic information in a collapsible panel. The constructors inflate the layout,
 * bind its views and collapse the body, and the switch row toggles the body and arrow image.
 * setInfo parses the same JSON string three times: once for top-level fields, once for the
 * "xqbInfo" object and once for its nested "contact". Each pass has its own try block, so a
 * failure in one leaves the others free to fill their views.
 */
package com.platform.ea.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.platform.ea.R;

import org.json.JSONObject;

public class CompanyBaseTemplate extends FrameLayout implements CompanyTemplInerface{
    @InjectView(R.id.companyInfoAllLayout)
    LinearLayout mCompanyInfoAllLayout;
    @InjectView(R.id.arrowImageView)
    ImageView mArrowImageView;
    @InjectView(R.id.paiNameTextView)
    TextView paiNameTextView;
    @InjectView(R.id.borrowerTextView)
    TextView borrowerTextView;
    @InjectView(R.id.legalPersonNameTextView)
    TextView legalPersonNameTextView;
    @InjectView(R.id.legalPhoneTextView)
    TextView legalPhoneTextView;
    @InjectView(R.id.companyInfoLayout3)
    LinearLayout companyInfoLayout3;
    @InjectView(R.id.legalPersonIdTextView)
    TextView legalPersonIdTextView;
    @InjectView(R.id.startDateTextView)
    TextView startDateTextView;
    @InjectView(R.id.companyInfoLayout2)
    LinearLayout companyInfoLayout2;
    @InjectView(R.id.statusTextView)
    TextView statusTextView;
    @InjectView(R.id.telTextView)
    TextView telTextView;
    @InjectView(R.id.emailTextView)
    TextView emailTextView;
    @InjectView(R.id.creditNoTextView)
    TextView creditNoTextView;
    @InjectView(R.id.orgNoTextView)
    TextView orgNoTextView;
    @InjectView(R.id.regNoTextView)
    TextView regNoTextView;
    @InjectView(R.id.scopeTextView)
    TextView scopeTextView;
    @InjectView(R.id.addressTextView)
    TextView addressTextView;
    @InjectView(R.id.belongOrgTextView)
    TextView belongOrgTextView;

    public CompanyBaseTemplate(Context context){
        super(context);
        initView(context);
    }

    public CompanyBaseTemplate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompanyBaseTemplate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // No parent is passed, so the root's layout_ attributes are ignored and the panel fills
        // this FrameLayout.
        View localView= LayoutInflater.from(context).inflate(R.layout.inc_base_infos,null);
        ButterKnife.inject(this,localView);
        addView(localView);
        // This runs after inject because it uses the bound fields, so the body starts collapsed.
        isHiddenLayout(true);
    }

    @OnClick(R.id.switchLayout)
    public void onSwitchLayoutClick(){
        // Toggles on the body's current visibility, so it agrees with any earlier isHiddenLayout
        // call.
        if(mCompanyInfoAllLayout.getVisibility()==View.VISIBLE){
            mCompanyInfoAllLayout.setVisibility(View.GONE);
            mArrowImageView.setImageResource(R.drawable.x);
        }else{
            mCompanyInfoAllLayout.setVisibility(View.VISIBLE);
            mArrowImageView.setImageResource(R.drawable.s);
        }
    }

    @Override
    public void isHiddenLayout(boolean isHidden) {
        if(isHidden){
            mCompanyInfoAllLayout.setVisibility(View.GONE);
            mArrowImageView.setImageResource(R.drawable.x);
        }else{
            mCompanyInfoAllLayout.setVisibility(View.VISIBLE);
            mArrowImageView.setImageResource(R.drawable.s);
        }
    }

    @Override
    public void isHiddenSelf() {
        setVisibility(View.GONE);
    }

    @Override
    public void setInfo(String companyJsonObject) {
        JSONObject jsonObject ;
        /**
         * 企业基础信息数据填充
         */
        try {
            // All six reads come before any setText, so one absent key (getString throws) or an
            // unparsable string aborts this pass with none of these views changed.
            jsonObject=new JSONObject(companyJsonObject);
            String compType=checkEmtyString(jsonObject.getString("comp_type"));
            String borrower=checkEmtyString(jsonObject.getString("borrower"));
            String legalPhone=checkEmtyString(jsonObject.getString("legal_phone"));
            String legalPersonId=checkEmtyString(jsonObject.getString("legal_person_id"));
            String legalPersonName=checkEmtyString(jsonObject.getString("legal_person_name"));
            String tel=checkEmtyString(jsonObject.getString("tel"));
            borrowerTextView.setText(borrower);
            legalPersonNameTextView.setText(legalPersonName);
            legalPhoneTextView.setText(legalPhone);
            legalPersonIdTextView.setText(legalPersonId);
            telTextView.setText(tel);
            // Codes "1" and "2" each select one label, and "3" shows both labels joined by a
            // comma. Any other code, including the dash produced from a null comp_type, leaves the
            // previous label.
            if(compType.equals("1")){
                paiNameTextView.setText("贷款企业");
            }else if(compType.equals("2")){
                paiNameTextView.setText("担保企业");
            }else if(compType.equals("3")){
                paiNameTextView.setText("贷款企业,担保企业");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Reparsing lets this pass run even when the first one failed. A missing or non-object
            // "xqbInfo" throws and skips all eight fields below.
            jsonObject=new JSONObject(companyJsonObject).getJSONObject("xqbInfo");
            if(jsonObject!=null){
                // As in the first pass, all reads precede the writes, so one absent key leaves all
                // eight views with their earlier text.
                String startDate=checkEmtyString(jsonObject.getString("start_date"));
                String status=checkEmtyString(jsonObject.getString("status"));
                String regNo=checkEmtyString(jsonObject.getString("reg_no"));
                String orgNo=checkEmtyString(jsonObject.getString("org_no"));
                String creditNo=checkEmtyString(jsonObject.getString("credit_no"));
                String belongOrg=checkEmtyString(jsonObject.getString("belong_org"));
                String scope=checkEmtyString(jsonObject.getString("scope"));
                String address=checkEmtyString(jsonObject.getString("address"));
                startDateTextView.setText(startDate);
                statusTextView.setText(status);
                creditNoTextView.setText(creditNo);
                orgNoTextView.setText(orgNo);
                regNoTextView.setText(regNo);
                scopeTextView.setText(scope);
                addressTextView.setText(address);
                belongOrgTextView.setText(belongOrg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 联系信息数据填充
         */

        try {
            // This pass reaches xqbInfo.contact.email on its own, so the email can still be filled
            // when one of the eight fields above was missing.
            jsonObject=new JSONObject(companyJsonObject).getJSONObject("xqbInfo");
            if(jsonObject!=null){
                jsonObject=jsonObject.getJSONObject("contact");
                if(jsonObject!=null){
                    String email=checkEmtyString(jsonObject.getString("email"));
                    emailTextView.setText(email);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns a dash for null, empty or the literal "null" that getString gives for a JSON null;
     * "abc" is returned unchanged.
     */
    private String checkEmtyString(String value){
        if(TextUtils.isEmpty(value)){
            return "—";
        }else{
            if(value.equals("null")){
                return "—";
            }
        }
        return value;
    }
}
