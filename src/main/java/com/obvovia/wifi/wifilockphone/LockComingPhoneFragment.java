/*
 * Keeps a list of phone numbers whose incoming calls are marked "Locked", using Contact for
 * database access and ContactsAdapter for display. onCreateView loads all contacts, shows a count
 * line, wires the listeners and loads a banner ad. Adding opens a dialog that inserts a number and
 * then reloads the whole list from the database. A long press asks for confirmation, then deletes
 * the row from the database and removes it from the in-memory list. After every change the count
 * text and the empty-state add image are recomputed.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.Constant;
import com.common.ContactsAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.model.Contact;

import java.util.ArrayList;

public class LockComingPhoneFragment extends Fragment {
    View rootView, _view;
    Button btnAddContact;
    ImageView im_add_contact;
    Context mContext;
    TextView txt_count_contacts;
    ListView listView;
    ArrayList<Contact> arrayOfContacts;
    ContactsAdapter adapter;
    EditText txt_number_phone;
    /**
     * Position of the long-pressed row, read by the confirmation dialog's OK handler.
     */
    int _position;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.obvovia, container, false);
        mContext = container.getContext();
        //find view by id in xml
        im_add_contact = (ImageView) rootView.findViewById(R.id.im_add_contact);
        btnAddContact = (Button) rootView.findViewById(R.id.btnAddContact);
        txt_count_contacts = (TextView) rootView.findViewById(R.id.txt_count_contacts);

        // Construct the data source
        Contact c = new Contact(mContext);

        arrayOfContacts = c.getAllContacts();

        adapter = new ContactsAdapter(
                mContext, arrayOfContacts);

        listView = (ListView) rootView.findViewById(R.id.lst_contacts);

        listView.setAdapter(adapter);
        setCountContact();
        onClickListener();
        // The add image serves as an empty-state button: it is hidden and then shown again only
        // when no contact exists. The same two steps follow each add and delete.
        im_add_contact.setVisibility(View.GONE);
        if(arrayOfContacts.size() == 0)
            im_add_contact.setVisibility(View.VISIBLE);
        /*ad*/
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        // Requests a banner ad with default request options for the layout's ad view.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        return rootView;
    }

    /**
     * Opens a dialog with one number field. On OK it stores the text as a new contact with status
     * "Locked", and Cancel does nothing.
     */
    private void addContact() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        _view = inflater.inflate(R.layout.dialog_add_contact, null);

        txt_number_phone = (EditText) _view.findViewById(R.id.txtNumberPhone);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(_view)
                // Add action buttons
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Constant.LogI("----:" + txt_number_phone.getText());
                        Contact c = new Contact(mContext);
                        c.mNumberphone = txt_number_phone.getText().toString();
                        c.mStatus = "Locked";
                        // The && short-circuits, so an empty field never reaches insertContact. A
                        // non-positive insert result counts as failure and leaves the list
                        // unchanged.
                        if (c.mNumberphone.length() > 0 && c.insertContact() > 0) {
                            // Construct the data source
                            arrayOfContacts = c.getAllContacts();
                            // Create the adapter to convert the array to views
                            adapter = new ContactsAdapter(
                                    mContext, arrayOfContacts);
                            listView.setAdapter(adapter);

                        } else {
                            Constant.LogI("--<0--");
                        }
                        // Runs on success and on failure, so the count and the empty state always
                        // match the current list.
                        setCountContact();
                        im_add_contact.setVisibility(View.GONE);
                        if(arrayOfContacts.size() == 0)
                            im_add_contact.setVisibility(View.VISIBLE);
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

    //set event click
    private void onClickListener() {
        im_add_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addContact();
            }
        });
        btnAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addContact();
            }
        });
        // A plain tap only writes a log line. Deleting is done by long press.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                Constant.LogI("on click");

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                _position = position;
                // Use the Builder class for convenient dialog construction
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.dialog_delete_item)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Contact c = new Contact(mContext);
                                // The id comes from the row at _position, and the local removal
                                // uses the captured position; both hold the value of this long
                                // press. The list changes only when the database delete reports
                                // success.
                                if(c.deleteContact(arrayOfContacts.get(_position).id)){
                                    arrayOfContacts.remove(position);
                                    setCountContact();
                                    // The adapter was built from this same list object, so it is
                                    // notified instead of being rebuilt with a reload as after an
                                    // add.
                                    adapter.notifyDataSetChanged();
                                    im_add_contact.setVisibility(View.GONE);
                                    if(arrayOfContacts.size() == 0)
                                        im_add_contact.setVisibility(View.VISIBLE);
                                }

                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                // Create the AlertDialog object and return it
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // Returning true consumes the long press, so the plain item-click listener does
                // not fire as well.
                return true;
            }
        });
    }
    /**
     * Uses the plural only for counts above 1, so 0 and 1 both give "contact", and 3 gives "3
     * contacts was locked incoming call!".
     */
    private void setCountContact(){
        if (arrayOfContacts.size() > 1) {
            txt_count_contacts.setText(arrayOfContacts.size() + " contacts was locked incoming call!");
        } else {
            txt_count_contacts.setText(arrayOfContacts.size() + " contact was locked incoming call!");
        }
    }
}
