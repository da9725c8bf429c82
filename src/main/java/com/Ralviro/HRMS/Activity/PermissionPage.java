/*
 * Lists the four runtime permissions the app uses: camera, fine location, external storage writes
 * and phone calls. Each row shows an icon, title and description, plus a switch that reflects
 * whether the permission is granted. Turning a switch on requests that single permission. The
 * permissions array and the three display lists are parallel, so one row index picks the same
 * permission in all of them. The adapter is rebuilt in onResume so the switches pick up grants
 * made in the system dialog or in settings. The Next button and the back key send the user on to
 * NewDashBoard or Splash, depending on the calledFrom extra.
 */
package com.Ralviro.HRMS.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import com.Ralviro.HRMS.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionPage extends AppCompatActivity {
    /**
     * Order must match the order rows are added to list, listdesc and listimage, because a row's
     * position is used as the index into this array.
     */
    String[] permissions = new String[]{

            android.Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE

    };
    Button btnNext;
    ListView lvPermit;
    boolean check;
    /**
     * Titles, descriptions and drawable ids, filled in onCreate in the same order as permissions.
     */
    List<String> list = new ArrayList<String>();
    List<String> listdesc  = new ArrayList<String>();
    List<Integer> listimage  = new ArrayList<Integer>();

    String strNext, strCommingfrom = "";
    AlertDialog levelDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_page);
        lvPermit = (ListView)findViewById(R.id.lvPermit);
        btnNext = findViewById(R.id.btnNext);

        // The starting intent must carry calledFrom; "Login" and "OTP" show the Next button, and
        // "dash" sends Next and back to the dashboard.
        strNext = getIntent().getStringExtra("calledFrom");



        // For any other caller the button keeps the visibility set in the layout.
        if(strNext.equalsIgnoreCase("Login") || strNext.equalsIgnoreCase("OTP")){
            btnNext.setVisibility(View.VISIBLE);
        }


        listimage.add(R.drawable.ivcamera);
        list.add("Camera") ;
        listdesc.add("We need this permission to use a device camera for capture photograph .");

        listimage.add(R.drawable.ivlocation);
        list.add("Location");
        listdesc.add("We need the permission to intelligently surface location specific rewards for mark Check -in and checkout");

        listimage.add(R.drawable.ivstorage);
        list.add("Storage");
        listdesc.add("Storage permission is just a permission required by an app to store or access your phone's storage for working properly.");

        listimage.add(R.drawable.ivphone);
        list.add("Phone");
        listdesc.add("Dial phone contact.");

        ListAdapter adapter = new ListAdapter(PermissionPage.this, list,listdesc,listimage);
        lvPermit.setAdapter(adapter);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                check = checkAllPermissions();
                if (check){


                    // Only "dash" goes to NewDashBoard; callers such as "Login" and "OTP" go to
                    // Splash. finish() runs before startActivity so this page leaves the back
                    // stack.
                    if(strNext.equalsIgnoreCase("dash")){
                        Intent mi = new Intent(getApplicationContext(), NewDashBoard.class);
                        finish();
                        startActivity(mi);
                    }
                    else {
                        Intent mi = new Intent(getApplicationContext(), Splash.class);
                        finish();
                        startActivity(mi);
                    }

                }else {
                    Toast.makeText(getApplicationContext(), "Please enable all permissions", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Returns false as soon as one permission is not granted.
     */
    private boolean checkAllPermissions() {

        // The initial true is only returned when the permissions array is empty.
        boolean check = true;
        for (int i = 0; i < permissions.length; i++) {
            // Granted counts whether the check is on the calling process or this app itself.
            check = (checkCallingOrSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED);

            if (!check){
                return false;
            }

        }
        return check;
    }

    private class ListAdapter extends ArrayAdapter {
        private final Activity context;
        public final List<String> list;
        public final List<String> Listdesc;
        public final List<Integer> listimage;

        AlertDialog alertDialog;

        /**
         * Passing list to the superclass makes the row count equal to its size, four here.
         */
        public ListAdapter(Activity context, List list, List listdesc, List listimage) {
            super(context, R.layout.permission_layout, list);
            this.context = context;
            this.list = list;
            this.Listdesc = listdesc;
            this.listimage = listimage;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // The listener is attached only when a row view is inflated; for recycled views it
            // reads viewHolder.position, so it always acts on the row currently bound.
            if (view == null) {
                LayoutInflater inflater = context.getLayoutInflater();
                view = inflater.inflate(R.layout.permission_layout, null);
                final ViewHolder viewHolder = new ViewHolder();
                viewHolder.tvPermit = (TextView) view.findViewById(R.id.tvPermit);
                viewHolder.tvdesc = (TextView) view.findViewById(R.id.tvdesc);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.imageView);
                viewHolder.tbtnPermit = (SwitchCompat) view.findViewById(R.id.tbtnPermit);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.imageView);

                // Below Android 6 permissions are granted at install time, so the switch is shown
                // on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    viewHolder.tbtnPermit.setChecked(true);
                } else {

                    if (checkCallingOrSelfPermission(permissions[position]) == PackageManager.PERMISSION_GRANTED) {

                        viewHolder.tbtnPermit.setChecked(true);
                    } else {
                        viewHolder.tbtnPermit.setChecked(false);
                    }
                }

                viewHolder.tbtnPermit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                        // binding is true while getView sets the switch in code, so those changes
                        // do not send permission requests.
                        if (viewHolder.binding) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            Toast.makeText(getApplicationContext(), "Dynamic permissions only supported on Android 6+ ", Toast.LENGTH_LONG).show();
                            viewHolder.tbtnPermit.setChecked(true);
                        } else {
                            if (!isChecked) {
                                Toast.makeText(getApplicationContext(), "Please use device settings to disable Permissions", Toast.LENGTH_SHORT).show();
                                // Switching back on fires this listener again with isChecked true,
                                // which takes the request branch below.
                                viewHolder.tbtnPermit.setChecked(true);
                            } else {
                                // Uses the row position, 0 to 3, as the request code; the switch
                                // is refreshed when onResume rebuilds the adapter after the system
                                // dialog closes.
                                ActivityCompat.requestPermissions(PermissionPage.this, new String[]{permissions[viewHolder.position]}, viewHolder.position);
                            }
                        }
                    }
                });
                view.setTag(viewHolder);
            } else {
                ((ViewHolder) view.getTag()).tvPermit.setTag(list.get(position));

            }

            ViewHolder holder = (ViewHolder) view.getTag();
            holder.position = position;
            // binding brackets setChecked so the change listener returns early instead of
            // requesting the permission.
            holder.binding = true;
            // The switch is on before Android 6, or when the permission at this position is
            // currently granted.
            holder.tbtnPermit.setChecked(Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || checkCallingOrSelfPermission(permissions[position]) == PackageManager.PERMISSION_GRANTED);
            holder.binding = false;
            holder.tvPermit.setText(list.get(position));
            holder.tvdesc.setText(Listdesc.get(position));
            holder.imageView.setImageResource(listimage.get(position));

            return view;
        }

        /**
         * position records the row currently bound, and binding marks a programmatic switch
         * change.
         */
        class ViewHolder {

            protected TextView tvPermit, tvdesc;
            ImageView imageView;
            protected SwitchCompat tbtnPermit;
            int position;
            boolean binding;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh adapter on every resume re-reads each grant, so a permission granted in the
        // dialog or in settings shows as on.
        ListAdapter adapter = new ListAdapter(PermissionPage.this, list,listdesc,listimage);
        lvPermit.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Back uses the same destination rule as Next, but without the permission check.
        super.onBackPressed();


        if(strNext.equalsIgnoreCase("dash")){
            Intent mi = new Intent(getApplicationContext(), NewDashBoard.class);
            finish();
            startActivity(mi);
        }
        else {
            Intent mi = new Intent(getApplicationContext(), Splash.class);
            finish();
            startActivity(mi);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            // Returning true consumes the back key, so super.onKeyDown is not called after the
            // navigation.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
