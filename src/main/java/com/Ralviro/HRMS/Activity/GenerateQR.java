/*
 * Shows a QR code for the logged-in user, fetched from the server and redrawn every minute, and
 * leaves for the dashboard when a local broadcast reports success. onCreate shows the user's name
 * and photo, registers mMessageReceiver for "MyData" local broadcasts and starts a Timer. The
 * timer's task moves to the main thread and launches getQRData on the thread pool. getQRData turns
 * the server's text reply into a QR bitmap in the background and shows it on the UI thread.
 * onDestroy cancels the timer and unregisters the receiver, undoing what onCreate set up.
 */
package com.Ralviro.HRMS.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Timer;
import java.util.TimerTask;

public class GenerateQR extends AppCompatActivity {

    ImageView ivQR, ivback, ivEmp;
    Toolbar toolbar;
    TextView tvName;
    ProgressBar progressBar, progressBarCountDown;
    public static final int QRcodeWidth = 500;
    private static final String IMAGE_DIRECTORY = "/QRcodeDemonuts";
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the UI thread.
     * Each successful refresh overwrites it.
     */
    Bitmap bitmap;
    String strStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_q_r);
        ivQR = findViewById(R.id.ivQR);
        tvName = findViewById(R.id.tvName);
        progressBar = findViewById(R.id.progressBar);
        tvName.setText(DbConnection.strUserName);
        ivEmp = findViewById(R.id.ivEmp);

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("MyData"));

        // The photo is loaded only when an image URL is present, otherwise the layout's default
        // image stays. If loading fails, Glide shows photo_female_1.
        if (!DbConnection.empImage.equalsIgnoreCase("")) {
            Glide.with(getApplicationContext())
                    .load(DbConnection.empImage)
                    .error(R.drawable.photo_female_1)
                    .into(ivEmp);
        }
        ivback = findViewById(R.id.ivback);
        setRepeatingAsyncTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    ClsWebConnection oclsWeb = new ClsWebConnection();
    Timer timer = new Timer();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops future fetches after the screen is gone. A getQRData task already running still
        // finishes.
        timer.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "Status" extra is read before the action is checked, so any broadcast received
            // here must carry extras. Only a Status of "True", compared ignoring case, leaves this
            // screen.
            strStatus = intent.getExtras().getString("Status");
            if (intent.getAction() == null)
                return;
            else if (intent.getAction().equals("MyData")) {
                if (strStatus.equalsIgnoreCase("True")) {
                    final Intent i = new Intent(GenerateQR.this, NewDashBoard.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                    startActivity(i);
                }
            }
        }
    };

    private void setRepeatingAsyncTask() {

        // Created in onCreate on the main thread, so posted runnables run there. The runOnUiThread
        // call inside them then runs immediately.
        final Handler handler = new Handler();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses the thread-pool executor, so a slow fetch does not
                                    // queue behind the previous one, and two refreshes may run at
                                    // the same time.
                                    new getQRData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // refresh the QR code every minute
        timer.schedule(task, 0, 60000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to the dashboard and finishes this screen, which stops the timer in
        // onDestroy.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Intent inr = new Intent(this, NewDashBoard.class);
            finish();
            startActivity(inr);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    private class getQRData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // The spinner is shown at the start of every refresh and hidden only after a
            // successful draw.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            String strResult = "";
            try {
                Boolean isConnected = InternetConnection.checkConnection(getApplicationContext());
                if (isConnected) {
                    String result_data = oclsWeb.FunGetMyQRCode(DbConnection.strCompID, DbConnection.strUserID);
                    if (result_data.equalsIgnoreCase("[]") || result_data.equalsIgnoreCase("")) {
                        strResult = "nodata";
                    } else {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        // The server's reply text is encoded as a 200×200 QR matrix, which
                        // BarcodeEncoder turns into a bitmap.
                        BitMatrix bitMatrix = multiFormatWriter.encode(result_data, BarcodeFormat.QR_CODE, 200, 200);
                        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                        bitmap = barcodeEncoder.createBitmap(bitMatrix);
                        strResult = "true";
                    }
                } else {
                    strResult = "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                strResult = "catch";
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            if (strResult.equalsIgnoreCase("true")) {
                ivback.setVisibility(View.VISIBLE);
                ivQR.setImageBitmap(bitmap);
                progressBar.setVisibility(View.GONE);
            } else if (strResult.equalsIgnoreCase("nodata")) {
                // With no data the spinner stays visible, the previous QR image is kept, and the
                // next timer tick tries again.
                progressBar.setVisibility(View.VISIBLE);
            } else if (strResult.equalsIgnoreCase("catch")) {
                // An exception closes this screen and returns to the dashboard, which also cancels
                // the timer.
                final Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                Toast.makeText(getApplicationContext(), "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
            } else if (strResult.equalsIgnoreCase("nointernet")) {
                // Offline shows only a toast and keeps the spinner up. The timer keeps retrying
                // every minute.
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
