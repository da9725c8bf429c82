/*
 * Shows the activity_expiry_page layout when the screen is created, and has no other behaviour,
 * fields or state of its own.
 */
package com.Ralviro.HRMS.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.Ralviro.HRMS.R;

public class ExpiryPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expiry_page);
    }
}
