/*
 * Lists a company's change records in a collapsible panel. Construction inflates and binds the
 * layout and collapses the body, and the switch row toggles it. setInfo takes "xqbInfo" from the
 * JSON string and reads its "changerecords" array. It then rebuilds the row container with one
 * entry per record: a date-and-item title plus the before and after content. The whole widget
 * hides itself when "xqbInfo" is absent or when the array is absent, not an array, or empty.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyChangeTemplate extends FrameLayout implements CompanyTemplInerface {
    @InjectView(R.id.companyInfoAllLayout)
    LinearLayout mCompanyInfoAllLayout;
    @InjectView(R.id.arrowImageView)
    ImageView mArrowImageView;
    @InjectView(R.id.forLinearLayout)
    LinearLayout forLinearLayout;

    public CompanyChangeTemplate(Context context){
        super(context);
        initView(context);
    }

    public CompanyChangeTemplate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompanyChangeTemplate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        View localView= LayoutInflater.from(context).inflate(R.layout.inc_base_change,null);
        ButterKnife.inject(this,localView);
        addView(localView);
        // This must follow inject because it uses the bound fields, so each instance starts
        // collapsed.
        isHiddenLayout(true);
    }

    @OnClick(R.id.switchLayout)
    public void onSwitchLayoutClick(){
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
        /**
         * 工商变更信息数据填充
         */
        try {
            JSONObject jsonObject=new JSONObject(companyJsonObject);
            JSONArray jsonArray;
            try {
                // A probe only: its result is discarded, and a missing or non-object "xqbInfo"
                // hides the widget before the real lookup below.
                jsonObject.getJSONObject("xqbInfo");
            }catch (Exception e){
                e.printStackTrace();
                isHiddenSelf();
            }
            // If the probe failed, this throws too, and the outer catch ends the method with the
            // container untouched.
            jsonObject =jsonObject.getJSONObject("xqbInfo");

            if(jsonObject!=null){
                // optJSONArray returns null instead of throwing when "changerecords" is absent or
                // not an array, which sends control to the hide branch.
                jsonArray =jsonObject.optJSONArray("changerecords");
                if(jsonArray!=null){
                    // An empty array hides the widget yet falls through, so previous rows are
                    // still cleared and none are added.
                    if(jsonArray.length()==0){
                        isHiddenSelf();
                    }
                    forLinearLayout.removeAllViews();
                    LayoutInflater mInflater = LayoutInflater.from(getContext());
                    for(int i=0;i<jsonArray.length();i++){
                        View layout = mInflater.inflate(R.layout.inc_for_change, null);
                        JSONObject changeRecord=jsonArray.getJSONObject(i);
                        // A record lacking any of the four keys makes getString throw, which keeps
                        // the rows added so far and drops the rest.
                        String changeItem=checkEmtyString(changeRecord.getString("change_item"));
                        String changeDate=checkEmtyString(changeRecord.getString("change_date"));
                        String beforeContent=checkEmtyString(changeRecord.getString("before_content"));
                        String afterContent=checkEmtyString(changeRecord.getString("after_content"));
                        TextView titleTextView= (android.widget.TextView) layout.findViewById(R.id.titleTextView);
                        TextView beforeContentTextView= (android.widget.TextView) layout.findViewById(R.id.beforeContentTextView);
                        TextView afterContentTextView= (android.widget.TextView) layout.findViewById(R.id.afterContentTextView);

                        // The title is date, spaced hyphen, then item. For
                        // {"change_item":"Name","change_date":null} the date becomes the dash,
                        // giving "— - Name".
                        titleTextView.setText(changeDate+" - "+changeItem);
                        beforeContentTextView.setText(beforeContent);
                        afterContentTextView.setText(afterContent);
                        forLinearLayout.addView(layout);

                    }

                }else{
                    isHiddenSelf();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps null, empty and the literal "null" produced for a JSON null to a dash; other text
     * passes through unchanged.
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
