/*
 * Lazily created singleton that holds the current recommendation config and the RecommendPool
 * built from it. init must store a Context before setSource runs, because the pool constructor
 * checks installed apps through appContext.
 */
package com.free.movie.recommend;

import android.content.Context;

/**
 * App推荐管理器，单例，负责初始化、缓存、选取推荐App
 * 支持配置变化时更新缓存数据源
 */
public class RecommendManager {

    private String currentSource = "";
    private RecommendPool pool;
    public static Context appContext;
    private RecommendManager() {}

    private static volatile RecommendManager instance;

    public static RecommendManager getInstance() {
        if (instance == null)
            synchronized (RecommendManager.class) {
                if (instance == null)
                    instance = new RecommendManager();
            }
        return instance;
    }

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * Rebuilds the pool only when the config text changes. Null is treated as empty, and an empty
     * config gives an empty pool.
     */
    public void setSource(String config) {
        if (config == null) config = "";
        if (config.equals(currentSource)) {
            return;
        }
        currentSource = config;
        pool = new RecommendPool(config);
    }

    /**
     * Returns null until setSource has run, and also when the pool has no candidate left.
     */
    public RecommendBean nextRecommend() {
        if (pool == null) return null;
        return pool.pickWeighted();
    }
}
