/*
 * Wraps the Valretix ad SDK for the game. init starts the SDK, and its success callback builds the
 * interstitial, rewarded-video and banner objects. createBannerAdContainer pins a 320x50 dp layout
 * to the bottom of the content view and loads a banner into it, showing the banner once loaded.
 * Video results and banner display are reported to the game by running JavaScript through
 * ConchJNI, and a closed banner is reloaded by a timer after a delay. All state sits on one shared
 * instance, with the activity in a static field set by init.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valretix.ValretixAds;
import com.valretix.ValretixBannerAd;
import com.valretix.ValretixInterstitialAd;
import com.valretix.ValretixVideoAd;

import java.util.Timer;
import java.util.TimerTask;

import layaair.game.browser.ConchJNI;

/**
 * Singleton around the Valretix SDK. The ad objects stay null until SDK init succeeds, because only
 * the success callback runs initData.
 */
public class Valretix {

    public static final String APP_KEY = "YOUR_VALRETIX_APP_KEY";
    public static final String TAG = "Valretix";

    //插屏
    public static final String POS_ID_INTERSTITIAL = "YOUR_INTERSTITIAL_POS_ID";
    //激励视频
    public static final String POS_ID_VIDEO = "YOUR_VIDEO_POS_ID";
    //开屏，非必需
    public static final String POS_ID_SPLASH = "";
    //原生，非必需
    public static final String POS_ID_NATIVE = "";
    //banner
    public static final String POS_ID_BANNER_1 = "YOUR_BANNER_POS_ID";

    private Boolean bannerLoad;
    private ValretixInterstitialAd mInterstitialAd;
    private ValretixVideoAd mVideoAd;
    /**
     * Created by createBannerAdContainer; showBannerAd draws into it, so that method must run
     * before a banner is shown.
     */
    private RelativeLayout container;
    private ValretixBannerAd mValretixBannerAd;

    private static Valretix instance;
    private static Activity mActivity;

    private Valretix(){}

    public static Valretix getInstance()
    {
        if (instance == null)
        {
            instance = new Valretix();
        }

        return instance;
    }

    public void init(Activity activity)
    {
        mActivity = activity;

        // A failed init leaves every ad object null, so showInsertAd and showVideo then only show
        // a toast and loadBannerAd returns early.
        ValretixAds.init(mActivity, APP_KEY, new ValretixAds.InitCallback() {
            @Override
            public void onSuccess() {
                instance.initData();
            }

            @Override
            public void onError(Throwable throwable) {

            }

        });
    }

    private void initData(){

        // The interstitial gets no position id here; the id is passed when isReady and show are
        // called.
        mInterstitialAd = new ValretixInterstitialAd(mActivity);
        mValretixBannerAd = ValretixBannerAd.create(mActivity, POS_ID_BANNER_1);

        // 激励视频
        mVideoAd= new ValretixVideoAd(mActivity, new ValretixVideoAd.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdDisplayed(String posId) {
            }

            @Override
            public void onAdClicked(String posId) {
            }

            @Override
            public void onAdError(String posId, int errCode, String errMsg) {
                // Tells JS the video closed without a reward and passes the error code, so errCode
                // 3 runs appVideoClose(false,3, '').
                ConchJNI.RunJS("appVideoClose(false,"+errCode+", '')");
            }

            @Override
            public void onAdDismissed(String posId, boolean finishPlaying) {
                // finishPlaying becomes the first JS argument, so a fully watched video runs
                // appVideoClose(true,0,'') and an unfinished one passes false.
                ConchJNI.RunJS("appVideoClose("+ finishPlaying +",0,'')");
            }

            @Override
            public void onAdLoadFailed(int errCode, String errMsg) {
                // Load failures show the SDK message to the player rather than notifying JS.
                Toast.makeText(mActivity, errMsg, Toast.LENGTH_LONG).show();
            }
        });
    }


    public void loadBannerAd() {
        // Returns quietly before SDK init has created the banner. This method is also reached from
        // the reload timer.
        if (mValretixBannerAd == null) {
            return;
        }
        //banner 容器loaded成功，去加载banner 广告
        mValretixBannerAd.loadAd(new ValretixBannerAd.AdLoadListener() {
            @Override
            public void onAdLoaded(String layoutId) {
                // Shows the banner only after a successful load. Load failures are ignored, so no
                // banner appears until another load is requested.
                instance.showBannerAd();
            }

            @Override
            public void onAdLoadFailed(String layoutId, int errCode, String errMsg) {

            }
        });
    }

    //展示
    public void showInsertAd(){
        //展示前先判断是否准备就绪
        if(mInterstitialAd == null || !mInterstitialAd.isReady(POS_ID_INTERSTITIAL)){
            Toast.makeText(mActivity, "插屏广告尚未就绪", Toast.LENGTH_LONG).show();
            return;
        }
        mInterstitialAd.show(mActivity, POS_ID_INTERSTITIAL,new ValretixInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdDisplayed() {
                Log.d("Test","onAdDisplayed");

            }

            /**
             * 广告关闭后的回调
             */
            @Override
            public void onAdDismissed() {
                Log.d("Test","onAdDismissed");
            }

            /**
             * 广告被点击时的回调
             */
            @Override
            public void onAdClicked() {
                Log.d("Test","onAdClicked");
            }

            @Override
            public void onAdError(int errCode, String errMsg) {
                Log.d("Test","onAdError: code=" + errCode + ", msg=" + errMsg);
            }

        });
    }

    public void showVideo() {
        // Covers both an SDK that never initialised (null) and a video not yet loaded for
        // POS_ID_VIDEO.
        if (null == mVideoAd || !mVideoAd.isReady(POS_ID_VIDEO)) {
            Toast.makeText(mActivity, "videoAd is not ready", Toast.LENGTH_LONG).show();
            return;
        }
        // The outcome reaches JS through the listener set in initData, not through a return value.
        mVideoAd.show(mActivity, POS_ID_VIDEO);

    }

    public void showBannerAd() {
        // Reached only from the load callback, so the banner object exists here.
        if (!mValretixBannerAd.isReady()) {
            return;
        }
        mValretixBannerAd.showAd(container, new ValretixBannerAd.AdInteractionListener() {
            @Override
            public void onAdDisplay(String layoutId) {
                // Reports a fixed banner height of 150 to JS on every display.
                ConchJNI.RunJS("setBannerHeight(150)");
            }

            @Override
            public void onAdClicked(String layoutId) {
            }

            @Override
            public void onAdError(String layoutId, int errCode, String errMsg) {

            }

            @Override
            public void onAdClose(String layoutId) {
                // A previous reload run cancels the timer and sets it to null, and a cancelled
                // Timer cannot schedule again, so a fresh one is created here.
                if(timer == null){
                    timer = new Timer();
                }

                if(timer != null && task != null){
                    // Cancels any reload still pending, so repeated closes within the delay leave
                    // only the newest reload.
                    task.cancel();
                }

                createTimerTask();

                // A TimerTask can be scheduled only once, hence the new task built just above. It
                // fires after delay milliseconds.
                timer.schedule(task, delay);

            }
        });
    }

    Timer timer = new Timer();
    /**
     * Reload delay after a banner closes, in milliseconds.
     */
    long delay = 2000;
    private  TimerTask task = null;

    private void createTimerTask(){
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's background thread, then cancels the timer and drops it, so
                // the next close creates a new one.
                loadBannerAd();
                if(timer != null){
                    task.cancel();
                    timer.cancel();
                    timer = null;
                }
            }
        };
    }

    public void createBannerAdContainer(Activity activity) {

        container = new RelativeLayout(activity);
        // The 320x50 dp size is converted to pixels, so at density 2.0 it becomes 640x100 px.
        container.setLayoutParams(new ViewGroup.LayoutParams(dp2px(activity,320), dp2px(activity,50)));
        FrameLayout fl= activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(dp2px(activity,320), dp2px(activity,50));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;//居底展示
        // This margin is in pixels, not dp.
        params.bottomMargin=4;
        fl.addView(container ,params);
        // Raises the container above sibling views already in the content FrameLayout.
        container.bringToFront();

        // Loads right away; the banner is shown in this container only if the load succeeds.
        loadBannerAd();

    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero, so 50 dp at density 1.5 gives 75 px and 33 dp gives 49
        // px (49.5 truncated).
        return (int) (dp * scale);
    }

    public void destroy()
    {
        ValretixAds.onAppExit();
        // After onAppExit, whose banner close may have scheduled a reload.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
