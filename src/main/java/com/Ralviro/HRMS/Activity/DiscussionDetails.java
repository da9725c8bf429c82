/*
 * Shows one discussion taken from the shared DbConnection state, the entry of arrDiscussion at
 * index strposition, with its server-side comments, and lets the user add a comment or, as admin,
 * close the discussion. onCreate fills the header from that entry and starts NoticeAsync, which
 * fetches the comments as JSON and parses them into a static list. It then installs a
 * RecyclerAdapter1 over that list. A comment typed in a bottom sheet is posted by
 * AddDiscussionComnt, which runs NoticeAsync again on success. Closing goes through a confirmation
 * dialog to closeDiscussionComnt, which returns to NewDashBoard, as the back key does; every task
 * reads arrDiscussion at strposition, so both must be set before this screen opens.
 */
package com.Ralviro.HRMS.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.ItemAnimation;
import com.Ralviro.HRMS.Model.DiscussionCommentModel;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DiscussionDetails extends AppCompatActivity {
    RecyclerView rvdiscus;
    TextView name;
    ImageView imageemp;
    FloatingActionButton fabclose;
    TextView description;
    TextView tvdesc;
    TextView tvdatedi;
    FloatingActionButton fab_add;
    LinearLayout llleavereq;
    LinearLayout llclose;

    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mBehavior;
    private View bottom_sheet;

    /**
     * animation_type 2 is passed both to the adapter and to ItemAnimation through setAnimation.
     * lastPosition starts at -1 so row 0 passes the position > lastPosition test. With on_attach
     * true, the animation id used is the row position.
     */
    private int animation_type = 2;
    private int lastPosition = -1;
    private boolean on_attach = true;


    /**
     * Static, so it is shared by every instance of this screen and outlives it; NoticeAsync
     * replaces it only when a response holds data.
     */
    private static ArrayList<DiscussionCommentModel> arrReferenceList = new ArrayList<DiscussionCommentModel>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_details);


        llclose = (LinearLayout) findViewById(R.id.llclose);
        tvdatedi = (TextView) findViewById(R.id.tvdatedi);
        imageemp = (ImageView) findViewById(R.id.imageemp);
        name = (TextView) findViewById(R.id.name);
        fabclose = (FloatingActionButton) findViewById(R.id.fabclose);
        description = (TextView) findViewById(R.id.description);
        tvdesc = (TextView) findViewById(R.id.tvdesc);
        rvdiscus = (RecyclerView) findViewById(R.id.rvdiscus);
        llleavereq = (LinearLayout) findViewById(R.id.llleavereq);
        fab_add = (FloatingActionButton) findViewById(R.id.fab_add);


        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);


        // The image is loaded only for a non-empty path, and Glide shows photo_female_1 if that
        // load fails; with an empty path imageemp keeps whatever the layout gives it.
        if (!DbConnection.arrDiscussion.get(DbConnection.strposition).getImagepath().equalsIgnoreCase(""))
            Glide.with(getApplicationContext())
                    .load(DbConnection.arrDiscussion.get(DbConnection.strposition).getImagepath())
                    .error(R.drawable.photo_female_1)
                    .into(imageemp);
        name.setText(DbConnection.arrDiscussion.get(DbConnection.strposition).getEmpname());
        description.setText(DbConnection.arrDiscussion.get(DbConnection.strposition).getHeader());
        tvdesc.setText(DbConnection.arrDiscussion.get(DbConnection.strposition).getDescription());
        tvdatedi.setText(DbConnection.arrDiscussion.get(DbConnection.strposition).getDate());

        // GridLayoutManager extends LinearLayoutManager, so the cast below succeeds, and a span
        // count of 1 gives a single vertical column of comments.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(DiscussionDetails.this, 1);
        rvdiscus.setLayoutManager(mLayoutManager);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        rvdiscus.addItemDecoration(new
                EqualSpacingItemDecoration(5));

        // The close row appears only when the admin value equals "true" ignoring case: "TRUE"
        // shows it, while "false" or "yes" hides it.
        if (DbConnection.arrDiscussion.get(DbConnection.strposition).getAdmin().equalsIgnoreCase("true"))
            llclose.setVisibility(View.VISIBLE);
        else
            llclose.setVisibility(View.GONE);


        // Load the discussion comments
        {
            // An AsyncTask instance can execute only once, so a new task is created for every
            // load, here and again after a comment is added.
            NoticeAsync noticeAsync = new NoticeAsync();
            noticeAsync.execute();
        }

        fabclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(DiscussionDetails.this);
                alertDialog.setMessage("Do you want to close this Discussion?");

                // Yes starts closeDiscussionComnt, which does the navigation itself on success. No
                // just returns, and the dialog's default button handling dismisses it.
                alertDialog.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Close the discussion on the server
                                {
                                    closeDiscussionComnt oclosedis = new closeDiscussionComnt();
                                    oclosedis.execute();
                                }

                            }
                        });

                alertDialog.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                return;
                            }
                        });

                alertDialog.create().show();
            }
        });


        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDisscussionComment();
            }
        });


    }

    /**
     * Animates only rows whose position is above the highest position animated so far. Binding
     * rows 0, 1 and 2 animates all three, but scrolling back to row 1 fails 1 > 2, so it does not
     * animate again. lastPosition is not reset when NoticeAsync installs a new adapter, so after a
     * refresh only positions above the earlier maximum animate.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            int animation_id = on_attach ? position : -1;
            ItemAnimation.animate(viewToAnimate, animation_id, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Collapses the activity's own bottom sheet if it is expanded, then inflates a fresh comment
     * form and a new BottomSheetDialog on every call, replacing mBottomSheetDialog.
     */
    private void showBottomSheetDisscussionComment() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        View view = getLayoutInflater().inflate(R.layout.discussioncomment, null);

        final TextInputEditText etTopic = (TextInputEditText) view.findViewById(R.id.etTopic);


        ((View) view.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() hides the dialog without dismissing it, so the dismiss listener set below
                // does not run here and mBottomSheetDialog stays non-null.
                mBottomSheetDialog.hide();
            }
        });


        ((View) view.findViewById(R.id.btnreject)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only an exactly empty field is rejected; whitespace-only text passes this check
                // and is sent.
                if (!etTopic.getText().toString().equalsIgnoreCase("")) {
                    // Call API
                    {
                        AddDiscussionComnt discussionComnt = new AddDiscussionComnt();
                        // The comment text is the task's single argument, read back in
                        // doInBackground as arg0[0].
                        discussionComnt.execute(etTopic.getText().toString());
                    }
                } else {
                    Toast.makeText(DiscussionDetails.this, "Enter details", Toast.LENGTH_SHORT).show();
                }

            }
        });


        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The parent of the inflated view is the container the dialog wraps the content in. Making
        // it transparent lets the content layout's own background show through.
        View mView = (View) view.getParent();
        mView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // Clearing the reference on dismiss is why AddDiscussionComnt checks mBottomSheetDialog
        // for null before hiding it.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }


    @Override
    public void onBackPressed() {
        // super finishes this activity; the dashboard is then started explicitly with a
        // slide-from-left transition, the same exit used after closing a discussion.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is routed through onBackPressed here, and the event is consumed so super
                // does not handle it again.
                onBackPressed();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts a comment for the company, the current user and the selected discussion's id. The
     * server's reply string is the result, and "true", ignoring case, means success.
     */
    private class AddDiscussionComnt extends AsyncTask<String, String, String> {
        ClsWebConnection oClsWeb = new ClsWebConnection();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {
            String response = oClsWeb.FunSetDiscussion_Comments(DbConnection.strCompID
                    , DbConnection.strUserID, DbConnection.arrDiscussion.get(DbConnection.strposition).getDistransid(), arg0[0]);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The sheet may already have been dismissed and set to null, or it may still be
            // showing if the user left it open while the request ran.
            if (mBottomSheetDialog != null)
                mBottomSheetDialog.hide();
            // Any reply other than "true" shows "Not added" and leaves the bottom sheet hidden,
            // which drops the typed text with it.
            if (result.equalsIgnoreCase("true")) {
                Toast.makeText(DiscussionDetails.this, "Your comment submitted successfully", Toast.LENGTH_SHORT).show();

                // Refresh Discussion Comments
                {
                    // Reloads the comments so the new one appears; NoticeAsync builds a new
                    // adapter instead of updating the current one.
                    NoticeAsync noticeAsync = new NoticeAsync();
                    noticeAsync.execute();
                }
            } else {
                Toast.makeText(DiscussionDetails.this, "Not added", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Holds the name, comment text, date and avatar views of one rowdis row. It registers itself
     * as the row's click listener, but its onClick has an empty body.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView tvdesc;
        public TextView date;
        CircularImageView ivemp;
        LinearLayout lyt_parent;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.name);
            ivemp = (CircularImageView) itemView.findViewById(R.id.ivemp);
            date = (TextView) itemView.findViewById(R.id.date);
            tvdesc = (TextView) itemView.findViewById(R.id.tvdesc);
        }

        @Override
        public void onClick(final View v) {

        }
    }

    /**
     * Binds whatever list it is given by reference; NoticeAsync passes the static arrReferenceList
     * that it has just replaced.
     */
    private class RecyclerAdapter1 extends RecyclerView.Adapter<RecyclerViewHolder1> {
        LayoutInflater inflater;
        ArrayList<DiscussionCommentModel> arrDash = new ArrayList<DiscussionCommentModel>();
        private Context context;
        private int animation_type = 0;

        public RecyclerAdapter1(Context context, ArrayList<DiscussionCommentModel> arrdash, int animation_type) {
            this.context = context;
            this.arrDash = arrdash;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowdis, parent, false);
            RecyclerViewHolder1 holder = new RecyclerViewHolder1(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder1 holder, final int position) {
            holder.name.setText(arrDash.get(position).getEmpname());
            holder.tvdesc.setText(arrDash.get(position).getRemark());
            holder.date.setText(arrDash.get(position).getDate());
            // For an empty path the pending Glide request on this holder is cleared first, so a
            // recycled row cannot still receive an image loaded for an earlier row, and the
            // default photo is set directly.
            if (!arrDash.get(position).getImagepath().equalsIgnoreCase(""))
                Glide.with(getApplicationContext())
                        .load(arrDash.get(position).getImagepath())
                        .error(R.drawable.photo_female_1)
                        .into(holder.ivemp);
            else {
                Glide.with(getApplicationContext()).clear(holder.ivemp);
                holder.ivemp.setImageResource(R.drawable.photo_female_1);
            }
            // Runs on every bind, but setAnimation filters out positions already seen.
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrDash.size();
        }
    }

    /**
     * Fetches the comments of the selected discussion and reports one of four result codes: "TRUE"
     * (parsed), "nodata", "nointernet" or "catch" for any exception.
     */
    private class NoticeAsync extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... param) {
            String result = "";
            try {
                ClsWebConnection connection = new ClsWebConnection();
                // Connectivity is checked before the request, so no call is made when offline and
                // the result is "nointernet".
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String response = connection.FunGetDiscussion_Comments(DbConnection.strCompID,
                            DbConnection.arrDiscussion.get(DbConnection.strposition).getDistransid());
                    // "", "[]" and "NA" all count as no comments; anything else is handed to Gson
                    // as a JSON array of DiscussionCommentModel.
                    if (!response.equalsIgnoreCase("") && !response.equalsIgnoreCase("[]") && !response.equalsIgnoreCase("NA")) {
                        // Replaced only once the response holds data; on "nodata", "nointernet" or
                        // "catch" the previous comments stay in memory.
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<DiscussionCommentModel>>() {
                        }.getType();
                        // Assigns a new list rather than filling the existing one, so the adapter
                        // built in onPostExecute is the one that sees the parsed comments.
                        arrReferenceList = gson.fromJson(response, type);
                        result = "TRUE";
                    } else {
                        result = "nodata";
                    }
                } else {
                    result = "nointernet";
                }
            } catch (Exception e) {
                Log.d("Exception", e.toString());
                e.printStackTrace();
                result = "catch";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // "TRUE" installs a new adapter and shows llleavereq. "catch" changes nothing on
            // screen. "nointernet" shows a toast and leaves any list already shown. "nodata" hides
            // llleavereq but keeps the previous adapter set.
            if (strResult.equalsIgnoreCase("TRUE")) {


                RecyclerAdapter1 mAdapter = new RecyclerAdapter1(getApplicationContext(), arrReferenceList, animation_type);
                rvdiscus.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                llleavereq.setVisibility(View.VISIBLE);
            } else if (strResult.equalsIgnoreCase("catch")) {
            } else {
                if (strResult.equalsIgnoreCase("nointernet")) {
                    Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
                } else if (strResult.equalsIgnoreCase("nodata")) {
                    llleavereq.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Asks the server to stop the selected discussion, identified by company id and discussion id,
     * and returns the reply string unchanged.
     */
    private class closeDiscussionComnt extends AsyncTask<String, String, String> {
        ClsWebConnection oClsWeb = new ClsWebConnection();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {
            String response = oClsWeb.FunStopDiscussion(DbConnection.strCompID
                    , DbConnection.arrDiscussion.get(DbConnection.strposition).getDistransid());
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // On "true", ignoring case, this leaves for the dashboard the same way onBackPressed
            // does. Any other reply shows the same "Not added" text that a failed comment shows.
            if (result.equalsIgnoreCase("true")) {
                Toast.makeText(DiscussionDetails.this, "Discussion closed successfully", Toast.LENGTH_SHORT).show();

                // Return to the dashboard
                {
                    Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                    finish();
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }
            } else {
                Toast.makeText(DiscussionDetails.this, "Not added", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
