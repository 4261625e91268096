/*
 * Runs a runtime permission request through a headless fragment. getInstance puts the activity,
 * the permissions and the callback in static fields, prepare adds the fragment, and
 * onActivityCreated asks for the permissions that are neither granted nor asked before. When
 * nothing is left to ask, or when the system reports results, the callback runs and the fragment
 * removes itself. Each asked permission is recorded in shared preferences, so it is not asked
 * again in later runs. A static queue holds PermissionBean results that noticedPermission later
 * replays to DYBSDK.onRequestPermissionsResult.
 */
package com.dorrivan.integrate.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.PermissionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionFragment extends Fragment {
    /**
     * 要申请的权限
     */
    private static String[] mPermissions = null;
    /**
     * activity
     */
    private static Activity mActivity = null;
    /**
     * 申请权限回调
     */
    private static OnPermission mCall;

    /**
     * 权限申请请求码
     */
    public static final int DYB_REQUEST_PERMISSION_CODE = 11;

    /**
     * 保存已申请过的权限
     */
    private static final String SHARED_PREFERENCE_KEY = "permissionRecord"; // 存储已申请过的权限


    /**
     * 系统回调未处理的的权限列表
     */
    public static ArrayList<PermissionBean> mUnnoticedPermissions = null;


    /**
     * Null permissions make onActivityCreated fall back to every permission declared in the
     * manifest.
     */
    public static PermissionFragment getInstance(Activity activity, OnPermission call) {
        return getInstance(activity, null, call);
    }

    /**
     * The state is static, so a later call replaces the activity and permissions of any earlier
     * request; a null callback keeps the previous one.
     */
    public static PermissionFragment getInstance(Activity activity, String[] permissions, OnPermission call) {
        if (call != null) {
            mCall = call;
        }
        mActivity = activity;
        mPermissions = permissions;
        return new PermissionFragment();
    }

    /**
     * 从配置中读取所有的申请的权限
     */
    private String[] getManifestPermissions() {
        PackageManager packageManager;
        List<String> list;
        try {
            packageManager = mActivity.getPackageManager();
            // GET_PERMISSIONS fills requestedPermissions with the manifest's declared permissions.
            // If the package is not found, null is returned and no request is made.
            PackageInfo packageInfo = packageManager.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            list = Arrays.asList(requestedPermissions);
            return list.toArray(new String[list.size() - 1]);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * 准备
     */
    public void prepare() {
        // Empty tag. The request itself starts in onActivityCreated. commitAllowingStateLoss does
        // not throw after state is saved. The fragment removes itself once it has called back, so
        // a recreated activity does not restore it and call back again.
        mActivity.getFragmentManager().beginTransaction().add(this, "").commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Null means getInstance got no list.
        if (mPermissions == null) {
            mPermissions = getManifestPermissions();
        }

        // With no list at all, this returns without calling back and without removing the
        // fragment.
        if (mPermissions == null) return;

        // 分出未申请和未确认过的权限
        List<String> ungranted = new ArrayList<>();
        List<String> alreadyRequested = new ArrayList<>();

        for (String p: mPermissions) {
            if (ContextCompat.checkSelfPermission(getActivity(),p) != PackageManager.PERMISSION_GRANTED) {
                ungranted.add(p);
            }
        }

        // A permission is asked at most once. canRequest is checked before savePermissionRequest
        // records it, so the first run still asks.
        for (String p : ungranted) {
            if (!canRequest(p)) {
                alreadyRequested.add(p);
            }
            savePermissionRequest(p);
        }

        Log.i("RH_SDK", "request permissions :  "+ungranted.toString());
        Log.i("RH_SDK", "duplicate permissions :  "+alreadyRequested.toString());

        // Example: ungranted [A, B] with B recorded in an earlier run leaves [A].
        ungranted.removeAll(alreadyRequested);

        if (ungranted.size() > 0) {
            // Below API 23 nothing is requested and no callback runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                printInfo(ungranted);
                // The results come back to onRequestPermissionsResult with request code 11.
                requestPermissions(ungranted.toArray(new String[ungranted.size()-1]), DYB_REQUEST_PERMISSION_CODE);
            }
        } else {
            Log.i("RH_SDK","list is empty don't request");
            // Empty arrays tell the caller that nothing was asked.
            mCall.onPermissionResult(DYB_REQUEST_PERMISSION_CODE,new String[0],new int[0]);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The SDK gets the results first, then the caller's callback.
        SDKDYB.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);

        // 回调通知结果
        Log.i("RH_SDK","result:  "+Arrays.toString(grantResults));
        Log.i("RH_SDK","------- requestPermissions end -------");
        mCall.onPermissionResult(requestCode, permissions, grantResults);
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    private void printInfo(List<String> requestPermissions){
        Log.i("RH_SDK", "------- requestPermissions start -------");
        for (String p: requestPermissions) {
            Log.i("RH_SDK",p);
        }
    }

    /**
     * 保存未被处理的权限
     * @param bean
     */
    public static void addUnnoticedPermission(PermissionBean bean){
        // The list is created on first use, even when bean is null.
        if(mUnnoticedPermissions==null){
            mUnnoticedPermissions = new ArrayList<>();
        }
        if(bean!=null) {
            Log.i("RH_SDK","callback is null , save Permission info: "+bean.toString());
            mUnnoticedPermissions.add(bean);
        }
    }

    /**
     * 系统原生回调
     */
    public static void noticedPermission(){
        if(mUnnoticedPermissions != null && mUnnoticedPermissions.size()>0){
            Log.i("RH_SDK","notice Permission info size： "+mUnnoticedPermissions.size());
            for (PermissionBean bean:mUnnoticedPermissions) {
                DYBSDK.onRequestPermissionsResult(bean.requestCode,bean.permissions,bean.grantResults);
            }
            // Cleared after the replay, so each saved result goes out once.
            mUnnoticedPermissions.clear();
        }
    }

    /**
     * 保存权限申请记录
     */
    private void savePermissionRequest(String p) {
        // The "dyb" preferences file is the one canRequest reads.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =sharedPreferences.edit();
        String recorded = sharedPreferences.getString(SHARED_PREFERENCE_KEY,"");
        // Names are appended with no separator, so the record is one concatenated string. A name
        // counts as recorded if it occurs anywhere in that string.
        if(recorded.indexOf(p) == -1) {
            editor.putString(SHARED_PREFERENCE_KEY, recorded + p );
            Log.i("RH_SDK", "savePermissionRequest： "+p);
        }
        // apply updates the in-memory value at once, so the next canRequest in the same loop sees
        // it.
        editor.apply();
    }

    /**
     * 是否还能发起申请
     */
    private boolean canRequest(String p) {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        String recorded = sharedPreferences.getString(SHARED_PREFERENCE_KEY,"");
        // -1 means the name is not found in the record, so the permission may still be asked.
        int index = recorded.indexOf(p);
        Log.i("RH_SDK", "CanRequest "+p+": "+(index == -1));
        return index == -1;
    }
}
