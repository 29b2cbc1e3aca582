/*
 * Groups the ad unit identifiers that AdManager passes to each network wrapper. Fields without
 * public are reachable only from the com.free.movie.ultis package. All fields are mutable statics,
 * so any code that can reach them can reassign them before AdManager is first created.
 */
package com.free.movie.ultis;

/**
 * 广告位 ID 集中管理。
 */
public class AdIds {
    public static String openAdUnit = "YOUR_OPEN_AD_UNIT_ID";
    public static String globalAdUnit = "YOUR_GLOBAL_AD_UNIT_ID";
    public static String rewardAdUnit = "YOUR_REWARD_AD_UNIT_ID";

    // Facebook Audience Network
    static String facebookPlacementOne = "YOUR_FACEBOOK_PLACEMENT_ID_1";
    static String facebookPlacementTwo = "YOUR_FACEBOOK_PLACEMENT_ID_2";
    static String facebookPlacementThree = "YOUR_FACEBOOK_PLACEMENT_ID_3";
    static String facebookPlacementFour = "YOUR_FACEBOOK_PLACEMENT_ID_4";

    public static String mopubPlacementOne = "YOUR_MOPUB_AD_UNIT_ID_1";
    static String mopubPlacementTwo = "YOUR_MOPUB_AD_UNIT_ID_2";
    static String mopubPlacementThree = "YOUR_MOPUB_AD_UNIT_ID_3";
    static String mopubPlacementFour = "YOUR_MOPUB_AD_UNIT_ID_4";
}
