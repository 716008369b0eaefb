/*
 * Scans a code with the camera and posts the decoded text as a conference sign-in for the current
 * user, as operator, against the conference_id given in the launch extras. The preview surface and
 * the camera meet in initCamera: onResume calls it at once if the surface already exists, and
 * otherwise registers for surfaceCreated, which calls it once per surface. initCamera opens and
 * configures the shared CameraManager, then creates the CaptureActivityHandler that drives
 * decoding and ends in handleDecode. onPause undoes this in order: it stops the preview, stops the
 * decode thread, drops pending results and releases the camera. onDestroy frees the timer and the
 * beep player.
 */
package com.calvera.conference.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.util.CameraUtil;
import com.calvera.baseresource.common.zxing.base.BaseZxingActivity;
import com.calvera.baseresource.common.zxing.camera.CameraConfigurationManager;
import com.calvera.baseresource.common.zxing.camera.CameraManager;
import com.calvera.baseresource.common.zxing.camera.FlashlightManager;
import com.calvera.baseresource.common.zxing.decoding.CaptureActivityHandler;
import com.calvera.baseresource.common.zxing.decoding.InactivityTimer;
import com.calvera.conference.ConferenceUrls;
import com.calvera.conference.R;
import com.calvera.conference.model.command.user.OperateSignInCommand;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Vector;

public class MipcaActivityCapture extends BaseZxingActivity implements
        SurfaceHolder.Callback {

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to pick between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    private String conferenceId;
    private User currentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        CameraManager.init(getApplication());
        viewfinderView = findViewById(R.id.viewfinder_view);
        Button cancelScanButton = this.findViewById(R.id.button_back);
        cancelScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        Bundle extras = getIntent().getExtras();
        // getExtras() is used directly, so the activity expects to be started with extras carrying
        // conference_id.
        conferenceId = extras.getString("conference_id");
        // finish() only schedules the close, so the rest of this onCreate has already run and the
        // lifecycle continues until the activity is torn down.
        if (!CameraUtil.isCameraAvailable(this)) {
            finish();
        }
    }

    @Override
    protected boolean isBaseViewActivity() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        }
        // Both are reset to null before the handler is created in initCamera, so
        // CaptureActivityHandler receives no format or charset preference.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is only enabled in normal ringer mode; silent or vibrate mode keeps it off for
        // this resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // The player is built once and kept across resumes; if loading the beep resource fails it
        // stays null, and handleDecode then skips the sound.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            // stop the preview and the decode thread
            CaptureActivityHandler handler = captureHandler;
            // Marking the handler DONE before stopping the preview keeps late preview or decode
            // messages from restarting work while shutdown runs.
            handler.state = CaptureActivityHandler.State.DONE;
            CameraManager cameraManager = CameraManager.get();
            if (cameraManager.camera != null && cameraManager.previewing) {
                if (!cameraManager.useOneShotPreviewCallback) {
                    // Without the one-shot mode a preview callback is registered continuously, so
                    // it is cleared before stopping the preview.
                    cameraManager.camera.setPreviewCallback(null);
                }
                cameraManager.camera.stopPreview();
                cameraManager.previewCallback.setHandler(null, 0);
                cameraManager.autoFocusCallback.setHandler(null, 0);
                cameraManager.previewing = false;
            }
            // The decode thread is told to quit and then joined, so no decode is running when the
            // camera is released below; an interrupt during the join is ignored.
            Message.obtain(handler.decodeThread.getHandler(), com.calvera.baseresource.R.id.quit).sendToTarget();
            try {
                handler.decodeThread.join();
            } catch (InterruptedException e) {
            }
            // Results already queued from the decode thread are removed so handleDecode cannot
            // fire after the pause.
            handler.removeMessages(com.calvera.baseresource.R.id.decode_succeeded);
            handler.removeMessages(com.calvera.baseresource.R.id.decode_failed);
            captureHandler = null;
        }
        // release the camera
        CameraManager cameraManager = CameraManager.get();
        // The camera is released even when no handler existed, for example when initCamera failed
        // after opening it.
        if (cameraManager.camera != null) {
            FlashlightManager.disableFlashlight();
            cameraManager.camera.release();
            cameraManager.camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.cancel();
        // The timer is cancelled and its executor shut down so no inactivity task outlives the
        // activity.
        inactivityTimer.executor.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public final void handleDecode(Result rawResult) {
        inactivityTimer.onActivity();
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 ms on every decode, since vibrate is set to true on each resume.
            vibrator.vibrate(200L);
        }
        String result = rawResult.getText();
        // Only an empty decode counts as failure here; any other text is sent as the join-record
        // id without further checks.
        if (result.equals("")) {
            Toast.makeText(MipcaActivityCapture.this, "Scan failed!",
                    Toast.LENGTH_SHORT).show();
        } else {
            currentUser = this.getCurrentUser();
            String userId = currentUser.getId();
            OperateSignInCommand signInCommand = new OperateSignInCommand();
            signInCommand.setOperatorUserId(userId);
            signInCommand.setConferenceJoinRecordId(result);
            signInCommand.setConferenceId(conferenceId);
            // The sign-in URL is BASE_URL plus OPERATE_SIGN_IN, unlike the list screens, which
            // post to CONFERENCE_QUERY on its own.
            PostEngine.requestObject(ConferenceUrls.BASE_URL + ConferenceUrls.OPERATE_SIGN_IN, signInCommand, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    toast("签到成功，该学员可以参会");
                    finish();
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    String code = jsonResultO.getCode();
                    // Only these two codes show a message; any other failure code shows nothing,
                    // and the scanner stays open.
                    if (code.equals("not_conference_admin")) {
                        toast("签到失败，无权限");
                    } else if (code.equals("conference_join_record_not_found")) {
                        toast("无参会资格");
                    }
                }
            });
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // zoom values are kept in tenths
            int tenDesiredZoom = 27;
            CameraManager cameraManager = CameraManager.get();
            if (cameraManager.camera == null) {
                cameraManager.camera = Camera.open();
                if (cameraManager.camera == null) {
                    throw new IOException();
                }
                cameraManager.camera.setPreviewDisplay(surfaceHolder);
                // Screen and preview sizes are worked out only on the first open and kept in the
                // shared config manager for later opens.
                if (!cameraManager.initialized) {
                    cameraManager.initialized = true;
                    CameraConfigurationManager configManager = cameraManager.configManager;
                    Camera.Parameters parameters = cameraManager.camera.getParameters();
                    configManager.previewFormat = parameters.getPreviewFormat();
                    configManager.previewFormatString = parameters.get("preview-format");
                    Display display = ((WindowManager) configManager.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    configManager.screenResolution = new Point(display.getWidth(), display.getHeight());
                    Point screenResolution = configManager.screenResolution;
                    String previewSizeValueString = parameters.get("preview-size-values");
                    if (previewSizeValueString == null) {
                        previewSizeValueString = parameters.get("preview-size-value");
                    }
                    Point cameraResolution = null;
                    if (previewSizeValueString != null) {
                        cameraResolution = CameraConfigurationManager.findBestPreviewSizeValue(previewSizeValueString, screenResolution);
                    }
                    // fall back to the screen size rounded down to a multiple of 8
                    configManager.cameraResolution = cameraResolution == null ? new Point(screenResolution.x >> 3 << 3, screenResolution.y >> 3 << 3) : cameraResolution;
                }
                CameraConfigurationManager configManager = cameraManager.configManager;
                Camera camera = cameraManager.camera;
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(configManager.cameraResolution.x, configManager.cameraResolution.y);
                // One device model on the cupcake SDK level gets a different flash-value; every
                // other device gets 2, and flash-mode is set to off for all of them.
                if (Build.MODEL.contains("Behold II") && CameraManager.sdkInt == Build.VERSION_CODES.CUPCAKE) {
                    parameters.set("flash-value", 1);
                } else {
                    parameters.set("flash-value", 2);
                }
                parameters.set("flash-mode", "off");
                String zoomSupportString = parameters.get("zoom-supported");
                // A missing zoom-supported key is treated as supported, so the zoom keys below are
                // still read on cameras that do not report it.
                if (zoomSupportString == null || Boolean.parseBoolean(zoomSupportString)) {
                    String maxZoomString = parameters.get("max-zoom");
                    if (maxZoomString != null) {
                        try {
                            int tenMaxZoom = (int) (Double.parseDouble(maxZoomString) * 10.0);
                            tenDesiredZoom = tenDesiredZoom <= tenMaxZoom ? tenDesiredZoom : tenMaxZoom;
                        } catch (NumberFormatException e) {
                        }
                    }
                    String takingPictureZoomMaxString = parameters.get("taking-picture-zoom-max");
                    int zoom;
                    if (takingPictureZoomMaxString != null) {
                        try {
                            zoom = Integer.parseInt(takingPictureZoomMaxString);
                            // The taking-picture limit is not in tenths; zoom takes the smaller of
                            // it and the desired tenths value, and a parse error falls back to the
                            // desired value.
                            if (tenDesiredZoom <= zoom) {
                                zoom = tenDesiredZoom;
                            }
                        } catch (NumberFormatException e) {
                            zoom = tenDesiredZoom;
                        }
                    } else {
                        zoom = tenDesiredZoom;
                    }
                    String motZoomValuesString = parameters.get("mot-zoom-values");
                    if (motZoomValuesString != null) {
                        zoom = CameraConfigurationManager.findBestMotZoomValue(motZoomValuesString, zoom);
                    }
                    String motZoomStepString = parameters.get("mot-zoom-step");
                    if (motZoomStepString != null) {
                        try {
                            int tenZoomStep = (int) (Double.parseDouble(motZoomStepString.trim()) * 10.0);
                            if (tenZoomStep > 1) {
                                // Rounds zoom down to a whole multiple of the step; steps of 0.1
                                // or less are skipped because their tenths value would be 1 or 0.
                                zoom -= zoom % tenZoomStep;
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                    // "zoom" is written as a decimal, so the tenths value is divided by 10, and
                    // only when the camera reported max-zoom or a zoom value list.
                    if (maxZoomString != null || motZoomValuesString != null) {
                        parameters.set("zoom", String.valueOf(zoom / 10.0));
                    }
                    if (takingPictureZoomMaxString != null) {
                        parameters.set("taking-picture-zoom", zoom);
                    }
                }
                // rotate the preview to portrait where the platform supports it
                try {
                    // setDisplayOrientation is found by reflection and called with 90 degrees; if
                    // it is missing or fails, the error is swallowed and the preview keeps its
                    // default orientation.
                    Method method = camera.getClass().getMethod("setDisplayOrientation", int.class);
                    if (method != null) {
                        method.invoke(camera, 90);
                    }
                } catch (Exception e) {
                }
                camera.setParameters(parameters);
                FlashlightManager.enableFlashlight();
            }
        } catch (IOException ioe) {
            // Both I/O and runtime errors while opening or setting up the camera show a toast and
            // return before a decode handler is created.
            Toast.makeText(this, "Camera unavailable!", Toast.LENGTH_SHORT).show();
            return;
        } catch (RuntimeException e) {
            Toast.makeText(this, "Camera unavailable!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs even when the camera was already open, but a handler is only created once, so a
        // repeat call does not start a second decoder.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice; onResume
        // resumes directly through hasSurface instead.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding after each play lets the next handleDecode start the same beep from the
            // beginning without reloading it.
            mediaPlayer.seekTo(0);
        }
    };

}
