/*
 * Holds the detection settings (interval in minutes, start hour and end hour), read and written
 * through a T_Setting built from the stored context on each call.
 */
package com.model;

import android.content.Context;

import com.data.T_Setting;

public class Setting {
    public Integer id;
    public Integer mDistanceTimeDetect;
    public String mStartTimeDetect;
    public String mEndTimeDetect;
    Context mContext;
    public Setting(Context context){
        mContext = context;
    }

    public long insertSetting(){
        T_Setting stt=new T_Setting(mContext);
        long ret=stt.insertSetting(mDistanceTimeDetect,mStartTimeDetect,mEndTimeDetect);
        return ret;
    }

    /**
     * Returns a new Setting from T_Setting rather than filling this one, so the fields of this
     * object stay unchanged.
     */
    public Setting getSetting(){
        T_Setting stt = new T_Setting(mContext);
        Setting ret = stt.getSetting(mContext);
        return ret;
    }

    public boolean updateSetting(){
        T_Setting stt = new T_Setting(mContext);
        boolean ret = stt.updateSetting(id,mDistanceTimeDetect,mStartTimeDetect,mEndTimeDetect);
        return ret;
    }

    public int numberOfRows(){
        T_Setting stt = new T_Setting(mContext);
        int num = stt.numberOfRows();
        return num;
    }
}
