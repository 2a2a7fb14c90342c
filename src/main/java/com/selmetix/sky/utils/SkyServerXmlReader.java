package com.selmetix.sky.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.selmetix.init.config.SkyServerBlock;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

import wind.deposit.R;

/**
 * Sky server lists from the skyserver XML resources (&lt;server id isp cnName enName siteFlag ip
 * port/&gt;). The setting sky.server (a system property, "host:port" or "host:port@siteFlag"
 * separated by commas), set by the start command and the tests, replaces the list.
 */
public final class SkyServerXmlReader {
    public static final String SETTING = "sky.server";

    public static List<SkyServerBlock> parserSkyServer(Context context, int xmlRes) {
        List<SkyServerBlock> configured = fromSetting();
        if (configured != null) return configured;
        List<SkyServerBlock> servers = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(xmlRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"server".equals(parser.getName())) continue;
                SkyServerBlock block = new SkyServerBlock();
                block.id = NumberUtils.valueOfInt(parser.getAttributeValue(null, "id"), 0);
                block.isp = NumberUtils.valueOfInt(parser.getAttributeValue(null, "isp"), 0);
                block.setCnName(parser.getAttributeValue(null, "cnName"));
                block.setEnName(parser.getAttributeValue(null, "enName"));
                block.setSiteFlag(parser.getAttributeValue(null, "siteFlag"));
                block.ip = parser.getAttributeValue(null, "ip");
                block.port = NumberUtils.valueOfInt(parser.getAttributeValue(null, "port"), 0);
                servers.add(block);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return servers;
    }

    /** The test-environment servers: the same list. */
    public static List<SkyServerBlock> getSkyTestServer(Context context) {
        return parserSkyServer(context, R.xml.skyserver);
    }

    /** The servers the sky.server setting names, or null when it is not set. */
    public static List<SkyServerBlock> fromSetting() {
        String setting = System.getProperty(SETTING);
        if (setting == null || setting.trim().isEmpty()) return null;
        List<SkyServerBlock> servers = new ArrayList<>();
        for (String entry : NumberUtils.split(setting, ",")) {
            // An entry may name its site's flag after '@' ("127.0.0.1:9443@SH"), else it is "local";
            // the login list keeps only servers with a site flag, as each XML entry has.
            int at = entry.indexOf('@');
            SkyServerBlock block = new SkyServerBlock();
            block.setSiteFlag(at > 0 ? entry.substring(at + 1) : "local");
            if (at > 0) entry = entry.substring(0, at);
            int colon = entry.lastIndexOf(':');
            block.id = servers.size() + 1;
            block.isp = 1;
            block.ip = colon > 0 ? entry.substring(0, colon) : entry;
            block.port = colon > 0 ? NumberUtils.valueOfInt(entry.substring(colon + 1), 0) : 0;
            servers.add(block);
        }
        return servers;
    }
}
