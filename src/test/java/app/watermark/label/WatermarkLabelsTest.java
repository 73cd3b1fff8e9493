/*
 * Builds a view tree by hand with labels that carry the ids the watermark templates use. It checks
 * how WatermarkLabels.applyToView combines a WatermarkConfig with sample values, and which keys
 * removeNonPersistent keeps.
 */
package app.watermark.label;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvovex.app.filllight.R;
import com.syderia.camera.manager.bean.WatermarkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WatermarkLabelsTest {

    /**
     * Creates a TextView with the given id and layout text, adds it to the parent and returns it
     * for later assertions.
     */
    static TextView label(LinearLayout parent, int id, String text) {
        TextView view = new TextView(parent.getContext());
        view.setId(id);
        view.setText(text);
        parent.addView(view);
        return view;
    }

    @Test
    public void configDecidesVisibilityAndTextOfLabels() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(context);
        // customRow holds only a custom slot, so hiding that slot can be seen to hide the whole
        // row.
        LinearLayout customRow = new LinearLayout(context);
        root.addView(customRow);
        label(customRow, R.id.tv_custom_1, "custom");
        // This row holds both title and time, so hiding time must leave the row visible.
        LinearLayout row = new LinearLayout(context);
        root.addView(row);
        TextView title = label(row, R.id.tv_title, "layout title");
        TextView time = label(row, R.id.tv_time, "layout time");
        TextView address = label(root, R.id.tv_address, "layout address");
        TextView date = label(root, R.id.tv_date, "layout date");

        WatermarkConfig config = new WatermarkConfig();
        config.visibilityMap = new HashMap<>();
        // Visibility and override maps are keyed by the id's resource name, not by the int id.
        config.visibilityMap.put("tv_time", false);
        config.overrideContent = new HashMap<>();
        config.overrideContent.put("tv_title", "Site A");
        // A whitespace-only override counts as blank: the label keeps its layout text and no
        // sample value replaces it.
        config.overrideContent.put("tv_address", "  ");
        WatermarkLabels.applyToView(root, config, WatermarkLabels.buildPreviewValues());

        assertEquals(View.GONE, customRow.getVisibility()); // custom slots start hidden, with their row
        assertEquals(View.GONE, time.getVisibility()); // a shared row stays, only the label goes
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Site A", title.getText().toString());
        assertEquals("layout address", address.getText().toString()); // blank override, no sample
        // Ten characters fits the yyyy.MM.dd pattern of the sample date value.
        assertEquals(10, date.getText().length()); // yyyy.MM.dd sample
    }

    @Test
    public void onlyPersistentOverridesAreKept() {
        Map<String, String> values = new HashMap<>();
        values.put("tv_time", "08:00");
        values.put("tv_live_clock", "08:00:00");
        values.put("tv_title", "Site A");
        values.put("other", "x");
        WatermarkLabels.removeNonPersistent(values);
        // Two of the four keys survive. tv_title is one of them; the test does not pin which other
        // key is kept.
        assertEquals(2, values.size());
        assertEquals("Site A", values.get("tv_title"));
    }
}
