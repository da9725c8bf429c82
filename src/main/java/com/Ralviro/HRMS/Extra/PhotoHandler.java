/*
 * Receives the picture bytes from a legacy Camera callback and writes them to a uniquely named
 * .jpg file in the app's external pictures directory. It then passes that file's absolute path to
 * the sendDataInterface given at construction. Before writing, it makes sure a "CameraAPIDemo"
 * subfolder exists. If that folder cannot be created, or the write fails, nothing is sent.
 */
package com.Ralviro.HRMS.Extra;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoHandler implements Camera.PictureCallback {

    private final Context context;

    sendDataInterface sendDataInterface;

    public PhotoHandler(Context context, sendDataInterface sendDataInterface) {
        this.context = context;
        this.sendDataInterface = sendDataInterface;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        File pictureFileDir = getDir();

        // Creating the directory in the app's own pictures folder is the only step that can abort;
        // a failure here returns before any file is written or sendData is called.
        if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {
            Log.d("Tag", "Can't create directory to save image.");
            Toast.makeText(context, "Can't create directory to save image.", Toast.LENGTH_LONG).show();
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyymmddhhmmss");
        String date = dateFormat.format(new Date());
        String photoFile = "Picture_" + date + ".jpg";

        String filename = pictureFileDir.getPath() + File.separator + photoFile;
        File pictureFile = new File(filename);

        // The date pattern uses 24-hour time (HH), so the prefix has the shape
        // JPEG_yyyyMMdd_HHmmss_.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        try {
            // createTempFile puts random characters between the prefix and ".jpg", so two shots
            // taken in the same second still get different files.
            File result = File.createTempFile(imageFileName, ".jpg", storageDir);
            FileOutputStream fos = new FileOutputStream(result);
            fos.write(data);
            fos.close();
            // The listener is called only after the stream is closed, so it always receives the
            // path of a complete file.
            sendDataInterface.sendData(result.getAbsolutePath());


        } catch (Exception error) {
            // Any exception from creating or writing the file ends up here. The result is only a
            // log line, and sendData is not called.
            Log.d("Tag", "File" + filename + "not saved: "
                    + error.getMessage());
        }

    }

    /**
     * Returns the subfolder under the app-specific external pictures directory; calling it does
     * not create the folder.
     */
    private File getDir() {
        File sdDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(sdDir, "CameraAPIDemo");
    }

}
