// Stand-in for the StartApp SDK's InfoEventCategory (not served): the categories of info events,
// looked up by their names.
package com.startapp.sdk.adsbase.infoevents;

public enum InfoEventCategory {
    GENERAL("general"),
    ERROR("error"),
    EXCEPTION("exception"),
    PERIODIC("periodic");

    private final String name;

    InfoEventCategory(String name) {
        this.name = name;
    }

    /** The category with this name, or null for a name it does not know. */
    public static InfoEventCategory a(String name) {
        for (InfoEventCategory category : values()) {
            if (category.name.equals(name)) {
                return category;
            }
        }
        return null;
    }
}
