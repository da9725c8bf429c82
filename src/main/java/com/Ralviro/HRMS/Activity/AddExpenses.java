/*
 * Lets the employee record one expense claim and post it to the server. LoadExpenseMaster fetches
 * the expense heads for the current kind into four parallel lists and fills the spinner. Choosing
 * a head sets the selected id, its limit and whether a bill picture is required. The picture comes
 * from the camera (through a FileProvider file) or the gallery, is scaled to 700 pixels on its
 * longer side and kept as Base64 text in strimage. Submit checks head, amount, picture and limit
 * in that order before AddExpenseAsync posts the claim; company, user and expense kind come from
 * DbConnection's static fields.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.R;
import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Daily or monthly expense entry (DbConnection.StrExptype "DAILY" / "MONTHLY", set by the
 * Daily tab): date, expense head with its limit, amount, notes and the bill picture (required
 * when the head says "Mandatory"). The entries are listed by the Daily tab and ViewExpenseDetails
 * and approved by the senior in EmployeeExpenseList.
 */
public class AddExpenses extends AppCompatActivity {

    Toolbar toolbar;
    TextView tvtoolbardetails, tvdate, tvexpenseslimit, attachment;
    Spinner spinner_project;
    TextInputEditText edamount;
    EditText ettaskdes;
    ImageView ivAttach;
    Button btnSubmit;
    ProgressBar progressBar;
    /**
     * Parallel lists indexed by spinner position: entry i of each list belongs to the same expense
     * head, so they are cleared and appended together.
     */
    private ArrayList<String> arrayExpenseId = new ArrayList<>();
    private ArrayList<String> arrayExpenseName = new ArrayList<>();
    private ArrayList<String> arrExpenseMaxAmount = new ArrayList<>();
    private ArrayList<String> arrExpenseType = new ArrayList<>();
    /**
     * JSON keys of a head's invoice rule and its amount limit in the expense master reply.
     */
    private static final String INVOICE = "INVOICE";
    private static final String LIMIT = "LIMIT";
    /**
     * Request codes that tell onActivityResult which picker returned; 101 is used for the camera
     * capture and 202 for the gallery pick.
     */
    private static final int PICK_FROM_GALLERY = 101;
    private static final int PICK_IMAGE_REQUEST = 202;
    /**
     * Kept in a field because the camera writes into this Uri and onActivityResult reads it only
     * after the camera app returns.
     */
    private Uri photoURI;
    private AlertDialog cameraDialog;
    /**
     * strimage stays "" until a picture loads; the submit check and the attachment label both test
     * for that empty value.
     */
    String strSelectedExpenseId = "", strExpenseMaxAmount = "", strimage = "";
    boolean blnExpenseInvoice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expenses);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        tvdate = (TextView) findViewById(R.id.tvdate);
        spinner_project = (Spinner) findViewById(R.id.spinner_project);
        tvexpenseslimit = (TextView) findViewById(R.id.tvexpenseslimit);
        edamount = (TextInputEditText) findViewById(R.id.edamount);
        ettaskdes = (EditText) findViewById(R.id.taskDescription);
        attachment = (TextView) findViewById(R.id.attachment);
        ivAttach = (ImageView) findViewById(R.id.ivAttach);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Any kind other than "MONTHLY" (case ignored) gets the daily title.
        if (DbConnection.StrExptype.equalsIgnoreCase("MONTHLY")) {
            tvtoolbardetails.setText("Add Monthly Expense");
        } else {
            tvtoolbardetails.setText("Add Daily Expense");
        }

        // Today's date is prefilled in the same dd/MM/yyyy form the picker writes, so the server
        // receives one format either way.
        tvdate.setText(getTodayDate());
        tvdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today, whatever date the label currently shows.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddExpenses.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, so month index 2 with day 5 is written
                        // as "05/03/" followed by the year.
                        tvdate.setText(String.format("%02d", day) + "/" + String.format("%02d", month + 1) + "/" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                // An expense is claimed for a day that has come, not for a future one, and at most
                // the allowed number of back days ago (only today when no figure is loaded).
                long maxrange = 0;
                if (DbConnection.arrexpday.size() > 0) {
                    // The first entry's daily figure is parsed as a whole number of days; for 3
                    // the minimum becomes 3 × 86,400,000 = 259,200,000 ms before now, and the long
                    // type keeps that product from overflowing an int.
                    maxrange = Long.valueOf(DbConnection.arrexpday.get(0).getDaily());
                }
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - maxrange * 24 * 60 * 60 * 1000);
                datePickerDialog.show();
            }
        });

        // A Spinner reports its first item as selected once an adapter is set, so the first head
        // becomes the selection without a tap.
        spinner_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The four lists are filled in the same loop, so one index gives the head's id,
                // limit and invoice rule.
                strSelectedExpenseId = arrayExpenseId.get(i);
                strExpenseMaxAmount = arrExpenseMaxAmount.get(i);
                tvexpenseslimit.setText("Limit : " + getResources().getString(R.string.Rs) + " " + arrExpenseMaxAmount.get(i));
                if (arrExpenseType.get(i).equals("Mandatory")) {
                    blnExpenseInvoice = true;
                    // The label changes only while no picture is attached, so "Image Attached"
                    // survives switching between heads.
                    if (strimage.equalsIgnoreCase("")) {
                        attachment.setText("Attachement is Mandatory");
                    }
                } else {
                    blnExpenseInvoice = false;
                    if (strimage.equalsIgnoreCase("")) {
                        attachment.setText("Attachement is Optional");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ivAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraOrGallery();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strAmount = edamount.getText().toString().trim();
                String strNotes = ettaskdes.getText().toString().trim();
                // An empty id means no head has been selected, which happens when the heads have
                // not loaded or the list came back empty.
                if (strSelectedExpenseId.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select Expense Type", Toast.LENGTH_SHORT).show();
                } else if (strAmount.length() == 0 || strAmount.equalsIgnoreCase("0")) {
                    // The zero test compares the trimmed text, so only the exact text "0" is
                    // caught here.
                    Toast.makeText(getApplicationContext(), "Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (blnExpenseInvoice && strimage.equalsIgnoreCase("")) {
                    // A picture is demanded only when the selected head's rule is "Mandatory".
                    Toast.makeText(getApplicationContext(), "Please Attach image", Toast.LENGTH_SHORT).show();
                } else if (isAboveLimit(strAmount)) {
                    // The limit check runs last, so this dialog appears only for an otherwise
                    // complete form.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AddExpenses.this);
                    dialog.setTitle("Expense Amount");
                    dialog.setMessage("Enter amount should not be greater than limit.");
                    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    dialog.create().show();
                } else {
                    // Arguments follow AddExpenseAsync's parameter order; the date goes as the
                    // label's dd/MM/yyyy text.
                    new AddExpenseAsync().execute(strSelectedExpenseId, tvdate.getText().toString(), strAmount, strNotes, strimage);
                }
            }
        });

        // Until this load finishes, the spinner is empty and strSelectedExpenseId stays "".
        new LoadExpenseMaster().execute();
    }

    /**
     * True only when both the amount and the head's limit are numbers and the amount is more.
     */
    private boolean isAboveLimit(String strAmount) {
        try {
            // Amount "1500" against limit "1000" gives true and the dialog; a limit of "" throws
            // NumberFormatException and lands below.
            return Double.parseDouble(strAmount) > Double.parseDouble(strExpenseMaxAmount);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1; for example, index 2 becomes "03".
        int month = calendar.get(Calendar.MONTH) + 1;
        return String.format("%02d", calendar.get(Calendar.DATE)) + "/" + String.format("%02d", month) + "/" + calendar.get(Calendar.YEAR);
    }

    private void CameraOrGallery() {
        // Positive button starts the camera, negative button opens the gallery; both results come
        // back through onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Choose Option");
        builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dispatchTakePictureIntent();
            }
        });
        builder.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles ACTION_IMAGE_CAPTURE, the tap does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // An IOException leaves photoFile null, so the camera is not started and no
                // message is shown.
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                // FileProvider turns the file into a content Uri the camera app may write to; the
                // authority must match a provider declared in the manifest.
                photoURI = FileProvider.getUriForFile(this, "com.Ralviro.HRMS.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, PICK_FROM_GALLERY);
            }
        }
    }

    private File createImageFile() throws IOException {
        // createTempFile appends random characters between this prefix and ".jpg", so two captures
        // in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific external pictures folder for the capture file.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera writes into photoURI; a gallery pick comes back as the Intent data.
        if (requestCode == PICK_FROM_GALLERY && resultCode == RESULT_OK) {
            // Cancelled or failed results match neither branch, so strimage keeps any earlier
            // picture.
            grabImage(photoURI);
        } else if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            grabImage(data.getData());
        }
    }

    private void grabImage(Uri uri) {
        ContentResolver cr = this.getContentResolver();
        try {
            // Any failure while reading or encoding reaches the catch and leaves strimage
            // unchanged.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
            strimage = BitmaptoString(getResizedBitmap(bitmap, 700));
            if (!strimage.isEmpty()) {
                attachment.setText("Image Attached");
            }
        } catch (Exception e) {
            Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scales the image so its longer side becomes maxSize, keeping the aspect ratio.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        // 4000×3000 gives ratio 1.333, so the result is 700×525; 3000×4000 gives 525×700; a square
        // has ratio 1, takes the else branch and becomes 700×700, and smaller images are enlarged
        // the same way.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    private String BitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 100; Base64.DEFAULT inserts line breaks into the encoded text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    // expense heads of the chosen kind, with their limit and invoice rule
    private class LoadExpenseMaster extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... string) {
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String Result = new ClsWebConnection().FunGetExpenseMaster(DbConnection.strCompID, DbConnection.strUserID, DbConnection.StrExptype);
                    // Clearing before parsing keeps a reload from appending duplicate heads; it
                    // also empties the lists when the reply is "[]".
                    arrayExpenseId.clear();
                    arrayExpenseName.clear();
                    arrExpenseMaxAmount.clear();
                    arrExpenseType.clear();
                    // Only the literal "[]" counts as no heads; any other text is parsed, and a
                    // parse failure returns "catch".
                    if (!Result.equalsIgnoreCase("[]")) {
                        JSONArray jsonArray = new JSONArray(Result);
                        for (int loop = 0; loop < jsonArray.length(); loop++) {
                            JSONObject jsonLoop = jsonArray.getJSONObject(loop);
                            // optString gives "" for a missing key, so all four lists keep the
                            // same length.
                            arrayExpenseId.add(jsonLoop.optString("TRANSID"));
                            arrayExpenseName.add(jsonLoop.optString("DESCRIPTION"));
                            arrExpenseMaxAmount.add(jsonLoop.optString(LIMIT));
                            arrExpenseType.add(jsonLoop.optString(INVOICE));
                        }
                        return "true";
                    } else {
                        return "nodata";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String strResult) {
            progressBar.setVisibility(View.GONE);
            // The spinner shows names only; its position indexes the other three lists.
            if (strResult.equalsIgnoreCase("true")) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AddExpenses.this, android.R.layout.simple_spinner_dropdown_item, arrayExpenseName);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_project.setAdapter(adapter);
            } else if (strResult.equalsIgnoreCase("nodata")) {
                Toast.makeText(getApplicationContext(), "No expense type found", Toast.LENGTH_SHORT).show();
            } else if (strResult.equalsIgnoreCase("nointernet")) {
                // No connection replaces this screen with NoInternetPage.
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else {
                Toast.makeText(AddExpenses.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                // Any other outcome, which here means an exception in loading, returns to the
                // dashboard with the "commingdash" extra set to "crash".
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    // params: expense head id, date, amount, notes, Base64 bill picture ("" when none)
    private class AddExpenseAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // The button stays disabled until the reply, so a second tap cannot post the same
            // claim again.
            btnSubmit.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... params) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                // StrExptype is sent along, so the claim is filed under the daily or monthly kind
                // chosen on the tab.
                return new ClsWebConnection().FunSetExpenseLead(DbConnection.strCompID, DbConnection.strUserID, DbConnection.StrExptype, params[0], params[1], params[2], params[3], params[4]);
            } else {
                return "nointernet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            btnSubmit.setEnabled(true);
            // Only "True" (case ignored) is success; any other reply shows "Expense not added" and
            // leaves the form filled for another try.
            if (result.equalsIgnoreCase("True")) {
                Toast.makeText(getApplicationContext(), "Expense added successfully", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), ExpenseTab.class);
                // finish comes before the start so this screen is not left on the back stack under
                // the expense tabs.
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nointernet")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Expense not added", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The expense tabs finished themselves when they opened this screen.
            Intent i = new Intent(getApplicationContext(), ExpenseTab.class);
            finish();
            startActivity(i);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
