/*
 * Shows the fixed-expense entries recorded for one date and lets the user cancel that date's
 * expense or resubmit a denied entry with a new amount and a photo. onCreate reads the date from
 * the launching intent and starts MyTaskAsync. That task fetches the entries in the background,
 * parses them with Gson into the static arrReferenceList and binds a RecyclerAdapter to the list.
 * Tapping a denied row opens a bottom sheet that checks the typed amount against that row's limit.
 * The camera result is scaled, JPEG-encoded and Base64-encoded into strimage, which
 * SubmitFixedExpense sends before reloading the list. The sheet, the tasks and onActivityResult
 * all share the fields strimage, StrAmount, strExpenseMaxAmount and arrReferenceList.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.FixedExpenseDateModel;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity for one expense date; every network call runs in an AsyncTask whose onPostExecute
 * updates the views on the main thread.
 */
public class FixedExpenseDatewiseDetails extends AppCompatActivity {
    Toolbar toolbar;
    TextView tvtoolbardetails;
    LinearLayout llnodata;
    RecyclerView rvleavereq;
    private String strDate = "";
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    private String strEmpID, strName;
    LinearLayout llLeaveReq;
    /**
     * Passed to ItemAnimation as a flag: when true the row position is handed over, otherwise -1.
     */
    private boolean on_attach = true;
    /**
     * Highest row position animated so far; starts at -1 so that row 0 is animated on the first
     * bind.
     */
    private int lastPosition = -1;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    private int animation_type = 2;
    String strExpDate = "";
    /**
     * Static, so it outlives a single activity instance and is shared by every instance;
     * MyTaskAsync clears it and then replaces it with the freshly parsed list.
     */
    private static ArrayList<FixedExpenseDateModel> arrReferenceList = new ArrayList<>();
    Button btncancel;
    private String StrStatus;
    /**
     * Amount text taken from the bottom sheet; a blank entry is turned into "0" before parsing.
     */
    String StrAmount = "0";
    /**
     * Base64 JPEG of the attached photo; an empty value means nothing is attached, and the submit
     * button refuses to send in that case.
     */
    String strimage = "";
    ImageView ivAttach;
    TextView attachment;
    /**
     * Request code used for the camera capture started by dispatchTakePictureIntent;
     * onActivityResult routes this code to grabImage.
     */
    private static final int PICK_FROM_GALLERY = 101;
    /**
     * Limit of the row currently open in the bottom sheet, copied when the sheet is built and
     * parsed as a double at each check.
     */
    String strExpenseMaxAmount = "";
    /**
     * Request code for the content-picker flow in SelectFromGallery; onActivityResult decodes the
     * returned URI for it.
     */
    private static final int PICK_IMAGE_REQUEST = 202;
    /**
     * Content URI the camera writes the full-size photo to; grabImage reads it back because the
     * result intent is not used for the camera path.
     */
    private Uri photoURI;
    private AlertDialog cameraDialog;
    private String mCurrentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_expense_datewise_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);
        bottom_sheet = findViewById(R.id.bottom_sheett);
        btncancel = (Button) findViewById(R.id.btncancel);
        // Behavior of the sheet embedded in the layout; showBottomSheetDialogDeny collapses it
        // before opening its own dialog sheet.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        // A grid with a span of 1 lays rows out as a single vertical column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(FixedExpenseDatewiseDetails.this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        ((GridLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        int spacing = 5;
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(spacing));
        // The date string keys everything in this screen: the title, the fetch, each resubmission
        // and the cancel request.
        strExpDate = getIntent().getStringExtra("arrayListDateSelect");
        tvtoolbardetails.setText("Fixed Expense of "+strExpDate);
        // Loads the entries as soon as the views are bound; btncancel stays hidden or shown
        // according to the result.
        new MyTaskAsync().execute();
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first, because CancelFixedExpense removes the expense for
                // the whole date, not a single row.
                AlertDialog.Builder alert = new AlertDialog.Builder(FixedExpenseDatewiseDetails.this);
                alert.setTitle("Cancel Expense");
                alert.setMessage("Would you like to cancel this expense ?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new CancelFixedExpense().execute();
                        dialog.cancel();
                    }
                });
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alert.show();
            }
        });

    }


    /**
     * Builds a new BottomSheetDialog for the row at position each time it is called. It prefills
     * the amount field with the consumed amount and stores the row's limit in strExpenseMaxAmount.
     * The attach icon opens the camera, and the submit button validates before sending.
     */
    private void showBottomSheetDialogDeny(int position) {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        }
        View view = getLayoutInflater().inflate(R.layout.dialogbotomexp, null);
        TextInputEditText etremark = (TextInputEditText) view.findViewById(R.id.etremark);
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText("Update Expense");
        // The field named etremark holds the amount, not a remark; it starts with the row's
        // consumed value.
        etremark.setText(arrReferenceList.get(position).getaMOUNT());
        ivAttach = (ImageView) view.findViewById(R.id.ivAttach);
        attachment = (TextView) view.findViewById(R.id.attachment);
        ivAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraOrGallery();
            }
        });
        // Stored in a field so that both the keyboard-done check and the submit check compare
        // against the same limit.
        strExpenseMaxAmount = arrReferenceList.get(position).getExpenseAmt();

        // Warns as soon as the keyboard's done action fires. For example, with a limit of "500",
        // typing "650" gives 650 > 500 and shows the alert, "abc" shows the "Enter Amount" toast,
        // and a blank field becomes 0 and passes silently.
        etremark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    StrAmount = etremark.getText().toString();
                    if (StrAmount != null) {
                        StrAmount = StrAmount;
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
                        Toast.makeText(FixedExpenseDatewiseDetails.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    double doubleamountlimit = Double.parseDouble(strExpenseMaxAmount);
                    if (StrAmount.contains(".")) {

                    }
                    if (doubleamount > doubleamountlimit) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(FixedExpenseDatewiseDetails.this);
                        alert.setTitle("Expense Amount");
                        alert.setMessage("Enter amount should not be greater than limit.");
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = alert.create();
                        alertDialog.show();
                    }
                }


                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling still runs after the check.
                return false;
            }
        });

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.hide();
            }
        });
        // Submission runs the checks in order: blank becomes "0", non-numeric text toasts, the
        // exact text "0" toasts, an amount above the limit shows an alert, and a missing photo
        // toasts. Only after all of these does it send the transaction id, amount, image and date.
        view.findViewById(R.id.btnreject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StrAmount = etremark.getText().toString();
                // The transaction id is read from the row this sheet was opened for, so the update
                // targets that single entry.
                String strTransId = arrReferenceList.get(position).getTransid();
                if (StrAmount != null) {
                    StrAmount = StrAmount;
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
                    Toast.makeText(FixedExpenseDatewiseDetails.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                double doubleamountlimit = Double.parseDouble(strExpenseMaxAmount);

                if (StrAmount.length() > 0) {
                    // The zero check compares text, so only the literal "0" is rejected here; an
                    // input such as "0.0" passes on to the limit check.
                    if (!StrAmount.equalsIgnoreCase("0")) {
                        if (doubleamount > doubleamountlimit) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(FixedExpenseDatewiseDetails.this);
                            alert.setTitle("Expense Amount");
                            alert.setMessage("Enter amount should not be greater than limit.");
                            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = alert.create();
                            alertDialog.show();
                        } else {

                            // A photo is required; strimage is filled only after a camera or
                            // picker result has been decoded successfully.
                            if (!strimage.equalsIgnoreCase("")) {
                                new SubmitFixedExpense().execute(strTransId, StrAmount, strimage, strExpDate);
                            } else {
                                Toast.makeText(FixedExpenseDatewiseDetails.this, "Please Attach image", Toast.LENGTH_SHORT).show();
                            }


                        }
                    } else {
                        Toast.makeText(FixedExpenseDatewiseDetails.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FixedExpenseDatewiseDetails.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Each call replaces the field with a new dialog; the dismiss listener below sets it back
        // to null.
        mBottomSheetDialog = new BottomSheetDialog(this);

        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Sends the update with parameters in the order transaction id, amount, Base64 image and date.
     * It also passes the company and user ids held in DbConnection.
     */
    private class SubmitFixedExpense extends AsyncTask<String, String, String> {
        ClsWebConnection oClsWeb = new ClsWebConnection();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // strings[0] through strings[3] must be supplied in that order by the execute call in
            // the submit handler.
            return oClsWeb.FunReSetFixedExpense(DbConnection.strCompID, DbConnection.strUserID, strings[0], strings[1],
                    strings[2], strings[3]);
        }

        @Override
        protected void onPostExecute(String result) {
            // The field is null once the sheet has been dismissed. hide() does not fire the dismiss listener,
            // so the field is still non-null after the sheet has only been hidden with the close
            // button.
            if (mBottomSheetDialog != null) {
                mBottomSheetDialog.hide();
            }
            // The server reply is treated as success only when it equals "True", ignoring case;
            // any other reply shows the failure toast.
            if (result.equalsIgnoreCase("True")) {
                // Reloads the list so the row's new status and amount are shown.
                new MyTaskAsync().execute();
                // Clears the attachment so the next resubmission needs a new photo.
                strimage = "";
                Toast.makeText(FixedExpenseDatewiseDetails.this, "Your expense Update successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Not added ", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Always goes straight to the camera capture.
     */
    private void CameraOrGallery() {
        dispatchTakePictureIntent();
    }

    /**
     * Lets the user pick any image through a chooser; its result arrives under PICK_IMAGE_REQUEST.
     */
    private void SelectFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    /**
     * Starts the camera only if an app can handle the capture intent and a temporary file could be
     * created; otherwise the method returns without any feedback.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // An IOException here leaves photoFile null, so the camera is simply not launched.
                photoFile = createImageFile();

            } catch (IOException ex) {

            }
            if (photoFile != null) {
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws.
                photoURI = FileProvider.getUriForFile(FixedExpenseDatewiseDetails.this,
                        "com.Ralviro.HRMS.fileprovider",
                        photoFile);
                // With EXTRA_OUTPUT set, the camera writes the full-size image into this file, and
                // grabImage reads it back through photoURI.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, PICK_FROM_GALLERY);
            }
        }
    }

    /**
     * Creates a uniquely named empty JPEG in the app's own external pictures directory.
     * createTempFile inserts random digits between the "JPEG_<timestamp>_" prefix and the ".jpg"
     * suffix, so two shots taken within the same second still get distinct files.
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

        // Keeps a "file:"-prefixed path of the new file alongside photoURI.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Both successful flows end the same way: scale to at most 700 pixels on the long side, encode
     * the result into strimage, and label the sheet "Image Attached". Cancelled results are
     * ignored and leave strimage unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FROM_GALLERY
                && resultCode == RESULT_OK) {
            grabImage();
        } else if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            // In the picker flow the image's URI comes from the result intent itself, unlike the
            // camera flow.
            Uri filePath = data.getData();
            try {

                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                Bitmap resized = getResizedBitmap(bitmap, 700);
                strimage = BitmaptoString(resized);
                if (!strimage.isEmpty()) {
                    // attachment is the label inside the bottom sheet built by
                    // showBottomSheetDialogDeny, so a sheet must have been built before this
                    // result arrives.
                    attachment.setText("Image Attached");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the photo the camera wrote to photoURI; any failure shows "Failed to load" and keeps
     * the previous strimage.
     */
    public void grabImage() {
        // Notifies observers of photoURI that its content changed before the photo is read back.
        getContentResolver().notifyChange(photoURI, null);
        ContentResolver cr = getContentResolver();
        try {
            Bitmap bitmap = MediaStore.Images.Media
                    .getBitmap(cr, photoURI);
            Bitmap resized = getResizedBitmap(bitmap, 700);
            strimage = BitmaptoString(resized);
            if (!strimage.isEmpty()) {
                attachment.setText("Image Attached");
            }
        } catch (Exception e) {
            Toast.makeText(this, "Failed to load",
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Scales the bitmap so its longer side equals maxSize and keeps the aspect ratio, with the
     * other side truncated to an int. For example, 4000x3000 gives a ratio of 1.333 and a result
     * of 700x525, while 3000x4000 gives 525x700. A square image takes the else branch and becomes
     * 700x700, and smaller images are enlarged, so 350x200 becomes 700x400.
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
     * Compresses at JPEG quality 100 and Base64-encodes the bytes; Base64.DEFAULT inserts line
     * breaks into the encoded text.
     */
    private String BitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    /**
     * Asks the server to delete the fixed-expense transactions for strExpDate; on a "True" reply
     * it returns to ExpenseTab and finishes this screen.
     */
    private class CancelFixedExpense extends AsyncTask<String, String, String> {
        ClsWebConnection oClsWeb = new ClsWebConnection();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            return oClsWeb.FunDeleteFixedExpenseDateTrans(DbConnection.strCompID, DbConnection.strUserID,
                    strExpDate);
        }

        @Override
        protected void onPostExecute(String result) {

            if (result.equalsIgnoreCase("True")) {
                Intent i = new Intent(getApplicationContext(), ExpenseTab.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else {
                Toast.makeText(getApplicationContext(), "Not added ", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Loads the entries for strExpDate and reports the outcome as one of "true", "nodata",
     * "nointernet" or "catch", which onPostExecute turns into a view state.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            // Runs on the main thread: emptying the list the current adapter holds and notifying
            // it removes the old rows before the reload finishes.
            arrReferenceList.clear();
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }

        }

        @Override
        protected String doInBackground(String... strings) {

            String strResponse;

            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                // Without a connection no request is made, and the screen is replaced by
                // NoInternetPage.
                if (InternetConnection.checkConnection(FixedExpenseDatewiseDetails.this.getApplicationContext())) {
                    strResponse = oClsWeb.FunGetFixedExpenseDateTrans(ClsWebConnection.StrLocalCompanyId, DbConnection.strUserID,
                            strExpDate);
                    // The server returns "[]" when there are no entries for the date; this and a
                    // blank reply are handled as "nodata" rather than parsed.
                    if (strResponse.equalsIgnoreCase("[]") || strResponse.equalsIgnoreCase("")) {

                        return "nodata";

                    } else {
                        arrReferenceList.clear();

                        Gson gson1 = new Gson();
                        // The assignment replaces the static list object, so an adapter built
                        // earlier keeps pointing at the old, already cleared list until
                        // onPostExecute sets a new one.
                        arrReferenceList = gson1.fromJson(strResponse, new TypeToken<List<FixedExpenseDateModel>>() {
                        }.getType());

                        return "true";

                    }
                } else {

                    return "nointernet";

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during the fetch or parse, including malformed JSON, ends up here
                // and sends the user to the dashboard.
                return "catch";

            }
        }

        @Override
        protected void onPostExecute(String strResponse) {

            if (strResponse.equalsIgnoreCase("true")) {

                // A new adapter is bound on every successful load, wrapping the list object just
                // parsed.
                RecyclerAdapter adapter = new RecyclerAdapter(FixedExpenseDatewiseDetails.this.getApplicationContext(), arrReferenceList, animation_type);

                rvleavereq.setAdapter(adapter);


                llnodata.setVisibility(View.GONE);
                // The delete flag of the first entry alone decides whether the cancel button is
                // shown. The list is non-empty here, because an empty reply returns "nodata".
                StrStatus = arrReferenceList.get(0).getDelete();
                if (StrStatus.equalsIgnoreCase("true")) {
                    btncancel.setVisibility(View.VISIBLE);
                } else {
                    btncancel.setVisibility(View.GONE);
                }

            } else if (strResponse.equalsIgnoreCase("nointernet")) {

                Intent noInternet = new Intent(FixedExpenseDatewiseDetails.this.getApplicationContext(), NoInternetPage.class);
                FixedExpenseDatewiseDetails.this.finish();
                FixedExpenseDatewiseDetails.this.startActivity(noInternet);
                FixedExpenseDatewiseDetails.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            } else if (strResponse.equalsIgnoreCase("nodata")) {

                // Hides the list and shows the no-data panel instead.
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);

            } else if (strResponse.equalsIgnoreCase("catch")) {

                Toast.makeText(FixedExpenseDatewiseDetails.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent dashboard = new Intent(FixedExpenseDatewiseDetails.this.getApplicationContext(), NewDashBoard.class);
                // The "commingdash" extra set to "crash" tells NewDashBoard how it was reached.
                dashboard.putExtra("commingdash", "crash");
                FixedExpenseDatewiseDetails.this.finish();
                FixedExpenseDatewiseDetails.this.startActivity(dashboard);
                FixedExpenseDatewiseDetails.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }
        }
    }


    /**
     * Binds each FixedExpenseDateModel to a rowexpdetail row. Its list field shadows the
     * activity's static list and holds whatever list it was constructed with.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        ArrayList<FixedExpenseDateModel> arrReferenceList = new ArrayList<>();
        private Context context;
        private int animation_type = 0;
        LayoutInflater inflater;

        public RecyclerAdapter(Context context, ArrayList<FixedExpenseDateModel> arrReferenceList, int animation_type) {
            this.context = context;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


            View view = inflater.inflate(R.layout.rowexpdetail, viewGroup, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

            // The limit and consumed lines both prefix the amount with the R.string.Rs currency
            // text.
            holder.expName.setText(arrReferenceList.get(position).getExpenseType());
            holder.expLimit.setText("Limit : " + FixedExpenseDatewiseDetails.this.getApplicationContext().getResources().getString(R.string.Rs)
                    + " " + arrReferenceList.get(position).getExpenseAmt());
            holder.expConsumed.setText("Consumed : " + FixedExpenseDatewiseDetails.this.getApplicationContext().getResources().getString(R.string.Rs)
                    + " " + arrReferenceList.get(position).getaMOUNT());
            holder.tvdescr.setVisibility(View.VISIBLE);
            // Status matching ignores case; only "Pending", "Deny" and "Approve" get a text and
            // color here.
            if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Pending")) {
                holder.tvdescr.setText("Status : Pending");
                holder.tvdescr.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Deny")) {
                holder.tvdescr.setText("Status : Denied");
                holder.tvdescr.setTextColor(getResources().getColor(R.color.red));
            } else if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Approve")) {
                holder.tvdescr.setText("Status : Approved");
                holder.tvdescr.setTextColor(getResources().getColor(R.color.green_800));
            }
            // The attachment icon is shown only when the entry has a non-empty attachment URL.
            if (arrReferenceList.get(position).getaTTACHEMNTURL().equalsIgnoreCase("")) {
                holder.ivExpense.setVisibility(View.GONE);
            } else {
                holder.ivExpense.setVisibility(View.VISIBLE);
            }
            holder.tvmode.setVisibility(View.VISIBLE);
            holder.tvmode.setText("Mode : " + arrReferenceList.get(position).getmODE());
            holder.ivExpense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Up to Android 10 the URL is opened as an image view. On newer versions it
                    // first tries a default non-browser handler, then falls back to a browser
                    // selector if none exists.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        try {
                            Uri uri = Uri.parse(arrReferenceList.get(position).getaTTACHEMNTURL());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "image/*");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Gallery app not found", Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        try {
                            String attachmentUrl = arrReferenceList.get(position).getaTTACHEMNTURL();
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachmentUrl));
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // FLAG_ACTIVITY_REQUIRE_NON_BROWSER together with REQUIRE_DEFAULT
                                // throws ActivityNotFoundException when only browsers could open
                                // the URL, which triggers the fallback below.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER | Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {

                                Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                                intent.setData(Uri.parse(attachmentUrl));
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Gallery app not found", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
            // Only denied entries can be edited, so rows with other statuses ignore the tap.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Deny")) {
                        showBottomSheetDialogDeny(position);
                    }

                }
            });
            // Animates the row's first appearance, subject to the lastPosition check in
            // setAnimation.
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    /**
     * Caches the row's views so onBindViewHolder does not look them up again; row taps are handled
     * through lyt_parent in the adapter.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView expName;
        TextView expLimit;
        TextView expConsumed, tvdescr, tvmode;
        ImageView ivExpense;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            expName = (TextView) itemView.findViewById(R.id.expName);
            expLimit = (TextView) itemView.findViewById(R.id.expLimit);
            expConsumed = (TextView) itemView.findViewById(R.id.expConsumed);
            ivExpense = (ImageView) itemView.findViewById(R.id.ivExpense);
            tvdescr = (TextView) itemView.findViewById(R.id.tvdescr);
            tvmode = (TextView) itemView.findViewById(R.id.tvmode);
        }

        @Override
        public void onClick(View view) {


        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions beyond the last animated one are animated
        if (position > lastPosition) {
            // For example, the first layout animates rows 0 to 4 and leaves lastPosition at 4;
            // scrolling back to row 2 does not animate it again.
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Back returns to ExpenseTab and finishes this screen instead of relying only on the default
     * back-stack behavior; the key event is still passed to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(getApplicationContext(), ExpenseTab.class);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
