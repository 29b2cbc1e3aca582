// Stand-in for MoPub's NativeErrorCode; the stand-ins only ever report no fill.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
