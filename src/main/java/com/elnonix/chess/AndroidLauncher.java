/*
 * Android entry activity that collects device facts into GameSettings, starts the libGDX ChessGame
 * with a multisample count derived from them, and acts as the game's Platform for ads,
 * orientation, rating and system UI. onCreate runs the sequence: initFlurry, which also picks and
 * persists an A/B variant, then configureDevice, initialize, navigation-bar logging, immersive
 * mode and analytics hookup. Video-ad callbacks from AdsActivity are forwarded to the game once it
 * exists. Each pause cancels reminder alarms and may schedule them again, depending on the stored
 * notification setting.
 */
package com.elnonix.chess;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DDHelper;
import com.doodlemobile.helper.DoodleAds;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.elnonix.chess.app.GameSettings;
import com.elnonix.chess.audio.AudioManager;
import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.util.Analytics;
import com.elnonix.chess.util.RandomHolder;

import java.lang.reflect.Method;
import java.util.Map;

public class AndroidLauncher extends AdsActivity implements Platform {
	/**
	 * Assigned in onCreate; the ad callbacks check it for null so they do nothing before then.
	 */
	protected ChessGame game;
	/**
	 * Millisecond time of the last interstitial request that passed the throttle; it starts at 0,
	 * so the first request always passes the 2000 ms check.
	 */
	private long lastInterstitialTime;
    
    
	/**
	 * Must run before the AndroidApplicationConfiguration is built in onCreate, which copies
	 * numSamples from GameSettings.
	 */
	private void configureDevice() {
		GameSettings.touchMode = getOrientationType();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		GameSettings.screenWidth = dm.widthPixels;
		GameSettings.screenHeight = dm.heightPixels;
		GameSettings.deviceModel = Build.MODEL;
	   // One device model gets no multisampling, and every other model starts at 4 samples.
	   if ("MT25i".equals(GameSettings.deviceModel)) {
		   GameSettings.numSamples = 0;
	   } else {
		   GameSettings.numSamples = 4;
	   }
			
	   ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
       ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
       actManager.getMemoryInfo(memInfo);
   	   // availMem is in bytes, and dividing by 1E6 gives decimal megabytes: for example,
   	   // 1,500,000,000 bytes becomes 1500.
   	   GameSettings.availableMemoryMb = (int) (memInfo.availMem / 1E06F);
       GameSettings.sdkVersion = android.os.Build.VERSION.SDK_INT;
       
   	   // Runs after memory and SDK version are stored; lowEndDevice is read right after this call.
   	   GameSettings.detectLowEnd();
       Log.d("Configuration", "device poor? " + GameSettings.lowEndDevice);
       // poor devices get half the sample count
       if (GameSettings.lowEndDevice && GameSettings.numSamples == 4) {
    	   // Only the default of 4 is halved, so the 0-sample model stays at 0 and low-end devices
    	   // end at 2.
    	   GameSettings.numSamples = 2;
       }

	}

	
    /**
     * On API 19 and above, it re-hides the bars whenever the fullscreen flag is cleared, then
     * hides them once right away. Below 19 it does nothing.
     */
    private void enableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= 19) {
        	View.OnSystemUiVisibilityChangeListener listener = new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                	// A cleared SYSTEM_UI_FLAG_FULLSCREEN bit means the status bar is showing
                	// again, so the flags are reapplied.
                	if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                		hideSystemUi();
                    }
                }
        	};
        	getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(listener);
        	hideSystemUi();
        }
    }
    
    /**
     * Also called from onWindowFocusChanged each time the window gains focus.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 19) {
        	getWindow().getDecorView().setSystemUiVisibility(0
        		| 0
        		| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    		    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
	            | View.SYSTEM_UI_FLAG_FULLSCREEN 
	            | 4096);
        }
    }

     
	@Override
	public void setOrientation(int orientation) {
		// The codes match getOrientationType: 0 is landscape and 1 is portrait. Any other value
		// lets the sensor choose among all orientations.
		if (orientation == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else if (orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}
	}
	
	/**
	 * Only logs whether a navigation bar is present; the result is neither stored nor returned. It
	 * starts from the framework bool resource, then lets the mainkeys system property override it.
	 */
	public void checkNavigationBar(Context context) {

	    Resources resources = context.getResources();
	    // getIdentifier returns 0 when the resource is absent, and then the default of false
	    // stands.
	    int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
	    boolean hasNavigationBar = false;
	    if (id > 0) {
	        hasNavigationBar = resources.getBoolean(id);
	    }

	    try {
	        // SystemProperties is a hidden platform class, so it is reached by reflection; any
	        // failure keeps the resource-based value.
	        Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
	        Method m = systemPropertiesClass.getMethod("get", String.class);
	        String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
	        // "1" means hardware keys, so no bar; "0" forces a bar; any other value leaves the
	        // result unchanged.
	        if ("1".equals(navBarOverride)) {
	            hasNavigationBar = false;
	        } else if ("0".equals(navBarOverride)) {
	            hasNavigationBar = true;
	        }
	    } catch (Exception e) {
	    }

	    Log.i("Device", "hasNavigationBar: " + hasNavigationBar);

	}

	@Override
	public void showBanner(boolean show) {
		// Ad SDK exceptions are swallowed so the game keeps running without the banner.
		try {
			DoodleAds.showBanner(show);
		} catch (Exception ex) {
		}
	}

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // initFlurry also writes the A/B variant to GameSettings.gameVersion before the game is
        // created below.
        initFlurry();
        configureDevice();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The multisample count chosen by configureDevice is 0, 2 or 4.
        config.numSamples = GameSettings.numSamples;
        game = new ChessGame(this);
        initialize(game, config);
        checkNavigationBar(this);
        enableImmersiveMode();
        
        // Routes Analytics events to FlurryAgent; a failed log is printed and dropped.
        Analytics.setListener(new Analytics.EventSink() {
        	@Override
        	public void send(String event, Map<String, String> tracking) {
        		try {
					FlurryAgent.logEvent(event, tracking);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        });
        
		// The Facebook SDK is set up only on API 16 and above, and any failure is ignored.
		if (Build.VERSION.SDK_INT > 15) {
			try {
				FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
				FacebookSdk.sdkInitialize(getApplicationContext());
				AppEventsLogger.activateApp(this);
			} catch (Exception ex) {}
		}
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Ends the process after destruction, so static state such as GameSettings is rebuilt on
    	// the next launch.
    	System.exit(0);
    }
    

    @Override
    public void onPause() {
    	Log.i("AndroidLauncher", "onPause()");
    	super.onPause();
    	AlarmScheduler.cancelAlarms(this);
    	// cancelAlarms runs on every pause; scheduleAlarms runs after it only when the notification setting is 0.
    	if (SettingsStorage.getNotification() == 0) {
    		AlarmScheduler.scheduleAlarms(this);
    	}
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// This session is closed by onEndSession in onStop.
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	FlurryAgent.onEndSession(this);
    }
    
    @Override
    public void onVideoAdsClosed(AdsType type) {
    	super.onVideoAdsClosed(type);
    	if (game != null) {
    		game.onVideoAdClosed();
    	}
    }
    
    @Override
    public void onVideoAdsReady(AdsType type) {
    	super.onVideoAdsReady(type);
    	if (game != null) {
    		game.onVideoAdReady();
    	}
    }
    
    @Override
    public void onVideoAdsSkipped(AdsType type) {
    	super.onVideoAdsSkipped(type);
    	if (game != null) {
    		game.onVideoAdSkipped();
    	}
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
        	hideSystemUi();
        }
        // Audio is told about both gaining and losing focus, while the system UI is re-hidden only
        // on gaining it.
        AudioManager.onFocusChanged(hasFocus);
        Log.i("onFucusChanged", "" + hasFocus);
    }
    
    /**
     * Returns 0 or 1, drawn once and kept in app-private SharedPreferences named after the
     * package. On the first draw the whole file is cleared before writing, so any other keys in it
     * are lost.
     */
    protected int getAbTestVariant() {
    	SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
    	if (!pref.contains("ABTest_CurType_Key_UNDO")) {
    		pref.edit().clear().commit();
    		// nextInt(2) gives 0 or 1 with equal chance, and the branches below store that same
    		// value.
    		int testType = RandomHolder.getRandom().nextInt(2);
    		if (testType == 0) {
    			pref.edit().putInt("ABTest_CurType_Key_UNDO", 0).commit();
    		} else {
    			pref.edit().putInt("ABTest_CurType_Key_UNDO", 1).commit();
    		}
    	}
    	// The default of 0 is used only if the key was not persisted.
    	int result = pref.getInt("ABTest_CurType_Key_UNDO", 0);
    	return result;
    }
    
    /**
     * Builds the version name reported to Flurry from the package versionName, adding "_Undo" for
     * variant 1. Any exception silently skips the rest of the setup, including the agent build.
     */
    protected void initFlurry() {
		try {
			int variant = getAbTestVariant();
			
	    	// Kept as the version name when the package lookup fails.
	    	String version = "Unkown";
	    	PackageManager pm = this.getPackageManager();
	    	try {
	    		version = pm.getPackageInfo(this.getPackageName(), 0).versionName;
	    	} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	    	
	    	version += (variant == 1 ? "_Undo" : "");
	    	FlurryAgent.setVersionName(version);
	    	GameSettings.gameVersion = variant;
			new FlurryAgent.Builder()
			.withLogEnabled(false)
			.build(this, "YOUR_FLURRY_API_KEY");
		} catch (Exception ex) {}
    }
    
    @Override
    public void showVideoAd() {
    	try {
			DoodleAds.showVideoAds();
		} catch (Exception e) {}
    }

	@Override
	public void showInterstitialAd() {
		try {
   	    	// Requests within 2000 ms of the last one are dropped: 1500 ms later returns here,
   	    	// while 2500 ms later shows. The time is recorded before showing, so a failed show
   	    	// still starts the window.
   	    	if (System.currentTimeMillis() - lastInterstitialTime < 2000) {
   	    		return;
   	    	}
   	    	lastInterstitialTime = System.currentTimeMillis();
    		DoodleAds.showInterstitial();
    		Analytics.trackAdsShow();
    	} catch (Exception ex) {}
	}
	
	@Override
	public void rateApp() {
		DDHelper.rating(this);
	}
	
	@Override
	public int getOrientationType() {
		// Reads the current display size, so the answer follows how the device is held at call
		// time.
		Display display = getWindowManager().getDefaultDisplay();
		// 1 = portrait, 0 = landscape (also for square displays)
		if (display.getWidth() == display.getHeight()) {
			return 0;
		} else {
			if (display.getWidth() < display.getHeight()) {
				return 1;
			} else {
				return 0;
			}
		}
	}
	
	@Override
	public boolean isVideoAdReady() {
		return DoodleAds.isVideoAdsReady();
	}

}
