// Stand-in for Vungle's InitCallback.
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(Throwable cause);

    void onAutoCacheAdAvailable(String placementId);
}
