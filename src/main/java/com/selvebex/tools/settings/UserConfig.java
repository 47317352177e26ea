/*
 * Keeps one shared UserData built from UiConfig's values. UiConfig.init must run first, or the
 * getters read here return their pre-load defaults. init copies account, tools, due date, body
 * measurements, mode and baby gender into a fresh UserData. UiConfig setters then keep it current,
 * and resetUserData clears only the account fields.
 */
package com.selvebex.tools.settings;

import android.content.Context;
import android.text.TextUtils;

import com.selvebex.tools.data.UserData;

public class UserConfig {
    private static final String TAG = "UiConfig";

    private static final boolean DEBUG = false;

    private static UserData sUserData = null;

    public static synchronized void init(Context c) {
        sUserData = new UserData(UiConfig.getYmtcUUID());
        sUserData.setDuedateString(UiConfig.getDueDate());
        sUserData.setNickName(UiConfig.getWechartLoginUserName());
        sUserData.setAddingToken(UiConfig.getYmtcWxToken());
        sUserData.setToolsCollection(UiConfig.getTools());
        sUserData.setWeChartBind(!TextUtils.isEmpty(UiConfig.getYmtcWxToken()));
        sUserData.setWeChartName(UiConfig.getWechartLoginUserName());
        
        // height or weight
        {
            // Weight is parsed only when it contains "kg": "52.5kg" gives the prefix "52.5" and so
            // 52.5f. A string such as "kg" leaves an empty prefix, and Float.valueOf then throws
            // NumberFormatException out of init.
            String weightString = UiConfig.getUserWeight();
            if (!TextUtils.isEmpty(weightString)) {
                if (weightString.contains("kg")) {
                    int start = weightString.indexOf("kg");
                    String subS = weightString.substring(0, start);
                    float weight = Float.valueOf(subS);
                    sUserData.setWeightMama(weight);
                }
            }
        }
        
        {
            // Same parsing for height with "cm": "160cm" gives 160.0f.
            String heightString = UiConfig.getUserHeight();
            if (!TextUtils.isEmpty(heightString)) {
                if (heightString.contains("cm")) {
                    int start = heightString.indexOf("cm");
                    String subS = heightString.substring(0, start);
                    float height = Float.valueOf(subS);
                    sUserData.setHeightMama(height);
                }
            }
        }
        
        sUserData.setBirthDayMamaString(UiConfig.getUserAge());
        
        // The baby birthday falls back to the due date only when UserData holds none yet.
        if (TextUtils.isEmpty(sUserData.getBirthDayBabyString())) {
            sUserData.setBirthDayBabyString(UiConfig.getDueDate());
        }

        sUserData.setMode(UiConfig.getPregnantType());
        
        sUserData.setGenderBaby(UiConfig.getBabyGender());
        
    }
    
    /**
     * Requires init first, since sUserData is dereferenced. UiConfig's stored token and name are
     * left unchanged.
     */
    public static void resetUserData() {
        sUserData.setAddingId(UserData.ADDING_ID_EMPTY);
        sUserData.setNickName("");
        sUserData.setAddingToken("");
        sUserData.setWeChartBind(false);
        sUserData.setWeChartName("");
    }


    public static UserData getUserData() {
        return sUserData;
    }

    public static void setUserData(UserData userData) {
        UserConfig.sUserData = userData;
    }

    public static interface OnUserDataChangeListener {
        public void onUserDataChanged();

    }

}
