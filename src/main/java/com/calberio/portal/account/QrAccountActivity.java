/*
 * Runs a QR scanner screen. The camera opens once a preview surface exists; on a decode it beeps,
 * vibrates and finishes, returning the decoded text under "result". onCreate also requests the
 * school class list, keeps the "grades" array from the reply and notifies the list adapter.
 * hasSurface lets onResume and surfaceCreated share camera opening. onPause stops the decode
 * handler and closes the camera driver. The nested item listener returns a grade id under the same
 * "result" key.
 */
package com.calberio.portal.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.galtevik.camera.CameraManager;
import com.galtevik.view.ViewfinderView;
import com.utils.CommonUtils;
import com.utils.widget.BaseListAdapter;
import com.utilslibrary.widget.StaticGridView;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class QrAccountActivity extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * Beep volume applied to both channels.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION_MS = 200L;

	/**
	 * True from surfaceCreated until surfaceDestroyed; lets onResume open the camera at once when
	 * the surface survived a pause.
	 */
	private boolean hasSurface;
	private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
	private String characterSet;
	private com.galtevik.decoding.InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrateEnabled;
	private ViewfinderView viewfinderView;
	/**
	 * Returned by getHandler; onPause quits it and sets it to null.
	 */
	private com.galtevik.decoding.CaptureActivityHandler cameraHandler;

    private ListView resultListView;
	private BaseListAdapter adapter;
    JSONArray grades;

	/**
	 * Prepares the beep player only when beeping is enabled and no player exists yet. If loading
	 * the raw resource throws, the player is set to null, and playBeepAndVibrate then skips the
	 * sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Volume keys now adjust the music stream, which is the stream the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(onCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor can be closed once setDataSource has returned.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

    /**
     * Attaches a QrAccountAdapter, shows the loading dialog and starts the school-class request.
     * The reply arrives in onTaskResult, because this activity is passed as the listener.
     */
    private void loadGrades(){
        resultListView = findViewById(R.id.listview);
        adapter = new QrAccountAdapter(this);
        resultListView.setAdapter(adapter);
        showLoadingDialog(DIALOG_LOADING);
        ApiClient.getInstance(this).executeTask(ApiClient.schoolClassesParams(), QrAccountActivity.this);
    }

	/**
	 * Built during field initialisation, so it already exists when initBeepSound attaches it to
	 * the player.
	 */
	private final MediaPlayer.OnCompletionListener onCompletionListener = new QrVideoLoopListener(this);

	/**
	 * Sound plays only if the ringer was normal at the last onResume and the player prepared.
	 * Vibration is on from the first onResume onward.
	 */
	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrateEnabled) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION_MS);
		}
	}

	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	public Handler getHandler() {
		return cameraHandler;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_capture);
		// 初始化 CameraManager
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		hasSurface = false;
		inactivityTimer = new com.galtevik.decoding.InactivityTimer(this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        // Top margin is the display width in pixels minus 65dp. For example, 1080px at density 3.0
        // gives 1080 - 195 = 885px.
        layoutParams.topMargin = getWindowManager().getDefaultDisplay().getWidth() - CommonUtils.dpToPx(this, 65.0F);
        View titleView = findViewById(R.id.scan_text);
        titleView.setLayoutParams(layoutParams);

        loadGrades();
	}

	@Override
	public void onDestroy() {
		// Stops the timer and frees the player before the superclass teardown; the null check
		// covers a player that was never created or failed to prepare.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	public void onLeftClick(View view) {
		this.finish();
	}

	@Override
    protected void onPause() {
		super.onPause();
		// The handler is quit and cleared before the driver closes, so a later resume starts from
		// a null handler.
		if (cameraHandler != null) {
			cameraHandler.quit();
			cameraHandler = null;
		}

		CameraManager.getInstance().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stoped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// Decode formats and character set are reset to null on each resume.
		decodeFormats = null;
		characterSet = null;

		// 铃声和震动均设置为true
		playBeep = true;
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Any ringer mode other than normal, such as silent or vibrate, disables the beep until
		// the next resume.
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrateEnabled = true;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps initCamera to one call per surface lifetime, even if the callback fires
		// again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 处理扫描结果
	 */
	public void handleDecode(com.google.zxing.Result obj, Bitmap barcode) {
		// Resets the inactivity timer and gives feedback before the text is checked, so a failed
		// scan still beeps.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String code = obj.getText();

		// An empty text shows a toast and finishes without calling setResult, so the caller gets
		// RESULT_CANCELED unless a result was set earlier.
		if (code.equals("")) {
			Toast.makeText(QrAccountActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", code);
			resultIntent.putExtras(bundle);
			this.setResult(RESULT_OK, resultIntent);

		}
		QrAccountActivity.this.finish();
	}

	/**
	 * 初始化Camera
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// Both IOException and RuntimeException end the method quietly, leaving no preview.
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (cameraHandler == null) {
		}
	}

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        super.onTaskResult(type, result);
        removeDialog(DIALOG_LOADING);
        // The loading dialog is removed before any check. Null results stop silently; Error
        // results show their message as a toast.
        if(result == null){
            return;
        }
        if (result instanceof Error) {
            Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        switch (type){
            case TaskType_SchoolClzs:{
                if(result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    // grades is replaced only when the reply has that key; otherwise the previous
                    // array stays. The adapter is notified for every SchoolClzs result.
                    if (jsonObject.has("grades")) {
                        grades = jsonObject.optJSONArray("grades");
                    }
                    }
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }
    /**
     * Shows each grade's "short_name" in a reused class_bgcell row. getCount returns 0 for a null
     * array, which keeps getView from reading it.
     */
    class SchoolListAdapter extends BaseListAdapter {

        JSONArray grades;

        public void setGrades(JSONArray grades){
            this.grades = grades;
        }

        @Override
        public int getCount() {
            return grades != null && grades.length() > 0 ? grades.length() : 0;
        }

         @Override
         public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(QrAccountActivity.this).inflate(
                        R.layout.class_bgcell, null);
            }
            JSONObject classInfo = grades.optJSONObject(position);
            if ( classInfo != null) {
                TextView textView = convertView.findViewById(R.id.textview_name);
                textView.setText(classInfo.optString("short_name"));
            }
            return convertView;
        }
    }

    class ViewHolder  {
        StaticGridView gridView;
        SchoolListAdapter adapter;
    }
    /**
     * A tap returns the clicked grade's "id" under "result" with RESULT_OK and closes the scanner;
     * a position without an object does nothing. The array is fixed at construction, so later
     * changes to the activity's grades field are not seen.
     */
    class SchoolItemClickListener implements AdapterView.OnItemClickListener {

        JSONArray grades;


        public SchoolItemClickListener(JSONArray grades){
            super();
            this.grades = grades;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            JSONObject jsonObject = grades.optJSONObject(position);
            if(jsonObject!= null){
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", jsonObject.optString("id"));
                resultIntent.putExtras(bundle);
                QrAccountActivity.this.setResult(RESULT_OK, resultIntent);
                QrAccountActivity.this.finish();
            }

        }
    }
}
