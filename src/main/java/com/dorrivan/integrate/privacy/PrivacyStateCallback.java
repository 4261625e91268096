/*
 * Parses the privacy configuration response into the shared PrivacyConfig and reports the outcome
 * to a PrivacyConfigListener. A network fault, a status other than 1, or a JSONException each end
 * in onFailed. onSucceed is reached only after every PrivacyConfig field is set.
 */
package com.dorrivan.integrate.privacy;

import com.dorrivan.integrate.network.HttpConnectionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PrivacyStateCallback implements HttpConnectionUtil.HttpConnectionCallback {

    final PrivacyConfigListener listener;

    PrivacyStateCallback(PrivacyConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(String result, Object requestType) {
        try {
            JSONObject json = new JSONObject(result);
            // A missing status reads as 0 and counts as failure.
            int status = json.optInt("status");
            if (status == 1) {
                boolean agreement = json.optInt("agreement", 0) == 1;
                PrivacyConfig.getInstance().setAgreement(agreement);
                JSONObject agreementObj = json.optJSONObject("agreement_config");
                // Without an agreement_config object both texts stay empty strings, so the
                // agreement config is never null after success.
                String agreementContent = "";
                String privacyContent = "";
                if (null != agreementObj) {
                    agreementContent = agreementObj.optString("agreement_content", "");
                    privacyContent = agreementObj.optString("privacy_content", "");
                }
                PrivacyConfig.getInstance().setAgreementConfig(new PrivacyConfig.AgreementConfig(agreementContent, privacyContent));

                JSONArray powerArray = json.optJSONArray("power_config");
                ArrayList<PrivacyConfig.PowerConfig> powerList = new ArrayList<>();
                if (null != powerArray) {
                    for (int i = 0; i < powerArray.length(); i++) {
                        // getJSONObject throws if an element is not an object; the catch then
                        // reports failure, but the agreement fields already set stay in
                        // PrivacyConfig.
                        JSONObject powerObj = powerArray.getJSONObject(i);
                        PrivacyConfig.PowerConfig power = new PrivacyConfig.PowerConfig();
                        power.id = powerObj.optInt("id");
                        power.value = powerObj.optInt("value");
                        power.name = powerObj.optString("name");
                        power.desc = powerObj.optString("desc");
                        power.icon = powerObj.optString("icon");
                        powerList.add(power);
                    }
                }
                PrivacyConfig.getInstance().setPowerConfig(powerList);

                // The permission prompt is enabled only if the flag is 1 and at least one entry
                // was parsed, so power 1 with an empty power_config gives false.
                boolean power = json.optInt("power", 0) == 1 && powerList.size() > 0;
                PrivacyConfig.getInstance().setPower(power);

                listener.onSucceed();
            } else {
                listener.onFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailed();
        }
    }

    @Override
    public void onFault() {
        listener.onFailed();
    }
}
