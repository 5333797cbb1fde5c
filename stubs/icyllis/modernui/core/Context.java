// Stand-in for ModernUI's Context (icyllis.modernui.core.Context): what views are made in, with the screen's density.
package icyllis.modernui.core;

public class Context {
    private final float density;

    public Context(float density) {
        this.density = density;
    }

    public float getDensity() {
        return density;
    }
}
