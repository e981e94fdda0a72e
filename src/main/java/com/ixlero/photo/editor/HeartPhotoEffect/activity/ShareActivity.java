/*
 * Final screen: it shows EditData.capturedBitmap and shares the file at EditData.savedImagePath,
 * so both must be set before it starts. Share sends an ACTION_SEND intent for that PNG through a
 * chooser and leaves this screen open. Done sets RESULT_OK and finishes.
 */
package com.ixlero.photo.editor.HeartPhotoEffect.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixlero.photo.editor.HeartPhotoEffect.R;

import java.io.File;

import unnamed.EditData;

/**
 * Shows the saved picture. Share sends the PNG to another app; done returns OK.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setImageBitmap(EditData.capturedBitmap);
        Button btn_share = (Button) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Other apps may not read a file URI, so the PNG goes as a content URI
                Uri uri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider",
                        new File(EditData.savedImagePath));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the receiving app read the content URI without any storage permission of
                // its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser asks the user for the target app each time.
                startActivity(Intent.createChooser(intent, "Share"));
            }
        });
        Button btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
