/*
 * Inflates the activity_expens_tourfor_approval layout on creation and adds no behavior of its own
 * beyond what AppCompatActivity provides.
 */
package com.Ralviro.HRMS.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.Ralviro.HRMS.R;

public class ExpensTourforApproval extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expens_tourfor_approval);
    }
}
