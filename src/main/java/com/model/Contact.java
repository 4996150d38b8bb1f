/*
 * Holds a phone number with a status, stored through T_Contact. Each instance method builds a
 * T_Contact from mContext on every call.
 */
package com.model;

import android.content.Context;

import com.data.T_Contact;

import java.util.ArrayList;

public class Contact {
    public int id;
    public String mNumberphone;
    public String mStatus;

    private Context mContext;

    public Contact(Context _context){
        mContext = _context;
    }

    /**
     * Sets only the number and status and leaves mContext unset. The database methods use the
     * context given to the other constructor.
     */
    public Contact(String _numberphone,String _status){
        mNumberphone = _numberphone;
        mStatus = _status;
    }

    public long insertContact(){
        T_Contact cn = new T_Contact(mContext);
        return cn.insertContact(mNumberphone,mStatus);
    }
    public ArrayList <Contact> getAllContacts(){

        T_Contact cn = new T_Contact(mContext);
        return cn.getAllContacts(mContext);
    }

    public boolean deleteContact(Integer id){
        T_Contact t_c = new T_Contact(mContext);
        return t_c.deleteContact(id)>0;
    }
}
