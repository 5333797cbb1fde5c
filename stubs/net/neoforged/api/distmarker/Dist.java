// Stand-in for NeoForge's Dist (net.neoforged.api.distmarker.Dist): which side the code runs on.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
