package com.Ralviro.HRMS.Activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Ralviro.HRMS.Extra.PhotoHandler;
import com.Ralviro.HRMS.Extra.sendDataInterface;
import com.Ralviro.HRMS.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * In-app camera: shows the front camera's preview and takes one picture when the capture button
 * is tapped. PhotoHandler saves the JPEG and hands back its path, which is returned to the caller
 * with RESULT_OK in the extra "result" (EmployeeUpdate, NewDashBoard and SelfiewithGPS decode that
 * file and turn it by 270 degrees, as a front camera picture needs).
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback, sendDataInterface {

    /**
     * The camera is null until openCamera succeeds and again after onPause releases it.
     */
    private Camera camera;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    FloatingActionButton fabCapture;
    /**
     * Tracks whether the surface currently exists. The camera can open either before or after the
     * surface appears.
     */
    private boolean blnSurfaceReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        fabCapture = (FloatingActionButton) findViewById(R.id.fabCapture);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        fabCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made while no camera is open does nothing.
                if (camera != null) {
                    try {
                        // PhotoHandler writes the bytes to a file and calls sendData with its path.
                        camera.takePicture(null, null, new PhotoHandler(getApplicationContext(), CameraActivity.this));
                    } catch (Exception e) {
                        Log.d("Camera", e.toString());
                        Toast.makeText(getApplicationContext(), "Could not take picture", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is shared with other apps, so it is given back whenever this screen leaves
        // the front.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Opens the front camera, or the default camera when the device has no front one.
     */
    private void openCamera() {
        try {
            int intFrontId = -1;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    intFrontId = i;
                    break;
                }
            }
            // Camera.open() with no id returns null on a device without a back camera, which the
            // null check below handles.
            camera = intFrontId >= 0 ? Camera.open(intFrontId) : Camera.open();
        } catch (Exception e) {
            Log.d("Camera", e.toString());
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(getApplicationContext(), "Camera not available", Toast.LENGTH_SHORT).show();
            // Finishing without setResult gives the caller RESULT_CANCELED.
            finish();
            return;
        }
        // When the screen comes back, the surface may already exist and surfaceCreated is not
        // called again.
        if (blnSurfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Log.d("Camera", e.toString());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag is set even when no camera is open yet, so that openCamera starts the preview
        // later.
        blnSurfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            // The preview is stopped before the display is attached again after the surface
            // changes.
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes here, because the camera itself is released in onPause.
        blnSurfaceReady = false;
    }

    /**
     * Called by PhotoHandler with the absolute path of the saved JPEG.
     */
    @Override
    public void sendData(String data) {
        Intent intent = new Intent();
        intent.putExtra("result", data);
        // The result must be set before finish so that the caller receives it.
        setResult(RESULT_OK, intent);
        finish();
    }
}
