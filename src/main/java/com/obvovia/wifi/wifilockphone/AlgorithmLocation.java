/*
 * Finds which stored point a live Wi-Fi reading is closest to. DetermineLocation drops weak access
 * points from the reading and keeps only the stored points from getAllPoints that share at least
 * one BSSID with what remains. It seeds a result with setFirstPoint, then keeps the candidate with
 * the smallest signal distance. Points are compared only by BSSID and signal level; SSID and
 * frequency play no part here.
 */
package com.obvovia.wifi.wifilockphone;

import android.content.Context;

import com.common.Constant;
import com.model.AccessPoint;
import com.model.Point;

import java.util.ArrayList;

public class AlgorithmLocation {
	Context mContext;
	public AlgorithmLocation(Context _context) {
		this.mContext = _context;
	}
	/*
	 * return the stored point nearest to the given point
	 * */
	public Point DetermineLocation(Point _point)
	{
		Point rslt = new Point();
		ArrayList<Point> lst_all_point = getPointAroundHere(_point);
		// -1.0 marks that no distance has been kept yet, since a real distance is a square root
		// and never negative.
		double min_distance = -1.0;
		
		Point point_filter = new Point();
		for(AccessPoint accessPoint : _point.lst_access_point) {
			if( (accessPoint.mLevel > Constant.minSignal1) || (accessPoint.mLevel > Constant.minSignal2) ) {
				point_filter.lst_access_point.add(accessPoint);
			}
		}
		
		// When no stored point shares a BSSID, the loop below changes nothing and this seed is
		// returned: a new Point, because setFirstPoint ran over an empty list.
		rslt = setFirstPoint(lst_all_point , point_filter);
		
		for(int idx = 0; idx< lst_all_point.size();idx++) {
			if(checkIncludeAccessPoint(lst_all_point.get(idx), point_filter)) {
				double distance = DistanceBetweenTwoPoints(lst_all_point.get(idx), point_filter);
				// Every candidate shares a BSSID, so a distance of 0.0 is an exact match and the
				// nearest possible.
				if((min_distance >= 0.0) && (distance<min_distance))
				{
					// Strict less-than keeps the earliest of several equal distances.
					min_distance = distance;
					rslt = lst_all_point.get(idx);
				} else {
					// While min_distance is still unset (-1.0) the first candidate is taken.
					if(min_distance < 0.0) {
						min_distance =  distance;
						rslt = lst_all_point.get(idx);
					}
				}
				
			}
		}
		return rslt;
	}
	/*
	 * return all point around the point
	 * */
	public ArrayList<Point> getPointAroundHere(Point _point) {
		ArrayList<Point> rslt_lst_point = new ArrayList<Point>();
		Point point_filter = new Point();
		Point temp_point = new Point();
		ArrayList<Point> lst_all_point = temp_point.getAllPoints(mContext);	
		
		for(AccessPoint accessPoint : _point.lst_access_point) {
			if( (accessPoint.mLevel > Constant.minSignal1) || (accessPoint.mLevel > Constant.minSignal2) ) {
				point_filter.lst_access_point.add(accessPoint);
			}
		}
		
		for(int idx = 0; idx< lst_all_point.size();idx++) {
			if(checkIncludeAccessPoint(lst_all_point.get(idx), point_filter)) {
				rslt_lst_point.add(lst_all_point.get(idx));
			}
		}
		
		return rslt_lst_point;
	}
	/**
	 * Euclidean distance over the BSSIDs that both points contain; unmatched access points add
	 * nothing. Example: shared levels -50 vs -53 and -70 vs -66 give 9 + 16 = 25, so 5.0. A BSSID
	 * repeated in either list is counted once per pairing.
	 */
	public double DistanceBetweenTwoPoints(Point _point1, Point _point2)
	{
		int length1 = _point1.lst_access_point.size();
		int length2 = _point2.lst_access_point.size();
		double temp_distance = 0.0;
		double difference = 0.0;
		for(int idx1=0;idx1<length1;idx1++) {
			for(int idx2=0;idx2<length2;idx2++) {
				if(_point1.lst_access_point.get(idx1).mBssid.equals(_point2.lst_access_point.get(idx2).mBssid)) {
					difference = (_point2.lst_access_point.get(idx2).mLevel - _point1.lst_access_point.get(idx1).mLevel);
					temp_distance +=difference*difference;
				}
			}
		}
		return Math.sqrt(temp_distance);
	}
	
	
	/**
	 * True when any BSSID of p2 appears in p1, and false for an empty p2. The break leaves only
	 * the inner loop, so the outer loop keeps going, but the result cannot turn back to false.
	 */
	private boolean checkIncludeAccessPoint(Point p1,Point p2)
	{
		boolean rslt_boolean = false;
		for(AccessPoint ac2 : p2.lst_access_point ) {
			for(AccessPoint ac1 : p1.lst_access_point) {
				if(ac2.mBssid.equals(ac1.mBssid)) {
					rslt_boolean = true;
					break;
				}
			}
		}
		return rslt_boolean;
	}
	/**
	 * Picks the stored point whose level for the reading's strongest access point is closest.
	 * Example: the strongest is -40, and stored points hold it at -45 and -38, giving squares 25
	 * and 4, so the second wins. A pick is marked by temp_p.id > 0, so this relies on stored
	 * points having positive ids.
	 */
	private Point setFirstPoint(ArrayList<Point> lst_all_point, Point _p)
	{
		Point temp_p = new Point();
		int size_p = _p.lst_access_point .size();
		AccessPoint ap = new AccessPoint();
		for(int idx_2 = 0; idx_2<size_p; idx_2++)
		{
			if(idx_2 == 0) {
				ap = _p.lst_access_point.get(idx_2);
			}
			else
			{
				if(ap.mLevel < _p.lst_access_point.get(idx_2).mLevel)
					ap = _p.lst_access_point.get(idx_2);
			}
		}
		
		float temp_level = 0;
		float temp_level_2;
		for (Point point : lst_all_point) {
			for(AccessPoint accessPoint : point.lst_access_point) {
				if(accessPoint.mBssid.equals(ap.mBssid))
				{
					temp_level_2 = ((accessPoint.mLevel-ap.mLevel)*(accessPoint.mLevel-ap.mLevel));
					if(temp_p.id>0)
					{
						if(temp_level_2 < temp_level) {
							temp_p = point;
							temp_level = temp_level_2;
						}
						
					}
					else
					{
						temp_p = point;
						temp_level = temp_level_2;
					}
					// Only the first entry with this BSSID in each stored point is compared.
					break;
				}
			}
		}	
		return temp_p;
	}
}
