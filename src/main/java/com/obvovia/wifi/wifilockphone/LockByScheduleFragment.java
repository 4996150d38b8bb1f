/*
 * Shows the seven-day lock schedule as a list and lets the user edit each day's start and end
 * time, switch every day on or off through one shared "all" checkbox, or reset the days to fixed
 * values. onCreateView first seeds the database with schedule rows and settings when their tables
 * are empty, then loads the rows into the list, then syncs the checkbox. The seeding has to come
 * before the list is built, so that a first launch already shows seven rows. Every edit is written
 * through LockSchedule.updateLockSchedule and followed by setAdapter, which reloads the rows from
 * the database so the list matches what was stored.
 */
package com.obvovia.wifi.wifilockphone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.common.Constant;
import com.common.Flag;
import com.common.LockScheduleAdapter;
import com.common.PhoneStatus;
import com.model.LockSchedule;
import com.model.Setting;

import java.util.ArrayList;

public class LockByScheduleFragment extends Fragment {

    /**
     * Pickers of the edit dialog that is currently open; the dialog's OK handler reads them back
     * when it fires.
     */
    TimePicker tp_start_time,tp_end_time;
    ArrayList<LockSchedule> arrayOfLockSchedules;
    LockScheduleAdapter adapter_lock_schedule;
    ListView lst_lock_schedule;
    Context mContext;
    LockSchedule lbschedule;
    Button btn_set_default;
    RelativeLayout cover_im_ringtones;
    View rootView,_view;
    /**
     * Row index of the schedule being edited, kept here so the OK handler can find the row after
     * the click callback has returned.
     */
    public int _position;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lockbyschedule, container, false);
        mContext = container.getContext();

        // Order matters: the seeding must run before initViewObject reads the rows, and
        // checkCheckBoxAll needs Constant.cb_active_all and arrayOfLockSchedules, which
        // initViewObject assigns.
        InitLockSchedule();
        InitSetting();
        initViewObject();
        checkCheckBoxAll();
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    public void initViewObject(){
        cover_im_ringtones = (RelativeLayout) rootView.findViewById(R.id.cover_im_ringtones);
        btn_set_default = (Button) rootView.findViewById(R.id.btn_set_default);

        /*check box all*/
        Constant.cb_active_all = (CheckBox) rootView.findViewById(R.id.cb_active_all);

        //create object to initial LockSchedule
        lst_lock_schedule = (ListView) rootView.findViewById(R.id.lv_lock_schedule);
        // This helper instance stays in a field because setAdapter reuses it to reload the rows
        // after each change.
        lbschedule = new LockSchedule(mContext);
        arrayOfLockSchedules = lbschedule.getLockSchedule();
        adapter_lock_schedule = new LockScheduleAdapter(mContext,arrayOfLockSchedules);
        lst_lock_schedule.setAdapter(adapter_lock_schedule);
        lst_lock_schedule.setVisibility(View.VISIBLE);
        //set event OnItemClickListener to view LockSchedule at row
        lst_lock_schedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Constant.LogI("**********click***********");
                _position = position;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Get the layout inflater
                LayoutInflater inflater = getActivity().getLayoutInflater();
                _view = inflater.inflate(R.layout.dialog_edit_time, null);

                tp_start_time = (TimePicker) _view.findViewById(R.id.tp_start_time);
                tp_end_time = (TimePicker) _view.findViewById(R.id.tp_end_time);
                //set time
                String[] temp_start_time = arrayOfLockSchedules.get(position).mStartTime.split(":");
                Integer temp_start_time_hour = Integer.parseInt(temp_start_time[0]);
                Integer temp_start_time_minute = Integer.parseInt(temp_start_time[1]);

                String[] temp_end_time = arrayOfLockSchedules.get(position).mEndTime.split(":");
                Integer temp_end_time_hour = Integer.parseInt(temp_end_time[0]);
                Integer temp_end_time_minute = Integer.parseInt(temp_end_time[1]);

                // The 24-hour view makes the picker's hour range 0–23, the same range as the
                // stored strings.
                tp_start_time.setIs24HourView(true);
                tp_start_time.setCurrentHour(temp_start_time_hour);
                tp_start_time.setCurrentMinute(temp_start_time_minute);

                tp_end_time.setIs24HourView(true);
                tp_end_time.setCurrentHour(temp_end_time_hour);
                tp_end_time.setCurrentMinute(temp_end_time_minute);
                // Inflate and set the layout for the dialog
                // Pass null as the parent view because its going in the dialog layout
                builder.setView(_view)
                        // Add action buttons
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Constant.LogI("----tp_start_time hour:"+tp_start_time.getCurrentHour());


                                LockSchedule _lockSchedule = arrayOfLockSchedules.get(_position);

                                String end_time_hour,start_time_hour,start_time_minute,end_time_minute;
                                // Each part is padded to two digits, so hour 7 and minute 5 become
                                // "07:05". This keeps the format that the click handler splits and
                                // parses next time.
                                if(tp_start_time.getCurrentHour() < 10)
                                    start_time_hour = "0" + tp_start_time.getCurrentHour().toString();
                                else
                                    start_time_hour = tp_start_time.getCurrentHour().toString();

                                if(tp_start_time.getCurrentMinute() < 10)
                                    start_time_minute = "0" + tp_start_time.getCurrentMinute().toString();
                                else
                                    start_time_minute = tp_start_time.getCurrentMinute().toString();

                                if(tp_end_time.getCurrentHour() < 10)
                                    end_time_hour = "0" + tp_end_time.getCurrentHour().toString();
                                else
                                    end_time_hour = tp_end_time.getCurrentHour().toString();

                                if(tp_end_time.getCurrentMinute() < 10)
                                    end_time_minute = "0" + tp_end_time.getCurrentMinute().toString();
                                else
                                    end_time_minute = tp_end_time.getCurrentMinute().toString();

                                _lockSchedule.mStartTime = start_time_hour + ":" + start_time_minute;
                                _lockSchedule.mEndTime = end_time_hour + ":" + end_time_minute;

                                // The row is persisted first. setAdapter then replaces
                                // arrayOfLockSchedules with freshly loaded objects, so
                                // _lockSchedule no longer belongs to the displayed list.
                                _lockSchedule.updateLockSchedule();
                                setAdapter();

                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });
        Constant.cb_active_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constant.LogI("*************Check button all**********");

            }
        });
        // The click listener does the work because setChecked calls made by checkCheckBoxAll and
        // setDefaultLockSchedule also fire onCheckedChanged, while onClick runs only on a user
        // tap.
        Constant.cb_active_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.LogI("*************Click**********" + Constant.cb_active_all.isChecked());
                // isChecked already holds the new state when onClick fires, so ON here means the
                // user just ticked the box.
                if(Constant.cb_active_all.isChecked()){
                    for(LockSchedule _lsc : arrayOfLockSchedules){
                        _lsc.mActive = Flag.ON;
                        _lsc.updateLockSchedule();
                    }
                }else{
                    for(LockSchedule _lsc : arrayOfLockSchedules){
                        _lsc.mActive = Flag.OFF;
                        _lsc.updateLockSchedule();
                    }
                }
                // Every row was just given the box's own state, so this recheck leaves the box as
                // the user set it. It still runs, so the box follows the rows whatever their
                // state.
                checkCheckBoxAll();
                setAdapter();
            }
        });
        btn_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultLockSchedule();
            }
        });


    }
    /**
     * Seeds the table only when it has no rows. It inserts one inactive row per day, Monday first
     * and Sunday last, each set to 08:00–17:00 with status NONE. On later calls the count is at
     * least 1, so nothing more is inserted.
     */
    private void InitLockSchedule(){

        LockSchedule lsc = new LockSchedule(mContext);

        if(lsc.numberOfRows() < 1){

            //add new lock schedule to database
            for(int i = 0; i < 7; i++){
                LockSchedule new_lsc = new LockSchedule(mContext);
                switch (i)
                {
                    case 0:
                        new_lsc.mDate = "Monday";
                        break;
                    case 1:
                        new_lsc.mDate = "Tuesday";
                        break;
                    case 2:
                        new_lsc.mDate = "Wednesday";
                        break;
                    case 3:
                        new_lsc.mDate = "Thursday";
                        break;
                    case 4:
                        new_lsc.mDate = "Friday";
                        break;
                    case 5:
                        new_lsc.mDate = "Saturday";
                        break;
                    case 6:
                        new_lsc.mDate = "Sunday";
                        break;
                }
                new_lsc.mActive = Flag.OFF;
                new_lsc.mStartTime = "08:00";
                new_lsc.mEndTime = "17:00";
                new_lsc.mStatus = PhoneStatus.NONE;
                new_lsc.insertLockSchedule();
            }
            Constant.LogI("----set default schdule----");
        }
    }
    /**
     * Sets every displayed row to inactive, 08:00–19:00, status NONE, and persists each row. All
     * rows end up OFF, so the "all" box is unchecked to match.
     */
    private void setDefaultLockSchedule(){
        //change lockschedule when set default
        for(int i = 0; i < arrayOfLockSchedules.size(); i++){
            LockSchedule new_lsc = arrayOfLockSchedules.get(i);
            new_lsc.mActive = Flag.OFF;
            new_lsc.mStartTime = "08:00";
            new_lsc.mEndTime = "19:00";
            new_lsc.mStatus = PhoneStatus.NONE;
            new_lsc.updateLockSchedule();
            setAdapter();
            Constant.cb_active_all.setChecked(false);

        }
    }
    /**
     * Reloads the rows from the database and binds a new adapter instead of changing the old one
     * in place. Any reference to an earlier row object becomes detached from the list.
     */
    private void setAdapter(){
        arrayOfLockSchedules = lbschedule.getLockSchedule();
        adapter_lock_schedule = new LockScheduleAdapter(mContext,arrayOfLockSchedules);
        lst_lock_schedule.setAdapter(adapter_lock_schedule);
    }
    /**
     * Sets the "all" box to checked only when no row has mActive OFF. Any other value counts as
     * active.
     */
    private void checkCheckBoxAll(){
        Constant.LogI("---check all---");
        // With no rows the loop never runs and the box ends up checked.
        for(int i = 0; i < arrayOfLockSchedules.size(); i++){
            if(arrayOfLockSchedules.get(i).mActive.equals(Flag.OFF)){
                Constant.cb_active_all.setChecked(false);
                return;
            }
        }
        Constant.cb_active_all.setChecked(true);
    }
    /**
     * On first run this stores the defaults (5, "06", "24") but does not copy them into Constant,
     * so the Constant values stay as they are until a later call reads the stored row. Later calls
     * parse the stored hour strings into integers, so a non-numeric stored value throws
     * NumberFormatException.
     */
    private void InitSetting(){
        Setting s = new Setting(mContext);
        if(s.numberOfRows() < 1) {
            Constant.LogI("***********Init Setting default***********");
            s.mDistanceTimeDetect = 5;
            s.mStartTimeDetect = "06";
            s.mEndTimeDetect = "24";
            s.insertSetting();
        }else {
            Constant.LogI("***********Set Setting***********");
            Setting stt = s.getSetting();

            Constant.END_HOUR_COLLECT_SIGNAL = Integer.parseInt(stt.mEndTimeDetect);
            Constant.START_HOUR_COLLECT_SIGNAL = Integer.parseInt(stt.mStartTimeDetect);
            // Scales the stored interval by 60000 ms per minute, so a stored 5 becomes 300000.
            Constant.FREQUENCY_UPDATE_LOCATION_TIME = 60000 * stt.mDistanceTimeDetect;

        }

    }

}
