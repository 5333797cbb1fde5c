/*
 * Holds a read-only snapshot of one faction rank for menus: its id, look, weight, member count,
 * and a configured flag, a locked flag and a permission set for each of four permission areas. The
 * compact constructor fills in defaults for missing text and turns each permission collection into
 * an unmodifiable set, so the has* queries are plain set lookups.
 */
package com.raldevex.menu;

import com.raldevex.factions.FactionManagementPermission;
import com.raldevex.wire.LawPermission;
import com.raldevex.wire.TerritoryPermission;

import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public record FactionRankView(
        UUID rankId,
        String displayName,
        String rankType,
        int color,
        String icon,
        int weight,
        int memberCount,
        boolean territoryDefaultsConfigured,
        boolean territoryDefaultsLocked,
        Set<TerritoryPermission> territoryDefaultPermissions,
        boolean factionPowersConfigured,
        boolean factionPowersLocked,
        Set<FactionManagementPermission> factionPowers,
        boolean recordPowersConfigured,
        boolean recordPowersLocked,
        Set<FactionManagementPermission> recordPowers,
        boolean lawPowersConfigured,
        boolean lawPowersLocked,
        Set<LawPermission> lawPowers
) {
    /**
     * Only the rank id is mandatory. Null text falls back to fixed labels and a null permission
     * collection becomes an empty set; Set.copyOf throws on a null element, so every set holds
     * only real permissions.
     */
    public FactionRankView {
        Objects.requireNonNull(rankId, "rankId");
        displayName = displayName == null ? "Unnamed Rank" : displayName;
        rankType = rankType == null ? "Custom" : rankType;
        icon = icon == null ? "minecraft:paper" : icon;
        territoryDefaultPermissions = Set.copyOf(territoryDefaultPermissions == null ? Set.of() : territoryDefaultPermissions);
        factionPowers = Set.copyOf(factionPowers == null ? Set.of() : factionPowers);
        recordPowers = Set.copyOf(recordPowers == null ? Set.of() : recordPowers);
        lawPowers = Set.copyOf(lawPowers == null ? Set.of() : lawPowers);
    }

    /**
     * Like the other has* methods, this reads the stored set and ignores the configured and locked
     * flags. A null argument throws rather than returning false, because the sets come from
     * Set.copyOf.
     */
    public boolean hasTerritoryPermission(TerritoryPermission permission) {
        return territoryDefaultPermissions.contains(permission);
    }

    public boolean hasFactionPower(FactionManagementPermission permission) {
        return factionPowers.contains(permission);
    }

    public boolean hasRecordPower(FactionManagementPermission permission) {
        return recordPowers.contains(permission);
    }

    public boolean hasLawPower(LawPermission permission) {
        return lawPowers.contains(permission);
    }
}
