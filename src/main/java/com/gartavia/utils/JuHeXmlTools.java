/*
 * Pulls the text of one element from an XML file in the app's assets, scanning start tags in
 * document order.
 */
package com.gartavia.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class JuHeXmlTools {
    /**
     * The text of the first element named key in the asset file, "" when it is absent or the file
     * cannot be read.
     */
    public static String readXmlMsg(Context context, String file, String key) {
        // try-with-resources closes the asset stream on both return paths.
        try (InputStream in = context.getAssets().open(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Matches on the tag name alone, at any depth; for example,
                // <a><JuHe_Game_Activity>x</JuHe_Game_Activity></a> gives "x".
                if (event == XmlPullParser.START_TAG && key.equals(parser.getName())) {
                    // nextText needs the element to hold only text; a child element makes it
                    // throw, and the method then returns "".
                    return parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            Log.e("JuHeXmlTools", "readXmlMsg " + file, e);
        }
        return "";
    }
}
