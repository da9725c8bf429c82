/*
 * Lets a user log fixed expenses for one day: it loads that day's expense types and their limits
 * from a web service, shows them as a list, and takes an amount and a photo for each type that has
 * no consumed amount yet. On start the date is yesterday, and GetFixedExpense fills the static
 * list arrReferenceList, which TermsConditionAdapter then renders. Tapping an unconsumed row opens
 * a bottom sheet that checks the typed amount against that row's limit. The photo comes from the
 * camera through a FileProvider URI, is scaled so its longer side is 700 pixels, and is kept as
 * Base64 JPEG text in strimage. SubmitFixedExpense sends one row and SubmitFixedExpenseDate sends
 * the whole day; both reload the list for strSelectedDate when the server answers "True".
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Model.FixExpModel;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FixedExpenseSubmit extends AppCompatActivity {

    SQLiteDatabase db;
    DbConnection oDbCon;
    RecyclerView rvTerms;
    Button btnNext;
    boolean boolResponse;
    LinearLayout llnodata;
    TextView edexdate, tvtoolbardetails;
    /**
     * Identifier passed to showDialog for the date picker; onCreateDialog builds a dialog only for
     * this id and returns null for any other.
     */
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID1 = 2;
    DatePickerDialog datePickerDialog;
    DatePickerDialog datePickerDialog1;
    /**
     * Holds the amount text last read from the bottom sheet; it is an activity field, so each
     * bottom sheet reuses it and it keeps the value between sheets.
     */
    String StrAmount = "0";
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    ImageView ivAttach;
    TextView attachment;
    /**
     * Request code for the gallery chooser started by SelectFromGallery; onActivityResult reads
     * the picked image from the result intent's data URI.
     */
    private static final int PICK_IMAGE_REQUEST = 202;
    /**
     * Request code used by dispatchTakePictureIntent for the camera capture, despite its name; its
     * result is read back from photoURI by grabImage.
     */
    private static final int PICK_FROM_GALLERY = 101;
    /**
     * Base64 JPEG of the attached photo, or empty when none is attached. It is cleared only after
     * a submit that returns "True", so a photo attached in one row's sheet is still attached when
     * another row's sheet opens.
     */
    String strimage = "";
    private String mCurrentPhotoPath;
    ClsWebConnection oClsWeb = new ClsWebConnection();
    private Uri photoURI;
    private AlertDialog cameraDialog;
    /**
     * strExpenseMaxAmount holds the limit of the row whose bottom sheet is open, as text; it is
     * parsed with Double.parseDouble every time an amount is checked.
     */
    String strExpID = "", strExpenseMaxAmount = "";
    LinearLayout lldate;
    /**
     * Date parts set by the date picker callback; pMonth is Calendar's zero-based month, so
     * updateDateDisplay adds one before showing it.
     */
    private int pYear;
    private int pMonth;
    private int pDay;
    int lastcheck = -1;
    /**
     * Static, so the list is shared by every instance of this activity and outlives a single
     * screen; GetFixedExpense replaces it with each successful load, and the adapter and bottom
     * sheet index into it by row position.
     */
    private static ArrayList<FixExpModel> arrReferenceList = new ArrayList<>();
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_expense_submit);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        lldate = (LinearLayout) findViewById(R.id.lldate);
        oDbCon = new DbConnection(getApplicationContext());
        rvTerms = (RecyclerView) findViewById(R.id.rvTerms);
        btnNext = (Button) findViewById(R.id.btnNext);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        bottom_sheet = this.findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        edexdate = (TextView) findViewById(R.id.edexdate);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        // The default expense date is yesterday, found by subtracting one day from the current
        // calendar.
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        int mMon = c.get(Calendar.MONTH);

        // Calendar months run from 0, so one is added; the text is day/month/year with no zero
        // padding.
        mMon = mMon + 1;
        int ye = c.get(Calendar.YEAR);
        int day = c.get(Calendar.DATE);
        edexdate.setText(day + "/" + mMon + "/" + ye);
        edexdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });
        // The toolbar title follows the global expense mode; any value other than the two matched
        // here is shown as local expenses.
        if (DbConnection.strMode.equalsIgnoreCase("OUTSTATION")) {
            tvtoolbardetails.setText("Outstation Expenses");
        } else if (DbConnection.strMode.equalsIgnoreCase("UPDOWN")) {
            tvtoolbardetails.setText("Updown Expenses");

        } else {
            tvtoolbardetails.setText("Local Expenses");
        }
        // strSelectedDate must be set before any submit finishes, because both submit tasks reload
        // the list for this value.
        strSelectedDate = edexdate.getText().toString();
        // Loads the expense types for the default date; the adapter is attached only when this
        // task returns "true".
        new GetFixedExpense().execute(edexdate.getText().toString());
        // A grid with a single span lays rows out as a plain vertical list; rows are spaced by
        // EqualSpacingItemDecoration.
        final LinearLayoutManager oLinearLayoutManager = new GridLayoutManager(FixedExpenseSubmit.this, 1);
        rvTerms.setLayoutManager(oLinearLayoutManager);
        oLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTerms.addItemDecoration(new EqualSpacingItemDecoration(5));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the whole day for the current mode and the date shown on screen, not
                // strSelectedDate.
                new SubmitFixedExpenseDate().execute(DbConnection.strMode, edexdate.getText().toString());
            }
        });
    }

    /**
     * Builds a new bottom sheet for the tapped row each time it is called. The amount field is
     * etremark, and its value is checked against the row's limit twice: once when the keyboard's
     * Done action fires, as a warning only, and again on the btnreject button, which is the only
     * path that submits.
     */
    private void showBottomSheetDialogDeny(final int positon) {

        // Collapses the activity's own bottom sheet if it is expanded, so the two sheets do not
        // show at once.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.dialogbotomexp, null);
        final TextInputEditText etremark = (TextInputEditText) view.findViewById(R.id.etremark);
        // ivAttach and attachment are activity fields that point at the current sheet's views, so
        // onActivityResult can mark the image as attached in the sheet that started the capture.
        ivAttach = (ImageView) view.findViewById(R.id.ivAttach);
        attachment = (TextView) view.findViewById(R.id.attachment);
        ivAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraOrGallery();
            }
        });
        // The limit is read from the static list at this row position when the sheet opens.
        strExpenseMaxAmount = arrReferenceList.get(positon).getExpenseAmt();
        etremark.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    StrAmount = etremark.getText().toString();
                    String input = null;
                    if (StrAmount != null) {
                        input = StrAmount;
                        StrAmount = input;
                        // An empty field counts as "0" here, so the parse below does not fail on
                        // blank input.
                        if (StrAmount.equalsIgnoreCase("")) {
                            StrAmount = "0";
                        }
                    } else {
                        StrAmount = "0";
                    }
                    double doubleamount;
                    try {
                        // Non-numeric text shows a toast and returns false, so the Done action
                        // still proceeds normally.
                        doubleamount = Double.parseDouble(StrAmount);
                    } catch (NumberFormatException e) {
                        Toast.makeText(FixedExpenseSubmit.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    double doubleamountlimit = Double.parseDouble(strExpenseMaxAmount);
                    // Example: with a limit of "500", typing 650 and pressing Done shows the limit
                    // alert, while 450 passes with no message; nothing is sent from here.
                    if (doubleamount > doubleamountlimit) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FixedExpenseSubmit.this);

                        alertDialogBuilder.setTitle("Expense Amount");

                        alertDialogBuilder.setMessage("Enter amount should not be greater than limit.");
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }
                // Returning false lets the editor's default Done handling go on, such as closing
                // the keyboard.
                return false;
            }
        });

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide() keeps the dialog object alive; only a real dismiss runs the listener that
                // sets mBottomSheetDialog to null.
                mBottomSheetDialog.hide();
            }
        });
        view.findViewById(R.id.btnreject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StrAmount = etremark.getText().toString();
                // The row's id is read at the time of the click and becomes the first argument of
                // SubmitFixedExpense.
                String strID = arrReferenceList.get(positon).getFeid();
                String input = null;
                if (StrAmount != null) {
                    input = StrAmount;
                    StrAmount = input;
                    if (StrAmount.equalsIgnoreCase("")) {
                        StrAmount = "0";
                    }
                } else {
                    StrAmount = "0";
                }
                double doubleamount;
                try {
                    doubleamount = Double.parseDouble(StrAmount);
                } catch (NumberFormatException e) {
                    Toast.makeText(FixedExpenseSubmit.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                double doubleamountlimit = Double.parseDouble(strExpenseMaxAmount);
                // Checks run in this order: empty or "0" gives "Enter Amount", an amount over the
                // limit gives the alert, a missing photo gives "Please Attach image", and only
                // then is the row sent. Example: limit 500, amount 450 with a photo attached sends
                // the row's id, "450", the Base64 image and the shown date.
                if (StrAmount.length() > 0) {
                    if (!StrAmount.equalsIgnoreCase("0")) {
                        if (doubleamount > doubleamountlimit) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FixedExpenseSubmit.this);

                            alertDialogBuilder.setTitle("Expense Amount");

                            alertDialogBuilder.setMessage("Enter amount should not be greater than limit.");
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else {
                            if (!strimage.equalsIgnoreCase("")) {
                                new SubmitFixedExpense().execute(strID, StrAmount, strimage, edexdate.getText().toString());
                                // The sheet is hidden right after the task starts, before the
                                // server has answered; the result is reported by a toast.
                                mBottomSheetDialog.hide();
                            } else {
                                Toast.makeText(FixedExpenseSubmit.this, "Please Attach image", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(FixedExpenseSubmit.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FixedExpenseSubmit.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The dialog is created only after all listeners are set, and the close and submit
        // handlers reach it through the field, so they use whichever sheet is current when they
        // are clicked.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field after a dismiss means a hide() call on it after that would
                // throw until a new sheet is built.
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Goes straight to the camera capture flow; gallery picking is in SelectFromGallery, whose
     * result is handled under PICK_IMAGE_REQUEST.
     */
    private void CameraOrGallery() {
        dispatchTakePictureIntent();
    }

    private void SelectFromGallery() {
        Intent galleryintent = new Intent();
        galleryintent.setType("image/*");
        galleryintent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(galleryintent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens if no app can handle the capture intent, or if the temporary file cannot
        // be created, because the IOException below is swallowed.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app writes the full-size photo to this content URI; photoURI is kept
                // in a field because the result intent does not carry the image.
                photoURI = FileProvider.getUriForFile(this,
                        "com.Ralviro.HRMS.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, PICK_FROM_GALLERY);
            }
        }
    }

    /**
     * Makes a uniquely named empty .jpg in the app-specific external Pictures folder;
     * createTempFile adds random characters after the timestamp prefix, so two captures in the
     * same second still get different files.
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

        // The path is stored with a "file:" prefix; the image itself is read back later through
        // photoURI.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result is read from the file behind photoURI; a gallery result is read from the
        // URI in the returned intent. Cancelled results leave strimage as it was.
        if (requestCode == PICK_FROM_GALLERY && resultCode == RESULT_OK) {
            grabImage();
        } else if (requestCode == PICK_IMAGE_REQUEST
                && resultCode == RESULT_OK) {
            Uri photoUri = data.getData();
            try {
                Bitmap resized = null;
                Bitmap bp = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                // Both paths use the same pipeline: decode, scale the longer side to 700, JPEG,
                // Base64.
                resized = getResizedBitmap(bp, 700);
                strimage = BitmaptoString(resized);
                if (!strimage.isEmpty()) {
                    attachment.setText("Image Attached");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public void grabImage() {
        Bitmap bitmap;
        Bitmap resized = null;
        // Notifies observers of the capture URI before the bitmap is decoded from it.
        this.getContentResolver().notifyChange(photoURI, null);
        ContentResolver crk = this.getContentResolver();
        try {
            bitmap = MediaStore.Images.Media.getBitmap(crk, photoURI);
            resized = getResizedBitmap(bitmap, 700);
            strimage = BitmaptoString(resized);
            if (!strimage.isEmpty()) {
                attachment.setText("Image Attached");
            }
        } catch (Exception e) {
            // Any failure to decode or encode leaves strimage as it was and only shows a toast.
            Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Keeps the aspect ratio and sets the longer side to maxSize, scaling up as well as down.
     * Example: 1400x700 gives ratio 2.0, so width becomes 700 and height 350; 600x900 gives ratio
     * about 0.667, so height becomes 700 and width (int)(700*0.667) = 466. A square image takes
     * the else branch and becomes maxSize by maxSize.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float ratio = (float) width / height;
        if (ratio > 1) {
            width = maxSize;
            height = (int) (width / ratio);
        } else {
            height = maxSize;
            width = (int) (height * ratio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Compresses at JPEG quality 100 into memory and Base64-encodes the bytes; DEFAULT encoding
     * breaks the text into lines, and that text is what the server receives as the image.
     */
    private String BitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to ExpenseTab with a slide animation, finishing this screen first so it is
        // not left on the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent i = new Intent(getApplicationContext(), ExpenseTab.class);
            finish();
            startActivity(i);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Date of the list currently shown; both submit tasks reload with this value after a
     * successful submit.
     */
    String strSelectedDate = "";

    private void updateDateDisplay() {
        // Writes the picked date as day/month/year, adding one to the zero-based month, in the
        // same unpadded form onCreate uses.
        edexdate.setText(
                new StringBuilder()
                        // Month is 0 based so add 1
                        .append(pDay).append("/")
                        .append(pMonth + 1).append("/")
                        .append(pYear));
        String date = String.valueOf(android.text.format.DateFormat.format("MM/dd/yyyy", new java.util.Date()));
        String targetDate = edexdate.getText().toString();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date1 = new Date(targetDate);
        String text = new SimpleDateFormat("MM/dd/yyyy").format(date1);
        // Reloads the expense types for the newly picked date and records it as the selected date.
        new GetFixedExpense().execute(edexdate.getText().toString());
        strSelectedDate = edexdate.getText().toString();

        try {
            Date date2 = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            Date date3 = dateFormat.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the user confirms a date in the picker; stores the parts and refreshes the
     * display and the list.
     */
    private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            pYear = year;
            pMonth = monthOfYear;
            pDay = dayOfMonth;
            updateDateDisplay();

        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // showDialog caches the dialog per id, so this runs once for the activity, and the
                // range set here is computed only on the first opening.
                datePickerDialog = new DatePickerDialog(this, pDateSetListener, pYear, pMonth, pDay);
                long maxrange = 0;
                if (DbConnection.arrexpday.size() > 0) {
                    // The allowed number of past days comes from the first entry of the global
                    // arrexpday list; with an empty list it stays 0, so only the current day can
                    // be picked.
                    maxrange = Long.valueOf(DbConnection.arrexpday.get(0).getFixed());

                }
                // The day count is turned into milliseconds with long arithmetic. Example: 3 days
                // is 3*24*60*60*1000 = 259,200,000 ms, so the earliest selectable date is three
                // days before now and the latest is now.
                long noofdaysmilisecond = maxrange * 24 * 60 * 60 * 1000;

                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - noofdaysmilisecond);
                return datePickerDialog;

        }
        return null;
    }

    /**
     * Loads the expense types for the date given as the first parameter, returning one of "true",
     * "false", "nointernet" or "catch", which onPostExecute maps to a view state.
     */
    private class GetFixedExpense extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String strResponse = oClsWeb.FunGetFixedExpense(DbConnection.strCompID, DbConnection.strUserID, DbConnection.strMode, params[0]);
                    // An empty string or an empty JSON array both count as no data and return
                    // "false", which shows the no-data layout.
                    if (!strResponse.equalsIgnoreCase("[]") && !strResponse.equalsIgnoreCase("")) {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        Type userListType = new TypeToken<List<FixExpModel>>() {
                        }.getType();
                        // Gson builds a new list, so the static field now refers to a different
                        // object than any adapter made earlier.
                        arrReferenceList = gson.fromJson(strResponse, userListType);
                        return "true";
                    } else {
                        return "false";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception oException) {
                // Any exception here, including a JSON parse failure, returns "catch", which sends
                // the user back to the dashboard.
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result.equalsIgnoreCase("true")) {
                // A new adapter is made on each successful load, wrapping the list that was just
                // parsed.
                TermsConditionAdapter oCustomerListApapter = new TermsConditionAdapter(getApplicationContext(), arrReferenceList);
                rvTerms.setAdapter(oCustomerListApapter);
                oCustomerListApapter.notifyDataSetChanged();
                rvTerms.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);
                lldate.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                // Without a connection the current views are left unchanged
            } else if (result.equalsIgnoreCase("catch")) {
                // On an error the screen closes and the dashboard opens with the extra
                // "commingdash" set to "crash".
                Intent oIndent = new Intent(getApplicationContext(), NewDashBoard.class);
                oIndent.putExtra("commingdash", "crash");
                finish();
                startActivity(oIndent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else {
                // No data hides the list and the submit button but keeps the date row visible, so
                // another date can still be picked.
                rvTerms.setVisibility(View.GONE);
                btnNext.setVisibility(View.GONE);
                lldate.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows one row per expense type with its limit, its consumed amount if one exists, and an
     * attachment icon if a URL exists. A tap on a row opens the bottom sheet only when that row
     * has no consumed amount yet.
     */
    private class TermsConditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        LayoutInflater inflater;
        /**
         * Shadows the activity's static list; it holds the list passed in by the constructor.
         */
        private ArrayList<FixExpModel> arrReferenceList = new ArrayList<>();
        private Context context;

        public TermsConditionAdapter(Context context, ArrayList<FixExpModel> arrReferenceList) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.inflater = LayoutInflater.from(context);

        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = inflater.inflate(R.layout.expensefixtick, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Rows are not recycled, and getItemViewType returns the position, so each position
            // keeps its own view and the visibility changes made below cannot carry over to other
            // rows.
            itemViewHolder.setIsRecyclable(false);
            itemViewHolder.check_text.setText(arrReferenceList.get(position).getExpenseType());
            itemViewHolder.tvamount.setText("Limit : " + getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList.get(position).getExpenseAmt());
            // An empty consumed amount means the type is not logged yet; the consumed line is then
            // hidden and the row accepts a tap.
            if (!arrReferenceList.get(position).getAmount().equalsIgnoreCase("")) {
                itemViewHolder.tvconsumeamount.setText("Consumed : " + getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList.get(position).getAmount());
            } else {
                itemViewHolder.tvconsumeamount.setVisibility(View.GONE);
            }
            if (arrReferenceList.get(position).getAttachemnturl().equalsIgnoreCase("")) {
                itemViewHolder.ivExpense.setVisibility(View.GONE);
            } else {
                itemViewHolder.ivExpense.setVisibility(View.VISIBLE);
            }
            itemViewHolder.ivExpense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Up to Android 10 the attachment URL is opened as an image with ACTION_VIEW;
                    // on later versions a default non-browser app is tried first, falling back to
                    // a browser selector.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        try {
                            Uri selectedImage = Uri.parse(arrReferenceList.get(position).getAttachemnturl());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(selectedImage, "image/*");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Gallery app not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        try {
                            String link = arrReferenceList.get(position).getAttachemnturl();
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(link));
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // REQUIRE_NON_BROWSER together with REQUIRE_DEFAULT make
                                // startActivity throw ActivityNotFoundException unless a single
                                // default non-browser app handles the link, which leads to the
                                // browser branch.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER
                                        | Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No default non-browser app for the link, open it in a browser
                                Intent i = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
                                        Intent.CATEGORY_APP_BROWSER);
                                i.setData(Uri.parse(link));
                                startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Gallery app not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            itemViewHolder.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Parses the limit when the row is tapped, so a limit that is not a number
                    // throws here before the sheet opens.
                    Double callamt = Double.valueOf(arrReferenceList.get(position).getExpenseAmt());
                    if (arrReferenceList.get(position).getAmount().equalsIgnoreCase("")) {
                        showBottomSheetDialogDeny(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }


        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout linear;
            public TextView check_text;
            public TextView tvamount;
            public TextView tvconsumeamount;
            ImageView ivExpense;

            public ItemViewHolder(View itemView) {
                super(itemView);
                linear = (LinearLayout) itemView.findViewById(R.id.linear);
                check_text = (TextView) itemView.findViewById(R.id.tvexpensename);
                tvamount = (TextView) itemView.findViewById(R.id.tvamount);
                tvconsumeamount = (TextView) itemView.findViewById(R.id.tvconsumeamount);
                ivExpense = (ImageView) itemView.findViewById(R.id.ivExpense);

            }
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so they stay stable only until the list is replaced.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position reports its own view type, which together with setIsRecyclable(false)
            // keeps every row's holder apart.
            return position;
        }
    }

    /**
     * Sends one expense row to the server; the parameters are, in order, the row id, the amount
     * text, the Base64 image and the date text.
     */
    private class SubmitFixedExpense extends AsyncTask<String, String, String> {
        ClsWebConnection oClsWeb = new ClsWebConnection();

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String strResponse = oClsWeb.FunSetFixedExpense(DbConnection.strCompID, DbConnection.strUserID, params[0], params[1], params[2], params[3]);

            return strResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // Only the exact text "True", in any case, counts as success; on success the list is
            // reloaded and the attached image is cleared for the next row.
            if (result.equalsIgnoreCase("True")) {
                new GetFixedExpense().execute(strSelectedDate);
                strimage = "";
                Toast.makeText(FixedExpenseSubmit.this, "Your expense log successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Not added ", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Submits the whole day; the parameters are the expense mode and the date text, and a "True"
     * answer reloads the list and clears any attached image.
     */
    private class SubmitFixedExpenseDate extends AsyncTask<String, String, String> {
        ClsWebConnection oClsWeb = new ClsWebConnection();

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The company and user ids come from global fields on DbConnection, as in the other
            // tasks.
            String strResponse = oClsWeb.FunSubmitFixedExpense(DbConnection.strCompID, DbConnection.strUserID, params[0], params[1]);

            return strResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result.equalsIgnoreCase("True")) {
                // The reload uses strSelectedDate, which holds the same value as the date shown on
                // screen, because both are set together in onCreate and in updateDateDisplay.
                new GetFixedExpense().execute(strSelectedDate);
                strimage = "";
                Toast.makeText(FixedExpenseSubmit.this, "Your expense log successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Not added ", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
