/*
 * Lets the user type a line of text and, on done, renders it to a bitmap that goes back through a
 * static field rather than the result intent. The done listener rejects blank input with a toast.
 * Otherwise it calls drawText, stores the bitmap, sets RESULT_OK and finishes.
 */
package com.ixlero.photo.editor.HeartPhotoEffect.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlero.photo.editor.HeartPhotoEffect.R;

import unnamed.DensityUtil;

/**
 * Draws the typed text into addedTextBitmap, which the editor adds as a sticker.
 */
public class AddTextActivity extends AppCompatActivity {

    /**
     * Static, so the starting activity can read it once RESULT_OK arrives; it keeps the last drawn
     * text until the next done overwrites it.
     */
    public static Bitmap addedTextBitmap;

    EditText et_text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        et_text = (EditText) findViewById(R.id.et_text);
        Button btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = et_text.getText().toString();
                // Whitespace-only input counts as empty: a toast shows and the activity stays open
                // with no result set.
                if (text.trim().length() == 0) {
                    Toast.makeText(AddTextActivity.this, "Type some text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored before setResult and finish, so the bitmap is already in place when the
                // caller handles the result.
                addedTextBitmap = drawText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** The text in red on a transparent bitmap just large enough to hold it. */
    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFD50000);
        paint.setTextSize(DensityUtil.dpToPx(this, 40.0f));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the measured advance of the whole string and height the span from ascent to
        // descent, both rounded up so no glyph pixel is cut off.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // Ascent is negative, so a baseline at -ascent puts the top of the font box at y 0: with
        // ascent -37 and descent 10 the bitmap is 47 px high and the baseline sits at 37.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
