/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * handler. On a crash it logs the stack trace and shows a toast from a helper thread. After a
 * five-second wait it collects the app version and Build fields and writes them, with the full
 * cause chain, to a file named by timestamp in the app's external files directory. It then
 * finishes the tracked activities and exits the process. init must run with a context before any
 * crash, because the handling reads mContext.
 */
package com.dorrivan.integrate.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "MyCrashHandler";

	private static MyCrashHandler mCrashHandler;

	/**
	 * Set by init; the toast, package lookup and file location all depend on it.
	 */
	private Context mContext;

	/**
	 * The handler that was installed before init replaced it.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/**
	 * Collected device details; keys are fixed names, so a repeated collection overwrites earlier
	 * values instead of adding more.
	 */
	private Map<String, String> infos = new HashMap<String, String>();


	private MyCrashHandler() {
	}

	/**
	 * Both the synchronized method and the inner block lock the class object, so at most one
	 * instance is ever created.
	 */
	public static synchronized MyCrashHandler getInstance() {
		 // 同步锁，确保该类的对象唯一性
        synchronized (MyCrashHandler.class) { 
        	if (mCrashHandler==null) {
				mCrashHandler = new MyCrashHandler();
			}
		}
		return mCrashHandler;
	}

	private void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if (pi != null) {
				// A null versionName is stored as the text "null".
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = String.valueOf(pi.versionCode);
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		} catch (Throwable e) {
			Log.e(TAG, "an error occured when collect package info", e);
		}
		// Every declared field of Build is read reflectively with a null receiver. A field that
		// cannot be read this way, or whose value is null, throws; the error is caught for that
		// field only, so the loop goes on with the rest.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Throwable e) {
				Log.e(TAG, "an error occured when collect crash info", e);
			}
		}
	}

	/**
	 * Prints the throwable's trace, then walks getCause and prints each cause's own full trace
	 * after it.
	 */
	private String getErrorInfo(Throwable ex) {

		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		return writer.toString();

	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		// A toast needs a Looper on its thread, so this helper thread prepares one and loops. The
		// loop never quits, and the thread lasts until the process exits.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(mContext, "程序出现异常,即将退出~", Toast.LENGTH_SHORT)
						.show();
				Looper.loop();
			}
		}.start();
		try {
			// The five-second pause gives the toast time to show before the file is written and
			// the process exits.
			Thread.sleep(5000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		collectDeviceInfo(mContext);

		saveCrashInfoToFile(ex);

		// Any non-null throwable returns true; only null returns false.
		return true;
	}

	private void saveCrashInfoToFile(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			sb.append(key + "=" + entry.getValue() + "\n");
		}
		sb.append(getErrorInfo(ex));
		try {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new Date());
			// The timestamp has minute resolution, so two crashes in the same minute share a file
			// name, and the second one replaces the first because FileOutputStream truncates.
			String fileName = String.format("dyb_crash_%s.log", time);
			
			File parent = mContext.getExternalFilesDir("");
			File file = new File(parent.getAbsolutePath()+File.separator+fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			try (FileOutputStream fos = new FileOutputStream(file)) {
				// getBytes uses the platform default charset.
				fos.write(sb.toString().getBytes());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void init(Context context) {
		this.mContext = context;
		// The previous handler is saved before this one replaces it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		
		// The stack trace goes to logcat before any other step, so it appears even if later steps
		// throw.
		writeErrorLog(ex);
		// Because handleException returns false only for a null throwable, the previous handler is
		// called only for null. Every real crash takes the else branch, which finishes the
		// activities and exits.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(t, ex);
		} else {
			
			// 关闭所有Activity
			LifecycleCallbacks.getInstance().closeAllActivity();
			
			// The process exits with status 0.
			System.exit(0);
		}
	}
	    
	   
	 /**
	  * Renders the stack trace into memory through a PrintStream and logs it; if rendering fails,
	  * content stays null.
	  */
	 protected void writeErrorLog(Throwable ex){  
	    
		 ByteArrayOutputStream arrayOutputStream=null;  
		 PrintStream printStream=null;  
		 String content=null;  
		 try {  
			  arrayOutputStream = new ByteArrayOutputStream();  
			  printStream = new PrintStream(arrayOutputStream);  
			  ex.printStackTrace(printStream);  
			  byte[] data = arrayOutputStream.toByteArray();  
			   content=new String(data);  
	          } catch (Exception e) {  
	              e.printStackTrace();  
	          }  
	          finally{  
	             try {  
	                  if (printStream != null) {
	                      printStream.close();  
	                  }
	                  if (arrayOutputStream != null) {
	                      arrayOutputStream.close();  
	                  }
	             } catch (Exception e2) {  
	                   e2.printStackTrace();  
	                 }  
	         }  
	         Log.e("RH_SDK", "App Crash Info ： ");  
	         Log.e("RH_SDK", content);  
	}
}
