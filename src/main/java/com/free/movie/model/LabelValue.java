/*
 * Mutable pair of strings with plain accessors. Both fields start null and are package-private, so
 * same-package code can also set them directly.
 */
package com.free.movie.model;

/**
 * A plain label/value pair.
 */
public class LabelValue {
    String value;
    String label;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
