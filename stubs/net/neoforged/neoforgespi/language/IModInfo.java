// Stand-in for NeoForge SPI's IModInfo (net.neoforged.neoforgespi.language.IModInfo): a mod's entry in its neoforge.mods.toml.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    ArtifactVersion getVersion();
}
