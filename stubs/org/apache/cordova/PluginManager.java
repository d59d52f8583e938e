// Stand-in for the app's Apache Cordova fork: the plugins of one web view by service name. A plugin is made
// (from its class name) and initialised on first use; exec runs a page call on it.
package org.apache.cordova;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {
    private final CordovaWebView webView;
    private final CordovaInterface cordova;
    private final Map<String, String> classNames = new LinkedHashMap<>();
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<>();

    public PluginManager(CordovaWebView webView, CordovaInterface cordova) {
        this.webView = webView;
        this.cordova = cordova;
    }

    /**
     * Unlike Cordova's manager, which makes onload plugins at startup, every plugin here is made
     * only by getPlugin, on its first call.
     */
    public synchronized void addService(String service, String className) {
        classNames.put(service, className);
    }

    /** The plugin of the service, made on first use; null when unknown or not makeable. */
    public synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null && classNames.containsKey(service)) {
            try {
                plugin = (CordovaPlugin) Class.forName(classNames.get(service)).newInstance();
            } catch (Exception e) {
                LOG.e("PluginManager", "cannot make plugin " + service, e);
                return null;
            }
            plugin.initialize(cordova, webView);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            return;
        }
        try {
            if (!plugin.execute(action, rawArgs, callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
        } catch (RuntimeException e) {
            LOG.e("PluginManager", "plugin " + service + "." + action + " failed", e);
            callbackContext.error(String.valueOf(e.getMessage()));
        }
    }

    private synchronized List<CordovaPlugin> made() {
        return new ArrayList<>(plugins.values());
    }

    public void onPause(boolean multitasking) {
        for (CordovaPlugin p : made()) p.onPause(multitasking);
    }

    public void onResume(boolean multitasking) {
        for (CordovaPlugin p : made()) p.onResume(multitasking);
    }

    public void onDestroy() {
        for (CordovaPlugin p : made()) p.onDestroy();
    }
}
