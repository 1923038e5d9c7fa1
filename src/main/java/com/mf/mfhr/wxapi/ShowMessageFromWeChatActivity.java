/*
 * Shows the title and message from the launching intent as a dialog over this activity, and adds
 * an image decoded from the thumbData byte array when one is present.
 */
package com.mf.mfhr.wxapi;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

// 来自微信的消息界面

public class ShowMessageFromWeChatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = getIntent().getStringExtra("message");
        String title = getIntent().getStringExtra("title");
        byte[] bytes = getIntent().getByteArrayExtra("thumbData");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);

        // A missing or zero-length thumbnail leaves the dialog text-only, so decodeByteArray is
        // never handed an empty array.
        if (bytes != null && bytes.length > 0) {
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            builder.setView(imageView);
        }

        builder.show();
    }
}
