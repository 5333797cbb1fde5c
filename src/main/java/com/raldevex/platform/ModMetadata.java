/*
 * Builds a ModMetadata from a loaded mod container by copying the mod id, display name and version
 * string out of its mod info.
 */
package com.raldevex.platform;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforgespi.language.IModInfo;

public record ModMetadata(String modId, String displayName, String version) {
    public static ModMetadata from(ModContainer modContainer) {
        IModInfo modInfo = modContainer.getModInfo();
        return new ModMetadata(
                modInfo.getModId(),
                modInfo.getDisplayName(),
                modInfo.getVersion().toString()
        );
    }
}
