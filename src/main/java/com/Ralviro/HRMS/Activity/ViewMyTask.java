/*
 * Shows the signed-in user's assigned tasks in a vertical list, and lets the user comment on each
 * task or mark it complete. onCreate starts MyTaskAsync, which fetches task JSON for the company
 * and user IDs held in DbConnection and parses it into the static list. On the UI thread it then
 * wraps that list in a new RecyclerAdapter. Tapping a row opens a dialog: Comment starts
 * AddTaskComment for that task, while Complete asks for confirmation, stores the task ID in
 * strTaskID and runs AsyncTaskComplete. That task closes the task on the server and reloads the
 * list through a fresh MyTaskAsync, and fixed result strings carry each outcome from the
 * background step to the UI step.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.MyAssignedTaskModel;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ViewMyTask extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout llnodata;
    TextView tvtoolbardetails;
    private String strDate;
    private String strName;
    private String strEmpID;
    RecyclerView rvleavereq;
    LinearLayout llLeaveReq;
    ProgressBar progressBar;
    /**
     * This list is static, so it is shared by every instance of this screen. MyTaskAsync clears it
     * and then swaps in a new list.
     */
    private static ArrayList<MyAssignedTaskModel> arrReferenceList = new ArrayList<>();

    private ClsWebConnection oClsWeb = new ClsWebConnection();
    /**
     * Animation style passed to ItemAnimation for every row; setAnimation reads this outer field.
     */
    private int animation_type = 2;
    /**
     * Task ID shared between the row dialogs and AsyncTaskComplete; it stays empty until a Comment
     * or Yes handler writes it.
     */
    String strTaskID = "";

    /**
     * Highest row position animated so far; starting at -1 lets position 0 animate on its first
     * bind. It is not reset when a reload sets a new adapter.
     */
    private int lastPosition = -1;
    /**
     * Nothing in this class changes it, so setAnimation always passes the row position to
     * ItemAnimation rather than -1.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_my_task);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llnodata = (LinearLayout) findViewById(R.id.llnodata);
        tvtoolbardetails = (TextView) findViewById(R.id.tvtoolbardetails);
        rvleavereq = (RecyclerView) findViewById(R.id.rvleavereq);
        llLeaveReq = (LinearLayout) findViewById(R.id.llLeaveReq);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // A one-column grid with vertical orientation lays rows out as a plain vertical list, and
        // EqualSpacingItemDecoration is given a spacing of 5.
        GridLayoutManager mLayoutManager = new GridLayoutManager(ViewMyTask.this, 1);
        rvleavereq.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        tvtoolbardetails.setText("Task of " +DbConnection.strUserName);

        // Loading starts only after every view is found, because onPreExecute and onPostExecute
        // use progressBar, rvleavereq and llnodata.
        MyTaskAsync oMytask = new MyTaskAsync();
        oMytask.execute();

    }

    private void setAnimation(View viewToAnimate, int position) {

        // Only a position beyond any already animated gets an animation, so scrolling back does
        // not replay it: after rows 0 to 5 bind, lastPosition is 5 and a rebind of row 2 is
        // skipped.
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }




    //BAck Button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with a slide transition, and the event still goes on to
        // the default handler afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name,tvDate,tvTime,description;
        CircularImageView imageemp;
        AppCompatRatingBar ratingbar;
        LinearLayout lyt_parent;
        /**
         * Task last bound to this holder; onBindViewHolder sets it and a tap reads it.
         */
        MyAssignedTaskModel oTask;

        public RecyclerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            name = (TextView)view.findViewById(R.id.name);
            lyt_parent = (LinearLayout) view.findViewById(R.id.lyt_parent);
            ratingbar = (AppCompatRatingBar)view.findViewById(R.id.ratingbar);
            tvDate = (TextView)view.findViewById(R.id.tvDate);
            tvTime = (TextView)view.findViewById(R.id.tvTime);
            imageemp = (CircularImageView)view.findViewById(R.id.imageemp);
            description = (TextView)view.findViewById(R.id.description);
        }

        @Override
        public void onClick(View view) {

            // Copying the field now keeps both dialog buttons on this task even if the holder is
            // rebound to another row while a dialog is open.
            final MyAssignedTaskModel oTappedTask = oTask;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ViewMyTask.this);
            alertDialogBuilder.setMessage("Select Option ");
            alertDialogBuilder.setPositiveButton("Comment", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The task is the one bound to the row when it was tapped.
                    strTaskID = oTappedTask.getTransid();

                    Intent oInt = new Intent(getApplicationContext(),AddTaskComment.class);
                    // AddTaskComment receives a label made of the employee name and the task in
                    // square brackets, the task ID, and Self as the caller.
                    oInt.putExtra("Project",oTappedTask.getEmpname()+" [ "+oTappedTask.getTask()+" ]");
                    oInt.putExtra("TaskID",strTaskID);
                    oInt.putExtra("Caller","Self");
                    startActivity(oInt);

                }
            });

            // Complete sits on the negative button and opens a second dialog, so a task is closed
            // only after an explicit Yes.
            alertDialogBuilder.setNegativeButton("Complete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ViewMyTask.this);
                    alertDialogBuilder.setMessage("Do you want to set Task Complete?");
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Set before execute because AsyncTaskComplete reads strTaskID from
                            // the activity, not from its arguments.
                            strTaskID = oTappedTask.getTransid();
                            AsyncTaskComplete oAsync = new AsyncTaskComplete();
                            oAsync.execute();

                        }
                    });

                    // No has no action of its own; AlertDialog dismisses itself when any of its
                    // buttons is pressed.
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        /**
         * This field hides the outer static list. Binding reads the list passed in the
         * constructor, and row clicks use the item bound to the row.
         */
        ArrayList<MyAssignedTaskModel> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private Context context;
        private int animation_type = 0;

        public RecyclerAdapter(Context context, ArrayList<MyAssignedTaskModel> navDrawerItems, int anim_type) {
            this.context = context;
            this.arrReferenceList = navDrawerItems;
            this.animation_type = anim_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowtaskassigned, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

            holder.name.setText(arrReferenceList.get(position).getEmpname());
            // Prefixing the value with an empty string turns it into text, and turns a null into
            // the word null.
            holder.tvDate.setText(""+arrReferenceList.get(position).getDate());
            holder.description.setText(""+arrReferenceList.get(position).getTask());
            // Keeping the item on the holder is how a later tap knows which task this row shows.
            holder.oTask = arrReferenceList.get(position);

            // Visibility is set in both branches because holders are reused, and a bar hidden for
            // an earlier unrated item would otherwise stay hidden.
            if (arrReferenceList.get(position).getRating() != null){
                holder.ratingbar.setRating(Float.valueOf(arrReferenceList.get(position).getRating()));
                holder.ratingbar.setVisibility(View.VISIBLE);
            }
            else
            {
                // The bar is hidden for an item without a rating.
                holder.ratingbar.setVisibility(View.GONE);
            }


            // The image source is the global DbConnection.empImage, not the item, so every row
            // loads the same picture, with photo_female_1 shown if loading fails; an empty value
            // skips loading.
            if (!DbConnection.empImage.equalsIgnoreCase("")){
                Glide.with(getApplicationContext()).load(DbConnection.empImage).error(R.drawable.photo_female_1).into(holder.imageemp);
            }


            setAnimation(holder.itemView,position);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();
        }
    }

    private class MyTaskAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // A fresh list replaces the static one, so an adapter set earlier keeps its own
            // reference to the old data until a new adapter is set.
            arrReferenceList = new ArrayList<>();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                // Without a connection no request is made, and onPostExecute sends the user to
                // NoInternetPage.
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String response = oClsWeb.FunGetMyAssignedTask(DbConnection.strCompID, DbConnection.strUserID);
                    // An empty JSON array means there are no tasks. A null response, or JSON that
                    // Gson cannot parse, throws inside the try and comes back as catch.
                    if (response.equalsIgnoreCase("[]")) {
                        return "nodata";
                    } else {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        // TypeToken keeps the generic element type, so Gson builds
                        // MyAssignedTaskModel objects rather than generic maps.
                        Type userListType = new TypeToken<List<MyAssignedTaskModel>>() {
                        }.getType();
                        // The parsed list replaces the static field, and onPostExecute reads that
                        // field after the background step ends.
                        arrReferenceList = gson.fromJson(response, userListType);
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
            // Each successful fetch gets a new adapter over the current list instead of a change
            // notice on the old one.
            if (result.equalsIgnoreCase("true")) {
                RecyclerAdapter rcAdapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(rcAdapter);
                llnodata.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("nointernet")) {
                // This screen is finished, so going back from NoInternetPage does not return here.
                Intent inNoInternet = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(inNoInternet);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("catch")) {
                // Any exception thrown during the fetch ends here: a toast is shown, and the user
                // goes to NewDashBoard with commingdash set to crash.
                android.widget.Toast.makeText(ViewMyTask.this, "Something went wrong,Contact Administrator", android.widget.Toast.LENGTH_SHORT).show();
                Intent intInternet = new Intent(getApplicationContext(), NewDashBoard.class);
                intInternet.putExtra("commingdash", "crash");
                finish();
                startActivity(intInternet);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    private class AsyncTaskComplete extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
          progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Replaces the activity's shared oClsWeb with a new instance before each close
                // request.
                oClsWeb = new ClsWebConnection();
                if (InternetConnection.checkConnection(getApplicationContext())) {

                    // The user ID is parsed to an int, so a non-numeric ID throws and ends as
                    // CATCH; strTaskID holds the ID stored by the Yes handler.
                    String strResponse = oClsWeb.FunCloseAssignedTask(DbConnection.strCompID,Integer.parseInt(DbConnection.strUserID),strTaskID);
                    // An empty or NA reply, compared case-insensitively, counts as failure; any
                    // other reply text counts as success.
                    if (strResponse.equalsIgnoreCase("") || strResponse.equalsIgnoreCase("NA") || strResponse.equalsIgnoreCase("")) {
                        return "False";
                    } else  {
                        return "True";
                    }

                } else {
                    return "NO_INTERNET";
                }

            } catch (Exception e1) {
                e1.printStackTrace();
                return "CATCH";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.INVISIBLE);
            // Unlike a failed load, a missing connection here only shows a toast and leaves the
            // list open.
            if (result.equalsIgnoreCase("NO_INTERNET")) {
                android.widget.Toast.makeText(getApplicationContext(), "Internet not connected", android.widget.Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("CATCH")) {
                // An exception while closing leaves for NewDashBoard without the crash extra that
                // a failed load sends.
                Intent inintregpage = new Intent(getApplicationContext(), NewDashBoard.class);
                finish();
                startActivity(inintregpage);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                android.widget.Toast.makeText(getApplicationContext(), "Something went wrong", android.widget.Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("FALSE")) {

                // The case-insensitive check above matches the False returned by doInBackground.
                android.widget.Toast.makeText(getApplicationContext(), "Could not close task. Try again later", android.widget.Toast.LENGTH_LONG).show();
            } else {
                // On success the list is fetched again, so it reflects the server's data after the
                // close.
                android.widget.Toast.makeText(getApplicationContext(), "Task closed successfully", android.widget.Toast.LENGTH_LONG).show();
                MyTaskAsync oMytask = new MyTaskAsync();
                oMytask.execute();
            }
        }
    }
}
