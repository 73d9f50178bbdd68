/*
 * Hosts the Cocos2d-x game. It passes each lifecycle and activity-result event to PluginWrapper
 * and keeps the window fullscreen and in landscape. Static fields shared with static methods let
 * Lua code, through Cocos2dxLuaJavaBridge, read battery, network, package and version data, and
 * receive keyboard height, connectivity and phone-call events. Calls into Lua are posted with
 * runOnGLThread. Only the instance that starts as task root is stored in s_mir2 and sets things
 * up; destroying it ends the whole process.
 */
package com.tencent.tmgp.xme.rxcsyxb;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gartavia.juhesdk.JuHeSdk;

import java.io.IOException;

import mir.ys.utils.DeviceUtil;
import mir.ys.utils.PlatformUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Mir2 extends Cocos2dxActivity {
	private static final String TAG = "mir2ys";
	/**
	 * Set only by an instance that passed the task-root check. getCurrentNetType and
	 * getMirVersionName do nothing useful while it is null.
	 */
	private static Mir2 s_mir2 = null;
	private static String s_curPackageName = "";

	/**
	 * Bridge handle of the Lua keyboard-height callback. Zero means none is held, and only a
	 * positive value is ever called or released.
	 */
	public static int getKeyboardHeightLuaListener=0;
	/**
	 * Battery charge in percent. It stays 0 until startFilterBatteryAction has registered its
	 * receiver and a battery broadcast arrives.
	 */
	public static int curBattery=0;
	public static String curNetType="";

	/**
	 * A non-null filter marks its receiver as registered, so each start method registers at most
	 * once per process.
	 */
	public static IntentFilter sBatFilter = null;
	public static IntentFilter sNetFilter = null;
	

	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "Mir2.onCreate");
		super.onCreate(savedInstanceState);
		
		// workaround
		if (!this.isTaskRoot()) {
			Log.w(TAG, "[workaround] Ignore the activity started from icon!");
			finish();
        } else {
		
			// Must be set before getMirVersionName below, which returns "" while s_mir2 is null.
			s_mir2 = this;

			DeviceUtil.setContext(this);

			Log.d(TAG, "PluginWrapper init");
			PluginWrapper.init(this);
			
			Log.d(TAG, "PluginWrapper setGLSurfaceView");
			PluginWrapper.setGLSurfaceView(mGLSurfaceView);

			
			final FrameLayout mylayout=mFrameLayout;
			// Runs on every layout pass, not only on keyboard changes. Example: root height 1080
			// and visible frame top 0, bottom 600 give 1080 - 600 = 480 sent to Lua.
			mylayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
				@Override 
				public void onGlobalLayout() { 
					Rect r = new Rect(); mylayout.getWindowVisibleDisplayFrame(r); //得到屏幕的可视部分                
					int screenHeight = mylayout.getRootView().getHeight(); //获取当前屏幕的底部的高度                
					int heightDifference = screenHeight-(r.bottom - r.top);

					Mir2.tellKeyboardHeight(heightDifference);
				} 
			});
			

			// Fullscreen, with the screen kept on
			getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// hideNavigationBar
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Log.d(TAG, "onCreate android.os.Build.VERSION.SDK_INT >= 19");
				getWindow().getDecorView().setSystemUiVisibility(//
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // 隐藏导航栏
						View.SYSTEM_UI_FLAG_FULLSCREEN | // 全屏的标识
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
						View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) // 3.0以上~4.4以下用以下控制
			{
				Log.d(TAG, "onCreate android.os.Build.VERSION.SDK_INT >= 10");
				// The system-UI flags are set only when the content view exists.
				if (this.findViewById(android.R.id.content) != null) {
					this.findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
				}
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				// Sensor landscape allows both landscape directions but never portrait.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}

			TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
			// Call-state changes go to OnePhoneStateListener, which passes them to Lua.
			tm.listen(new OnePhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);

			s_curPackageName = this.getPackageName();
			PlatformUtils.nativeSetPackageName(s_curPackageName);

			// Relies on s_mir2 set above; before that the version would be "".
			PlatformUtils.nativeSetVersionName(this.getMirVersionName());
        }
	}
	
	@Override
	protected void onRestart(){
		Log.d(TAG, "Mir2.onRestart");
      	super.onRestart();
      	// This and each lifecycle override below call the superclass first, then PluginWrapper.
      	PluginWrapper.onRestart();
	}
	
	@Override
	protected void onStart(){
		Log.d(TAG, "Mir2.onStart");
	     super.onStart();
	     PluginWrapper.onStart();
	}
	
	@Override
	protected void onResume(){
		Log.d(TAG, "Mir2.onResume");
	     super.onResume();
		 PluginWrapper.onResume();
	}
	
	@Override
	protected void onPause(){
		Log.d(TAG, "Mir2.onPause");
	     super.onPause();
	     PluginWrapper.onPause();
	}
	
	@Override
	protected void onStop(){
		Log.d(TAG, "Mir2.onStop");
	     super.onStop();
	     PluginWrapper.onStop();
	}

	@Override
	protected void onDestroy(){
		Log.d(TAG, "Mir2.onDestroy");
	    super.onDestroy();

		// An instance closed by the workaround in onCreate started nothing to end.
		if (s_mir2 != this) {
			return;
		}

     	// Process teardown also resets every static field, so the next launch starts with no
     	// receivers or Lua handles.
     	PluginWrapper.onDestroy();

     	android.os.Process.killProcess(android.os.Process.myPid());
 	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		  Log.d(TAG, "Mir2.onNewIntent");
		  super.onNewIntent(intent);
		  PluginWrapper.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "Mir2.onActivityResult");
		// PluginWrapper returns true when a plugin used the result, and only otherwise does the
		// superclass see it.
		if (!PluginWrapper.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// hideNavigationBar
		if( hasFocus) // 当View中焦点发生变化的时候调用
		{
			// Reapplies the same bar-hiding flags as onCreate each time the window gets focus
			// back, for example after a dialog closes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

				getWindow().getDecorView().setSystemUiVisibility(//
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // 隐藏导航栏
					View.SYSTEM_UI_FLAG_FULLSCREEN | // 全屏的标识
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

			} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
			{
				if (this.findViewById(android.R.id.content) != null) {
					this.findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
				}
			}
		}
	}


	/**
	 * Releases any held Lua function before retaining the new one, so at most one callback handle
	 * is kept at a time.
	 */
	public static void getKeyboardHeight(int callback) {		
		Log.d(TAG, "Mir2.getKeyboardHeight() 1");
		if( getKeyboardHeightLuaListener>0){
			Log.d(TAG, "Mir2.getKeyboardHeight() 2");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(getKeyboardHeightLuaListener);
		}
		Log.d(TAG, "Mir2.getKeyboardHeight() 3");
		Cocos2dxLuaJavaBridge.retainLuaFunction(callback);
		getKeyboardHeightLuaListener=callback;
	}

	
	/**
	 * After this, tellKeyboardHeight drops every report until getKeyboardHeight registers again.
	 */
	public static void cancelGetKeyboardHeight(){
		if( getKeyboardHeightLuaListener>0){
			Log.d(TAG, "Mir2.cancelGetKeyboardHeight()");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(getKeyboardHeightLuaListener);		
		}
		getKeyboardHeightLuaListener=0;
	}

	/**
	 * Called from the layout listener on the UI thread. The Lua call is posted to the GL thread,
	 * and the handle is checked there, so a cancel made before the post runs suppresses it.
	 */
	public static void tellKeyboardHeight(final int height){
		Log.d(TAG, "Mir2.tellKeyboardHeight() height=" + String.valueOf(height));

		Cocos2dxActivity s = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		 s.runOnGLThread(new Runnable() {
		@Override
             public void run() {
	             if( getKeyboardHeightLuaListener>0){
	            	Log.d(TAG, "Mir2.tellKeyboardHeight() a height=" + String.valueOf(height));
	            	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getKeyboardHeightLuaListener,String.valueOf( height));
             }
	       }
		});
	}
	

	public static int getBattery(){
		return curBattery;
	}

	/**
	 * Returns the cached value at once. The refresh is only posted to the UI thread, so the caller
	 * sees the result of an earlier call, and "" on the first one.
	 */
	public static String getCurrentNetType(){
		if( s_mir2!=null ){
			s_mir2.runOnUiThread( new Runnable(){
				public void run() {
					curNetType = DeviceUtil.getCurrentNetType();
				} 
			});	
		}	
		return curNetType;
	}

	public static void startFilterBatteryAction(){
		
		Log.d(TAG, "Mir2.startFilterBatteryAction()");

		if( sBatFilter==null){
			sBatFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED); 
			// Never unregistered; it stays active for the life of the process.
			BroadcastReceiver batReceiver = new BroadcastReceiver(){
				public void onReceive(Context context , Intent intent){
					if (Intent.ACTION_BATTERY_CHANGED.equals( intent.getAction()))
					{
						int level = intent.getIntExtra( "level", 0);// 获得当前电量 
						int scale = intent.getIntExtra( "scale" , 100);// 获得手机总电量 
						// Integer percentage, for example level 45 of scale 50 gives 45 * 100 / 50
						// = 90. Fractions are cut off.
						curBattery = level * 100 / scale; // 把它转换为百分比 
					}
				}
			};
			Cocos2dxActivity.getContext().registerReceiver(batReceiver, sBatFilter);
		}
	}

	public static void startFilterConnectivityAction(){
		Log.d(TAG, "Mir2.startFilterConnectivityAction()");
		if( sNetFilter==null ){
			sNetFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			BroadcastReceiver netReceiver = new BroadcastReceiver(){
				public void onReceive(Context context , Intent intent){
					Cocos2dxActivity s = (Cocos2dxActivity) Cocos2dxActivity.getContext();
					s.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG, "Mir2.startFilterConnectivityAction() begin");

							// The event JSON carries only its name. Lua must ask getCurrentNetType
							// for the network kind.
							Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("DISPATCH_GLOBAL_EVENT", "{\"evt\":\"CONNECTIVITY_ACTION\"}");

							Log.d(TAG, "Mir2.startFilterConnectivityAction() end");

						}
					});					
				}
			};
			Cocos2dxActivity.getContext().registerReceiver(netReceiver, sNetFilter);
		}
	}

	/**
	 * Returns a JSON object whose keys are the asset entry names directly under root, each mapped
	 * to true. For example, entries a.png and b give {"a.png":true,"b":true}.
	 */
	public static String getFileList(String root) {
		Log.d(TAG, "Mir2.getFileList()");
		AssetManager assetManager = Cocos2dxActivity.getContext().getAssets();
		String[] files = null;
		try {
			files = assetManager.list(root);
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
    
		JSONObject obj1 = new JSONObject();
		for (int i = 0; i < files.length; i++) {
			try {
				obj1.put(files[i], true);
			} catch (JSONException e) {
				Log.e("tag", e.getMessage());
			}
		}

		return obj1.toString();
    }

	public static String getMirPackageName() {
		return s_curPackageName;
	}

	/**
	 * Uses the versionName from PackageManager, and returns "" when s_mir2 is null or the lookup
	 * throws.
	 */
	public static String getMirVersionName() {
		String result = "";

		if (s_mir2 != null) {
		    try
		    {
		      PackageManager pm = s_mir2.getPackageManager();
		      result = pm.getPackageInfo( s_mir2.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
		    }
		    catch (Exception e)
		    {
		      e.printStackTrace();
		    }
		}
		return result;
	}
  

	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)  {
		 return super.onKeyDown(keyCode, event);
	 }

	
	/**
	 * Sends call-state changes that carry a phone number to the Lua global "app_phone_call" as
	 * {"state":…,"number":…}, using the TelephonyManager state code.
	 */
	class OnePhoneStateListener extends PhoneStateListener {
	  public void onCallStateChanged(int state, String incomingNumber) {
		  
		  // Events with an empty number are never sent to Lua.
		  if (incomingNumber.equals(""))return; 
		  final JSONObject obj1 = new JSONObject();
		  
	      try {
	    		  obj1.put("state", state);
	    		  obj1.put("number", incomingNumber);
	      } catch (JSONException e) {
	    	  Log.e("tag", e.getMessage());
	      }
	      Cocos2dxActivity s = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		  // The JSON is built on the caller's thread but read by Lua on the GL thread, which is
		  // why obj1 is final.
		  s.runOnGLThread(new Runnable() {
					@Override
		            public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("app_phone_call",obj1.toString());
					}
		  });
		   super.onCallStateChanged(state, incomingNumber);
	  }

	}

	@Override  
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {  
	  super.onRequestPermissionsResult(requestCode, permissions, grantResults);  
	  // JuHeSdk gets the permission results only after the superclass has handled them.
	  JuHeSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	 
	} 


}
