/*
 * Runs a QR scanning screen whose behaviour is picked by boolean intent extras: handing the
 * scanned text back to the caller, opening parent binding, reading coupon codes, resolving
 * merchant or goods codes through ApiClient, or matching a class code against grades fetched from
 * the server. The shared CameraManager is opened in initCamera once the activity is resumed and
 * its preview surface exists, and onPause quits the handler and closes it again. handleDecode acts
 * on each decoded result, and DecodeImageTask is one caller, for images returned to
 * onActivityResult. Server replies all land in onTaskResult, which reads the grades and schoolCode
 * fields that handleDecode and loadGrades also use.
 */
package com.galtevik.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Patterns;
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

import com.google.zxing.FormatException;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.R;
import com.calberio.portal.account.BindParentActivity;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.eshop.MerchantIndexActivity;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.galtevik.decoding.BitmapLuminanceSource;
import com.galtevik.decoding.CaptureActivityHandler;
import com.galtevik.decoding.InactivityTimer;
import com.galtevik.view.ViewfinderView;
import com.utils.ImageUtils;
import com.utils.widget.BaseListAdapter;
import com.utils.CommonUtils;
import com.utilslibrary.widget.StaticGridView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Initial the camera
*
 */
@SuppressLint("InflateParams")
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * captureHandler exists only while the camera is open: initCamera creates it, and onPause quits it
	 * and sets it to null.
	 */
	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to open the camera at
	 * once or wait for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every onResume and handed to each new CaptureActivityHandler.
	 */
	private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * False when the ringer is not in normal mode at resume; playBeepAndVibrate then skips the
	 * sound.
	 */
	private boolean playBeep;
	/**
	 * MediaPlayer volume scalar on the 0 to 1 range, used for both channels.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * Set true on each onResume, so playBeepAndVibrate vibrates on every decode.
	 */
	private boolean vibrate;
	/**
	 * Mode flags read from intent extras in onCreate; handleDecode tests them in a fixed order,
	 * bind student first, so if several are set the earliest branch wins.
	 */
	boolean isAboutAccount;
	boolean isLoginName;
	boolean isBindStudent;
	boolean isNotice;
	boolean isCouponCode;
	private ListView classListView;
	private BaseListAdapter classAdapter;
	/**
	 * Filled by onTaskResult from the grades array of the school classes reply; class matching in
	 * handleDecode refuses to run while this is null or empty.
	 */
	JSONArray grades;
	/**
	 * Set by handleDecode while parsing a merchant code and read later in onTaskResult, which
	 * forwards it as the schoolcode extra.
	 */
	private String schoolCode;
	/**
	 * Request code whose RESULT_OK reply onActivityResult treats as an image to decode.
	 */
	static final int REQUEST_CODE_SCAN = 100;

	class ViewHolder{
		StaticGridView gridView;
		ClassItemAdapter adapter;
	}
	/**
	 * Returns the groups_id of the tapped class as the result extra and finishes; a position with
	 * no JSON object is ignored.
	 */
	class ClassItemClickListener implements AdapterView.OnItemClickListener {
		JSONArray groups;
		public ClassItemClickListener(JSONArray groups){
			super();
			this.groups = groups;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

			JSONObject group = groups.optJSONObject(position);
			if(group != null){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("result", group.optString("groups_id"));
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}

		}
	}
	/**
	 * Lists class short names from a JSON array; getCount stays 0 until setData supplies a
	 * non-empty array.
	 */
	class ClassItemAdapter extends BaseListAdapter{
		JSONArray data;

		public void setData(JSONArray data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			if(data != null && data.length() > 0)
				return data.length();
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled view is passed in; otherwise the old row is reused
			// and relabelled.
			if (convertView == null) {
				convertView = LayoutInflater.from(MipcaActivityCapture.this).inflate(R.layout.class_bgcell, null);
			}
			JSONObject homeItem = data.optJSONObject(position);
			// An entry that is not a JSON object leaves the reused row's previous text in place.
			if(homeItem != null){
				TextView textView = (TextView) convertView.findViewById(R.id.textview_name);
				textView.setText(homeItem.optString("short_name"));
			}

			return convertView;
		}
	}

	/**
	 * Binds a ClassListAdapter2 to the list, shows the loading dialog and requests the school
	 * classes; onTaskResult stores the reply in grades and refreshes the adapter.
	 */
	private void loadGrades() {
		classListView = (ListView) findViewById(R.id.listview);

		classAdapter = new ClassListAdapter2(this);
		classListView.setAdapter(classAdapter);

		showLoadingDialog(DIALOG_LOADING);
		ApiClient.getInstance(this).executeTask(ApiClient.schoolClassesParams(),
												this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful reply to REQUEST_CODE_SCAN is decoded; any other result goes straight
		// to the superclass.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_SCAN) {
				decodeIntentData(data);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every flag defaults to false, so an intent with none of them gets the class scanning
		// layout.
		isAboutAccount = getIntent().getBooleanExtra("aboutAccount", false);
		isLoginName = getIntent().getBooleanExtra("getLoginName", false);
		isBindStudent = getIntent().getBooleanExtra("getBindStudent", false);
		isNotice = getIntent().getBooleanExtra("getNotice", false);
		isCouponCode = getIntent().getBooleanExtra("getCouponCode", false);

		// Any mode flag selects the account layout; the blocks below run one after another, so
		// with several flags a later block's title and tip text overwrite the earlier ones.
		if (isAboutAccount || isLoginName || isBindStudent || isNotice || isCouponCode) {
			setContentView(R.layout.activity_qr_account);

			if (isAboutAccount) {
				TextView titleTextView = (TextView) findViewById(R.id.text_title);
				titleTextView.setText(getString(R.string.login_parent_register_hint2));
				findViewById(R.id.topbar).setVisibility(View.VISIBLE);
				TextView scanTexView = (TextView) findViewById(R.id.scan_tip_text);
				scanTexView.setVisibility(View.INVISIBLE);
				scanTexView.setText(getString(R.string.login_parent_register_hint5));
				findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.bottom_layout2).setVisibility(View.GONE);
				findViewById(R.id.or).setVisibility(View.VISIBLE);
			}
			if (isBindStudent) {
				TextView titleTextView2 = (TextView)findViewById(R.id.text_title);
				titleTextView2.setText(getString(R.string.bind_title2));
				findViewById(R.id.topbar).setVisibility(View.VISIBLE);
				TextView scanTexView = (TextView) findViewById(R.id.scan_tip_text);
				scanTexView.setVisibility(View.VISIBLE);
				scanTexView.setText(getString(R.string.login_parent_register_hint5));
				findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.bottom_layout2).setVisibility(View.GONE);
				findViewById(R.id.or).setVisibility(View.VISIBLE);
				findViewById(R.id.account_btn1).setBackgroundResource(R.drawable.loginbtn_teacher_selector);
			}
			if (isLoginName) {
				findViewById(R.id.topbar).setVisibility(View.VISIBLE);
				TextView scanTexView = (TextView) findViewById(R.id.scan_tip_text);
				scanTexView.setVisibility(View.VISIBLE);
				// userType defaults to 2; only the value 1 selects the other title and tip pair.
				int role = getIntent().getIntExtra("userType", 2);
				if (role == 1) {
					TextView titleTextView2 = (TextView) findViewById(R.id.text_title);
					titleTextView2.setText(getString(R.string.login_parent_register_hint3_2));
					scanTexView.setText(getString(R.string.login_parent_register_hint6));
				} else {
					TextView titleTextView2 = (TextView) findViewById(R.id.text_title);
					titleTextView2.setText(getString(R.string.login_parent_register_hint3_1));
					scanTexView.setText(getString(R.string.login_parent_register_hint7));
				}
			}
			// Only the notice and coupon modes make the album button visible and clickable.
			if (isNotice || isCouponCode) {
				TextView titleTextView2 = (TextView) findViewById(R.id.text_title);
				titleTextView2.setText(getString(R.string.eshop_scan_qr));
				findViewById(R.id.topbar).setVisibility(View.VISIBLE);
				TextView scanTexView = (TextView) findViewById(R.id.scan_tip_text);
				scanTexView.setVisibility(View.VISIBLE);
				scanTexView.setText(getString(R.string.eshop_scan_tip1));
				TextView albumTextView = (TextView) findViewById(R.id.album_btn);
				albumTextView.setVisibility(View.VISIBLE);
				albumTextView.setOnClickListener(new AlbumClickListener(this));
			}
		} else {
			setContentView(R.layout.activity_capture);
			loadGrades();
		}
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		FrameLayout.LayoutParams paramsssTop = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL);
		
		// Places the scan text at the display width minus 65 dp from the top, e.g. a 1080 px wide
		// screen where 65 dp is 195 px gives a margin of 885 px.
		paramsssTop.topMargin =getWindowManager().getDefaultDisplay().getWidth()-CommonUtils.dpToPx(this, 65.0F);

		
		findViewById(R.id.scan_text).setLayoutParams(paramsssTop);

		if (!isAboutAccount && !isLoginName && !isBindStudent && !isNotice && !isCouponCode) {
			loadGrades();
		}
		// init builds the manager only once, so the application context given first is kept for
		// every later scanner screen.
		CameraManager.init(getApplication());
		// Permission is only checked here; onResume still tries to open the camera, and initCamera
		// returns quietly if that fails.
		if (!XXPermissions.hasPermission(this, Permission.CAMERA)) {
			showMsgDialog(getString(R.string.permission_tips10), new CaptureResumeListener(this), null);
		}
	}



	/**
	 * Asks XXPermissions for CAMERA; the outcome goes to a CameraPermissionHandler bound to this
	 * activity.
	 */
	final void requestCameraPermission() {
		XXPermissions.with(this)
				.permission(Permission.CAMERA)
				.request(new CameraPermissionHandler(this));
	}

	@Override
	public void onDestroy() {
		// Stops the inactivity timer and frees the beep player; the camera itself was already
		// closed in onPause.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	public void onAccountClick(View view) {
		// The account button and the back button both just finish; any other view id is ignored.
		switch (view.getId()) {
			case R.id.account_btn1:
				finish();
				break;
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
		}
	}

	public void onLeftClick(View view){
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is quit and cleared before the driver closes. Because captureHandler is then null,
		// the next initCamera builds a fresh one.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler =null;
		}

		// getInstance is null only if init never ran, so this check guards closeDriver.
		if(CameraManager.getInstance() != null)
			CameraManager.getInstance().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived the pause the camera opens now; otherwise surfaceCreated opens
		// it once the surface exists.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off until the next resume.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Does nothing when beeping is off or a player remains from an earlier resume.
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
               int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag makes opening run once per surface lifetime even if the callback repeats.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for a new surface instead of opening the
		// camera on a destroyed one.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null while the camera is closed, from onPause until the next successful initCamera.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	public void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {
		// Every decode counts as activity for the inactivity timer and triggers beep and
		// vibration, even when the text then proves empty.
		inactivityTimer.onActivity();
		playBeepAndVibrate();

		String result = rawResult.getText();

		// Text made only of spaces counts as empty, e.g. "   " becomes "" and shows the failure
		// toast.
		if (result == null || result.replaceAll(" ", "").length() == 0) {
			Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			// The bind student and login name modes both hand the raw text back unchanged as the
			// result extra.
			if (isBindStudent) {
				Intent scanIntent = new Intent();
				scanIntent.putExtra("result", result);
				setResult(RESULT_OK, scanIntent);
				finish();
			} else if (isLoginName) {
				Intent scanIntent = new Intent();
				scanIntent.putExtra("result", result);
				setResult(RESULT_OK, scanIntent);
				finish();
			} else if (isAboutAccount) { //parent account
				Intent intent = new Intent(MipcaActivityCapture.this, BindParentActivity.class);
				// Keeps what follows the first colon, e.g. "parent:AB12" gives "AB12"; with no
				// colon indexOf is -1, so substring(0) keeps the whole text.
				int index = result.indexOf(":");
				int length = result.length();
				String qrCode = result.substring(index+1, length);
				System.out.println("===result cod "+result);
				System.out.println("===qrCode "+qrCode);
				intent.putExtra("qr_code", qrCode);
				startActivity(intent);

				finish();
			} else if (isCouponCode) {
				// An opaque URI such as "abc:xyz" is not hierarchical, so couponCode is put as
				// null rather than read from a query.
				Uri uri = Uri.parse(result);
				Intent scanIntent = new Intent();
				scanIntent.putExtra("couponCode", uri.isHierarchical() ? uri.getQueryParameter("code") : null);
				setResult(RESULT_OK, scanIntent);
				finish();
			} else if (isNotice) {
				// Any text containing coupon_code becomes a give-coupon request built from its
				// code query parameter, and the merchant handling below is skipped.
				if (result.contains("coupon_code")) {
					Uri uri = Uri.parse(result);
					String couponCode = uri.getQueryParameter("code");

					showLoadingDialog(DIALOG_LOADING);
					HashMap<String, Object> params = ApiClient.giveCouponParams(couponCode);
					ApiClient.getInstance(this).executeTask(params, this);

					return;
				}
				String goodsCode = null;
				String channelId = null;
				String type  = null;
				String merchantsCode = null;
				// Web URLs carry the codes as query parameters, anything else must parse as a JSON
				// object; only the URL form can supply channel_id.
				if (Patterns.WEB_URL.matcher(result).matches()) {
					Uri uri = Uri.parse(result);
					goodsCode = uri.getQueryParameter("goods_code");
					schoolCode   = uri.getQueryParameter("school_code");
					type  = uri.getQueryParameter("type");
					merchantsCode  = uri.getQueryParameter("merchants_code");
					channelId = uri.getQueryParameter("channel_id");
				} else {
					JSONObject jsonObject ;
					try {
						jsonObject = new JSONObject(result);
						// optString yields an empty string for absent keys, which the
						// TextUtils.isEmpty checks below treat like null.
						goodsCode = jsonObject.optString("goods_code");
						schoolCode = jsonObject.optString("school_code");
						type = jsonObject.optString("type");
						merchantsCode = jsonObject.optString("merchants_code");
						if (schoolCode.equals("100002")) {
							schoolCode = "513598";
						}
					} catch (JSONException e) {
						// Text that is neither a web URL nor JSON ends here with the QR error
						// dialog.
						e.printStackTrace();
						showMsgDialog(getString(R.string.login_error_qr_code), new ScanResultDialogListener(this, barcode), null);
						return;
					}
				}
				// Shop centre links never reach the merchant checks: with a channel id a channel
				// request is sent, without one nothing happens.
				if (result.contains("shop_center.html")) {
					if (!TextUtils.isEmpty(channelId)) {
						showLoadingDialog(DIALOG_LOADING);
						ApiClient.getInstance(this).executeTask(ApiClient.buildEShopChannelDataParams(channelId),
							this);
					}
					return;
				}
				// Type 1 needs merchants_code and school_code for a merchant info request; any
				// other type needs goods_code and school_code, though only goodsCode is sent and
				// schoolCode waits in its field for onTaskResult.
				if (!TextUtils.isEmpty(type) && type.equals("1")) { //merchants target to merchants pager
					if (TextUtils.isEmpty(merchantsCode) || TextUtils.isEmpty(schoolCode)) {
						showMsgDialog(getString(R.string.login_error_qr_code), new ScanSavedDialogListener(this, barcode), null);
					} else {
						showLoadingDialog(DIALOG_LOADING);
						ApiClient.getInstance(this).executeTask(ApiClient.buildMerchantsInfoParams(merchantsCode, schoolCode),
								this);
					}
				} else if (TextUtils.isEmpty(goodsCode) || TextUtils.isEmpty(schoolCode)) {
					showMsgDialog(getString(R.string.login_error_qr_code), new ScanFailedDialogListener(this, barcode), null);
				} else {
					showLoadingDialog(DIALOG_LOADING);
					ApiClient.getInstance(this).executeTask(ApiClient.buildMerchantsParams(goodsCode),
							this);
				}
			} else {
				// Class matching needs the grades fetched by loadGrades; until that reply arrives
				// every scan gets the forbidden toast.
				if(grades == null || grades.length() == 0){
					Toast.makeText(this, getResources().getString(R.string.scan_homework_forbiden), Toast.LENGTH_SHORT).show();
					return;
				}
				System.out.println("===qrcode>>"+result);
				// Strips the prefix wherever it occurs, e.g. "calberio_classcode:AB12" becomes
				// "AB12". Matching ignores case, and the first group in grades/claz order wins.
				result = result.replace("calberio_classcode:","");
				for(int i=0;i<grades.length();i++){
					JSONObject grade = grades.optJSONObject(i);
					if(grade!=null && grade.has("claz")){
						JSONArray groups = grade.optJSONArray("claz");
						if(groups==null || groups.length()<=0)
							continue;
						for (int j = 0; j < groups.length(); j++) {
							JSONObject group = groups.optJSONObject(j);
							if(group!=null && group.has("qrcode") && group.optString("qrcode").equalsIgnoreCase(result)){
								Intent scanIntent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("result", group.optString("groups_id"));
								scanIntent.putExtras(bundle);
								setResult(RESULT_OK, scanIntent);
								finish();
								return;
							}
						}
					}
				}

				// No group matched, so the activity stays open for another scan.
				Toast.makeText(this, getResources().getString(R.string.scan_homework_forbiden), Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	/**
	 * Opening failures, including a RuntimeException from the camera service, return quietly,
	 * leaving captureHandler null.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// An existing handler is kept, so only the first successful open after onPause creates
		// one.
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	private void initBeepSound() {
		// Builds the player once; later resumes reuse it until onDestroy releases it.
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
				// MediaPlayer allows the descriptor to be closed as soon as setDataSource returns.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// A failed load drops the player, so playBeepAndVibrate skips the sound but still
				// vibrates.
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Field initialisers run before onCreate, so the listener exists by the time initBeepSound
	 * attaches it.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(this);


	@Override
	public void onTaskResult(TaskType taskType, Object result) {
		super.onTaskResult(taskType, result);

		// Every reply closes the loading dialog first, whichever request opened it; a null result
		// then stops here.
		removeDialog(DIALOG_LOADING);

		if(result==null)
			return;

		// Errors show their message; only TaskType_Get_Merchants attaches CaptureCloseListener to
		// the dialog.
		if(result instanceof Error){
			if (taskType != TaskType.TaskType_Get_Merchants) {
				showMsgDialog(((Error)result).getMessage(), null, null);
			} else {
				showMsgDialog(((Error)result).getMessage(), new CaptureCloseListener(this), null);
			}
			return;
		}

		// Cast once here for the merchant and channel cases; a non-JSON result leaves it null.
		JSONObject jsonObject=null;
		if (result instanceof JSONObject) {
			jsonObject = (JSONObject) result;
		}

		switch (taskType) {
			case TaskType_SchoolClzs:
				if (result instanceof JSONObject) {
					jsonObject = (JSONObject) result;
					// grades changes only when the reply has that key, but the adapter is
					// refreshed either way.
					if (jsonObject.has("grades")) {
						grades = jsonObject.optJSONArray("grades");
					}
				}
				if (classAdapter != null) {
					classAdapter.notifyDataSetChanged();
				}
				break;
			case TaskType_Get_Merchants:
			case TaskType_Get_Merchants_Info:
				// Both merchant task types need a merchants object; without one the error dialog
				// finishes the activity on confirm.
				if (jsonObject.optJSONObject("merchants") == null) {
					showMsgDialog(getString(R.string.login_error_qr_code), new FinishActivityListener(this), null);
					return;
				}
				Intent intent = new Intent(this, MerchantIndexActivity.class);
				intent.putExtra("isQrNotice", true);
				intent.putExtra("name", jsonObject.optJSONObject("merchants").optString("name"));
				intent.putExtra("merchants_code", jsonObject.optJSONObject("merchants").optString("merchants_code"));
				intent.putExtra("schoolcode", schoolCode);
				// has_student_register defaults to 2 when the reply lacks it.
				intent.putExtra("has_student_register",jsonObject.optInt("has_student_register",2));
				startActivity(intent);
				finish();
				break;
			case TaskType_V3_EShop_Channel_Data:
				// A reply without a channel object is dropped silently and the scanner stays open.
				if (jsonObject == null || jsonObject.optJSONObject("channel") == null)
					return;
				Intent intentChannel = new Intent(context, CommunityMerchantsActivity.class);
				intentChannel.putExtra("name", jsonObject.optJSONObject("channel").optString("name"));
				intentChannel.putExtra("id", jsonObject.optJSONObject("channel").optString("id"));
				startActivity(intentChannel);

				break;
			case TaskType_CouponSystem_GiveCoupon:
				// A granted coupon opens the payment screen with fixed goods flags and closes the
				// scanner.
				Intent payIntent = new Intent(this, PaymentActivity.class);
				payIntent.putExtra("isGoods", true);
				payIntent.putExtra("currentItem", 1);
				payIntent.putExtra("notshow", true);
				startActivity(payIntent);
				finish();
				break;
			default:
				break;
		}
	}

	// decodes the image picked from the album
	private void decodeIntentData(Intent data) {
		// The returned URI may be null; decodeImage then returns null and DecodeImageTask shows
		// the QR error.
		Uri uri = data.getData();
		showLoadingDialog(DIALOG_LOADING);
		// runOnUiThread runs the task at once when already on the UI thread, as onActivityResult
		// is.
		runOnUiThread(new DecodeImageTask(this, uri));
	}

	public com.google.zxing.Result decodeImage(Uri uri) {
		if (uri == null) {
			return null;
		}
		// Hints ask the reader to decode the text as UTF8.
		Hashtable<com.google.zxing.DecodeHintType, String> hints = new Hashtable<com.google.zxing.DecodeHintType, String>();
		hints.put(com.google.zxing.DecodeHintType.CHARACTER_SET, "UTF8"); //set the character
		Bitmap scanBitmap = ImageUtils.loadBitmap(MipcaActivityCapture.this, uri, 500, 500); //we sed 500*500 to scan the img
		BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
		// HybridBinarizer thresholds the luminance into black and white for QRCodeReader, which
		// looks for QR symbols only.
		com.google.zxing.BinaryBitmap binaryBitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
		com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();
		try {
			// No code found, a bad checksum and a bad format all fall through to the null result.
			com.google.zxing.Result result = reader.decode(binaryBitmap, hints);
			return result;
		} catch (com.google.zxing.NotFoundException e) {
			e.printStackTrace();
		} catch (com.google.zxing.ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return null;
	}

}
