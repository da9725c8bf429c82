/*
 * Shows the signed-in user's chat history and lets them add new messages to it on screen. onCreate
 * builds the toolbar and list, then starts ChatDataSync. ChatDataSync fetches the history for
 * DbConnection.strCompID and DbConnection.strUserID off the main thread and parses it into
 * arrChat. Back on the main thread, it turns each entry into a Message added through the adapter.
 * Typed messages enter the same adapter through sendChat, and the adapter picks one of two row
 * layouts from each message's from-me flag. Leaving by the lyt_back view or the back key finishes
 * this screen and opens ChatBoat with a slide transition.
 */
package com.Ralviro.HRMS.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.Tools;
import com.Ralviro.HRMS.Model.ChatBoatHistory;
import com.Ralviro.HRMS.Model.Message;
import com.Ralviro.HRMS.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ViewChatHistory extends AppCompatActivity {

    private ActionBar actionBar;
    private AdapterChatWhatsapp adapter;
    private FloatingActionButton btn_send;
    private EditText et_content;
    private RecyclerView recycler_view;

    /**
     * ChatDataSync fills this in the background and reads it in its onPostExecute; the list Gson
     * parses replaces this reference rather than being copied into it.
     */
    ArrayList<ChatBoatHistory> arrChat = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_chat_history);
        initToolbar();
        iniComponent();
        // The load starts after iniComponent because its onPostExecute inserts into the adapter
        // created there.
        new ChatDataSync().execute();
    }

    public void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Home-as-up stays off; going back is handled by the lyt_back view's click listener
        // instead.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setTitle(null);
    }

    public void iniComponent() {
        recycler_view = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(llm);
        recycler_view.setHasFixedSize(true);
        adapter = new AdapterChatWhatsapp(this);
        recycler_view.setAdapter(adapter);

        btn_send = (FloatingActionButton) findViewById(R.id.btn_send);
        et_content = (EditText) findViewById(R.id.text_content);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendChat();
            }
        });
        // The watcher only swaps the send button's icon; sending is triggered by the click
        // listener above.
        et_content.addTextChangedListener(contentWatcher);

        findViewById(R.id.lyt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),ChatBoat.class);
                // Finishing removes this screen, so pressing back on ChatBoat does not return
                // here.
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then this screen is finished and ChatBoat is
        // started in the same call.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(),ChatBoat.class);
        finish();
        startActivity(i);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is routed to onBackPressed here and consumed, so super does not
                // handle it again.
                onBackPressed();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Appends the typed text as a from-me message at the end of the list, clears the input and
     * scrolls to the new row.
     */
    private void sendChat() {
        String str_content = et_content.getText().toString();
        // Only an empty string is skipped; text made of spaces alone is still sent, although the
        // watcher shows the mic icon for it.
        if (str_content.isEmpty()) return;
        // The id is the item count before the insert, and the fourth argument is true when that
        // count is a multiple of five: with 0, 5 or 10 rows it is true, with 3 it is false. The
        // time comes from the current clock, formatted by Tools.
        adapter.insertItem(new Message(adapter.getItemCount(), str_content, true, adapter.getItemCount() % 5 == 0, Tools.getFormattedTimeEvent(System.currentTimeMillis())));
        et_content.setText("");
        // getItemCount() already includes the new row, so count minus one is its index.
        recycler_view.scrollToPosition(adapter.getItemCount()-1);
        // A Handler made with no looper binds to the calling thread, here the main thread. The
        // second scroll therefore runs on the UI thread 1000 ms later and targets whatever the
        // last index is by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler_view.scrollToPosition(adapter.getItemCount()-1);
            }
        }, 1000);
    }

    /**
     * Only afterTextChanged does anything; the other two callbacks are left empty.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A trimmed length of zero covers both an empty field and one holding only whitespace.
            if (editable.toString().trim().length() == 0) {
                btn_send.setImageResource(R.drawable.ic_mic);
            } else {
                btn_send.setImageResource(R.drawable.ic_send);
            }
        }
    };

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        hideKeyboard();
    }

    /**
     * Needs a focused view to get its window token; with nothing focused it does nothing.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Holds Message rows and shows each in one of two layouts by isFromMe; insertItem adds rows
     * only at the end.
     */
    public static class AdapterChatWhatsapp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Message> items = new ArrayList<>();
        private OnItemClickListener mOnItemClickListener;

        // id to differ the chat me and chat you ( multiple view type in recyclerview )
        private final int CHAT_ME = 100;
        private final int CHAT_YOU = 200;
        private Context ctx;

        /**
         * Taps on a row are ignored while no listener is set.
         */
        public interface OnItemClickListener {
            void onItemClick(View view, Message obj, int position);
        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mOnItemClickListener = mItemClickListener;
        }

        public AdapterChatWhatsapp(Context context) {
            ctx = context;
        }

        /**
         * Both view types use this holder, so both row layouts need text_content, text_time and
         * lyt_parent views.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView text_content, text_time;
            public View lyt_parent;
            public ItemViewHolder(View v) {
                super(v);
                text_content = (TextView)v.findViewById(R.id.text_content);
                text_time = (TextView)v.findViewById(R.id.text_time);
                lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            // CHAT_ME rows use the "me" layout; any other type, which getItemViewType makes
            // CHAT_YOU, uses the other one.
            if(viewType == CHAT_ME) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_whatsapp_me, parent, false);
                vh = new AdapterChatWhatsapp.ItemViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_whatsapp_telegram_you, parent, false);
                vh = new AdapterChatWhatsapp.ItemViewHolder(view);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ItemViewHolder) {
                final Message m = items.get(position);
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.text_content.setText(m.getContent());
                itemHolder.text_time.setText(m.getDate());
                // The listener keeps the position it had at bind time; it stays correct while rows
                // are only appended.
                itemHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, m, position);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A from-me message gives CHAT_ME (100) and any other gives CHAT_YOU (200);
            // onCreateViewHolder reads this value back.
            return items.get(position).isFromMe() ? CHAT_ME : CHAT_YOU;
        }

        public void insertItem(Message m) {
            this.items.add(m);
            // After the add, the new row's index is the size minus one, for example 4 for the
            // fifth message.
            notifyItemInserted(getItemCount() - 1);
        }

        public void setItems(List<Message> messages) {
            // Replaces the list reference and sends no change notification.
            this.items = messages;
        }

    }

    /**
     * doInBackground returns a status string, "TRUE", "nodata", "nointernet" or "catch", and
     * onPostExecute branches on it.
     */
    private class ChatDataSync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            String FunValidateUser;

            try {
                ClsWebConnection oClsWeb = new ClsWebConnection();
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    String result = oClsWeb.FunGetChatHistory(DbConnection.strCompID,DbConnection.strUserID);
                    // An empty reply, "[]" or "NA", in any case, counts as having no history.
                    if (result.equalsIgnoreCase("") || result.equalsIgnoreCase("[]") || result.equalsIgnoreCase("NA")) {
                        FunValidateUser = "nodata";
                    } else {
                        arrChat.clear();
                        Gson g = new Gson();
                        // Gson maps the JSON array to ChatBoatHistory objects; malformed JSON
                        // throws and ends in the catch branch.
                        arrChat = g.fromJson(result, new TypeToken<List<ChatBoatHistory>>() {}.getType());
                        FunValidateUser = "TRUE";
                    }
                }
                else{
                    FunValidateUser = "nointernet";
                }
            } catch (Exception exp) {
                // Any exception, including one from the web call, is logged and reported as
                // "catch".
                Log.d("Exception", exp.toString());
                exp.printStackTrace();
                FunValidateUser = "catch";
            }
            return FunValidateUser;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // Only "TRUE" fills the list; after "catch" or "nodata" the list stays empty and no
            // message is shown.
            if (strResult.equalsIgnoreCase("TRUE")) {
                for (int i=0; i< arrChat.size(); i++)
                {
                    // A type of "RECIVE", in any case, marks a received message shown with the
                    // CHAT_YOU layout; every other type is shown as sent. The id and fourth
                    // argument follow the same item-count rule as in sendChat.
                    if(arrChat.get(i).getType().equalsIgnoreCase("RECIVE")){
                        adapter.insertItem(new Message(adapter.getItemCount(), arrChat.get(i).getMessage(), false, adapter.getItemCount() % 5 == 0, arrChat.get(i).getTime()));
                    }
                    else{
                        adapter.insertItem(new Message(adapter.getItemCount(), arrChat.get(i).getMessage(), true, adapter.getItemCount() % 5 == 0, arrChat.get(i).getTime()));
                    }

                }
            } else if (strResult.equalsIgnoreCase("catch")) {

            } else if (strResult.equalsIgnoreCase("nointernet")) {
                // Only the missing-connection case is reported to the user.
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
            } else if (strResult.equalsIgnoreCase("nodata")) {
            }
        }
    }
}
