/*
 * Base activity that sets up the ad libraries and ad objects in onCreate and releases them in
 * onDestroy. onCreate creates one or two interstitial helpers, and when a rewarded unit id is
 * configured it loads a rewarded video with this activity as the listener. The listener callbacks
 * record status and reward data in private fields and reload the ad after it closes. Subclasses
 * must let super.onCreate run before calling showInterstitial, because primaryAdHelper is created
 * there. initBannerAd is never called here; subclasses call it themselves.
 */
package top.zendevel.easytouch.assistant;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ppwdplib.atools.g;
import com.startapp.android.publish.h_2;

import top.zendevel.easytouch.assistant.ads.AdConfig;
import top.zendevel.easytouch.assistant.ads.BannerAd;
import top.zendevel.easytouch.assistant.ads.InterstitialHelper;

abstract public class BaseActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Set to each instance in onCreate, so it holds the instance created most recently.
     */
    static Activity currentActivity;
    InterstitialHelper primaryAdHelper;
    /**
     * This is the same object as primaryAdHelper when a.b() equals a.a().
     */
    InterstitialHelper secondaryAdHelper;
    BannerAd bannerAd;

    private RewardedVideoAd rewardedVideoAd;

    /**
     * The request is skipped while an ad is already loaded, so repeated calls are harmless.
     * rewardedVideoAd must be non-null here.
     */
    private void loadRewardedAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(AdConfig.rewardedUnitId, new AdRequest.Builder().build());
        }
    }

    public void initBannerAd(Activity act) {
        String bannerMode;
        try {
            // The text is trimmed and parsed, and 1 to 6 is kept as is: " 3 " gives "3", 9 gives
            // "5", and text that fails to parse (or a null that throws) gives "6".
            int mode = Integer.parseInt(com.ppwdplib.atools.a.c().trim());
            if (mode >= 1 && mode <= 6) {
                bannerMode = String.valueOf(mode);
            } else {
                bannerMode = "5";
            }
        } catch (Exception e) {
            bannerMode = "6";
        }
        bannerAd = new BannerAd(act, bannerMode, AdConfig.bannerUnitId);
    }

    public void showInterstitial() {
        // Posting to the UI thread lets this be called from any thread. Nothing is shown unless
        // the primary helper reports it is ready.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (primaryAdHelper.isReady()) {
                    primaryAdHelper.show();
                }
            }
        });
    }

    protected int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        int actionBarHeight;
        int[] abSzAttr = new int[]{R.attr.actionBarSize};
        TypedArray a = obtainStyledAttributes(tv.data, abSzAttr);
        // Falls back to -1 when the theme gives no value for the attribute.
        actionBarHeight = a.getDimensionPixelSize(0, -1);
        a.recycle();
        return actionBarHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        com.ppwdplib.atools.a.a(this, AdConfig.appCode.trim(), AdConfig.prefKey.trim(), "GooglePlay", "pu");
        if (AdConfig.encodedBlob != null && !AdConfig.encodedBlob.isEmpty() && !AdConfig.encodedBlob.equalsIgnoreCase("empty")) {
            g.a(this, AdConfig.encodedBlob);
        }
        // Each network is set up only when BannerAd reports it enabled, and AdMob also needs a
        // non-empty app id.
        if (BannerAd.isStartAppEnabled()) {
            h_2.a(this, AdConfig.accountId.trim(), AdConfig.projectId.trim(), true);
        }
        if (BannerAd.isAdMobEnabled() && !(AdConfig.admobAppId == null || AdConfig.admobAppId.isEmpty())) {
            MobileAds.initialize(this, AdConfig.admobAppId);
        }
        primaryAdHelper = new InterstitialHelper(this, false);
        // When the two values are equal, a single helper serves both roles.
        if (com.ppwdplib.atools.a.b() == com.ppwdplib.atools.a.a()) {
            secondaryAdHelper = primaryAdHelper;
        } else {
            secondaryAdHelper = new InterstitialHelper(this, true);
        }
        // Rewarded setup is skipped when the unit id is null, empty or the literal "empty", as for
        // the blob above; rewardedVideoAd then stays null.
        if (!(AdConfig.rewardedUnitId == null || AdConfig.rewardedUnitId.isEmpty() || AdConfig.rewardedUnitId.equalsIgnoreCase("empty"))) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Null unless initBannerAd was called.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Null unless a rewarded unit id is set. Destroying it drops this activity as its listener.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // adStatus moves through loaded, opened and closed as the callbacks arrive, and stays null
        // until the first one.
        adStatus = "loaded";
    }

    @Override
    public void onRewardedVideoAdOpened() {
        adStatus = "opened";
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloading on close means the next ad starts loading at once.
        loadRewardedAd();
        adStatus = "closed";
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // These fields keep the latest reward, and rewardGranted stays true once it is set.
        rewardGranted = true;
        rewardType = rewardItem.getType();
        rewardAmount = rewardItem.getAmount();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    private boolean rewardGranted;
    private String adStatus;
    private String rewardType;
    private int rewardAmount;
}
