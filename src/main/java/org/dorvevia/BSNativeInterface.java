/*
 * Bridges the cocos2d-x game and Android. Native code calls NativeInvoke with a method name and a
 * parameter string joined by "###", and gets back a string: the answer to a query, or "" for
 * actions and for any failure caught there. Device queries, directories, text measuring, alarms,
 * MobclickAgent analytics, IWXAPI sharing and store-platform calls all go through that one
 * dispatcher, and most platform calls are posted to the UI thread. Results that arrive later go
 * back to native code through CallC. The static activity must be set and onCreate run first,
 * because onCreate creates alarm_manager and restores alarm_num from SharedPreferences. The
 * lifecycle forwarders hand activity events to MobclickAgent, TalkingDataGA and the platform
 * object.
 */
package org.dorvevia;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.dorvevia.android.R;
import org.dorvevia.platform.BSPlatformFactory;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class BSNativeInterface {	

	public final static String DEBUG_TAG = "cocos2d-x debug info";
	/**
	 * Used as a regex by String.split, but it holds no special characters, so it splits literally:
	 * "Hello###fonts/a.ttf###24" becomes three fields.
	 */
	public final static String PARAM_SPLIT = "###";
	/**
	 * Delay in milliseconds between polls of the MobclickAgent config value in the
	 * MobClickUpdateConfig thread.
	 */
	public final static long TIME_OUT = 1000L;
	/**
	 * Must be set before any other method here runs; every branch and lifecycle forwarder uses it
	 * without a null check.
	 */
	public static Cocos2dxActivity activity;
	public static  Boolean is_logind = false;
	/**
	 * Volatile so the polling thread sees the write made when the config value first reads "1",
	 * and stops looping.
	 */
	public static volatile Boolean	is_already_config = false;
	
	/**
	 * Implemented in native code. Calls made from a background thread go through CallCInMainThread
	 * instead.
	 */
	public static native String CallC(String method, String param);	
	public static void DestroyData() {
	}
		
	/**
	 * Returns the external storage root with a trailing slash, or the literal "no sd card" when
	 * storage is not mounted, so callers must compare against that text.
	 */
	public static String GetSDCard()
	{
		String sdcard_path = "no sd card";
	    String sdStatus = Environment.getExternalStorageState();

	    if(sdStatus.equals(Environment.MEDIA_MOUNTED)) 
	    {
	    	File sdDir = Environment.getExternalStorageDirectory();//獲取根目錄
	    	sdcard_path=sdDir.toString()+"/";
	    }
	    
	    return sdcard_path;
	}

	/**
	 * Returns true only when some network of Wi-Fi type is in the CONNECTED state; mobile data
	 * alone, a missing service or any exception gives false.
	 */
	public static boolean checkNet(Context context) { 
        try { 
            ConnectivityManager connectivity = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE); 
            if (connectivity != null) { 
                NetworkInfo[] info = connectivity.getAllNetworkInfo(); 
                if (info != null) { 
                    for (int i = 0; i < info.length; i++) { 
                        if (info[i].getState() == NetworkInfo.State.CONNECTED && info[i].getType() == ConnectivityManager.TYPE_WIFI) { 
                            return true; 
                        } 
                    } 
                } 
            } 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return false; 
    } 
	
	/**
	 * Used both as the request code for the next alarm's PendingIntent and as the count of alarms
	 * set since the last cancel; it is persisted under "alarm_nums" so cancelling can reach alarms
	 * set in an earlier run.
	 */
	private static  int alarm_num = 0;
	private static  AlarmManager alarm_manager = null;	
	/**
	 * Shared measuring Paint for MeasureStringWidth; typeface holds the asset name last loaded
	 * into it, so a font is created again only when the name changes.
	 */
	public static	Paint paint = new Paint();
	public static	String typeface = "";
	
	/**
	 * Posts the call to the cocos2d-x GL thread, so the native side runs on its renderer thread
	 * and not on the calling background thread.
	 */
	public static void CallCInMainThread(final String method, final String param)
	{
		activity.runOnGLThread(new Runnable() {
	        public void run() {
	        	Log.d(DEBUG_TAG, "run in main thread");
	        	CallC(method, param);
	        }
		});
		
	}
	
	private static SharedPreferences settings = null;
	/**
	 * Loads the "AlarmNums" preferences lazily; both keys used here, "alarm_nums" and
	 * "haveShotCut", live in that one file.
	 */
	private synchronized static void GetStoreage()
	{		
		if (settings == null)
			settings = activity.getSharedPreferences("AlarmNums", Activity.MODE_PRIVATE);
	}
	/**
	 * A missing key reads as 0, which onCreate relies on to treat a first launch as "no shortcut
	 * yet" and "no alarms".
	 */
	private synchronized static int getStorageValue(String name)
	{
		GetStoreage();				
	    synchronized (settings) {
	        return settings.getInt(name, 0);	        
	    }
	}

	/**
	 * commit writes synchronously, so the value is on disk before this returns.
	 */
	private synchronized static void setStorageValue(String name, int value)
	{
		GetStoreage();
		synchronized (settings) {
		      SharedPreferences.Editor editor = settings.edit();
	        editor.putInt(name, value);
	        editor.commit();
	    }
	}

	/**
	 * Upper-cases only the first character: "samsung" becomes "Samsung", an already capitalised
	 * string is returned unchanged, and null or empty gives "".
	 */
	public static String capitalize(String s) {
		if (s == null || s.length() == 0) {
		    return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
		    return s;
		} else {
		    return Character.toUpperCase(first) + s.substring(1);
		} 
	}
		
	/**
	 * Null until BSShareRegisterApp runs; the share branches dereference it, and the outer catch
	 * turns the resulting exception into a "" return.
	 */
	private static IWXAPI wxapi = null;
	
	/**
	 * Each branch indexes params directly, so a call with too few "###" fields throws
	 * ArrayIndexOutOfBounds, which the outer catch logs before returning "". Work posted with
	 * runOnUiThread runs after this method has already returned "".
	 */
	public static String NativeInvoke(String method, String param, final String platform) {
		try {
		// An empty param still yields one element, "", and trailing empty fields are dropped by
		// split.
		final String[] params = param.split(PARAM_SPLIT);
		Log.v(DEBUG_TAG, "native invoked, method:" + method + ",param:" + param+",platform:"+platform);
		if (method.equals("GetSystemInfo")) {
	        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String type = params[0];

			if (type.equals("device_id")) {
				return DeviceIdHelper.GetDeviceId();
			} else if (type.equals("system_version")) {
				return Build.VERSION.RELEASE;
			} else if (type.equals("version_name")) {
				PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				return pinfo.versionName;
			} else if (type.equals("package_name")) {
				return activity.getApplication().getPackageName();
			} else if (type.equals("channel")) {
				// Reads the UMENG_CHANNEL meta-data entry; it is null if the package lookup fails.
				return GetMetaData(activity, "UMENG_CHANNEL");
			}else if (type.equals("phone_channel")) {
				// tm.getSubscriberId can be null, for example with no SIM, which falls through to
				// "NoNumber", as does any unlisted prefix.
				String IMSI = tm.getSubscriberId();
				if (IMSI != null) {
					if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {//因为移动网络编号46000、46002和46007
						return "YiDong";
					} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {//因为联通网络编号46001和46006
						return "LianTong";
					} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011")) {//因为电信编号46003、46005和46011
						return "DianXin";
					}
				}
			 
			 return "NoNumber";
			}
		} else if (method.equals("GetSDCardPath")) {
			return GetSDCard();
		} else if (method.equals("MKDir")) {
			// Uses the whole param, not params[0], so a path containing "###" is passed on
			// unsplit.
			String path = param;

			File file = new File(path);
			Log.d(DEBUG_TAG, "mkdir for path:" + path);
			if (!file.exists()) {
				// Returns "true" or "false" from mkdirs. An existing path gives "true" even when
				// it is a plain file.
				return ("" + file.mkdirs());
			} else {
				return ("true");
			}
		} else if (method.equals("GetSystemBootTime")) {			
			// Seconds since boot, sleep included: 90500 ms gives "90".
			return (SystemClock.elapsedRealtime() / 1000) + "";
		} else if (method.equals("MeasureStringWidth")) {
			// Expects text###fontAsset###size, e.g. "Hello###fonts/a.ttf###24". The font is loaded
			// from assets only when its name differs from the cached one, then the width in pixels
			// at size 24 is returned truncated to an int.
			if( 0 != (params[1].compareTo(typeface)) ){				
				Typeface tf = Typeface.createFromAsset(activity.getAssets(),params[1]);
				paint.setTypeface(tf);
				typeface = params[1];
			}
			paint.setTextSize(Integer.parseInt(params[2]));
			int return_width = (int) paint.measureText(params[0]);
			return return_width+ "";
		} else if (method.equals("StartAlarm")) {	
			// Expects message###seconds, e.g. "Time to play###3600", which fires 3,600,000 ms
			// after now as an RTC_WAKEUP alarm delivered to the service listening for the package
			// name plus ".alarm".
			Log.d(DEBUG_TAG, "param=" + param + "end, " + " params[1]=" + params[1] + "end");
			String msg = params[0];
			int second = Integer.parseInt(params[1]);
			long timerMilliseconds = System.currentTimeMillis() + (long) second * 1000;
			Intent intent = new Intent(activity.getPackageName() + ".alarm");
			intent.putExtra("message", msg);
			intent.putExtra("ID", alarm_num);			
			// The request code alarm_num keeps each alarm distinct; PendingIntents with the same
			// action but different extras would otherwise match and replace each other.
			PendingIntent pendingIntent = PendingIntent.getService(activity,alarm_num, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarm_manager.set(AlarmManager.RTC_WAKEUP, timerMilliseconds, pendingIntent);
			alarm_num++;
			setStorageValue("alarm_nums", alarm_num);
		} else if (method.equals("CancelAllNotification")) {
			// Rebuilds a PendingIntent for each request code from 0 to alarm_num-1. Matching
			// ignores extras, so an intent with the same action and code cancels the alarm set
			// earlier.
			for (int counter = 0; counter < alarm_num; counter++) {
				Intent intent = new Intent(activity.getPackageName() + ".alarm");				
				alarm_manager.cancel(PendingIntent.getService(activity,counter, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
			// Reset and persisted so the next StartAlarm reuses code 0; posted notifications are
			// then cleared as well.
			alarm_num=0;
			setStorageValue("alarm_nums", alarm_num);
			NotificationManager mNotificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll();
		} else if (method.equals("OpenUrl")) {
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(param));
			activity.startActivity(goToMarket);
		} else if (method.equals("IsUsingWifi")) {

			if (checkNet(activity)) {
				return "1";
			} else {
				return "0";
			}
		} else if (method.equals("MobClickFeedback")) {			
		} else if (method.equals("MobClickLog")) {
			// One field logs a plain event; two log the event with a label, and any further fields
			// are ignored.
			if (params.length > 1) {
				MobclickAgent.onEvent(activity, params[0], params[1]);
			} else {
				MobclickAgent.onEvent(activity, params[0]);
			}
		} else if (method.equals("MobClickGetConfigParam")) {
			String ret = MobclickAgent.getConfigParams(activity, param);
			Log.d(DEBUG_TAG, "get online param, " + param + "=" + ret);
			return ret;
		} else if (method.equals("MobClickUpdateConfig")) {
			// Asks for a fresh online config, then checks the "DO-NOT-DELETE" value. A "1" at once
			// reports success synchronously on the calling thread; otherwise a background thread
			// polls every TIME_OUT ms until it reads "1".
			MobclickAgent.updateOnlineConfig(activity);
			
			final String test = MobclickAgent.getConfigParams(activity,
					"DO-NOT-DELETE");
			if (test.equals("1")) {
				CallC("UpdateConfigSuccess", "Success");
				is_already_config = true;
			} else {
				// Each call made while still unconfigured starts a further polling thread; all of
				// them stop once is_already_config is set.
				new Thread(new Runnable() {
					public void run() {
						try {
							while (!is_already_config) {
								Thread.sleep(TIME_OUT);
								// One lock for every polling thread, so only the first to see the
								// value calls back.
								synchronized (BSNativeInterface.class) {
									String test = MobclickAgent.getConfigParams(
											activity, "DO-NOT-DELETE");
									if (!is_already_config && test.equals("1")) {
										is_already_config = true;
										CallCInMainThread("UpdateConfigSuccess", "Success");
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		} else if (method.equals("md5")) {
			return StringTool.md5(param);
		} else if(method.equals("PlatformSetAppIdAndKey")){	 		
			Log.d("params[0], params[1]", params[0] + "  " + params[1]);
			activity.runOnUiThread(new Runnable() {
			    public void run() {
			    	BSPlatformFactory.getPlatformImpl(platform).setAppIdAndKey(params[0], params[1]);
			    }
			});	
		}else if(method.equals("PlatformSetIsDebugMode")){  
			activity.runOnUiThread(new Runnable() {
			    public void run() {
			    	BSPlatformFactory.getPlatformImpl(platform).setIsDebugMode(Boolean.parseBoolean(params[0]));
			    }
			});	
		}else if(method.equals("PlatformUpdateVersion")){
			activity.runOnUiThread(new Runnable() {
			    public void run() {
			    	BSPlatformFactory.getPlatformImpl(platform).updateVersion();
			    }
			});	
		}else if(method.equals("PlatformLogin")){	
			activity.runOnUiThread(new Runnable() {
			    public void run() {
			    	BSPlatformFactory.getPlatformImpl(platform).login();
			    	
			    }
			});	
		}else if(method.equals("PlatformGetLoginState")){
			return BSPlatformFactory.getPlatformImpl(platform).getLoginState()+"";
		}else if(method.equals("PlatformBuyGood")){
			// Needs ten fields, with params[3] and params[4] parsed as ints. This log reads all
			// ten before posting, so a shorter list throws here, is caught, and no purchase
			// starts.
			Log.d(DEBUG_TAG, "params[0], params[1], params[2],params[3], params[4] ,params[5],params[6],params[7],params[8],params[9]"+params[0]+" "+params[1]+" "+params[2]+" "+params[3]+" "+params[4]+" "+params[5]+" "+params[6]+" "+params[7]+" "+params[8]+" "+params[9]);
			activity.runOnUiThread(new Runnable() {
			    public void run(){
			    	BSPlatformFactory.getPlatformImpl(platform).buyGood(params[0], params[1], 
			    			params[2], Integer.parseInt(params[3]), Integer.parseInt(params[4]), 
			    			params[5], params[6], params[7], params[8], params[9]);
			    	
			    }
			});	
			
		}else if(method.equals("PlatformGetUserID")){
			return BSPlatformFactory.getPlatformImpl(platform).getUserID();
		}else if(method.equals("PlatformFeedback")){
			activity.runOnUiThread(new Runnable() {
			    public void run() {
			    	BSPlatformFactory.getPlatformImpl(platform).feedback(params[0]);
			    	
			    }
			});
		}else if(method.equals("PlatformAccountManagement")){
			activity.runOnUiThread(new Runnable() {
			    public void run() {
			    	BSPlatformFactory.getPlatformImpl(platform).accountManagement();
			    	
			    }
			});
		}else if(method.equals("PlatformEnterAppBBS")){
			activity.runOnUiThread(new Runnable() {
			    public void run() {
			    	BSPlatformFactory.getPlatformImpl(platform).enterAppBBS();
			    }
			});
		}else if(method.equals("PlatformEnterForeground")){
			activity.runOnUiThread(new Runnable() {
			    public void run() {
			    	BSPlatformFactory.getPlatformImpl(platform).enterForeground();
			    }
			});
		}else if(method.equals("PlatformQuitGame")){
			activity.runOnUiThread(new Runnable() {
			    public void run() {
			    	BSPlatformFactory.getPlatformImpl(platform).quitGame();
			    }
			});
		} else if (method.equals("GetDeviceModelName")) {
			// Avoids repeating the maker: manufacturer "samsung" with model "SM-G900" gives
			// "Samsung SM-G900", while a model "samsung x" gives "Samsung x". The prefix check is
			// case-sensitive.
			String manufacturer = Build.MANUFACTURER;
	        String model = Build.MODEL;
	        if (model.startsWith(manufacturer)) {
	          return capitalize(model);
	        } else {
	          return capitalize(manufacturer) + " " + model;
	        }
		} else if (method.equals("makeEdge")) {
			// Inflates the left_edge and right_edge layouts and adds both to the window's decor
			// view, so they lie over the game view. Each call adds another pair.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					LinearLayout left_edges = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.left_edge, null);
				    ViewGroup parent = (ViewGroup)activity.getWindow().getDecorView();
				    parent.addView(left_edges);
				    
				    LinearLayout right_edges = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.right_edge, null);
				     parent = (ViewGroup)activity.getWindow().getDecorView();
				     parent.addView(right_edges);
				}});
			
		} else if (method.equals("setLoginStateToTrue")) {
			// Runs synchronously, not on the UI thread, and returns the state int the platform
			// reports as a string.
			int state = BSPlatformFactory.getPlatformImpl(platform).setLoginStateTrue();
			Log.v(DEBUG_TAG,  " set here state is "+state);
			return state+"";
		} else if (method.equals("PlatformEnterANDBBS")) {
			activity.runOnUiThread(new Runnable() {
		    public void run() {
				Log.v("url is ", params[0]);
				// Cleared before leaving for another app; the flag is read by the cocos2d-x
				// activity.
				activity.isReallyNeedPause = false;
				Intent intent = new Intent(); 
				intent.setAction(Intent.ACTION_VIEW); 
				Uri content_url = Uri.parse(params[0]); 
				intent.setData(content_url); 
				activity.startActivity(intent);
		    }
		  });
			
		} else if (method.equals("BSShareRegisterApp")) {
					// params[0] is the app id, used both to create the API object and to register
					// it; the share branches need this done first.
					wxapi = WXAPIFactory.createWXAPI(activity, params[0], true);
					wxapi.registerApp(params[0]);
			} else if (method.equals("BSShareShareImage")) {
				
				// When the app is not installed a long toast is shown on the UI thread and "" is
				// returned before any file is read.
				if (!wxapi.isWXAppInstalled()) {
					activity.runOnUiThread(new Runnable() {
					    public void run() {
					    	Toast toast = Toast.makeText(activity,
									"主人，您还没有安装微信哦!", Toast.LENGTH_LONG);
			    	   	toast.show();
					    }
					  });
		    	  return "";
		      }
				
				// Expects thumb###image###title, with both files relative to the cocos2d-x
				// writable path; the full image becomes the media object and the thumbnail is sent
				// as PNG bytes.
				Bitmap bmp = BitmapFactory.decodeFile(Cocos2dxHelper.getCocos2dxWritablePath()+"/"+params[1]);
		        WXImageObject imgObj = new WXImageObject(bmp);
		        
		        WXMediaMessage msg = new WXMediaMessage();
		        msg.mediaObject = imgObj;
		        
		        msg.title = params[2];
		        Bitmap bmpThumb = BitmapFactory.decodeFile(Cocos2dxHelper.getCocos2dxWritablePath()+"/"+params[0]);
		        msg.thumbData = bmpToByteArray(bmpThumb, false);
		        
		        SendMessageToWX.Req req = new SendMessageToWX.Req();
		        req.transaction = buildTransaction("img");
		        req.message = msg;
		        req.scene = SendMessageToWX.Req.WXSceneTimeline;
		        // Cleared before sendReq, as in PlatformEnterANDBBS, because the request switches
		        // to another app.
		        activity.isReallyNeedPause = false;
		        wxapi.sendReq(req);
		    } else if (method.equals("BSShareShareLink")) {
		    	
		    	if (!wxapi.isWXAppInstalled()) {
		    	  activity.runOnUiThread(new Runnable() {
				    public void run() {
				    	Toast toast = Toast.makeText(activity,
								"主人，您还没有安装微信哦!", Toast.LENGTH_LONG);
		    	   	toast.show();
				    }
				  });
		    	  return "";
		      }
		    	
		    	    // Expects title###url; the title also fills the description, and the app icon
		    	    // resource is used as the thumbnail.
		    	    WXWebpageObject webpage = new WXWebpageObject();
	    	        webpage.webpageUrl = params[1];
	    	        WXMediaMessage msg = new WXMediaMessage(webpage);
	    	        msg.title = params[0];
	    	        msg.description = params[0];
	    	        Bitmap bmpThumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
	    	        msg.setThumbImage(bmpThumb);
	    	        
	    	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	    	        req.transaction = buildTransaction("webpage");
	    	        req.message = msg;
	    	        req.scene = SendMessageToWX.Req.WXSceneTimeline;
	    	        activity.isReallyNeedPause = false;
	    	        wxapi.sendReq(req);
	    	} else if (method.equals("setPlatformLoginName")) {
	    		// Uses the whole unsplit param as the login name.
	    		activity.runOnUiThread(new Runnable() {
				    public void run() {
				   	 	Log.v("platform login name is ", param);		
				   		BSPlatformFactory.getPlatformImpl(platform).setPlatformLoginName( param);
				    }
				  });
	    		
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Encodes as PNG, where the quality argument 100 has no effect; the bitmap is recycled only on
	 * request, and the share path passes false. Closing a ByteArrayOutputStream does nothing, so
	 * the catch is there only to meet the declared IOException.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
	}	
		
	/**
	 * Tags a request with its kind plus the current milliseconds, so that requests of the same
	 * kind sent at different times get different ids; a null kind gives only the digits.
	 */
	private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    } 

	public static String GetMetaData(Activity cont, String key) {				
	    ApplicationInfo appInfo = null;
	    try {
	        appInfo = cont.getPackageManager().getApplicationInfo(
	        		cont.getPackageName(), PackageManager.GET_META_DATA);
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    
	    if (appInfo != null) {
	        // Returns the string meta-data value for key, or null when the package lookup failed.
	        return appInfo.metaData.getString(key);
	    }
	    return null;
	}
	
	//MobClickCallbackApp
	public static void onResume() {
		MobclickAgent.onResume(activity);
		TalkingDataGA.onResume(activity);
		activity.runOnUiThread(new Runnable() {
		    public void run() {
		    	// The platform argument is a placeholder: the factory gives the platform last
		    	// picked, or 360.
		    	BSPlatformFactory.getPlatformImpl("no need").onResume();
		    }
		  });
		
	}

	/**
	 * Mirrors onResume: analytics agents first, then the platform object on the UI thread.
	 */
	public static void onPause() {
		
		MobclickAgent.onPause(activity);
		TalkingDataGA.onPause(activity);
		activity.runOnUiThread(new Runnable() {
		    public void run() {
		    	BSPlatformFactory.getPlatformImpl("no-need").onPause();
		    }
		  });

	}
	
	public static void onStart(){		
		activity.runOnUiThread(new Runnable() {
		    public void run() {
		    	BSPlatformFactory.getPlatformImpl("no-need").onStart();
		    }
		  });
		
	}
	
	public static void onStop(){
		activity.runOnUiThread(new Runnable() {
		    public void run() {
		    	BSPlatformFactory.getPlatformImpl("no-need").onStop();
		    }
		  });
		
	}
	
	public static void onDestroy(){
		activity.runOnUiThread(new Runnable() {
		    public void run() {
		    	BSPlatformFactory.getPlatformImpl("no-need").onDestroy();
		    }
		  });
		
	}
	
	/**
	 * Fields are final so the posted Runnable can pass the result through to the platform object
	 * unchanged.
	 */
	public static void onActivityResult(final int requestCode, final int resultCode, final Intent data){
		activity.runOnUiThread(new Runnable() {
		    public void run() {
		    	BSPlatformFactory.getPlatformImpl("no-need").onActivityResult(requestCode, resultCode, data);
		    }
		  });
	}

	/**
	 * Must run before StartAlarm or CancelAllNotification, since it creates alarm_manager and
	 * restores alarm_num from storage.
	 */
	public static void onCreate() {
		// A home-screen shortcut is requested once per install. Its name is the app label, with a
		// fixed fallback if the lookup fails, and "haveShotCut" is then set to 1 so later launches
		// skip this step.
		if(getStorageValue("haveShotCut")==0){
				Intent shortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				String shortCutName;
				try {
					shortCutName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).
								applicationInfo.loadLabel(activity.getPackageManager()).toString();
				} catch (Exception e) {
					shortCutName = "我是火影";
					e.printStackTrace();
				}
				shortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
				shortCut.putExtra("duplicate", false);
				 
				// The shortcut opens this same activity class as a MAIN/LAUNCHER intent, so it
				// behaves like the launcher icon.
				Intent respondIntent = new Intent(activity, activity.getClass());
				respondIntent.setAction(Intent.ACTION_MAIN);
				respondIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				 
				shortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, respondIntent);
				 
				Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon);
				shortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
				activity.sendBroadcast(shortCut);
				setStorageValue("haveShotCut",1);
			}
						
		alarm_manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Restores the count from the last run so CancelAllNotification still covers alarms set
		// before a restart.
		alarm_num = getStorageValue("alarm_nums");		
		
		// 保持屏幕常亮
	    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    activity.runOnUiThread(new Runnable() {
		    public void run() {
		    	BSPlatformFactory.getPlatformImpl("no-need").onCreate();
		    }
		  });
	
	}

}
