/*
 * JourneyMap loads this annotated plugin and calls initialize with its client API. That API is
 * wrapped in the overlay renderer and attached to the controller, which triggers a first draw.
 */
package com.raldevex.integration.journeymap;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.common.JourneyMapPlugin;

@JourneyMapPlugin(apiVersion = "2.0.0-SNAPSHOT")
public final class MeridianJourneyMapPlugin implements IClientPlugin {
    public String getModId() {
        return "meridian";
    }

    @Override
    public void initialize(IClientAPI jmClientApi) {
        JourneyMapIntegrationController.attach(new JourneyMapOverlayRenderer(jmClientApi));
    }
}
