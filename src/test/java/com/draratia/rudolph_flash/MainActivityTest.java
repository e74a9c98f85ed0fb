/*
 * Drives MainActivity through Robolectric and checks its observable behaviour: the window and
 * views at launch, the torch and lit-nose image on each tap, the camera-permission flow, looping
 * music that pauses during calls, the ad banner, back-press closing and the release of resources
 * on destroy. Each test first configures the shadowed device (flash feature, granted permission,
 * rationale flag) and only then calls launch, because the activity reads that state while it is
 * created. Private activity state is read by reflection through the fields named camera and bgm.
 */
package com.draratia.rudolph_flash;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.util.concurrent.Semaphore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void letTheDevicePlayTheMusic() {
        // Registers the bgm resource with the shadow player (duration 1000 ms, no preparation
        // delay); without it, the shadow rejects that data source when the activity loads its
        // music.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.bgm),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private void withFlash(boolean permitted) {
        // The flash feature is always reported, and the permission is granted only when asked, so
        // false leaves it for the activity to request.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        if (permitted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
    }

    /** Starts MainActivity as the launcher does. */
    private void launch() {
        // setup runs create, start, postCreate, resume and visible, as a real launch does.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private Camera camera() {
        // Null when the activity never opened a camera, as in the test without flash.
        return ReflectionHelpers.getField(activity, "camera");
    }

    /**
     * On means the torch flash mode, a running preview and the lit image shown; off means flash
     * off, no preview and that image gone.
     */
    private void assertTorch(boolean on) {
        assertEquals(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF,
                camera().getParameters().getFlashMode());
        assertEquals(on, shadowOf(camera()).isPreviewing());
        assertEquals(on ? View.VISIBLE : View.GONE, view(R.id.rudolph_img_on).getVisibility());
    }

    private void answerPermission(int... grantResults) {
        // Request code 100 matches the one the activity is checked to use when it asks.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, grantResults);
    }

    @Test
    public void startShowsRudolphAndASquareButtonHalfTheScreenWide() {
        // A busy background pool must not hold back the views, which only the main thread may touch.
        Semaphore backgroundFree = new Semaphore(0);
        // Occupies AsyncTask's serial queue with a task that waits on the semaphore, so launch
        // passes only if setting up the views never waits on background work.
        AsyncTask.execute(backgroundFree::acquireUninterruptibly);
        try {
            launch();

            // Fullscreen must be set on the window flags, not merely applied to the layout.
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            assertEquals(R.drawable.light_off,
                    shadowOf(((ImageView) view(R.id.rudolph_img_off)).getDrawable()).getCreatedFromResId());
            assertEquals(R.drawable.light_on,
                    shadowOf(((ImageView) view(R.id.rudolph_img_on)).getDrawable()).getCreatedFromResId());
            assertEquals(View.GONE, view(R.id.rudolph_img_on).getVisibility());
            // The button is a square half the screen wide, pushed down by half its side; for
            // example, a width of 480 px gives 240 px sides and a 120 px top margin.
            int side = app.getResources().getDisplayMetrics().widthPixels / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view(R.id.light_btn).getLayoutParams();
            assertEquals(side, params.width);
            assertEquals(side, params.height);
            assertEquals(side / 2, params.topMargin);
        } finally {
            // Frees the blocked task even when an assertion fails, so the serial queue isn't left
            // stuck.
            backgroundFree.release();
        }
    }

    @Test
    public void torchIsOnAtStartWithFlashAndPermission() {
        withFlash(true);
        launch();

        assertTorch(true);
    }

    @Test
    public void eachTapFlipsTorchAndLitNose() {
        withFlash(true);
        launch();

        view(R.id.light_btn).performClick();
        assertTorch(false);
        view(R.id.light_btn).performClick();
        assertTorch(true);
    }

    @Test
    public void withoutFlashATapFlipsOnlyTheImage() {
        // No flash feature is declared, so the activity opens no camera and a tap changes only the
        // image.
        launch();

        view(R.id.light_btn).performClick();
        assertEquals(View.VISIBLE, view(R.id.rudolph_img_on).getVisibility());
        view(R.id.light_btn).performClick();
        assertEquals(View.GONE, view(R.id.rudolph_img_on).getVisibility());
        assertNull(camera());
    }

    @Test
    public void cameraPermissionIsAskedAndGrantTurnsTheTorchOn() {
        withFlash(false);
        launch();

        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertTorch(true);
    }

    @Test
    public void deniedOrCancelledPermissionShowsTheMessageAndLeavesTheCameraAlone() {
        // A denial and an empty result, which is what a cancelled request returns.
        int[][] answers = {{PackageManager.PERMISSION_DENIED}, {}};
        for (int i = 0; i < answers.length; i++) {
            withFlash(false);
            launch();
            view(R.id.light_btn).performClick();
            // Records the preview state before the answer, because a refusal must leave it
            // unchanged.
            boolean previewing = shadowOf(camera()).isPreviewing();

            answerPermission(answers[i]);
            // Toasts pile up across iterations within one test, so the count is one after the
            // first answer and two after the second.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.camera_permission_msg), ShadowToast.getTextOfLatestToast());
            view(R.id.light_btn).performClick();
            // The tap still lights the nose even though the flash stays off.
            assertEquals(View.VISIBLE, view(R.id.rudolph_img_on).getVisibility());
            assertEquals(previewing, shadowOf(camera()).isPreviewing());
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        }
    }

    @Test
    public void rationaleDialogAsksOnlyAfterItsYes() {
        withFlash(false);
        // With the rationale flag set, the activity must explain first and not request at launch.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        launch();

        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the positive button posts to the main looper before the request is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void musicLoopsAndPausesWhileACallIsOn() {
        launch();
        MediaPlayer bgm = ReflectionHelpers.getField(activity, "bgm");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        assertTrue(bgm.isLooping());
        assertTrue(bgm.isPlaying());
        // setCallState notifies the registered listeners at once, so the player state can be
        // checked straight after it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(bgm.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(bgm.isPlaying());
        // Both ringing and an answered call count as a call, while idle resumes playback.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(bgm.isPlaying());
    }

    @Test
    public void adBannerIsShown() {
        launch();

        // The layout must inflate the ad library's AdView class, not a plain view.
        assertTrue(view(R.id.ad_view) instanceof AdView);
        assertEquals(View.VISIBLE, view(R.id.ad_view).getVisibility());
    }

    @Test
    public void backPressedOnceShowsTheMessageAndTwiceCloses() {
        launch();

        activity.onBackPressed();
        assertEquals(app.getString(R.string.backkey_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressedAgainAfterTwoSecondsShowsTheMessageAgain() {
        launch();

        activity.onBackPressed();
        // Advancing the looper clock also moves SystemClock, taking the second press past the 2000
        // ms window.
        ShadowLooper.idleMainLooper(3, SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void closeReleasesCameraAndMusicAndSkipsLaterCallStates() {
        withFlash(true);
        launch();
        Camera camera = camera();
        MediaPlayer bgm = ReflectionHelpers.getField(activity, "bgm");
        // ASSERT turns any call on the player in a wrong state into a failure, so the call states
        // set after destroy fail the test if the player is still touched.
        shadowOf(bgm).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bgm).getState());
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // No assertion follows; these changes pass only if no listener still reaches the released
        // player.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
    }
}
