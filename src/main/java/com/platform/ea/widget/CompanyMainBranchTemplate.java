/*
 * Collapsible section that lists a company's branches, one text row per entry of the "branches"
 * array under "xqbInfo". Construction inflates inc_main_branch, binds its views through the
 * injector and starts collapsed. Each tap on switchLayout flips between collapsed and expanded.
 * setInfo parses a JSON record and rebuilds the rows, and hides the whole widget when that data is
 * missing or empty. Collapsing hides only the inner block, while isHiddenSelf removes the entire
 * widget from layout.
 */
package com.platform.ea.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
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

/**
 * 分支机构
 *
 */

public class CompanyMainBranchTemplate extends FrameLayout implements CompanyTemplInerface{

    /**
     * Container that setInfo empties and refills with one TextView per branch.
     */
    @InjectView(R.id.forLinearLayout)
    LinearLayout forLinearLayout;
    /**
     * Arrow image whose drawable tracks the collapsed or expanded state: x when collapsed, s when
     * expanded.
     */
    @InjectView(R.id.arrowImageView)
    ImageView mArrowImageView;
    /**
     * Inner block that collapsing and expanding hide and show; the widget itself stays visible.
     */
    @InjectView(R.id.companyInfoAllLayout)
    LinearLayout mCompanyInfoAllLayout;

    public CompanyMainBranchTemplate(Context context) {
        super(context);
        initView(context);
    }

    public CompanyMainBranchTemplate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompanyMainBranchTemplate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * All three constructors funnel here, so every instance is built the same way whether it is
     * created in code or from XML.
     */
    private void initView(Context context) {
        // The layout is inflated with a null parent, so layout_* attributes on its root are not
        // applied; addView then attaches it with this FrameLayout's default params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.inc_main_branch, null);
        // Injection must happen before isHiddenLayout, which dereferences the bound fields.
        ButterKnife.inject(this, rootView);
        addView(rootView);
        isHiddenLayout(true);
    }


    /**
     * Toggles by reading the inner block's current visibility. VISIBLE becomes GONE with drawable
     * x; GONE or INVISIBLE becomes VISIBLE with drawable s. This keeps the arrow in step with the
     * state set by isHiddenLayout.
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
     * Sets the state directly instead of toggling. true gives the collapsed pair (GONE with x),
     * and false the expanded pair (VISIBLE with s).
     */
    @Override
    public void isHiddenLayout(boolean isHidden) {
        if (isHidden) {
            mCompanyInfoAllLayout.setVisibility(View.GONE);
            mArrowImageView.setImageResource(R.drawable.x);
        }else {
            mCompanyInfoAllLayout.setVisibility(View.VISIBLE);
            mArrowImageView.setImageResource(R.drawable.s);
        }
    }

    /**
     * GONE removes the widget from layout so it takes no space; nothing in this class makes it
     * visible again.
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

        // Any failure lands in the outer catch, which only logs it. Examples: a record that is not
        // JSON, or a branch that is not an object or lacks "name". Rows added before the failure
        // stay on screen.
        try {
            JSONObject recordJson = new JSONObject(record);
            JSONObject xqbInfo = null;
            // A missing or non-object "xqbInfo" hides the whole widget here.
            try {
                xqbInfo = recordJson.getJSONObject("xqbInfo");
            } catch (Exception e) {
                e.printStackTrace();
                isHiddenSelf();
            }

            xqbInfo = recordJson.getJSONObject("xqbInfo");

            if (xqbInfo != null) {
                // optJSONArray gives null both when "branches" is absent and when it is not an
                // array; both cases hide the widget.
                JSONArray branches = xqbInfo.optJSONArray("branches");
                if (branches != null) {
                    // An empty array hides the widget, but execution continues and the clear below
                    // still runs.
                    if (branches.length() == 0)
                        isHiddenSelf();

                    // Clearing first makes a repeated setInfo replace rows instead of appending
                    // them; three branches followed by two leaves two rows.
                    forLinearLayout.removeAllViews();
                    for (int i = 0; i < branches.length(); i++) {
                        TextView textView = new TextView(getContext());
                        textView.setTextColor(Color.parseColor("#666666"));
                        // The size is in dp, so it scales with screen density but not with the
                        // user's font-size setting.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                        // getString throws when "name" is missing, which stops the loop at that
                        // entry.
                        String name = branches.getJSONObject(i).getString("name");
                        textView.setText(checkEmtyString(name));
                        forLinearLayout.addView(textView);
                    }
                } else {
                    isHiddenSelf();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps null, "" and the literal text "null" to "—". Android's JSONObject.getString returns a
     * JSON null as "null", so {"name":null} is shown as "—".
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
