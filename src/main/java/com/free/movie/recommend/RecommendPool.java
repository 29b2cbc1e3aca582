/*
 * Keeps the recommended apps that are not installed and picks one at random in proportion to its
 * weight. The config is split on "||" and each part is parsed by RecommendBean. Installed status
 * is checked at construction and again on every pick, so an app installed later drops out of the
 * list.
 */
package com.free.movie.recommend;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class RecommendPool {
    private ArrayList<RecommendBean> beans = new ArrayList<>();
    private static Random random = new Random();


    RecommendPool(String config) {
        if (TextUtils.isEmpty(config))
            return;
        String[] apps = config.split("\\|\\|");
        for (String e : apps) {
            RecommendBean recommend = new RecommendBean(e);
            if (!isInstalled(RecommendManager.appContext, recommend.getPackageName())) {
                beans.add(recommend);
            }
        }

    }

    /**
     * Any failure of the lookup, including an unknown package, counts as not installed. An empty
     * name is never installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
        }catch (Throwable e){
            return false;
        }
        return true;
    }

    public RecommendBean pickWeighted() {
        // Synchronised because the removal pass changes the shared list that the selection loop
        // then walks.
        synchronized (this){
            int totalWeight = 0;
            Iterator<RecommendBean> iterator = beans.iterator();
            while (iterator.hasNext()) {
                RecommendBean recommend = iterator.next();
                if (isInstalled(RecommendManager.appContext, recommend.getPackageName())) {
                    iterator.remove();
                } else
                    totalWeight += recommend.getWeight();
            }
            // An empty list, or weights that sum to zero or less, returns null; nextInt needs a
            // positive bound.
            if (totalWeight <= 0)
                return null;
            // Example: weights 20 and 30 give totalWeight 50. Seeds 0 to 19 pick the first bean
            // and seeds 20 to 49 pick the second.
            int seed = RecommendPool.random.nextInt(totalWeight);
            int weightedSum = 0;
            for (RecommendBean recommend : beans) {
                if (weightedSum <= seed && seed < weightedSum + recommend.getWeight())
                    return recommend;
                weightedSum += recommend.getWeight();
            }
            return null;
        }
    }
}
