/*
 * Lets a signed-in employee view and edit their personal profile details and profile photo, using
 * a web service through ClsWebConnection with the company and user ids held statically in
 * DbConnection. On start, GetUserDetailssec downloads the profile as JSON and copies the first
 * record into the form. The save button validates the form, and AsyncGetData sends all nine
 * values, including the current photo as Base64 JPEG, then returns to NewDashBoard. A photo picked
 * from the gallery or taken in CameraActivity is scaled or rotated, kept in strBitmap, shown, and
 * uploaded at once by sendDataphoto. The progress dialog field and the Str* string fields are
 * shared between the UI callbacks and these background tasks.
 */
package com.Ralviro.HRMS.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.CameraUtils;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Model.EmpProfile;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EmployeeUpdate extends AppCompatActivity {

    /**
     * Adapter over arrMrMiss, kept as a field so the profile loader can look up the server's
     * marital status in it.
     */
    ArrayAdapter adptermrmiss;
    Spinner spinnermarrital;
    /**
     * URI of the photo: the FileProvider target written by takePictures, or the path string that
     * CameraActivity returns; grabImage reads it.
     */
    private Uri photoURI;
    private static final int PICK_IMAGE_REQUEST = 202;
    private String mCurrentPhotoPath;
    private AlertDialog cameraDialog;
    CircleImageView ivUserPic, ivRotate,ivupdateUser, ivMale, ivFemale;
    private static final int REQUEST_IMAGE_CAPTURE = 101;
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * strImage is the Base64 photo sent on save, or the server image path right after loading.
     * strimage is the last Base64 photo handed to sendDataphoto. StrImage carries the loaded image
     * path to Glide. The other Str* fields buffer profile values between loading, the form and the
     * save task.
     */
    String strImage = "", strimage = "", StrImage = "", StrPassword = "", StrTele = "", StrEmail = "", StrMobile = "",
            StrLicence = "", StrPassport = "", StrMarried = "", StrMarriageDate = "";
    /**
     * Static, and replaced by each profile download; only element 0 is ever read.
     */
    public static ArrayList<EmpProfile> arrEmployeeDetails = new ArrayList<>();
    private static final int PICK_FROM_GALLERY = 101;
    FloatingActionButton fabAdduserProfile;
    DbConnection oDbCon;
    /**
     * Current profile bitmap from the gallery, the camera or a rotation. It is null until the user
     * picks a photo, and in that case save sends an empty image.
     */
    Bitmap strBitmap;
    TextInputEditText etName, etPassword, etPersonalMail, etPassport, etLicence, etrestelephone;
    TextView etMobile, tvDate, tvname;
    TextView tvSkip;
    /**
     * Shared by AsyncGetData and GetUserDetailssec; each task's onPreExecute replaces it and its
     * onPostExecute dismisses it.
     */
    ProgressDialog progressDialog;
    String strSelectedmrMiss = "";
    /**
     * Order matters: spinner position i indexes this list, so position 0 is "Married" and position
     * 1 is "UnMarried".
     */
    private ArrayList<String> arrMrMiss = new ArrayList<>();
    String strSelectedGender = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_update);


        ivUserPic = findViewById(R.id.ivUserPic);
        ivupdateUser = findViewById(R.id.ivupdateUser);
        etrestelephone = findViewById(R.id.etrestelephone);
        etPersonalMail = findViewById(R.id.etPersonalMail);
        etPassword = findViewById(R.id.etPassword);
        etMobile = findViewById(R.id.etMobile);
        fabAdduserProfile = findViewById(R.id.fabAdduserProfile);
        etLicence = findViewById(R.id.etLicence);
        oDbCon = new DbConnection(getApplicationContext());
        spinnermarrital = findViewById(R.id.spinnermarrital);
        tvDate = findViewById(R.id.tvDate);
        ivRotate = findViewById(R.id.ivRotate);
        tvname = findViewById(R.id.tvname);
        etPassport = findViewById(R.id.etPassport);
        tvSkip = findViewById(R.id.tvSkip);

        // Runs in the background, but its onPostExecute runs on the UI thread only after onCreate
        // returns. So the spinner adapter set below already exists when the loaded marital status
        // is applied.
        new GetUserDetailssec().execute();

        tvSkip.setVisibility(View.GONE);

        // Shows the user name held statically in DbConnection.
        tvname.setText(DbConnection.strUserName);


        // These strings must equal the marital status text returned by the server, since
        // ArrayAdapter.getPosition compares with equals.
        arrMrMiss.add("Married");
        arrMrMiss.add("UnMarried");
        adptermrmiss = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, arrMrMiss);
        adptermrmiss.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnermarrital.setAdapter(adptermrmiss);
        spinnermarrital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                strSelectedmrMiss = arrMrMiss.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        ivupdateUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraOrGallery();
            }
        });

        fabAdduserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Holds the trimmed personal e-mail, which is the value checked by isValidEmail;
                // StrEmail below takes the untrimmed text.
                String StrName = etPersonalMail.getText().toString().trim();


                // Checks run in order: the mobile has at least 10 characters, the password is not
                // empty, and the e-mail matches the pattern. Any failure shows the same "Invalid
                // Information" toast.
                if (etMobile.getText().length() >= 10) {
                    if (!etPassword.getText().toString().equalsIgnoreCase("")) {
                        if (isValidEmail(StrName)) {
                            // Re-encodes the current bitmap at JPEG quality 50, so a photo already
                            // sent by sendDataphoto is sent again with the profile. With no picked
                            // photo the image value is empty, not the server's image path.
                            if (strBitmap != null) {
                                strImage = BitmaptoString(strBitmap);
                            } else {
                                strImage = "";
                            }

                            StrPassword = etPassword.getText().toString();
                            StrTele = etrestelephone.getText().toString();
                            StrEmail = etPersonalMail.getText().toString();
                            StrMobile = etMobile.getText().toString();
                            StrLicence = etLicence.getText().toString();
                            StrPassport = etPassport.getText().toString();
                            StrMarried = strSelectedmrMiss;
                            StrMarriageDate = tvDate.getText().toString();
                            // Argument order is fixed: doInBackground passes param[0] to param[8]
                            // by position after the company and user ids.
                            new AsyncGetData().execute(strImage, StrPassword, StrTele, StrEmail, StrMobile,
                                    StrLicence, StrPassport, StrMarried, StrMarriageDate);
                        } else {
                            toastinvalidinfo();
                        }
                    } else {
                        toastinvalidinfo();
                    }
                } else {
                    toastinvalidinfo();
                }
            }
        });

        ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EmployeeUpdate.this);
                builder.setMessage("Would you like rotate this image");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // rotateImage itself updates ivUserPic and strBitmap, so the returned
                        // bitmap is not needed. Each "Yes" turns the picture another 90 degrees,
                        // so two presses give 180. The rotation reaches the server only on the
                        // next save.
                        if (strBitmap != null) {
                            Bitmap bmp = rotateImage(strBitmap, 90);
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                cameraDialog = builder.create();
                cameraDialog.show();
            }
        });


    }


    /**
     * Rotates clockwise by degree through a Matrix; a 90 degree turn swaps the dimensions, so
     * 700x525 becomes 525x700. As side effects it replaces the displayed picture and strBitmap.
     */
    public Bitmap rotateImage(Bitmap src, float degree) {

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        ivUserPic.setImageBitmap(bmp);
        strBitmap = bmp;
        return bmp;
    }

    /**
     * Empty or null text fails first; otherwise the whole text must match Android's
     * Patterns.EMAIL_ADDRESS.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Camera goes straight to takePhoto when CameraUtils reports the permissions granted;
     * otherwise it asks through Dexter, which calls takePhoto on a full grant. Gallery opens the
     * system picker.
     */
    private void CameraOrGallery() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Choose Option");
        builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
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
        cameraDialog = builder.create();
        cameraDialog.show();
    }

    private void SelectFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The result comes back to onActivityResult with request code PICK_IMAGE_REQUEST (202).
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    private void takePhoto() {

        Intent intent1 = new Intent(EmployeeUpdate.this, CameraActivity.class);
        // Uses request code PICK_FROM_GALLERY (101), which onActivityResult handles as the
        // CameraActivity result carrying a "result" path extra.
        startActivityForResult(intent1, PICK_FROM_GALLERY);
    }

    private void takePictures() {
        // Launches the system camera only if some activity handles ACTION_IMAGE_CAPTURE and a
        // target file could be created; the camera then writes the full image to photoURI.
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (pictureIntent.resolveActivity(getPackageManager()) != null) {
            //Create a file to store the image
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws.
                photoURI = FileProvider.getUriForFile(EmployeeUpdate.this,
                        "com.Ralviro.HRMS.fileprovider",
                        photoFile);
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                try {
                    startActivityForResult(pictureIntent,
                            REQUEST_IMAGE_CAPTURE);
                } catch (Exception e) {
                    Log.d("exc", e.toString());
                }
            }
        }
    }

    /**
     * createTempFile inserts a unique number before ".jpg", so two shots taken in the same second
     * still get different files.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: reads the chosen content URI, scales it so the longer side is 700 px,
        // keeps it as strBitmap, and uploads it at once.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            Uri filePath = data.getData();
            try {
                //getting image from gallery
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                Bitmap bitmap1 = getResizedBitmap(bitmap, 700);
                strBitmap = bitmap1;

                strimage = BitmaptoString(bitmap1);
                // An empty encoding skips the display and the upload, leaving the previous picture
                // in place.
                if (!strimage.isEmpty()) {
                    ivUserPic.setImageBitmap(bitmap1);
                    ivUserPic.setVisibility(View.VISIBLE);
                    new sendDataphoto().execute(strimage);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EmployeeUpdate.this, "Image attached", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if ((requestCode == PICK_FROM_GALLERY) && resultCode == RESULT_OK) {
            try {
                // Hides the soft keyboard, which may still be open from a form field.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                photoURI = Uri.parse(data.getStringExtra("result"));
                ContentResolver cr = getContentResolver();
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(photoURI));
                    Log.d("strurl vis", photoURI.toString());
                    // Turns the captured image 270 degrees before use; unlike the gallery path,
                    // this image is not scaled to 700 px.
                    Bitmap c = SelfiewithGPS.rotate(bitmap, 270);
                    strBitmap = c;
                    strimage = BitmaptoString(c);
                    new sendDataphoto().execute(strimage);
                    Log.d("StrImage", strimage);
                    ivUserPic.setImageBitmap(c);
                    ivUserPic.setVisibility(View.VISIBLE);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EmployeeUpdate.this, "Image attached", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Log.d("StrImage", strimage);
                } catch (Exception ex) {
                    Toast.makeText(EmployeeUpdate.this, "Failed to load", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.d("Exc", e.toString());
            }
        }
    }

    //method to show image and save image to a string
    public void grabImage() {
        // Reads the full image at photoURI, scales it to 700 px on the longer side, encodes it at
        // JPEG quality 100 and uploads it. Unlike the other paths it does not set strBitmap, so a
        // later save sends the earlier bitmap or an empty image.
        this.getContentResolver().notifyChange(photoURI, null);
        ContentResolver cr = this.getContentResolver();
        Bitmap bitmap;
        try {
            bitmap = android.provider.MediaStore.Images.Media.getBitmap(cr, photoURI);
            Bitmap bitmap1 = getResizedBitmap1(bitmap, 700);

            strimage = BitmaptoString1(bitmap1);
            new sendDataphoto().execute(strimage);
            Log.d("StrImage", strimage);
            ivUserPic.setImageBitmap(bitmap1);
            ivUserPic.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Toast.makeText(EmployeeUpdate.this, "Failed to load", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scales while keeping the aspect ratio so that the longer side equals maxSize; a ratio of
     * exactly 1 takes the else branch. For 1400x1050 the ratio is 1.333, giving width 700 and
     * height 525. For 1000x2000 the ratio is 0.5, giving height 700 and width 350. Smaller images
     * are scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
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
     * Encodes as JPEG at quality 100, then as Base64 with the DEFAULT flag, which wraps the text
     * with line breaks; the output is larger than BitmaptoString's.
     */
    private String BitmaptoString1(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArrayimage = baos.toByteArray();
        String encodedImage = Base64.encodeToString(byteArrayimage, Base64.DEFAULT);

        return encodedImage;
    }

    /**
     * Same arithmetic as getResizedBitmap; grabImage uses this copy.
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
     * Encodes as JPEG at quality 50, then as line-wrapped Base64 DEFAULT; every upload except
     * grabImage's uses it.
     */
    private String BitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] byteArrayimage = baos.toByteArray();
        String encodedImage = Base64.encodeToString(byteArrayimage, Base64.DEFAULT);

        return encodedImage;
    }

    /**
     * Asks for camera and external-storage write together. Only a full grant opens the camera; a
     * permanent denial offers the settings screen, and a plain denial does nothing.
     */
    private void requestCameraPermission(final int type) {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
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
                        // Goes straight on to the system prompt without showing any rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void showPermissionsAlert() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // CameraUtils opens the settings screen for the app so the user can grant
                        // the permissions by hand.
                        CameraUtils.openSettings(EmployeeUpdate.this);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed and consumed; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBackPressed() {
        // Back always returns to NewDashBoard rather than to the previous screen; calling finish
        // before startActivity removes this screen from the back stack.
        Intent back = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(back);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * The toast helpers share the toast_icon_text layout and differ only in message, icon and card
     * color.
     */
    private void toastIconError() {
        Toast toast1 = new Toast(getApplicationContext());
        toast1.setDuration(Toast.LENGTH_LONG);
        View layout = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
        TextView message = layout.findViewById(R.id.message);
        message.setText("Something went wrong,Please try again");

        ImageView icon = layout.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_close);

        CardView parent_view = layout.findViewById(R.id.parent_view);
        parent_view.setCardBackgroundColor(getResources().getColor(R.color.red_600));

        toast1.setView(layout);
        toast1.show();
    }

    private void toastIconSuccess() {
        Toast toast1 = new Toast(getApplicationContext());
        toast1.setDuration(Toast.LENGTH_LONG);
        View layout = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
        TextView message = layout.findViewById(R.id.message);
        message.setText("Personal Information added successfully!");

        ImageView icon = layout.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_done);

        CardView parent_view = layout.findViewById(R.id.parent_view);
        parent_view.setCardBackgroundColor(getResources().getColor(R.color.green_500));

        toast1.setView(layout);
        toast1.show();
    }

    private void toastIconInfo() {
        Toast toast1 = new Toast(getApplicationContext());
        toast1.setDuration(Toast.LENGTH_LONG);
        View layout = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
        TextView message = layout.findViewById(R.id.message);
        message.setText("No Internet");

        ImageView icon = layout.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);

        CardView parent_view = layout.findViewById(R.id.parent_view);
        parent_view.setCardBackgroundColor(getResources().getColor(R.color.blue_500));

        toast1.setView(layout);
        toast1.show();
    }

    private void toastIconNoInfo() {
        Toast toast1 = new Toast(getApplicationContext());
        toast1.setDuration(Toast.LENGTH_LONG);
        View layout = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
        TextView message = layout.findViewById(R.id.message);
        message.setText("No Data");

        ImageView icon = layout.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);

        CardView parent_view = layout.findViewById(R.id.parent_view);
        parent_view.setCardBackgroundColor(getResources().getColor(R.color.blue_500));

        toast1.setView(layout);
        toast1.show();
    }

    private void toastinvalidinfo() {
        Toast toast1 = new Toast(getApplicationContext());
        toast1.setDuration(Toast.LENGTH_LONG);
        View layout = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
        TextView message = layout.findViewById(R.id.message);
        message.setText("Invalid Information");

        ImageView icon = layout.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);

        CardView parent_view = layout.findViewById(R.id.parent_view);
        parent_view.setCardBackgroundColor(getResources().getColor(R.color.blue_500));

        toast1.setView(layout);
        toast1.show();
    }

    /**
     * Sends the edited profile. doInBackground returns "true", or "unauthorize" for a "false" or
     * empty reply, "noint" when offline, and "catch" on an exception.
     */
    private class AsyncGetData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Not cancelable, so the screen is blocked until onPostExecute dismisses the dialog.
            progressDialog = ProgressDialog.show(EmployeeUpdate.this, "Please wait...",
                    "Updating details", true, false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            String strResult = "";
            ClsWebConnection oclsWeb = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String strGetData = oclsWeb.FunSetMyProfile(DbConnection.strCompID, DbConnection.strUserID,param[0],
                            param[1], param[2],param[3], param[4], param[5], param[6],
                            param[7], param[8]);
                    // Any reply other than "false" or an empty string counts as success.
                    if (strGetData.equalsIgnoreCase("false") || strGetData.equalsIgnoreCase("")) {
                        strResult = "unauthorize";
                    } else {
                        strResult = "true";
                    }

                } else {
                    strResult = "noint";
                }
            } catch (Exception e) {
                strResult = "catch";
                e.printStackTrace();
            }

            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            progressDialog.dismiss();
            if (strResult.equalsIgnoreCase("Samelead")) {

            } else if (strResult.equalsIgnoreCase("CATCH")) {
                // The comparison ignores case, so a "catch" result lands here and leaves for the
                // dashboard without a toast; the error toast at the end is reached for
                // "unauthorize".
                Intent back = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(back);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            } else if (strResult.equalsIgnoreCase("noint")) {
                // Offline: leaves for the dashboard with no message.
                Intent back = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(back);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            } else if (strResult.equalsIgnoreCase("nodata")) {
                Intent back = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(back);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            } else if (strResult.equalsIgnoreCase("true")) {
                // Shows the success toast, then opens the dashboard; the toast uses the
                // application context, so it stays up after this activity finishes.
                toastIconSuccess();
                Intent back = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(back);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strResult.equalsIgnoreCase("catch") || strResult.equalsIgnoreCase("unauthorize")) {
                toastIconError();
            }
        }
    }

    /**
     * Loads the profile. A reply of "IU" gives "invalid" and "UD" gives "unauthorize"; any other
     * reply is parsed as a JSON array of EmpProfile. When offline the result stays empty, which
     * onPostExecute treats as an error.
     */
    private class GetUserDetailssec extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(EmployeeUpdate.this, "Please wait...", "Fetching details", true, false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String strResponse = "";
            ClsWebConnection oclsWeb = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String strGetData = oclsWeb.FunGetMyProfile(DbConnection.strCompID, DbConnection.strUserID);
                    if (strGetData.equalsIgnoreCase("IU")) {
                        strResponse = "invalid";
                    } else if (strGetData.equalsIgnoreCase("UD")) {
                        strResponse = "unauthorize";
                    } else {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<EmpProfile>>() {
                        }.getType();
                        // A reply that is not valid JSON for this type throws here and gives
                        // "catch".
                        arrEmployeeDetails = gson.fromJson(strGetData, type);
                        strResponse = "TRUE";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                strResponse = "catch";
            }
            return strResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            super.onPostExecute(result);
            // Only "TRUE" fills the form; every other result shows the generic error toast.
            if (result.equalsIgnoreCase("TRUE")) {

                // Only the first record is used. strImage holds the server image path until a save
                // replaces it.
                strImage = arrEmployeeDetails.get(0).getImagepath();
                StrPassword = arrEmployeeDetails.get(0).getPassword();
                StrTele = arrEmployeeDetails.get(0).getResTelephone();
                StrEmail = arrEmployeeDetails.get(0).getPerEmail();
                StrMobile = arrEmployeeDetails.get(0).getMobile();
                StrLicence = arrEmployeeDetails.get(0).getLicenceNumber();
                StrPassport = arrEmployeeDetails.get(0).getPassportNumber();
                StrMarried = arrEmployeeDetails.get(0).getMaritalStatus();
                StrMarriageDate = arrEmployeeDetails.get(0).getMariedDate();


                // Selects the spinner entry whose text equals the server value exactly; for
                // example, "UnMarried" selects position 1. When the position changes, the listener
                // then updates strSelectedmrMiss.
                if (!StrMarried.equalsIgnoreCase("")) {
                    if (adptermrmiss != null) {
                        int spinnerPosition = adptermrmiss.getPosition(StrMarried);
                        spinnermarrital.setSelection(spinnerPosition);
                        Log.d("Error1", "Error1");
                        adptermrmiss.notifyDataSetChanged();
                    }
                }

                // An empty server value leaves the form field as it was.
                if (!StrMobile.equalsIgnoreCase("")) {
                    etMobile.setText(StrMobile);
                }

                if (!StrEmail.equalsIgnoreCase("")) {
                    etPersonalMail.setText(StrEmail);
                }
                if (!StrPassport.equalsIgnoreCase("")) {
                    etPassport.setText(StrPassport);
                }
                if (!StrPassword.equalsIgnoreCase("")) {
                    etPassword.setText(StrPassword);
                }

                if (!StrTele.equalsIgnoreCase("")) {
                    etrestelephone.setText(StrTele);
                }

                if (!StrLicence.equalsIgnoreCase("")) {
                    etLicence.setText(StrLicence);
                }

                if (!StrMarriageDate.equalsIgnoreCase("")) {
                    String dateTime = StrMarriageDate;
                    tvDate.setText(dateTime);
                }


                // Loads the picture from the server path with Glide, showing ivuserpro if loading
                // fails, and then clears StrImage. strBitmap stays null, so a save without a newly
                // picked photo sends an empty image.
                StrImage = arrEmployeeDetails.get(0).getImagepath();

                if (!StrImage.equalsIgnoreCase("")) {
                    Glide.with(getApplicationContext()).load(StrImage)
                            .error(R.drawable.ivuserpro)
                            .into(ivUserPic);
                    StrImage = "";
                }
            } else {
                toastIconError();
            }
        }
    }


    /**
     * Uploads one Base64 photo as soon as it is picked, without a progress dialog. A "[]" or empty
     * reply gives "nodata", and no network gives "nointernet". Only "nointernet" shows a toast;
     * success and "nodata" stay silent.
     */
    private class sendDataphoto extends AsyncTask<String, String, String> {
        ClsWebConnection oclsWeb = new ClsWebConnection();
        String strMobile = "";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Checks the network through ClsWebConnection, while the other tasks use
            // InternetConnection with the application context.
            if (ClsWebConnection.FunIsNetAvailable()) {
                String strGetData = oclsWeb.FunSetMyProfilePhoto(DbConnection.strCompID, DbConnection.strUserID, params[0]);
                if (strGetData.equalsIgnoreCase("[]") || strGetData.equalsIgnoreCase("")) {
                    return "nodata";
                } else {
                    return "true";
                }
            } else {
                return "nointernet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equalsIgnoreCase("true")) {
            } else if (result.equalsIgnoreCase("nointernet")) {
                Toast.makeText(getApplicationContext(), "Internet not connected.", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
