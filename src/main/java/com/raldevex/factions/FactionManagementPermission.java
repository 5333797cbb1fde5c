/*
 * Defines the fixed set of faction management powers, each with a lowercase id used for parsing, a
 * full display name and a short label. The powers fall into two groups: four record powers and the
 * administrative rest, which is everything left after the record powers are removed. parse turns
 * user text into a constant by matching either its id or its enum name. format turns a set into a
 * sorted, comma-separated list of display names.
 */
package com.raldevex.factions;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

public enum FactionManagementPermission {
    ADD_ROLE("add_role", "Add Role", "Add Role"),
    REMOVE_ROLE("remove_role", "Remove Role", "Remove Role"),
    ASSIGN_ROLE("assign_role", "Assign Role", "Assign Role"),
    RENAME_ROLE("rename_role", "Rename Role", "Rename Role"),
    REORDER_ROLES("reorder_roles", "Reorder Roles", "Order Roles"),
    EDIT_ROLE_PERMISSIONS("edit_role_permissions", "Edit Role Permissions", "Edit Powers"),
    WRITE_FACTION_RECORDS("write_faction_records", "Write Faction Records", "Write Rec."),
    ARCHIVE_FACTION_RECORDS("archive_faction_records", "Archive Faction Records", "Archive Rec."),
    VIEW_PRIVATE_FACTION_RECORDS("view_private_faction_records", "View Private Records", "Private Rec."),
    ACKNOWLEDGE_CROWN_NOTICES("acknowledge_crown_notices", "Acknowledge Crown Notices", "Ack Notices"),
    FOUND_COMPANY("found_company", "Found Company", "Found Co."),
    DISBAND_COMPANY("disband_company", "Disband Company", "Disband"),
    INVITE_MEMBER("invite_member", "Invite Member", "Invite"),
    KICK_MEMBER("kick_member", "Kick Member", "Kick"),
    MANAGE_RECRUITMENT("manage_recruitment", "Manage Recruitment", "Recruit");

    /**
     * Built once, after all constants exist, as an unmodifiable copy of every constant, so callers
     * of allPermissions cannot change it; its iteration order is unspecified.
     */
    private static final Set<FactionManagementPermission> ALL = Set.copyOf(Arrays.asList(values()));

    private final String id;
    private final String displayName;
    private final String shortLabel;

    FactionManagementPermission(String id, String displayName, String shortLabel) {
        this.id = id;
        this.displayName = displayName;
        this.shortLabel = shortLabel;
    }

    public String id() { return id; }
    public String displayName() { return displayName; }
    public String shortLabel() { return shortLabel; }
    public static Set<FactionManagementPermission> allPermissions() { return ALL; }

    /**
     * Tests the same four constants that recordPermissions lists. Both must change together when a
     * record power is added, or recordPower and administrativePermissions will disagree about it.
     */
    public boolean recordPower() {
        return this == WRITE_FACTION_RECORDS
                || this == ARCHIVE_FACTION_RECORDS
                || this == VIEW_PRIVATE_FACTION_RECORDS
                || this == ACKNOWLEDGE_CROWN_NOTICES;
    }

    public static Set<FactionManagementPermission> recordPermissions() {
        return Set.of(
                WRITE_FACTION_RECORDS,
                ARCHIVE_FACTION_RECORDS,
                VIEW_PRIVATE_FACTION_RECORDS,
                ACKNOWLEDGE_CROWN_NOTICES
        );
    }

    /**
     * Starts from every constant and subtracts the record set, so any new constant counts as
     * administrative unless it is added to recordPermissions. The result is an unmodifiable copy.
     */
    public static Set<FactionManagementPermission> administrativePermissions() {
        EnumSet<FactionManagementPermission> permissions = EnumSet.allOf(FactionManagementPermission.class);
        permissions.removeAll(recordPermissions());
        return Set.copyOf(permissions);
    }

    public static FactionManagementPermission parse(String value) {
        // Input is trimmed and lowercased with the root locale, so " Kick_Member " becomes
        // "kick_member" and matches the id. A null becomes empty text, matches nothing, and
        // reaches the throw.
        String normalized = value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
        for (FactionManagementPermission permission : values()) {
            if (permission.id.equals(normalized) || permission.name().equalsIgnoreCase(normalized)) {
                return permission;
            }
        }
        // The message quotes the caller's raw value, not the normalized form.
        throw new IllegalArgumentException("Unknown faction power: " + value);
    }

    public static String format(Set<FactionManagementPermission> permissions) {
        // A null or empty set prints as "none". Otherwise display names are sorted
        // case-insensitively, so {KICK_MEMBER, ADD_ROLE} gives "Add Role, Kick Member".
        if (permissions == null || permissions.isEmpty()) {
            return "none";
        }
        return permissions.stream()
                .map(FactionManagementPermission::displayName)
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .collect(Collectors.joining(", "));
    }
}
