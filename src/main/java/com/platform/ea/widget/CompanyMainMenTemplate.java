/*
 * Collapsible section that lists a company's key staff. setInfo writes one text row per entry of
 * the "employees" array under "xqbInfo", formatted as name, a dash, then job title. Construction
 * inflates inc_main_men, binds its views and starts collapsed. Each tap on switchLayout flips the
 * inner block between collapsed and expanded. When the employee data is missing or empty, the
 * whole widget is hidden instead.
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
 * 主要人员
 */

public class CompanyMainMenTemplate extends FrameLayout implements CompanyTemplInerface {

    /**
     * Row container that setInfo clears and refills on each call.
     */
    @InjectView(R.id.forLinearLayout)
    LinearLayout forLinearLayout;
    /**
     * Arrow image whose drawable follows the collapsed or expanded state: x collapsed, s expanded.
     */
    @InjectView(R.id.arrowImageView)
    ImageView mArrowImageView;
    /**
     * Inner block that collapse and expand hide and show; the outer widget stays visible.
     */
    @InjectView(R.id.companyInfoAllLayout)
    LinearLayout mCompanyInfoAllLayout;

    public CompanyMainMenTemplate(Context context) {
        super(context);
        initView(context);
    }

    public CompanyMainMenTemplate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompanyMainMenTemplate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * All three constructors share this path.
     */
    private void initView(Context context) {
        // The layout is inflated without a parent, so its root's layout_* attributes are ignored;
        // the view is then attached as the only child of this FrameLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.inc_main_men, null);
        // Binding must precede isHiddenLayout, which uses the injected fields.
        ButterKnife.inject(this, rootView);
        addView(rootView);
        isHiddenLayout(true);
    }


    /**
     * Chooses the next state from the current one. VISIBLE becomes GONE with drawable x; GONE or
     * INVISIBLE becomes VISIBLE with drawable s.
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
     * Sets the state outright rather than toggling; initView passes true, so every instance starts
     * collapsed.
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
     * Hides the entire widget with GONE; no code here shows it again.
     */
    @Override
    public void isHiddenSelf() {
        setVisibility(View.GONE);
    }

    @Override
    public void setInfo(String record) {
        // Any failure is caught by the outer catch, which only logs it, so rows added before the
        // failure remain. Examples: bad JSON, or an employee entry without "job_title" or "name".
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
                // optJSONArray returns null when "employees" is absent or not an array, and that
                // case hides the widget.
                JSONArray employees = xqbInfo.optJSONArray("employees");
                if (employees != null) {
                    // An empty array hides the widget, but execution continues, so the clear below
                    // still empties old rows.
                    if (employees.length() == 0)
                        isHiddenSelf();
                    // Clearing first makes a repeated setInfo replace the list rather than append
                    // to it.
                    forLinearLayout.removeAllViews();
                    for (int i = 0; i < employees.length(); i++) {
                        TextView textView = new TextView(getContext());
                        textView.setTextColor(Color.parseColor("#666666"));
                        // The size is in dp: it follows screen density but not the user's font
                        // scale.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        JSONObject employee = employees.getJSONObject(i);
                        // "job_title" is read before "name", so an entry missing either key throws
                        // before its row is added.
                        String jobTitle = employee.getString("job_title");

                        String shownJobTitle = checkEmtyString(jobTitle);
                        String name = employee.getString("name");
                        String shownName = checkEmtyString(name);
                        // Empty parts still keep the separator. An empty name with job title
                        // "manager" renders as "——manager": the substituted dash plus the
                        // separator.
                        textView.setText(shownName + "—" + shownJobTitle);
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
     * Maps null, "" and the literal "null" to "—". Android's getString turns a JSON null into the
     * text "null", so {"name":null} shows "—".
     */
    private String checkEmtyString(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "—";
        } else if (str.equals("null")) {
            str = "—";
        }
        return str;
    }


}
