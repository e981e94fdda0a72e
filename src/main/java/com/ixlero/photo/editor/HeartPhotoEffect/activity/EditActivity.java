/*
 * Runs the photo editing screen, starting from the cropped image in CropActivity.sourceBitmap,
 * which is shown in filterPreview together with an effect overlay image, a frame image and a
 * sticker view. A bottom toolbar switches between panels for effects, two sticker lists, frames,
 * seven slider adjustments and text. When a slider drag ends, the value is stored for the selected
 * adjustment and a filter chain is rebuilt, always from the unmodified source bitmap. Saving
 * renders main_frm to a bitmap and writes it as a PNG on a background task. The file is then
 * media-scanned and ShareActivity opens, after an interstitial ad when one is loaded. A RESULT_OK
 * from ShareActivity closes this screen with RESULT_OK, and text made in AddTextActivity comes
 * back as a sticker.
 */
package com.ixlero.photo.editor.HeartPhotoEffect.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ixlero.photo.editor.HeartPhotoEffect.R;
import com.ixlero.photo.editor.HeartPhotoEffect.other.HorizontalListView;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lal.adhish.gifprogressbar.GifView;

import unnamed.BloodAdapter;
import unnamed.BloodItem;
import unnamed.ContrastFilter;
import unnamed.DensityUtil;
import unnamed.DrawableSticker;
import unnamed.EditData;
import unnamed.EffectAdapter;
import unnamed.EffectTouchListener;
import unnamed.ExposureFilter;
import unnamed.FilterGroup;
import unnamed.FilterPipeline;
import unnamed.FrameAdapter;
import unnamed.FrameItem;
import unnamed.HighlightShadowFilter;
import unnamed.IdentityFilter;
import unnamed.SharpenFilter;
import unnamed.TemperatureFilter;
import unnamed.TextStickerAdapter;
import unnamed.TextStickerItem;
import unnamed.VignetteFilter;

/**
 * Activity that is also the click listener for the toolbar buttons wired in initViews. The slider
 * state in the int fields below is shared by the adjustment buttons, the seek bar listener,
 * updateSliderLabel and applyFilters.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView vignetteButton;
    private ImageView exposureButton;

    private LinearLayout changeLayout;
    private RecyclerView rv_Select;
    private SeekBar sbSlider;
    private TextView sliderValue;
    private RelativeLayout rlSlider;

    private ImageView filterPreview;

    private ImageView highlightButton;
    private ImageView shadowButton;

    private FrameAdapter frameAdapter;

    private ImageView contrastButton;
    private ImageView sharpenButton;
    private ImageView temperatureButton;

    private int panelMode = 0;
    /**
     * Which adjustment the slider edits: 1 exposure, 2 contrast, 3 sharpen, 4 highlight, 5 shadow,
     * 6 temperature, 7 vignette. The adjustment buttons set it, and showAdjustPanel sets it to 1.
     * While it is still 0, a finished drag stores no value.
     */
    private int selectedAdjustment = 0;
    /**
     * Stored slider positions, one per adjustment, written only when a drag ends. Exposure and
     * temperature start at 6, the neutral middle position, which applyFilters skips and the label
     * shows as 0. The other five are neutral at 0.
     */
    private int contrastValue = 0;
    private int sharpenValue = 0;
    private int highlightValue = 0;
    private int shadowValue = 0;
    private int temperatureValue = 6;
    private int vignetteValue = 0;
    private int exposureValue = 6;
    private float savedTemperature;

    /**
     * Slider panel metrics in pixels. initViews sets panelWidth to the screen width, and
     * initSlider derives centerX, stepWidth and iconSize from it.
     */
    private int panelWidth;
    private int centerX;
    private int stepWidth;
    private int iconSize;

    ImageView iv_effect;
    ImageView iv_frame;
    ImageView iv_save;
    ImageView iv_back;
    ImageView iv_EffectPreview;
    StickerView sticker_picture_view;
    FrameLayout main_frm;
    ImageView iv_sticker1;
    ImageView iv_sticker2;
    ImageView iv_adjust;
    ImageView iv_text;
    LinearLayout llbanner_container;
    private LinearLayout lltemplete;
    private LinearLayout lltemplete1;
    private LinearLayout ll_frame;
    private ArrayList<BloodItem> stickerBlood;
    private ArrayList<TextStickerItem> stickerText;
    private ArrayList<FrameItem> thumbnails;
    private HorizontalListView lvTemplate;             // local stickers list
    ImageView ivframe;
    private HorizontalListView lvTextTemplate;
    private HorizontalListView lvFrameTemplate;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private BloodAdapter bloodAdapter;
    private TextStickerAdapter textStickerAdapter;
    AlertDialog adDialog;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit);
        // The interstitial starts loading as the screen opens, so it has time to be ready when a
        // save finishes. showResult uses it only when isAdLoaded is true.
        loadFacebookInterstitial();

        llbanner_container = (LinearLayout) findViewById(R.id.baannnerbottom);
        // The banner is created only when a network is up. Otherwise its container is hidden and
        // adView stays null, which the null check in onDestroy allows for.
        if (isNetworkAvailable()) {
            loadFacebookAdview();
            llbanner_container.setVisibility(View.VISIBLE);
        } else {
            llbanner_container.setVisibility(View.GONE);
        }

        initViews();

        initBloodList();

        initTextStickerList();

        initFrameList();

    }

    /**
     * Looks up every view, wires the toolbar buttons to onClick and gives each adjustment button a
     * listener that selects its number and moves the slider to that adjustment's stored value. The
     * preview starts as the unfiltered source bitmap, and the effect list is the panel shown
     * first.
     */
    private void initViews() {
        sticker_picture_view = (StickerView) findViewById(R.id.sticker_view);
        main_frm = (FrameLayout) findViewById(R.id.main_frm);
        iv_effect = (ImageView) findViewById(R.id.iv_effect);
        iv_effect.setOnClickListener(this);
        iv_sticker1 = (ImageView) findViewById(R.id.iv_sticker1);
        iv_sticker1.setOnClickListener(this);
        iv_sticker2 = (ImageView) findViewById(R.id.iv_sticker2);
        iv_sticker2.setOnClickListener(this);
        iv_adjust = (ImageView) findViewById(R.id.iv_adjust);
        iv_adjust.setOnClickListener(this);
        iv_text = (ImageView) findViewById(R.id.iv_text);
        iv_text.setOnClickListener(this);
        iv_frame = (ImageView) findViewById(R.id.iv_frame);
        iv_frame.setOnClickListener(this);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_save.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        lltemplete = (LinearLayout) findViewById(R.id.lltemplete);
        lltemplete1 = (LinearLayout) findViewById(R.id.lltemplete1);
        ll_frame = (LinearLayout) findViewById(R.id.ll_frame);
        ivframe = (ImageView) findViewById(R.id.ivframe);
        rv_Select = (RecyclerView) findViewById(R.id.rvselect);
        iv_EffectPreview = (ImageView) findViewById(R.id.effect);
        sbSlider = (SeekBar) findViewById(R.id.sbslider);
        sliderValue = (TextView) findViewById(R.id.tvslider);
        rlSlider = (RelativeLayout) findViewById(R.id.rlslider);
        changeLayout = (LinearLayout) findViewById(R.id.llchange);
        filterPreview = (ImageView) findViewById(R.id.gpuview);

        filterPreview.setImageBitmap(CropActivity.sourceBitmap);
        exposureButton = (ImageView) findViewById(R.id.ivchangeexposure);
        contrastButton = (ImageView) findViewById(R.id.ivchangecontrast);
        sharpenButton = (ImageView) findViewById(R.id.ivchangesharpen);
        temperatureButton = (ImageView) findViewById(R.id.ivchangetemperature);
        highlightButton = (ImageView) findViewById(R.id.ivchangehighlight);
        shadowButton = (ImageView) findViewById(R.id.ivchangeshadow);
        vignetteButton = (ImageView) findViewById(R.id.ivchangevignette);
        rv_Select.setVisibility(View.VISIBLE);
        initEffectList();
        // The slider panel spans the screen
        panelWidth = getResources().getDisplayMetrics().widthPixels;
        // panelWidth must be set before this call, because initSlider divides it into the thirteen
        // indicator steps.
        initSlider();

        // Each button restores its own stored position rather than keeping the current one, and
        // applies no filter. Filters are rebuilt only when a drag ends.
        exposureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditActivity.this.selectedAdjustment = 1;
                updateSliderLabel(exposureValue);
            }
        });
        contrastButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditActivity.this.selectedAdjustment = 2;
                updateSliderLabel(contrastValue);
            }
        });
        sharpenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditActivity.this.selectedAdjustment = 3;
                updateSliderLabel(sharpenValue);
            }
        });
        highlightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditActivity.this.selectedAdjustment = 4;
                updateSliderLabel(highlightValue);
            }
        });
        shadowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditActivity.this.selectedAdjustment = 5;
                updateSliderLabel(shadowValue);
            }
        });
        temperatureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditActivity.this.selectedAdjustment = 6;
                updateSliderLabel(temperatureValue);
            }
        });
        vignetteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditActivity.this.selectedAdjustment = 7;
                updateSliderLabel(vignetteValue);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Most toolbar cases show one panel and hide the rest. ll_frame is the frame panel,
        // rlSlider with changeLayout the adjust panel, lltemplete and lltemplete1 the two sticker
        // lists, and rv_Select the effect list.
        switch (view.getId()) {
            case R.id.iv_adjust: {
                ll_frame.setVisibility(View.GONE);
                rlSlider.setVisibility(View.VISIBLE);
                changeLayout.setVisibility(View.VISIBLE);
                showAdjustPanel();
                lltemplete1.setVisibility(View.GONE);
                lltemplete.setVisibility(View.GONE);
                rv_Select.setVisibility(View.GONE);
                break;
            }
            case R.id.iv_back: {
                onBackPressed();
                break;
            }
            case R.id.iv_effect: {
                ll_frame.setVisibility(View.GONE);
                changeLayout.setVisibility(View.GONE);
                rlSlider.setVisibility(View.GONE);

                lltemplete1.setVisibility(View.GONE);
                lltemplete.setVisibility(View.GONE);
                rv_Select.setVisibility(View.VISIBLE);
                // The adapter and layout manager are rebuilt each time the effect tab is opened.
                initEffectList();
                break;
            }
            case R.id.iv_frame: {
                ll_frame.setVisibility(View.VISIBLE);
                rlSlider.setVisibility(View.GONE);
                changeLayout.setVisibility(View.GONE);

                lltemplete1.setVisibility(View.GONE);
                lltemplete.setVisibility(View.GONE);
                rv_Select.setVisibility(View.GONE);
                break;
            }
            case R.id.iv_save: {
                sticker_picture_view.a(true);

                ll_frame.setVisibility(View.GONE);
                changeLayout.setVisibility(View.GONE);
                rlSlider.setVisibility(View.GONE);

                lltemplete1.setVisibility(View.GONE);
                rv_Select.setVisibility(View.GONE);

                // From Android 6.0, writing to external storage needs a runtime permission. Saving
                // starts only when it is already granted. Otherwise it is requested with request
                // code 5, and nothing is saved on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveImage();
                    }
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                    }
                } else {
                    saveImage();
                }
                break;
            }
            case R.id.iv_sticker1: {
                ll_frame.setVisibility(View.GONE);
                changeLayout.setVisibility(View.GONE);
                rlSlider.setVisibility(View.GONE);

                lltemplete1.setVisibility(View.GONE);
                lltemplete.setVisibility(View.VISIBLE);
                rv_Select.setVisibility(View.GONE);
                break;
            }
            case R.id.iv_sticker2: {
                ll_frame.setVisibility(View.GONE);
                changeLayout.setVisibility(View.GONE);
                rlSlider.setVisibility(View.GONE);

                lltemplete1.setVisibility(View.VISIBLE);
                lltemplete.setVisibility(View.GONE);
                rv_Select.setVisibility(View.GONE);
                break;
            }
            case R.id.iv_text: {
                ll_frame.setVisibility(View.GONE);
                rlSlider.setVisibility(View.GONE);
                changeLayout.setVisibility(View.GONE);

                lltemplete1.setVisibility(View.GONE);
                lltemplete.setVisibility(View.GONE);
                rv_Select.setVisibility(View.GONE);
                // Start AddTextActivity for result
                startActivityForResult(new Intent(EditActivity.this, AddTextActivity.class), 100);
                break;
            }
        }
    }

    /**
     * Captures the layout on the UI thread, where views may be drawn, and keeps it in
     * EditData.capturedBitmap. The same bitmap goes to SaveImageTask, which does only the file
     * write in the background.
     */
    private void saveImage() {
        sticker_picture_view.a(true);
        EditData.capturedBitmap = captureLayout(main_frm);
        new SaveImageTask(EditData.capturedBitmap).execute();
    }

    /**
     * Draws the layout and its children, as currently shown, into a new ARGB_8888 bitmap of the
     * same pixel size. At four bytes per pixel, a 1080 by 1080 layout takes 4,665,600 bytes. The
     * layout must already be measured, because a width or height of 0 makes Bitmap.createBitmap
     * throw.
     */
    private Bitmap captureLayout(FrameLayout layout) {
        // Create a bitmap with the same dimensions as the layout
        Bitmap bitmap = Bitmap.createBitmap(
                layout.getWidth(),
                layout.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        // Draw the layout content onto the bitmap
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Opens the adjust panel with exposure selected, moving the slider and its label to the stored
     * exposure position.
     */
    @SuppressLint("WrongConstant")
    public void showAdjustPanel() {
        this.panelMode = 3;
        this.selectedAdjustment = 1;
        updateSliderLabel(exposureValue);
        rv_Select.setVisibility(View.GONE);
    }

    /**
     * Sets the seek bar to progress, writes the value text for the selected adjustment and slides
     * the label along the bar. Exposure and temperature are shown centred on 0, so progress 6
     * reads 0 and progress 2 reads -4. The other five show the raw progress. setProgress reaches
     * onProgressChanged with fromUser false, which does nothing there.
     */
    private void updateSliderLabel(int progress) {
        try {
            sbSlider.setProgress(progress);
            if (this.selectedAdjustment == 1) {
                sliderValue.setText(String.valueOf(progress - 6));
            } else if (this.selectedAdjustment == 2) {
                sliderValue.setText(String.valueOf(progress));
            } else if (this.selectedAdjustment == 3) {
                sliderValue.setText(String.valueOf(progress));
            } else if (this.selectedAdjustment == 4) {
                sliderValue.setText(String.valueOf(progress));
            } else if (this.selectedAdjustment == 5) {
                sliderValue.setText(String.valueOf(progress));
            } else if (this.selectedAdjustment == 6) {
                sliderValue.setText(String.valueOf(progress - 6));
            } else if (this.selectedAdjustment == 7) {
                sliderValue.setText(String.valueOf(progress));
            }
            RelativeLayout.LayoutParams tvLayoutParams = (RelativeLayout.LayoutParams) this.sliderValue.getLayoutParams();
            // The left margin places the label over the current step: centerX - iconSize, plus one
            // stepWidth per step away from 6. With a 1080 px screen and iconSize 90 px, stepWidth
            // is 75 and centerX is 540. Progress 6 then gives 450, progress 8 gives 600 and
            // progress 0 gives 0. The top margin is a fixed 5 dp.
            tvLayoutParams.setMargins((this.centerX - this.iconSize) + ((progress - 6) * this.stepWidth), DensityUtil.dpToPx(this, 5.0f), 0, 0);
            this.sliderValue.setLayoutParams(tvLayoutParams);
        } catch (Exception e) {

        }
    }

    /**
     * Builds stickerBlood before creating the adapter, because the adapter and the tap handler
     * both read that list by position.
     */
    public void initBloodList() {
        buildBloodList();
        lvTemplate = (HorizontalListView) findViewById(R.id.templetelist);
        bloodAdapter = new BloodAdapter(this, stickerBlood);
        lvTemplate.setAdapter(bloodAdapter);
        // Load selected sticker in sticker view
        lvTemplate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Decodes the full-size drawable again on every tap, with no caching, and passes
                // it to the sticker view wrapped in a DrawableSticker.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), stickerBlood.get(position).getResId());
                Drawable drawable = new BitmapDrawable(getResources(), bmp);
                sticker_picture_view.d(new DrawableSticker(drawable));
            }
        });

    }

    /**
     * Same flow as initBloodList, for the text-art stickers in stickerText bound to templetelist1.
     * The list must likewise be built before the adapter.
     */
    public void initTextStickerList() {
        buildTextStickerList();
        lvTextTemplate = (HorizontalListView) findViewById(R.id.templetelist1);
        // Init Adapter
        textStickerAdapter = new TextStickerAdapter(this, stickerText);
        lvTextTemplate.setAdapter(textStickerAdapter);
        // Load selected sticker in sticker view
        lvTextTemplate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), stickerText.get(position).getResId());
                Drawable drawable = new BitmapDrawable(getResources(), bmp);
                sticker_picture_view.d(new DrawableSticker(drawable));
            }
        });

    }

    /**
     * The list shows the thumbnails from buildFrameList, but a tap loads the frame at the same
     * position in EditData.frameResIds into ivframe, replacing any earlier frame. The two are
     * parallel, so frameResIds needs an entry for each of the 30 thumbnail positions, in the same
     * order.
     */
    public void initFrameList() {
        buildFrameList();
        lvFrameTemplate = (HorizontalListView) findViewById(R.id.templetelist3);
        frameAdapter = new FrameAdapter(this, thumbnails);
        lvFrameTemplate.setAdapter(frameAdapter);
        lvFrameTemplate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), EditData.frameResIds[position]);
                ivframe.setImageBitmap(bmp);
            }
        });
    }

    /**
     * Thirty frame thumbnails, thumfrm1 to thumfrm30. Their order fixes which EditData.frameResIds
     * entry each tap loads.
     */
    private void buildFrameList() {
        thumbnails = new ArrayList<FrameItem>();
        thumbnails.add(new FrameItem(R.drawable.thumfrm1));
        thumbnails.add(new FrameItem(R.drawable.thumfrm2));
        thumbnails.add(new FrameItem(R.drawable.thumfrm3));
        thumbnails.add(new FrameItem(R.drawable.thumfrm4));
        thumbnails.add(new FrameItem(R.drawable.thumfrm5));
        thumbnails.add(new FrameItem(R.drawable.thumfrm6));
        thumbnails.add(new FrameItem(R.drawable.thumfrm7));
        thumbnails.add(new FrameItem(R.drawable.thumfrm8));
        thumbnails.add(new FrameItem(R.drawable.thumfrm9));
        thumbnails.add(new FrameItem(R.drawable.thumfrm10));
        thumbnails.add(new FrameItem(R.drawable.thumfrm11));
        thumbnails.add(new FrameItem(R.drawable.thumfrm12));
        thumbnails.add(new FrameItem(R.drawable.thumfrm13));
        thumbnails.add(new FrameItem(R.drawable.thumfrm14));
        thumbnails.add(new FrameItem(R.drawable.thumfrm15));
        thumbnails.add(new FrameItem(R.drawable.thumfrm16));
        thumbnails.add(new FrameItem(R.drawable.thumfrm17));
        thumbnails.add(new FrameItem(R.drawable.thumfrm18));
        thumbnails.add(new FrameItem(R.drawable.thumfrm19));
        thumbnails.add(new FrameItem(R.drawable.thumfrm20));
        thumbnails.add(new FrameItem(R.drawable.thumfrm21));
        thumbnails.add(new FrameItem(R.drawable.thumfrm22));
        thumbnails.add(new FrameItem(R.drawable.thumfrm23));
        thumbnails.add(new FrameItem(R.drawable.thumfrm24));
        thumbnails.add(new FrameItem(R.drawable.thumfrm25));
        thumbnails.add(new FrameItem(R.drawable.thumfrm26));
        thumbnails.add(new FrameItem(R.drawable.thumfrm27));
        thumbnails.add(new FrameItem(R.drawable.thumfrm28));
        thumbnails.add(new FrameItem(R.drawable.thumfrm29));
        thumbnails.add(new FrameItem(R.drawable.thumfrm30));
    }

    /**
     * Thirty blood stickers, blood1 to blood30. The same resource id feeds the adapter and the
     * bitmap decoded on tap.
     */
    private void buildBloodList() {
        stickerBlood = new ArrayList<BloodItem>();
        stickerBlood.add(new BloodItem(R.drawable.blood1));
        stickerBlood.add(new BloodItem(R.drawable.blood2));
        stickerBlood.add(new BloodItem(R.drawable.blood3));
        stickerBlood.add(new BloodItem(R.drawable.blood4));
        stickerBlood.add(new BloodItem(R.drawable.blood5));
        stickerBlood.add(new BloodItem(R.drawable.blood6));
        stickerBlood.add(new BloodItem(R.drawable.blood7));
        stickerBlood.add(new BloodItem(R.drawable.blood8));
        stickerBlood.add(new BloodItem(R.drawable.blood9));
        stickerBlood.add(new BloodItem(R.drawable.blood10));
        stickerBlood.add(new BloodItem(R.drawable.blood11));
        stickerBlood.add(new BloodItem(R.drawable.blood12));
        stickerBlood.add(new BloodItem(R.drawable.blood13));
        stickerBlood.add(new BloodItem(R.drawable.blood14));
        stickerBlood.add(new BloodItem(R.drawable.blood15));
        stickerBlood.add(new BloodItem(R.drawable.blood16));
        stickerBlood.add(new BloodItem(R.drawable.blood17));
        stickerBlood.add(new BloodItem(R.drawable.blood18));
        stickerBlood.add(new BloodItem(R.drawable.blood19));
        stickerBlood.add(new BloodItem(R.drawable.blood20));
        stickerBlood.add(new BloodItem(R.drawable.blood21));
        stickerBlood.add(new BloodItem(R.drawable.blood22));
        stickerBlood.add(new BloodItem(R.drawable.blood23));
        stickerBlood.add(new BloodItem(R.drawable.blood24));
        stickerBlood.add(new BloodItem(R.drawable.blood25));
        stickerBlood.add(new BloodItem(R.drawable.blood26));
        stickerBlood.add(new BloodItem(R.drawable.blood27));
        stickerBlood.add(new BloodItem(R.drawable.blood28));
        stickerBlood.add(new BloodItem(R.drawable.blood29));
        stickerBlood.add(new BloodItem(R.drawable.blood30));
    }

    /**
     * Forty text-art stickers, txtsti1 to txtsti40. As with the blood list, one resource id serves
     * both the adapter and the tap handler.
     */
    private void buildTextStickerList() {
        stickerText = new ArrayList<TextStickerItem>();
        stickerText.add(new TextStickerItem(R.drawable.txtsti1));
        stickerText.add(new TextStickerItem(R.drawable.txtsti2));
        stickerText.add(new TextStickerItem(R.drawable.txtsti3));
        stickerText.add(new TextStickerItem(R.drawable.txtsti4));
        stickerText.add(new TextStickerItem(R.drawable.txtsti5));
        stickerText.add(new TextStickerItem(R.drawable.txtsti6));
        stickerText.add(new TextStickerItem(R.drawable.txtsti7));
        stickerText.add(new TextStickerItem(R.drawable.txtsti8));
        stickerText.add(new TextStickerItem(R.drawable.txtsti9));
        stickerText.add(new TextStickerItem(R.drawable.txtsti10));
        stickerText.add(new TextStickerItem(R.drawable.txtsti11));
        stickerText.add(new TextStickerItem(R.drawable.txtsti12));
        stickerText.add(new TextStickerItem(R.drawable.txtsti13));
        stickerText.add(new TextStickerItem(R.drawable.txtsti14));
        stickerText.add(new TextStickerItem(R.drawable.txtsti15));
        stickerText.add(new TextStickerItem(R.drawable.txtsti16));
        stickerText.add(new TextStickerItem(R.drawable.txtsti17));
        stickerText.add(new TextStickerItem(R.drawable.txtsti18));
        stickerText.add(new TextStickerItem(R.drawable.txtsti19));
        stickerText.add(new TextStickerItem(R.drawable.txtsti20));
        stickerText.add(new TextStickerItem(R.drawable.txtsti21));
        stickerText.add(new TextStickerItem(R.drawable.txtsti22));
        stickerText.add(new TextStickerItem(R.drawable.txtsti23));
        stickerText.add(new TextStickerItem(R.drawable.txtsti24));
        stickerText.add(new TextStickerItem(R.drawable.txtsti25));
        stickerText.add(new TextStickerItem(R.drawable.txtsti26));
        stickerText.add(new TextStickerItem(R.drawable.txtsti27));
        stickerText.add(new TextStickerItem(R.drawable.txtsti28));
        stickerText.add(new TextStickerItem(R.drawable.txtsti29));
        stickerText.add(new TextStickerItem(R.drawable.txtsti30));
        stickerText.add(new TextStickerItem(R.drawable.txtsti31));
        stickerText.add(new TextStickerItem(R.drawable.txtsti32));
        stickerText.add(new TextStickerItem(R.drawable.txtsti33));
        stickerText.add(new TextStickerItem(R.drawable.txtsti34));
        stickerText.add(new TextStickerItem(R.drawable.txtsti35));
        stickerText.add(new TextStickerItem(R.drawable.txtsti36));
        stickerText.add(new TextStickerItem(R.drawable.txtsti37));
        stickerText.add(new TextStickerItem(R.drawable.txtsti38));
        stickerText.add(new TextStickerItem(R.drawable.txtsti39));
        stickerText.add(new TextStickerItem(R.drawable.txtsti40));
    }

    /**
     * Shows the images from EditData.effectResIds in a horizontal RecyclerView. A tap sets the
     * chosen image on iv_EffectPreview; the position indexes the same array the adapter was built
     * from.
     */
    private void initEffectList() {
        EffectAdapter effectAdapter = new EffectAdapter(this, EditData.effectResIds);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_Select.setLayoutManager(mLayoutManager);
        rv_Select.setAdapter(effectAdapter);

        rv_Select.addOnItemTouchListener(new EffectTouchListener(this, new EffectTouchListener.OnEffectClickListener() {
            @Override
            public void onEffectClick(View view, int position) {
                // A zero-length animation from 0.4 to 0.4 alpha, with fillAfter, leaves the view
                // at 40 percent opacity after it ends. This fades the effect image without
                // changing its bitmap.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0.4f);
                alphaAnimation.setDuration(0);
                alphaAnimation.setFillAfter(true);

                iv_EffectPreview.setImageResource(EditData.effectResIds[position]);
                iv_EffectPreview.startAnimation(alphaAnimation);
            }
        }));
    }



    /**
     * Lays out 13 evenly spaced indicator ImageViews, one per step, and installs the seek bar
     * listener. iconSize is 30 dp in pixels and each indicator is a third of that. The 12 gaps
     * share the width left after an iconSize margin on each side. With a 1080 px screen and
     * iconSize 90 px, indicators are 30 px, stepWidth is 75, and the first sits at left 75 and the
     * last at 975, all at top 120.
     */
    private void initSlider() {
        try {
            this.iconSize = DensityUtil.dpToPx(this, 30.0f);
            int size = this.iconSize / 3;
            int top = this.iconSize + size;
            this.centerX = this.panelWidth / 2;
            this.stepWidth = (this.panelWidth - (this.iconSize * 2)) / 12;
            int left = this.iconSize - (size / 2);
            for (int i = 0; i < 13; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                params.setMargins(left, top, 0, 0);
                ImageView indicator = new ImageView(this);
                indicator.setLayoutParams(params);
                this.rlSlider.addView(indicator);
                left += this.stepWidth;
            }
            // The thirteen indicators were appended after the bar. bringToFront moves the bar to
            // the end of its parent's child order, so it is drawn last.
            this.sbSlider.bringToFront();
            this.sbSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // Only a finished drag stores the position in the selected adjustment's field and
                // reruns applyFilters. The whole filter chain is therefore built once per release,
                // not on every progress tick.
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (EditActivity.this.selectedAdjustment == 1) {
                        EditActivity.this.exposureValue = seekBar.getProgress();
                    } else if (EditActivity.this.selectedAdjustment == 2) {
                        EditActivity.this.contrastValue = seekBar.getProgress();
                    } else if (EditActivity.this.selectedAdjustment == 3) {
                        EditActivity.this.sharpenValue = seekBar.getProgress();
                    } else if (EditActivity.this.selectedAdjustment == 4) {
                        EditActivity.this.highlightValue = seekBar.getProgress();
                    } else if (EditActivity.this.selectedAdjustment == 5) {
                        EditActivity.this.shadowValue = seekBar.getProgress();
                    } else if (EditActivity.this.selectedAdjustment == 6) {
                        EditActivity.this.temperatureValue = seekBar.getProgress();
                    } else if (EditActivity.this.selectedAdjustment == 7) {
                        EditActivity.this.vignetteValue = seekBar.getProgress();
                    }
                    EditActivity.this.updateSliderLabel(seekBar.getProgress());
                    EditActivity.this.applyFilters();
                }

                // While dragging, only the label moves. Changes made by updateSliderLabel arrive
                // with fromUser false and are ignored here.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        EditActivity.this.updateSliderLabel(progress);
                    }
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Builds a FilterGroup with one filter for each adjustment that is off its neutral value, in
     * this order: exposure, contrast, sharpen, highlight and shadow, temperature, vignette. The
     * group is applied to CropActivity.sourceBitmap and the result shown in filterPreview. Because
     * the source is always the original bitmap, every adjustment is reapplied from scratch rather
     * than stacked on the last preview. With all values neutral, an identity filter restores the
     * unfiltered image.
     */
    private void applyFilters() {
        try {
            boolean hasChanges = false;
            FilterGroup filterGroup = new FilterGroup();
            if (this.exposureValue != 6) {
                hasChanges = true;
                // Exposure is 2.0 - ((position - 6) + 1), so position 8 gives -1.0 and position 3
                // gives 4.0.
                float exposureVal = 2.0f - ((this.exposureValue - 6) + 1) * 1.0f;
                this.savedTemperature = this.temperatureValue;
                ExposureFilter exposure = new ExposureFilter();
                exposure.setExposure(exposureVal);
                filterGroup.addFilter(exposure);
            }
            if (this.contrastValue != 0) {
                hasChanges = true;
                // Contrast is the position plus one, so position 1 gives 2.0. Position 0 adds no
                // contrast filter.
                float contrastVal = (this.contrastValue + 1) * 1.0f;
                ContrastFilter contrast = new ContrastFilter();
                contrast.setContrast(contrastVal);
                filterGroup.addFilter(contrast);
            }
            if (this.sharpenValue != 0) {
                hasChanges = true;
                // Sharpness is the raw position as a float.
                float sharpenVal = this.sharpenValue;
                SharpenFilter sharpen = new SharpenFilter();
                sharpen.setSharpness(sharpenVal);
                filterGroup.addFilter(sharpen);
            }
            // Highlights and shadows share one filter, added when either is nonzero. Highlights
            // fall from 1.0 by 0.08 per step and shadows rise from 0 by 0.08 per step. Highlight 5
            // with shadow 0 gives 0.6 and 0.0.
            if (!(this.highlightValue == 0 && this.shadowValue == 0)) {
                hasChanges = true;
                float highlightsVal = 1.0f - this.highlightValue * 0.08f;
                float shadowsVal = this.shadowValue * 0.08f;
                HighlightShadowFilter highlightShadow = new HighlightShadowFilter();
                highlightShadow.setHighlights(highlightsVal);
                highlightShadow.setShadows(shadowsVal);
                filterGroup.addFilter(highlightShadow);
            }
            if (this.temperatureValue != 6) {
                hasChanges = true;
                // Steps below the neutral 6 count 200 each and steps above it count 400 each,
                // around a base of 5000. Position 3 gives 4400 and position 9 gives 6200.
                int sign = this.temperatureValue < 6 ? 200 : 400;
                float temperatureVal = (this.temperatureValue - 6) * sign + 5000.0f;
                TemperatureFilter temperature = new TemperatureFilter();
                temperature.setTemperature(temperatureVal);
                filterGroup.addFilter(temperature);
            }
            if (this.vignetteValue != 0) {
                hasChanges = true;
                PointF vignetteCenter = new PointF();
                vignetteCenter.x = 0.5f;
                vignetteCenter.y = 0.5f;
                // The vignette is centred at (0.5, 0.5) with colour components 0, 0, 0 and 0.3 as
                // the third argument. The last argument drops by 0.01 per step, so position 20
                // passes 0.8.
                VignetteFilter vignetteEffect = new VignetteFilter(vignetteCenter, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 1.0f - this.vignetteValue * 0.01f);
                filterGroup.addFilter(vignetteEffect);
            }
            if (hasChanges) {
                // Each pass creates a new pipeline fed with the original bitmap, and the bitmap it
                // returns replaces the preview.
                FilterPipeline filterPipeline = new FilterPipeline(getApplicationContext());
                filterPipeline.setImage(CropActivity.sourceBitmap);
                filterPipeline.setFilter(filterGroup);
                filterPreview.setImageBitmap(filterPipeline.getFilteredBitmap());
                return;
            }
            FilterPipeline identityPipeline = new FilterPipeline(getApplicationContext());
            identityPipeline.setImage(CropActivity.sourceBitmap);
            identityPipeline.setFilter(new IdentityFilter());
            filterPreview.setImageBitmap(identityPipeline.getFilteredBitmap());
        } catch (Exception e) {

        }
    }

    /**
     * Request code 1 comes from ShareActivity, started by SaveImageTask; its RESULT_OK makes this
     * screen finish with RESULT_OK too, which passes the outcome on to the screen that started
     * this one. Request code 100 comes from the text button. Its bitmap is read from the static
     * AddTextActivity.addedTextBitmap, not from the returned Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Only RESULT_OK is handled; any other result code is ignored.
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 100:
                        Drawable drawable = new BitmapDrawable(getResources(), AddTextActivity.addedTextBitmap);
                        sticker_picture_view.d(new DrawableSticker(drawable));
                        break;
                }
        }
    }

    /**
     * Runs before super.onResume each time the screen returns, including after ShareActivity or
     * AddTextActivity. The save path calls the same sticker view method with true.
     */
    @Override
    protected void onResume() {
        sticker_picture_view.a(false);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Shows a non-cancelable dialog with the GIF from R.mipmap.ad on a transparent window
     * background. The dialog is kept in adDialog so the delayed runnable in showResult can dismiss
     * it, and each call replaces adDialog.
     */
    public void showAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_ad, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        GifView pGif = (GifView) dialogView.findViewById(R.id.gifView);
        pGif.setImageResource(R.mipmap.ad);

        adDialog = builder.create();

        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.show();
    }

    /**
     * Creates the interstitial with the placement id in R.string.interstitial_fb and starts
     * loading it. A dismissed ad triggers a new load, so a later save can show another one. Load
     * errors are only logged.
     */
    private void loadFacebookInterstitial() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);

        interstitialAd.loadAd();
    }


    /**
     * Adds a 50 dp high banner for the R.string.banner_fb placement to banner_container and
     * requests an ad. Of the callbacks, only errors do anything: they are logged.
     */
    private void loadFacebookAdview() {
        adView = new AdView(getApplicationContext(),
                getResources().getString(R.string.banner_fb),
                AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        adView.setAdListener(adListener);
        // Request an ad
        adView.loadAd();
    }

    /**
     * True when an active network is connected or connecting. getActiveNetworkInfo returns null
     * when there is no default network, and the first check covers that.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager con_manager = (ConnectivityManager)
                this.getSystemService(Context.CONNECTIVITY_SERVICE);

        return con_manager.getActiveNetworkInfo() != null
                && con_manager.getActiveNetworkInfo().isConnectedOrConnecting();
    }


    /**
     * Releases both ad objects. adView is null when the screen opened without a network, hence the
     * checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy Facebook Ads
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();

        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Writes the bitmap off the UI thread behind a non-cancelable progress dialog, then scans the
     * file and opens ShareActivity, or says that the write failed. execute() passes no Files, so
     * params is always empty.
     */
    class SaveImageTask extends AsyncTask<File, Void, File> {

        /**
         * The captured layout to write, and the progress dialog shown from onPreExecute until
         * showResult dismisses it.
         */
        Bitmap bitmap;
        ProgressDialog progressDialog;

        public SaveImageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Runs on the UI thread before the background write. The dialog cannot be cancelled, so it
         * stays up until the write ends.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setTitle("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Runs off the UI thread. params comes from execute() and is empty, and saveBitmapToFile
         * does not read it.
         */
        @Override
        protected File doInBackground(File... params) {
            return saveBitmapToFile(params);
        }

        /**
         * Back on the UI thread with the saved file, or null when the write failed.
         */
        @Override
        protected void onPostExecute(File result) {
            showResult(result);
        }

        /**
         * Dismisses the progress dialog. On a null file it shows a toast and stops. Otherwise the
         * path goes to the media scanner so galleries can list the image, and ShareActivity is
         * started with request code 1.
         */
        protected void showResult(File file) {
            progressDialog.dismiss();
            if (file == null) {
                Toast.makeText(EditActivity.this, "The picture could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            MediaScannerConnection.scanFile(EditActivity.this,
                    new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

            // With a loaded interstitial, the ad dialog is shown for 2000 ms; the runnable then
            // dismisses it, starts ShareActivity and shows the interstitial. Without one,
            // ShareActivity opens at once.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                showAdDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adDialog.dismiss();
                        startActivityForResult(new Intent(EditActivity.this, ShareActivity.class), 1);
                        interstitialAd.show();
                    }
                }, 2000);
            } else {
                startActivityForResult(new Intent(EditActivity.this, ShareActivity.class), 1);
            }

        }

        /**
         * Writes the bitmap as a PNG to a folder named after the app at the root of external
         * storage, creating the folder if needed. File names follow the pattern yyyyMMdd_HHmmss
         * plus .png, so two saves in the same second share a name and the later one overwrites the
         * earlier. EditData.savedImagePath is set to the same path. Returns the file, or null when
         * opening, compressing or flushing fails.
         */
        protected File saveBitmapToFile(File... params) {

            File root = Environment.getExternalStorageDirectory();
            File myDir = new File(root.getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
            myDir.mkdirs();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date resultDate = new Date();
            String imageName = sdf.format(resultDate) + ".png";

            File file = new File(myDir, imageName);
            file.renameTo(file);
            EditData.savedImagePath = root.getAbsolutePath() +
                    "/" + getResources().getString(R.string.app_name) + "/" + imageName;
            OutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 is ignored for this format.
                // compress returns false when the stream fails to take the bytes.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                    throw new IOException("Could not write " + file);
                }
                fOut.flush();
                fOut.close();
            } catch (Exception e) {
                // A failed write is logged, and no file is passed on to the media scan and share
                // steps.
                e.printStackTrace();
                file = null;
            } finally {
                try {
                    if (fOut != null) {
                        fOut.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        }
    }
}
