// Stand-in for the app's Apache Cordova fork: one service of config.xml and its plugin class.
package org.apache.cordova;

public final class PluginEntry {
    public final String service;
    public final String pluginClass;

    public PluginEntry(String service, String pluginClass) {
        this.service = service;
        this.pluginClass = pluginClass;
    }
}
