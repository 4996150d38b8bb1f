/*
 * Holds one Wi-Fi access point reading, linked to a saved point by point_id. Each method builds a
 * new T_AccessPoint from the given Context and passes this object's fields, or the given id,
 * through to it. Nothing is kept between calls.
 */
package com.model;

import android.content.Context;

import com.data.T_AccessPoint;

import java.util.ArrayList;

public class AccessPoint {
    public long id;
    public long point_id;
    public String mSsid;
    public String mBssid;
    public float mLevel;
    public float mFrequency;

    public AccessPoint(){}

    public AccessPoint(long _point_id,String _ssid,String _bssid,float _level,float _frequency){
        point_id = _point_id;
        mSsid = _ssid;
        mBssid = _bssid;
        mLevel = _level;
        mFrequency = _frequency;
    }

    public void insertAccessPoint(Context mContext){
        T_AccessPoint accessPoint = new T_AccessPoint(mContext);
        accessPoint.insertAccessPoint(point_id,mSsid,mBssid,mLevel,mFrequency);
    }

    /**
     * Reads no instance fields, so any AccessPoint, even one made with the empty constructor, can
     * fetch the list for an id.
     */
    public ArrayList<AccessPoint> getAccessPointByPointID(Context mContext,long point_id){
        T_AccessPoint accessPoint = new T_AccessPoint(mContext);
        return accessPoint.getAccessPointByPointID(point_id);
    }

    public boolean deleteByPoint_id(Context mContext, Integer point_id){
        T_AccessPoint accessPoint = new T_AccessPoint(mContext);
        return accessPoint.deleteByPoint_id(point_id);
    }
}
