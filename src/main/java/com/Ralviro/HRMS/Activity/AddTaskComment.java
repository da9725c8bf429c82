/*
 * Shows the comments on one task and lets the user add new ones, taking the task id and the
 * project title from the launching intent. On create, MyTaskAsync fetches the comments from the
 * web service in the background, parses the JSON with Gson into the shared static list and binds
 * that list to a RecyclerView through RecyclerAdapter. The floating button opens a bottom-sheet
 * form. Submitting text there runs SaveComments, and a "true" reply starts MyTaskAsync again so
 * the list reloads. Results pass from the background work to the UI as short strings such as
 * "true", "nodata", "nointernet" and "catch".
 */
package com.Ralviro.HRMS.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.TaskCommentModel;
import com.Ralviro.HRMS.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddTaskComment extends AppCompatActivity {
    ProgressBar progressBar;
    FloatingActionButton fab_add;
    Toolbar toolbar;
    LinearLayout llnodata;
    TextView tvtoolbardetails;
    RecyclerView rvleavereq;
    LinearLayout llLeaveReq;
    /**
     * Built again on each tap of the add button and set to null by its dismiss listener, so it
     * only refers to a dialog while one is open.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    /**
     * Controls the persistent sheet found in the activity layout, which is a separate view from
     * the pop-up dialog.
     */
    private BottomSheetBehavior mBehavior;
    private String strEmpID, strName, strDate;
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    /**
     * Passed to ItemAnimation for each row. The adapter also keeps its own copy of this value, but
     * setAnimation reads this outer field.
     */
    private int animation_type = 2;
    String strTaskID="",strCaller="";
    /**
     * Static, so every instance of this activity shares it. MyTaskAsync clears it and then
     * replaces it with the parsed list, and the adapter is given that same reference.
     */
    private static ArrayList<TaskCommentModel> arrReferenceList = new ArrayList<TaskCommentModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task_comment);
        progressBar = findViewById(R.id.progressBar);
        fab_add = findViewById(R.id.fab_add);
        toolbar = findViewById(R.id.toolbar);
        llnodata = findViewById(R.id.llnodata);
        tvtoolbardetails= findViewById(R.id.tvtoolbardetails);
        rvleavereq = findViewById(R.id.rvleavereq);
        llLeaveReq = findViewById(R.id.llLeaveReq);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        // GridLayoutManager extends LinearLayoutManager, so a span count of 1 gives a single
        // vertical column.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvleavereq.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));
        // The same task id is used both to load the comments and to save a new one.
        strTaskID = getIntent().getStringExtra("TaskID");
        strCaller = getIntent().getStringExtra("Caller");
        tvtoolbardetails.setText(getIntent().getStringExtra("Project"));
        // Loads the comments as soon as the screen opens. The button below only opens the input
        // form.
        new MyTaskAsync().execute();
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog();
            }
        });
    }

    private void showBottomSheetDialog() {
        // An expanded persistent sheet is collapsed first so that it does not show under the
        // pop-up dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.dialogaddmytask, null);
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This hides the dialog without dismissing it, so the listener that clears
                // mBottomSheetDialog does not run. The next tap builds a new dialog anyway.
                mBottomSheetDialog.hide();
            }
        });

        final EditText ettaskdes=view.findViewById(R.id.taskDescription);
        Spinner spinner =  view.findViewById(R.id.spinner_project);
        TextView tvHour =  view.findViewById(R.id.tvhour);
        TextView tvHead =  view.findViewById(R.id.tvhead);
        // The task dialog layout is reused; hide the fields a comment doesn't need
        tvHead.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        tvHour.setVisibility(View.GONE);
        TextView name=view.findViewById(R.id.name);
        name.setText("Add Comment");
        ettaskdes.setHint("comment here");
        view.findViewById(R.id.btnAddTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String StrComment=ettaskdes.getText().toString().trim();
               // Because the text is trimmed first, input made only of spaces counts as empty. It
               // gets the toast, and the field is cleared.
               if(StrComment.length()>0){
                   // The text is passed as params[0]. The dialog is cancelled at once, without
                   // waiting for the save to finish. Cancelling dismisses it, which sets the field
                   // to null.
                   new SaveComments().execute(StrComment);
                   mBottomSheetDialog.cancel();
               }
               else {
                   Toast.makeText(getApplicationContext(),"You have to add comment.",Toast.LENGTH_SHORT).show();
                   ettaskdes.setText("");
               }
            }
        });
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Adds the translucent-status flag to the dialog window. The flag only exists from API
            // 21 (Lollipop) on, hence the check.
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();

        // The listener is attached after show(). It still runs on a later cancel or dismiss.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * Animates a row only the first time a higher position is bound. For example, once rows 0 to 2
     * have animated, lastPosition is 2. Scrolling back to row 1 skips the animation, while row 3
     * animates and sets lastPosition to 3. Since on_attach stays true, the position itself is
     * passed to ItemAnimation.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, tvDate, tvTime;
        LinearLayout lyt_parent;

        public RecyclerViewHolder(View view) {
            super(view);
            itemView.setOnClickListener(this);
            this.name = (TextView) view.findViewById(R.id.name);
            lyt_parent=view.findViewById(R.id.lyt_parent);
            tvDate=view.findViewById(R.id.tvDate);
            tvTime=view.findViewById(R.id.tvTime);
        }
        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Binds each comment's description, date and time to the rowtask layout. Its list field hides
     * the outer static list, but the constructor is given that same list.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        ArrayList<TaskCommentModel> arrReferenceList = new ArrayList<TaskCommentModel>();
        LayoutInflater inflater;
        private int animation_type = 0;
        private Context context;

        public RecyclerAdapter(Context context, ArrayList<TaskCommentModel> movieslist, int animation_type) {
            this.context = context;
            this.arrReferenceList = movieslist;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = inflater.inflate(R.layout.rowtask, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            holder.name.setText("Description "+arrReferenceList.get(position).getTaskdesc());
            holder.tvDate.setText("Date "+arrReferenceList.get(position).getDate());
            holder.tvTime.setText("Time "+arrReferenceList.get(position).getTime());
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    private class MyTaskAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Empties the shared list and tells the current adapter before loading starts. Without
            // the notify, the old adapter would still show rows its list no longer has.
            arrReferenceList.clear();
            if (rvleavereq.getAdapter() != null) {
                rvleavereq.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWebConnection = new ClsWebConnection();
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String response = oClsWebConnection.FunViewTaskComments(DbConnection.strCompID, strTaskID);
                    // Only an exact "[]" reply (letter case ignored) counts as no data. Any other
                    // text goes to Gson, and a parse failure ends up in the catch below.
                    if (response.equalsIgnoreCase("[]")) {
                        return "nodata";
                    } else {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<TaskCommentModel>>() {
                        }.getType();
                        // Gson builds a new list, so the static field now points to a different
                        // object than the one an older adapter holds. That is why onPostExecute
                        // makes a new adapter on success.
                        arrReferenceList = gson.fromJson(response, type);
                        return "true";
                    }
                } else {
                    return "nointernet";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reached only after an exception. That includes a null response, since calling
            // equalsIgnoreCase on null throws.
            return "catch";
        }

        @Override
        protected void onPostExecute(String b) {
            progressBar.setVisibility(View.GONE);
            if (b.equalsIgnoreCase("true")) {
                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(recyclerAdapter);
                llnodata.setVisibility(View.GONE);
                rvleavereq.setVisibility(View.VISIBLE);
            } else if (b.equalsIgnoreCase("nointernet")) {
                Intent in = new Intent(getApplicationContext(), NoInternetPage.class);
                // The activity finishes before the no-internet page starts, so going back from
                // that page does not return here.
                finish();
                startActivity(in);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (b.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (b.equalsIgnoreCase("catch")) {
                Toast.makeText(AddTaskComment.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(getApplicationContext(), NewDashBoard.class);
                // Sends the dashboard the marker "commingdash"="crash" after an unexpected
                // failure.
                in.putExtra("commingdash", "crash");
                finish();
                startActivity(in);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes the screen with a slide-out animation. The key is then still passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    private class SaveComments extends AsyncTask<String, String, String> {
        ClsWebConnection oclsWeb = new ClsWebConnection();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                // Returns whatever string the web call gives back. Only a case-insensitive "true"
                // counts as success in onPostExecute. This call uses
                // ClsWebConnection.StrLocalCompanyId as the company id, while loading uses
                // DbConnection.strCompID.
                return oclsWeb.FunAddTaskComments(ClsWebConnection.StrLocalCompanyId,strTaskID, strings[0]);
            } else {
                return "nointernet";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            if (s.equalsIgnoreCase("true")) {
                // Loads the whole list again, so the new comment appears in the server's order and
                // format.
                new MyTaskAsync().execute();
            } else if (s.equalsIgnoreCase("nointernet")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_SHORT).show();
            } else {
                // Any reply other than "true" or "nointernet" ends here, and the list stays as it
                // was.
                Toast.makeText(getApplicationContext(), "Task not added.Try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
