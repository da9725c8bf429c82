/*
 * Shows one poll, the entry of DbConnection.arrPol at DbConnection.strposition, and lets the user
 * vote on it. onCreate fills the header from that entry and starts NoticeAsync, which fetches the
 * poll's options as JSON and hands them to RecyclerAdapter1. Tapping a radio button stores its
 * position, and each rebind copies that option's remark id into strSelectedVoteId. The floating
 * button asks for confirmation and, if an option was chosen, AddYourPoll sends it and returns to
 * NewDashBoard on success. Back also reopens NewDashBoard with a slide animation.
 */
package com.Ralviro.HRMS.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.Ralviro.HRMS.Model.PollTopicDetailsModel;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PollingDetails extends AppCompatActivity {
    FloatingActionButton fab_add;
    TextView tvdatedi ,name,description,tvdesc;
    RecyclerView rvdiscus;
    LinearLayout llleavereq;
    ImageView imageemp;
    private int animation_type = 2;
    /**
     * Static, so the options list outlives this activity instance; NoticeAsync clears it and then
     * replaces the reference with the freshly parsed list.
     */
    private static ArrayList<PollTopicDetailsModel> arrReferenceList=new ArrayList<PollTopicDetailsModel>();
    private View bottom_sheet;
    /**
     * Highest row position already animated by setAnimation; -1 means none yet, so the first bind
     * at position 0 animates.
     */
    private int lastPosition = -1;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Passed to setAnimation: while true the row position goes to ItemAnimation, otherwise -1
     * does. Nothing in this class changes it.
     */
    private boolean on_attach = true;
    /**
     * Remark id of the chosen option; empty means nothing chosen, which the submit dialog checks
     * before sending.
     */
    String strSelectedVoteId ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling_details);

        imageemp =(ImageView) findViewById(R.id.imageemp);
        name=(TextView) findViewById(R.id.name);
        description=(TextView) findViewById(R.id.description);
        tvdesc=(TextView) findViewById(R.id.tvdesc);
        rvdiscus=(RecyclerView) findViewById(R.id.rvdiscus);
        llleavereq=(LinearLayout) findViewById(R.id.llleavereq);
        fab_add=(FloatingActionButton) findViewById(R.id.fab_add);
        tvdatedi=(TextView) findViewById(R.id.tvdatedi);

        // The photo is loaded only when the entry has a non-empty image path; otherwise the
        // layout's own image stays. A failed load shows the photo_female_1 drawable.
        if(!DbConnection.arrPol.get(DbConnection.strposition).getImagepath().equalsIgnoreCase("")){
            Glide.with(getApplicationContext())
                    .load(DbConnection.arrPol.get(DbConnection.strposition).getImagepath())
                    .error(R.drawable.photo_female_1).into(imageemp);

        }

        // Every header field reads the same entry, so strposition must be a valid index into
        // DbConnection.arrPol before this screen opens.
        name.setText(DbConnection.arrPol.get(DbConnection.strposition).getEmpname());
        description.setText(DbConnection.arrPol.get(DbConnection.strposition).getTopic());

        tvdesc.setText(DbConnection.arrPol.get(DbConnection.strposition).getDescription());
        tvdatedi.setText("Date : "+DbConnection.arrPol.get(DbConnection.strposition).getTodate());

        // A one-column grid laid out vertically, so rows stack like a plain list with 5 spacing
        // from EqualSpacingItemDecoration.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvdiscus.setLayoutManager(layoutManager);
        GridLayoutManager mlinearLayoutManager = (GridLayoutManager) layoutManager;
        mlinearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvdiscus.addItemDecoration(new EqualSpacingItemDecoration(5));

        // Options load in the background; the list container llleavereq is made visible only when
        // some arrive.
        new NoticeAsync().execute();
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PollingDetails.this);
                builder.setMessage("Would you like to submit your poll ?");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                // With no option chosen the vote is not sent and the user is asked
                                // to pick one.
                                if(!strSelectedVoteId.equalsIgnoreCase("")){
                                    new AddYourPoll().execute(strSelectedVoteId);
                                }else{
                                    Toast.makeText(PollingDetails.this, "Select your poll", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.create().show();
            }
        });
    }

    private class AddYourPoll extends AsyncTask<String,String,String>{
        ClsWebConnection oClsWeb =new ClsWebConnection();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Sends company id, user id, the poll id of the selected entry, and the chosen remark
            // id passed as the first argument.
            String strResultPoll= oClsWeb.FunSetPolling(DbConnection.strCompID,DbConnection.strUserID, DbConnection.arrPol.get(DbConnection.strposition).getPollid(),strings[0]);

            return strResultPoll;
        }

        @Override
        protected void onPostExecute(String s) {

            // Only the reply "true", in any case, counts as success; any other reply shows the
            // failure toast and keeps the screen open for another try.
            if(s.equalsIgnoreCase("true")){
                Toast.makeText(PollingDetails.this, "Poll submitted", Toast.LENGTH_SHORT).show();
                Intent i=new Intent(getApplicationContext(),NewDashBoard.class);
                // The dashboard is started from this context after finish, and the slide animation
                // is applied to that transition.
                finish();

                startActivity(i);

                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }else{
                Toast.makeText(PollingDetails.this, "Not submitted", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Loads the selected poll's options off the main thread and reports one of TRUE, nodata,
     * nointernet or catch to onPostExecute.
     */
    private class NoticeAsync extends AsyncTask<String, String,String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            String result="";
            try {
                ClsWebConnection oClsWeb =new ClsWebConnection();
                boolean test = InternetConnection.checkConnection(getApplicationContext());
                if(test) {
                    String strResult;
                    strResult = oClsWeb.FunGetPollingRemark(DbConnection.strCompID,DbConnection.strUserID, DbConnection.arrPol.get(DbConnection.strposition).getPollid());

                    // Empty text, "[]" or "NA" all mean no options; only other replies are parsed.
                    if(strResult.equalsIgnoreCase("")||(strResult.equalsIgnoreCase("[]")||strResult.equalsIgnoreCase("NA"))){
                        result="nodata";
                    }else{
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<PollTopicDetailsModel>>(){}.getType();
                        // Gson builds a new list, so the shared reference is replaced rather than
                        // the cleared list being refilled.
                        arrReferenceList = (gson.fromJson(strResult, type));

                        result="TRUE";
                    }


                }else{

                    result="nointernet";
                }
            }catch (Exception e){
                Log.d("Exception",e.toString());
                e.printStackTrace();
                // Any exception, including a JSON parse error, becomes "catch", for which
                // onPostExecute changes nothing on screen.
                result="catch";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String strResult) {

            // Only "TRUE" builds the adapter and shows the list container; "nodata" hides the
            // container and "nointernet" shows a toast.
            if(strResult.equalsIgnoreCase("TRUE")){
                RecyclerAdapter1 cl=new RecyclerAdapter1(getApplicationContext(),
                        arrReferenceList,animation_type);
                rvdiscus.setAdapter(cl);
                cl.notifyDataSetChanged();
                llleavereq.setVisibility(View.VISIBLE);
            }else{
                if(strResult.equalsIgnoreCase("catch")){

                }else{
                    if(strResult.equalsIgnoreCase("nointernet")) {
                        Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();

                    }
                    if(strResult.equalsIgnoreCase("nodata")) {
                        llleavereq.setVisibility(View.GONE);

                    }
                }
            }
        }
    }
    /**
     * Holds the radio button and text of one option row; the row's own click handler does nothing,
     * so only the radio button changes the choice.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {

        CircularImageView ivemp;
        TextView tvradiotext;
        public RadioButton radioButton;
        LinearLayout lyt_parent;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
            tvradiotext = (TextView) itemView.findViewById(R.id.tvradiotext);
        }

        @Override
        public void onClick(View v) {

        }
    }

    private class RecyclerAdapter1 extends RecyclerView.Adapter<RecyclerViewHolder1> {

        ArrayList<PollTopicDetailsModel> arrDash = new ArrayList<>();
        private Context context;
        private int animation_type = 0;
        LayoutInflater inflater;
        /**
         * Position of the checked option, -1 when none; being a single value, at most one radio
         * button is checked at a time.
         */
        int lastSelectedPosition = -1;

        public RecyclerAdapter1(Context context, ArrayList<PollTopicDetailsModel> arrDash,int animation_type) {
            this.context = context;
            this.arrDash = arrDash;
            this.animation_type  = animation_type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.rowpoll, parent, false);
            RecyclerViewHolder1 holder = new RecyclerViewHolder1(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder1 holder, final int position) {

            holder.tvradiotext.setText(arrDash.get(position).getRemark());

            // A row is checked only if it is the stored position, so after notifyDataSetChanged
            // the previously checked row clears.
            holder.radioButton.setChecked(lastSelectedPosition == position);


            // Each bind after a choice rewrites strSelectedVoteId from the stored position.
            // Example: tapping position 2 sets lastSelectedPosition to 2, notifyDataSetChanged
            // rebinds the rows, and the first rebind copies the remark id of arrDash.get(2).
            if(lastSelectedPosition>-1) {
                strSelectedVoteId = arrDash.get(lastSelectedPosition).getRemarkid();

            }
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was bound.
                    lastSelectedPosition = position;
                    notifyDataSetChanged();
                }
            });

            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return arrDash.size();
        }


    }
    /**
     * Animates a row only when its position is above any already animated, so scrolling back does
     * not replay it; it uses the activity's animation_type of 2. Example: after rows 0 to 4
     * animate, lastPosition is 4; rebinding row 3 does nothing, binding row 5 animates it.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        if (position > lastPosition)
        {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the dashboard is started explicitly and the
        // slide-from-left animation applied.
        super.onBackPressed();
        Intent i=new Intent(getApplicationContext(),NewDashBoard.class);
        finish();

        startActivity(i);

        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // The back key goes straight to onBackPressed, which opens the dashboard, and the event is
        // consumed here so the superclass does not handle it again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
