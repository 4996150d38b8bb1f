/*
 * Lists the saved points in a ListView through PointsAdapter, with a count label and an add image
 * shown only when the list is empty. The add button and image open CollectWifi for a result, and
 * on return the list is loaded again from getAllPoints and a new adapter is set. A tap opens a
 * rename dialog and a long press a delete prompt; t_position carries the row index from the click
 * into the dialog callbacks. arrayOfPoint is the list that the counts, dialogs and adapter all
 * read.
 */
package com.obvovia.wifi.wifilockphone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.PointsAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.model.Point;

import java.util.ArrayList;

public class LockByPointFragment extends Fragment{
	PointsAdapter adapter;
	ListView listView;
	/**
	 * Request code used for both launches of CollectWifi and checked in onActivityResult.
	 */
	private static int result_collect_wifi_point = 1;
	ArrayList<Point> arrayOfPoint;
	 
	View rootView;
	/*dialog edit point*/
	View _view;
	EditText txt_point_name;
	TextView txt_count_points;
	
	int t_position = 0;	
	
	Point temp_point;
	Context mContext;
	Button btn_add_point;
	ImageView im_add_point;
							
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// Inflate the layout for this fragment
    	rootView = inflater.inflate(R.layout.lock_by_point, container, false);
    	// Takes the context from container, so a null container here fails.
    	mContext = container.getContext();
    	
    	btn_add_point = (Button) rootView.findViewById(R.id.btnAddPoint);
    	im_add_point = (ImageView) rootView.findViewById(R.id.im_add_point);
    	// Runs after im_add_point is found because setCountPoints changes its visibility.
    	createListPoint();
		createButtonClick();
		im_add_point.setVisibility(View.GONE);
		if(arrayOfPoint.size()==0) {
			im_add_point.setVisibility(View.VISIBLE);
		}
		
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
    	return rootView;
    }
    private void createButtonClick() {
    	btn_add_point.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View arg0) {	 				
	 			Intent intent = new Intent(mContext,CollectWifi.class);
				startActivityForResult(intent,result_collect_wifi_point);
	 		}
    	});
    	im_add_point.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View arg0) {	 				
	 			Intent intent = new Intent(mContext,CollectWifi.class);
				startActivityForResult(intent,result_collect_wifi_point);
	 		}
    	});
    }
    /*receive intent from collect wifi page*/
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	    // The result code is not checked, so the list reloads even when CollectWifi was left with
	    // back.
	    if(requestCode == result_collect_wifi_point) {
			temp_point = new Point();
			arrayOfPoint = temp_point.getAllPoints(mContext);
			setCountPoints();
			adapter.clear();
			// A new adapter is built over the fresh list rather than refilling the old one.
			adapter = new PointsAdapter(mContext, arrayOfPoint);
			listView.setAdapter(adapter);	    
	    }
	}
    
    private void setCountPoints(){
    	// Singular for zero or one: 0 Point, 1 Point, 2 Points.
    	if(arrayOfPoint.size()>1) {
			txt_count_points.setText(arrayOfPoint.size() + " Points");
		} else
			txt_count_points.setText(arrayOfPoint.size() + " Point");
    	
    	im_add_point.setVisibility(View.GONE);
		if(arrayOfPoint.size()==0) {
			im_add_point.setVisibility(View.VISIBLE);
		}
    }
    private void createListPoint() {
    	temp_point = new Point();
		txt_count_points = (TextView) rootView.findViewById(R.id.txt_count_points);
		arrayOfPoint = temp_point.getAllPoints(mContext);
		setCountPoints();
					
		adapter = new PointsAdapter(mContext, arrayOfPoint);
		listView = (ListView) rootView.findViewById(R.id.lst_item);
					
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
		
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); 
					LayoutInflater inflater = getActivity().getLayoutInflater(); 
					_view = inflater.inflate(R.layout.dialog_edit_point, null);						
		
					txt_point_name=(EditText)_view.findViewById(R.id.txtPointName);
					txt_point_name.setText(arrayOfPoint.get(position).mName);
					t_position = position;						
		
					builder.setView(_view).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
						           	Point p = new Point();						
						           	// The name is changed on the in-memory point before the
						           	// update, and put back if saving fails.
						           	String old_name = arrayOfPoint.get(t_position).mName;
						           	// Appending an empty string turns the Editable into a String.
						           	arrayOfPoint.get(t_position).mName = txt_point_name.getText() + "";
						           	if(p.updatePoint(mContext, arrayOfPoint.get(t_position))) {
								    	// On success the list is reloaded from storage so it shows
								    	// exactly what was saved.
								    	arrayOfPoint = temp_point.getAllPoints(mContext);
								    	setCountPoints();
								    	adapter.clear();
								    	adapter = new PointsAdapter(mContext, arrayOfPoint);								
								    	listView.setAdapter(adapter);	
						           	} else {
						           		arrayOfPoint.get(t_position).mName = old_name;
						           		Toast.makeText(mContext, "Update point unsuccessful!", Toast.LENGTH_LONG).show();
						           	}
					           }
					       })
					       .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        				
					           }
					       });
					
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			});
		//Delete item
		listView.setOnItemLongClickListener(new ListView.OnItemLongClickListener()  {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
					t_position = position;
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage(R.string.dialog_delete_item)
		               .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   Point p = new Point();
		        	   // Deletes by the stored id. On success the row leaves the in-memory list
		        	   // and the adapter is told to redraw without a reload; on failure nothing
		        	   // changes and no message is shown.
		        	   if(p.deletePoint(mContext, arrayOfPoint.get(t_position).id))
		        	   	{
		        	   		arrayOfPoint.remove(t_position);
		        	   		setCountPoints();
		        	   		adapter.notifyDataSetChanged();
		        	   	}
		           }
		       })
		       .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        				
		           }
		       });
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				   // Returning true consumes the long press, so the tap listener does not also
				   // open the rename dialog.
				   return true;
				}
			});
	}
}
