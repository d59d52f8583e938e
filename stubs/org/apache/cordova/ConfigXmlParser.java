// Stand-in for the app's Apache Cordova fork: reads the app's res/xml/config.xml, whose
// <feature name="Service"><param name="android-package" value="class"/></feature> entries name
// the plugin class of each service a page may call.
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class ConfigXmlParser {
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<>();

    public void parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            LOG.e("ConfigXmlParser", "res/xml/config.xml is missing", null);
            return;
        }
        XmlResourceParser xml = context.getResources().getXml(id);
        try {
            String service = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Only feature names and their android-package params are read. Cordova's parser
                // also reads preference and content tags and the onload param, and this stub keeps
                // none of them.
                if ("feature".equals(xml.getName())) {
                    service = xml.getAttributeValue(null, "name");
                } else if (service != null && "param".equals(xml.getName())
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    pluginEntries.add(new PluginEntry(service, xml.getAttributeValue(null, "value")));
                    service = null;
                }
            }
        } catch (Exception e) {
            LOG.e("ConfigXmlParser", "cannot read config.xml", e);
        } finally {
            xml.close();
        }
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }
}
