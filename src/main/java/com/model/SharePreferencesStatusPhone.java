package com.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.Constant;

public class SharePreferencesStatusPhone {

    Context mContext;

    public SharePreferencesStatusPhone(Context _context){
        mContext = _context;
    }
    public String GetStringStatusPhone(){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constant.PREFERENCES_INFOSETTING, Context.MODE_PRIVATE);
        // When the status has never been saved, the default text is returned.
        return sharedPreferences.getString(Constant.KEY_STATUS_PHONE,"---Normal---");
    }
}
