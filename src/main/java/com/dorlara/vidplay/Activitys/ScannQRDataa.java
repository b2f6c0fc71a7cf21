/*
 * Starts a QR-only camera scan as soon as the screen opens, and receives the scanner's answer in
 * onActivityResult. Scanned text opens SearchActivity as "WebSearchUrl", and the screen finishes
 * either way.
 */
package com.dorlara.vidplay.Activitys;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Scans a QR code with the camera and opens its text in SearchActivity; a cancelled scan just
 * closes.
 */
public class ScannQRDataa extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IntentIntegrator(this).setDesiredBarcodeFormats(IntentIntegrator.QR_CODE).initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for a result that is not the scan's, and getContents is
        // null when the scan was cancelled; both cases skip the browser.
        if (result != null && result.getContents() != null) {
            Intent intent = new Intent(ScannQRDataa.this, SearchActivity.class);
            intent.putExtra("WebSearchUrl", result.getContents());
            startActivity(intent);
        }
        finish();
    }
}
