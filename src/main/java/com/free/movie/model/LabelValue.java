package com.free.movie.model;

/**
 * A plain label/value pair. Each setter stores into the field it names, whatever its parameter is
 * called.
 */
public class LabelValue {
    String value;
    String label;

    public String getValue() {
        return value;
    }

    public void setValue(String name) {
        this.value = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String linkFilm) {
        this.label = linkFilm;
    }
}
