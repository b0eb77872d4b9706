/*
 * Answers package and permission questions through the Context and its PackageManager, keeping no
 * state beyond the context. The lookup methods pass NameNotFoundException through to the caller.
 * isCallerInstantApp uses InstantAppCheck for this app's own uid and asks the PackageManager about
 * other callers. checkPackageOwnership checks that a package belongs to a uid, through
 * AppOpsManager when o_2.d() is true and by scanning the uid's packages otherwise.
 */
package app.packageinfo;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;

import n0.d_2;

import z8.o_2;

/**
 * class of package information obtaining functions
 */
public class PackageInfoHelper {
    public final Context context;

    public PackageInfoHelper(final Context context) {
        this.context = context;
    }

    /**
     * Returns PERMISSION_GRANTED if the IPC caller or this app holds the permission, otherwise
     * PERMISSION_DENIED.
     */
    public int checkSelfPermission(final String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }

    /**
     * Checks the named package rather than this process, so it answers for any installed package.
     */
    public int checkPackagePermission(final String permission, final String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getApplicationInfo2(final String packageName,
                                              final int flags)
            throws PackageManager.NameNotFoundException {
        final PackageManager pm = context.getPackageManager();
        final ApplicationInfo info = pm.getApplicationInfo(packageName, flags);
        return info;
    }

    public PackageInfo getPackageInfo2(final String packageName,
                                      final int flags)
            throws PackageManager.NameNotFoundException {
        final PackageManager pm = context.getPackageManager();
        final PackageInfo info = pm.getPackageInfo(packageName, flags);
        return info;
    }

    public CharSequence getAppLabel(final String packageName)
            throws PackageManager.NameNotFoundException {

        // Flags 0 fetch only the basic ApplicationInfo, which is all that getApplicationLabel and
        // getApplicationIcon need.
        final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);

        return context.getPackageManager().getApplicationLabel(appInfo);
    }

    public d_2<CharSequence, Drawable> getAppLabelAndIcon(final String packageName)
            throws PackageManager.NameNotFoundException {

        final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);

        // The label goes first and the icon second in the d_2.a call.
        return d_2.a(context.getPackageManager().getApplicationLabel(appInfo),
                context.getPackageManager().getApplicationIcon(appInfo));
    }

    public boolean isCallerInstantApp() {
        // Make sure we get the right instantApp state based on uid
        final int clientUid = Binder.getCallingUid();
        // Binder.getCallingUid returns this process's own uid when no IPC is in progress, so local
        // calls take the cached check.
        if (clientUid == android.os.Process.myUid()) {
            return InstantAppCheck.isInstantApp2(context);
        }

        // Other uids are resolved to a package name only when o_2.i() holds; an unresolved uid, or
        // a false o_2.i(), yields false.
        if (o_2.i()) {
            String clientPackageName = context.getPackageManager().getNameForUid(clientUid);

            if (clientPackageName != null) {
                return context.getPackageManager().isInstantApp(clientPackageName);
            }
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean checkPackageOwnership(final int callingUid, final String callingPackage) {

        if (o_2.d()) {
            try {
                final AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // A missing AppOpsManager raises a NullPointerException that the catch below does
                // not handle, so it leaves the method.
                if (appOpsManager == null) {
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                // checkPackage throws SecurityException when the package does not belong to the
                // uid, and that exception becomes false.
                appOpsManager.checkPackage(callingUid, callingPackage);

                return true;
            } catch (final SecurityException e) {
                return false;
            }
        } else {
            // fallback to usin old method

            final PackageManager pm = context.getPackageManager();

            final String packages[] = pm.getPackagesForUid(callingUid);

            // A null package, or a uid with no packages, fails. Otherwise the uid's packages are
            // scanned for an exact, case-sensitive match.
            if (callingPackage != null && packages != null) {
                for (int i = 0; i < packages.length; i++) {
                    if (callingPackage.equals(packages[i])) {

                        return true;
                    }
                }
            }

            return false;
        }
    }
}
