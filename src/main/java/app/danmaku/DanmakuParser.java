package app.danmaku;

import android.graphics.Color;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import E3.c_2;
import F3.e;
import H3.a_2;

/**
 * Reads the XML danmaku data (raw danmaku_data): one {@code <d p="seconds,type,size,color">text</d>}
 * per item, color as a decimal RGB value. An entry that can't be read is skipped.
 */
public class DanmakuParser extends a_2 {

    @Override
    public e f() {
        e result = new e();
        if (!(dataSource instanceof String)) {
            return result;
        }
        try {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(new StringReader((String) dataSource));
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG || !"d".equals(xml.getName())) {
                    continue;
                }
                String[] values = String.valueOf(xml.getAttributeValue(null, "p")).split(",");
                try {
                    c_2 item = context.D.b(Integer.parseInt(values[1].trim()));
                    if (item == null) {
                        continue;
                    }
                    item.B((long) (Float.parseFloat(values[0].trim()) * 1000));
                    item.k = Float.parseFloat(values[2].trim()) * (displayer.d() - 0.6f);
                    item.f = Color.rgb(0, 0, 0) | Integer.parseInt(values[3].trim());
                    item.c = xml.nextText();
                    result.add(item);
                } catch (RuntimeException ignored) {
                    // A malformed entry is left out.
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
