package com.Ralviro.HRMS.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.Ralviro.HRMS.R;

/**
 * Screen that Splash opens when the service can't be reached; like ExpiryPage it only shows its
 * layout.
 */
public class ServerError extends AppCompatActivity {

    /**
     * Only the layout is set. Nothing here retries the service or opens another screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_error);
    }
}
