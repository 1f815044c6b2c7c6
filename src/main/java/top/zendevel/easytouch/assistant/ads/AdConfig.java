package top.zendevel.easytouch.assistant.ads;

/**
 * Ids of the ad services. All are placeholders that name no real account. They are not final, so
 * a test can change them.
 */
public class AdConfig {

    /**
     * Id of the app in the ad-config library.
     */
    public static String appCode = "0000";

    /**
     * Key the ad-config library keeps its values under.
     */
    public static String prefKey = "ad_config";

    /**
     * Encoded config blob for the ad-config library; "empty" means there is none.
     */
    public static String encodedBlob = "empty";

    /**
     * StartApp account id.
     */
    public static String accountId = "000000000";

    /**
     * StartApp app id.
     */
    public static String projectId = "000000000";

    /**
     * AdMob app id.
     */
    public static String admobAppId = "ca-app-pub-0000000000000000~0000000000";

    /**
     * AdMob unit id of the rewarded video.
     */
    public static String rewardedUnitId = "ca-app-pub-0000000000000000/0000000000";

    /**
     * AdMob unit id of the banner.
     */
    public static String bannerUnitId = "ca-app-pub-0000000000000000/0000000001";

    /**
     * AdMob unit id of the interstitial.
     */
    public static String interstitialUnitId = "ca-app-pub-0000000000000000/0000000002";
}
