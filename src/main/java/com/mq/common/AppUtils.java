/*
 * Static helpers for bitmaps, outgoing SMS, email and wallpaper intents, device, carrier and
 * network queries, text and date formatting, and launcher shortcuts. The public static fields hold
 * shared state. The five directory paths stay null until initStorageDirs fills them, so it must
 * run before any code builds file paths from them. The network helpers build on one another:
 * getNetworkClass asks getNetworkType first and reads the telephony network type only after that.
 * formatCurrentTime and parseDateTime share one date pattern. installShortcut and removeShortcut
 * build the same launcher intent, and ShortcutTask runs them off the main thread.
 */
package com.mq.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.garvavel.manager.GarvaVelApplication;
import com.mq.model.BookCollection;
import com.mq.model.BookGroup;
import com.mq.model.BookSeries;
import com.mq.model.ChapterGroup;
import com.mq.model.LocalItem;
import com.mq.model.SeriesItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppUtils {
    public static boolean debugFlag = false;
    public static byte networkState = 0;
    public static boolean enabled = true;
    public static int versionCode = 0;
    /**
     * Only initStorageDirs sets this and the next four paths, and they are null until it runs;
     * each path ends with File.separator, so callers append file names directly.
     */
    public static String imageDir;
    public static String cacheDir;
    public static String tempDir;
    public static String picturesDir;
    public static String versionName;
    public static String booksDir;
    public static Process shellProcess = null;
    public static String lastSubscriberId = null;

    /**
     * Decodes with purgeable, input-shareable options so the system may reclaim the pixel memory.
     * Any exception is printed and null is returned, but if only close fails, the bitmap already
     * decoded is still returned.
     */
    public static Bitmap decodeRawResource(Context paramContext,
            int paramInt) {
        Bitmap localBitmap = null;
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inPurgeable = true;
        localOptions.inInputShareable = true;
        InputStream stream = null;
        try {
            stream = paramContext.getResources()
                    .openRawResource(paramInt);
            localBitmap = BitmapFactory.decodeStream(stream, null,
                    localOptions);

            if (stream != null)
                stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return localBitmap;
    }

    /**
     * Scales uniformly so the result's width equals desHeight, because both factors reduce to
     * desHeight / srcWidth. For example, a 200x100 source with desHeight 50 gets factor 0.25 and
     * becomes 50x25. A null source, or a desHeight of zero or less, gives null.
     */
    public static Bitmap scaleBitmapByWidth(Bitmap source, float desHeight) {
        Bitmap dist = null;
        if ((source != null) && (desHeight > 0.0F)) {
            int srcWidth = source.getWidth();
            int srcHeight = source.getHeight();

            Matrix localMatrix = new Matrix();
            localMatrix.reset();
            float scaleWidth = (float) desHeight / srcWidth;
            float scaleHeight = srcHeight * desHeight / srcWidth / srcHeight;

            localMatrix.postScale(scaleWidth, scaleHeight);

            dist = Bitmap.createBitmap(source, 0, 0, srcWidth, srcHeight,
                    localMatrix, true);
        }

        return dist;
    }

    /**
     * Stretches the source to desWidth by desHeight with separate x and y factors, so the aspect
     * ratio is not kept; a null source gives null.
     */
    public static Bitmap scaleBitmap(Bitmap source, float desWidth,
            float desHeight) {
        Bitmap bmp = null;
        if (source != null) {
            int srcWidth = source.getWidth();
            int srcHeigth = source.getHeight();

            Matrix localMatrix = new Matrix();
            localMatrix.reset();
            localMatrix.postScale((float) desWidth / srcWidth,
                    (float) desHeight / srcHeigth);

            bmp = Bitmap.createBitmap(source, 0, 0, srcWidth, srcHeigth,
                    localMatrix, true);
        }

        return bmp;
    }

    /**
     * Fills the target exactly by keeping only the part of the source that matches the target
     * aspect ratio. A null source gives null, and a width or height of zero or less returns the
     * source object itself, unscaled.
     */
    public static Bitmap cropAndScaleBitmap(Bitmap source, int desWidth,
            int desHeight) {
        Bitmap dist = null;
        if (source != null) {
            Bitmap srcBitmap = null;
            int srcWidth = source.getWidth();
            int srcHeight = source.getHeight();

            if ((desWidth > 0) && (desHeight > 0)) {
                Matrix localMatrix = new Matrix();
                float scale = 0.0F;
                // Crop the source to the target aspect ratio, then scale to the exact size
                if (srcHeight * desWidth >= desHeight * srcWidth) {
                    scale = (float) desWidth / srcWidth;
                    localMatrix.postScale(scale, scale);
                    srcBitmap = Bitmap.createBitmap(source, 0, 0, srcWidth,
                            desHeight * srcWidth / desWidth, localMatrix, true);
                } else {
                    scale = (float) desHeight / srcHeight;

                    localMatrix.postScale(scale, scale);

                    srcBitmap = Bitmap.createBitmap(source,
                            (srcWidth - desWidth * srcHeight / desHeight) / 2,
                            0, desWidth * srcHeight / desHeight, srcHeight,
                            localMatrix, true);
                }
                // Integer division in the crop sizes and float rounding in the matrix can leave
                // the intermediate bitmap a pixel off, so this last step forces the exact
                // requested size.
                dist = Bitmap.createScaledBitmap(srcBitmap, desWidth,
                        desHeight, true);
            } else {
                return source;
            }
        }

        return dist;
    }

    /**
     * Long division rounds down, so 2500 gives 2k+ and any count from 10000 up gives 9k+. Counts
     * below 1000, negative ones included, are printed unchanged.
     */
    public static String formatCount(long count) {
        String result = null;
        if (count / 1000L > 9L)
            result = "9k+";
        else if (count / 1000L > 0L)
            result = count / 1000L + "k+";
        else
            result = count + "";
        return result;
    }

    public static void doNothing() {
    }

    public static void log() {
    }

    public static void logcat() {
    }

    public static void debugOutput() {
    }

    /** Joke texts travel as Base64 of their UTF-8 bytes. */
    public static String decodeText(String text) {
        // Uses the platform's default Base64 flags; malformed input throws
        // IllegalArgumentException.
        return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT),
                java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The decoded text with its punctuation normalised for display. */
    public static String formatText(String text) {
        // Null stays null; otherwise the text is trimmed before normalizePunctuation, which trims
        // once more after deleting characters.
        return text == null ? null : normalizePunctuation(text.trim());
    }

    public static void sendSms(Context ctx, String number, String message) {
        // The smsto URI opens a messaging app addressed to number, and sms_body pre-fills the
        // text. FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it. A failure
        // such as no matching app is ignored.
        Uri uri = Uri.parse("smsto:" + number);
        Intent intent = new Intent("android.intent.action.SENDTO", uri);
        intent.putExtra("sms_body", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when message is null. The address goes in the CC extra while the EMAIL extra is
     * null, and the rfc822 type narrows the chooser to mail apps. Start failures are ignored.
     */
    public static void sendEmail(Context context, String email, String subject,
            String message) {
        if (null != message) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("message/rfc822");
            intent.putExtra("android.intent.extra.EMAIL", (String) null);
            intent.putExtra("android.intent.extra.CC", email);
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            intent.putExtra("android.intent.extra.TEXT", message);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the application context, which must be a GarvaVelApplication. Types with no matching case
     * are ignored. Types 98, 9 and 1 all build a SeriesItem, but each goes into a different list.
     */
    public static void addToCategory(LocalItem item, Context context) {
        GarvaVelApplication app = (GarvaVelApplication) context
                .getApplicationContext();

        switch (item.type) {
        case 98:
            app.getTopLevelItems().add(
                    new SeriesItem(item.id, item.title, item.extra,
                            item.url));
            break;
        case 9:
            app.getFolders().add(
                    new SeriesItem(item.id, item.title, item.extra,
                            item.url));
            break;
        case 4:
            app.getNotes().add(
                    new BookSeries(item.id, item.title, item.extra,
                            item.url));
            break;
        case 3:
            app.getBookmarks().add(
                    new ChapterGroup(item.id, item.title, item.extra,
                            item.url));
            break;
        case 2:
            app.getRecords().add(
                    new BookGroup(item.id, item.title, item.extra,
                            item.url));
            break;
        case 11:
            app.getCategories().add(
                    new BookCollection(item.id, item.title, item.extra,
                            item.url));
            break;
        case 1:
            app.getRootFolders().add(
                    new SeriesItem(item.id, item.title, item.extra,
                            item.url));
        }
    }

    /**
     * When external storage is mounted, the five folders go under a garvavel directory there and
     * are created through FileUtils.makeDirs. Otherwise app-private directories from getDir are
     * used, and getDir creates them itself. Always returns true.
     */
    public static boolean initStorageDirs(Context app) {
        if (isSdCardMounted()) {
            String sdPath = Environment.getExternalStorageDirectory().getPath();
            imageDir = sdPath + "/garvavel/image"
                    + File.separator;
            tempDir = sdPath + "/garvavel/temp"
                    + File.separator;
            cacheDir = sdPath + "/garvavel/cache"
                    + File.separator;
            picturesDir = sdPath
                    + "/garvavel/Pictures" + File.separator;
            booksDir = sdPath + "/garvavel/books"
                    + File.separator;
            FileUtils.makeDirs(imageDir);
            FileUtils.makeDirs(tempDir);
            FileUtils.makeDirs(cacheDir);
            FileUtils.makeDirs(picturesDir);
            FileUtils.makeDirs(booksDir);
        } else {
            File img = app.getDir("image", Context.MODE_PRIVATE);
            File tmp = app.getDir("temp", Context.MODE_PRIVATE);
            File cha = app.getDir("cache", Context.MODE_PRIVATE);
            File pic = app.getDir("Pictures", Context.MODE_PRIVATE);
            File boo = app.getDir("books", Context.MODE_PRIVATE);

            AppUtils.imageDir = img.getPath() + File.separator;
            AppUtils.tempDir = tmp.getPath() + File.separator;
            AppUtils.cacheDir = cha.getPath() + File.separator;
            AppUtils.picturesDir = pic.getPath() + File.separator;
            AppUtils.booksDir = boo.getPath() + File.separator;
        }

        String imagePathInfo = "image_path:" + imageDir;

        return true;
    }

    public static boolean isPackageInstalled(Context context,
            String pkgName) {
        boolean hasInstalled = false;
        // versionCodeEx stays -1, so the version test always passes and any installed version
        // counts. Only NameNotFoundException is caught, and it gives false.
        long versionCodeEx = -1L;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            if ((versionCodeEx == -1L) || (pi.versionCode == versionCodeEx))
                hasInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return hasInstalled;
    }

    /**
     * Returns true only when this call recycled the bitmap; a null or already recycled bitmap
     * gives false.
     */
    public static boolean recycleBitmap(Bitmap bitmap) {
        boolean result = false;
        if ((bitmap != null) && !bitmap.isRecycled()) {
            bitmap.recycle();
            result = true;
        }
        return result;
    }

    /**
     * Checks the image drawable and the background separately. Each BitmapDrawable's bitmap is
     * recycled unless it equals runningBm, and the result is true if either one was recycled. A
     * null view gives false.
     */
    public static boolean recycleViewBitmap(ImageView v,
            Bitmap runningBm) {
        boolean result = false;
        if (v != null) {
            Drawable drawable = v.getDrawable();
            Drawable bg = v.getBackground();
            if (drawable != null) {
                if ((drawable instanceof BitmapDrawable)) {
                    BitmapDrawable tp = (BitmapDrawable) drawable;
                    if (tp != null) {
                        Bitmap bm = tp.getBitmap();
                        if ((bm != null) && !bm.isRecycled()
                                && !bm.equals(runningBm)) {
                            recycleBitmap(bm);
                            result = true;
                        }
                    }
                }
            }
            if (bg != null) {
                if ((bg instanceof BitmapDrawable)) {
                    BitmapDrawable bp = (BitmapDrawable) bg;
                    if (bp != null) {
                        Bitmap bm = bp.getBitmap();
                        if ((bm != null) && !bm.isRecycled()
                                && !bm.equals(runningBm)) {
                            recycleBitmap(bm);
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Null, empty and the literal four-letter text null all count as blank; whitespace-only text
     * does not.
     */
    public static boolean isBlank(String s) {
        boolean result = false;
        if ((s == null) || (s.length() == 0) || (s.equals(""))
                || (s.equals("null")))
            result = true;
        return result;
    }

    /**
     * Returns {width, height} of the default display in pixels; a null activity gives {0, 0}.
     */
    public static int[] getScreenSize(Activity activity) {
        int[] res = new int[2];
        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            res[0] = dm.widthPixels;
            res[1] = dm.heightPixels;
        }
        return res;
    }

    /**
     * Reads the pattern that formatCurrentTime writes, in the default time zone. Unparseable or
     * null input is caught and gives 0.
     */
    public static long parseDateTime(String date) {
        long result = 0L;

        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
        try {
            result = df.parse(date).getTime();
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Throwable throwable) {
        }
        return result;
    }

    /**
     * A null context gives null; otherwise the platform device ID is returned, which needs the
     * READ_PHONE_STATE permission.
     */
    public static String getDeviceId2(Context context) {
        String imei = null;
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        }

        return imei;
    }

    /**
     * Offers the file through a chooser to apps that accept ATTACH_DATA. Uri.fromFile always gives
     * the file scheme, so the MIME type comes from the lower-cased text after the last dot; with
     * no dot or an unknown extension it stays null. No FLAG_ACTIVITY_NEW_TASK is set, so context
     * should be an Activity.
     */
    public static void setWallpaper(Context context, String fileName) {
        String ext = null;
        Uri uri = Uri.fromFile(new File(fileName));

        if (uri.getScheme().equals("file")) {
            int pos = uri.getPath().lastIndexOf('.');
            if (pos != -1) {
                ext = MimeTypeMap.getSingleton().getMimeTypeFromExtension(uri.getPath()
                        .substring(pos + 1)
                        .toLowerCase());
            }
        }

        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
        intent.setDataAndType(uri, ext);
        intent.putExtra("mimeType", ext);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(Intent.createChooser(intent, "设置壁纸"));
    }

    public static boolean isSdCardMounted() {
        boolean isSdCardExist = false;
        // This literal equals Environment.MEDIA_MOUNTED; read-only and every other state count as
        // not mounted.
        if ("mounted".equals(Environment.getExternalStorageState()))
            isSdCardExist = true;
        return isSdCardExist;
    }

    public static byte[] bitmapToJpegBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses at JPEG quality 50; bm must not be null.
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Like getScreenSize, but in landscape the pair is swapped into portrait order: landscape
     * metrics of 1920x1080 return {1080, 1920}. An undefined orientation leaves the pair
     * unswapped.
     */
    public static int[] getOrientedScreenSize(Activity activity) {
        int[] res = new int[2];
        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            res[0] = dm.widthPixels;
            res[1] = dm.heightPixels;
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                res[0] = dm.heightPixels;
                res[1] = dm.widthPixels;
            } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                res[0] = dm.widthPixels;
                res[1] = dm.heightPixels;
            }
        }
        return res;
    }

    /**
     * Returns the top edge of the window's visible display frame, which equals the status bar
     * height when a status bar is shown above the window.
     */
    public static int getStatusBarTop(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int top = rect.top;

        return top;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Same shape as getDeviceId2, but returns the subscriber ID (IMSI).
     */
    public static String getSubscriberId2(Context context) {
        String imsi = null;
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        }
        return imsi;
    }

    /**
     * Asks MediaScannerConnection to scan this one path, with no MIME type and no completion
     * callback.
     */
    public static void broadcastMediaMounted(Context context,
            String path) {
        MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
    }

    public static boolean isValidEmail(String in) {
        boolean ret = false;

        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";

        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(in);

        if (m.matches()) {
            ret = true;
        }

        return ret;
    }

    /**
     * Returns the bottom edge of the window's visible display frame, which moves up when an
     * on-screen keyboard covers part of the window.
     */
    public static int getContentBottom(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int bottom = rect.bottom;

        return bottom;
    }

    public static String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    /**
     * Same shape as getDeviceId2, but returns the SIM serial number (ICCID).
     */
    public static String getSimSerialNumber2(Context context) {
        String iccId = null;
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            iccId = telephonyManager.getSimSerialNumber();
        }
        return iccId;
    }

    // Converts full-width characters (and the ideographic space) to their half-width forms
    public static String toHalfWidth(String input) {
        // Works on a copied char array, so the input string is unchanged; null input throws.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = ' ';
            } else {
                // Only U+FF01 to U+FF5E lie strictly between these bounds. Subtracting 65248
                // (0xFEE0) maps them onto ASCII U+0021 to U+007E, so a full-width ! becomes !.
                // Every other character is kept.
                if ((c[i] <= '＀') || (c[i] >= '｟'))
                    continue;
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    // 1 = Wi-Fi, 2 = mobile, 3 = other connection, 0 = not connected
    public static byte getNetworkType(Context context) {
        // Wi-Fi is checked first, so with both Wi-Fi and mobile connected the result is 1. The
        // value 3 comes only from another active, connected network. A null context gives 0.
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((wifi != null) && (wifi.isConnected())) {
                return 1;
            }

            if ((mobile != null) && (mobile.isConnected())) {
                return 2;
            }

            if (connMgr != null) {
                NetworkInfo netWorkInfo = connMgr.getActiveNetworkInfo();
                if ((netWorkInfo != null) && (netWorkInfo.isConnected())
                        && (netWorkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                    return 3;
                }
            }
        }

        return 0;
    }

    public static long getCurrentTime() {
        return new Date(System.currentTimeMillis()).getTime();
    }

    /**
     * Replaces the full-width brackets, exclamation mark and colon with ASCII ones, deletes 『 and
     * 』, and trims. None of these characters is a regex metacharacter, so replaceAll treats each
     * one literally. Null text throws.
     */
    public static String normalizePunctuation(String text) {
        String new_s = text.replaceAll("【", "[")
                .replaceAll("】", "]")
                .replaceAll("！", "!")
                .replaceAll("：", ":");
        new_s = Pattern.compile("[『』]").matcher(new_s).replaceAll("");
        new_s = new_s.trim();
        return new_s;
    }

    public static String formatCurrentTime() {
        // Writes the same pattern parseDateTime reads, so the output parses back to the same
        // second.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
        return simpledateformat.format(new Date());
    }

    /**
     * The result keeps the dot and falls back to .jpg when the name has none: photo.png gives .png
     * and photo gives .jpg. Only the last dot counts, even if it lies in a directory part.
     */
    public static String getFileExtension(String name) {
        String ext = ".jpg";
        int p = name.lastIndexOf(".");
        if (p >= 0) {
            ext = name.substring(p);
        }
        return ext;
    }

    public static long getCurrentMillis() {
        Calendar mCal = Calendar.getInstance();
        return mCal.getTimeInMillis();
    }

    /**
     * Sends the launcher's install broadcast for a home-screen icon named after the app label. The
     * icon uses the app icon and launches the fixed MainActivity class in this package. Setting
     * duplicate to false asks the launcher not to add a second copy.
     */
    public static void installShortcut(Context context) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        shortcut.putExtra("android.intent.extra.shortcut.NAME", title);

        shortcut.putExtra("duplicate", false);

        Intent shortcutIntent = new Intent("android.intent.action.MAIN");
        shortcutIntent.addCategory("android.intent.category.LAUNCHER");
        String packageName = context.getPackageName();
        String className = "com.mq.garvavel.MainActivity";
        ComponentName localComponentName = new ComponentName(packageName, className);
        shortcutIntent.setComponent(localComponentName);
        shortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
        shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));

        context.sendBroadcast(shortcut);
    }

    /**
     * Builds the same name and launch intent as installShortcut, which the launcher uses to find
     * the entry to remove; ShortcutTask relies on the two matching.
     */
    public static void removeShortcut(Context context) {
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        shortcut.putExtra("android.intent.extra.shortcut.NAME", title);

        String packageName = context.getPackageName();
        String className = "com.mq.garvavel.MainActivity";
        ComponentName localComponentName = new ComponentName(packageName, className);
        Intent shortcutIntent = new Intent("android.intent.action.MAIN");
        shortcutIntent.addCategory("android.intent.category.LAUNCHER");
        shortcutIntent.setComponent(localComponentName);

        shortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);

        context.sendBroadcast(shortcut);
    }

    /**
     * Returns true when an active network is connected while the mobile network is not, for
     * example on Wi-Fi. It returns false on mobile data, when offline, or with a null context.
     */
    public static boolean isMobileOnlyConnected(Context context) {
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (connMgr != null) {
                NetworkInfo netWorkInfo = connMgr.getActiveNetworkInfo();
                if ((netWorkInfo != null) && (netWorkInfo.isConnected())
                        && (netWorkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                    return (mobile == null) || (!mobile.isConnected());
                }
            }
        }

        return false;
    }

    /**
     * Returns empty text when the context is null, Wi-Fi is off or there is no connection info;
     * otherwise it returns whatever WifiInfo reports, which may be null.
     */
    public static String getMacAddress(Context context) {
        String mac = "";
        if (context != null) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if ((wm != null) && (wm.isWifiEnabled())) {
                WifiInfo info = wm.getConnectionInfo();
                if (info != null) {
                    return info.getMacAddress();
                }
            }
            mac = "";
        }

        return mac;
    }

    // 1 = Wi-Fi, 2 = slower mobile network, 3 = faster mobile network, 0 = not connected
    public static int getNetworkClass(Context context) {
        if (context != null) {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService("phone");

            // getNetworkType decides first: Wi-Fi gives 1 and no connection gives 0 without
            // consulting telephony. Only mobile or other connections reach the telephony network
            // type below.
            byte networkType = getNetworkType(context);
            if (networkType == 1)
                return 1;

            if (networkType == 0) {
                return 0;
            }

            int networkTypeStr = mTelephonyManager.getNetworkType();
            String discription = "联网类型：" + networkTypeStr;

            // Codes 1, 2, 4, 7, 11 and 0, and any code not listed, give 2. Codes 3, 5, 6, 8, 9, 10
            // and 12 to 15 give 3.
            switch (networkTypeStr) {
            case 7:
                return 2;
            case 4:
                return 2;
            case 2:
                return 2;
            case 1:
                return 2;
            case 11:
                return 2;
            case 3:
                return 3;
            case 5:
                return 3;
            case 6:
                return 3;
            case 8:
                return 3;
            case 9:
                return 3;
            case 10:
                return 3;
            case 12:
                return 3;
            case 13:
                return 3;
            case 14:
                return 3;
            case 15:
                return 3;
            case 0:
                return 2;
            }
            return 2;
        }

        return 0;
    }

    public static String getOperatorName(Context context) {
        // Matches the first five digits of the subscriber ID to one of three fixed carrier labels.
        // An unmatched or null ID, or an exception during the lookup, gives empty text. The
        // service lookup sits outside the try, so a null context throws.
        TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String OperatorName = iPhoneManager.getSubscriberId();
            if (OperatorName != null) {
                String imsiInfo = "手机IMSI：" + OperatorName;
                if ((OperatorName.startsWith("46000")) || (OperatorName.startsWith("46002")))
                    return "中国移动";
                if (OperatorName.startsWith("46001"))
                    return "中国联通";
                if (OperatorName.startsWith("46003")) {
                    return "中国电信";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static int getTimeZoneOffset() {
        // Returns the raw offset from UTC in milliseconds, without any daylight-saving adjustment.
        return TimeZone.getDefault().getRawOffset();
    }

    /**
     * Queries the launcher's favorites table, using the older authority below SDK 8. It reports
     * true when any row's title equals the app label.
     */
    public static boolean hasLauncherShortcut(Context context) {
        boolean isInstallShortucut = false;
        ContentResolver cr = context.getContentResolver();
        String AUTHORITY;
        if (Build.VERSION.SDK_INT < 8)
            AUTHORITY = "com.android.launcher.settings";
        else {
            AUTHORITY = "com.android.launcher2.settings";
        }
        Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        Cursor c = null;
        try {
            c = cr.query(CONTENT_URI, new String[] { "title" }, "title=?", new String[] { title }, null);
        } catch (RuntimeException e) {
            // Current launchers refuse this query (SecurityException); that counts as no shortcut.
        }

        if (c != null) {
            if (c.moveToFirst())
                isInstallShortucut = true;
            c.close();
        }

        return isInstallShortucut;
    }

    public static String getLocale() {
        // Gives language and country joined by an underscore, such as en_US.
        return Locale.getDefault().toString();
    }

    public static void executeCacheTask(Context context) {
        // Per the AsyncTask rules this must be called on the main thread. The empty Bitmap array
        // only fills the parameter type, and doInBackground never reads it.
        new ShortcutTask(context).execute(new Bitmap[0]);
    }
}
