/*
 * Mutable settings object whose public fields start with built-in defaults. Several of them are
 * decrypted with one shared key through XxteaCipher when the object is built. Being a BaseModel,
 * it is Serializable. ApiEndpoints appends App.config.cf1 to its own host.
 */
package com.free.movie.model;

import com.free.movie.ultis.XxteaCipher;

public final class Config extends BaseModel {
    public boolean rate = true;
    public boolean dl = false;
    public String updVer = "";
    public boolean updForce = false;
    public String updId = "";
    public String show = "1";
    public String ads = "1";
    public String promTitle = "INSTALL NOW";
    public String promId = "";
    /**
     * Decrypted from the same ciphertext and key as ApiEndpoints.host, so both start equal. They
     * are separate fields, though, and changing one leaves the other as it was.
     */
    public String host = XxteaCipher.decryptString("Lb0GwNd0YmSILBP0yhleMlhYkG3TWeZs", "freeMovieD5");
    public String player = "";
    public String cn = "-0";
    public String onlist = "2.0.0";
    public int fbArea = 3;
    public int big = 2;
    /**
     * Each decryptString call here runs again for every new Config, so creating many instances
     * repeats the work.
     */
    public String studio = XxteaCipher.decryptString("1BjRqGIVDylbz+OWou+AVjhtclPU9zZIPPzX4teDrD2Q1LXtNorBzPOLPtBnHp76W5HfWWpkZc0XGB0e+yNDNoYmlV+rE3ndqmlngw==", "freeMovieD5");
    public String cf1 = XxteaCipher.decryptString("5YhpL64msYXdi3OAuZtNZqzXros=", "freeMovieD5");
    public String pp = XxteaCipher.decryptString("xamgpErsXrNqUHda2Ff8l3TfIxY7lb4W", "freeMovieD5");
    public String ppk = XxteaCipher.decryptString("zrPA9/Teunp+QhPKG7qlmeX/g/AO9/Hf", "freeMovieD5");
    public String encode = "0";
    public String sep = "%%";
    public String dkcfg = XxteaCipher.decryptString("7798fnWniWx2n3+g6g1W/hGvVn26dBdCCks2AUDn69yms6n23FRhIA==", "freeMovieD5");
    public String dkapi = "";
    public String cf2 = XxteaCipher.decryptString("kctmpd7OlgNvSoS45nsZbhtLRL/CrO9c", "freeMovieD5");
    public String idx = XxteaCipher.decryptString("v2MbVxl7Krj8vcDQudOivg==", "freeMovieD5");
    public String dk2 = XxteaCipher.decryptString("GS63n0YPXcvU9hb6VYh116UlwZ8=", "freeMovieD5");
    public String ek1 = XxteaCipher.decryptString("VNTQf60WeP//YyLQAz+id0gBECg=", "freeMovieD5");
    public String ek2 = XxteaCipher.decryptString("yFPnyHtxbqx9oo91mLcKBMjXb7A=", "freeMovieD5");
}
