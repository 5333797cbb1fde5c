/*
 * Five territory permissions, each with an id, a display name and a provinceScoped flag. The flag
 * is false only for CLAIM_LAND and true for the other four. allPermissions returns one shared set
 * of all five.
 */
package com.raldevex.wire;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum TerritoryPermission {
    CLAIM_LAND("claim_land", "Claim Land", false),
    BUILD("build", "Build", true),
    BREAK_BLOCKS("break_blocks", "Break Blocks", true),
    USE_DOORS("use_doors", "Use Doors", true),
    OPEN_CONTAINERS("open_containers", "Open Containers", true);

    /**
     * Created once. Iteration follows declaration order, and any attempt to modify the set throws
     * UnsupportedOperationException.
     */
    private static final Set<TerritoryPermission> ALL = Collections.unmodifiableSet(EnumSet.allOf(TerritoryPermission.class));

    private final String id;
    private final String displayName;
    private final boolean provinceScoped;

    TerritoryPermission(String id, String displayName, boolean provinceScoped) {
        this.id = id;
        this.displayName = displayName;
        this.provinceScoped = provinceScoped;
    }

    public String id() { return id; }
    public String displayName() { return displayName; }
    public boolean provinceScoped() { return provinceScoped; }
    public static Set<TerritoryPermission> allPermissions() { return ALL; }
}
