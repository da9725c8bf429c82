/*
 * Checks the QR screen end to end. The manager opens GenerateQR and waits for the code image. The
 * test decodes it with ZXing and marks attendance with the decoded text for an employee through
 * the web connection. A CLOSE push delivered to the messaging service must then start the
 * dashboard and finish the QR screen.
 */
package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.Service_Receiver.MyFirebaseMessagingService;
import com.Ralviro.HRMS.StandInTest;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My QR code: the screen shows the code the service issues, which an employee's scan marks with; "CLOSE" closes it. */
@RunWith(RobolectricTestRunner.class)
public class GenerateQRTest extends StandInTest {

    @Test
    public void showsTheIssuedCodeAndAPushCloseReturnsToTheDashboard() throws Exception {
        signIn(MANAGER_ID, "Asha Patil");
        GenerateQR screen = Host.launch(GenerateQR.class, null);
        ImageView qr = screen.findViewById(R.id.ivQR);
        // The image is set only after the code arrives, so the test polls until the drawable is a
        // BitmapDrawable before casting it.
        assertTrue(Host.waitFor(10, () -> qr.getDrawable() instanceof BitmapDrawable));

        // Read the code as an employee's scanner would, and mark with it.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The buffer needs one int per pixel, width × height. getPixels fills it row by row with a
        // stride equal to the width, which is the layout RGBLuminanceSource expects.
        int[] arrPixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(arrPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // QRCodeReader.decode throws when it cannot find a code, and that exception fails the
        // test.
        String strCode = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), arrPixels)))).getText();
        // The coordinates are passed as "0.0"; the reply is asserted to be "True".
        assertEquals("True", new ClsWebConnection().FunMarkAttendanceQR(COMPANY_ID, RAVI_ID, strCode, "0.0", "0.0"));

        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The message carries a "from" entry and a Description of "CLOSE" as data, which is what
        // the service is given to act on.
        push.onMessageReceived(new RemoteMessage.Builder("hrms@fcm.googleapis.com").addData("from", "hrsmart")
                .addData("Description", "CLOSE").build());
        // Host.run(5) returns the intent started while the push was handled. Its target must be
        // NewDashBoard.
        Intent next = Host.run(5);
        assertEquals(NewDashBoard.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
