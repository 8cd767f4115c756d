package com.calberio.portal.takepictures;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one picture and writes it to the file named by the "extra_output_file" extra, then
 * finishes with RESULT_OK and that path as the same extra. With "EXTRA_AUTO_ADJUST_DIRECTION"
 * the picture is turned upright by how the phone was held, read from the accelerometer. The
 * preview takes one picture per screen.
 */
public class Camera extends BaseActivity implements View.OnClickListener {

    View focusView;
    int sensorX;
    int sensorY;
    int sensorZ;

    private PreviewView previewView;
    private String outputFile;
    private boolean autoAdjust;
    private SensorManager sensorManager;
    private OrientationListener orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputFile = getIntent().getStringExtra("extra_output_file");
        autoAdjust = getIntent().getBooleanExtra("EXTRA_AUTO_ADJUST_DIRECTION", false);
        if (XXPermissions.hasPermission(this, Permission.CAMERA)) {
            requestPermission();
        } else {
            showMsgDialog(getString(R.string.permission_tips10), new CameraDialogConfirmListener(this), null);
        }
    }

    final void requestPermission() {
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .request(new PermissionCallback(this));
    }

    int getLayoutId() {
        return R.layout.activity_camera;
    }

    void initView() {
        previewView = (PreviewView) findViewById(R.id.camera_preview);
        focusView = findViewById(R.id.camera_focus);
        findViewById(R.id.camera_take).setOnClickListener(this);
        findViewById(R.id.camera_close).setOnClickListener(this);
        findViewById(R.id.camera_switch).setOnClickListener(this);
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    focusView.setVisibility(View.VISIBLE);
                    previewView.autoFocus2(new AutoFocusHideListener(Camera.this));
                }
                return true;
            }
        });
    }

    void initData() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        orientationListener = new OrientationListener(this);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_take:
                previewView.takePicture2(new PictureTakenListener(this));
                break;
            case R.id.camera_close:
                finish();
                break;
            case R.id.camera_switch:
                if (previewView.getNumberOfCameras() > 1) {
                    previewView.switchCamera();
                }
                break;
        }
    }

    /**
     * Rotation codes of ImageUtils.rotateBitmap: 1 none, 3 half a turn, 4 three quarters, other
     * values a quarter. The camera's picture is landscape, so a phone held upright needs a quarter
     * turn and one held with its top to the left needs none.
     */
    int getOrientation() {
        if (Math.abs(sensorX) > Math.abs(sensorY)) {
            return sensorX > 0 ? 1 : 3;
        }
        return sensorY >= 0 ? 2 : 4;
    }

    /**
     * Writes the picture to the output file and returns it to the caller. Data that is no picture
     * leaves the screen open with a message.
     */
    void onPictureTaken(byte[] data) {
        Bitmap bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        if (bitmap == null || outputFile == null) {
            Toast.makeText(this, getString(R.string.camera_init_fial), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (autoAdjust) {
                bitmap = ImageUtils.rotateBitmap(bitmap, getOrientation());
            }
            File file = new File(outputFile);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            ImageUtils.recycleBitmap(bitmap);
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.camera_init_fial), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_output_file", outputFile);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(orientationListener);
        }
        super.onDestroy();
    }
}
