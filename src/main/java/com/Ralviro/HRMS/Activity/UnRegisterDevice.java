/*
 * Shows the activity_un_register_device layout and nothing else; onCreate only inflates it, with
 * no listeners or loading.
 */
package com.Ralviro.HRMS.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.Ralviro.HRMS.R;

public class UnRegisterDevice extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_register_device);
    }
}
