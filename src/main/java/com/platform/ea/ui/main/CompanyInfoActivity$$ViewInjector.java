/*
 * Looks up each of the activity's eleven annotated view fields in the given source by resource ID,
 * casts each view to its field's declared type, and stores it on the target; reset clears the same
 * fields. inject must run after the layout holding those IDs has been set. Every lookup is
 * required: a missing ID makes ButterKnife's finder throw, naming the field from the description
 * string, and a view of another type fails at the cast. reset lets the activity drop its view
 * references when they are no longer needed.
 */
package com.platform.ea.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.platform.ea.R;
import com.platform.ea.widget.CompanyAssureBusTemplate;
import com.platform.ea.widget.CompanyAssureTemplate;
import com.platform.ea.widget.CompanyBaseTemplate;
import com.platform.ea.widget.CompanyChangeTemplate;
import com.platform.ea.widget.CompanyMainBranchTemplate;
import com.platform.ea.widget.CompanyMainMenTemplate;
import com.platform.ea.widget.CompanyOnAssureBusTemplate;
import com.platform.ea.widget.CompanyShareholderTemplate;
import com.platform.ea.widget.Toolbar;

public class CompanyInfoActivity$$ViewInjector {
  /**
   * The lookups are independent of each other, so their order does not matter. The first missing
   * view aborts the call, which leaves the fields already assigned set and the later ones
   * untouched.
   */
  public static void inject(ButterKnife.Finder finder, final com.platform.ea.ui.main.CompanyInfoActivity target, Object source) {
    View view;
    // The description string is used only in the error message raised when the view is absent.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.buildDateTextView, "field 'buildDateTextView'");
    target.buildDateTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.companyBaseTemplateView, "field 'companyBaseTemplateView'");
    target.companyBaseTemplateView = (CompanyBaseTemplate) view;
    view = finder.findRequiredView(source, R.id.companyAssureTemplateView, "field 'companyAssureTemplateView'");
    target.companyAssureTemplateView = (CompanyAssureTemplate) view;
    view = finder.findRequiredView(source, R.id.companyAssureBusTemplateView, "field 'companyAssureBusTemplateView'");
    target.companyAssureBusTemplateView = (CompanyAssureBusTemplate) view;
    view = finder.findRequiredView(source, R.id.companyOnAssureBusTemplateView, "field 'companyOnAssureBusTemplateView'");
    target.companyOnAssureBusTemplateView = (CompanyOnAssureBusTemplate) view;
    view = finder.findRequiredView(source, R.id.companyMainMenTemplateView, "field 'companyMainMenTemplateView'");
    target.companyMainMenTemplateView = (CompanyMainMenTemplate) view;
    view = finder.findRequiredView(source, R.id.companyShareholderTemplateView, "field 'companyShareholderTemplateView'");
    target.companyShareholderTemplateView = (CompanyShareholderTemplate) view;
    view = finder.findRequiredView(source, R.id.companyChangeTemplateView, "field 'companyChangeTemplateView'");
    target.companyChangeTemplateView = (CompanyChangeTemplate) view;
    view = finder.findRequiredView(source, R.id.companyMainBranchTemplateView, "field 'companyMainBranchTemplateView'");
    target.companyMainBranchTemplateView = (CompanyMainBranchTemplate) view;
    view = finder.findRequiredView(source, R.id.errorLayout, "field 'errorLayout'");
    target.errorLayout = (FrameLayout) view;
  }

  /**
   * Sets every field that inject assigns back to null so the views can be collected. Calling a
   * method on any of these fields afterwards throws NullPointerException.
   */
  public static void reset(com.platform.ea.ui.main.CompanyInfoActivity target) {
    target.mToolbar = null;
    target.buildDateTextView = null;
    target.companyBaseTemplateView = null;
    target.companyAssureTemplateView = null;
    target.companyAssureBusTemplateView = null;
    target.companyOnAssureBusTemplateView = null;
    target.companyMainMenTemplateView = null;
    target.companyShareholderTemplateView = null;
    target.companyChangeTemplateView = null;
    target.companyMainBranchTemplateView = null;
    target.errorLayout = null;
  }
}
