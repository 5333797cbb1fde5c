/*
 * Three visibility levels, each pairing a lowercase id with a display name. Nothing here looks up
 * a constant from its id.
 */
package com.raldevex.records;

public enum FactionRecordVisibility {
    PUBLIC("public", "Public"),
    MEMBERS("members", "Members"),
    PRIVATE("private", "Private");

    private final String id;
    private final String displayName;

    FactionRecordVisibility(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }
}
