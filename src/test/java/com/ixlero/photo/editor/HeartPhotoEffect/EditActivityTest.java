/*
 * Robolectric tests that start EditActivity on a flat 200x200 source photo and drive it only
 * through its UI: clicks, synthetic touch sequences sent through the activity, and the slider.
 * Checks read pixels back, either from the preview ImageView or by drawing main_frm into a bitmap,
 * and compare them with decoded resources or the photo colour. Save tests grant or withhold the
 * storage permission, wait for the write by polling dialogs, then follow the ad dialog into
 * ShareActivity.
 */
package com.ixlero.photo.editor.HeartPhotoEffect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixlero.photo.editor.HeartPhotoEffect.activity.AddTextActivity;
import com.ixlero.photo.editor.HeartPhotoEffect.activity.CropActivity;
import com.ixlero.photo.editor.HeartPhotoEffect.activity.EditActivity;
import com.ixlero.photo.editor.HeartPhotoEffect.activity.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import unnamed.EditData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the editor does, driven as a user would: button clicks, touches on the lists, the strip,
 * the slider and the stickers.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * Opaque, with channels of about 0.6, 0.4 and 0.2 in filter terms; the contrast and exposure
     * traces below rely on these values.
     */
    private static final int PHOTO = 0xFF996633;

    private ActivityController<EditActivity> controller;
    private EditActivity editor;
    private long downTime;

    @Before
    public void startEditor() {
        // Set before the editor is built because the editor takes its photo from this static; a
        // single flat colour makes every photo pixel predictable.
        CropActivity.sourceBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        CropActivity.sourceBitmap.eraseColor(PHOTO);
        // setup runs the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(EditActivity.class).setup();
        editor = controller.get();
        // Runs the work the activity posted during startup before any test touches it.
        idle();
    }

    @Test
    public void tappedEffectLiesOverThePhotoAtFortyPercent() {
        View strip = editor.findViewById(R.id.rvselect);
        // A sideways drag scrolls and clicks nothing
        swipe(strip, 200, 100);
        assertNull(((ImageView) editor.findViewById(R.id.effect)).getDrawable());
        // RecyclerView child indices count from the first item on screen, so scrolling back makes
        // child 1 adapter position 1 again for tapItem.
        swipe(strip, 100, 200);
        tapItem(R.id.rvselect, 1);
        // effect2 is EditData.effectResIds[1], the item just tapped.
        int effect = resourcePixel(R.drawable.effect2, 0, 0);
        int shown = shownAt(160, 128);
        for (int shift = 0; shift <= 16; shift += 8) {
            // Each channel should be 40 % overlay plus 60 % photo; the tolerance of 3 allows for
            // rounding in the blend.
            float expected = 0.4f * ((effect >> shift) & 0xFF) + 0.6f * ((PHOTO >> shift) & 0xFF);
            assertEquals(expected, (shown >> shift) & 0xFF, 3);
        }

        // Opening another panel hides the effect strip, and the effect button shows it again.
        click(R.id.iv_sticker1);
        assertEquals(View.GONE, strip.getVisibility());
        click(R.id.iv_effect);
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void sliderAdjustsThePhotoFromTheSource() {
        click(R.id.iv_adjust);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llchange).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rlslider).getVisibility());
        SeekBar slider = (SeekBar) editor.findViewById(R.id.sbslider);
        TextView label = (TextView) editor.findViewById(R.id.tvslider);
        // In the adjust panel the slider opens at notch 6, which is labelled 0.
        assertEquals(6, slider.getProgress());
        assertEquals("0", label.getText().toString());

        click(R.id.ivchangecontrast);
        // Switching to contrast moves the slider to that setting's own notch, here 0.
        assertEquals(0, slider.getProgress());
        slide(3);
        assertEquals("3", label.getText().toString());
        // Contrast 4: 0.6 -> 0.9, 0.4 -> 0.1, 0.2 -> 0
        assertEquals(Color.rgb(230, 26, 0), preview());
        idle();
        float thumb = slider.getPaddingLeft() - slider.getThumbOffset() + slider.getThumb().getBounds().exactCenterX();
        // The thumb centre, in the slider's coordinates, must lie under the label's centre to
        // within a quarter of the label's width.
        assertEquals(thumb, label.getLeft() + label.getWidth() / 2f, label.getWidth() / 4f);

        click(R.id.ivchangeexposure);
        // Exposure keeps its own notch, 6, while the contrast set before stays in effect, as the
        // next check shows.
        assertEquals(6, slider.getProgress());
        slide(8);
        assertEquals("2", label.getText().toString());
        // Exposure -1, then contrast 4: 0.3 -> 0, 0.2 -> 0, 0.1 -> 0
        assertEquals(Color.BLACK, preview());

        // Exposure back at notch 6 and contrast at notch 0 restore the photo exactly, and the
        // source bitmap itself was never written.
        slide(6);
        click(R.id.ivchangecontrast);
        slide(0);
        assertEquals(PHOTO, preview());
        assertEquals(PHOTO, CropActivity.sourceBitmap.getPixel(0, 0));
    }

    @Test
    public void tappedStickersGoOnThePhoto() {
        click(R.id.iv_sticker1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lltemplete).getVisibility());
        // Dragged two 64 px items to the left, the list shows the third item first
        View list = editor.findViewById(R.id.templetelist);
        swipe(list, 200, 72);
        // A down and an up at the same place make a single tap at list x 32, which with scrollX
        // 128 lands in the third item.
        touch(list, MotionEvent.ACTION_DOWN, 32, 32);
        touch(list, MotionEvent.ACTION_UP, 32, 32);
        // The picked sticker is drawn at the middle of main_frm, 160, 128.
        assertEquals(resourcePixel(R.drawable.blood3, 64, 64), shownAt(160, 128));

        click(R.id.iv_sticker2);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lltemplete1).getVisibility());
        tapItem(R.id.templetelist1, 2);
        assertEquals(resourcePixel(R.drawable.txtsti3, 80, 48), shownAt(160, 128));
    }

    @Test
    public void stickerDragsUntilSavedAndAgainAfterResume() {
        click(R.id.iv_sticker1);
        tapItem(R.id.templetelist, 0);
        // blood1 is the first item of that list, the one tapped above.
        int sticker = resourcePixel(R.drawable.blood1, 64, 64);
        // An 80 px drag to the left moves the sticker from 160 to 80, and the photo shows again at
        // 190.
        drag(160, 80);
        assertEquals(sticker, shownAt(80, 128));
        assertEquals(PHOTO, shownAt(190, 128));

        // Tapping save, even without the permission, stops the sticker from following the finger.
        click(R.id.iv_save);
        drag(80, 160);
        assertEquals(sticker, shownAt(80, 128));

        // A pause and resume lets it move again, so the same drag now takes it back to 160.
        controller.pause().resume();
        drag(80, 160);
        assertEquals(sticker, shownAt(160, 128));
    }

    @Test
    public void tappedFrameLiesOverThePhoto() {
        click(R.id.iv_frame);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_frame).getVisibility());
        tapItem(R.id.templetelist3, 4);
        // The frame view must hold the decoded frame at EditData.frameResIds[4].
        Bitmap frame = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivframe)).getDrawable()).getBitmap();
        assertTrue(frame.sameAs(BitmapFactory.decodeResource(editor.getResources(), EditData.frameResIds[4])));
        // The frame's pixel 20, 300 appears at main_frm 42, 128, while the centre still shows the
        // photo through the frame.
        assertEquals(frame.getPixel(20, 300), shownAt(42, 128));
        assertEquals(PHOTO, shownAt(160, 128));
    }

    @Test
    public void typedTextComesBackAsASticker() {
        click(R.id.iv_text);
        ShadowActivity.IntentForResult typing = shadowOf(editor).getNextStartedActivityForResult();
        // Text entry is started for a result under request code 100.
        assertEquals(100, typing.requestCode);
        // Robolectric only records started activities, so AddTextActivity is built from the intent
        // the editor started.
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, typing.intent).setup().get();
        // Done with an empty field only shows a toast and leaves the activity running.
        addText.findViewById(R.id.btn_done).performClick();
        assertEquals("Type some text first", ShadowToast.getTextOfLatestToast());
        assertFalse(addText.isFinishing());

        ((TextView) addText.findViewById(R.id.et_text)).setText("Love you");
        addText.findViewById(R.id.btn_done).performClick();
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        Bitmap text = AddTextActivity.addedTextBitmap;
        // Two words on one line make a bitmap more than twice as wide as it is tall.
        assertTrue(text.getWidth() > 2 * text.getHeight());

        // The result is delivered by hand; the pixel count below checks that the text reached the
        // picture.
        shadowOf(editor).receiveResult(typing.intent, Activity.RESULT_OK, null);
        idle();
        // With every panel hidden the picture is taller: count the text's red pixels anywhere
        Bitmap shown = capture();
        int red = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                // Only pixels exactly equal to the text colour count; anti-aliased edge pixels
                // blend with what lies below and are skipped.
                red += shown.getPixel(x, y) == 0xFFD50000 ? 1 : 0;
            }
        }
        assertTrue(red > 100);
    }

    @Test
    public void saveAsksForThePermissionFirst() {
        click(R.id.iv_save);
        // Without the storage permission, save requests it under code 5 and writes nothing.
        assertEquals(5, shadowOf(editor).getLastRequestedPermission().requestCode);
        assertFalse(savedFolder().exists());
    }

    @Test
    public void saveWritesTheScreenThenOpensShareThroughTheAdDialog() throws Exception {
        click(R.id.iv_sticker1);
        tapItem(R.id.templetelist, 2);
        click(R.id.iv_frame);
        tapItem(R.id.templetelist3, 4);
        // saveAndShare grants the permission, waits for the write and goes through the ad dialog.
        ShareActivity share = saveAndShare();

        File[] saved = savedFolder().listFiles();
        assertEquals(1, saved.length);
        // The file name is eight digits, an underscore, six digits and .png.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.png"));
        assertEquals(saved[0].getPath(), EditData.savedImagePath);
        // The picture as shown at the tap: sticker, frame and photo
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The PNG holds what main_frm showed: the sticker at the centre, the frame at x 42, and
        // the photo where neither covers it.
        assertEquals(resourcePixel(R.drawable.blood3, 64, 64), png.getPixel(160, 128));
        assertEquals(resourcePixel(R.drawable.frame5, 20, 300), png.getPixel(42, 128));
        assertEquals(PHOTO, png.getPixel(70, 40));
        // The saved file is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        ImageView shown = (ImageView) share.findViewById(R.id.iv_share);
        // ShareActivity shows the same pixels as the file, through EditData.capturedBitmap.
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(png));

        // The shown interstitial was replaced by a new one, so the next save shows the dialog again
        saveAndWait();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedWriteIsToldAndOpensNoShare() throws Exception {
        // The permission is granted so that the failure comes from the write itself.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain file where the folder should be, so the PNG can't be written
        assertTrue(savedFolder().createNewFile());
        editor.findViewById(R.id.iv_save).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls for up to about 5 s, sleeping and running main-thread work, until the progress
        // dialog closes.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(progress.isShowing());
        assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        // Two seconds of looper time is what the ad dialog takes in saveAndShare, yet still no
        // activity is started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shareSendsThePngAndDoneClosesTheEditor() throws Exception {
        ShareActivity share = saveAndShare();
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The stream is a content URI from the FileProvider, and it decodes back to a bitmap.
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", png.getScheme());
        InputStream in = share.getContentResolver().openInputStream(png);
        assertNotNull(BitmapFactory.decodeStream(in));
        in.close();

        share.findViewById(R.id.btn_done).performClick();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // The share result is delivered by hand, and the editor answers RESULT_OK by finishing
        // with RESULT_OK itself.
        shadowOf(editor).receiveResult(share.getIntent(), Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void backButtonAndBackKeyCloseTheEditor() {
        click(R.id.iv_back);
        assertTrue(editor.isFinishing());
        // A second editor is needed because the first is already finishing.
        EditActivity other = Robolectric.buildActivity(EditActivity.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void bannerShowsOnlyWithANetwork() {
        ViewGroup banner = (ViewGroup) editor.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.baannnerbottom).getVisibility());
        assertEquals(1, banner.getChildCount());
        // The banner container holds one view, 50 px high.
        assertEquals(50, banner.getChildAt(0).getHeight());

        ConnectivityManager connectivity = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a newly built editor hides the banner row and adds nothing to
        // its container.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        EditActivity offline = Robolectric.buildActivity(EditActivity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.baannnerbottom).getVisibility());
        assertEquals(0, ((ViewGroup) offline.findViewById(R.id.banner_container)).getChildCount());
    }

    /** Saves with the permission, through the progress dialog and the ad dialog, to ShareActivity. */
    private ShareActivity saveAndShare() throws Exception {
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog progress = saveAndWait();
        assertFalse(progress.isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNotNull(ad.findViewById(R.id.gifView));
        // While the ad dialog shows, ShareActivity has not been started yet; two seconds of looper
        // time close the dialog and start it under request code 1.
        assertNull(shadowOf(editor).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(ad.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(ShareActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, started.intent).setup().get();
    }

    /** Taps save and waits for the write; returns the progress dialog. */
    private Dialog saveAndWait() throws Exception {
        editor.findViewById(R.id.iv_save).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Each pass sleeps 10 ms and runs the posted main-thread work, for up to 500 passes; a new
        // latest dialog means the write has finished.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == progress; i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails if no new dialog appeared within about 5 s.
        assertNotEquals(progress, ShadowDialog.getLatestDialog());
        return progress;
    }

    private static File savedFolder() {
        // The folder that save writes into, under external storage.
        return new File(Environment.getExternalStorageDirectory(), "Photo Editor");
    }

    private int preview() {
        // Samples the middle of the filtered preview bitmap; with a flat photo, any pixel would
        // give the same value.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.gpuview)).getDrawable()).getBitmap().getPixel(100, 100);
    }

    private int resourcePixel(int resId, int x, int y) {
        return BitmapFactory.decodeResource(editor.getResources(), resId).getPixel(x, y);
    }

    private Bitmap capture() {
        View frame = editor.findViewById(R.id.main_frm);
        // Draws main_frm and its children into a fresh bitmap at the view's current size, so the
        // result includes every overlay as it is laid out.
        Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The pixel of main_frm (320x256 here; the photo spans x 32..288) at x, y */
    private int shownAt(int x, int y) {
        return capture().getPixel(x, y);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private void tapItem(int listId, int position) {
        // getChildAt counts only the children currently in the list, so position is the child's
        // index on screen.
        View item = ((ViewGroup) editor.findViewById(listId)).getChildAt(position);
        touch(item, MotionEvent.ACTION_DOWN, item.getWidth() / 2f, item.getHeight() / 2f);
        touch(item, MotionEvent.ACTION_UP, item.getWidth() / 2f, item.getHeight() / 2f);
        idle();
    }

    /** Lifts the slider's thumb at the given notch */
    private void slide(int progress) {
        SeekBar slider = (SeekBar) editor.findViewById(R.id.sbslider);
        // The track excludes padding, and notch n lies n/12 of the way along it, so notch 6 is its
        // middle.
        int track = slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight();
        float x = slider.getPaddingLeft() + track * progress / 12f;
        touch(slider, MotionEvent.ACTION_DOWN, x, slider.getHeight() / 2f);
        touch(slider, MotionEvent.ACTION_UP, x, slider.getHeight() / 2f);
        idle();
    }

    /** A finger on sticker_view from x = from to x = to */
    private void drag(float from, float to) {
        swipe(editor.findViewById(R.id.sticker_view), from, to);
    }

    /** A finger on the view from x = from to x = to, at its middle height */
    private void swipe(View view, float from, float to) {
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, from, y);
        touch(view, MotionEvent.ACTION_MOVE, (from + to) / 2, y);
        touch(view, MotionEvent.ACTION_MOVE, to, y);
        touch(view, MotionEvent.ACTION_UP, to, y);
        idle();
    }

    private void touch(View view, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            // Kept so that the MOVE and UP events of the same gesture carry the time of its down,
            // which GestureDetector relies on.
            downTime = SystemClock.uptimeMillis();
        }
        int[] at = new int[2];
        // The activity dispatches window coordinates, so view-local x and y are offset by the
        // view's position in the window.
        view.getLocationInWindow(at);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
        editor.dispatchTouchEvent(event);
        // obtain takes the event from a pool, so it is recycled once dispatch returns.
        event.recycle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper for now, so posted UI work completes before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
