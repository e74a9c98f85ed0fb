/*
 * Turns the camera flash on and off as a torch, shows a lit or unlit nose image, loops background
 * music that pauses during phone calls, and loads a banner ad. onCreate builds the views, checks
 * for a flash and camera permission, and registers the button and call listeners. flash_init opens
 * the camera and switches the torch on, either straight from checkPermission or later from
 * onRequestPermissionsResult. The click handler then reuses the camera, p and dummy fields that
 * flash_init set, and onDestroy unregisters the call listener and releases the camera and player.
 */
package com.draratia.rudolph_flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity {

    private ImageView rudolph_img_on;
    private ImageView rudolph_img_off;
    private Button light_btn;

    private MediaPlayer bgm;

    /**
     * Tracks the torch state that the click handler flips; flash_init sets it true even when
     * opening the camera threw, so the next click always takes the turn-off branch.
     */
    private boolean isLighOn = false;

    /**
     * Guards every camera call in the click handler; a permission denial clears it, so later
     * clicks only change the image.
     */
    private boolean hasFlash;
    /**
     * camera, p and dummy stay null until flash_init runs, and the click handler uses them inside
     * try blocks whose exceptions are only printed.
     */
    private Camera camera;
    private Camera.Parameters p;
    private SurfaceTexture dummy;

    // camera permission request code
    private final int MY_PERMISSION_REQUEST_CAMERA = 100;

    // backkey closed handler
    @SuppressWarnings("FieldCanBeLocal")
    private BackPressCloseHandler backPressCloseHandler;

    /**
     * Kept in a field so onDestroy can unregister this same listener instance.
     */
    private PhoneStateListener callStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate but before setContentView, so the layout is inflated with
        // the fullscreen, no-title theme.
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        setContentView(R.layout.activity_main);

        rudolph_img_on = findViewById(R.id.rudolph_img_on);
        rudolph_img_off = findViewById(R.id.rudolph_img_off);
        light_btn = findViewById(R.id.light_btn);

        // onCreate already runs on the UI thread, so runOnUiThread runs each of these Runnables at
        // once rather than queueing them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // set rudolph red nose image
                rudolph_img_on.setImageResource(R.drawable.light_on);
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // set rudolph nose image (light off)
                rudolph_img_off.setImageResource(R.drawable.light_off);
            }
        });

        // Without a flash the camera is never opened, and the button only toggles the image.
        hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (hasFlash) {
            // check permission
            checkPermission();

            // camera flash light on, unless checkPermission already did
            if (camera == null) {
                // camera is set here only when checkPermission found the permission already
                // granted and Camera.open succeeded, so this check avoids opening the same camera
                // twice.
                flash_init();
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Flash - Button
                //get size
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(metrics);

                //set button size
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) light_btn.getLayoutParams();
                // The button is a square half the screen width, pushed down by half its own side;
                // for example, 1080 px across gives a 540x540 button with a 270 px top margin.
                params.width = metrics.widthPixels / 2;
                params.height = params.width;

                params.topMargin = params.width / 2;

                light_btn.setLayoutParams(params);
            }
        });

        light_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLighOn) {
                    isLighOn = false;
                    Log.i("info", "torch is turn off!");

                    if (hasFlash) {
                        try {
                            // The mode must be applied with setParameters before stopPreview,
                            // because the torch only changes while the parameters reach a running
                            // preview.
                            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            camera.setParameters(p);
                            camera.stopPreview();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    rudolph_img_on.setVisibility(View.GONE);
                } else {
                    isLighOn = true;
                    Log.i("info", "torch is turn on!");

                    if (hasFlash) {
                        try {
                            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            // The preview was stopped on the last turn-off, so the dummy target is
                            // attached again before startPreview lights the torch.
                            camera.setPreviewTexture(dummy);
                            camera.setParameters(p);
                            camera.startPreview();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Only the lit image's visibility toggles; rudolph_img_off is not changed
                    // after onCreate.
                    rudolph_img_on.setVisibility(View.VISIBLE);
                }
            }
        });

        // MediaPlayer.create prepares the player but doesn't start it; playback only begins in the
        // call listener's idle branch.
        if (bgm == null) {
            // bgm load
            bgm = MediaPlayer.create(this, R.raw.bgm);
            bgm.setLooping(true);
        }

        TelephonyManager mTelMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        callStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // IDLE starts or resumes the music from where it paused; OFFHOOK and RINGING pause
                // it, and any other state is ignored.
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        // bgm play
                        if (bgm != null) {
                            bgm.start();
                        }
                        break;

                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        // bgm pause
                        if (bgm != null) {
                            bgm.pause();
                        }
                        break;
                }
            }
        };
        // Registration stays active until onDestroy passes LISTEN_NONE for this listener.
        mTelMgr.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // google admob
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        AdView mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner's ad unit comes from the layout, since the request itself carries no unit id.
        mAdView.loadAd(adRequest);

        // backkey closed
        backPressCloseHandler = new BackPressCloseHandler(this);

    }

    /**
     * camera flash light initialize
     */
    public void flash_init() {
        try {
            // Camera.open() with no argument opens the first back-facing camera, and it fails if
            // permission is missing or the camera is in use.
            this.camera = Camera.open();
            this.p = camera.getParameters();
            this.p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

            // The camera needs a preview target before startPreview will run; this texture is
            // never drawn.
            dummy = new SurfaceTexture(1);
            camera.setPreviewTexture(dummy);
            camera.setParameters(this.p);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These two steps run even if the try block threw, so the lit image appears whether or not
        // the torch came on.
        this.isLighOn = true;

        rudolph_img_on.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Closing is handed to BackPressCloseHandler, so a single back press does not close the
        // screen here.
        backPressCloseHandler.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistered so the listener no longer holds this closed screen.
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
                .listen(callStateListener, PhoneStateListener.LISTEN_NONE);

        if (camera != null) {
            // Releasing the camera also turns the torch off, freeing it for other apps.
            camera.release();
        }

        if (bgm != null) {
            bgm.stop();
            bgm.release();
            // Setting bgm to null makes the listener's null checks skip any call-state callback
            // that arrives after release.
            bgm = null;
        }
    }

    /**
     * check app permission
     */
    private void checkPermission() {
        // There are three outcomes: already granted starts the torch at once, a rationale state
        // shows a dialog first, and otherwise the system prompt appears directly.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.CAMERA)) {

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                // Cancelling the dialog sends no request, so the permission stays unrequested
                // until the next onCreate.
                alertBuilder.setCancelable(true);
                alertBuilder.setMessage(R.string.camera_permission_msg);
                alertBuilder.setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{ android.Manifest.permission.CAMERA },
                                        MY_PERMISSION_REQUEST_CAMERA);
                            }
                        });
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{ android.Manifest.permission.CAMERA },
                        MY_PERMISSION_REQUEST_CAMERA);
            }
        } else {
            // permission has been granted, continue as usual
            flash_init();
        }
    }

    /**
     * callback function from permission request process.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CAMERA:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, turn the flash light on
                    flash_init();
                } else {
                    // permission denied, disable the
                    // functionality that depends on this permission.
                    Toast.makeText(this
                            , R.string.camera_permission_msg
                            , Toast.LENGTH_LONG
                    ).show();

                    // With the permission denied, later clicks skip every camera call and only
                    // swap the image.
                    hasFlash = false;
                }
                break;
        }
    }
}
