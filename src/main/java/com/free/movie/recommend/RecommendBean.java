/*
 * Holds one app recommendation parsed from a "%%"-separated config entry and carries it between
 * Android components as a Parcelable. The parcel constructor and writeToParcel must keep the same
 * field order: title, packageName, weight, referrerFlag, extra. Two beans are equal when their
 * package names match, and getUrl gives either the bare package name or that name followed by a
 * referrer query.
 */
package com.free.movie.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.free.movie.ultis.CampaignUtil;

public class RecommendBean implements Parcelable {

    private String title;
    private String packageName;
    private String referrerFlag;
    private int weight;
    private StringBuilder extra;



    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected RecommendBean(Parcel in) {
        title = in.readString();
        packageName = in.readString();
        weight = in.readInt();
        referrerFlag = in.readString();
        extra = (StringBuilder) in.readSerializable();
    }

    /**
     * Entry format is package%%title%%weight%%flag, and missing trailing parts take defaults.
     * Example: "a.b%%Hi" gives package a.b, title Hi, weight 20 and flag "0". A weight that does
     * not parse as an int also keeps 20. An empty string still yields one element, so packageName
     * becomes "".
     */
    public RecommendBean(String config){
        String[] cfg_arr = config.split("%%");
        packageName = cfg_arr[0];
        title = cfg_arr.length>=2?cfg_arr[1]:"";
        weight = 20;
        try{
            if (cfg_arr.length >= 3) {
                weight = Integer.parseInt(cfg_arr[2]);
            }
        }catch (Throwable e){
            // 解析失败时保留默认权重
        }

        referrerFlag = cfg_arr.length >= 4 ? cfg_arr[3] : "0";

    }

    public int getWeight() {
        return weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(packageName);
        dest.writeInt(weight);
        dest.writeString(referrerFlag);
        dest.writeSerializable(extra);
    }

    public static final Creator<RecommendBean> CREATOR = new Creator<RecommendBean>() {
        @Override
        public RecommendBean createFromParcel(Parcel source) {
            return new RecommendBean(source);
        }

        @Override
        public RecommendBean[] newArray(int size) {
            return new RecommendBean[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Only package names are compared; title, weight and flag play no part.
        return obj instanceof RecommendBean && ((RecommendBean) obj).getPackageName().equals(getPackageName());
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Flag "0" (also the default when the entry has no fourth part) returns just the package name.
     * Any other flag appends a referrer query whose medium is CampaignUtil.md5 of the package
     * name.
     */
    public String getUrl(){
        if ("0".equals(referrerFlag)) {
            return getPackageName();
        } else {
            return getPackageName() + "&referrer=utm_source%3DappRecommend%26utm_medium%3D" + CampaignUtil.md5(getPackageName()) + "%26utm_campaign%3DfreeMovieD5";
        }
    }
}
