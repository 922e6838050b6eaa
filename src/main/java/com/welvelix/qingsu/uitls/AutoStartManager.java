/*
 * Sends the user to a system settings screen where the app can be allowed to start on its own. The
 * screen depends on the device brand and, for some brands, on the OS version or model. autoStart
 * picks a brand-specific method by comparing the reported brand name. Each brand method starts a
 * vendor settings activity through the application context. If that launch throws, it falls back
 * to an alternate vendor screen or to the standard app details page built by jumpAPPInfo.
 */
package com.welvelix.qingsu.uitls;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.welvelix.qingsu.FlutterIMApplication;
import com.welvelix.qingsu.R;

public class AutoStartManager {

    /**
     * Each branch compares the brand string exactly and case-sensitively. A brand that differs
     * even in letter case, or any unlisted brand, ends at the generic app details screen.
     * autoMeizu has no branch here, so it runs only when called directly.
     */
    public static void autoStart() {

        if ("Huawei".equals(SystemUtil.INSTANCE.getDeviceBrand())) {
            autoHuawei();
        } else if ("xiaomi".equals(SystemUtil.INSTANCE.getDeviceBrand())) {
            autoXiaomi();
        } else if ("vivo".equals(SystemUtil.INSTANCE.getDeviceBrand())) {
            autoVivo();
        } else if ("OPPO".equals(SystemUtil.INSTANCE.getDeviceBrand()) || "OnePlus"
                .equals(SystemUtil.INSTANCE.getDeviceBrand())) {
            autoOppo();
        } else {
            jumpAPPInfo();
        }
    }

    /**
     * The component is chosen by SDK level. API 28 and up, and API 23 to 25, share one activity,
     * while API 26 to 27 and API 21 to 22 each use their own. Below API 21 comp stays null, so the
     * intent names no target.
     */
    public static void autoHuawei() {
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            Intent intent = new Intent();
            // Every launch in this class goes through the application context rather than an
            // Activity. Android requires FLAG_ACTIVITY_NEW_TASK for that, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = null;
            if (sdkInt >= Build.VERSION_CODES.P) {//android 9
                comp = ComponentName.unflattenFromString(
                        "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
            } else if (sdkInt >= Build.VERSION_CODES.O) {//android 8
                comp = ComponentName.unflattenFromString(
                        "com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity");
            } else if (sdkInt >= Build.VERSION_CODES.M) {//android 6 and android 7
                comp = ComponentName.unflattenFromString(
                        "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
            } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {//android 5
                comp = ComponentName.unflattenFromString(
                        "com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity");
            }
            intent.setComponent(comp);
            FlutterIMApplication.appContext.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including a vendor activity that is absent on this device, lands on the
            // standard app details screen instead.
            jumpAPPInfo();
        }
    }

    public static void autoXiaomi() {
        Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));//跳自启动管理
            // setFlags replaces the flag set added above with the same single flag, so the result
            // is just NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FlutterIMApplication.appContext.startActivity(intent);
        } catch (Exception e) {
            jumpAPPInfo();
        }
    }

    /**
     * Opens the platform's per-app settings page for this package, identified by a "package:" URI.
     * It is the last fallback for every brand path and has no try block of its own, so a failure
     * here propagates to the caller.
     */
    private static void jumpAPPInfo() {
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", FlutterIMApplication.appContext.getPackageName(), null));
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FlutterIMApplication.appContext.startActivity(localIntent);
    }

    public static void autoMeizu() {
        Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //后台管理
            ComponentName comp = ComponentName.unflattenFromString(
                    "com.meizu.safe/.permission.SmartBGActivity");
            intent.setComponent(comp);
            FlutterIMApplication.appContext.startActivity(intent);
        } catch (Exception e) {
            // The second attempt reuses the same intent object and only swaps its component.
            try {
                ComponentName comp = ComponentName.unflattenFromString(
                        "com.meizu.safe/.permission.PermissionMainActivity");
                intent.setComponent(comp);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FlutterIMApplication.appContext.startActivity(intent);
            } catch (Exception ex) {
                jumpAPPInfo();
            }
        }

    }

    public static void autoVivo() {
        try {
            // Example: a model string containing "Y85" but not "Y85A", or containing "vivo Y53L",
            // takes the tab-based permission screen. A model containing "Y85A" goes to the per-app
            // detail activity instead.
            if ((Build.MODEL.contains("Y85") && !(Build.MODEL.contains("Y85A"))) || Build.MODEL
                    .contains("vivo Y53L")) {
                Intent intent = new Intent();
                intent.setClassName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.PurviewTabActivity");
                intent.putExtra("packagename", FlutterIMApplication.appContext.getPackageName());
                intent.putExtra("tabId", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FlutterIMApplication.appContext.startActivity(intent);
            } else {
                Intent intent1 = new Intent();
                intent1.setClassName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                intent1.setAction("secure.intent.action.softPermissionDetail");
                intent1.putExtra("packagename", FlutterIMApplication.appContext.getPackageName());
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FlutterIMApplication.appContext.startActivity(intent1);
            }
        } catch (Exception localException) {
            // Same result as jumpAPPInfo, built inline.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", FlutterIMApplication.appContext.getPackageName(), null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FlutterIMApplication.appContext.startActivity(intent);
        }
    }

    public static void autoOppo() {
        Intent intent = new Intent();
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This extra stays on the intent if the first launch fails, so the retry below carries
            // it together with the new extras.
            intent.putExtra("packageName", "com.welvelix.qingsu");
            intent.setComponent(
                    new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FlutterIMApplication.appContext.startActivity(intent);
        } catch (Exception e) {
            try {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pkg_name", FlutterIMApplication.appContext.getPackageName());
                // app_name is read from the app's own string resource, so it follows the current
                // locale.
                intent.putExtra("app_name", FlutterIMApplication.appContext.getString(R.string.app_name));
                intent.putExtra("class_name", "com.welab.notificationdemo.MainActivity");
                intent.setComponent(new ComponentName("com.coloros.notificationmanager",
                        "com.coloros.notificationmanager.AppDetailPreferenceActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FlutterIMApplication.appContext.startActivity(intent);
            } catch (Exception ex) {
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", FlutterIMApplication.appContext.getPackageName(), null));
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FlutterIMApplication.appContext.startActivity(localIntent);
            }
        }
    }
}
