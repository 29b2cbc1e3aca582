// Stand-in for MoPub's MoPubErrorCode; the stand-ins only ever report no fill.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
