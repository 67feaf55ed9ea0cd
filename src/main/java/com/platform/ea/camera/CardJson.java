/*
 * Turns a JSON reply into an IdCard. parseIdCard reads outputs[0].outputValue.dataValue, whose
 * value is itself JSON text, and checks its success flag. On success it joins each field's array
 * with commas and fills the card, together with the caller's image string. A missing key stops
 * parsing with a printed stack trace. Failures still return an IdCard, so the return value alone
 * does not tell an empty card from an error.
 */
package com.platform.ea.camera;

import android.content.Context;

import com.platform.ea.model.IdCard;
import com.platform.ea.tools.DialogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardJson {

    /**
     * Every setter runs only after all the arrays have been read, so a JSONException anywhere
     * leaves the card with none of them called. A false success flag shows a toast and returns the
     * card blank in the same way. imgBase64 is stored unchanged.
     */
    public IdCard parseIdCard(Context context, String info, String imgBase64) {
        IdCard idCard = new IdCard();

        try {
            JSONObject obj = new JSONObject(info);
            JSONArray outputs = obj.getJSONArray("outputs");
            JSONObject outputValue = outputs.getJSONObject(0).getJSONObject("outputValue");

            // dataValue holds JSON text, which is why a second parse follows.
            String result = outputValue.getString("dataValue");
            JSONObject card = new JSONObject(result);

            boolean success = card.getBoolean("success");

            if (success) {
                String name = card.getString("name");

                JSONArray companyArray = card.getJSONArray("company");
                JSONArray telArray = card.getJSONArray("tel_cell");
                JSONArray departmentArray = card.getJSONArray("department");
                JSONArray titleArray = card.getJSONArray("title");
                JSONArray telWorkArray = card.getJSONArray("tel_work");
                JSONArray addressArray = card.getJSONArray("addr");
                JSONArray emailArray = card.getJSONArray("email");

                StringBuilder company = new StringBuilder();
                StringBuilder tel = new StringBuilder();
                StringBuilder department = new StringBuilder();
                StringBuilder title = new StringBuilder();
                StringBuilder telWork = new StringBuilder();
                StringBuilder address = new StringBuilder();
                StringBuilder email = new StringBuilder();

                // Joins the elements with commas and no trailing comma: ["a","b","c"] gives
                // "a,b,c", one element gives just that element, and an empty array leaves an empty
                // string. The six blocks below follow the same pattern.
                if (companyArray != null && companyArray.length() > 0) {
                    for (int i = 0; i < companyArray.length() - 1; i++) {
                        company.append(companyArray.getString(i) + ",");
                    }
                    company.append(companyArray.getString(companyArray.length() - 1));
                }
                if (telArray != null && telArray.length() > 0) {
                    for (int i = 0; i < telArray.length() - 1; i++) {
                        tel.append(telArray.getString(i) + ",");
                    }
                    tel.append(telArray.getString(telArray.length() - 1));
                }
                if (departmentArray != null && departmentArray.length() > 0) {
                    for (int i = 0; i < departmentArray.length() - 1; i++) {
                        department.append(departmentArray.getString(i) + ",");
                    }
                    department.append(departmentArray.getString(departmentArray.length() - 1));
                }
                if (titleArray != null && titleArray.length() > 0) {
                    for (int i = 0; i < titleArray.length() - 1; i++) {
                        title.append(titleArray.getString(i) + ",");
                    }
                    title.append(titleArray.getString(titleArray.length() - 1));
                }
                if (telWorkArray != null && telWorkArray.length() > 0) {
                    for (int i = 0; i < telWorkArray.length() - 1; i++) {
                        telWork.append(telWorkArray.getString(i) + ",");
                    }
                    telWork.append(telWorkArray.getString(telWorkArray.length() - 1));
                }
                if (addressArray != null && addressArray.length() > 0) {
                    for (int i = 0; i < addressArray.length() - 1; i++) {
                        address.append(addressArray.getString(i) + ",");
                    }
                    address.append(addressArray.getString(addressArray.length() - 1));
                }
                if (emailArray != null && emailArray.length() > 0) {
                    for (int i = 0; i < emailArray.length() - 1; i++) {
                        email.append(emailArray.getString(i) + ",");
                    }
                    email.append(emailArray.getString(emailArray.length() - 1));
                }


                idCard.setName(name);
                idCard.setCompany(company.toString());
                idCard.setAddress(address.toString());
                idCard.setDepartment(department.toString());
                idCard.setEmail(email.toString());
                idCard.setTelphone(tel.toString());
                idCard.setTelwork(telWork.toString());
                idCard.setTitle(title.toString());
                idCard.setImgBase64(imgBase64);

            } else {

                DialogUtil.create(context).showToast("识别失败");

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return idCard;

    }



    /**
     * Only checks that info parses as JSON, printing the stack trace if it does not. The parsed
     * object is discarded, and a new IdCard with no setter called is returned every time, so
     * context and imgBase64 have no effect.
     */
    public IdCard validateJson(Context context, String info, String imgBase64) {

        IdCard idCard = new IdCard();

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(info);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return idCard;
    }


}
