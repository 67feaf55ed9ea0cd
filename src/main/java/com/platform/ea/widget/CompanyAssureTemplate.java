/*
 * Displays a collapsible list of persons, one row per name and ID-card value. The constructors
 * inflate and bind the panel and start it collapsed, and tapping the switch row flips the body and
 * the arrow image together. setInfo parses a JSON string, rebuilds the rows from its "persons"
 * array, and hides the whole widget when that array is missing or empty.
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

public class CompanyAssureTemplate extends FrameLayout implements CompanyTemplInerface{
    @InjectView(R.id.companyInfoAllLayout)
    LinearLayout mCompanyInfoAllLayout;
    @InjectView(R.id.arrowImageView)
    ImageView mArrowImageView;
    @InjectView(R.id.forLinearLayout)
    LinearLayout forLinearLayout;

    public CompanyAssureTemplate(Context context){
        super(context);
        initView(context);
    }

    public CompanyAssureTemplate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompanyAssureTemplate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // No parent is passed, so the root's own layout_ attributes are dropped and addView gives
        // it FrameLayout's default match_parent size.
        View localView= LayoutInflater.from(context).inflate(R.layout.inc_danbao_men,null);
        ButterKnife.inject(this,localView);
        addView(localView);
        // This must come after inject because it dereferences the bound fields, so every instance
        // starts collapsed.
        isHiddenLayout(true);
    }

    @OnClick(R.id.switchLayout)
    public void onSwitchLayoutClick(){
        // The body's current visibility is the only toggle state, so clicks agree with any earlier
        // isHiddenLayout call, and INVISIBLE counts as closed.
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
         * 担保人信息数据填充
         */
        try {
            JSONObject jsonObject=new JSONObject(companyJsonObject);
            JSONArray jsonArray;
            /**
             * 担保人数据填充
             */

            try {
                // A missing or non-array "persons" hides the widget here. The lookup below then
                // throws again, and the outer catch ends the method with the old rows kept.
                jsonArray=jsonObject.getJSONArray("persons");
            }catch (Exception e){
                e.printStackTrace();
                isHiddenSelf();
            }

            jsonArray = jsonObject.getJSONArray("persons");

            if(jsonArray!=null){
                // An empty array hides the widget yet still falls through, so old rows are removed
                // and the loop adds none.
                if(jsonArray.length()==0){
                    isHiddenSelf();
                }
                forLinearLayout.removeAllViews();

                LayoutInflater mInflater = LayoutInflater.from(getContext());
                for(int i=0;i<jsonArray.length();i++){
                    View layout = mInflater.inflate(R.layout.inc_for_item, null);
                    JSONObject person=jsonArray.getJSONObject(i);
                    // An absent key makes getString throw, which keeps the rows added so far and
                    // skips the rest.
                    String name=checkEmtyString(person.getString("name"));
                    String idcard=checkEmtyString(person.getString("idcard"));

                    TextView nameTextView= (android.widget.TextView) layout.findViewById(R.id.nameTextView);
                    TextView vlueTextView= (android.widget.TextView) layout.findViewById(R.id.vlueTextView);

                    nameTextView.setText(name);
                    vlueTextView.setText(idcard);
                    forLinearLayout.addView(layout);

                }

            }else{
                isHiddenSelf();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Maps null, empty and the literal "null" (what getString yields for a JSON null) to a dash:
     * "null" gives "—" and "abc" stays "abc".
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
