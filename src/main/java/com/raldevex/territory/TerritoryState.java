/*
 * Eight territory states; their declaration order fixes the ordinal values, so reordering changes
 * them.
 */
package com.raldevex.territory;

public enum TerritoryState {
    UNCLAIMED,
    INFLUENCED,
    CLAIMED,
    ESTABLISHED,
    CORE,
    VULNERABLE,
    CONTESTED,
    OCCUPIED
}
