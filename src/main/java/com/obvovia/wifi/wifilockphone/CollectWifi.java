/*
 * Records a Wi-Fi fingerprint for a place the user names and saves it as a point with a ringer
 * status. The collect button resets point and lst_accesspoint and starts CollectWifiAsync, whose
 * background loop calls scanning() to request scans. Each scan-results broadcast reaches
 * CollectWifiReceiver, which builds the access point list on its first broadcast and averages
 * levels on later ones. onPostExecute then unregisters the receiver, restores Wi-Fi, grades the
 * signal with an icon and enables saving, and saving writes the point and closes the screen.
 */
package com.obvovia.wifi.wifilockphone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.common.Constant;
import com.common.PhoneStatus;
import com.data.DatabaseHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.model.AccessPoint;
import com.model.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollectWifi extends Activity{
	ImageView im_evaluate_signal;
	Button btn_collect_wifi, btn_save_collect_data;
	EditText edit_text_name;
	ProgressBar proBar;
	
	WifiManager wifiManager;
	CollectWifiReceiver receiverWifi;
	/**
	 * Broadcasts handled in the current run; zero sends the receiver down its first-scan branch,
	 * and each collect click resets it.
	 */
	int count_collect = 0;
	
	/**
	 * The reading being built; the receiver points its list at lst_accesspoint, so save stores the
	 * averaged levels.
	 */
	Point point;
	List<AccessPoint> lst_accesspoint;
	
	DatabaseHelper db;
	Button btn_refresh,btn_back;
	
	private static boolean flag_running = false;
	/** True when Wi-Fi was on before a run, so the run leaves it on. */
	boolean flag_connecting;
	
	ArrayAdapter<String> spnr_adapter;
	ImageView imv_ringtones;
	Context mContext;
	/*default ringertones*/
	String[] lst_status_phone = { PhoneStatus.NONE,PhoneStatus.VIBRATE};
	/**
	 * Ringer status saved with the point, toggled by the image between NONE and VIBRATE.
	 */
	String temp_status = PhoneStatus.NONE;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collectwifi);
		
		// Static, so it is shared by every instance; scanning() does nothing once onDestroy has
		// cleared it.
		flag_running = true;
		
		mContext = this;
		
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		point = new Point();
		temp_status = PhoneStatus.NONE;
		lst_accesspoint = new ArrayList<AccessPoint>();
		db = new DatabaseHelper(getApplicationContext());
		
		imv_ringtones = (ImageView) findViewById(R.id.imv_ringtones);
		
		addListenerOnButton();
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
	}
	
	public void addListenerOnButton() {
		im_evaluate_signal = (ImageView)findViewById(R.id.im_evaluate_signal);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		btn_back = (Button) findViewById(R.id.btn_back);
		edit_text_name = (EditText) findViewById(R.id.edit_text_name);
		btn_collect_wifi = (Button) findViewById(R.id.collect_wifi);	
		btn_save_collect_data = (Button) findViewById(R.id.save_collect_data);
		btn_save_collect_data.setEnabled(false);
		btn_back.setEnabled(true);
		proBar = (ProgressBar) findViewById(R.id.proBar);

    	btn_collect_wifi.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View arg0) {
	 			// A blank or all-space name stops the run with a toast.
	 			if(edit_text_name.getText().toString().trim().equals(""))
	 				Toast.makeText(getApplicationContext(), "Where are you?", Toast.LENGTH_LONG).show();
	 			else {
	 				// Refresh and back come back when the run ends; collect stays disabled while a
	 				// reading with at least one access point is shown, else refresh re-enables it.
	 				btn_collect_wifi.setEnabled(false);
	 				btn_refresh.setEnabled(false);
	 				btn_back.setEnabled(false);
	 				count_collect = 0;
	 				
	 				flag_connecting = false;
	 				if(wifiManager.isWifiEnabled())
	 				{
	 					flag_connecting = true;
	 				} else {
	 					wifiManager.setWifiEnabled(true);
	 				}
	 				
	 				// Fresh objects, so the first broadcast of this run builds its list from empty
	 				// rather than adding to the last run.
	 				point = new Point();
	 				lst_accesspoint = new ArrayList<AccessPoint>();
	 				// The string argument is not read by doInBackground.
	 				new CollectWifiAsync().execute("");
	 			}	 			
	 		}
    	});    	
    	
    	btn_save_collect_data.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View arg0) {
	 			point.mStatusRingtones = temp_status;
	 			point.mName = edit_text_name.getText().toString();
	 			point.mDescription = "";
	 			
	 			// A positive id means the insert stored the row, and only then is this point's
	 			// status copied to Constant.STATUS_VALUE; the screen closes either way.
	 			long id_temp = point.insertPoint(mContext);
	 			if(id_temp>0)
	 				Constant.STATUS_VALUE = point.mStatusRingtones;
	 			
	 			btn_collect_wifi.setEnabled(true);
	 			btn_save_collect_data.setEnabled(false);
	 			finish();
	 		}
    	});
    	
    	imv_ringtones.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View arg0) {
	 			if(temp_status.equals(PhoneStatus.NONE)) {
	 				
	 				temp_status = PhoneStatus.VIBRATE;	 				
		 			imv_ringtones.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ring));
	 				
	 			} else {
	 				temp_status = PhoneStatus.NONE;
		 			imv_ringtones.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ringtones));
	 			}
	 		}
    	});
    	
    	btn_back.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View arg0) {
	 			finish();
	 		}
    	});
    	
    	btn_refresh.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View arg0) {
	 			// Clears the graded reading so a new run can start; the list itself is replaced on
	 			// the next collect click.
	 			btn_collect_wifi.setEnabled(true);
	 			btn_save_collect_data.setEnabled(false);
	 			point = new Point();
	 			im_evaluate_signal.setVisibility(View.GONE);
	 		}
    	});
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Clearing the flag turns later scanning() calls from a still-running task into no-ops,
    	// and unregistering releases the receiver if a run was cut short.
    	flag_running = false;
    	unregisterWifiReceiver();
    }
    
    @Override
    public void onBackPressed(){
    	super.onBackPressed();
    }
    
    /**
     * Synchronized with unregisterWifiReceiver because this runs on the task's background thread
     * while the other runs on the main thread, so the null check and the registration or removal
     * cannot interleave.
     */
    private synchronized void scanning()
    {
    	// One receiver serves a run: the first call registers it, and it is unregistered when the
    	// run ends or the screen is destroyed, so each scan broadcast updates the list once.
    	if (flag_running) {
    		if (receiverWifi == null) {
	    		receiverWifi = new CollectWifiReceiver();
				registerReceiver(receiverWifi, new IntentFilter(
						WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    		}
			// Results come back later through the broadcast, not from this call.
			wifiManager.startScan();
    	}
    }
    
    private synchronized void unregisterWifiReceiver()
    {
    	if (receiverWifi != null) {
    		unregisterReceiver(receiverWifi);
    		receiverWifi = null;
    	}
    }
    class CollectWifiAsync extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Fifteen scans about one second apart; scanning() is called from this background
			// thread.
			for (int idx = 0; idx < Constant.FREQUENCY_COLLECT_WIFI_TRAINING; idx++) {
				try {
					// An interrupt only logs and moves on to the next scan.
					Thread.sleep(1000);
					
					scanning();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			proBar.setVisibility(View.GONE);
			unregisterWifiReceiver();
			// Wi-Fi that the run had to turn on is turned off once its scans are done.
			if(!flag_connecting) {
				wifiManager.setWifiEnabled(false);
			}
			
			// Example: access points at -45, -60 and -80 count as strong and good, good only, and
			// neither.
			float temp_signal_strong = 0;
			float temp_signal_good = 0;
			for(AccessPoint accessPoint : point.lst_access_point) {
				if( (accessPoint.mLevel > 50.0f) || (accessPoint.mLevel > -50.0f) ) {
					temp_signal_strong = temp_signal_strong + 1.0f;
				}
				
				if( (accessPoint.mLevel > 30.0f) || (accessPoint.mLevel > -70.0f) ) {
					temp_signal_good = temp_signal_good + 1.0f;
				}
			}
			
			// Any strong access point gives the strong icon, else any good one gives the good
			// icon; an empty list gives the weak icon.
			if(temp_signal_strong>0) {
				im_evaluate_signal.setImageResource(R.drawable.ic_signal_strong);
			} else {
				if((temp_signal_strong ==0) && (temp_signal_good >0)) {
					im_evaluate_signal.setImageResource(R.drawable.ic_signal_good);
				} else {
					im_evaluate_signal.setImageResource(R.drawable.ic_signal_weak);
				}
			}
			im_evaluate_signal.setVisibility(View.VISIBLE);
			
			btn_refresh.setEnabled(true);
			btn_back.setEnabled(true);
			if(point.lst_access_point.size()>0) {
				btn_collect_wifi.setEnabled(false);
				btn_save_collect_data.setEnabled(true);
			}
		}

		@Override
		protected void onPreExecute() {
			proBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
						
		}
	}
    
  	class CollectWifiReceiver extends BroadcastReceiver {
  		AccessPoint m_accpoint;
  		List<ScanResult> wifiList;
  		
  		@Override
  		public void onReceive(Context context, Intent intent) {
  			// The list is read from wifiManager, not from the intent.
  			wifiList = wifiManager.getScanResults();
  			
  			// Sorts strongest first, so levels -40, -70 and -55 become -40, -55, -70.
  			Collections.sort(wifiList, new Comparator<ScanResult>() {
  			    @Override
  			    public int compare(ScanResult lhs, ScanResult rhs) {
  			    	return (lhs.level > rhs.level ? -1 : (lhs.level==rhs.level ? 0 : 1));
  			    }
  			});
  			
  			for (int idx = 0; idx < wifiList.size(); idx++) {
  				m_accpoint = new AccessPoint();
  				// Levels of -1, 0 and 1 are skipped.
  				if(wifiList.get(idx).level > 1 || wifiList.get(idx).level < -1) {
  					if(count_collect != 0) {
  						// after the first scan only already known access points are updated, by averaging their level
  						for(AccessPoint accessPoint: lst_accesspoint) {
  							if((accessPoint.mSsid.equals(wifiList.get(idx).SSID)) &&
  									(accessPoint.mBssid.equals(wifiList.get(idx).BSSID))) {
  								// Each new scan weighs as much as all earlier ones together: -60
  								// then -50 gives -55, and a further -40 gives -47.5. Both SSID and
  								// BSSID must match.
  								accessPoint.mLevel = (accessPoint.mLevel + wifiList.get(idx).level)/2.0f;
  								
  								break;
  							}
  						}
  					}
  					else {
  						m_accpoint.mSsid = wifiList.get(idx).SSID; 
  						m_accpoint.mBssid = wifiList.get(idx).BSSID;
  						m_accpoint.mFrequency = wifiList.get(idx).frequency;
  						m_accpoint.mLevel =  wifiList.get(idx).level;
  						lst_accesspoint.add(m_accpoint);
  					}
  				}
  			}
  			point.lst_access_point = lst_accesspoint;
  			// The count rises even when a broadcast had no results, so an empty first broadcast
  			// leaves the list empty for the rest of the run.
  			count_collect++;
  		}	
  	}
}
