/*
 * Shows an upgrade prompt for an UpgradeInfo taken from the intent extra keyed by MASK_INFO, or
 * otherwise from SysInitModule's current sys-init data; with neither, it finishes at once with
 * CANCEL. onCreate fixes portrait screen sizes, then createMainLayout, createContentView and
 * createButtonLayout build the view tree in code. The button layout is kept in a field so
 * doUpgrade can swap its buttons for a ProgressCylinder. doUpgrade attaches a download notifier to
 * the UpgradeInfo and runs a DownloadApkTask on a thread pool; the notifier switches to the UI
 * thread to show progress, install through doInstall or report failure, ending with UPGRADE or
 * CANCEL.
 */
package com.lanravo.apps.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.environment.module.FileModule;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.db.UpgradeInfo;
import com.lanravo.apps.android.task.DownloadApkTask;
import com.lanravo.apps.android.util.MyLog;
import com.lanravo.apps.android.view.ProgressCylinder;

import java.io.File;
import java.util.concurrent.Executors;

public class UpgradeActivity extends Activity {
	public final static String MASK_INFO				= "sss";

	/**
	 * Result codes 1 and 2 differ from Activity's RESULT_OK (-1) and RESULT_CANCELED (0), so
	 * callers must compare against these.
	 */
	public  static int UPGRADE = 1;
	public static int CANCEL = 2;

	UpgradeInfo mUpgradeInfo;
	Activity mActivity;
	private LinearLayout buttonLayout;
	ProgressCylinder progressButton;

	/**
	 * Pixel sizes with width never larger than height, set in onCreate and read by
	 * createMainLayout and doUpgrade.
	 */
	int screenWidth;
	int screenHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity	=	this;

		mUpgradeInfo	=	(UpgradeInfo)getIntent().getSerializableExtra(MASK_INFO);
		if(null == mUpgradeInfo){
			mUpgradeInfo = SysInitModule.getInstance().getCurrentSysInit().getUpgradeInfo();
		}
		if(null == mUpgradeInfo){
			setResult(CANCEL);
			finish();
			return;
		}

		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// always lay out with portrait dimensions
		if(screenWidth>screenHeight){
			// Example: a landscape 1920x1080 display gives screenWidth 1080 and screenHeight 1920.
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		setContentView(createMainLayout());

	}

	private View createMainLayout(){
		// The box is the screen width minus 40dp, and its height keeps a 590:605 ratio in integer
		// math; e.g. 1080px at density 3 gives 1080-120=960 wide and 960*605/590=984 high, with
		// 984/9=109px of bottom padding on the outer layout.
		int layWidth = screenWidth-MeasureUtils.dpToPx(40);
		int layHeight = layWidth*605/590;

		LinearLayout mainLayout = new LinearLayout(mActivity);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mainLayout.setPadding(0,0,0,layHeight/9);
		mainLayout.setGravity(Gravity.CENTER);

		LinearLayout bgLayout = new LinearLayout(mActivity);
		bgLayout.setLayoutParams(new LinearLayout.LayoutParams(layWidth, layHeight));
		bgLayout.setBackgroundResource(R.drawable.upgrade_bg);
		// The text and buttons sit at the bottom of the background image, 20dp above its edge.
		bgLayout.setGravity(Gravity.BOTTOM);
		bgLayout.setPadding(0, 0, 0, MeasureUtils.dpToPx(20));
		bgLayout.addView(this.createContentView());
		mainLayout.addView(bgLayout);
		return mainLayout;
	}

	private View createContentView(){
		LinearLayout contentLayout = new LinearLayout(mActivity);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView textView = new TextView(mActivity);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(false);
		textView.setTextSize(16);
		textView.setTextColor(Color.DKGRAY);
		textView.setText(mUpgradeInfo.content);
		textView.setPadding(0,0,0,MeasureUtils.dpToPx(20));
		contentLayout.addView(textView);

		// Stored in the field (the local in createButtonLayout shadows it) so doUpgrade can later
		// clear it and insert the progress bar.
		buttonLayout = createButtonLayout();
		contentLayout.addView(buttonLayout);

		return contentLayout;
	}

	private LinearLayout createButtonLayout(){
		LinearLayout buttonLayout = new LinearLayout(mActivity);
		buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView upgradeButton = new TextView(mActivity);
		upgradeButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		upgradeButton.setPadding(MeasureUtils.dpToPx(50), MeasureUtils.dpToPx(6), MeasureUtils.dpToPx(50), MeasureUtils.dpToPx(6));
		upgradeButton.setBackgroundResource(R.drawable.btnselector);
		upgradeButton.setTextSize(18);
		upgradeButton.setTextColor(Color.WHITE);
		upgradeButton.setText("立即升级");
		buttonLayout.addView(upgradeButton);
		upgradeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doUpgrade();
			}
		});

		// A forced upgrade gets no cancel button, though onBackPressed can still close the screen
		// with CANCEL.
		if(!mUpgradeInfo.forceUpgrade){
			TextView cancelButton = new TextView(mActivity);
			cancelButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			cancelButton.setTextSize(14);
			cancelButton.setGravity(Gravity.CENTER);
			cancelButton.setTextColor(Color.parseColor("#5fb7fc"));
			cancelButton.setText("暂不升级");
			cancelButton.setPadding(0, MeasureUtils.dpToPx(15), 0, 0);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(CANCEL);
					finish();
				}
			});
			buttonLayout.addView(cancelButton);
		}
		return buttonLayout;
	}

	private void doUpgrade(){
		// mTask stays set once a download starts, so further taps do nothing rather than starting
		// a second download.
		if(null == mUpgradeInfo.mTask){

			// The APK is cached under "<package name>-<version>.apk", so each version gets its own
			// file.
			final String filePath = FileModule.getInstance().getCachePath(mActivity.getPackageName()+"-"+mUpgradeInfo.version+".apk");
			final File destFile = new File(filePath);
			mUpgradeInfo.notifier = new UpgradeInfo.IDownloadNotifier() {
				@Override
				public void onProgress(final int progress) {
					// Updates are skipped until progressButton exists, and the view change is
					// posted to the UI thread because the task reports from its worker thread.
					if (null != progressButton) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressButton.setProgress(progress);
							}
						});
					}
				}

				@Override
				public void onSuccess(final String filePath) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// doInstall rethrows failures as RuntimeException; catching it
								// here still closes the screen, with CANCEL instead of UPGRADE.
								doInstall(filePath,destFile);
								setResult(UPGRADE);
								finish();
							}catch(Exception e){
								MyLog.logException(e);
								setResult(CANCEL);
								finish();
							}
						}
					});
				}

				@Override
				public void onFailure() {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mActivity, "下载失败,请稍候重试...", Toast.LENGTH_SHORT).show();
							setResult(CANCEL);
							finish();
						}
					});
				}
			};
			try {
				buttonLayout.removeAllViews();
				progressButton = new ProgressCylinder(mActivity, screenWidth - MeasureUtils.dpToPx(80));
				// Progress starts at 1 so the bar shows as started before the first report
				// arrives.
				progressButton.setProgress(1);
				buttonLayout.addView(progressButton);

				DownloadApkTask task = new DownloadApkTask(mActivity, destFile, mUpgradeInfo);
				// mTask is set before the task runs, so the guard in doUpgrade holds even while
				// the download is still pending.
				mUpgradeInfo.mTask = task;
				Executors.newCachedThreadPool().execute(task);
			}catch(Exception e){
				MyLog.logException(e);
			}
		}
	}

	private void doInstall(String filePath,File destFile){
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Uri apkUri = Uri.parse(filePath);
				i.setDataAndType(apkUri, "application/vnd.android.package-archive");
				// setFlags replaces any existing flags, then addFlags grants the installer read
				// access to the URI.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else if (Build.VERSION.SDK_INT >= 24) {
				// The authority must match a FileProvider declared in the manifest, or
				// getUriForFile throws.
				Uri apkUri = FileProvider.getUriForFile(this, "com.lanravo.apps.android.fileprovider", destFile);
				i.setDataAndType(apkUri, "application/vnd.android.package-archive");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				i.setDataAndType(Uri.fromFile(destFile),
						"application/vnd.android.package-archive");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mActivity.startActivity(i);
		}catch(Exception e){
			LogUtils.e("安装Apk失败" + " : " + e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Uses "<external storage>/download/", making that one directory level if missing, when
	 * external storage is mounted; otherwise, or on any exception, it uses the app's internal
	 * files directory. Either way the path ends with "/".
	 */
	public String getDefaultDownloadPath() {
		String downloadPath;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				downloadPath = Environment.getExternalStorageDirectory().toString()+"/download";
				File file = new File(downloadPath);
				if(!file.exists())
					file.mkdir();
				downloadPath+="/";
			} else {
				downloadPath = mActivity.getFilesDir().toString()+"/";
			}
		}catch(Exception e){
			MyLog.logException(e);
			downloadPath = mActivity.getFilesDir().toString()+"/";
		}
		return downloadPath;
	}

	private long clickTime = 0;
	@Override
	public void onBackPressed() {
		// clickTime starts at 0, so the first press always shows the hint. A second press within
		// 2000ms exits; e.g. at t+1500 it finishes with CANCEL, while at t+2500 it shows the hint
		// again and restarts the window.
		if(System.currentTimeMillis()-clickTime>2000){
			Toast.makeText(getApplicationContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
			clickTime = System.currentTimeMillis();
		}else{
			setResult(CANCEL);
			finish();
		}
	}

}
