/*
 * Entry screen with no layout. onCreate opens the system content picker, and onActivityResult
 * decodes the chosen image, crops and caps it, stores it in the static sourceBitmap and starts the
 * editor for a result. Any result that is not a successful pick finishes the activity, including
 * the editor's own return under request 20. A choice that does not decode shows a toast and
 * reopens the picker.
 */
package com.ixlero.photo.editor.HeartPhotoEffect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.InputStream;

/**
 * The start: asks for a photo, crops its largest centred square into sourceBitmap and opens the
 * editor on it. Finishes when the picker is cancelled or the editor returns.
 */
public class CropActivity extends AppCompatActivity {

    /**
     * The editor's input photo, set here before the editor is started.
     */
    public static Bitmap sourceBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickPhoto();
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is the picker, request 20 the editor
        if (requestCode != 10 || resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        Bitmap photo = null;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            // decodeStream yields null for data that is not an image, and an exception leaves
            // photo null too; both reach the null check below.
            photo = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (photo == null) {
            Toast.makeText(this, "That file is not a picture", Toast.LENGTH_SHORT).show();
            pickPhoto();
            return;
        }
        // The largest centred square, at most 1024 px a side
        int side = Math.min(photo.getWidth(), photo.getHeight());
        // The offsets centre the square on the longer side: a 300x200 photo gives side 200 and a
        // crop starting at x 50, y 0.
        Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
        // Only larger squares are scaled: a 2000 px square becomes 1024 px, while an 800 px one is
        // kept as it is.
        sourceBitmap = side > 1024 ? Bitmap.createScaledBitmap(square, 1024, 1024, true) : square;
        startActivityForResult(new Intent(this, EditActivity.class), 20);
    }
}
