/*
 * Mutable holder pairing a header string with a body string through plain getters and setters;
 * both start null.
 */
package com.free.movie.model;

public class HeaderBody {
    String header;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    String body;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

}
