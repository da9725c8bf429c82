/*
 * Lists employees fetched from the server and lets the user send each one an attendance link
 * through WhatsApp. onCreate sets up the list and starts MyTaskAsync. On a background thread, that
 * task checks connectivity, fetches JSON for the company and user ids held in DbConnection, and
 * parses it with Gson into arrMember1. onPostExecute then reads that shared list on the UI thread
 * and either binds it through RecyclerAdapter or moves to another screen. Tapping a row asks for
 * confirmation, opens a WhatsApp send link built from the row's mobile number and message, and
 * switches to NewDashBoard three seconds later.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.EqualSpacingItemDecoration;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Model.GPSLinkModel;
import com.Ralviro.HRMS.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class Activity_GPS_Link extends AppCompatActivity {
    RecyclerAdapter adapter;
    /**
     * The background task replaces this list, and the adapter keeps a reference to whichever list
     * was current when it was created.
     */
    ArrayList<GPSLinkModel> arrMember1;
    CardView cvcard;
    LinearLayout llnodata;
    RecyclerView rvAddedList;
    String photpath = "";
    int size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_link);
        this.cvcard = (CardView) findViewById(R.id.cvcard);
        this.llnodata = (LinearLayout) findViewById(R.id.llnodata);
        this.arrMember1 = new ArrayList<>();
        this.rvAddedList = (RecyclerView) findViewById(R.id.rvList);
        // A grid with one span and orientation 1 (vertical) lays the rows out as a single vertical
        // list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        this.rvAddedList.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(1);
        this.rvAddedList.addItemDecoration(new EqualSpacingItemDecoration(5));
        // The task takes no parameters, and every onCreate starts a fresh fetch.
        new MyTaskAsync().execute(new String[0]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code ends up here, not only Back: the screen is replaced by NewDashBoard
        // before the event is passed on to the superclass.
        startActivity(new Intent(getApplicationContext(), NewDashBoard.class));
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds GPSLinkModel rows to row_contact views. It shares the list passed in rather than
     * copying it, so getItemCount and the click handlers read that same list.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private int animation_type;
        private Context context;
        LayoutInflater inflater;
        ArrayList<GPSLinkModel> arrReferenceList = new ArrayList<>();

        public RecyclerAdapter(Context context, ArrayList<GPSLinkModel> Data) {
            this.context = context;
            this.arrReferenceList = Data;
            this.animation_type = 0;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            View view = this.inflater.inflate(R.layout.row_contact, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            holder.personname.setText(this.arrReferenceList.get(position).getEmpname());
            holder.mobile.setText("Mobile No " + this.arrReferenceList.get(position).getMobile());
            String imagepath = this.arrReferenceList.get(position).getImagepath();
            // Rows with an empty image path show photo_female_1; a failed load also falls back to
            // photo_female_1.
            if (!imagepath.equalsIgnoreCase("")) {
                Glide.with(Activity_GPS_Link.this.getApplicationContext()).load(this.arrReferenceList.get(position).getImagepath()).error(R.drawable.photo_female_1).into(holder.ivcontactpersonimage);
            } else {
                // Clearing first cancels any Glide load still pending for this recycled view from
                // an earlier row, so that load cannot overwrite the placeholder set next.
                Glide.with(Activity_GPS_Link.this.getApplicationContext()).clear(holder.ivcontactpersonimage);
                holder.ivcontactpersonimage.setImageResource(R.drawable.photo_female_1);
            }
            // The status icon is never shown on this screen.
            holder.ivStatus.setVisibility(View.GONE);
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row with an empty mobile number skips the dialog and only shows the
                    // "Please check Mobile No." toast further down.
                    if (!RecyclerAdapter.this.arrReferenceList.get(position).getMobile().equalsIgnoreCase("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_GPS_Link.this);
                        builder.setTitle("Attendance link");
                        builder.setMessage("Would you like to send attendance link over whatsApp ?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                try {
                                    // The dialog button callback already runs on the UI thread, so
                                    // this runnable runs straight away.
                                    Activity_GPS_Link.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A null message does nothing at all: no WhatsApp
                                            // intent is sent and there is no redirect.
                                            if (RecyclerAdapter.this.arrReferenceList.get(position).getMessage() != null) {
                                                // For example, a 10-character number becomes 12
                                                // characters with the prefix added, while an 11- or
                                                // 12-character number is sent unchanged.
                                                String strmember = RecyclerAdapter.this.arrReferenceList.get(position).getMobile();
                                                String message = RecyclerAdapter.this.arrReferenceList.get(position).getMessage();
                                                try {
                                                    // Bare 10-digit numbers get the country code prepended
                                                    if (strmember.length() == 10) {
                                                        strmember = "91" + strmember;
                                                    }
                                                    // The intent is created with ACTION_MAIN, but the
                                                    // action is replaced at once, so only ACTION_VIEW
                                                    // takes effect.
                                                    Intent i = new Intent(Intent.ACTION_MAIN);
                                                    i.setAction(Intent.ACTION_VIEW);
                                                    i.setPackage("com.whatsapp");
                                                    // Html.fromHtml treats raw newlines as whitespace,
                                                    // so they are first turned into <br /> to keep the
                                                    // line breaks. The spanned text is then copied back
                                                    // into a plain String, which turns entities into
                                                    // plain characters. For example, "Hi\nA &amp; B"
                                                    // becomes "Hi", a line break, then "A & B".
                                                    String message1 = message.replace("\n", "<br />");
                                                    Spanned spanned = Html.fromHtml(message1);
                                                    char[] chars = new char[spanned.length()];
                                                    TextUtils.getChars(spanned, 0, spanned.length(), chars, 0);
                                                    String url = new String(chars);
                                                    try {
                                                        // The text is percent-encoded before it is appended,
                                                        // so characters such as & or # stay in the message.
                                                        i.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + strmember + "&text=" + Uri.encode(url)));
                                                        // setPackage limits the VIEW intent to the WhatsApp
                                                        // app; if it is absent startActivity throws and the
                                                        // inner catch logs it and shows a toast.
                                                        Activity_GPS_Link.this.startActivity(i);
                                                    } catch (Exception e) {
                                                        Log.d("Exception", e.toString());
                                                        Toast.makeText(Activity_GPS_Link.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                                                        // This return skips the delayed redirect, so the
                                                        // user stays on the list.
                                                        return;
                                                    }
                                                } catch (Exception e2) {
                                                    // A failure while building the intent is handled
                                                    // here. After the toast, execution continues to the
                                                    // delayed redirect below.
                                                    Toast.makeText(Activity_GPS_Link.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                                                }
                                                // Three seconds after the send attempt the screen is
                                                // replaced by NewDashBoard, unless WhatsApp could not
                                                // be started.
                                                Handler handler = new Handler(Looper.getMainLooper());
                                                // The handler posts to the main looper. finish runs
                                                // before startActivity, and the new screen still
                                                // opens after it.
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent i2 = new Intent(Activity_GPS_Link.this.getApplicationContext(), NewDashBoard.class);
                                                        Activity_GPS_Link.this.finish();
                                                        Activity_GPS_Link.this.startActivity(i2);
                                                        // These are the forward slide directions, the
                                                        // reverse of the exit slides used elsewhere in this
                                                        // class.
                                                        Activity_GPS_Link.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                                    }
                                                }, 3000L);
                                            }
                                        }
                                    });
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Choosing "No" only closes the dialog and leaves the list as it
                                // was.
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                        // The return keeps the empty-number toast below from also showing once the
                        // dialog is up.
                        return;
                    }
                    Toast.makeText(Activity_GPS_Link.this.getApplicationContext(), "Please check Mobile No.", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.arrReferenceList.size();
        }
    }

    /**
     * Row taps are handled by the listener that onBindViewHolder sets on lyt_parent, not by this
     * holder's own onClick.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cvcontactlist;
        LinearLayout lyt_parent;
        public TextView personname;
        public TextView mobile;
        CircleImageView ivcontactpersonimage;
        ImageView ivStatus;

        public RecyclerViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            // Each id must exist in row_contact with the matching view type, or the cast fails
            // when the holder is created.
            this.lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            this.personname = (TextView) v.findViewById(R.id.tvPersonName);
            this.mobile = (TextView) v.findViewById(R.id.tvMobile);
            this.ivcontactpersonimage = (CircleImageView) v.findViewById(R.id.ivcontactpersonimage);
            this.ivStatus = (ImageView) v.findViewById(R.id.ivstatus);
        }

        @Override
        public void onClick(View v) {
        }
    }

    class MyTaskAsync extends AsyncTask<String, String, String> {
        MyTaskAsync() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            ClsWebConnection connection = new ClsWebConnection();
            try {
                // Connectivity is checked before any request, so "nointernet" is returned without
                // contacting the server.
                boolean b = InternetConnection.checkConnection(Activity_GPS_Link.this.getApplicationContext());
                if (b) {
                    // The company and user ids come from DbConnection's static fields, so they
                    // must already be set before this screen opens.
                    String result1 = connection.FunGetGPSLinkMessage(DbConnection.strCompID, DbConnection.strUserID);
                    // A response of "[]" or "" counts as no data. A null response throws here and
                    // is turned into "catch" below.
                    if (!result1.equalsIgnoreCase("[]") && !result1.equalsIgnoreCase("")) {
                        Activity_GPS_Link.this.arrMember1.clear();
                        // Gson builds an ArrayList for a List type, so the cast holds. Malformed
                        // JSON throws and also ends as "catch".
                        Activity_GPS_Link.this.arrMember1 = (ArrayList) new Gson().fromJson(result1, new TypeToken<List<GPSLinkModel>>() {
                        }.getType());
                        return "true";
                    }
                    return "nodata";
                }
                return "nointernet";
            } catch (Exception e) {
                e.printStackTrace();
                return "catch";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, so it can safely read the list assigned in
            // doInBackground and touch the views.
            if (result.equalsIgnoreCase("true")) {
                Activity_GPS_Link.this.cvcard.setVisibility(View.VISIBLE);
                Activity_GPS_Link.this.llnodata.setVisibility(View.GONE);
                Activity_GPS_Link activity_GPS_Link = Activity_GPS_Link.this;
                // The adapter is created only on success, and it wraps the list that has just been
                // parsed.
                activity_GPS_Link.adapter = new RecyclerAdapter(activity_GPS_Link.getApplicationContext(), Activity_GPS_Link.this.arrMember1);
                Activity_GPS_Link.this.rvAddedList.setAdapter(Activity_GPS_Link.this.adapter);
            } else if (result.equalsIgnoreCase("nointernet")) {
                // With no connection, this screen is closed and replaced by NoInternetPage.
                Intent intent = new Intent(Activity_GPS_Link.this.getApplicationContext(), NoInternetPage.class);
                Activity_GPS_Link.this.finish();
                Activity_GPS_Link.this.startActivity(intent);
                Activity_GPS_Link.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            } else if (result.equalsIgnoreCase("nodata")) {
                // With no data, only the card is hidden. llnodata keeps whatever visibility the
                // layout gives it.
                Activity_GPS_Link.this.cvcard.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase("catch")) {
                Toast.makeText(Activity_GPS_Link.this, "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
                Intent intent1 = new Intent(Activity_GPS_Link.this.getApplicationContext(), NewDashBoard.class);
                // The "commingdash" extra set to "crash" is passed to NewDashBoard to mark this
                // failed load.
                intent1.putExtra("commingdash", "crash");
                Activity_GPS_Link.this.finish();
                Activity_GPS_Link.this.startActivity(intent1);
                Activity_GPS_Link.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }
}
