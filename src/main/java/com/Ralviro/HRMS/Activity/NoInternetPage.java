package com.Ralviro.HRMS.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.Ralviro.HRMS.R;

/**
 * Screen that every other screen opens (after finishing itself) when it finds no connection.
 * It offers the two jobs the app can do offline: marking attendance into TBL_OFFLINE_ATTENDANCE
 * (OfflineMarkAttendance) and queueing today's tasks into TBL_OFFLINE_TASK (SaveOfflineTask).
 * NewDashBoard uploads both queues the next time it opens with a connection.
 */
public class NoInternetPage extends AppCompatActivity {

    /**
     * Both buttons are looked up in onCreate. The ids must exist in activity_no_internet_page, or
     * findViewById gives null and setting the listeners throws.
     */
    Button btnOfflineAttendance, btnOfflineTask;

    /**
     * This page only wires the two buttons. It doesn't check the connection again itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet_page);

        btnOfflineAttendance = (Button) findViewById(R.id.btnOfflineAttendance);
        btnOfflineTask = (Button) findViewById(R.id.btnOfflineTask);

        // Both offline screens finish themselves when done, so this page is kept below them and
        // the user comes back here.
        btnOfflineAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OfflineMarkAttendance.class);
                startActivity(intent);
                // This is called right after startActivity so the slide applies to the screen just
                // opened. Both buttons use the same animation pair.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        btnOfflineTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SaveOfflineTask.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }
}
