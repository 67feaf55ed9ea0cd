/*
 * Collapsible section that lists shareholders, one inflated inc_for_shareholder row per entry of
 * the "partners" array under "xqbInfo". Each row shows the partner's name and stock type, plus the
 * first subscribed and first paid-in capital amounts. Construction inflates inc_base_shareholder,
 * binds its views and starts collapsed. Each tap on switchLayout toggles the inner block. When the
 * partner data is missing or empty, the whole widget is hidden.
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

/**
 * 股东信息
 */

public class CompanyShareholderTemplate extends FrameLayout implements CompanyTemplInerface {


    /**
     * Container that setInfo clears and fills with one inflated row per partner.
     */
    @InjectView(R.id.forLinearLayout)
    LinearLayout forLinearLayout;
    /**
     * Arrow image following collapse state: drawable x when collapsed, s when expanded.
     */
    @InjectView(R.id.arrowImageView)
    ImageView mArrowImageView;
    /**
     * Inner block that collapse and expand hide and show.
     */
    @InjectView(R.id.companyInfoAllLayout)
    LinearLayout mCompanyInfoAllLayout;

    public CompanyShareholderTemplate(Context context) {
        super(context);
        initView(context);
    }

    public CompanyShareholderTemplate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompanyShareholderTemplate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Every constructor runs this same setup.
     */
    private void initView(Context context) {
        // The layout is inflated with a null parent, so its root's layout_* attributes are not
        // applied when it is added here.
        View rootView = LayoutInflater.from(context).inflate(R.layout.inc_base_shareholder, null);
        // Binding must come before isHiddenLayout, which uses the injected fields.
        ButterKnife.inject(this, rootView);
        addView(rootView);
        isHiddenLayout(true);
    }


    /**
     * Decides from the current visibility. VISIBLE becomes GONE with drawable x; GONE or INVISIBLE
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
     * Sets the state directly; initView passes true, so every instance starts collapsed.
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
     * GONE takes the whole widget out of layout; nothing in this class restores it.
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
        // Every failure ends in the outer catch, which only logs. Examples are bad JSON, or a
        // partner missing "name", "stock_type" or either capital array. Rows added before the
        // failure stay on screen.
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
                // optJSONArray returns null when "partners" is absent or not an array, and that
                // case hides the widget.
                JSONArray partners = xqbInfo.optJSONArray("partners");
                if (partners != null) {
                    // An empty array hides the widget, but the clear below still runs.
                    if (partners.length() == 0)
                        isHiddenSelf();
                    // Clearing first makes a repeated setInfo replace the rows rather than append
                    // to them.
                    forLinearLayout.removeAllViews();
                    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                    for (int i = 0; i < partners.length(); i++) {
                        JSONObject partner = partners.getJSONObject(i);
                        String name = partner.getString("name");
                        name = checkEmtyString(name);
                        String stock_type = partner.getString("stock_type");
                        stock_type = checkEmtyString(stock_type);
                        // getJSONArray throws when either key is missing or not an array, so both
                        // arrays are required on every partner even though they may be empty.
                        JSONArray should_capi_items = partner.getJSONArray("should_capi_items");
                        JSONArray real_capi_items = partner.getJSONArray("real_capi_items");
                        // The row is inflated per partner before its fields are filled, so each
                        // row's TextViews are independent.
                        View incView = layoutInflater.inflate(R.layout.inc_for_shareholder, null);
                        String sould_capi;
                        String real_capi;
                        // Only the first item is shown. When the array is empty, shoudTextView
                        // keeps whatever text inc_for_shareholder gives it.
                        if (should_capi_items != null && should_capi_items.length() != 0) {
                            // The item key is spelled "shoud_capi"; getString throws if the first
                            // item lacks it.
                            sould_capi = should_capi_items.getJSONObject(0).getString("shoud_capi");
                            sould_capi = checkEmtyString(sould_capi);
                            ((TextView)incView.findViewById(R.id.shoudTextView)).setText(sould_capi);
                        }
                        // Same rule for paid-in capital: first item only, and an empty array
                        // leaves realTextView untouched.
                        if (real_capi_items != null && real_capi_items.length() != 0) {
                            real_capi = real_capi_items.getJSONObject(0).getString("real_capi");
                            real_capi = checkEmtyString(real_capi);
                            ((TextView)incView.findViewById(R.id.realTextView)).setText(real_capi);
                        }
                        ((TextView) incView.findViewById(R.id.nameTextView)).setText(name);
                        ((TextView) incView.findViewById(R.id.typeTextView)).setText(stock_type);
                        // The row is attached only after all of its fields are set, so a partner
                        // that throws part-way is not added.
                        forLinearLayout.addView(incView);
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
     * Maps null, "" and the literal "null" to "—"; Android's getString turns a JSON null into
     * "null", so {"name":null} shows "—".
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
