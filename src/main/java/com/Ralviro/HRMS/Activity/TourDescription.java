/*
 * Shows the expense entries logged for one tour date and lets the user add a new expense through a
 * bottom-sheet form. On creation, MyLeavAsync fetches the day's entries from the web service using
 * tour and date ids held in static DbConnection fields, parses them with Gson into TourDescr
 * objects and binds them through RecyclerAdapter. The add button opens the sheet, which starts
 * loadJunior to fill the expense-type spinner from four parallel lists; picking a type sets the
 * amount limit and whether an attachment is required. A camera or gallery image is scaled and kept
 * as a Base64 JPEG string, and AddTourExpense posts the form and reloads the list when the reply
 * is not a failure.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import com.Ralviro.HRMS.Model.TourDescr;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TourDescription extends AppCompatActivity {

    Toolbar toolbar;
    ProgressBar progressBar;
    LinearLayout llLeaveReq;
    RecyclerView rvleavereq;
    TextView tvtoolbardetails;
    /**
     * Static, so every instance of this activity shares it; MyLeavAsync replaces it with an empty
     * list before each load and with the parsed entries afterwards.
     */
    private static ArrayList<TourDescr> arrReferenceList = new ArrayList<>();
    LinearLayout llnodata, llnodata1, llLeaveApprove;
    RecyclerView rvleaveaccept;
    /**
     * Set by the spinner listener from the chosen expense type; the submit handler refuses to post
     * while strselectedtourid is still empty.
     */
    String strselectedtourid = "", strselectedtourname = "", strAmount = "", strDescription = "", strExpenseMaxAmount = "";
    /**
     * These four lists are filled in step by loadJunior, so one index refers to the same expense
     * type in each of them and matches the spinner position.
     */
    private ArrayList<String> arrayEmployeeId = new ArrayList<>();
    private ArrayList<String> arrayEmployeeName = new ArrayList<>();
    private ArrayList<String> arrExpenseMaxAmount = new ArrayList<>();
    private ArrayList<String> arrExpenseType = new ArrayList<>();
    /**
     * JSON keys read from each expense-master record: INVOICE holds the attachment rule and LIMIT
     * the maximum amount.
     */
    private static final String INVOICE = "INVOICE";
    private static final String LIMIT = "LIMIT";
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    ImageView imageView;
    /**
     * Content URI of the file the camera writes into; set before the capture intent starts and
     * read back in grabImage.
     */
    private Uri photoURI;
    private AlertDialog cameraDialog;
    /**
     * Request code for the camera capture; onActivityResult sends this code to grabImage.
     */
    private static final int PICK_FROM_GALLERY = 101;
    private String mCurrentPhotoPath;

    /**
     * Request code for the gallery pick; its result carries the chosen image URI in the intent
     * data.
     */
    private static final int PICK_IMAGE_REQUEST = 202;
    Spinner spinner_project;
    TextView attachment;
    ProgressDialog dialog;
    /**
     * Base64 JPEG of the attached image, cleared each time the sheet opens, so an empty value
     * means no attachment is sent.
     */
    String strimage = "";

    /**
     * Amount text read when the amount field loses focus and again on submit; strAmount is the
     * copy that is actually posted.
     */
    String StrAmount = "";

    /**
     * True when the selected expense type's INVOICE value is exactly "Mandatory".
     */
    boolean blnExpenseInvoice = false;

    String Status = "";

    /**
     * Animation style handed to RecyclerAdapter and to ItemAnimation for each bound row.
     */
    private int animation_type = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_description);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);
        setSupportActionBar(toolbar);
        // The title shows the tour date that the rest of the screen works on.
        tvtoolbardetails.setText("Log Expense" + " ( " + DbConnection.strtourDate + " )");

        // A case-insensitive "True" in DbConnection.strhide hides the add button, so no new
        // expense can be logged from this screen.
        if ("True".equalsIgnoreCase(DbConnection.strhide)) {
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_add);
            fab.setVisibility(View.GONE);
        } else {
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_add);
            fab.setVisibility(View.VISIBLE);
        }

        // The listener is attached either way; a hidden button simply cannot be tapped.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog();
            }
        });

        // A one-column grid lays the entries out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        // The list load starts before initComponent; initComponent only looks up the inline bottom
        // sheet and does not depend on the loaded data.
        new MyLeavAsync().execute();

        initComponent();
    }

    private void initComponent() {
        bottom_sheet = findViewById(R.id.bottom_sheet);
        // This behavior belongs to the layout's own bottom sheet, which showBottomSheetDialog
        // collapses before opening the separate dialog.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

    }

    /**
     * Builds a fresh form view and BottomSheetDialog on every call, wiring the attachment picker,
     * the type spinner, the amount check, close and submit.
     */
    private void showBottomSheetDialog() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Clears the attachment from an earlier form so a previous image is not posted with a new
        // expense.
        strimage = "";
        View view = getLayoutInflater().inflate(R.layout.dialogaddtourexpense, null);
        attachment = (TextView) view.findViewById(R.id.attachment);
        TextInputEditText edamount = (TextInputEditText) view.findViewById(R.id.edamount);
        TextInputEditText edbillnumber = (TextInputEditText) view.findViewById(R.id.edbillnumber);
        EditText ettaskdes = (EditText) view.findViewById(R.id.taskDescription);
        TextView tvexpenseslimit = (TextView) view.findViewById(R.id.tvexpenseslimit);

        spinner_project = (Spinner) view.findViewById(R.id.spinner_project);
        // The spinner gets its adapter only when loadJunior finishes; until then the spinner is
        // empty and no type is picked in this form.
        new loadJunior().execute();

        ((TextView) view.findViewById(R.id.name)).setText("Add Tour Expense");
        ettaskdes.setVisibility(View.VISIBLE);

        imageView = (ImageView) view.findViewById(R.id.ivAttach);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraOrGallery();

            }
        });

        // Index i is used in all four parallel lists; the spinner also calls this for the first
        // item once the adapter is set, so a type is chosen by default.
        spinner_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                strselectedtourid = arrayEmployeeId.get(i);
                strselectedtourname = arrayEmployeeName.get(i);
                tvexpenseslimit.setText(arrExpenseMaxAmount.get(i));
                strExpenseMaxAmount = arrExpenseMaxAmount.get(i);

                Log.d("Id--->", arrayEmployeeId.get(i));
                Log.d("Max amount--->", arrExpenseMaxAmount.get(i));

                // The comparison is case-sensitive; any other INVOICE value, including an empty
                // one, makes the attachment optional.
                if (arrExpenseType.get(i).equals("Mandatory")) {
                    // The submit handler tests this exact label text, so changing the wording here
                    // must be matched there.
                    attachment.setText("Attachement is Mandatory");
                    blnExpenseInvoice = true;
                } else {
                    attachment.setText("Attachement is Optional");
                    blnExpenseInvoice = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The amount is compared with the limit only when the field loses focus; exceeding it
        // shows a warning but does not block submission.
        edamount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    StrAmount = edamount.getText().toString();

                    double damount;
                    double dexpensmaxamount;
                    try {
                        damount = Double.parseDouble(StrAmount);
                        dexpensmaxamount = Double.parseDouble(strExpenseMaxAmount);
                    } catch (NumberFormatException e) {
                        // amount or limit is empty or not a number, nothing to compare
                        return;
                    }


                    if (StrAmount.contains(".")) {

                    }

                    // For example, an amount of 1500 against a limit of 1000 shows the alert,
                    // while 1000 against 1000 does not, since the test is strictly greater.
                    if (damount > dexpensmaxamount) {

                        AlertDialog.Builder dialog = new AlertDialog.Builder(TourDescription.this);
                        dialog.setTitle("Expense Amount");
                        dialog.setMessage(
                                "You have entered amount is greater than specified amount"
                        );
                        dialog.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();

                                    }
                                });

                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                    }
                }
            }
        });

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide() keeps the dialog object and does not trigger the dismiss listener; the
                // next open builds a new dialog anyway.
                mBottomSheetDialog.hide();
            }


        });

        // Validates in order: attachment rule, amount, description, expense type, bill number,
        // showing one toast for the first check that fails.
        view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label changes to "Image Attached" only after an image is encoded, so a
                // mandatory type still showing the mandatory text means no image was added.
                int result = 1;
                if (blnExpenseInvoice && attachment.getText().toString().trim().contains("Attachement is Mandatory")) {
                    result = 0;
                }
                strDescription = ettaskdes.getText().toString();
                strAmount = edamount.getText().toString();

                if (result != 0) {

                    StrAmount = edamount.getText().toString();

                    // Only emptiness is checked here; a non-numeric amount is still posted as
                    // typed.
                    if (StrAmount.length() > 0) {
                        if (strDescription.length() > 0) {
                            if (!strselectedtourid.equalsIgnoreCase("")) {
                                if (!edbillnumber.getText().toString().equalsIgnoreCase("")) {
                                    // The argument order is read back as string[0] to string[7] in
                                    // AddTourExpense: user, tour, tour date, expense type, amount,
                                    // description, image, bill number.
                                    new AddTourExpense().execute(DbConnection.strUserID, DbConnection.strTourId, DbConnection.strTourDateId, strselectedtourid, strAmount, strDescription, strimage, edbillnumber.getText().toString());

                                    // The sheet closes right away; the outcome of the post is
                                    // reported later by AddTourExpense's toasts.
                                    mBottomSheetDialog.cancel();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Add bill number", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                // Click handlers already run on the UI thread, so runOnUiThread
                                // shows the toast immediately.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Select Tour Expense Type", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Add description", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "All fields are mandatory", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "All fields are mandatory", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }

        });

        // A new dialog is created on every open, holding the view inflated above.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // Not cancelable, so only the close button or a successful submit takes the sheet away.
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.show();
        // cancel() on submit leads here and clears the field; hide() from the close button does
        // not.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Offers the two image sources; Camera goes to dispatchTakePictureIntent and Gallery to
     * SelectFromGallery.
     */
    private void CameraOrGallery() {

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

    /**
     * Opens a chooser for any app that returns an image; the result arrives under
     * PICK_IMAGE_REQUEST.
     */
    private void SelectFromGallery() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);

    }

    /**
     * Launches the camera only when some app can handle the capture intent; if the output file
     * cannot be created the exception is swallowed and nothing starts.
     */
    private void dispatchTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {


                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                // The authority string must match the FileProvider declared for the app, otherwise
                // getUriForFile throws.
                photoURI = FileProvider.getUriForFile(this, "com.Ralviro.HRMS.fileprovider", photoFile);

                // With EXTRA_OUTPUT the camera writes the full image to photoURI, and the result
                // intent carries no image data, which is why grabImage reads the URI.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, PICK_FROM_GALLERY);
            }
        }
    }

    /**
     * Creates an empty .jpg in the app's external Pictures folder; createTempFile adds a unique
     * part after the "JPEG_" plus timestamp prefix, so repeated captures never overwrite each
     * other.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled capture or pick leaves strimage and the
        // label as they were.
        if (requestCode == PICK_FROM_GALLERY && resultCode == RESULT_OK) {
            grabImage();
        } else if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {

            // The picked image's URI; the bitmap is decoded, scaled to 700 on its longer side and
            // encoded like a camera image.
            Uri filePath = data.getData();
            Bitmap bitmap;

            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                Bitmap bitmap1 = getResizedBitmap(bitmap, 700);
                strimage = BitmaptoString(bitmap1);
                // The label changes only when encoding produced data, which is what the submit
                // check relies on.
                if (!strimage.isEmpty()) {
                    attachment.setText("Image Attached");
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the image the camera wrote to photoURI and stores it as the attachment; any failure
     * shows a toast and keeps the previous strimage.
     */
    public void grabImage() {
        this.getContentResolver().notifyChange(photoURI, null);
        ContentResolver cr = this.getContentResolver();
        Bitmap bitmap;
        try {

            bitmap = MediaStore.Images.Media.getBitmap(cr, photoURI);

            Bitmap bitmap1 = getResizedBitmap(bitmap, 700);
            strimage = BitmaptoString(bitmap1);
            if (!strimage.isEmpty()) {
                attachment.setText("Image Attached");
            }


        } catch (Exception e) {
            Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Scales so the longer side becomes maxSize and keeps the aspect ratio; e.g. 4000x3000 gives
     * ratio 1.333 and 700x525, 3000x4000 gives 525x700, and a square goes through the else branch
     * to 700x700. Smaller images are enlarged the same way.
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
     * Encodes at JPEG quality 100; Base64.DEFAULT wraps the output with line breaks, and that text
     * is what the form posts.
     */
    private String BitmaptoString(Bitmap bitmap) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);

    }

    /**
     * Holds the views of one expense row from rowtourdesc; the row click handler does nothing.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvrejremark, tvTime, tvDate, tvexptype, tvstatuss;
        LinearLayout lyt_parent;
        CircularImageView imageemp;
        ImageView ivAttach;

        public RecyclerViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            tvrejremark = (TextView) v.findViewById(R.id.tvrejremark);
            ivAttach = (ImageView) v.findViewById(R.id.ivAttach);
            tvexptype = (TextView) v.findViewById(R.id.tvexptype);
            name = (TextView) v.findViewById(R.id.name);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            imageemp = (CircularImageView) v.findViewById(R.id.imageemp);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            tvstatuss = (TextView) v.findViewById(R.id.tvstatuss);

        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Its own arrReferenceList field is the list passed in by MyLeavAsync, separate from the
     * activity's static field of the same name.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        ArrayList<TourDescr> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private Context context;
        private int animation_type = 0;

        public RecyclerAdapter(Context ctx, ArrayList<TourDescr> arrReferenceList, int animation_type) {
            this.context = ctx;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(ctx);

        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = null;
            view = inflater.inflate(R.layout.rowtourdesc, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);
            return holder;
        }

        /**
         * Fills one row from its TourDescr: type, remark, amount with the currency sign, status,
         * and bill number or rejection remark only when present.
         */
        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            holder.tvexptype.setVisibility(View.VISIBLE);
            holder.tvexptype.setText(arrReferenceList.get(position).getEXPTYPE());
            holder.name.setText("Remark : " + arrReferenceList.get(position).getDescriotion());
            holder.tvDate.setText("Amount : " + getApplicationContext().getResources().getString(R.string.Rs) + " " + arrReferenceList.get(position).getAmount() + "");
            holder.tvTime.setText("Status : " + arrReferenceList.get(position).getStatus());
            holder.tvstatuss.setVisibility(View.VISIBLE);
            if (!arrReferenceList.get(position).getBILLNUMBER().equalsIgnoreCase("")) {
                holder.tvstatuss.setText("Bill Number : " + arrReferenceList.get(position).getBILLNUMBER());
            } else {

                holder.tvstatuss.setVisibility(View.GONE);
            }
            if (!arrReferenceList.get(position).getRejectremark().equalsIgnoreCase("")) {
                holder.tvrejremark.setVisibility(View.VISIBLE);
                holder.tvrejremark.setText("Rejection Remark : " + arrReferenceList.get(position).getRejectremark());
            } else {
                holder.tvrejremark.setVisibility(View.GONE);

            }
            // Status colour, compared case-insensitively: "Approve" is green, "Reject" is red,
            // anything else uses the primary dark colour.
            if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Approve")) {
                holder.tvTime.setTextColor(getResources().getColor(R.color.green_800));

            } else {
                if (arrReferenceList.get(position).getStatus().equalsIgnoreCase("Reject")) {
                    holder.tvTime.setTextColor(getResources().getColor(R.color.red_800));

                } else {
                    holder.tvTime.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                }

            }
            setAnimation(holder.itemView, position);

            // The employee picture is always hidden; the attachment icon then depends on the bill
            // URL.
            holder.imageemp.setVisibility(View.GONE);
            holder.ivAttach.setVisibility(View.VISIBLE);

            // An empty or null URL hides the attachment icon.
            if (!(arrReferenceList.get(position).getBILLURL() == null)) {

                if (arrReferenceList.get(position).getBILLURL().equalsIgnoreCase("")) {
                    holder.ivAttach.setVisibility(View.GONE);
                } else {
                    holder.ivAttach.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ivAttach.setVisibility(View.GONE);
            }


            // Opens the bill URL; on Android 10 and below it is viewed as an image, on newer
            // versions a default non-browser app is tried first.
            holder.ivAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // FLAG_ACTIVITY_REQUIRE_NON_BROWSER and FLAG_ACTIVITY_REQUIRE_DEFAULT exist
                    // from API 30, so API 29 and below take the plain image-viewer path.
                    if (Build.VERSION.SDK_INT <= 29) {
                        try {
                            Uri uri = Uri.parse(arrReferenceList.get(position).getBILLURL());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "image/*");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), " app not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        try {
                            String CS = arrReferenceList.get(position).getBILLURL();
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(CS));
                                i.addCategory(Intent.CATEGORY_BROWSABLE);
                                // With these flags the start throws ActivityNotFoundException
                                // unless a single default non-browser handler exists, which sends
                                // the URL to the browser fallback.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER | Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                // no non-browser app handles the link, open it in a browser instead
                                Intent i = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                                i.setData(Uri.parse(CS));
                                startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), " app not found", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });


            setAnimation(holder.itemView, position);

        }

        @Override
        public int getItemCount() {

            return arrReferenceList.size();
        }
    }

    /**
     * Loads the entries for the current tour date and returns a status word ("true", "nodata",
     * "nointernet" or "catch") that onPostExecute turns into the list, an empty state or a
     * redirect.
     */
    private class MyLeavAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Runs on the UI thread before the fetch, so a failed load leaves an empty list rather
            // than stale entries.
            arrReferenceList = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... string) {
            ClsWebConnection conn = new ClsWebConnection();

            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String Result = conn.FunGetTourDateTrans(DbConnection.strCompID, DbConnection.strTourId, DbConnection.strTourDateId);

                    // The service returns "[]" for no rows. That case, or an empty reply, shows the
                    // empty-state layout instead of parsing the result.
                    if (Result.equalsIgnoreCase("[]") || Result.equalsIgnoreCase("")) {
                        return "nodata";
                    } else {
                        // Gson maps each JSON object onto a TourDescr; malformed JSON throws and
                        // the load ends as "catch".
                        arrReferenceList = new Gson().fromJson(Result, new TypeToken<List<TourDescr>>() {
                        }.getType());
                        return "true";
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
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result.equalsIgnoreCase("true")) {
                // A new adapter is built for every load, so a reload after adding an expense shows
                // the fresh list.
                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                rvleavereq.setVisibility(View.VISIBLE);
                llLeaveReq.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);
            } else {
                if (result.equalsIgnoreCase("nointernet")) {
                    // Without a connection the screen is closed and replaced by NoInternetPage.
                    Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                    finish();
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                } else if (result.equalsIgnoreCase("nodata")) {
                    rvleavereq.setVisibility(View.GONE);
                    llLeaveReq.setVisibility(View.GONE);
                    llnodata.setVisibility(View.VISIBLE);
                } else {
                    // On an exception the user goes to the dashboard with the "commingdash" extra
                    // set to "crash".
                    if (result.equalsIgnoreCase("catch")) {
                        Toast.makeText(TourDescription.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                        intent.putExtra("commingdash", "crash");
                        finish();
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                    }
                }
            }
        }

    }

    /**
     * setAnimation animates a row only when its position is beyond the last animated one, so
     * scrolling back up does not replay the animation.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Back always leads to TourDateWise, started fresh after this activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), TourDateWise.class);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Routes the hardware back key through onBackPressed and consumes the event so it is not
     * handled twice.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean rotate = false;

    /**
     * Fetches the expense types for the current company and user, fills the four parallel lists
     * and binds the names to the form's spinner.
     */
    private class loadJunior extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... string) {
            ClsWebConnection conn = new ClsWebConnection();
            String result = "";
            // The id and name lists are emptied on the background thread before the new records
            // are added.
            arrayEmployeeId.clear();
            arrayEmployeeName.clear();
            try {
                if (InternetConnection.checkConnection(getApplicationContext().getApplicationContext())) {
                    String Result = conn.FunGetExpenseMaster(DbConnection.strCompID, DbConnection.strUserID, "");
                    if (!Result.equalsIgnoreCase("[]")) {
                        JSONArray jsonArray = new JSONArray(Result);


                        for (int loop = 0; loop < jsonArray.length(); loop++) {
                            JSONObject jsonLoop = jsonArray.getJSONObject(loop);
                            // optString gives an empty string for a missing key, so each record
                            // adds exactly one entry to every list.
                            arrayEmployeeId.add(jsonLoop.optString("TRANSID"));
                            arrayEmployeeName.add(jsonLoop.optString("DESCRIPTION"));
                            arrExpenseMaxAmount.add(jsonLoop.optString(LIMIT));
                            arrExpenseType.add(jsonLoop.optString(INVOICE));
                        }
                        result = "TRUE";
                    } else {
                        // An empty array still reaches the adapter branch below, which then binds
                        // an empty name list.
                        result = "nodata";
                    }
                } else {
                    result = "NO_INTERNET";
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "CATCH";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String strResult) {

            progressBar.setVisibility(View.INVISIBLE);

            // An exception closes the screen and opens the dashboard; no internet only shows a
            // toast and leaves the spinner unfilled.
            if (strResult.equalsIgnoreCase("CATCH")) {
                Toast.makeText(getApplicationContext(), "Something went wrong while retrieving Employee list", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (strResult.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(getApplicationContext(), "Internet not connected to get the Employee List", Toast.LENGTH_SHORT).show();
            } else {

                // Binding the names triggers the spinner's first selection, which reads the other
                // lists at the same index.
                ArrayAdapter<String> adapterfull = new ArrayAdapter<>(TourDescription.this, android.R.layout.simple_spinner_dropdown_item, arrayEmployeeName);
                adapterfull.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_project.setAdapter(adapterfull);
            }
        }
    }

    /**
     * Posts one expense with the eight values from the submit handler and reports the outcome as a
     * toast.
     */
    private class AddTourExpense extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... string) {
            ClsWebConnection conn = new ClsWebConnection();
            String result = "";

            try {
                if (InternetConnection.checkConnection(getApplicationContext().getApplicationContext())) {
                    // The company id from DbConnection is sent first, followed by the eight
                    // submitted values in order.
                    String Result = conn.FunSetTourTrans(DbConnection.strCompID, string[0], string[1], string[2], string[3], string[4], string[5], string[6], string[7]);

                    // An "NA" or empty reply ends as "CATCH", since neither "true" nor "false" can
                    // match inside this branch; any other reply is passed on unchanged.
                    if (Result.equalsIgnoreCase("NA") || Result.equalsIgnoreCase("")) {
                        if (Result.equalsIgnoreCase("true")) {
                            result = "True";
                        } else {
                            if (Result.equalsIgnoreCase("false")) {
                                result = "False";
                            } else {
                                result = "CATCH";
                            }
                        }

                    } else {
                        result = Result;
                    }
                } else {
                    result = "NO_INTERNET";
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "CATCH";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String strResult) {

            progressBar.setVisibility(View.INVISIBLE);

            // "CATCH" closes the screen and opens the dashboard; "NO_INTERNET" only shows a toast.
            if (strResult.equalsIgnoreCase("CATCH")) {
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
            } else if (strResult.equalsIgnoreCase("NO_INTERNET")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            } else {
                // Only a case-insensitive "FALSE" counts as failure; every other reply is treated
                // as success.
                if (strResult.equalsIgnoreCase("FALSE")) {
                    Toast.makeText(getApplicationContext(), "Could not added tour expense. Try again later", Toast.LENGTH_SHORT).show();
                } else {
                    // Reloads the entries so the new expense shows up in the list.
                    new MyLeavAsync().execute();
                    Toast.makeText(getApplicationContext(), "Tour Expense added Successfully", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

}
