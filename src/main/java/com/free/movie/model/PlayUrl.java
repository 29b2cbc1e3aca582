/*
 * Response holding a code, a message and a nested Data with a url.
 */
package com.free.movie.model;

public class PlayUrl extends BaseModel {
    public Data data = new Data();
    public int code;
    public String msg;

    public static class Data extends BaseModel {
        public String url;
    }
}
