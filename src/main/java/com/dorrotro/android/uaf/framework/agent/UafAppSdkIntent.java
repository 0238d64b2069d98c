/*
 * Finds installed FIDO UAF client apps, keeps one of them selected, and starts it for result with
 * a caller's UAF request. One shared instance holds the discovered clients keyed by app label, the
 * selected label, the context and the result callback. init(Context, Handler) must therefore run
 * before processUAFMessage to fill them. Discovery resolves activities for the FIDO operation
 * action and UAF client MIME type, and drops the calling app itself. On older Android versions it
 * also drops apps without the FIDO client permission. When several clients remain, the user picks
 * one through ClientPickerActivity.
 */
package com.dorrotro.android.uaf.framework.agent;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;

import com.fido.android.utils.ActivityStarter;
import com.fido.android.utils.Logger;
import com.braderix.uaf.app.api.DiscoveryData;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk.common.ClientPickerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UafAppSdkIntent {
   protected static final String TAG = UafAppSdkIntent.class.getSimpleName();
   private static UafAppSdkIntent sInstance = null;
   /**
    * Maps an application label to the client activity to launch. Two clients with the same label
    * collide, and the later one replaces the earlier.
    */
   private Map<String, ComponentName> clientComponents = null;
   /**
    * Key into clientComponents for the client that processUAFMessage launches; it stays null until
    * init picks one.
    */
   private String selectedClient = null;
   private Context context = null;
   DiscoveryData discoveryData = null;

   /**
    * Set by each processUAFMessage call that reaches a selected client; in this class only the
    * start-failure path invokes it.
    */
   public IResultNotification mClientCallback = null;

   // Random request code for startActivityForResult.
   private int requestCode = 0;

   private UafAppSdkIntent() {}

   /**
    * Lazily creates the single instance on the first call. Every later call returns the same
    * object, and so the same discovered clients and selection.
    */
   public static UafAppSdkIntent instance() {
      if (sInstance == null) sInstance = new UafAppSdkIntent();
      return sInstance;
   }

   /**
    * Only stores the context; unlike the two-argument init, it neither discovers nor selects a
    * client.
    */
   public void init(Context context) {
      this.context = context;
   }

   public ResultType init(Context context, Handler asyncHandler) {
      Object uiResult;
      this.context = context;

      if (this.context == null) return ResultType.FAILURE;

      // Discovery and selection run only while no clients are known. After a successful init,
      // later calls keep the earlier selection and just replace the context.
      if ((clientComponents == null) || (clientComponents.size() == 0)) {
         ResultType queryResult = queryFidoClients();
         if (queryResult != ResultType.SUCCESS) {
            return queryResult;
         }

         if (clientComponents.size() != 0) {
            ArrayList<String> clientList = new ArrayList<String>();
            for (String client : clientComponents.keySet()) {
               clientList.add(client);
            }
            // With exactly one client, its label is selected directly without showing any UI.
            if (clientList.size() == 1) {
               uiResult = clientList.get(0);
            } else {
               // Let the user pick one of several installed clients.
               Intent intent = new Intent(this.context, ClientPickerActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

               intent.putStringArrayListExtra("CLIENTS_LIST", clientList);

               // The picker's result is cast to String and used as the selected label, so it must
               // be one of the keys passed in CLIENTS_LIST.
               uiResult = ActivityStarter.startActivityForResult(this.context, intent, null, 0);
            }
            selectedClient = (String) uiResult;
         }
      }
      if (asyncHandler != null) {
         // Message what = 0 signals success; every failure returns before this point and posts
         // nothing.
         asyncHandler.sendEmptyMessage(0); //success.
      }

      return ResultType.SUCCESS;
   }

   private ResultType queryFidoClients() {
      Logger.i(TAG, "queryFidoClients() called.");

      // clientComponents is rebuilt from scratch on each query, so clients no longer resolved drop
      // out.
      PackageManager pm = context.getPackageManager();
      Intent fidoClientQueryIntent = new Intent();
      fidoClientQueryIntent.setAction("org.braderix.intent.FIDO_OPERATION");
      fidoClientQueryIntent.setType("application/fido.uaf_client+json");
      List<ResolveInfo> resInfo2 = pm.queryIntentActivities(fidoClientQueryIntent, PackageManager.GET_SIGNATURES);
      clientComponents = new HashMap<String, ComponentName>();
      for (ResolveInfo info : resInfo2) {
         // The app's own package is never listed as a client, even if it answers the same intent.
         if (info.activityInfo.applicationInfo.packageName.equals(context.getPackageName())) continue;

         try {
            if (isFidoClient(pm, info) == true) {
               String appName = "(unknown)";
               try {
                  ApplicationInfo appInfo = pm.getApplicationInfo(info.activityInfo.applicationInfo.packageName, 0);
                  if (appInfo != null) {
                     // If the label lookup fails, the name stays "(unknown)" and the client is
                     // still added; several such clients share that key, so only the last is kept.
                     appName = (String) pm.getApplicationLabel(appInfo);
                  }
               } catch (PackageManager.NameNotFoundException ne) {
               }
               clientComponents.put(appName, new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
            }
         } catch (PackageManager.NameNotFoundException ne) {
            // A lookup failure inside isFidoClient aborts the whole scan with NOT_INSTALLED,
            // leaving any clients already added in the map.
            Logger.e(TAG, "NOT_INSTALLED: Package name being queried not found.");
            return ResultType.NOT_INSTALLED;
         }
      }

      // An empty result is treated as an error, so a SUCCESS return always leaves at least one
      // client.
      if (clientComponents.size() == 0) {
         Logger.e(TAG, "NOT_INSTALLED: No package found with given permission.");
         return ResultType.NOT_INSTALLED;
      }
      return ResultType.SUCCESS;
   }

   private static boolean isFidoClient(PackageManager pm, ResolveInfo resInfo) throws PackageManager.NameNotFoundException {
      Logger.i(TAG, "Checking FIDO UAF client with packagename, " + resInfo.activityInfo.applicationInfo.packageName);

      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
         // From Android API 21 on, the client permission is not checked.
         return true;
      }

      // Below API 21 the package must itself declare a permission whose name matches the FIDO
      // client permission; a package that declares no permissions is rejected.
      PackageInfo pInfo = pm.getPackageInfo(resInfo.activityInfo.applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
      PermissionInfo[] pInfos = pInfo.permissions;
      if (pInfos == null) {
         return false;
      }

      for (int i = 0; i < pInfos.length; i++) {
         if (pInfos[i].name.matches("org.braderix.uaf.permissions.FIDO_CLIENT")) {
            return true;
         }
      }

      return false;
   }

   /**
    * Processes the Request UAF message as an intent by starting the selected
    * FIDO UAF client for result.
    *
    * @param caller     Fragment that starts the client activity.
    * @param uafIntent  Intent with UAF data assigned to it.
    * @param mResultNotification is IResultNotification callback.
    * @return SdkIntentResult with SUCCESS once the client was started,
    *         FAILURE if it could not be started, or NOT_INSTALLED if no
    *         client is available.
    */
   public SdkIntentResult processUAFMessage(Fragment caller, Intent uafIntent, IResultNotification mResultNotification) {
      PackageManager pm = context.getPackageManager();
      Intent fidoClientQueryIntent = new Intent();
      fidoClientQueryIntent.setAction("org.braderix.intent.FIDO_OPERATION");
      fidoClientQueryIntent.setType("application/fido.uaf_client+json");
      List<ResolveInfo> resInfo2 = pm.queryIntentActivities(fidoClientQueryIntent, PackageManager.GET_SIGNATURES);

      // The query is repeated at call time. The request goes ahead only if some matching activity
      // still exists and init has selected a client; otherwise NOT_INSTALLED is returned.
      if (resInfo2.isEmpty() == false) {
         if (selectedClient != null) {
            //Callback notification
            mClientCallback = mResultNotification;
            Logger.i(TAG, "SDK caller activity AconCreate");
            Random randomGenerator = new Random();
            // nextInt(Short.MAX_VALUE) yields 0 to 32766, so adding 1 gives a code from 1 to 32767
            // that is never 0.
            requestCode = randomGenerator.nextInt(Short.MAX_VALUE) + 1;
            Logger.i(TAG, "requestCode: " + Integer.toString(requestCode));
            uafIntent.setAction(Intent.ACTION_MAIN);
            
            ComponentName cName = clientComponents.get(selectedClient);
            // An explicit component targets the selected client's activity directly, with the same
            // UAF client MIME type that was used in discovery.
            uafIntent.setComponent(cName);
            uafIntent.setType("application/fido.uaf_client+json");

            try {
               caller.startActivityForResult(uafIntent, requestCode);
            } catch (ActivityNotFoundException ae) {
               // Remove the client from the clients list.
               clientComponents.remove(selectedClient);
               // Clearing the selection makes later calls return NOT_INSTALLED until a client is
               // selected again.
               selectedClient = null;
               final SdkIntentResult result = new SdkIntentResult();
               result.errorCode = ResultType.FAILURE;
               if(mClientCallback != null) {
                  // The failure is also delivered through the callback on a new thread, so the
                  // callback never runs inside this call.
                  new Thread(new Runnable() {
                     public void run() {
                     mClientCallback.onResultReceived(result);
                     }
                  }).start();
               }
               return result;
            }

            final SdkIntentResult result = new SdkIntentResult();
            // SUCCESS here only means the client activity was started; the caller's fragment
            // receives the client's answer as an activity result.
            result.errorCode = ResultType.SUCCESS;
            return result;
         }
      }

      final SdkIntentResult result = new SdkIntentResult();
      result.errorCode = ResultType.NOT_INSTALLED;
      return result;
   }
}
