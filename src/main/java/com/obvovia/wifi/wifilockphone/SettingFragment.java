/*
 * Shows a settings screen with three spinners: the detection interval in minutes, the start hour
 * and the end hour. On creation it loads the stored Setting and, if a row exists, selects the
 * stored values. Each spinner's listener then copies its choice into that Setting object and into
 * the shared Constant values. It saves through updateSetting only while the start hour is not
 * after the end hour. The warning text is shown while the range is inverted and hidden otherwise.
 */
package com.obvovia.wifi.wifilockphone;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.common.Constant;
import com.model.Setting;

import java.util.HashMap;

public class SettingFragment extends Fragment {

    Context mContext;
    Spinner spn_time_detect_signal,spn_start_time_detect_signal,spn_end_time_detect_signal;
    TextView tv_warning,tv_debug;
    Setting stt;
    View rootView;
    /**
     * Interval choices in minutes; a choice's position in this array is what the spinner reports.
     */
    String[] lst_spn_time_detect_signal={"5","10","15","20","25","30","60"};
    /**
     * Reverse lookup from minute text to spinner position, filled in setViewObject; for example,
     * "15" maps to 2.
     */
    HashMap<String,Integer> hash_spn_time_detect_signal = new HashMap <String,Integer>();
    /**
     * Hour labels 1 to 24, so the position of an hour is always the hour minus one.
     */
    String[] lst_24h={"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21" ,"22","23","24"};
    ArrayAdapter <String> spnr_adapter_time_detect_signal,spnr_adapter_start_time_detect_signal,spnr_adapter_end_time_detect_signal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The context comes from the container, so the container must be non-null when the
        // fragment's view is created.
        mContext = container.getContext();
        rootView = inflater.inflate(R.layout.setting, container, false);

        setViewObject();

        return rootView;
    }

    private void setViewObject(){
        // Ham ket noi file xml va java
        for (int i=0;i<lst_spn_time_detect_signal.length;i++){
            // Runs on each call, but put overwrites existing keys with the same index, so repeated
            // calls leave the map unchanged.
            hash_spn_time_detect_signal.put(lst_spn_time_detect_signal[i],i);
        }
        stt = new Setting(mContext);
        tv_warning = (TextView) rootView.findViewById(R.id.tv_warning);
        // Red text for the inverted-range warning, whose visibility is set by the hour listeners.
        tv_warning.setTextColor(Color.RED);
        spn_time_detect_signal = (Spinner) rootView.findViewById(R.id.spn_time_detect_signal);
        spn_start_time_detect_signal = (Spinner) rootView.findViewById(R.id.spn_start_time_detect_signal);
        spn_end_time_detect_signal = (Spinner) rootView.findViewById(R.id.spn_end_time_detect_signal);
        spnr_adapter_time_detect_signal = new ArrayAdapter <String>(mContext,android.R.layout.simple_spinner_item,lst_spn_time_detect_signal) ;
        spnr_adapter_start_time_detect_signal = new ArrayAdapter <String>(mContext,android.R.layout.simple_spinner_item,lst_24h);
        spnr_adapter_end_time_detect_signal = new ArrayAdapter <String>(mContext,android.R.layout.simple_spinner_item,lst_24h);
        spn_time_detect_signal.setAdapter(spnr_adapter_time_detect_signal);
        spn_start_time_detect_signal.setAdapter(spnr_adapter_start_time_detect_signal);
        spn_end_time_detect_signal.setAdapter(spnr_adapter_end_time_detect_signal);

        // Kiem tra trong database neu da co thi hien thi khong thi bo qua
        Setting t_s = new Setting(mContext);
        // The loaded Setting replaces the one made above; every listener writes into this object,
        // and updateSetting saves it.
        stt=t_s.getSetting();
        // With no stored row the spinners keep their first entries, 5 minutes and hour 1.
        if (stt.numberOfRows()>0){
            spn_time_detect_signal.setSelection(hash_spn_time_detect_signal.get(stt.mDistanceTimeDetect.toString()));
            // Turns the stored hour text back into a position; for example, "8" gives 7.
            spn_start_time_detect_signal.setSelection(Integer.parseInt(stt.mStartTimeDetect)-1);
            spn_end_time_detect_signal.setSelection(Integer.parseInt(stt.mEndTimeDetect)-1);
        }


        // Lua chon gia tri
        spn_time_detect_signal.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                stt.mDistanceTimeDetect = Integer.parseInt(lst_spn_time_detect_signal[position]);
                // Minutes to milliseconds, e.g. 15 * 1000 * 60 = 900000. A spinner can also fire
                // this when it is first laid out, which saves without user input. While the start
                // hour is after the end hour nothing is saved, as with the hour spinners.
                Constant.FREQUENCY_UPDATE_LOCATION_TIME=stt.mDistanceTimeDetect*1000*60;
                Constant.LogI("-----FREQUENCY_UPDATE_LOCATION_TIME: "+Constant.FREQUENCY_UPDATE_LOCATION_TIME);
                if(Constant.START_HOUR_COLLECT_SIGNAL<=Constant.END_HOUR_COLLECT_SIGNAL){
                    updateSetting();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spn_start_time_detect_signal.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Turns the position back into hour text; for example, position 7 gives "8", which
                // is then parsed into the shared start hour.
                stt.mStartTimeDetect = lst_24h[position];
                Constant.START_HOUR_COLLECT_SIGNAL = Integer.parseInt(stt.mStartTimeDetect);
                Constant.LogI("-----START_HOUR_COLLECT_SIGNAL: "+Constant.START_HOUR_COLLECT_SIGNAL);
                // This compares against the end hour last written to Constant. Equal hours pass.
                // When start is later than end, nothing is saved; stt and Constant already hold the
                // new hour, and the next save writes it once the range is valid again.
                if(Constant.START_HOUR_COLLECT_SIGNAL>Constant.END_HOUR_COLLECT_SIGNAL){
                    tv_warning.setVisibility(View.VISIBLE);
                }else{
                    tv_warning.setVisibility(View.GONE);
                    updateSetting();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Mirrors the start hour listener: it stores the new end hour, then checks it against the
        // start hour last written to Constant.
        spn_end_time_detect_signal.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                stt.mEndTimeDetect = lst_24h[position];
                Constant.END_HOUR_COLLECT_SIGNAL = Integer.parseInt(stt.mEndTimeDetect);
                Constant.LogI("-----END_HOUR_COLLECT_SIGNAL: "+Constant.END_HOUR_COLLECT_SIGNAL);
                if(Constant.START_HOUR_COLLECT_SIGNAL>Constant.END_HOUR_COLLECT_SIGNAL){
                    tv_warning.setVisibility(View.VISIBLE);
                }else{
                    tv_warning.setVisibility(View.GONE);
                    updateSetting();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Saves the current fields of stt, the object loaded in setViewObject. A failed save is only
     * logged, and the spinners and Constant keep the new values.
     */
    private void updateSetting(){

        // Save data table
        if(stt.updateSetting()){
            Constant.LogI("---save setting is ok---");
        }else{
            Constant.LogI("---save setting is fail---");
        }

    }

}
