/*
 * Drives the app's start under Robolectric from the crop screen through the editor and back, with
 * no real gallery. Picks are answered with receiveResult on the shadow of CropActivity. The first
 * test follows the launcher path. It takes the photo from the photo property or draws one with
 * madePhoto, checks the square the editor shows, and saves a PNG of the editor's window. The
 * second test checks how CropActivity handles a large picture, a file that is not a picture and a
 * cancelled pick. madePhoto's coloured bands let a single pixel check show whether the crop came
 * from the middle.
 */
package com.ixlero.photo.editor.HeartPhotoEffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ixlero.photo.editor.HeartPhotoEffect.activity.CropActivity;
import com.ixlero.photo.editor.HeartPhotoEffect.activity.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, from the launcher. Run alone it is the README's start command: -Dphoto=FILE picks
 * the photo (else a made 640x480 one) and -Dscreenshot=FILE names the PNG of the editor's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheEditorOnThePhotosCentredSquare() throws Exception {
        String given = System.getProperty("photo");
        File photo = given != null ? new File(given) : madePhoto(640, 480);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        // CropActivity must have asked for a picture during setup. receiveResult finds the request
        // code again by this same intent, so it is handed back unchanged.
        ShadowActivity.IntentForResult picker = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        // Answers the picker as a gallery would, with a file URI; CropActivity is then expected to
        // start the editor for a result in turn.
        shadowOf(crop).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult edit = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The editor is built from the very intent CropActivity started, so it gets the same
        // extras and data as it would in the app.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit.intent).setup().get();
        // Runs whatever is still queued on the main looper, so the check below sees the editor
        // after that work has run.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.gpuview)).getDrawable()).getBitmap();
        // Size and colours are known only for the made photo, so a photo given with -Dphoto skips
        // these checks and only yields the screenshot.
        if (given == null) {
            // 480 px square from x = 80: all of it from the middle band
            assertEquals(480, shown.getWidth());
            assertEquals(480, shown.getHeight());
            // Both corners must be blue: with 80 px bands on each side, a red or green corner
            // would mean the square was off centre or too wide.
            assertEquals(0xFF3366CC, shown.getPixel(0, 0));
            assertEquals(0xFF3366CC, shown.getPixel(479, 479));
        }

        View screen = editor.getWindow().getDecorView();
        // Draws the whole window, not just the image; the file is target/editor.png unless
        // -Dscreenshot names another.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        FileOutputStream out = new FileOutputStream(System.getProperty("screenshot", "target/editor.png"));
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // An OK result from the editor must make CropActivity finish as well.
        shadowOf(crop).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertTrue(crop.isFinishing());
    }

    @Test
    public void largePhotoShrinksNotAPictureAsksAgainAndCancelFinishes() throws Exception {
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        // getNextStartedActivity drops the request code, but the intent alone is enough for
        // receiveResult, and it is reused for all three answers below.
        Intent picker = shadowOf(crop).getNextStartedActivity();
        shadowOf(crop).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(madePhoto(1600, 1200))));
        // 1600x1200 has 200 px bands, and its 1200 px centre square must come back as 1024x1024; a
        // blue corner shows that none of a band was kept.
        assertEquals(1024, CropActivity.sourceBitmap.getWidth());
        assertEquals(1024, CropActivity.sourceBitmap.getHeight());
        assertEquals(0xFF3366CC, CropActivity.sourceBitmap.getPixel(0, 0));

        File text = File.createTempFile("notes", ".txt");
        shadowOf(crop).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        // A file that does not decode must give a toast and a fresh picker rather than end the
        // screen.
        assertEquals("That file is not a picture", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(crop).getNextStartedActivity().getAction());

        // Cancelling the picker, unlike a bad file, finishes CropActivity.
        shadowOf(crop).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(crop.isFinishing());
    }

    /** Wider than high: a red band, the blue centred square, a green band */
    private static File madePhoto(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < (width - height) / 2; x++) {
                bitmap.setPixel(x, y, 0xFFCC0000);
                bitmap.setPixel(width - 1 - x, y, 0xFF00CC00);
            }
        }
        File file = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG at quality 100 is lossless, so the exact colours survive the file round trip for the
        // getPixel checks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
