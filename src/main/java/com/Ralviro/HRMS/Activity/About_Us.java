/*
 * Shows the app's version on an about screen and adds a slide animation when the screen is left.
 * onCreate binds the views and fills the version label through getVersionName. Back presses go
 * through onBackPressed, which closes the screen with the same exit slide that the other screens
 * use.
 */
package com.Ralviro.HRMS.Activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Ralviro.HRMS.R;

public class About_Us extends AppCompatActivity {
    ImageView ivimagedownload;
    LinearLayout lllayout;
    TextView tvappLink;
    TextView tvappversion;
    TextView tvtoolbardetails;
    String strMobile = "5550100123";
    String strMessage = "Hello Team, i am interested in Acme product, Please revert back.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or each of them returns
        // null.
        setContentView(R.layout.activity_about__us);
        this.tvappLink = (TextView) findViewById(R.id.tvappLink);
        this.tvappversion = (TextView) findViewById(R.id.tvappversion);
        this.ivimagedownload = (ImageView) findViewById(R.id.ivimagedownload);
        this.lllayout = (LinearLayout) findViewById(R.id.lllayout);
        // If the package lookup fails, getVersionName returns an empty string, so the label then
        // reads just "Version : ".
        this.tvappversion.setText("Version : " + getVersionName());
        this.lllayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Looks up this app's own PackageInfo with no extra flags and returns its versionName; a
     * NameNotFoundException is printed and becomes "".
     */
    public String getVersionName() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // This runs after finish so that slide_from_left and slide_to_right replace the default
        // exit transition.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onBackPressed so the same animation runs, and the key is then
        // still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
