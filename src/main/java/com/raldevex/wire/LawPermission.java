/*
 * Nine law permissions, each carrying a snake_case id equal to its constant name in lowercase,
 * plus a display name. allPermissions hands every caller the same shared set of all nine
 * constants.
 */
package com.raldevex.wire;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum LawPermission {
    WRITE_ARREST_REPORT("write_arrest_report", "Write Arrest Report"),
    EDIT_SENTENCE("edit_sentence", "Edit Sentence"),
    RELEASE_PRISONER("release_prisoner", "Release Prisoner"),
    MANAGE_JAILS("manage_jails", "Manage Jails"),
    ISSUE_WARRANTS("issue_warrants", "Issue Warrants"),
    REVOKE_WARRANTS("revoke_warrants", "Revoke Warrants"),
    WRITE_LAWS("write_laws", "Write Laws"),
    ARCHIVE_LAWS("archive_laws", "Archive Laws"),
    USE_ARREST_BATON("use_arrest_baton", "Use Arrest Baton");

    /**
     * Built once at class load. EnumSet iterates in declaration order, and the unmodifiable
     * wrapper makes add or remove throw UnsupportedOperationException, so callers can share the
     * set.
     */
    private static final Set<LawPermission> ALL = Collections.unmodifiableSet(EnumSet.allOf(LawPermission.class));

    private final String id;
    private final String displayName;

    LawPermission(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String id() { return id; }
    public String displayName() { return displayName; }
    public static Set<LawPermission> allPermissions() { return ALL; }
}
