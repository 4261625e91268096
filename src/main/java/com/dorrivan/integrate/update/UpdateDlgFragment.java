/*
 * Shows the non-cancelable update prompt and drives the download and install from it. Update
 * starts UpdateApkIntentService with a DownloadHandler that holds this fragment only weakly. The
 * service's start, progress, complete and fail messages become the size label, the progress text
 * and bar, the install step, or a switch to UpdateFailFragment. On completion the package path is
 * stored and installation starts at once, and the install button allows a retry. Cancel ends the
 * whole process.
 */
package com.dorrivan.integrate.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrivan.integrate.auth.UserAuthUtils;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.ResourceUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class UpdateDlgFragment extends DialogFragment {

    /**
     * These values arrive as Message.what from HttpDownloader and FileUtils. A change here must
     * match how those classes use them.
     */
    public static final int DOWNLOAD_STATUS_START = 1000;
    public static final int DOWNLOAD_STATUS_PROCESS = 1001;
    public static final int DOWNLOAD_STATUS_COMPLETE = 1002;
    public static final int DOWNLOAD_STATUS_FAIL = 1003;

    private static final String ARG_PARAM_URL = "url";
    private static final String ARG_PARAM_MSG = "msg";
    private String downloadUrl;
    private String dlgMsg;
    private TextView tvFileSize;
    private Button btnUpdate;
    private Button btnCancel;
    private Button btnInstall;
    private ProgressBar progressBar;
    private TextView tvPercent;
    /**
     * Guards against starting a second download. It becomes true on the update click and false on
     * completion; a failure dismisses the dialog instead.
     */
    private boolean isRunning = false;
    /**
     * Set as the update button's tag only. onClick tells buttons apart by resource id, not by tag.
     */
    private static final int TAG_UPDATE = 1;
    private static final int TAG_INSTALL = 2;
    private String fileSize;
    private String apkPath;
    /**
     * Fractions of screen width. A 1080 px portrait screen gives a 972 px dialog; a 1920 px
     * landscape screen gives 1152 px.
     */
    private static final double PORTRAIT_SCREEN_SIZE = 0.9;
    private static final double LANDSCAPE_SCREEN_SIZE = 0.6;

    public static void startFragment(Activity activity, String downloadUrl, String dlgMsg) {
        UpdateDlgFragment dlgFragment = new UpdateDlgFragment();
        // Back presses and outside taps do not close the dialog, so the user must choose a button.
        dlgFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM_URL, downloadUrl);
        bundle.putString(ARG_PARAM_MSG, dlgMsg);
        dlgFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the risk that the dialog is not restored.
        activity.getFragmentManager().beginTransaction().add(dlgFragment, "").commitAllowingStateLoss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys fall back to "".
            downloadUrl = getArguments().getString(ARG_PARAM_URL, "");
            dlgMsg = getArguments().getString(ARG_PARAM_MSG, "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        // getDialog is null when the fragment is not shown as a dialog, so sizing is skipped then.
        if(dialog != null){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if(UserAuthUtils.isScreenLandscape(getActivity())){
                dialog.getWindow().setLayout((int) (dm.widthPixels*LANDSCAPE_SCREEN_SIZE), ViewGroup.LayoutParams.MATCH_PARENT);
            }else{
                dialog.getWindow().setLayout((int) (dm.widthPixels*PORTRAIT_SCREEN_SIZE),ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Requesting a window feature must happen before the dialog gets its content, which is why
        // this runs here and not in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);//背景透明

        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "dyb_update_layout"), container);

        TextView tvMsg = view.findViewById(ResourceUtil.getId(getActivity(), "dyb_update_tv_dlg_msg"));
        if (!TextUtils.isEmpty(dlgMsg)) {
            tvMsg.setText(dlgMsg);
        }

        tvFileSize = view.findViewById(ResourceUtil.getId(getActivity(), "dyb_update_tv_file_size"));
        btnUpdate = view.findViewById(ResourceUtil.getId(getActivity(), "dyb_update_btn_update"));
        btnUpdate.setTag(TAG_UPDATE);
        btnUpdate.setOnClickListener(onClickListener);

        btnCancel = view.findViewById(ResourceUtil.getId(getActivity(), "dyb_update_btn_cancel"));
        btnCancel.setOnClickListener(onClickListener);

        btnInstall = view.findViewById(ResourceUtil.getId(getActivity(), "dyb_update_btn_install"));
        btnInstall.setOnClickListener(onClickListener);

        progressBar = view.findViewById(ResourceUtil.getId(getActivity(), "dyb_update_progress_bar"));
        tvPercent = view.findViewById(ResourceUtil.getId(getActivity(), "dyb_update_tv_progress"));
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resource ids are resolved by name on each click. Any view that is neither update nor
            // install, in practice cancel, falls to the exit branch.
            if (v.getId() == ResourceUtil.getId(getActivity(), "dyb_update_btn_update")) { //更新
                if (!isRunning) {
                    tvPercent.setVisibility(View.VISIBLE);
                    tvPercent.setText("\u5f00\u59cb\u4e0b\u8f7d....");
                    progressBar.setVisibility(View.VISIBLE);
                    tvFileSize.setVisibility(View.VISIBLE);
                    btnUpdate.setVisibility(View.INVISIBLE);
                    btnCancel.setVisibility(View.INVISIBLE);
                    isRunning = true;
                    update();
                }
            } else if (v.getId() == ResourceUtil.getId(getActivity(), "dyb_update_btn_install")) { //安装
                installApk();
            } else { //取消
                // Ends the host process, so declining the update closes the app.
                System.exit(0);
            }
        }
    };


    private void downloadFailed(String exceptionMsg) {
        LogUtil.printLog("update download fail: " + exceptionMsg);
        // On the main thread runOnUiThread runs at once, so the fail dialog is added before this
        // one is dismissed. It gets the same link so the user can open it elsewhere.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //开启下载失败的对话框
                UpdateFailFragment.startFragment(getActivity(), downloadUrl);
            }
        });
        this.dismissAllowingStateLoss();
    }


    private void update() {
        // The Handler is created on the UI thread, so its handleMessage runs there. That is why it
        // may touch views directly.
        UpdateApkIntentService.startService(getActivity(), downloadUrl, new DownloadHandler(this));
    }

    private void installApk() {
        // Without a completed download there is nothing to install, so the tap is ignored.
        if (TextUtils.isEmpty(apkPath)) {

            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri data = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //将安装包Uri添加读权限
            data = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".update.fileProvider", new File(apkPath));
        } else {
            data = Uri.fromFile(new File(apkPath));
        }
        LogUtil.printLog("install uri: " + data.toString());
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Static with a weak reference, so a queued message cannot keep a closed fragment alive.
     * Messages that arrive after the fragment is collected are dropped.
     */
    public static class DownloadHandler extends Handler {
        private WeakReference<UpdateDlgFragment> reference;

        public DownloadHandler(UpdateDlgFragment fragment) {
            this.reference = new WeakReference<UpdateDlgFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference.get() == null) {
                return;
            }
            switch (msg.what) {
                case DOWNLOAD_STATUS_START:
                    // arg1 is the size in whole megabytes from calculateSize, formatted into a
                    // fixed label. fileSize keeps that text.
                    reference.get().fileSize = String.format(Locale.CHINA, "\u6587\u4ef6\u5927\u5c0f\uff1a%dMB", msg.arg1);
                    reference.get().tvFileSize.setText(reference.get().fileSize);
                    break;
                case DOWNLOAD_STATUS_PROCESS:
                    // obj is the boxed Integer percentage (0–100) computed in FileUtils.
                    int percent = (Integer) msg.obj;
                    reference.get().tvPercent.setText(String.format(Locale.CHINA, "\u5df2\u4e0b\u8f7d\uff1a%d%%", percent));
                    reference.get().progressBar.setProgress(percent);
                    break;
                case DOWNLOAD_STATUS_COMPLETE:
                    reference.get().isRunning = false;
                    reference.get().apkPath = (String) msg.obj;
                    reference.get().btnInstall.setVisibility(View.VISIBLE);
                    // Installation starts at once. The visible install button stays available if
                    // the installer is closed without installing.
                    reference.get().installApk();//直接安装
                    break;
                case DOWNLOAD_STATUS_FAIL:
                    // obj may be a String, an Integer status code or null. String.valueOf turns
                    // each into text, so null becomes "null".
                    reference.get().downloadFailed(String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    }

}
