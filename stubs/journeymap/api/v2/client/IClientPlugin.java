// Stand-in for JourneyMap's client plugin (journeymap.api.v2.client.IClientPlugin): handed the client API when JourneyMap starts.
package journeymap.api.v2.client;

public interface IClientPlugin {
    void initialize(IClientAPI jmClientApi);
}
