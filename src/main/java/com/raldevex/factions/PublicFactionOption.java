/*
 * Holds a faction as offered for public joining. Construction rejects a null id, name or tag, and
 * replaces a null description with empty text and a null icon with a writable book.
 */
package com.raldevex.factions;

import java.util.Objects;
import java.util.UUID;

public record PublicFactionOption(
        UUID factionId,
        String name,
        String tag,
        String joinDescription,
        int displayColor,
        String displayIcon
) {
    public PublicFactionOption {
        factionId = Objects.requireNonNull(factionId, "factionId");
        name = Objects.requireNonNull(name, "name");
        tag = Objects.requireNonNull(tag, "tag");
        joinDescription = Objects.requireNonNullElse(joinDescription, "");
        displayIcon = Objects.requireNonNullElse(displayIcon, "minecraft:writable_book");
    }
}
