/*
 * Bridges the LayaAir game's JavaScript side to Android services. After init stores the activity
 * and starts the ad wrapper, static methods hash a device id and hand it back to JS, open the
 * Facebook page in the app or a browser, and forward banner, video and teardown calls to the
 * Valretix singleton. The activity lives in a static field, so init must run before getUniqueId or
 * jumpUrl.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import layaair.game.browser.ExportJavaFunction;

public class GdSdk {

    private static Activity mActivity;

    public static String mFacebookPageId = "Example-Game-1000000000000000";
    /**
     * Built once at class load from the initial page id, so later assignments to mFacebookPageId
     * do not change this URL.
     */
    public static String mFacebookUrl = "https://www.facebook.com/" + mFacebookPageId;

    private static GdSdk instance;
    private GdSdk(){}

    public static GdSdk getInstance()
    {
        if (instance == null)
        {
            instance = new GdSdk();
        }
        return instance;
    }

    public void init(Activity activity) {
        mActivity = activity;

        Valretix.getInstance().init(activity);
    }

    public static String getUniqueId(){
        // Concatenates ANDROID_ID with the build serial. If MD5 is unavailable, the raw
        // concatenation is returned and sent to JS unhashed.
        String androidID = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = androidID + Build.SERIAL;
        try {
            id = toMD5(id);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The same id reaches JS through the callback named getUniqueId and the Java caller
        // through the return value.
        ExportJavaFunction.CallBackToJS(GdSdk.class,"getUniqueId", id);
        return id;
    }

    private static String toMD5(String text) throws NoSuchAlgorithmException {
        //获取摘要器 MessageDigest
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        //通过摘要器对字符串的二进制字节数组进行hash计算
        byte[] digest = messageDigest.digest(text.getBytes());
        StringBuilder sb = new StringBuilder();
        // Each byte yields exactly two hex characters, so the 16-byte MD5 digest becomes a
        // 32-character string; for example byte 0x0A gives "a", which is padded to "0a".
        for (int i = 0; i < digest.length; i++) {
            //循环每个字符 将计算结果转化为正整数;
            int digestInt = digest[i] & 0xff;
            //将10进制转化为较短的16进制
            String hexString = Integer.toHexString(digestInt);
            //转化结果如果是个位数会省略0,因此判断并补0
            if (hexString.length() < 2) {
                sb.append(0);
            }
            //将循环结果添加到缓冲区
            sb.append(hexString);
        }
        //返回整个结果
        return sb.toString();
    }

    public static String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Throws NameNotFoundException when the Facebook app is not installed, which falls
            // through to the plain web URL.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // Version codes at or above 3002850 get the facewebmodal URI wrapping the web URL;
            // lower ones get the page-id URI.
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + mFacebookUrl;
            } else { //older versions of fb app
                return "fb://page/"+mFacebookPageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return mFacebookUrl; //normal web url
        }
    }

    public static void jumpUrl()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uses the activity stored by init; the URI opens in whatever activity handles ACTION_VIEW
        // for it.
        intent.setData(Uri.parse(getFacebookPageURL(mActivity)));
        mActivity.startActivity(intent);
    }

    public void createBannerAdContainer(Activity activity) {

        Valretix.getInstance().createBannerAdContainer(activity);
    }

    public static void showVideo()
    {
        Valretix.getInstance().showVideo();
    }

    public void onDestroy()
    {
        Valretix.getInstance().destroy();
    }
}
