/*
 * Runs a question-and-answer chat with the server. sendChat adds the typed question as the user's
 * bubble at once, clears the box and starts AskChatAsync; the reply is appended as the other
 * side's bubble when it arrives. Bubbles live only in this screen's adapter, so each opening of
 * the screen starts with an empty list.
 */
package com.Ralviro.HRMS.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Extra.InternetConnection;
import com.Ralviro.HRMS.Extra.Tools;
import com.Ralviro.HRMS.Model.Message;
import com.Ralviro.HRMS.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The dashboard's chat: the user types a question, the service answers it and keeps both, and the
 * answer is shown under the question. The kept conversation opens in ViewChatHistory (from the
 * toolbar), which comes back here.
 */
public class ChatBoat extends AppCompatActivity {

    private ViewChatHistory.AdapterChatWhatsapp adapter;
    private FloatingActionButton btn_send;
    private EditText et_content;
    private RecyclerView recycler_view;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_boat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recycler_view = (RecyclerView) findViewById(R.id.recyclerView);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setHasFixedSize(true);
        // Same chat bubbles as the history screen.
        adapter = new ViewChatHistory.AdapterChatWhatsapp(this);
        // The adapter holds the bubbles in order; insertItem appends at the end.
        recycler_view.setAdapter(adapter);

        btn_send = (FloatingActionButton) findViewById(R.id.btn_send);
        et_content = (EditText) findViewById(R.id.text_content);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendChat();
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank text shows the mic icon and any other text shows send; either tap calls
                // sendChat, which returns at once for blank text.
                if (editable.toString().trim().length() == 0) {
                    btn_send.setImageResource(R.drawable.ic_mic);
                } else {
                    btn_send.setImageResource(R.drawable.ic_send);
                }
            }
        });

        findViewById(R.id.lyt_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ViewChatHistory.class);
                // finish before start, so the history screen replaces this one on the stack.
                finish();
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }

    private void sendChat() {
        String str_content = et_content.getText().toString().trim();
        // Whitespace-only input is ignored because the text is trimmed first.
        if (str_content.isEmpty()) return;
        // The id is the item count before the insert, so ids run 0, 1, 2 and so on; true marks the
        // user's bubble, and the fourth argument is true at positions 0, 5, 10 and so on.
        adapter.insertItem(new Message(adapter.getItemCount(), str_content, true, adapter.getItemCount() % 5 == 0, Tools.getFormattedTimeEvent(System.currentTimeMillis())));
        et_content.setText("");
        // Keeps the newest bubble in view.
        recycler_view.scrollToPosition(adapter.getItemCount() - 1);
        // execute runs AsyncTasks one after another, so answers are appended in the order the
        // questions were asked.
        new AskChatAsync().execute(str_content);
    }

    // Sends the question; the reply is the answer text, or "" when the service could not answer
    private class AskChatAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    // The question travels as strings[0]; an exception becomes "", which
                    // onPostExecute treats as a failure.
                    return new ClsWebConnection().FunSetChatBoat(DbConnection.strCompID, DbConnection.strUserID, strings[0]);
                } else {
                    return "nointernet";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String strResult) {
            progressBar.setVisibility(View.GONE);
            // On either failure only a toast appears; the question's bubble stays without an
            // answer.
            if (strResult.equalsIgnoreCase("nointernet")) {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
            } else if (strResult.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Something went wrong,Contact Administrator", Toast.LENGTH_SHORT).show();
            } else {
                // false marks the answer as the other side's bubble.
                adapter.insertItem(new Message(adapter.getItemCount(), strResult, false, adapter.getItemCount() % 5 == 0, Tools.getFormattedTimeEvent(System.currentTimeMillis())));
                recycler_view.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The dashboard finished itself when it opened this screen, so it is started again.
        Intent i = new Intent(getApplicationContext(), NewDashBoard.class);
        finish();
        startActivity(i);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is routed through onBackPressed, so both paths restart the dashboard.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
