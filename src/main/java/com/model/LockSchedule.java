/*
 * Holds a lock schedule row whose public fields are filled by the caller, then written or read
 * through a T_LockSchedule built from the stored context on each call.
 */
package com.model;

import android.content.Context;

import com.data.T_LockSchedule;

import java.util.ArrayList;

public class LockSchedule {
    public Integer id;
    public String mActive;
    public String mDate;
    public String mStartTime;
    public String mEndTime;
    public String mStatus;
    Context mContext;
    public LockSchedule(Context context){
        mContext=context;
    }
    public long insertLockSchedule(){
        T_LockSchedule ts=new T_LockSchedule(mContext);
        long ret=ts.insertLockSchedule(mActive,mDate,mStartTime,mEndTime,mStatus);
        return ret;
    }

    /**
     * Reads no fields of this object and needs only the context, so it works on an instance
     * created just for querying.
     */
    public ArrayList<LockSchedule> getLockSchedule(){
        T_LockSchedule ts=new T_LockSchedule(mContext);
        ArrayList<LockSchedule> ret=ts.getLockSchedule(mContext);
        return ret;
    }

    public boolean updateLockSchedule(){
        T_LockSchedule ts=new T_LockSchedule(mContext);
        // Passes id first, followed by the five field values in the same order insertLockSchedule
        // uses.
        boolean ret=ts.updateLockSchedule(id,mActive,mDate,mStartTime,mEndTime,mStatus);
        return ret;
    }

    public int numberOfRows(){
        T_LockSchedule stt = new T_LockSchedule(mContext);
        int num = stt.numberOfRows();
        return num;
    }
}
