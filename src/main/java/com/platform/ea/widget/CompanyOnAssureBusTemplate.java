/*
 * Collapsible section that lists companies from a top-level JSON array, one inflated inc_for_item
 * row per entry. Each row shows the entry's "company_name" and "organizational_union_no". The
 * layout id and array key come from two overridable hooks, so a subclass can reuse the same
 * parsing and rows for a different list. Construction inflates that layout, binds its views and
 * starts collapsed. Each tap on switchLayout toggles the inner block. When the array is absent or
 * empty, the whole widget is hidden.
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

/*
* 所担保企业
* */
public class CompanyOnAssureBusTemplate extends FrameLayout implements CompanyTemplInerface {


    /**
     * Container that setInfo clears and fills with one inflated row per company.
     */
    @InjectView(R.id.forLinearLayout)
    LinearLayout forLinearLayout;
    /**
     * Arrow image tracking collapse state: drawable x when collapsed, s when expanded.
     */
    @InjectView(R.id.arrowImageView)
    ImageView mArrowImageView;
    /**
     * Inner block that collapse and expand hide and show.
     */
    @InjectView(R.id.companyInfoAllLayout)
    LinearLayout mCompanyInfoAllLayout;

    public CompanyOnAssureBusTemplate(Context context) {
        super(context);
        initView(context);
    }

    public CompanyOnAssureBusTemplate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompanyOnAssureBusTemplate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // getLayoutId is called from the constructor, so an override runs before the subclass's
        // own fields are initialised and must not depend on them. The chosen layout must contain
        // every id the injector requires.
        View rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        ButterKnife.inject(this, rootView);
        addView(rootView);
        // Every instance starts collapsed.
        isHiddenLayout(true);
    }


    /**
     * Layout and JSON array key of this section; a subclass shows another list of the same rows.
     */
    protected int getLayoutId() {
        // Default layout; a subclass override must keep the same view ids for the injector to
        // succeed.
        return R.layout.inc_suo_danbao_company;
    }

    /**
     * Read on every setInfo call; a subclass can override it to select a different array in the
     * record.
     */
    protected String getJsonKey() {
        return "loanComps";
    }

    /**
     * Toggles from the current visibility. VISIBLE becomes GONE with drawable x; GONE or INVISIBLE
     * becomes VISIBLE with drawable s.
     */
    @OnClick(R.id.switchLayout)
    public void onSwitchLayoutClick() {
        if (mCompanyInfoAllLayout.getVisibility() == View.VISIBLE) {
            mCompanyInfoAllLayout.setVisibility(View.GONE);
            mArrowImageView.setImageResource(R.drawable.x);
        } else {
            mCompanyInfoAllLayout.setVisibility(View.VISIBLE);
            mArrowImageView.setImageResource(R.drawable.s);
        }
    }

    /**
     * Sets the collapse state directly; true matches the collapsed branch of onSwitchLayoutClick.
     */
    @Override
    public void isHiddenLayout(boolean isHidden) {
        if (isHidden) {
            mCompanyInfoAllLayout.setVisibility(View.GONE);
            mArrowImageView.setImageResource(R.drawable.x);
        } else {
            mCompanyInfoAllLayout.setVisibility(View.VISIBLE);
            mArrowImageView.setImageResource(R.drawable.s);
        }
    }

    /**
     * GONE removes the whole widget from layout; nothing in this class restores it.
     */
    @Override
    public void isHiddenSelf() {
        setVisibility(View.GONE);
    }

    /*
  * 赋值
  */
    @Override
    public void setInfo(String record) {

        // Unlike the other sections, the array is read from the top level of the record, not from
        // under "xqbInfo". Every failure ends in the outer catch, which only logs, so rows added
        // before the failure remain.
        try {
            JSONObject recordJson = new JSONObject(record);
            JSONArray comps = null;
            // A missing or non-array key hides the whole widget here.
            try {
                comps = recordJson.getJSONArray(getJsonKey());
            } catch (Exception e) {
                e.printStackTrace();
                isHiddenSelf();
            }

            comps = recordJson.getJSONArray(getJsonKey());
            if (comps != null) {
                // An empty array hides the widget; execution still continues to the clear below.
                if (comps.length() == 0)
                    isHiddenSelf();
                // Clearing first lets a repeated setInfo replace the rows rather than append to
                // them.
                forLinearLayout.removeAllViews();
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                for (int i = 0; i < comps.length(); i++) {
                    // Each row is a fresh inflation of inc_for_item, so the two TextViews looked
                    // up below belong to that row alone.
                    View incView = layoutInflater.inflate(R.layout.inc_for_item, null);
                    JSONObject comp = comps.getJSONObject(i);
                    // getString throws when "company_name" or "organizational_union_no" is
                    // missing, which stops the loop at that entry.
                    String companyName = comp.getString("company_name");
                    companyName = checkEmtyString(companyName);
                    String organizationalUnionNo = comp.getString("organizational_union_no");
                    organizationalUnionNo = checkEmtyString(organizationalUnionNo);
                    // inc_for_item must contain both ids; a missing one gives null here, and the
                    // setText that follows throws into the outer catch.
                    TextView nameTextView = (TextView) incView.findViewById(R.id.nameTextView);
                    TextView vlueTextView = (TextView) incView.findViewById(R.id.vlueTextView);
                    nameTextView.setText(companyName);
                    vlueTextView.setText(organizationalUnionNo);
                    forLinearLayout.addView(incView);
                }
            } else {
                isHiddenSelf();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Maps null, "" and the literal "null" to "—"; Android's getString returns a JSON null as
     * "null", so it displays as "—".
     */
    private String checkEmtyString(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "—";
        }else if (str.equals("null")) {
            str = "—";
        }
        return str;
    }


}
