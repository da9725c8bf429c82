/*
 * Runs the dashboard screen: onCreate binds views, wires tiles and floating buttons to other
 * screens or bottom sheets, and starts background AsyncTasks that call ClsWebConnection for
 * summary data, approval counts, leave balances, notifications, notices, discussions, polls and
 * holiday greetings. Several results go into static lists on DbConnection (arrDashCount,
 * arrShowHide, arrPol, arrDiscussion, arrHolGree), and later click handlers read index 0 of those
 * lists to decide whether a tile opens its screen or shows a toast. A Handler loop polls the
 * device location every 10 seconds until onDestroy. QR scans lead to attendance marking, and a
 * camera or gallery picture replaces the profile photo and is uploaded as Base64 JPEG text.
 */
package com.Ralviro.HRMS.Activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.CameraUtils;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Extra.QRCodeScanner;
import com.Ralviro.HRMS.Model.DashCount;
import com.Ralviro.HRMS.Model.Dashboardmodel;
import com.Ralviro.HRMS.Model.DiscussionModel;
import com.Ralviro.HRMS.Model.HolidayGreetingModel;
import com.Ralviro.HRMS.Model.NoticeModel;
import com.Ralviro.HRMS.Model.NotifyModel;
import com.Ralviro.HRMS.Model.PolModel;
import com.Ralviro.HRMS.Model.ShowHideModel;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.Service_Receiver.AppLocationService;
import com.Ralviro.HRMS.Service_Receiver.StartLocationService;
import com.Ralviro.HRMS.Service_Receiver.StopLocationService;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single activity that owns all dashboard state. Its inner AsyncTask, ViewHolder and Adapter
 * classes are non-static, so they read and write this activity's fields (oClsWeb, latitude,
 * longitude, the RecyclerViews, mBottomSheetDialog) and call its methods such as setAnimation and
 * finish directly.
 */
public class NewDashBoard extends AppCompatActivity{

    /**
     * Circular profile photo in the header. It mirrors imageemp: both get the same Glide load in
     * onCreate and the same bitmap after a camera, gallery or Rotate action, and a tap on either
     * opens CameraOrGallery.
     */
    CircularImageView image;

    TextView tvName;
    /**
     * Labels filled by GetDashBoardAsync (shift, days, absent, approval counts) and by
     * showBottomSheetDialogLeave (leave counts). The leave ones point at views inside the leave
     * sheet, so they are rebound each time that sheet is inflated.
     */
    TextView tvDesignation,tvShift,tvToataldays,tvPresent,tvlate,tvovertime,tvkmexpense,tvtourexpe,tvfixedexp,tvweekoff,tvgeneral,tvoutdoor,tvcompoff,tvdailyexpense,tvAbsent,tvadvpay,tvnameemp,tvattereq,tvSkip,tvAttendance,tvloan,tvReport,tvVersion,etMobile;
    /**
     * Set to true by rotate1 and back to false by sendDataphoto when the server accepts an upload.
     * The Rotate button checks it right after calling rotate1 before uploading the turned picture.
     */
    public  boolean flag=false;
    /**
     * Last profile bitmap taken from the gallery or camera. Rotate turns this bitmap and stores
     * the result back here. While it is null, Rotate only shows "Attach image first".
     */
    Bitmap bitsend=null;
    CardView cvcardnotice,cvdiscussion,cvpol,cvnotifications;
    String newToken="";
    /**
     * Replaced by a Gson parse in GetDashBoardAsync. onPostExecute reads only the element at index
     * 0, which holds the shift, day totals and the per-card flags.
     */
    ArrayList<Dashboardmodel> arrDashboard=new ArrayList<>();
    RecyclerView rvHoliday,rvnotice,rvdiscussion,rvpol,rvnotification;
    /**
     * Notification rows parsed by NotificationAsynch and handed by reference to
     * RecyclerAdapterNoti.
     */
    ArrayList<NotifyModel> arrnotific=new ArrayList<>();
    LinearLayout llevents,llloanapprove,llreport,llsalaryreport,llleavereport,llpaymentapprove,llnotification,llattendanceapprove,llDailyExpense,llattendance,llLeave,llexpense,llFixedExpense,lluserupdate,llAboutus,lltask,llupdate,llEmpDocument,llsync,llEmp,llDocument,llViewOTP,llGPSLink,llTourExpense,llDepartmentTrans,llKMExpense,llViewHoliday,llPermission,llOnlineuser,lladddiscussion;
     FloatingActionButton fabattendance,fabtask,fableave,fabexpense,fab_chat;
    ImageView ivBirthday,imageemp;
    private AlertDialog cameraDialog;
    /**
     * OTP text copied from the FunGetOTP reply on the UI thread. showDialogforOvertstay reads this
     * field, and an empty value makes the dialog show its default sentence instead.
     */
    String strMessage="";
    private AppLocationService appLocationService;
    private LatLng myLocation;
    /**
     * Current latitude, written by m_Runnable, by the end of onCreate and by SyncAttendanceData
     * for each queued row. The QR-only attendance option sets it to 0.0. MarkAttendanceAsync sends
     * whatever value it holds when the task runs.
     */
    private double latitude;
    /**
     * Longitude partner of latitude, written by the same code paths at the same points.
     */
    private double longitude;
    /**
     * Address text that SyncAttendanceData builds from the geocoder for each offline row and sends
     * with it. It is not reset between rows, so a row whose geocoding fails is sent with the
     * previous row's text.
     */
    String strLocationAddress="";
    Bitmap strBitmap;
    /**
     * Last Location returned by AppLocationService. It may be null when neither provider gave a
     * reading, and every reader checks for null before use.
     */
    private Location location;
    Toolbar toolbar;
    /**
     * Play in-app rating client, created in onCreate before showRateApp uses it.
     */
    private ReviewManager reviewManager;
    /**
     * Shared web client created in initcomponent. Tile handlers, sheets and several tasks use it,
     * while other tasks build their own ClsWebConnection instance.
     */
    ClsWebConnection oClsWeb;
    /**
     * Photo location. takePictures sets it to a FileProvider content Uri. The camera branch of
     * onActivityResult sets it from the "result" extra, which is then read as a file path.
     */
    private Uri photoURI;
    /**
     * Last Base64 JPEG text given to sendDataphoto.
     */
    String strimage = "";

    /** Initialize BottomSheet **/
    private BottomSheetBehavior mBehavior;
    /**
     * The one bottom sheet currently open. Each show* method replaces it with a new dialog whose
     * dismiss listener sets it back to null, so code that runs after a dismissal must check for
     * null, as AddDiscussion does.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Persistent sheet view in the layout. mBehavior controls it, and every show* method collapses
     * it first when it is expanded.
     */
    private View bottom_sheet;


    /**
     * Animation style passed to the adapters. setAnimation reads this activity field, not the
     * copies the adapters store.
     */
    private int animation_type = 2;
    /**
     * Leave type names appended by LeaveBalanceAsync. Index i here pairs with index i in
     * arrListEEmpHolidayDay. Neither list is cleared, so a second run would append after the
     * first.
     */
    private ArrayList<String> arrListEEmpHolidayName = new ArrayList<String>();
    /**
     * Leave counts from the COUNT key, kept in step with arrListEEmpHolidayName.
     */
    private ArrayList<String> arrListEEmpHolidayDay = new ArrayList<String>();
    /**
     * Notice rows parsed by NoticeAsync and given to RecyclerAdapter1.
     */
    private ArrayList<NoticeModel> arrReferenceList = new ArrayList<>();

    /**
     * Request code for the gallery chooser, matched in onActivityResult.
     */
    private static final int PICK_IMAGE_REQUEST = 202;
    /**
     * Request code for CameraActivity. onActivityResult sends any code other than this one and
     * PICK_IMAGE_REQUEST to the QR result parser.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 101;
    /**
     * Local SQLite helper. SyncCompanyAsync writes the logo table with it, and SyncAttendanceData
     * drains the offline attendance and task tables.
     */
    private DbConnection oDbCon;

    private static final int PICK_FROM_GALLERY = 101;

    /** Polls the current location (GPS first, then network) and
     * reschedules itself every 10 seconds **/
    Handler handler = new Handler();
    /**
     * onCreate runs this once directly when GPS is enabled, so the first reading is taken on the
     * main thread. Later runs arrive through handler.postDelayed, and onDestroy removes the
     * pending ones so the loop stops with the activity.
     */
    private final Runnable m_Runnable = new Runnable()
    {

        @Override
        public void run()
        {
            // The try covers every lookup, so an exception from AppLocationService is only printed
            // and control still reaches the reschedule at the end.
            try {
                location = appLocationService
                        .getLocation(LocationManager.GPS_PROVIDER);
                // A null GPS result falls back to the network provider in the same run.
                if (location == null) {
                    location = appLocationService
                            .getLocation(LocationManager.NETWORK_PROVIDER);
                }

                // Both coordinates come from the same Location object, so latitude and longitude
                // always describe one reading.
                if(location != null) {
                    latitude = location.getLatitude();

                    Log.d("LATTTUDE", String.valueOf(latitude));
                    longitude = location.getLongitude();

                    Log.d("LONGITUDE", String.valueOf(longitude));


                } //end of if location
                else {
                    // if unable to fetch location then again try for Network location
                    location = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
                    // Only this GPS result is kept, because it replaces the network result fetched
                    // on the line before.
                    location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);

                    if (location != null)
                    {
                        latitude = location.getLatitude();

                        Log.d("LATTTUDE", String.valueOf(latitude));
                        longitude = location.getLongitude();

                        Log.d("LONGITUDE", String.valueOf(longitude));

                    } // end of if location
                    else
                    {
                        // Neither provider returned a location. latitude and longitude keep their
                        // previous values, and the options menu is rebuilt.
                        invalidateOptionsMenu();
                    } // end of else
                } // end of else

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The next run is posted 10000 ms later. This line is outside the try, so the loop
            // continues even after an exception.
            handler.postDelayed(this, 10000);
        } //END OF RUN()
    }; // end of Handler

    /**
     * Set by the first back press and cleared 2000 ms later. A second press while it is true
     * leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dash_board);
        tvattereq=findViewById(R.id.tvattereq);
        tvadvpay=findViewById(R.id.tvadvpay);
        tvdailyexpense=findViewById(R.id.tvdailyexpense);
        tvtourexpe=findViewById(R.id.tvtourexpe);
        tvfixedexp=findViewById(R.id.tvfixedexp);
        tvkmexpense=findViewById(R.id.tvkmexpense);
        llKMExpense=findViewById(R.id.llKMExpense);
        llattendanceapprove=findViewById(R.id.llattendanceapprove);
        cvnotifications=findViewById(R.id.cvnotifications);
        rvnotification=findViewById(R.id.rvnotification);
        llreport=findViewById(R.id.llreport);
        llleavereport=findViewById(R.id.llleavereport);
        tvAttendance=findViewById(R.id.tvAttendance);
        llloanapprove=findViewById(R.id.llloanapprove);
        llpaymentapprove=findViewById(R.id.llpaymentapprove);
        llDailyExpense=findViewById(R.id.llDailyExpense);
        llFixedExpense=findViewById(R.id.llFixedExpense);
        llTourExpense=findViewById(R.id.llTourExpense);
        llPermission=findViewById(R.id.llPermission);
        fab_chat=findViewById(R.id.fab_chat);
        llDepartmentTrans=findViewById(R.id.llDepartmentTrans);
        llOnlineuser=findViewById(R.id.llOnlineuser);
        llEmp=findViewById(R.id.llEmp);
        lluserupdate=findViewById(R.id.lluserupdate);
        llDocument=findViewById(R.id.llDocument);
        llEmpDocument=findViewById(R.id.llEmpDocument);
        llGPSLink=findViewById(R.id.llGPSLink);
        llsalaryreport=findViewById(R.id.llsalaryreport);
        tvloan=findViewById(R.id.tvloan);
        // Created before SyncAttendanceData starts near the end of onCreate, since that task reads
        // the offline tables through it.
        oDbCon = new DbConnection(getApplicationContext());
        cvdiscussion=findViewById(R.id.cvdiscussion);
        rvdiscussion=findViewById(R.id.rvdiscussion);
        cvpol=findViewById(R.id.cvpol);
        rvpol=findViewById(R.id.rvpol);
        tvVersion=findViewById(R.id.tvVersion);
        llnotification=findViewById(R.id.llnotification);
        // Must exist before showRateApp runs further down.
        reviewManager = ReviewManagerFactory.create(this);


        // Asks Firebase for the messaging token. When it succeeds and the device is online, the
        // token is sent with the company and user ids through FunGetAndroidKey. Failures are only
        // logged, and the dashboard does not wait for this callback.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("ContentValues", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();


                        try {
                            // The connectivity check avoids a web call without a network. Any
                            // exception from the call is printed and dropped.
                            if (InternetConnection.checkConnection(getApplicationContext())) {
                                oClsWeb.FunGetAndroidKey(ClsWebConnection.StrLocalCompanyId, DbConnection.strUserID, token);
                                Log.d("Tokenkey","Token sent");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                });


        initToolbar();

        initcomponent();

        initNavigationMenu();

        // Location helper shared by m_Runnable and the lookups at the end of onCreate.
        appLocationService = new AppLocationService(this);

        // First GPS attempt. If GPS is enabled, m_Runnable below overwrites location before the
        // final block reads it.
        location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
        tvName.setText(DbConnection.strUserName);
        tvnameemp.setText(DbConnection.strUserName);
        // An empty image URL leaves the layout's default picture in both image views.
        if(!DbConnection.empImage.equalsIgnoreCase("")){
            Glide.with(getApplicationContext()).load(DbConnection.empImage).into(image);
            Glide.with(getApplicationContext()).load(DbConnection.empImage).into(imageemp);
        }
        // Label text such as "Update ( Version  x.y )". getVersionName returns an empty string
        // when the package cannot be found.
        tvVersion.setText("Update ( Version "+" "+getVersionName()+" )");


        rvnotice = (RecyclerView) findViewById(R.id.rvnotice);


        // Started early because, besides notifications, it reloads DbConnection.arrShowHide, which
        // every attendance option checks.
        new NotificationAsynch().execute();




        // A GridLayoutManager with a span count of 1 behaves as a one-column vertical list. The
        // same setup with 5-unit spacing is repeated for all five lists.
        LinearLayoutManager  layoutManager
                = new GridLayoutManager(NewDashBoard.this, 1); // For vertical grid layout, first param is column

        rvHoliday.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvHoliday.addItemDecoration(new EqualSpacingItemDecoration(5));

        LinearLayoutManager  layoutManager1
                = new GridLayoutManager(NewDashBoard.this, 1); // For vertical grid layout, first param is column

        rvnotice.setLayoutManager(layoutManager1);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        rvnotice.addItemDecoration(new EqualSpacingItemDecoration(5));

        LinearLayoutManager  layoutManager2
                = new GridLayoutManager(NewDashBoard.this, 1); // For vertical grid layout, first param is column

        rvdiscussion.setLayoutManager(layoutManager2);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        rvdiscussion.addItemDecoration(new EqualSpacingItemDecoration(5));

        LinearLayoutManager  layoutManager3
                = new GridLayoutManager(NewDashBoard.this, 1); // For vertical grid layout, first param is column

        rvpol.setLayoutManager(layoutManager3);
        layoutManager3.setOrientation(RecyclerView.VERTICAL);
        rvpol.addItemDecoration(new EqualSpacingItemDecoration(5));

        LinearLayoutManager  layoutManager4
                = new GridLayoutManager(NewDashBoard.this, 1); // For vertical grid layout, first param is column

         rvnotification.setLayoutManager(layoutManager4);
         layoutManager4.setOrientation(RecyclerView.VERTICAL);
         rvnotification.addItemDecoration(new EqualSpacingItemDecoration(5));








        // Runs on the thread pool, so it can proceed beside the tasks started with execute(),
        // which AsyncTask runs one after another on its serial executor.
        new LeaveBalanceAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        // Its result fills arrDashCount, which the approval tiles below read, and it decides
        // whether NoticeAsync, referenceAsyncDiscussion, referenceAsyncPol and GetHolidayGreeting
        // run at all.
        new GetDashBoardAsync().execute();

        // Starts the Play rating request. Its result comes back asynchronously and is ignored.
        showRateApp();


        // Uploads attendance and task rows that were queued offline, and deletes each row once the
        // server accepts it.
        new SyncAttendanceData().execute();

        // The attendance tile and its floating button open the same sheet. The task, leave and
        // expense pairs below follow the same pattern.
        llattendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              showBottomSheetDialogAttendance();

            }
        });

        fabattendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialogAttendance();
            }
        });

        lltask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialogTask();
            }
        });

        fabtask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialogTask();
            }
        });


        llLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialogLeave();
            }
        });

        fableave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showBottomSheetDialogLeave();
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CameraOrGallery();
            }
        });

        imageemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CameraOrGallery();
            }
        });

        llexpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialogExpense();
            }
        });

        fabexpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialogExpense();
            }
        });


        // Opens the attendance list and finishes the dashboard, so back from that screen does not
        // return here.
        tvAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ViewAttendance.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
            }
        });

         llsalaryreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SalaryReport.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
            }
        });

        llreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ReportActivity.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
            }
        });

        llattendanceapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The approval taps read arrDashCount.get(0) once GetDashBoardAsync has loaded an
                // entry; with no entry yet, or a count of "0", they only show a toast.
                if(DbConnection.arrDashCount.size() > 0 && !DbConnection.arrDashCount.get(0).getExpdatt().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(getApplicationContext(), AttendanceApproval.class);
                    startActivity(intent);

                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    finish();
                }else {
                    Toast.makeText(NewDashBoard.this,"No data found",Toast.LENGTH_SHORT).show();
                }
            }
        });


        llnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), NotificationAll.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
            }
        });

        llleavereport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), LeaveReport.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
            }
        });

        // Unlike most tiles, this one does not call finish, so back returns to the dashboard.
        llDepartmentTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getApplicationContext(),DeptTransfer.class);
                startActivity(i);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        llevents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), EventTab.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
            }
        });
        llPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PermissionPage.class);
                intent.putExtra("calledFrom", "dash");
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
            }
        });

        llViewHoliday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HolidaysActivity.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
            }
        });

        // Refreshes the cached company logo through SyncCompanyAsync.
        llsync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SyncCompanyAsync().execute();
            }
        });


        llEmpDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), EmployeeDocument.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
            }
        });

        llGPSLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Activity_GPS_Link.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
            }
        });

        llDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PolicyList.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
            }
        });


        llAboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), About_Us.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            }
        });

        ivBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), EmployeeBirthday.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            }
        });

        // Sets the selected employee to the current user before opening the location screen, so
        // that screen shows this user's position.
        llOnlineuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DbConnection.StrSelectedEmpID=DbConnection.strUserID;
                Intent intent = new Intent(getApplicationContext(), CheckUserGPSLocation.class);
                startActivity(intent);
            }
        });

        lluserupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), EmployeeUpdate.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            }
        });

        fab_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ChatBoat.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            }
        });


        // Same rule as the other approval tiles: a count of "0" or no count entry shows a toast.
        // This one keeps the dashboard open behind LoanReply.
        llloanapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DbConnection.arrDashCount.size() > 0 && !DbConnection.arrDashCount.get(0).getLoan().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(getApplicationContext(), LoanReply.class);
                    intent.putExtra("commingfrom", "DashBoard");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }else {
                    Toast.makeText(NewDashBoard.this,"No data found",Toast.LENGTH_SHORT).show();
                }
            }
        });

        llDailyExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DbConnection.arrDashCount.size() > 0 && !DbConnection.arrDashCount.get(0).getExpdaily().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(getApplicationContext(), ExpenseApprovalEmployeeList.class);
                    intent.putExtra("commingfrom", "DashBoard");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }else {
                    Toast.makeText(NewDashBoard.this,"No data found",Toast.LENGTH_SHORT).show();
                }
            }
        });

        llFixedExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DbConnection.arrDashCount.size() > 0 && !DbConnection.arrDashCount.get(0).getExpfixed().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(getApplicationContext(), FixedExpenseEmpApproval.class);
                    intent.putExtra("commingfrom", "DashBoard");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }else {
                    Toast.makeText(NewDashBoard.this,"No data found",Toast.LENGTH_SHORT).show();
                }
            }
        });

        llKMExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DbConnection.arrDashCount.size() > 0 && !DbConnection.arrDashCount.get(0).getExpkm().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(getApplicationContext(), KilometerExpenseApproval.class);
                    intent.putExtra("commingfrom", "DashBoard");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }else {
                    Toast.makeText(NewDashBoard.this,"No data found",Toast.LENGTH_SHORT).show();
                }
            }
        });

        llTourExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DbConnection.arrDashCount.size() > 0 && !DbConnection.arrDashCount.get(0).getExptour().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(getApplicationContext(), TourMasterApproval.class);
                    intent.putExtra("commingfrom", "DashBoard");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }else {
                    Toast.makeText(NewDashBoard.this,"No data found",Toast.LENGTH_SHORT).show();
                }
            }
        });

        llpaymentapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DbConnection.arrDashCount.size() > 0 && !DbConnection.arrDashCount.get(0).getExpadv().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(getApplicationContext(), AdvancePayApprove.class);
                    intent.putExtra("commingfrom", "DashBoard");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } else {
                    Toast.makeText(NewDashBoard.this, "No data found", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // FunViewEmployee is a blocking web call, so it runs on a new Thread and posts UI work
        // back with runOnUiThread. "True" opens ViewEmployee for the current user with
        // StrIsBackPress set to "0", "NI" reports no internet, and any other reply is treated as
        // missing rights.
        llEmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Thread thread = new Thread(new Runnable(){
                    @Override
                    public void run(){
                        final String strResult = oClsWeb.FunViewEmployee(ClsWebConnection.StrLocalCompanyId, DbConnection.strUserID);
                        if (strResult.equalsIgnoreCase("True")) {
                            DbConnection.StrSelectedEmpID = DbConnection.strUserID;
                            DbConnection.StrIsBackPress = "0";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(getApplicationContext(), ViewEmployee.class);
                                    startActivity(intent);

                                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                                }
                            });
                        }else if(strResult.equalsIgnoreCase("NI")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),"Internet Not Connected",Toast.LENGTH_SHORT).show();
                                }
                            });

                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "You don't have rights to view employee details", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
                thread.start();
            }
        });

        // Opens the store page through ACTION_VIEW. If no installed app can handle that URL, the
        // catch tries a market search URI instead.
        llupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.Ralviro.HRMS&hl=en")));

                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=examplesoft&c=apps")));
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }

            }
        });

        // FunGetOTP runs on a worker thread. The replies "[]", "" and "anyType{}" mean there is no
        // OTP, "NI" means no internet, and any other text is shown in the OTP dialog.
        llViewOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Thread thread = new Thread(new Runnable(){
                    @Override
                    public void run() {

                        final String strResult = oClsWeb.FunGetOTP(ClsWebConnection.StrLocalCompanyId, DbConnection.strUserID);
                        if (!strResult.equalsIgnoreCase("[]") && !strResult.equalsIgnoreCase("") && !strResult.equalsIgnoreCase("anyType{}")) {

                           if(strResult.equalsIgnoreCase("NI")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),"Internet Not Connected",Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The field is set on the UI thread just before the dialog
                                        // opens, because showDialogforOvertstay reads strMessage
                                        // rather than a parameter.
                                        strMessage = strResult;
                                        showDialogforOvertstay(NewDashBoard.this);
                                    }
                                });
                            }

                        } else {
                            // In the no-OTP case the selected employee is also reset to the
                            // current user before the toast.
                            DbConnection.StrSelectedEmpID = DbConnection.strUserID;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    strMessage = "";
                                    Toast.makeText(NewDashBoard.this, "There is no OTP available for you", Toast.LENGTH_SHORT).show();
                                }
                            });



                        }
                    }
                });
                thread.start();

            }
        });


        // Opens the sheet for posting a new discussion topic.
        lladddiscussion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDisscussion();
            }
        });



        // With GPS on, this direct call takes a reading now and starts the 10-second loop. With
        // GPS off, no polling loop is started from onCreate.
        if(isGPSEnabled(getApplicationContext())){
            m_Runnable.run();

        }






        // location is what m_Runnable just left, or the GPS attempt from earlier when GPS is off.
        if (location != null) {
            latitude = location.getLatitude();

            Log.d("LATTTUDE", String.valueOf(latitude));
            longitude = location.getLongitude();

            Log.d("LONGITUDE", String.valueOf(longitude));


        } //end of if location
        else {
            // if unable to fetch location then again try for Network location

            location = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {

                latitude = location.getLatitude();

                Log.d("LATTTUDE", String.valueOf(latitude));
                longitude = location.getLongitude();

                Log.d("LONGITUDE", String.valueOf(longitude));


                // Geocoder.getFromLocation blocks, so it runs on its own thread. The coordinates
                // are the literal ones in the call, not the values read above, and the result is
                // only logged.
                new Thread(new Runnable() { @Override public void run() {
                try {
                    Geocoder geocoder = new Geocoder(getApplicationContext());
                    if (geocoder.isPresent()) {

                        List<Address> list = geocoder.getFromLocation(19.0507, 73.0154, 1);
                        // An empty result list makes get(0) throw. The catch below prints the
                        // exception and the thread ends.
                        Address address = list.get(0);
                        StringBuffer str = new StringBuffer();
                        str.append("Name" + address.getLocality() + "\n");
                        str.append("Sub - Admin Ares" + address.getSubAdminArea() + "\n");
                        str.append("“Admin Area:”" + address.getAdminArea() + "\n");
                        str.append("“Country: ”" + address.getCountryName() + "\n");
                        str.append("“Country Code: ”" + address.getCountryCode() + "\n");
                        Log.d("address is", str.toString());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                } }).start();
            } // end of if location
            else {
                invalidateOptionsMenu();
            } // end of else
        } // end of else
    }

    /**
     * Builds a sheet with topic and description fields. Posting needs both to be non-empty, and
     * AddDiscussion sends them in the order topic, description.
     */
    private void showBottomSheetDisscussion() {
        // customize bottom sheet
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        View view = getLayoutInflater().inflate(R.layout.discussionbottom, null);

        final TextInputEditText etTopic = (TextInputEditText) view.findViewById(R.id.etTopic);
        final TextInputEditText etdescription = (TextInputEditText) view.findViewById(R.id.etdescription);
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // hide() only hides the window and does not dismiss it, so the dismiss listener
                // does not run and mBottomSheetDialog still points at this dialog.
                mBottomSheetDialog.hide();
            }
        });


        view.findViewById(R.id.btnreject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!etTopic.getText().toString().equalsIgnoreCase("") && !etdescription.getText().toString().equalsIgnoreCase("")) {

                    new AddDiscussion().execute(etTopic.getText().toString(), etdescription.getText().toString());
                }else{
                    Toast.makeText(NewDashBoard.this,"Enter details",Toast.LENGTH_SHORT).show();
                }

            }
        });





        // The click listeners above read mBottomSheetDialog when they fire, so they act on the
        // dialog created here, not on an earlier one.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        // Makes the status bar translucent while the sheet is shown. The flag exists from API 21
        // on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // Clearing the field on dismiss marks that no sheet is open. AddDiscussion and onDestroy
        // rely on that null check.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }


    /**
     * Uses the toolbar as the action bar with the company name as title. The up affordance shows
     * the menu icon that the drawer toggle later drives.
     */
    private void initToolbar(){
        toolbar= findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(DbConnection.strCompanyName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }



    /**
     * Binds the header, holiday list, tiles and floating buttons, creates oClsWeb and copies the
     * company id into ClsWebConnection.StrLocalCompanyId. onCreate must call this before wiring
     * listeners, because those views are null until then.
     */
    public void initcomponent(){

        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        tvweekoff = (TextView) findViewById(R.id.tvweekoff);
        lladddiscussion = (LinearLayout) findViewById(R.id.lladddiscussion);
        cvcardnotice = (CardView) findViewById(R.id.cvnotice);
        tvShift = (TextView) findViewById(R.id.tvShift);
        tvToataldays = (TextView) findViewById(R.id.tvToataldays);
        tvPresent = (TextView) findViewById(R.id.tvPresent);
        tvAbsent = (TextView) findViewById(R.id.tvAbsent);
        imageemp = (ImageView) findViewById(R.id.imageemp);
        tvnameemp = (TextView) findViewById(R.id.tvnameemp);
        image = (CircularImageView) findViewById(R.id.image);
        ivBirthday=(ImageView) findViewById(R.id.ivBirthday);


        llViewOTP=(LinearLayout) findViewById(R.id.llViewOTP);
        llAboutus=(LinearLayout) findViewById(R.id.llAboutus);


        llupdate=(LinearLayout) findViewById(R.id.llupdate);
        llsync = (LinearLayout) findViewById(R.id.llsync);



        tvName = (TextView) findViewById(R.id.tvName);
        tvDesignation = (TextView) findViewById(R.id.tvDesignation);
        llViewHoliday = (LinearLayout) findViewById(R.id.llViewHoliday);
        rvHoliday = (RecyclerView) findViewById(R.id.rvHoliday);
        llevents = (LinearLayout) findViewById(R.id.llevents);
        // The one shared client that the handlers, sheets and several tasks use.
        oClsWeb = new ClsWebConnection();



        llattendance = (LinearLayout) findViewById(R.id.llattendance);
        lltask = (LinearLayout) findViewById(R.id.lltask);
        llLeave = (LinearLayout) findViewById(R.id.llLeave);
        llexpense = (LinearLayout) findViewById(R.id.llexpense);


        fabattendance = (FloatingActionButton)findViewById(R.id.fabattendance);
        fabtask = (FloatingActionButton)findViewById(R.id.fabtask);
        fableave = (FloatingActionButton)findViewById(R.id.fableave);
        fabexpense = (FloatingActionButton)findViewById(R.id.fabexpense);
        // A static field read by the calls that pass ClsWebConnection.StrLocalCompanyId, so those
        // calls use the same id as the ones passing DbConnection.strCompID.
        ClsWebConnection.StrLocalCompanyId= DbConnection.strCompID;



    }



    //Task
    private void showBottomSheetDialogTask() {
        // customize bottom sheet
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Task sheet. Options open the day's task entry, the user's tasks, plans, checklist dates
        // or assigned tasks. Most of them cancel the sheet after starting the next screen.
        View view = getLayoutInflater().inflate(R.layout.sheet_list_task, null);
        view.findViewById(R.id.lyt_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // FunAttTime gets the connectivity state as an argument and runs on a worker
                // thread. The reply decides whether a task can be entered now.
                new Thread(new Runnable(){
                    @Override
                    public void run(){


                        final String strResult = oClsWeb.FunAttTime(ClsWebConnection.StrLocalCompanyId, DbConnection.strUserID,InternetConnection.checkConnection(getApplicationContext()));
                        Log.d(ContentValues.TAG, strResult);
                        // Connectivity is tested after FunAttTime returns, so the call is made
                        // even offline. Its reply is looked at only when the network is up.
                        if(!DbConnection.netIsAvailable()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Internet not connected.", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else if (strResult.equalsIgnoreCase("Done")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "You have not checked In.", Toast.LENGTH_SHORT).show();
                                    mBottomSheetDialog.cancel();
                                }
                            });
                        }else if (strResult.equalsIgnoreCase("0")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(getApplicationContext(), SaveTodayTaskActivity.class);
                                    intent.putExtra("strResult",strResult);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                                }
                            });
                        }else if(strResult.equalsIgnoreCase("NA")||strResult.equalsIgnoreCase("")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
                                    mBottomSheetDialog.cancel();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Intent intent = new Intent(getApplicationContext(), SaveTodayTaskActivity.class);
                                    intent.putExtra("strResult",strResult);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


                                }
                            });
                        }
                    }
                }).start();
            }
        });


        view.findViewById(R.id.lyt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), ViewMyTask.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                mBottomSheetDialog.cancel();
            }
        });

        view.findViewById(R.id.lytmyplan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), MyPlan.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                mBottomSheetDialog.cancel();
            }
        });

        // Opens the checklist dates with the "DashBoard" origin and finishes the dashboard.
        view.findViewById(R.id.llchecklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ChecListDates.class);
                intent.putExtra("commingfrom","DashBoard");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                mBottomSheetDialog.cancel();

            }
        });

        // finish() comes before startActivity here. The new screen still starts, because finish
        // only schedules the activity to close.
        view.findViewById(R.id.lyt_get_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AssignTaskList.class);
                finish();
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                mBottomSheetDialog.cancel();

            }
        });

        // This option only shows a toast.
        view.findViewById(R.id.lyt_make_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "OT '' clicked", Toast.LENGTH_SHORT).show();

            }
        });
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    //Attendance
    private void showBottomSheetDialogAttendance() {
        // customize bottom sheet
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Attendance sheet. Each option is allowed only when the matching flag in
        // DbConnection.arrShowHide.get(0) equals "true" and, for most options, FunValidateMode
        // agrees. QR options proceed on "TRUE" or "NA", while the GPS and selfie options proceed
        // on "False" or "NA".
        View view = getLayoutInflater().inflate(R.layout.sheet_list_attendance, null);
        view.findViewById(R.id.lyt_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable(){
                    @Override
                    public void run(){
                        // With no show/hide entry loaded the option is refused like a switched-off one.
                        if(DbConnection.arrShowHide.size() > 0 && DbConnection.arrShowHide.get(0).getQr().equalsIgnoreCase("true")){
                            // Blocking mode check on the worker thread. "TRUE" and "NA" lead to
                            // the QR flow, "NI" means no internet, and any other reply means no
                            // rights.
                            String validate = oClsWeb.FunValidateMode(ClsWebConnection.StrLocalCompanyId,DbConnection.strUserID);
                            if(validate.equalsIgnoreCase("TRUE")) {
                                // QR-only marking sends no position, so both coordinates become
                                // 0.0 before validation. m_Runnable can still write new values on
                                // its next run.
                                latitude=0.0;
                                longitude=0.0;
                                new ValidateAttendanceAsync().execute();
                                // Only the "TRUE" reply cancels the sheet. With "NA" the sheet
                                // stays open while validation runs.
                                mBottomSheetDialog.cancel();
                            }else if(validate.equalsIgnoreCase("NA")){
                                latitude=0.0;
                                longitude=0.0;
                                new ValidateAttendanceAsync().execute();

                            }else if(validate.equalsIgnoreCase("NI")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),"Internet Not Connected",Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),"You don't have a rights to access this option.",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),"You don't have a rights to access this option.",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();
            }
        });
        view.findViewById(R.id.LytQRwithGPs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable(){
                    @Override
                    public void run(){
                        if(DbConnection.arrShowHide.size() > 0 && DbConnection.arrShowHide.get(0).getQrGps().equalsIgnoreCase("true")){
                            String validate = oClsWeb.FunValidateMode(ClsWebConnection.StrLocalCompanyId,DbConnection.strUserID);
                            if(validate.equalsIgnoreCase("TRUE")){
                                // QR with GPS also needs the GPS provider enabled. Otherwise only
                                // a toast is shown and the sheet stays open.
                                if (isGPSEnabled(getApplicationContext())) {
                                    new ValidateAttendanceAsync().execute();

                                    mBottomSheetDialog.cancel();
                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(),"Please enable GPS to mark attendance",Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }


                            }
                            else if(validate.equalsIgnoreCase("NA")){

                                if (isGPSEnabled(getApplicationContext())) {
                                    new ValidateAttendanceAsync().execute();

                                    mBottomSheetDialog.cancel();
                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(),"Please enable GPS to mark attendance",Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            }else if(validate.equalsIgnoreCase("NI")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),"Internet Not Connected",Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),"You don't have a rights to access this option.",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }


                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),"You don't have a rights to access this option.",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();

            }
        });
        view.findViewById(R.id.lytmarkselfie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable(){
                    @Override
                    public void run(){
                        if(DbConnection.arrShowHide.size() > 0 && DbConnection.arrShowHide.get(0).getGpsSelfie().equalsIgnoreCase("true")){
                            // A fresh client with DbConnection.strCompID, which initcomponent
                            // copied into StrLocalCompanyId, so it sends the same company id as
                            // the other options.
                            String validate = new ClsWebConnection().FunValidateMode(DbConnection.strCompID,DbConnection.strUserID);
                            // For the selfie flow, "False" or "NA" allows marking, provided GPS is
                            // on. It then opens SelfiewithGPS with origin "emp2".
                            if(validate.equalsIgnoreCase("False")){
                                if (isGPSEnabled(getApplicationContext())) {
                                    Intent intent = new Intent(getApplicationContext(), SelfiewithGPS.class);
                                    intent.putExtra("commingfrom", "emp2");
                                    finish();
                                    startActivity(intent);

                                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                    mBottomSheetDialog.cancel();
                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(),"Please enable GPS to mark attendance",Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            }else if(validate.equalsIgnoreCase("NA")){
                                if (isGPSEnabled(getApplicationContext())) {
                                    Intent intent = new Intent(getApplicationContext(), SelfiewithGPS.class);
                                    intent.putExtra("commingfrom", "emp2");
                                    finish();
                                    startActivity(intent);

                                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                    mBottomSheetDialog.cancel();
                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(),"Please enable GPS to mark attendance",Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }

                            }else if(validate.equalsIgnoreCase("NI")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),"Internet Not Connected",Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),"You don't have a rights to access this option.",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),"You don't have a rights to access this option",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        // The sheet is cancelled after every outcome of the selfie option,
                        // including the refused ones.
                        mBottomSheetDialog.cancel();
                    }
                }).start();
            }
        });

        view.findViewById(R.id.lyt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable(){
                    @Override
                    public void run(){
                        // This option checks that arrShowHide has an entry before get(0). With an
                        // empty list, nothing happens.
                        if(DbConnection.arrShowHide.size()>0) {
                            // The GPS-only option follows the selfie rules ("False" or "NA" plus
                            // GPS on) but opens MarkAttendance.
                            if (DbConnection.arrShowHide.get(0).getGps().equalsIgnoreCase("true")) {
                                String validate = new ClsWebConnection().FunValidateMode(DbConnection.strCompID, DbConnection.strUserID);
                                if (validate.equalsIgnoreCase("False")) {
                                    if (isGPSEnabled(getApplicationContext())) {
                                        Intent intent = new Intent(getApplicationContext(), MarkAttendance.class);
                                        intent.putExtra("commingfrom", "emp2");
                                        finish();
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                        mBottomSheetDialog.cancel();
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), "Please enable GPS to mark attendance", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }
                                } else if (validate.equalsIgnoreCase("NA")) {
                                    if (isGPSEnabled(getApplicationContext())) {
                                        Intent intent = new Intent(getApplicationContext(), MarkAttendance.class);
                                        intent.putExtra("commingfrom", "emp2");
                                        finish();
                                        startActivity(intent);

                                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                        mBottomSheetDialog.cancel();
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), "Please enable GPS to mark attendance", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }

                                } else if (validate.equalsIgnoreCase("NI")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "Internet Not Connected", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "You don't have a rights to access this option.", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "You don't have a rights to access this option.", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }
                    }
                }).start();

            }
        });
        view.findViewById(R.id.lyt_get_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on the UI thread without a web call. Only the qrTab flag decides whether
                // GenerateQR opens.
                if(DbConnection.arrShowHide.size() > 0 && DbConnection.arrShowHide.get(0).getQrTab().equalsIgnoreCase("true")){
                    Intent intent = new Intent(getApplicationContext(), GenerateQR.class);
                    startActivity(intent);

                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    finish();
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"You don't have a rights to access this option.",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                mBottomSheetDialog.cancel();
            }
        });

        view.findViewById(R.id.lyt_make_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manual attendance depends only on the manual flag. The sheet is cancelled in
                // both cases.
                if(DbConnection.arrShowHide.size() > 0 && DbConnection.arrShowHide.get(0).getManual().equalsIgnoreCase("true")){
                    Intent intent = new Intent(getApplicationContext(), ManualAttendance.class);
                    startActivity(intent);

                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    finish();
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"You don't have a rights to access this option.",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                mBottomSheetDialog.cancel();

            }
        });
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Only the GPS provider is checked, so a device with only network location counts as disabled.
     */
    private boolean isGPSEnabled (Context mContext){
        LocationManager locationManager = (LocationManager)
                mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    //Leave
    private void showBottomSheetDialogLeave() {
        // customize bottom sheet
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Leave sheet. The four labels show counts from arrDashCount.get(0). The options open the
        // approval screens for general, late or early, compensatory, outdoor and overtime
        // requests, each finishing the dashboard.
        View view = getLayoutInflater().inflate(R.layout.sheet_list_leave, null);
        tvgeneral=(TextView)view.findViewById(R.id.tvgeneral);
        tvcompoff=(TextView)view.findViewById(R.id.tvcompoff);
        tvoutdoor=(TextView)view.findViewById(R.id.tvoutdoor);
        tvovertime=(TextView)view.findViewById(R.id.tvovertime);
        tvlate=(TextView)view.findViewById(R.id.tvlate);


        // An empty leave value, or no count entry at all, shows 0 for all four labels, even if the
        // other counts exist.
        if(DbConnection.arrDashCount.size() > 0 && DbConnection.arrDashCount.get(0).getLeave().length() > 0) {
            // Labels read "General Leave ( n )". Compensatory, outdoor and overtime counts come
            // from the same entry.
            tvgeneral.setText("General Leave" + " ( " + DbConnection.arrDashCount.get(0).getLeave() + " )");
            tvcompoff.setText("Compensatory Leave" + " ( " + DbConnection.arrDashCount.get(0).getCoff() + " )");
            tvoutdoor.setText("Out Door Leave" + " ( " + DbConnection.arrDashCount.get(0).getOd() + " )");
            tvovertime.setText("Overtime Request"+" ( " + DbConnection.arrDashCount.get(0).getOvertime() + " )");

        }else{
            tvgeneral.setText("General Leave"+ " ( 0 )");
            tvcompoff.setText("Compensatory Leave"+ "( 0 )");
            tvoutdoor.setText("Out Door Leave"+ "( 0 )");
            tvovertime.setText("Overtime Request"+ "( 0 )");
        }




        view.findViewById(R.id.lyt_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ApproveAcceptLeaveG.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
                mBottomSheetDialog.cancel();
            }
        });
         view.findViewById(R.id.lllateearly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), ApproveRequestEarlyLate.class);
                finish();
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                mBottomSheetDialog.cancel();

            }
        });


        view.findViewById(R.id.lyt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ApproveAcceptCOff.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();

                mBottomSheetDialog.cancel();
            }
        });

        view.findViewById(R.id.lyt_get_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ApproveAcceptOD.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();

                mBottomSheetDialog.cancel();

            }
        });

        view.findViewById(R.id.lyt_make_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ApproveAcceptOT.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();

                mBottomSheetDialog.cancel();

            }
        });
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    //Expense
    private void showBottomSheetDialogExpense() {
        // customize bottom sheet
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Expense sheet. Add, fixed, kilometre and attendance-request options finish the
        // dashboard, while advance payment, tour and loan requests keep it open behind them.
        View view = getLayoutInflater().inflate(R.layout.sheet_list_expense, null);
        view.findViewById(R.id.addexpense).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(getApplicationContext(), ExpenseTab.class);
                finish();
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                mBottomSheetDialog.cancel();
            }
        });
        view.findViewById(R.id.tourfixedexpense).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), FixedExpeneDate.class);
                finish();
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                mBottomSheetDialog.cancel();

            }
        });


        view.findViewById(R.id.kilometerexpense).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), KilometerExpenseDates.class);
                finish();
                startActivity(intent);

                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                mBottomSheetDialog.cancel();
            }
        });

        view.findViewById(R.id.llattendancereq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),AttendanceRequest.class);
                intent.putExtra("commingfrom", "DashBoard");

                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                mBottomSheetDialog.cancel();
            }
        });

         view.findViewById(R.id.lladvancepament).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),AdvancePayment.class);
                intent.putExtra("commingfrom", "DashBoard");

                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                mBottomSheetDialog.cancel();

            }
        });
        view.findViewById(R.id.tourexpense).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),TourList.class);
                intent.putExtra("commingfrom", "DashBoard");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                mBottomSheetDialog.cancel();
            }
        });

        view.findViewById(R.id.llloan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(),LoanRequest.class);
                intent.putExtra("commingfrom","DashBoard");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                mBottomSheetDialog.cancel();
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }




    /**
     * Ties the drawer to the toolbar icon. syncState sets the icon to match the drawer's current
     * open or closed state. The overridden onDrawerOpened only calls the parent.
     */
    private void initNavigationMenu() {
        NavigationView nav_view = (NavigationView) findViewById(R.id.nav_view);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.setDrawerListener(toggle);
        toggle.syncState();
    }


    /**
     * Starts a ZXing scan in QRCodeScanner, limited to QR codes, with free orientation and no
     * beep. The scanned text returns through the last branch of onActivityResult.
     */
    private void openCameraForAttendance() {
        IntentIntegrator intentIntegratorInstanse = new IntentIntegrator(NewDashBoard.this);
        intentIntegratorInstanse.setCaptureActivity(QRCodeScanner.class);
        intentIntegratorInstanse.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        intentIntegratorInstanse.setPrompt("Scan QR Code from HRSmart Web Site");
        intentIntegratorInstanse.setOrientationLocked(false);
        intentIntegratorInstanse.setBeepEnabled(false);
        intentIntegratorInstanse.initiateScan();

    }





    /**
     * Animates a row only when its position is higher than any bound so far. lastPosition is one
     * field shared by all adapters here. Example: after the notice list binds positions 0 to 3,
     * rows 0 to 3 of the discussion list are not animated, and only position 4 onward is.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            // Passes the position, or -1 when on_attach is false, with the activity's
            // animation_type.
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
    /**
     * Starts at -1 so position 0 is animated on the first bind.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * Back first pops any fragment back stack. Otherwise the first press sets the flag and shows a
     * toast, a second press within 2000 ms closes the activity, and after 2000 ms the flag clears.
     * Example: presses 1.5 s apart exit, while presses 3 s apart only toast twice.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click back again to exit HRMS.", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }



    /**
     * Shows the OTP dialog without a title bar on a transparent background. The text comes from
     * strMessage, with a default sentence when it is empty. The button only dismisses it, and
     * setCanceledOnTouchOutside(true) at the end lets a touch outside close it.
     */
    public void showDialogforOvertstay(AppCompatActivity activity){
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.customotp);

        TextView tvTitle = dialog.findViewById(R.id.tvtitle);
        tvTitle.setText("HRSmart OTP");

        TextView tvmessage =dialog.findViewById(R.id.tvMessage);
        if (!strMessage.equalsIgnoreCase("")) {
            tvmessage.setText(strMessage);
        }else {
            tvmessage.setText("There is no OTP available for you");
        }

        Button btnyes = dialog.findViewById(R.id.btnyes);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Returns the installed versionName for the label, or an empty string when the package lookup
     * fails.
     */
    public  String getVersionName(){
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return packageInfo.versionName;
    }

    /**
     * Removing the callbacks stops the 10-second location loop. Dismissing the open sheet here
     * keeps it from outliving the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(m_Runnable);

        // to prevent memory leaks and unnecessary loading when our app destroyed
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
            mBottomSheetDialog = null;
        }
    }
    /**
     * params[0] is the scanned QR text. It is sent with the current coordinates as strings, so the
     * QR-only path sends "0.0" for both. A "True" reply shows success and starts AttendanceStatus.
     */
    private class MarkAttendanceAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            if (InternetConnection.checkConnection(getApplicationContext())) {
                String strResult = oClsWeb.FunMarkAttendanceQR(DbConnection.strCompID, DbConnection.strUserID, params[0],
                        String.valueOf(latitude), String.valueOf(longitude));
                return strResult;

            } else {
                return "nointernet";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Any reply other than "True" or "nointernet" counts as not marked.
            if (s.equalsIgnoreCase("True")) {
                Toast.makeText(getApplicationContext(), "Attendance marked successfully..!!!!", Toast.LENGTH_SHORT).show();
                new AttendanceStatus().execute();
            } else if (s.equalsIgnoreCase("nointernet")) {
                Toast.makeText(getApplicationContext(), "Internet not connected. Attendance not marked", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Attendance not marked", Toast.LENGTH_SHORT).show();

            }

        }
    }


    /**
     * Reads the attendance status and keeps the text before the first comma. "Checked Out"
     * schedules StartLocationService alarms, and any other status schedules StopLocationService.
     * Both branches repeat every 86,400,000 ms (1000 * 60 * 60 * 24, one day).
     */
    private class AttendanceStatus extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String strResult = oClsWeb.FunValidateUserAttendanceStatus(DbConnection.strCompID, DbConnection.strUserID);
                    if (!strResult.equalsIgnoreCase("")) {
                        // split(",")[0] returns the whole reply when it has no comma.
                        String partnerName = strResult.split(",")[0];
                        if (partnerName.equalsIgnoreCase("Checked Out")) {
                            Calendar triggerTime = Calendar.getInstance();
                            // The first run is set 20 seconds from now.
                            triggerTime.add(Calendar.SECOND, 20);
                            AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            Intent intent = new Intent(getApplicationContext(), StartLocationService.class);
                            final PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), 0, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            // Start service every day
                            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                                    triggerTime.getTimeInMillis(), (1000 * 60 * 60 * 24),
                                    pIntent);

                            Calendar ncalendar = Calendar.getInstance();
                            // The second schedule aims at 21:00 on the current day, with seconds
                            // and milliseconds kept from the current time.
                            ncalendar.set(Calendar.HOUR_OF_DAY, 21);
                            ncalendar.set(Calendar.MINUTE, 00);

                            AlarmManager alarmNMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            Intent nintent = new Intent(getApplicationContext(), StartLocationService.class);
                            final PendingIntent npIntent = PendingIntent.getService(getApplicationContext(), 0, nintent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            // Start service every day at 21:00
                            alarmNMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                                    ncalendar.getTimeInMillis(), (1000 * 60 * 60 * 24),
                                    npIntent);

                        } else {
                            Calendar triggerTime = Calendar.getInstance();
                            triggerTime.add(Calendar.SECOND, 20);
                            AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            Intent intent = new Intent(getApplicationContext(), StopLocationService.class);
                            final PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), 0, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            // Stop service every day
                            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                                    triggerTime.getTimeInMillis(), (1000 * 60 * 60 * 24),
                                    pIntent);

                        }

                    }
                    // "true" is returned even when the status reply was empty and no alarm was
                    // set.
                    return "true";

                } else {
                    return "nointernet";
                }
            } catch (Exception e) {
                Log.d("exc", e.toString());
                return "catch";
            }

        }

    }
    /**
     * Checks the user's status before the QR scanner opens. An empty reply is read as no internet.
     */
    private class ValidateAttendanceAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String strResult = oClsWeb.FunValidateUserAttendanceStatus(DbConnection.strCompID, DbConnection.strUserID);
            return strResult;
        }

        @Override
        protected void onPostExecute(String s) {
            if(s.equalsIgnoreCase("")){
                Toast.makeText(getApplicationContext(),"Internet not connected.",Toast.LENGTH_SHORT).show();
            } else {
                String strResult = s.split(",")[0];
                Log.d(ContentValues.TAG, strResult);

                // Case-insensitive match on the text before the first comma. Either status allows
                // a scan, and any other status means today's attendance is already complete.
                if (strResult.equalsIgnoreCase("Checked out") || strResult.equalsIgnoreCase("Checked In")) {
                    // With the camera permission granted the scanner opens at once. Otherwise the
                    // system dialog is requested with code 100.
                    if (ContextCompat.checkSelfPermission(NewDashBoard.this, Manifest.permission.CAMERA) ==
                            PackageManager.PERMISSION_GRANTED) {
                        openCameraForAttendance();
                    } else {
                        ActivityCompat.requestPermissions(NewDashBoard.this,
                                new String[]{
                                        Manifest.permission.CAMERA
                                }, 100);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "You have already marked your attendance for today.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Full-screen promo dialog built from DbConnection.arrShowHide.get(0). Its only caller checks
     * that the list has an entry. "SHOW" in the link field makes the "Interested" link visible,
     * and a non-empty ads value is loaded as an image with Picasso.
     */
    private void showCustomDialogImage() {

        final Dialog dialog = new Dialog(NewDashBoard.this);

        dialog.setContentView(R.layout.dialogimage);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        ImageView ivemp = (ImageView) dialog.findViewById(R.id.imageadd);
        ImageView clsoedi = (ImageView) dialog.findViewById(R.id.clsoedi);
        TextView tvinterested = dialog.findViewById(R.id.tvinterested);
        // Underlines the link text by adding the underline paint flag to the existing flags.
        tvinterested.setPaintFlags(tvinterested.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        if(DbConnection.arrShowHide.get(0).getLinkshow().equalsIgnoreCase("SHOW")){
            tvinterested.setVisibility(View.VISIBLE);
        } else{
            tvinterested.setVisibility(View.GONE);
        }
        String picUrl = DbConnection.arrShowHide.get(0).getAds();
        if (!picUrl.equalsIgnoreCase("")) {
            tvinterested.setText("Interested");
            Picasso.get().load(picUrl).into(ivemp);
        }



        tvinterested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the acknowledgement and closes the dialog without waiting for the reply.
                new SubmitInterested().execute();
                dialog.cancel();
            }
        });
        clsoedi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });

        dialog.show();
        // The MATCH_PARENT width and height copied into lp are applied after show().
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Loads show/hide flags and notifications. The reply decides whether the notifications card
     * appears and whether the promo dialog opens.
     */
    private class NotificationAsynch
            extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String...strings) {

            try {

                ClsWebConnection oclsWbcon = new ClsWebConnection();

                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // Show/hide flags come from the shared oClsWeb, while notifications use the
                    // local oclsWbcon.
                    String strResultDetails=oClsWeb.FunShowHide(DbConnection.strCompID,DbConnection.strUserID);

                    final String strResult = oclsWbcon.FunGetNotification(DbConnection.strCompID,
                            DbConnection.strUserID,"true");


                    // The show/hide flags are replaced here only when notifications exist.
                    // Otherwise the else branch reloads them unless the reply is "[]" or empty.
                    if ((!strResult.equalsIgnoreCase("")) && (!strResult.equalsIgnoreCase("[]")) && (!strResult.equalsIgnoreCase("NA"))) {
                        // fetching data from Json to class
                        DbConnection.arrShowHide.clear();

                        // clear() empties the old list object first, so anything still holding
                        // that reference sees it empty. Gson then installs a new list.
                        DbConnection.arrShowHide = new Gson().fromJson(strResultDetails, new TypeToken<List<ShowHideModel>>() {
                        }.getType());

                        arrnotific.clear();
                        // The field gets a new list, and onPostExecute hands that one to the
                        // adapter.
                        arrnotific = new Gson().fromJson(strResult, new TypeToken<List<NotifyModel>>() {
                        }.getType());

                        return "TRUE";

                    } else {

                       // Without notifications, the flags are still reloaded unless the reply is
                       // "[]" or empty.
                       if (!strResultDetails.equalsIgnoreCase("[]") && !strResultDetails.equalsIgnoreCase("")) {
                            DbConnection.arrShowHide.clear();
                            DbConnection.arrShowHide = new Gson().fromJson(strResultDetails, new TypeToken<List<ShowHideModel>>() {
                            }.getType());
                        }
                        return "nodata";

                    }


                } else {

                    return "nointernet";
                }

            } catch (Exception e) {
                Log.d("Exception", e.toString());
                e.printStackTrace();
                return "catch";
            }
        }


        @Override
        protected void onPostExecute(String strResult) {
            if (strResult.equalsIgnoreCase("TRUE")) {

                // A new adapter per load over arrnotific. The card is shown only after it is set.
                RecyclerAdapterNoti recyclerAdapterNoti = new RecyclerAdapterNoti(getApplicationContext(), arrnotific, animation_type);
                rvnotification.setAdapter(recyclerAdapterNoti);
                recyclerAdapterNoti.notifyDataSetChanged();
                cvnotifications.setVisibility(View.VISIBLE);

               // The ad dialog opens only when there is a show/hide entry and its value is not "NA",
               // and not on a dashboard that has been closed meanwhile.
               if(DbConnection.arrShowHide.size() > 0 && !DbConnection.arrShowHide.get(0).getAds().equalsIgnoreCase("NA") && !isFinishing()) {
                    showCustomDialogImage();
                }

            }else if (!strResult.equalsIgnoreCase("catch")) {
                // "catch" shows nothing, "nointernet" shows a toast, and "nodata" hides the
                // notifications card.
                if (strResult.equalsIgnoreCase("nointernet")) {
                    Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
                } else if (strResult.equalsIgnoreCase("nodata")) {
                    cvnotifications.setVisibility(View.GONE);

                }
            }
        }


        @Override
        protected void onPreExecute() {
        }

    }


    /**
     * Notification row holder. Only tvMessage and date are bound, and onClick is empty, so a tap
     * on a row does nothing.
     */
    public class RecyclerViewHolderNoti extends RecyclerView.ViewHolder  implements View.OnClickListener {

        public TextView tvMessage,date,tvdesc;
        LinearLayout lyt_parent;
        CircularImageView ivemp;

        public RecyclerViewHolderNoti(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
            date = (TextView) itemView.findViewById(R.id.tvndate);

        }

        @Override
        public void onClick(View v) {

        }


    }

    /**
     * Adapter over the list passed in. It keeps that reference, so changes to the list show after
     * the next notify.
     */
    private class RecyclerAdapterNoti extends RecyclerView.Adapter<RecyclerViewHolderNoti> {
        ArrayList<NotifyModel> arrDash = new ArrayList<>();
        private Context context;

        LayoutInflater inflater;
        private int animation_type = 0;

        /**
         * animation_type is stored, but rows are animated through the activity's setAnimation,
         * which uses the activity's own field.
         */
        public RecyclerAdapterNoti(Context context, ArrayList<NotifyModel> arrDash,int animation_type) {
            this.context = context;
            this.arrDash = arrDash;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolderNoti onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rownotification, parent, false);
            RecyclerViewHolderNoti holder = new RecyclerViewHolderNoti(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolderNoti holder, int position) {

            // Each row shows the message and its transaction date.
            holder.tvMessage.setText(arrDash.get(position).getMessage());
            holder.date.setText(arrDash.get(position).getTransdate());
            setAnimation(holder.itemView, position);

        }




        @Override
        public int getItemCount() {
            return arrDash.size();
        }
    }

    /**
     * Sends the promo acknowledgement through FunAckPromoAd. Success shows a toast, "nodata" hides
     * the notifications card, and "nointernet" shows a toast.
     */
    private class SubmitInterested
            extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String...strings) {

            try {

                ClsWebConnection oclsWbcon = new ClsWebConnection();

                if (InternetConnection.checkConnection(getApplicationContext())) {

                    final String strResult = oClsWeb.FunAckPromoAd(DbConnection.strCompID,
                            DbConnection.strUserID);


                    // "false", "[]", "NA" or the empty reply of a failed call count as no
                    // acknowledgement. Any other reply counts as accepted.
                    if ((strResult.equalsIgnoreCase("false")) || (strResult.equalsIgnoreCase("[]")) || (strResult.equalsIgnoreCase("NA")) || (strResult.equalsIgnoreCase(""))) {

                        return "nodata";

                    } else {

                        return "TRUE";
                    }


                } else {

                    return "nointernet";
                }

            } catch (Exception e) {
                Log.d("Exception", e.toString());
                e.printStackTrace();
                return "catch";
            }
        }


        @Override
        protected void onPostExecute(String strResult) {
            if (strResult.equalsIgnoreCase("TRUE")) {

                Toast.makeText(NewDashBoard.this, "Your response submitted", Toast.LENGTH_SHORT).show();




            }else if (!strResult.equalsIgnoreCase("catch")) {
                if (strResult.equalsIgnoreCase("nointernet")) {
                    Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
                } else if (strResult.equalsIgnoreCase("nodata")) {
                    cvnotifications.setVisibility(View.GONE);

                }
            }
        }


        @Override
        protected void onPreExecute() {
        }

    }

    /**
     * Loads holiday greetings into DbConnection.arrHolGree and shows the first one in a dialog.
     */
    private class GetHolidayGreeting extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String...strings) {

            try {

                ClsWebConnection oclsWbcon = new ClsWebConnection();

                if (InternetConnection.checkConnection(getApplicationContext())) {

                    final String strResult = oclsWbcon.FunGetHolidayAlert(DbConnection.strCompID,
                            DbConnection.strUserID);


                    if ((!strResult.equalsIgnoreCase("")) && (!strResult.equalsIgnoreCase("[]")) && (!strResult.equalsIgnoreCase("NA"))) {
                        // fetching data from Json to class
                        DbConnection.arrHolGree.clear();
                        // Same clear-then-replace pattern as the other static lists.
                        DbConnection.arrHolGree = new Gson().fromJson(strResult, new TypeToken<List<HolidayGreetingModel>>() {
                        }.getType());



                        return "TRUE";

                    } else {
                        return "nodata";

                    }


                } else {

                    return "nointernet";
                }

            } catch (Exception e) {
                Log.d("Exception", e.toString());
                e.printStackTrace();
                return "catch";
            }
        }


        @Override
        protected void onPostExecute(String strResult) {
            // A dashboard closed meanwhile shows no greeting.
            if (strResult.equalsIgnoreCase("TRUE") && !isFinishing()) {



                // Only index 0 is shown: its holiday name as title, its mode as the description
                // text and its file URL as the picture.
                showDialogPolygon(DbConnection.arrHolGree.get(0).gethOLIDAY(),DbConnection.arrHolGree.get(0).gethOLIDAY_MODE(),DbConnection.arrHolGree.get(0).gethOLIDAYFILE_URL());
            }else if (!strResult.equalsIgnoreCase("catch")) {
                if (strResult.equalsIgnoreCase("nointernet")) {
                    Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
                } else if (strResult.equalsIgnoreCase("nodata")) {

                }
            }
        }


        @Override
        protected void onPreExecute() {
        }

    }


    /**
     * Loads polls into DbConnection.arrPol and shows them through RecyclerAdapter3. Empty, "[]" or
     * "NA" replies hide the poll card.
     */
    private class referenceAsyncPol
            extends AsyncTask<String, String, String> {



        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String...strings) {

            try {

                com.Ralviro.HRMS.Connection.ClsWebConnection oclsWbcon = new com.Ralviro.HRMS.Connection.ClsWebConnection();

                if (InternetConnection.checkConnection(getApplicationContext())) {

                    final String strResult = oclsWbcon.FunGetPolling(DbConnection.strCompID,
                            DbConnection.strUserID);


                    if ((!strResult.equalsIgnoreCase("")) && (!strResult.equalsIgnoreCase("[]")) && (!strResult.equalsIgnoreCase("NA"))) {
                        // fetching data from Json to class
                        DbConnection.arrPol.clear();
                        // The adapter is built over this new list, and RecyclerViewHolder3 stores
                        // indexes into it for PollingDetails.
                        DbConnection.arrPol = new Gson().fromJson(strResult, new TypeToken<List<PolModel>>() {
                        }.getType());



                        return "TRUE";

                    } else {
                        return "nodata";

                    }


                } else {

                    return "nointernet";
                }

            } catch (Exception e) {
                Log.d("Exception", e.toString());
                e.printStackTrace();
                return "catch";
            }
        }


        @Override
        protected void onPostExecute(String strResult) {
            if (strResult.equalsIgnoreCase("TRUE")) {

                RecyclerAdapter3 recyclerAdapter = new RecyclerAdapter3(getApplicationContext(), DbConnection.arrPol, animation_type);
                rvpol.setAdapter(recyclerAdapter);
                recyclerAdapter.notifyDataSetChanged();
                cvpol.setVisibility(View.VISIBLE);

            }else if (!strResult.equalsIgnoreCase("catch")) {
                if (strResult.equalsIgnoreCase("nointernet")) {
                    Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
                } else if (strResult.equalsIgnoreCase("nodata")) {
                cvpol.setVisibility(View.GONE);

                }
            }

        }
    }


    /**
     * Fetches the company logo and caches it in TBL_COMP_LOGO. Any reply except "NA" replaces the
     * table's contents with one row.
     */
    private class SyncCompanyAsync extends AsyncTask<String, String, String> {



        @Override
        protected String doInBackground(String... strings) {

            if (InternetConnection.checkConnection(getApplicationContext())) {

                String strResult= oClsWeb.FunGetVendoreLogo(DbConnection.strCompID);
                SQLiteDatabase db= oDbCon.getWritableDatabase();
                if(!strResult.equalsIgnoreCase("NA")){

                    // delete all the records from the logo table
                    db.delete("TBL_COMP_LOGO", null, null);
                    ContentValues values = new ContentValues();
                    values.put("LOGO", strResult);
                    db.insert("TBL_COMP_LOGO", null, values);



                    db.close();
                }

                // "true" is returned for an "NA" reply too, so "Syncing Completed" appears even
                // when nothing was stored.
                return "true";


            } else {

                return "nointernet";

            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String strValue) {

            if (strValue.equalsIgnoreCase("true")) {
                Toast.makeText(getApplicationContext(),"Syncing Completed",Toast.LENGTH_SHORT).show();

            }else   if (strValue.equalsIgnoreCase("nointernet")) {
                Toast.makeText(getApplicationContext(),"Internet not connected",Toast.LENGTH_SHORT).show();

            }


        }
    }


    /**
     * Leave row holder. tvName shows the leave type and tvDate shows its count. onClick is empty.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {

        public TextView tvName, tvDate;

        LinearLayout lyt_parent;
        ImageView imageemp;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvDate = (TextView) itemView.findViewById(R.id.tvdate);

        }

        @Override
        public void onClick(View v) {

        }



    }

    /**
     * Adapter over two parallel lists. The first, leave type names from LeaveBalanceAsync, feeds
     * tvName, and the second, counts, feeds tvDate. The row count comes from the first list, so
     * the second must be at least as long.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        ArrayList<String> arrListEEmpHolidayDay = new ArrayList<>();
        ArrayList<String> arrListEEmpHolidayDayCount = new ArrayList<>();
        private Context context;


        LayoutInflater inflater;
        private int animation_type = 0;

        public RecyclerAdapter(Context context, ArrayList<String> arrListEEmpHolidayDay,ArrayList<String> arrListEEmpHolidayDayCount,int animation_type) {
            this.context = context;
            this.arrListEEmpHolidayDay = arrListEEmpHolidayDay;
            this.arrListEEmpHolidayDayCount = arrListEEmpHolidayDayCount;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowholidaydash, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

            // Example: names ["A", "B"] with counts ["3", "5"] give two rows, "A" with 3 and "B"
            // with 5.
            holder.tvName.setText(arrListEEmpHolidayDay.get(position));
            holder.tvDate.setText(arrListEEmpHolidayDayCount.get(position));
            setAnimation(holder.itemView, position);

        }




        @Override
        public int getItemCount() {
            return arrListEEmpHolidayDay.size();
        }

    }
    /**
     * Reads the leave balance as a JSON array of objects with LEAVETYPE and COUNT and fills the
     * two parallel lists for rvHoliday.
     */
    private class LeaveBalanceAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {

                ClsWebConnection oclsWbcon = new ClsWebConnection();

                if (InternetConnection.checkConnection(getApplicationContext())) {

                    final String strResult = oclsWbcon.FunMyLeaveStatus(DbConnection.strCompID,
                            DbConnection.strUserID);
                    if ((!strResult.equalsIgnoreCase("")) && (!strResult.equalsIgnoreCase("[]")) && (!strResult.equalsIgnoreCase("NA"))) {
                        // fetching data from Json to class
                        JSONArray array = new JSONArray(strResult);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonChildNode;
                            jsonChildNode = array.getJSONObject(i);

                            // optString returns an empty string for a missing key, so a row
                            // without LEAVETYPE or COUNT still keeps both lists the same length.
                            arrListEEmpHolidayName.add(jsonChildNode.optString("LEAVETYPE"));
                            arrListEEmpHolidayDay.add(jsonChildNode.optString("COUNT"));



                        }

                        // "TRUE" is returned after the whole array is read. A JSON error part-way
                        // through leaves the rows added so far and returns "catch".
                        return "TRUE";

                    } else {
                        return "nodata";

                    }


                } else {

                    return "nointernet";
                }

            } catch (Exception e) {
                Log.d("Exception", e.toString());
                e.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String strResult) {
            // The adapter gets the name list first and the count list second, which is the order
            // RecyclerAdapter expects.
            if (strResult.equalsIgnoreCase("TRUE")) {
                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(getApplicationContext(), arrListEEmpHolidayName, arrListEEmpHolidayDay, animation_type);
                rvHoliday.setAdapter(recyclerAdapter);
                recyclerAdapter.notifyDataSetChanged();
            }else if (!strResult.equalsIgnoreCase("catch")) {
                if (strResult.equalsIgnoreCase("nointernet")) {
                    Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
                } else if (strResult.equalsIgnoreCase("nodata")) {
                    Toast.makeText(getApplicationContext(), "No data available", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
        }

    }

    /**
     * Loads notices into arrReferenceList for rvnotice. GetDashBoardAsync starts it only when the
     * notice flag is not "0".
     */
    private class NoticeAsync
            extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String...strings) {

            try {

                ClsWebConnection oclsWbcon = new ClsWebConnection();

                if (InternetConnection.checkConnection(getApplicationContext())) {

                    final String strResult = oclsWbcon.FunGetNotice(DbConnection.strCompID,
                            DbConnection.strUserID);


                    if ((!strResult.equalsIgnoreCase("")) && (!strResult.equalsIgnoreCase("[]")) && (!strResult.equalsIgnoreCase("NA"))) {
                        // fetching data from Json to class
                        arrReferenceList.clear();
                        // Each screen keeps its own notice list.
                        arrReferenceList = new Gson().fromJson(strResult, new TypeToken<List<NoticeModel>>() {
                        }.getType());

                        return "TRUE";

                    } else {
                        return "nodata";

                    }


                } else {

                    return "nointernet";
                }

            } catch (Exception e) {
                Log.d("Exception", e.toString());
                e.printStackTrace();
                return "catch";
            }
        }


        @Override
        protected void onPostExecute(String strResult) {
            if (strResult.equalsIgnoreCase("TRUE")) {

                RecyclerAdapter1 recyclerAdapter = new RecyclerAdapter1(getApplicationContext(), arrReferenceList, animation_type);
                rvnotice.setAdapter(recyclerAdapter);
                recyclerAdapter.notifyDataSetChanged();
                // The notice card is shown only after its adapter is set. "nodata" hides it.
                cvcardnotice.setVisibility(View.VISIBLE);

            }else if (!strResult.equalsIgnoreCase("catch")) {
                if (strResult.equalsIgnoreCase("nointernet")) {
                    Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
                } else if (strResult.equalsIgnoreCase("nodata")) {
                    cvcardnotice.setVisibility(View.GONE);

                }
            }
        }


        @Override
        protected void onPreExecute() {
        }

    }

    /**
     * Replays offline data: each TBL_OFFLINE_ATTENDANCE row is geocoded and sent with
     * FunMarkAttendanceOffline, then each TBL_OFFLINE_TASK row goes through FunInsertTaskOffline.
     * A row is deleted by KEYID only on a "True" reply, so rejected rows stay for a later run. The
     * result string is not used.
     */
    private class SyncAttendanceData extends AsyncTask<String, String, String> {

        String StrProjectID, StrHrs, StrMin, StrTask,StrTaskDate="";
        String strDate="";
        String strTime="";
        String strLat="";
        String strLong="";



        protected String doInBackground(String...param) {
            SQLiteDatabase db = oDbCon.getReadableDatabase();
            String simpleQuery = "SELECT * FROM TBL_OFFLINE_ATTENDANCE ";
            Cursor c = db.rawQuery(simpleQuery, null);
            // getCount() > 0 and moveToFirst() both guard the do-while, so an empty table skips
            // the loop.
            if ((c.getCount() > 0) && (c.moveToFirst())) {
                do {
                    strLat = c.getString(c.getColumnIndex("LATITUDE"));
                    strLong = c.getString(c.getColumnIndex("LONGITUDE"));
                    strDate = c.getString(c.getColumnIndex("CDATE"));
                    strTime = c.getString(c.getColumnIndex("CTIME"));
                    try {
                        Geocoder geocoder = new Geocoder(getApplicationContext());
                        if (geocoder.isPresent()) {

                            // The stored coordinates must parse as doubles. A parse or geocoder
                            // failure is caught, and the row is still sent with the previous
                            // address text.
                            latitude = Double.parseDouble(strLat);
                            longitude = Double.parseDouble(strLong);
                            List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
                            // An empty geocoder result throws at get(0) and is caught the same
                            // way.
                            Address address = list.get(0);
                            StringBuffer str = new StringBuffer();
                            // The address is sent as lines each starting with "| ": address line,
                            // locality, sub-admin area, admin area, country, country code and
                            // feature name.
                            str.append("| "+address.getAddressLine(0) + "\n");
                            str.append("| "+address.getLocality() + "\n");
                            str.append("| "+address.getSubAdminArea() + "\n");
                            str.append("| "+address.getAdminArea() + "\n");
                            str.append("| "+address.getCountryName() + "\n");
                            str.append("| "+address.getCountryCode() + "\n");
                            str.append("| "+address.getFeatureName() + "\n");
                            strLocationAddress=str.toString();
                            Log.d("address is ",str.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent with the stored date, time and coordinate strings, not the live
                    // position.
                    final String strResult = oClsWeb.FunMarkAttendanceOffline(DbConnection.strCompID, DbConnection.strUserID, strDate, strTime, strLat, strLong, strLocationAddress);
                     if(strResult.equalsIgnoreCase("True")){
                         db.delete("TBL_OFFLINE_ATTENDANCE", "KEYID=?", new String[]{String.valueOf(c.getString(c.getColumnIndex("KEYID")))});
                     }

                } while (c.moveToNext());
            }
            c.close();

            String simpleQueryTask = "SELECT * FROM TBL_OFFLINE_TASK ";
            Cursor cTask = db.rawQuery(simpleQueryTask, null);
            if ((cTask.getCount() > 0) && (cTask.moveToFirst())) {
                do {
                    StrProjectID = cTask.getString(cTask.getColumnIndex("PROJECTID"));
                    StrHrs = cTask.getString(cTask.getColumnIndex("HRS"));
                    StrMin = cTask.getString(cTask.getColumnIndex("MINS"));
                    StrTask = cTask.getString(cTask.getColumnIndex("TASK"));
                    StrTaskDate = cTask.getString(cTask.getColumnIndex("TASK_DATE"));
                        // The last two arguments are empty strings for every queued task.
                        String result = oClsWeb.FunInsertTaskOffline(DbConnection.strCompID, DbConnection.strUserID, StrProjectID, StrHrs, StrMin, StrTask,StrTaskDate, "","");
                        if (result.equalsIgnoreCase("True")) {
                            Log.d("Insert","True");
                            db.delete("TBL_OFFLINE_TASK", "KEYID=?", new String[]{String.valueOf(cTask.getString(cTask.getColumnIndex("KEYID")))});
                        }
                    } while (cTask.moveToNext());

            }
            cTask.close();

            // Both cursors are closed before the database.
            db.close();
            return "true";

        }
    }



    /**
     * Posts a topic and description. This field shadows the activity's oClsWeb, so the task uses
     * its own client.
     */
    private class AddDiscussion extends AsyncTask<String,String,String> {
        ClsWebConnection oClsWeb = new ClsWebConnection();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            // strings[0] is the topic and strings[1] the description, the order
            // showBottomSheetDisscussion passes them in.
            String StrResult = oClsWeb.FunSetDiscussion(DbConnection.strCompID, DbConnection.strUserID, strings[0], strings[1]);
            return StrResult;
        }

        @Override
        protected void onPostExecute(String s) {
            // The sheet may be gone already, because its dismiss listener nulls the field.
            if (mBottomSheetDialog != null) {
                mBottomSheetDialog.hide();
            }
            if (s.equalsIgnoreCase("true")){
                Toast.makeText(NewDashBoard.this, "Discussion added", Toast.LENGTH_SHORT).show();
                // A successful post reloads the discussion list so the new topic appears.
                new referenceAsyncDiscussion().execute();
            }else{
                Toast.makeText(NewDashBoard.this, "Not added", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Loads the dashboard summary and the approval counts, then fills the header labels and starts
     * the card loaders that the summary flags allow.
     */
    private class GetDashBoardAsync
            extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String...params) {

            ClsWebConnection oClsWebCon = new ClsWebConnection();

            try {

                if (InternetConnection.checkConnection(getApplicationContext().getApplicationContext())) {

                    // Both calls are made before either reply is looked at.
                    String strResult = oClsWebCon.FunGetDashboard(DbConnection.strCompID, DbConnection.strUserID);
                    String StrResult = oClsWebCon.FunGetDashboardCount(DbConnection.strCompID, DbConnection.strUserID);
                    // "[]" means no summary row, and an empty reply is treated like a failure.
                    // Either way, onPostExecute shows the error toast.
                    if (strResult.equalsIgnoreCase("[]")) {

                        return "nodata";
                    } else if (strResult.equalsIgnoreCase("")) {
                        return "catch";
                    } else {
                        arrDashboard = new Gson().fromJson(strResult, new TypeToken<List<Dashboardmodel>>() {
                        }.getType());
                        // An empty count reply leaves the list as it was. An empty array is handled
                        // by the size check below.
                        if (!StrResult.equalsIgnoreCase("")) {
                            DbConnection.arrDashCount = new Gson().fromJson(StrResult, new TypeToken<List<DashCount>>() {
                            }.getType());
                        }
                        return "true";
                    }



                } else {
                    return "nointernet";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after an exception is printed, so any parse failure also returns "catch".
            return "catch";
        }

        @Override
        protected void onPostExecute(String strResult) {
            if (strResult.equalsIgnoreCase("true")) {

                // get(0) is read without a size check because a "[]" reply was already turned
                // away.
                if(!arrDashboard.get(0).getNotice().equalsIgnoreCase("0")){
                    new NoticeAsync().execute();
                }else {
                    cvcardnotice.setVisibility(View.GONE);
                }

                if(!arrDashboard.get(0).getDiscuss().equalsIgnoreCase("0")){
                    new referenceAsyncDiscussion().execute();
                }else {
                    cvdiscussion.setVisibility(View.GONE);
                }

                if(!arrDashboard.get(0).getPol().equalsIgnoreCase("0")){
                    new referenceAsyncPol().execute();
                }else {
                    cvpol.setVisibility(View.GONE);
                }

                if(!arrDashboard.get(0).getgREETING().equalsIgnoreCase("0")){
                    new GetHolidayGreeting().execute();
                }

                // Shift label format: name, then "[ in - out ]". Example: "G [ 09:00 - 18:00 ]".
                tvShift.setText(arrDashboard.get(0).getSHIFT()+" [ "+arrDashboard.get(0).getSINTIME()+" - "+arrDashboard.get(0).getSOUTTIME()+" ] ");
                tvPresent.setText(arrDashboard.get(0).getPRESENT());
                tvToataldays.setText(arrDashboard.get(0).getTOTALDAYS());
                tvweekoff.setText(arrDashboard.get(0).getWOFF());
                // Absent is total days minus present plus week-offs, and all three must parse as
                // ints. Example: TOTALDAYS "30", PRESENT "20" and WOFF "4" give 30 - (20 + 4) = 6.
                int Absent= Integer.parseInt(arrDashboard.get(0).getTOTALDAYS())-(Integer.parseInt(arrDashboard.get(0).getPRESENT())+ Integer.parseInt(arrDashboard.get(0).getWOFF()));
                tvAbsent.setText(String.valueOf(Absent));
                tvDesignation.setText(arrDashboard.get(0).getdESIGNATION());

                // Without a count entry each approval label shows ( 0 ). The tiles check the same
                // list before opening their screens.
                if (DbConnection.arrDashCount.size()>0){
                    tvdailyexpense.setText("Daily Expenses"+" ( "+DbConnection.arrDashCount.get(0).getExpdaily()+" )");
                    tvtourexpe.setText("Tour Expenses"+" ( "+DbConnection.arrDashCount.get(0).getExptour()+" )");
                    tvfixedexp.setText("Fixed Expenses"+" ( "+DbConnection.arrDashCount.get(0).getExpfixed()+" )");
                    tvkmexpense.setText("KM Expenses"+" ( "+DbConnection.arrDashCount.get(0).getExpkm()+" )");
                    tvadvpay.setText("Advance Payment"+" ( "+DbConnection.arrDashCount.get(0).getExpadv()+" )");
                    tvattereq.setText("Attendance"+" ( "+DbConnection.arrDashCount.get(0).getExpdatt()+" )");
                    tvloan.setText("Loan"+" ( "+DbConnection.arrDashCount.get(0).getLoan()+" )");
                }else{
                    tvdailyexpense.setText("Daily Expenses"+" ( 0 )");
                    tvtourexpe.setText("Tour Expenses"+"  ( 0 )");
                    tvfixedexp.setText("Fixed Expenses"+"  ( 0 )");
                    tvkmexpense.setText("KM Expenses"+"  ( 0 )");
                    tvadvpay.setText("Advance Payment"+"  ( 0 )");
                    tvattereq.setText("Attendance"+"  ( 0 )");
                    tvloan.setText("Loan"+"  ( 0 )");
                }


                // Any value other than "0" shows the birthday icon, which opens EmployeeBirthday.
                if(!arrDashboard.get(0).getdOB().equalsIgnoreCase("0")){
                    ivBirthday.setVisibility(View.VISIBLE);
                }else {
                    ivBirthday.setVisibility(View.GONE);
                }


            } else {
                // nodata, nointernet and catch all end in this toast.
                Toast.makeText(NewDashBoard.this, "Something went wrong , Contact Administrator", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Loads discussions into DbConnection.arrDiscussion for rvdiscussion. It runs from
     * GetDashBoardAsync and again after AddDiscussion succeeds.
     */
    private class referenceAsyncDiscussion
            extends AsyncTask<String, String, String> {



        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String...strings) {

            try {

                ClsWebConnection oclsWbcon = new ClsWebConnection();

                if (InternetConnection.checkConnection(getApplicationContext())) {

                    final String strResult = oclsWbcon.FunGetDiscussion(DbConnection.strCompID,
                            DbConnection.strUserID);


                    if ((!strResult.equalsIgnoreCase("")) && (!strResult.equalsIgnoreCase("[]")) && (!strResult.equalsIgnoreCase("NA"))) {
                        // fetching data from Json to class
                        DbConnection.arrDiscussion.clear();
                        // RecyclerViewHolder2 uses positions in this list as the index it passes
                        // to DiscussionDetails.
                        DbConnection.arrDiscussion = new Gson().fromJson(strResult, new TypeToken<List<DiscussionModel>>() {
                        }.getType());



                        return "TRUE";

                    } else {
                        return "nodata";

                    }


                } else {

                    return "nointernet";
                }

            } catch (Exception e) {
                Log.d("Exception", e.toString());
                e.printStackTrace();
                return "catch";
            }
        }


        @Override
        protected void onPostExecute(String strResult) {
            if (strResult.equalsIgnoreCase("TRUE")) {

                RecyclerAdapter2 recyclerAdapter = new RecyclerAdapter2(getApplicationContext(), DbConnection.arrDiscussion, animation_type);
                rvdiscussion.setAdapter(recyclerAdapter);
                recyclerAdapter.notifyDataSetChanged();
                cvdiscussion.setVisibility(View.VISIBLE);

            }else if (!strResult.equalsIgnoreCase("catch")) {
                if (strResult.equalsIgnoreCase("nointernet")) {
                    Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
                } else if (strResult.equalsIgnoreCase("nodata")) {
                    cvdiscussion.setVisibility(View.GONE);

                }
            }


        }
    }

    /**
     * Notice row holder with name, picture, date range and text. onClick is empty, so notice rows
     * do not open anything.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder  implements View.OnClickListener {

        public TextView name,date,tvdesc;
        LinearLayout lyt_parent;
        CircularImageView ivemp;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            name = (TextView) itemView.findViewById(R.id.name);
            ivemp = (CircularImageView)itemView.findViewById(R.id.ivemp);
            date = (TextView) itemView.findViewById(R.id.date);
            tvdesc = (TextView) itemView.findViewById(R.id.tvdesc);

        }

        @Override
        public void onClick(View v) {

        }


    }
    /**
     * Adapter over the notice list passed in, laid out with rownoticee.
     */
    private class RecyclerAdapter1 extends RecyclerView.Adapter<RecyclerViewHolder1> {
        ArrayList<NoticeModel> arrDash = new ArrayList<>();
        private Context context;

        LayoutInflater inflater;
        private int animation_type = 0;

        public RecyclerAdapter1(Context context, ArrayList<NoticeModel> arrDash,int animation_type) {
            this.context = context;
            this.arrDash = arrDash;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rownoticee, parent, false);
            RecyclerViewHolder1 holder = new RecyclerViewHolder1(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder1 holder, int position) {

            holder.name.setText(arrDash.get(position).getEmpname());
            holder.tvdesc.setText(arrDash.get(position).getNotice());
            // The date shows as "from - to".
            holder.date.setText(arrDash.get(position).getFromdt()+" - "+arrDash.get(position).getTodt());
            // An empty image path clears any earlier load and shows the default photo_female_1.
            // A failed load shows photo_female_1 too.
            if(! arrDash.get(position).getImagepath().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext()).load(arrDash.get(position).getImagepath()).error(R.drawable.photo_female_1).into(holder.ivemp);
            } else {
                Glide.with(getApplicationContext()).clear(holder.ivemp);
                holder.ivemp.setImageResource(R.drawable.photo_female_1);
            }
           setAnimation(holder.itemView, position);

        }




        @Override
        public int getItemCount() {
            return arrDash.size();
        }
    }


    /**
     * Discussion row holder. A tap stores the row's layout position in DbConnection.strposition,
     * opens DiscussionDetails and finishes the dashboard, so the index refers to
     * DbConnection.arrDiscussion order.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder  implements View.OnClickListener {

        public TextView name,date,tvdesc;
        LinearLayout lyt_parent;
        CircularImageView ivemp;

        public RecyclerViewHolder2(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            name = (TextView) itemView.findViewById(R.id.name);
            ivemp = (CircularImageView)itemView.findViewById(R.id.ivemp);
            date = (TextView) itemView.findViewById(R.id.date);
            tvdesc = (TextView) itemView.findViewById(R.id.tvdesc);

        }

        @Override
        public void onClick(View v) {

            Intent intent=new Intent(getApplicationContext(),DiscussionDetails.class);
            DbConnection.strposition=getLayoutPosition();
            startActivity(intent);
            finish();

            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }


    }
    /**
     * Discussion adapter. It shares the row_dash layout with the poll adapter but fills the text
     * with the header field.
     */
    private class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerViewHolder2> {
        ArrayList<DiscussionModel> arrDash = new ArrayList<>();
        private Context context;

        LayoutInflater inflater;
        private int animation_type = 0;

        public RecyclerAdapter2(Context context, ArrayList<DiscussionModel> arrDash,int animation_type) {
            this.context = context;
            this.arrDash = arrDash;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.row_dash, parent, false);
            RecyclerViewHolder2 holder = new RecyclerViewHolder2(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder2 holder, int position) {

            holder.name.setText(arrDash.get(position).getEmpname());
            holder.tvdesc.setText(arrDash.get(position).getHeader());
            holder.date.setText(arrDash.get(position).getDate());
            // Same image fallback as the notice rows.
            if(! arrDash.get(position).getImagepath().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext()).load(arrDash.get(position).getImagepath()).error(R.drawable.photo_female_1).into(holder.ivemp);
            } else {
                Glide.with(getApplicationContext()).clear(holder.ivemp);
                holder.ivemp.setImageResource(R.drawable.photo_female_1);
            }
            setAnimation(holder.itemView, position);

        }




        @Override
        public int getItemCount() {
            return arrDash.size();
        }
    }


    /**
     * Poll row holder. It passes its position through DbConnection.strposition to PollingDetails,
     * where it indexes DbConnection.arrPol.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder  implements View.OnClickListener {

        public TextView name,date,tvdesc;
        LinearLayout lyt_parent;
        CircularImageView ivemp;

        public RecyclerViewHolder3(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            name = (TextView) itemView.findViewById(R.id.name);
            ivemp = (CircularImageView)itemView.findViewById(R.id.ivemp);
            date = (TextView) itemView.findViewById(R.id.date);
            tvdesc = (TextView) itemView.findViewById(R.id.tvdesc);

        }

        @Override
        public void onClick(View v) {

            Intent intent=new Intent(getApplicationContext(),PollingDetails.class);
            DbConnection.strposition=getLayoutPosition();
            startActivity(intent);
            finish();

            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }


    }
    /**
     * Poll adapter over row_dash. It shows the topic as text and the to-date as the date.
     */
    private class RecyclerAdapter3 extends RecyclerView.Adapter<RecyclerViewHolder3> {
        ArrayList<PolModel> arrDash = new ArrayList<>();
        private Context context;

        LayoutInflater inflater;
        private int animation_type = 0;

        public RecyclerAdapter3(Context context, ArrayList<PolModel> arrDash,int animation_type) {
            this.context = context;
            this.arrDash = arrDash;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder3 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.row_dash, parent, false);
            RecyclerViewHolder3 holder = new RecyclerViewHolder3(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder3 holder, int position) {

            holder.name.setText(arrDash.get(position).getEmpname());
            holder.tvdesc.setText(arrDash.get(position).getTopic());
            holder.date.setText(arrDash.get(position).getTodate());
            // Same image fallback as the other card rows.
            if(! arrDash.get(position).getImagepath().equalsIgnoreCase("")) {
                Glide.with(getApplicationContext()).load(arrDash.get(position).getImagepath()).error(R.drawable.photo_female_1).into(holder.ivemp);
            } else {
                Glide.with(getApplicationContext()).clear(holder.ivemp);
                holder.ivemp.setImageResource(R.drawable.photo_female_1);
            }
            setAnimation(holder.itemView, position);

        }




        @Override
        public int getItemCount() {
            return arrDash.size();
        }
    }


    /**
     * Greeting dialog that shows the holiday name, description and picture. An empty URL keeps the
     * layout's picture, a failed load shows bg_polygon, and both buttons only dismiss.
     */
    private void showDialogPolygon(String Hname,String HDescr,String StrURL) {
        final Dialog dialog = new Dialog(NewDashBoard.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_header_polygon);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        ImageView imageholi=dialog.findViewById(R.id.ivImageHoliday);
        TextView tvHolidayName=dialog.findViewById(R.id.tvHolidayName);
        TextView tvholidaydescription=dialog.findViewById(R.id.tvholidaydescription);
        if(! StrURL.equalsIgnoreCase("")) {
            Glide.with(getApplicationContext()).load(StrURL).error(R.drawable.bg_polygon).into(imageholi);
        }

        tvHolidayName.setText(Hname);
        tvholidaydescription.setText(HDescr);

        Button bt_accept = dialog.findViewById(R.id.bt_join);
        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button bt_decline = dialog.findViewById(R.id.bt_decline);
        bt_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks for rating info and, when that succeeds, launches the in-app flow. A failed request
     * shows nothing.
     */
    public void showRateApp() {

        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            }
        });
    }

    /**
     * Three-way chooser for the profile photo: Camera (after a permission check), Gallery, or
     * Rotate of the current picture.
     */
    private void CameraOrGallery() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Choose Option");
        builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // When CameraUtils reports the permissions as missing, Dexter requests them, and
                // takePhoto runs only once all are granted.
                if (CameraUtils.checkPermissions(getApplicationContext())) {
                    takePhoto();
                } else {
                    requestCameraPermission(1);
                }

            }
        });

        builder.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                SelectFromGallery();
            }
        });
        builder.setNeutralButton("Rotate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Each press turns the stored bitmap a further 90 degrees and uploads it at JPEG
                // quality 50. Four presses bring back the starting orientation.
                if(bitsend !=null) {
                    bitsend=rotate1(bitsend,90);
                    if (flag) {
                        String StrImage = BitmaptoString(bitsend);
                        new sendDataphoto().execute(StrImage);
                        Log.d("StrImage", StrImage);
                        imageemp.setImageBitmap(bitsend);
                        imageemp.setVisibility(View.VISIBLE);
                        image.setImageBitmap(bitsend);
                        image.setVisibility(View.VISIBLE);
                    }
                }else {
                    Toast.makeText(NewDashBoard.this, "Attach image first", Toast.LENGTH_SHORT).show();
                }
            }
        });


        cameraDialog = builder.create();
        cameraDialog.show();
    }

    /**
     * Opens a chooser for any image type. The result arrives with PICK_IMAGE_REQUEST.
     */
    private void SelectFromGallery() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }
    /**
     * Opens the app's own CameraActivity. onActivityResult expects a file path in its "result"
     * extra.
     */
    private void takePhoto() {

        Intent intent = new Intent(NewDashBoard.this, CameraActivity.class);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * System camera path that writes the photo to a new file through FileProvider. If the file
     * cannot be created, or no camera app resolves the intent, nothing is started.
     */
    private void takePictures() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must be the one under which the FileProvider is registered,
                // or getUriForFile throws.
                photoURI = FileProvider.getUriForFile(NewDashBoard.this,
                        "com.Ralviro.HRMS.fileprovider",
                        photoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                try {
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                } catch (Exception exc) {
                    Log.d("exc", exc.toString());
                }
            }
        }

    }

    /**
     * Creates a uniquely named empty JPEG in the app's external Pictures folder. The name is
     * "JPEG_" plus a yyyyMMdd_HHmmss stamp, then createTempFile's random part and ".jpg".
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }


    /**
     * Three outcomes: a gallery pick is resized and uploaded, a CameraActivity shot is rotated and
     * uploaded, and any other request code is parsed as a QR scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {

            Uri imageUri = data.getData();

            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                // The longer side is scaled to 700 before encoding (see getResizedBitmap).
                bitmap = getResizedBitmap(bitmap, 700);
                strimage = BitmaptoString(bitmap);
                // The picture is shown, stored for Rotate and uploaded only when encoding produced
                // text.
                if (!strimage.isEmpty()) {
                    imageemp.setImageBitmap(bitmap);
                    imageemp.setVisibility(View.VISIBLE);
                    image.setImageBitmap(bitmap);
                    image.setVisibility(View.VISIBLE);
                    bitsend = bitmap;
                    new sendDataphoto().execute(strimage);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NewDashBoard.this, "Image attached", Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            try {
                // Hides the soft keyboard if a view has focus.
                View view = this.getCurrentFocus();
                if (view != null) {
                    getApplicationContext();
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The extra becomes a Uri and then a string again for decodeFile, so it must hold
                // a plain file path.
                photoURI = Uri.parse(data.getStringExtra("result"));
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(photoURI));

                    Log.d("strurl vis", photoURI.toString());

                    // The camera picture is turned 270 degrees and not resized, unlike the gallery
                    // branch.
                    bitmap = rotate(bitmap, 270);
                    bitsend = bitmap;
                    strimage = BitmaptoString(bitmap);
                    bitsend = bitmap;
                    new sendDataphoto().execute(strimage);
                    Log.d("StrImage", strimage);

                    imageemp.setImageBitmap(bitmap);
                    imageemp.setVisibility(View.VISIBLE);
                    image.setImageBitmap(bitmap);
                    image.setVisibility(View.VISIBLE);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NewDashBoard.this, "Image attached", Toast.LENGTH_SHORT).show();
                        }
                    });

                    Log.d("StrImage", strimage);

                } catch (Exception e) {
                    Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception exc) {
                Log.d("Exc", exc.toString());
            }

        }else {
            // Other request codes go to ZXing. A null result means the result is not a scan, and
            // null contents mean the scan was cancelled.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                // if qrcode has nothing in it
                final String contents = result.getContents();
                if (contents != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Mark Attendance");
                    builder.setMessage("Do you want to mark your attendance?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                          // The scanned text is marked only after the user confirms. "No" just
                          // closes the dialog.
                          new MarkAttendanceAsync().execute(contents);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
            }
        }
    }

    /**
     * Reads the picture at photoURI through the content resolver, resizes it to at most 700,
     * encodes it at JPEG quality 100 and uploads it, then shows it in both image views.
     */
    public void grabImage() {

        getContentResolver().notifyChange(photoURI, null);
        ContentResolver cr = getContentResolver();
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, photoURI);
            bitmap = getResizedBitmap1(bitmap, 700);
            strimage = BitmaptoString1(bitmap);
            new sendDataphoto().execute(strimage);
            Log.d("StrImage", strimage);
            image.setImageBitmap(bitmap);
            image.setVisibility(View.VISIBLE);
            imageemp.setImageBitmap(bitmap);
            imageemp.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * Keeps the aspect ratio and sets the longer side to maxSize. Example with 700: 1400x700 has
     * ratio 2.0 and becomes 700x350. 600x1200 has ratio 0.5 and becomes 350x700. A square takes
     * the else branch and becomes 700x700.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * JPEG at quality 100, encoded with Base64.DEFAULT, which wraps its output into lines.
     */
    private String BitmaptoString1(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        String encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        return encodedImage;
    }
    /**
     * Same scaling rule as getResizedBitmap.
     */
    public Bitmap getResizedBitmap1(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }


    /**
     * Returns a rotated copy with filtering on. A 90 or 270 degree turn swaps the sides, so
     * 700x350 becomes 350x700. Unlike rotate1, it leaves flag unchanged.
     */
    public static Bitmap rotate(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Same rotation as rotate, but it also sets flag so the Rotate handler goes on to upload.
     */
    public Bitmap rotate1(Bitmap source, float angle) {
        flag=true;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * JPEG at quality 50 with Base64.DEFAULT. The gallery, camera and Rotate paths use this
     * smaller encoding.
     */
    private String BitmaptoString(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        String encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Uploads the Base64 photo in strings[0]. An empty or "[]" reply counts as no data and shows
     * nothing. Any other reply clears flag, and no network shows a toast.
     */
    private class sendDataphoto extends AsyncTask<String, String, String> {
        ClsWebConnection oclsWeb = new ClsWebConnection();
        String strMobile = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Connectivity comes from the static ClsWebConnection check, not from
            // InternetConnection as in the other tasks.
            if (ClsWebConnection.FunIsNetAvailable()) {
                String strResult = oclsWeb.FunSetMyProfilePhoto(
                        DbConnection.strCompID,
                        DbConnection.strUserID,
                        strings[0]);

                if (strResult.equalsIgnoreCase("[]") ||
                        strResult.equalsIgnoreCase("")) {
                    return "nodata";
                } else {
                    return "true";
                }

            } else {

                return "nointernet";
            }
        }

        @Override
        protected void onPostExecute(String strResult) {

            if (strResult.equalsIgnoreCase("true")) {
                flag=false;
            } else if (strResult.equalsIgnoreCase("nointernet")) {
                Toast.makeText(getApplicationContext(), "Internet not connected.", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Dexter requests CAMERA and WRITE_EXTERNAL_STORAGE together. Only when all are granted does
     * takePhoto run, and a permanent denial opens the settings alert. Any other outcome does
     * nothing.
     */
    private void requestCameraPermission(final int type) {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            takePhoto();
                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionsAlert();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the request lets the system dialog appear again without
                        // showing a custom rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }
    /**
     * Explains the needed permissions. The positive button opens the app settings through
     * CameraUtils, and cancel just closes the alert.
     */
    private void showPermissionsAlert() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CameraUtils.openSettings(NewDashBoard.this);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

}
