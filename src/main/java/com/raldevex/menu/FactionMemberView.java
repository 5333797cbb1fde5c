/*
 * Immutable row for one faction member on the command lectern screen, written and read by
 * FactionCommandLecternMenu.
 */
package com.raldevex.menu;

import java.util.Objects;
import java.util.UUID;

public record FactionMemberView(
        UUID playerId,
        String playerName,
        UUID rankId,
        String rankDisplayName,
        long joinedAtEpochMillis,
        long assignedAtEpochMillis
) {
    /**
     * A null id throws NullPointerException naming the field; null names become fixed placeholder
     * text.
     */
    public FactionMemberView {
        playerId = Objects.requireNonNull(playerId, "playerId");
        playerName = Objects.requireNonNullElse(playerName, "Unknown");
        rankId = Objects.requireNonNull(rankId, "rankId");
        rankDisplayName = Objects.requireNonNullElse(rankDisplayName, "Unranked");
    }
}
