// Stand-in for MoPub's MoPubReward, handed out when a rewarded video completes.
package com.mopub.common;

public class MoPubReward {
}
