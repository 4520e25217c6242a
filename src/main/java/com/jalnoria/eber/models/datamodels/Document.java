/*
 * One entry in the documents reply, shown by name in DocumentActivity's list.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A document the user has to upload; toString is its name in the list. */
public class Document {

    @SerializedName("name")
    private String name;

    @Override
    public String toString() {
        return name;
    }
}
