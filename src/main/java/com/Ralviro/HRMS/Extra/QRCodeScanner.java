/*
 * Subclasses the barcode library's CaptureActivity without adding or overriding anything.
 */
package com.Ralviro.HRMS.Extra;

import com.journeyapps.barcodescanner.CaptureActivity;

public class QRCodeScanner extends CaptureActivity {
}
