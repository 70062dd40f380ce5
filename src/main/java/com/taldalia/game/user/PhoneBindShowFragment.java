/*
 * Shows the logged-in username and bound phone number, and lets the user start re-binding the
 * phone. init copies AppConfig.userName and AppConfig.LoginPhone into two text views. The button
 * opens Verification_Phone_Activity with AppConfig.isRebind set. showHandler, on a message whose
 * what equals AppConfig.REBINDFLAG, refreshes the phone text from AppConfig.LoginPhone.
 */
package com.taldalia.game.user;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taldalia.game.config.AppConfig;

public class PhoneBindShowFragment extends Fragment implements View.OnClickListener{
    private String username,phonenumber;
    private TextView showName;
    /**
     * Static, so every instance shares it and each onCreateView overwrites it; showHandler updates
     * whichever view was created last.
     */
    private static TextView showPhone;
    private Button reBindPh;
    private View view;
    public final static String TAG = "PhoneBindShowFragment";
    public Handler showHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == AppConfig.REBINDFLAG){
                try {
                    // An empty LoginPhone leaves the current text as it is.
                    if(!AppConfig.LoginPhone.equals("")){
                        phonenumber = AppConfig.LoginPhone;
                        showPhone.setText(phonenumber);
                    }
                } catch (Exception e) {
                    // Any exception is only printed, for example when showPhone is still null
                    // because no view was ever created.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        view = inflater.inflate(AppConfig.resourceId(getActivity(),"sy_bind_phone_show_fragment","layout"),container,false);
        init();
        Log.d(TAG,"onCreateViewshowbind");
        return view;
    }
    /**
     * Needs view to be inflated first, since every lookup goes through it.
     */
    private void init() {
        Log.d(TAG, "init()");
        username = AppConfig.userName;
        phonenumber = AppConfig.LoginPhone;
        showName = (TextView)view.findViewById(AppConfig.resourceId(getActivity(),"show_username","id"));
        showPhone = (TextView)view.findViewById(AppConfig.resourceId(getActivity(),"show_phoneNumeber","id"));
        reBindPh = (Button)view.findViewById(AppConfig.resourceId(getActivity(),"reBindPh","id"));
        showName.setText(username);
        showPhone.setText(phonenumber);
        reBindPh.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == AppConfig.resourceId(getActivity(),"reBindPh","id")) {
            // The click does nothing unless both the username and the phone are non-empty.
            if (!AppConfig.userName.equals("") && !AppConfig.LoginPhone.equals("")) {
                Log.d(TAG, "go to Verification_Phone_Activity");
                // Set before the activity starts so the verification screen sees it is re-binding.
                AppConfig.isRebind = true;
                Intent intent = new Intent();
                intent.setClass(getActivity(), Verification_Phone_Activity.class);
                startActivity(intent);
            }
        }
    }
}
