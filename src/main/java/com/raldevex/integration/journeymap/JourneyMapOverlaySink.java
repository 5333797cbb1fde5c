/*
 * Interface the controller calls to redraw or remove map overlays.
 */
package com.raldevex.integration.journeymap;

interface JourneyMapOverlaySink {
    void refresh();

    void clear();
}
