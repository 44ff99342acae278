/*
 * Shows an app upgrade prompt, then downloads and installs the new APK. onCreate fixes portrait
 * dimensions, builds a sized container with the message text and buttons, and sizes the window to
 * the full screen. Tapping the upgrade button calls startDownload, which replaces the buttons with
 * a ProgressCylinder, sets a notifier on the shared UpgradeInfo and runs a DownloadApkTask on a
 * background thread. The notifier moves each callback onto the UI thread: progress updates the
 * bar, failure shows a toast and dismisses, and success starts the package installer and ends the
 * app process. A later button is offered only when the upgrade is not forced.
 */
package com.lanravo.apps.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.environment.module.FileModule;
import com.lanravo.apps.android.db.UpgradeInfo;
import com.lanravo.apps.android.task.DownloadApkTask;
import com.lanravo.apps.android.util.MyLog;

import java.io.File;
import java.util.concurrent.Executors;

public class UpgradeDialog extends Dialog {

    private LinearLayout buttonLayout;

    UpgradeInfo upgradeInfo;
    ProgressCylinder progressBar;
    Activity activity;
    int screenWidth;
    int screenHeight;

    /**
     * Touches outside the dialog do not close it; the caller's dismiss listener runs whenever it
     * is dismissed, including after a failed download.
     */
    public UpgradeDialog(Activity activity, UpgradeInfo upgradeInfo, DialogInterface.OnDismissListener listener) {
        super(activity, R.style.prompt_dialog_withdim);
        this.activity = activity;
        this.upgradeInfo = upgradeInfo;

        setCanceledOnTouchOutside(false);
        setOnDismissListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Swapping makes the width the shorter side, so a landscape 1920 by 1080 screen still lays
        // the dialog out 1080 wide and 1920 tall.
        if (screenWidth > screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }

        setContentView(createContentView());

        // Window attributes are applied after setContentView and size the dialog window to the
        // full portrait size.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = screenWidth;
        params.height = screenHeight;
        getWindow().setAttributes(params);
    }

    private View createContentView() {
        // With a 1080px width and density 3, the container is 1080 - 120 = 960 wide and 960 * 605
        // / 590 = 984 tall, keeping a 590:605 shape.
        int containerWidth = screenWidth - dpToPx(40);
        int containerHeight = containerWidth * 605 / 590;
        LinearLayout parent = new LinearLayout(activity);
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A bottom padding of a ninth of the container height, 109 in that example, lifts the
        // centred container above the middle.
        parent.setPadding(0, 0, 0, containerHeight / 9);
        parent.setGravity(Gravity.CENTER);


        LinearLayout container = new LinearLayout(activity);
        container.setLayoutParams(new LinearLayout.LayoutParams(containerWidth, containerHeight));
        container.setBackgroundResource(R.drawable.upgrade_bg);
        // Bottom gravity and padding push the message and buttons into the lower part of the
        // background.
        container.setGravity(Gravity.BOTTOM);
        container.setPadding(0, 0, 0, dpToPx(20));
        //setContent
        container.addView(createMessageView());
        parent.addView(container);
        return parent;
    }

    private View createMessageView() {
        LinearLayout messageView = new LinearLayout(activity);
        messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageView.setOrientation(LinearLayout.VERTICAL);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView textView = new TextView(activity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(false);
        textView.setTextSize(16);
        textView.setTextColor(Color.DKGRAY);
        textView.setText(upgradeInfo.content);
        textView.setPadding(0, 0, 0, dpToPx(20));
        messageView.addView(textView);
        // Kept in a field so startDownload can swap the buttons for the progress bar.
        buttonLayout = createButtonLayout();
        messageView.addView(buttonLayout);
        return messageView;
    }

    private LinearLayout createButtonLayout() {
        LinearLayout buttonLayout = new LinearLayout(activity);
        buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView upgradeButton = new TextView(activity);
        upgradeButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        upgradeButton.setPadding(dpToPx(50), dpToPx(6), dpToPx(50), dpToPx(6));
        upgradeButton.setBackgroundResource(R.drawable.btnselector);
        upgradeButton.setTextSize(18);
        upgradeButton.setTextColor(Color.WHITE);
        upgradeButton.setText("立即升级");
        buttonLayout.addView(upgradeButton);

        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        // When the upgrade is not forced, a second text lets the user close the dialog and skip
        // the update.
        if (!upgradeInfo.forceUpgrade) {
            TextView mLater = new TextView(activity);
            mLater.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLater.setTextSize(14);
            mLater.setGravity(Gravity.CENTER);
            mLater.setTextColor(Color.parseColor("#5fb7fc"));
            mLater.setText("暂不升级");
            mLater.setPadding(0, dpToPx(15), 0, 0);
            mLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            buttonLayout.addView(mLater);
        }
        return buttonLayout;
    }

    private void startDownload() {
        // A task already on the UpgradeInfo means a download has started, so repeated taps do
        // nothing.
        if (upgradeInfo.mTask != null) {
            return;
        }

        // The cache file name joins the package name and the target version, so each version
        // downloads to its own file.
        final String filePath = FileModule.getInstance().getCachePath(activity.getPackageName() + "-" + upgradeInfo.version + ".apk");
        final File file = new File(filePath);

        upgradeInfo.notifier = new UpgradeInfo.IDownloadNotifier() {
            @Override
            public void onProgress(final int progress) {
                // Progress that arrives before the bar exists is dropped; updates are posted to
                // the UI thread because views may only be changed there.
                if (progressBar != null) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                        }

                    });
                }
            }

            @Override
            public void onSuccess(final String filePath) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The installer intent is started before the dialog closes and the process
                        // is killed; an exception at any step is logged and the remaining steps
                        // are skipped.
                        try {
                            installApk(filePath, file);
                            dismiss();
                            Process.killProcess(Process.myPid());
                        } catch (Exception e) {
                            MyLog.logException(e);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "下载失败,请稍候重试...", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
            }
        };

        try {
            // Clearing the layout removes both buttons, so neither can be used while the download
            // runs.
            buttonLayout.removeAllViews();

            // The bar starts at 1 so some progress shows at once.
            progressBar = new ProgressCylinder(activity, screenWidth - dpToPx(80));
            progressBar.setProgress(1);

            buttonLayout.addView(progressBar);

            // The task is stored before it runs, which lets the guard at the top of this method
            // block a second start.
            upgradeInfo.mTask = new DownloadApkTask(activity, file, upgradeInfo);

            Executors.newCachedThreadPool().execute(upgradeInfo.mTask);
        } catch (Exception e) {
            MyLog.logException(e);
        }

    }

    private void installApk(String filePath, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android 10 the path string is parsed as the URI; Android 7 to 9 wrap the file
            // through FileProvider with read permission granted; older versions use a plain file
            // URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent.setDataAndType(Uri.parse(filePath), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(activity, "com.lanravo.apps.android.fileprovider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            // The exception is rethrown so the caller in onSuccess stops before dismissing and
            // killing the process.
            LogUtils.e("安装Apk失败" + " : " + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Rounds to the nearest pixel; at density 1.5, 15dp gives 22.5 + 0.5 = 23.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5);
    }

}
