/*
 * Shows a list of messages fetched from the server for one employee and lets the user send a
 * chosen one through WhatsApp. onCreate sets up a single-column RecyclerView, reads the "empid"
 * and "empname" extras and starts MyTaskAsync. That task clears the shared static list, fetches
 * JSON off the main thread, parses it with Gson and returns a status string, which onPostExecute
 * turns into a bound RecyclerAdapter, an empty-state view, or a jump to another screen. Tapping a
 * row with a non-empty mobile number opens a Yes/No dialog: Yes opens WhatsApp with the number and
 * text filled in, and No closes the screen.
 */
package com.Ralviro.HRMS.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.Ralviro.HRMS.Model.BirthdayMessage;
import com.Ralviro.HRMS.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WhatsappList extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout llnodata;
    TextView tvtoolbardetails;
    /**
     * Passed to the adapter, but setAnimation reads this outer field, so row animations always use
     * type 2.
     */
    private int animation_type = 2;
    RecyclerView rvleavereq;
    private String strEmpID, strDate, strName;
    /**
     * Static and shared: MyTaskAsync clears and replaces it, and RecyclerViewHolder.onClick reads
     * it by row position, so both must see the same list object.
     */
    private static ArrayList<BirthdayMessage> arrReferenceList = new ArrayList<>();
    private ClsWebConnection oClsWeb = new ClsWebConnection();
    /**
     * Starts at -1 so that the first bound row, position 0, passes the position > lastPosition
     * test and animates.
     */
    private int lastPosition = -1;
    String StrEmpID = "", StrEmpName = "";
    LinearLayout llLeaveReq;
    TextView tvSkip;
    /**
     * While true, ItemAnimation receives the real position instead of -1.
     */
    private boolean on_attach = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_list);

        toolbar = findViewById(R.id.toolbar);

        llnodata = findViewById(R.id.llnodata);
        tvtoolbardetails = findViewById(R.id.tvtoolbardetails);

        rvleavereq = findViewById(R.id.rvleavereq);
        llLeaveReq = findViewById(R.id.llLeaveReq);
        tvSkip = findViewById(R.id.tvSkip);

        // A grid with span count 1 lays rows out like a plain vertical list.
        RecyclerView.LayoutManager layoutMgr = new GridLayoutManager(WhatsappList.this, 1);
        rvleavereq.setLayoutManager(layoutMgr);
        ((GridLayoutManager) layoutMgr).setOrientation(RecyclerView.VERTICAL);
        rvleavereq.addItemDecoration(new EqualSpacingItemDecoration(5));

        StrEmpID = getIntent().getStringExtra("empid");
        StrEmpName = getIntent().getStringExtra("empname");

        tvtoolbardetails.setText("Whatsapp Messages");

        // Runs on every onCreate, so a recreated activity fetches the list again.
        new MyTaskAsync().execute();
    }


    /**
     * Animates a row only when its position is beyond every position animated so far. Binding 0, 1
     * and 2 animates all three and sets lastPosition to 2, so rebinding 1 while scrolling back up
     * shows no animation.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1,
                    animation_type);
            lastPosition = position;
        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private int animation_type = 0;
        ArrayList<BirthdayMessage> arrReferenceList = new ArrayList<>();
        LayoutInflater inflater;
        private Context context;

        public RecyclerAdapter(Context c2, ArrayList<BirthdayMessage> arrReferenceList,
                               int animation_type) {
            this.context = c2;
            this.arrReferenceList = arrReferenceList;
            this.animation_type = animation_type;
            inflater = LayoutInflater.from(c2);
        }

        @Override
        public int getItemCount() {
            return arrReferenceList.size();

        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.rowevent, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {

            // Each row shows only the message text, and the date view is hidden.
            holder.name.setText(arrReferenceList.get(position).getMESSAGE());
            holder.tvDate.setVisibility(View.GONE);
            setAnimation(holder.itemView, position);

        }

    }

    /**
     * Registers itself as the click listener for the whole row view, so a tap anywhere on a row
     * reaches onClick.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView tvDate;
        LinearLayout lyt_parent;
        ImageView imageemp;

        public RecyclerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            name = (TextView) view.findViewById(R.id.tvName);
            lyt_parent = (LinearLayout) view.findViewById(R.id.lyt_parent);
            tvDate = (TextView) view.findViewById(R.id.tvdate);

        }

        @Override
        public void onClick(View v) {

            // The layout position indexes the static list, which matches the adapter only while
            // both point to the same list object.
            final int intPosition = getLayoutPosition();
            // Rows with an empty mobile number ignore taps and show no dialog.
            if (!arrReferenceList.get(intPosition).getMOBILE().equalsIgnoreCase("")) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(WhatsappList.this);
                alertDialog.setTitle("Whatsapp");
                alertDialog.setMessage("Would you like to share Greetings over WhatsApp ?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Dialog button callbacks already run on the main thread, so
                            // runOnUiThread runs this block at once.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (null != arrReferenceList) {
                                        String StrMobileNo = arrReferenceList.get(intPosition).getMOBILE();
                                        String StrMessage = arrReferenceList.get(intPosition).getMESSAGE();
                                        try {
                                            // Only a number of exactly 10 characters gets the "91"
                                            // prefix and becomes 12 characters. Any other length
                                            // is sent unchanged.
                                            if (StrMobileNo.length() == 10) {

                                                StrMobileNo = "91" + StrMobileNo;
                                            }
                                            // The action is replaced by ACTION_VIEW on the next
                                            // line. setPackage limits the intent to the WhatsApp
                                            // app, so if that app is absent startActivity throws
                                            // and the inner catch shows the toast.
                                            Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                                            sendIntent.setAction(Intent.ACTION_VIEW);
                                            sendIntent.setPackage("com.whatsapp");
                                            // Newlines become <br /> so that Html.fromHtml keeps
                                            // them as line breaks. The resulting spans are then
                                            // copied into a plain String, which drops the markup.
                                            Spanned str = Html.fromHtml(StrMessage.replace("\n", "<br />"));
                                            char[] charArray = new char[str.length()];
                                            TextUtils.getChars(str, 0, str.length(), charArray, 0);
                                            String mm = new String(charArray);
                                            try {
                                                // Uri.encode percent-encodes the text, so spaces,
                                                // '&' and line breaks survive inside the query
                                                // parameter.
                                                sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + StrMobileNo + "&text=" + Uri.encode(mm)));
                                                startActivity(sendIntent);
                                            } catch (Exception e) {
                                                Log.d("Exception", e.toString());
                                                Toast toast = Toast.makeText(WhatsappList.this, "WhatsApp not Installed", Toast.LENGTH_SHORT);
                                                toast.show();
                                                // Returning here skips the delayed finish below, so
                                                // the list stays open after a launch failure.
                                                return;
                                            }

                                        } catch (Exception e) {
                                            // The outer catch covers failures before the intent is
                                            // built; an error from startActivity itself is caught
                                            // and logged by the inner catch and shows the toast.
                                            Toast toast = Toast.makeText(WhatsappList.this, "WhatsApp not Installed", Toast.LENGTH_SHORT);
                                            toast.show();
                                        }

                                        // The activity closes 5 seconds after Yes is pressed,
                                        // unless WhatsApp could not be started.
                                        Handler handlerTimer = new Handler(Looper.getMainLooper());
                                        // Posted on the main looper with a 5000 ms delay, so the
                                        // user is handed to WhatsApp before this screen closes
                                        // behind it.
                                        handlerTimer.postDelayed(new Runnable() {
                                            public void run() {

                                                finish();
                                                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                            }
                                        }, 5000);

                                    }
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // No closes the screen at once, with no transition override.
                alertDialog.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                AlertDialog alert11 = alertDialog.create();
                alert11.show();
            }
        }
    }

    /**
     * Produces exactly one of "true", "nodata", "nointernet" or "catch"; onPostExecute matches on
     * these strings.
     */
    private class MyTaskAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground starts, so the adapter never sees
            // stale rows from an earlier run.
            arrReferenceList.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            String str = "";
            String StrJson = "";
            // This local connection hides the activity's oClsWeb field.
            ClsWebConnection oClsWeb = new ClsWebConnection();
            try {
                // This is to check if any internet connectivity is present
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    StrJson = oClsWeb.FunGetBirthdayMessage(DbConnection.strCompID, StrEmpID, StrEmpName);
                    // The exact body "[]" or an empty body counts as no data; any other text goes
                    // to Gson, and a parse failure ends in the "catch" branch.
                    if (StrJson.equalsIgnoreCase("[]") || StrJson.equalsIgnoreCase("")) {
                        str = "nodata";
                    } else {
                        arrReferenceList.clear();
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<BirthdayMessage>>() {
                        }.getType();
                        arrReferenceList = gson.fromJson(StrJson, type);
                        str = "true";
                    }
                } else {
                    str = "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                str = "catch";
            }
            return str;
        }

        /**
         * "true" binds the adapter and hides the empty view. "nointernet" finishes this screen and
         * opens NoInternetPage. "nodata" swaps the list for the empty view. "catch" shows a toast
         * and opens NewDashBoard with the "commingdash" extra set to "crash".
         */
        protected void onPostExecute(String s) {
            if (s.equalsIgnoreCase("true")) {

                RecyclerAdapter adapter = new RecyclerAdapter(getApplicationContext(), arrReferenceList, animation_type);
                rvleavereq.setAdapter(adapter);
                llnodata.setVisibility(View.GONE);

            } else if (s.equalsIgnoreCase("nointernet")) {
                Intent intent = new Intent(getApplicationContext(), NoInternetPage.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (s.equalsIgnoreCase("nodata")) {
                rvleavereq.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else if (s.equalsIgnoreCase("catch")) {
                Toast toast = Toast.makeText(getApplicationContext(), "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT);
                toast.show();
                Intent intent = new Intent(getApplicationContext(), NewDashBoard.class);
                intent.putExtra("commingdash", "crash");
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }


        }
    }

    /**
     * Back finishes with a slide transition and still passes the event on to super.onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
