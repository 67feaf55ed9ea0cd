/*
 * Reuses CompanyOnAssureBusTemplate, replacing only its layout resource and JSON key.
 */
package com.platform.ea.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.platform.ea.R;

/*
* 担保企业
* */
public class CompanyAssureBusTemplate extends CompanyOnAssureBusTemplate {

    public CompanyAssureBusTemplate(Context context) {
        super(context);
    }

    public CompanyAssureBusTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompanyAssureBusTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inc_danbao_company;
    }

    /**
     * Returns "assureComps" in place of the parent's key; the three constructors only pass their
     * arguments through.
     */
    @Override
    protected String getJsonKey() {
        return "assureComps";
    }
}
