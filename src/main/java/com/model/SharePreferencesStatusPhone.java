package com.model;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesStatusPhone {

    Context mContext;

    public SharePreferencesStatusPhone(Context _context){
        mContext = _context;
    }
    public String GetStringStatusPhone(){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("InfoSetting", Context.MODE_PRIVATE);
        // When "StatusPhone" has never been saved, the default text is returned.
        return sharedPreferences.getString("StatusPhone","---Normal---");
    }
}
