/*
 * Holds a named point with its access point readings. insertPoint writes the point first, then
 * each access point under the new id. getAllPoints reads every point, then fills its access points
 * with one lookup per point. deletePoint removes the access points before the point row. Every
 * method takes the Context as an argument rather than storing it.
 */
package com.model;

import android.content.Context;

import com.data.T_Point;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Point {
    public int id;
    public String mName;
    public String mDescription;
    public Date mCreatedate;
    public String mStatusRingtones;
    public List<AccessPoint> lst_access_point;

    public Point(){
        lst_access_point = new ArrayList<>();
    }

    public Point(String _name,String _description,String _statusRingtones,Date _createdate){
        mName = _name;
        mDescription = _description;
        mStatusRingtones = _statusRingtones;
        mCreatedate = _createdate;
        lst_access_point = new ArrayList<>();
    }

    public long insertPoint(Context mContext){
        T_Point tPoint = new T_Point(mContext);

        // The stored creation time is the moment of the call formatted with this pattern; the
        // mCreatedate field is not passed to insertPoint.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();
        long id = tPoint.insertPoint(mName,mDescription,mStatusRingtones,dateFormat.format(date));
        // The child rows need the id returned just above, so the point must be inserted before its
        // access points.
        for(AccessPoint accessPoint : lst_access_point){
            accessPoint.point_id = id;

            accessPoint.insertAccessPoint(mContext);
        }
        return id;
    }

    public ArrayList <Point> getAllPoints(Context mContext){

        T_Point t_p = new T_Point(mContext);
        ArrayList <Point> lst_points = t_p.getAllPoints();
        for (int i=0;i<lst_points.size();i++){
            AccessPoint t_a = new AccessPoint();
            lst_points.get(i).lst_access_point = t_a.getAccessPointByPointID(mContext,lst_points.get(i).id);
        }

        return lst_points;
    }

    public boolean deletePoint(Context mContext,Integer id){
        T_Point t_p = new T_Point(mContext);
        AccessPoint acc = new AccessPoint();
        acc.deleteByPoint_id(mContext,id);
        // The result reflects only the point row; the outcome of the access point delete above is
        // ignored.
        return t_p.deletePoint(id)>0;
    }

    public boolean updatePoint(Context mContext,Point p){
        T_Point t_p = new T_Point(mContext);
        return t_p.updatePoint(p);
    }
}
