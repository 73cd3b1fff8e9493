/*
 * Keeps a static table that maps watermark view ids, taken as resource entry names, to a LabelSpec
 * holding a display title, an editable flag, a persistent flag and a default visibility, with
 * titles filled in English or Chinese when the class loads. collectLabels walks a view tree and
 * lists each labelled view once, under its title. applyToView walks a tree and shows, hides and
 * fills the text of labelled views from a WatermarkConfig, falling back to the map that
 * buildPreviewValues produces. removeNonPersistent strips the non-persistent keys from a values
 * map, and addDefaultItems appends the built-in template catalogue. Views are matched only by
 * resource entry name, so a layout id must equal a key in labelSpecs to take part.
 */
package app.watermark.label;

import res.IconRes;
import res.LayoutRes;
import res.StringRes;

import app.camera.settings.CameraLayoutParams;

import location.AppInitializer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syderia.camera.activity.CameraActivity;
import com.syderia.camera.manager.bean.WatermarkConfig;
import com.syderia.camera.widget.WatermarkTimeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static members and is abstract, so it is used through the class name and never
 * instantiated.
 */
public abstract class WatermarkLabels {

    /**
     * Holds twelve ids, each of which is also a key in labelSpecs and also gets a value in
     * buildPreviewValues. The live-clock ids, tv_date_film and tv_month_en are not in it. It is a
     * raw Set, so reads return Object.
     */
    public static final Set timeViewIds = new HashSet<>(Arrays.asList(
        "tv_time", "tv_time_second", "tv_date_time", "tv_time_ampm",
        "tv_time_mm_ss", "tv_date", "tv_date_week", "tv_date_week_en",
        "tv_week", "tv_date_n_week", "tv_day", "tv_month_year_en"
    ));

    /**
     * Describes one labelled view: the title shown for it, whether it is editable, whether its
     * values survive removeNonPersistent, and whether it is shown when the config has no
     * visibility entry for it.
     */
    public static class LabelSpec {
        public String title;
        public boolean editable;
        /**
         * When false, removeNonPersistent drops this id's value from any map passed to it.
         */
        public boolean persistent;
        /**
         * The field initializer runs before every constructor body, so only the four-argument
         * constructor can leave a spec hidden by default.
         */
        public boolean visible = true;

        /**
         * The only constructor that sets visible. In this file it is used only for the tv_custom
         * ids, with visible set to false.
         */
        public LabelSpec(String title, boolean editable, boolean persistent, boolean visible) {
            this.title = title;
            this.editable = editable;
            this.persistent = persistent;
            this.visible = visible;
        }

        /**
         * Leaves visible at its initial true. In the table it is used for the time and date
         * entries with persistent false and for the coordinate entries with persistent true.
         */
        public LabelSpec(String title, boolean editable, boolean persistent) {
            this.title = title;
            this.editable = editable;
            this.persistent = persistent;
        }
        
        /**
         * Always makes the spec persistent and visible, so entries built with it are never
         * stripped by removeNonPersistent.
         */
        public LabelSpec(String title, boolean editable) {
            this.title = title;
            this.editable = editable;
            this.persistent = true;
        }
    }

    /**
     * Keyed by resource entry name. It is filled once in the static block below and is read by
     * every method here that looks up a view id.
     */
    public static final Map<String, LabelSpec> labelSpecs = new HashMap<>();

    static {
        // Read once, when the class loads. Titles stay in the language seen at that moment even if
        // CameraActivity.appLanguage changes later. buildPreviewValues reads it again on each
        // call instead.
        boolean isEn = "en".equals(CameraActivity.appLanguage);
        // The three live entries cannot be edited and are not persistent. buildPreviewValues gives
        // them no value, so applyToView leaves their layout text unless overrideContent supplies
        // some.
        labelSpecs.put("tv_live_clock", new LabelSpec(isEn ? "Live Time" : "实时时间", false, false));
        labelSpecs.put("tv_live_date", new LabelSpec(isEn ? "Live Date" : "实时日期", false, false));
        labelSpecs.put("tv_live_date_time", new LabelSpec(isEn ? "Live Date & Time" : "实时日期时间", false, false));
        // Editable time and date entries are still non-persistent. Together with the live entries
        // and tv_date_film, tv_month_year_en and tv_month_en, that makes seventeen keys that
        // removeNonPersistent strips.
        labelSpecs.put("tv_time", new LabelSpec(isEn ? "Time (24h)" : "时间(24h)", true, false));
        labelSpecs.put("tv_time_ampm", new LabelSpec(isEn ? "Art Time (12h)" : "艺术时间(12h)", true, false));
        labelSpecs.put("tv_time_mm_ss", new LabelSpec(isEn ? "Duration" : "时长", true, false));
        labelSpecs.put("tv_date_time", new LabelSpec(isEn ? "Date + Time" : "日期+时间", true, false));
        labelSpecs.put("tv_date", new LabelSpec(isEn ? "Standard Date" : "标准日期", true, false));
        labelSpecs.put("tv_date_week", new LabelSpec(isEn ? "Date + Week" : "日期+星期", true, false));
        labelSpecs.put("tv_date_week_en", new LabelSpec(isEn ? "Date + Week (EN)" : "日期+星期(EN)", true, false));
        labelSpecs.put("tv_week", new LabelSpec(isEn ? "Week" : "星期", true, false));
        labelSpecs.put("tv_date_n_week", new LabelSpec(isEn ? "Date + Week" : "日期+星期", true, false));
        labelSpecs.put("tv_time_second", new LabelSpec(isEn ? "Time (with Seconds)" : "时间(含秒)", true, false));
        labelSpecs.put("tv_date_film", new LabelSpec(isEn ? "Retro Film Date" : "复古胶片日期", true, false));
        labelSpecs.put("tv_day", new LabelSpec(isEn ? "Day Number (Large)" : "号数(大字)", true, false));
        labelSpecs.put("tv_month_year_en", new LabelSpec(isEn ? "Month Year (EN)" : "年月(英文)", true, false));
        labelSpecs.put("tv_month_en", new LabelSpec(isEn ? "Month/Season (EN)" : "月份/季节(英文)", true, false));
        // Only read by the tv_location entry below. tv_address spells out the same Chinese title
        // inline.
        String locationTitle = "地理位置";
        // Uses the two-argument form, so tv_address is persistent and visible by default.
        labelSpecs.put("tv_address", new LabelSpec(isEn ? "Location" : "地理位置", true));
        // All three coordinate entries pass persistent explicitly as true, which gives the same
        // result as the two-argument form.
        labelSpecs.put("tv_lat_lon", new LabelSpec(isEn ? "Lat & Lon" : "经纬度坐标", true, true));
        labelSpecs.put("tv_longitude", new LabelSpec(isEn ? "Longitude" : "经度坐标", true, true));
        labelSpecs.put("tv_latitude", new LabelSpec(isEn ? "Latitude" : "纬度坐标", true, true));
        labelSpecs.put("tv_weather", new LabelSpec(isEn ? "Weather & Temp" : "天气气温", true));
        labelSpecs.put("tv_altitude", new LabelSpec(isEn ? "Altitude" : "海拔", true));
        labelSpecs.put("tv_azimuth", new LabelSpec(isEn ? "Azimuth" : "方位角", true));
        labelSpecs.put("tv_count", new LabelSpec(isEn ? "Count" : "计数", true));
        labelSpecs.put("tv_title", new LabelSpec(isEn ? "Main Title" : "主标题", true));
        labelSpecs.put("tv_title_sub", new LabelSpec(isEn ? "Subtitle" : "副标题", true));
        labelSpecs.put("tv_remark", new LabelSpec(isEn ? "Notes/Mood" : "备注/心情", true));
        labelSpecs.put("tv_company_1", new LabelSpec(isEn ? "Company 1" : "企业1", true));
        labelSpecs.put("tv_company_2", new LabelSpec(isEn ? "Company 2" : "企业2", true));
        labelSpecs.put("tv_company_3", new LabelSpec(isEn ? "Company 3" : "企业3", true));
        labelSpecs.put("tv_company_4", new LabelSpec(isEn ? "Company 4" : "企业4", true));
        labelSpecs.put("tv_company_5", new LabelSpec(isEn ? "Company 5" : "企业5", true));
        labelSpecs.put("tv_company_6", new LabelSpec(isEn ? "Company 6" : "企业6", true));
        labelSpecs.put("tv_content", new LabelSpec(isEn ? "Content" : "内容", true));
        labelSpecs.put("tv_content_1", new LabelSpec(isEn ? "Sub-content 1" : "副内容1", true));
        labelSpecs.put("tv_content_2", new LabelSpec(isEn ? "Sub-content 2" : "副内容2", true));
        labelSpecs.put("tv_content_3", new LabelSpec(isEn ? "Sub-content 3" : "副内容3", true));
        labelSpecs.put("tv_content_4", new LabelSpec(isEn ? "Sub-content 4" : "副内容4", true));
        labelSpecs.put("tv_content_5", new LabelSpec(isEn ? "Sub-content 5" : "副内容5", true));
        labelSpecs.put("tv_content_6", new LabelSpec(isEn ? "Sub-content 6" : "副内容6", true));
        labelSpecs.put("tv_content_7", new LabelSpec(isEn ? "Sub-content 7" : "副内容7", true));
        labelSpecs.put("tv_content_8", new LabelSpec(isEn ? "Sub-content 8" : "副内容8", true));
        // The nine custom entries are hidden by default. isVisible returns true for them only when
        // the config's visibilityMap holds their id.
        labelSpecs.put("tv_custom_1", new LabelSpec(isEn ? "Custom 1" : "自定义1", true, true, false));
        labelSpecs.put("tv_custom_2", new LabelSpec(isEn ? "Custom 2" : "自定义2", true, true, false));
        labelSpecs.put("tv_custom_3", new LabelSpec(isEn ? "Custom 3" : "自定义3", true, true, false));
        labelSpecs.put("tv_custom_4", new LabelSpec(isEn ? "Custom 4" : "自定义4", true, true, false));
        labelSpecs.put("tv_custom_5", new LabelSpec(isEn ? "Custom 5" : "自定义5", true, true, false));
        labelSpecs.put("tv_custom_6", new LabelSpec(isEn ? "Custom 6" : "自定义6", true, true, false));
        labelSpecs.put("tv_custom_7", new LabelSpec(isEn ? "Custom 7" : "自定义7", true, true, false));
        labelSpecs.put("tv_custom_8", new LabelSpec(isEn ? "Custom 8" : "自定义8", true, true, false));
        labelSpecs.put("tv_custom_9", new LabelSpec(isEn ? "Custom 9" : "自定义9", true, true, false));
        labelSpecs.put("tv_person_1", new LabelSpec(isEn ? "Supervisor 1" : "负责人1", true));
        labelSpecs.put("tv_person_2", new LabelSpec(isEn ? "Supervisor 2" : "负责人2", true));
        labelSpecs.put("tv_person_3", new LabelSpec(isEn ? "Supervisor 3" : "负责人3", true));
        labelSpecs.put("tv_person_4", new LabelSpec(isEn ? "Supervisor 4" : "负责人4", true));
        labelSpecs.put("tv_person_5", new LabelSpec(isEn ? "Supervisor 5" : "负责人5", true));
        labelSpecs.put("tv_id", new LabelSpec(isEn ? "ID Number" : "编号", true));
        labelSpecs.put("tv_author", new LabelSpec(isEn ? "Copyright/Alias" : "版权/昵称", true));
        labelSpecs.put("tv_score", new LabelSpec(isEn ? "Rating/Stars" : "评分/星级", true));
        // The only entry built with the two-argument form whose editable flag is false. It stays
        // persistent and visible.
        labelSpecs.put("tv_weather_en", new LabelSpec(isEn ? "Weather (EN)" : "天气(英文)", false));
        labelSpecs.put("tv_city_en", new LabelSpec(isEn ? "City (EN)" : "城市(英文)", true));
        labelSpecs.put("tv_city", new LabelSpec(isEn ? "City" : "城市", true));
        labelSpecs.put("tv_tag", new LabelSpec(isEn ? "Category Tag" : "分类标签", true));
        labelSpecs.put("tv_kcal", new LabelSpec(isEn ? "Calories" : "卡路里", true));
        labelSpecs.put("tv_step", new LabelSpec(isEn ? "Steps" : "步数", true));
        labelSpecs.put("tv_mood", new LabelSpec(isEn ? "Today's Mood" : "今日心情", true));
        labelSpecs.put("tv_camera_params", new LabelSpec(isEn ? "Camera Specs" : "摄影参数", true));
        labelSpecs.put("tv_song", new LabelSpec(isEn ? "Current Track" : "播放曲目", true));
        // Shares its English title with tv_address, so both views list as Location when the app
        // language is English.
        labelSpecs.put("tv_location", new LabelSpec(isEn ? "Location" : locationTitle, true));
    }

    /**
     * Starts the walk with a fresh processed-id set, so each call returns every labelled id at
     * most once, in depth-first pre-order of the tree.
     */
    public static List collectLabels(View layoutView) {
        List labels = new ArrayList<>();
        collectLabelsInto(layoutView, labels, new HashSet<>());
        return labels;
    }

    /**
     * Appends a LabelEntry for each labelled view found under child, including child itself, and
     * records its id in processedIds. Passing the same set across calls keeps an id from being
     * listed twice, and the first view met with that id decides the title.
     */
    public static void collectLabelsInto(View child, List labels, Set processedIds) {
        if (child == null) return;
        // Views without an id are never labels but are still searched for labelled children.
        if (child.getId() != View.NO_ID) {
            try {
                // Throws for ids that have no resource entry. The catch below drops that view as a
                // label, but the recursion after the try still visits its children.
                String id = child.getResources().getResourceEntryName(child.getId());
                // A later view with an id already in processedIds is skipped, even if its tag
                // would give a different title.
                if (labelSpecs.containsKey(id) && !processedIds.contains(id)) {
                    String title = labelSpecs.get(id).title;
                    // A non-blank tag replaces the table title, after trimming. For example, a tag
                    // of "  Site A " yields the title "Site A", while a tag of spaces keeps the
                    // table title.
                    if (child.getTag() != null && !child.getTag().toString().trim().isEmpty()) {
                        title = child.getTag().toString().trim();
                    }
                    labels.add(new LabelEntry(id, title));
                    processedIds.add(id);
                }
            } catch (Exception e) {
            }
        }
        // Runs outside the try, so an exception while naming this view never stops its subtree
        // from being searched.
        if (child instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                collectLabelsInto(((ViewGroup) child).getChildAt(i), labels, processedIds);
            }
        }
    }

    /**
     * Pairs a view's resource entry name with the title collectLabelsInto chose for it, which is
     * either the view's trimmed tag or the LabelSpec title.
     */
    public static class LabelEntry {
        public String viewId;
        public String text;
        public LabelEntry(String viewId, String text) {
            this.viewId = viewId;
            this.text = text;
        }
    }

    /**
     * Walks the tree in pre-order. For each view whose entry name is in labelSpecs, it sets the
     * visibility from isVisible and, for shown text views, sets the text. A null child or null
     * config returns at once. Any exception inside the try skips the rest of that view's handling,
     * but its children are still visited.
     */
    public static void applyToView(View child, WatermarkConfig config, Map previewValues) {
        if (child == null || config == null) return;
        if (child.getId() != View.NO_ID) {
            try {
                String id = child.getResources().getResourceEntryName(child.getId());
                if (labelSpecs.containsKey(id)) {
                    // Visibility comes first from config.visibilityMap and then from the spec
                    // default, so the text steps below only run for views that end up shown.
                    boolean show = isVisible(id, config);
                    
                    // A LinearLayout holding only this label is toggled as a whole
                    View targetView = child;
                    // Only a LinearLayout parent is considered. Under any other parent, only the
                    // view itself is toggled.
                    if (child.getParent() instanceof LinearLayout) {
                        LinearLayout parent = (LinearLayout) child.getParent();
                        int labelChildCount = 0;
                        // The count includes the child itself, so a count of 1 means no sibling is
                        // labelled. Unlabelled siblings, such as an icon next to the text, then
                        // disappear together with the label.
                        for (int j = 0; j < parent.getChildCount(); j++) {
                            View sibling = parent.getChildAt(j);
                            if (sibling.getId() != View.NO_ID) {
                                // Throws for a sibling id with no resource entry. The catch then
                                // skips both the visibility and the text steps for this child.
                                String siblingId = sibling.getResources().getResourceEntryName(sibling.getId());
                                if (labelSpecs.containsKey(siblingId)) {
                                    labelChildCount++;
                                }
                            }
                        }
                        // For example, a row holding an icon and tv_address gives a count of 1, so
                        // the whole row is toggled. A row holding tv_date and tv_time gives 2, so
                        // each of those views is toggled alone.
                        if (labelChildCount > 1) {
                            targetView = child;
                        } else {
                            targetView = parent;
                        }
                    }
                    
                    // Hiding uses GONE, so a hidden label or row takes no space in the layout.
                    targetView.setVisibility(show ? View.VISIBLE : View.GONE);
                    
                    // WatermarkTimeView instances are skipped for text, and so are hidden views.
                    // Both keep whatever text they had before.
                    if (show && child instanceof TextView && !(child instanceof WatermarkTimeView)) {
                        TextView tv = (TextView) child;
                        String customText = null;
                        // A null overrideContent map just means there is no override text, not an
                        // error.
                        if (config.overrideContent != null) {
                            customText = config.overrideContent.get(id);
                        }
                        // Only a non-blank override wins, and it is set untrimmed. A blank
                        // override falls through to the preview value.
                        if (customText != null && !customText.trim().isEmpty()) {
                            tv.setText(customText);
                        } else if (previewValues != null && previewValues.containsKey(id)) {
                            tv.setText((CharSequence) previewValues.get(id));
                        }
                    }
                }
            } catch (Exception e) {}
        }
        
        // Recursion runs after this view's own handling, so a child sharing a LinearLayout parent
        // can set that parent's visibility again after the parent itself was handled.
        if (child instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                applyToView(((ViewGroup) child).getChildAt(i), config, previewValues);
            }
        }
    }

    /**
     * Removes from targetValues each key whose LabelSpec is non-persistent. Keys that are not in
     * labelSpecs are kept, and a null or empty map returns at once.
     */
    public static void removeNonPersistent(Map targetValues) {
        if (targetValues == null || targetValues.isEmpty()) return;
        // Collects the keys from labelSpecs first and then removes them. Keys missing from
        // targetValues are a no-op for Map.remove.
        List keysToRemove = new ArrayList<>();
        for (Map.Entry entry : labelSpecs.entrySet()) {
            if (!((LabelSpec) entry.getValue()).persistent) {
                keysToRemove.add(entry.getKey());
            }
        }
        for (String key : (List<String>) keysToRemove) {
            targetValues.remove(key);
        }
    }

    /**
     * A config entry always decides, whether true or false. An id with no LabelSpec counts as
     * visible, and otherwise the spec's visible flag is used, so tv_custom ids start hidden.
     */
    public static boolean isVisible(String viewId, WatermarkConfig config) {
        if (config != null && config.visibilityMap != null && config.visibilityMap.containsKey(viewId)) {
            // The stored value is unboxed to boolean, so this branch relies on visibilityMap
            // holding Boolean values.
            return config.visibilityMap.get(viewId);
        }
        LabelSpec spec = labelSpecs.get(viewId);
        // For example, "tv_custom_1" with no config entry gives false, "tv_title" gives true, and
        // an unknown id such as "tv_logo" gives true.
        return spec == null || spec.visible;
    }

    /**
     * Builds a fresh map of sample text keyed by view id, which applyToView uses when no override
     * is set. Time fields come from the clock, while place and weather fields are fixed strings,
     * apart from the coordinates, which come from AppInitializer. New formatter instances are made
     * on each call, so no SimpleDateFormat is shared.
     */
    public static Map buildPreviewValues() {
        // Read on every call, unlike the static block, so the preview follows language changes
        // even though the titles do not.
        String currentLanguage = CameraActivity.appLanguage;
        boolean isEn = "en".equals(currentLanguage);
        Locale currentLocale = Locale.getDefault();
        Locale usLocale = Locale.ENGLISH;
        Map values = new HashMap<>();
        
        // All date and time fields are formatted from this one instant, so they agree with each
        // other. tv_id reads the clock again below.
        long timeInMs = System.currentTimeMillis();
        
        values.put("tv_time", new SimpleDateFormat("HH:mm", currentLocale).format(timeInMs));
        values.put("tv_time_second", new SimpleDateFormat("HH:mm:ss", currentLocale).format(timeInMs));
        // The ENGLISH locale gives AM or PM markers whatever the device locale is, and toUpperCase
        // keeps them uppercase.
        values.put("tv_time_ampm", new SimpleDateFormat("hh:mm a", usLocale).format(timeInMs).toUpperCase());
        // Formats the minute and second of the current clock time, not an elapsed duration.
        values.put("tv_time_mm_ss", new SimpleDateFormat("mm:ss", usLocale).format(timeInMs).toUpperCase());
        values.put("tv_date", new SimpleDateFormat("yyyy.MM.dd", currentLocale).format(timeInMs));
        values.put("tv_date_time", new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", currentLocale).format(timeInMs));
        // Weekday names follow the app language here, while tv_date_week_en always uses English.
        values.put("tv_date_week", new SimpleDateFormat("yyyy.MM.dd EEEE", isEn ? usLocale : Locale.CHINESE).format(timeInMs));
        values.put("tv_date_week_en", new SimpleDateFormat("yyyy.MM.dd EEEE", usLocale).format(timeInMs));
        
        // The string is uppercased before it is cut, so English weekday names come out in
        // capitals.
        String nWeekStr = new SimpleDateFormat("yyyy.MM.dd EEEE", isEn ? usLocale : Locale.CHINESE).format(timeInMs).toUpperCase();
        // Keeps the ten date characters, drops the space at index 10, and takes characters 11 to
        // 13 of the weekday. An English "TUESDAY" becomes "TUE" on the second line, and a Chinese
        // weekday name of three characters is kept whole.
        values.put("tv_date_n_week", nWeekStr.substring(0, 10) + "\n" + nWeekStr.substring(11, 14));
        
        // Always uses English weekday names, even when the app language is Chinese.
        values.put("tv_week", new SimpleDateFormat("EEEE", usLocale).format(timeInMs));
        // Two-digit day of month, for example 07 rather than 7.
        values.put("tv_day", new SimpleDateFormat("dd", currentLocale).format(timeInMs));
        values.put("tv_month_year_en", new SimpleDateFormat("MMM. yyyy", usLocale).format(timeInMs).toUpperCase());
        
        // The city, weather, altitude, azimuth, count and score values are fixed samples, chosen
        // only by the isEn flag.
        values.put("tv_city_en", "New York");
        values.put("tv_city", isEn ? "New York" : "上海");
        values.put("tv_weather", isEn ? "21°C Sunny \u2600\ufe0f Humidity 45%" : "21℃ 晴\u2600\ufe0f 湿度45%");
        values.put("tv_weather_en", "SUNNY\u2600\ufe0f / 21°C");
        values.put("tv_altitude", isEn ? "0m" : "0米");
        values.put("tv_azimuth", "0°");
        values.put("tv_count", "1");
        values.put("tv_score", "⭐⭐⭐⭐⭐");
        // The lat-lon value is stored as returned, while longitude and latitude go through string
        // concatenation, which turns them into text.
        values.put("tv_lat_lon", AppInitializer.getLatLon());
        values.put("tv_longitude", "" + AppInitializer.getLongitude());
        values.put("tv_latitude", "" + AppInitializer.getLatitude());
        // Keeps the last six digits of the millisecond clock, without padding. A clock ending in
        // 123456 gives "NO. 123456", and one ending in 000042 gives "NO. 42".
        values.put("tv_id", "NO. " + (System.currentTimeMillis() % 1000000));
        
        return values;
    }

    /**
     * Appends the built-in templates to items in call order. Each entry carries a numeric id, a
     * second integer, a name resolved through context at call time, a layout resource, an icon
     * resource and a category string. Some entries add a gravity, and some add a further int.
     */
    public static void addDefaultItems(List items, Context context) {
        // The first four entries pass a gravity. Entries without one use a shorter
        // CameraLayoutParams constructor, whose default gravity is set by that class.
        items.add(new CameraLayoutParams(1, 0, context.getString(StringRes.templateName1), LayoutRes.template1, IconRes.template1, "热门", Gravity.BOTTOM | Gravity.START));
        items.add(new CameraLayoutParams(2, 0, context.getString(StringRes.templateName2), LayoutRes.template2, IconRes.template2, "热门", Gravity.BOTTOM | Gravity.START));
        items.add(new CameraLayoutParams(3, 0, context.getString(StringRes.templateName3), LayoutRes.template3, IconRes.template3, "热门", Gravity.BOTTOM | Gravity.START));
        items.add(new CameraLayoutParams(4, 0, context.getString(StringRes.templateName4), LayoutRes.template4, IconRes.template4, "热门", Gravity.BOTTOM | Gravity.START));
        items.add(new CameraLayoutParams(5, 0, context.getString(StringRes.templateName5), LayoutRes.template5, IconRes.template5, "热门"));
        items.add(new CameraLayoutParams(6, 0, context.getString(StringRes.templateName6), LayoutRes.template6, IconRes.template6, "热门", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        items.add(new CameraLayoutParams(7, 0, context.getString(StringRes.templateName7), LayoutRes.template7, IconRes.template7, "热门"));
        items.add(new CameraLayoutParams(8, 0, context.getString(StringRes.templateName8), LayoutRes.template8, IconRes.template8, "热门"));
        items.add(new CameraLayoutParams(9, 0, context.getString(StringRes.templateName9), LayoutRes.template9, IconRes.template9, "热门"));
        items.add(new CameraLayoutParams(10, 0, context.getString(StringRes.templateName10), LayoutRes.template10, IconRes.template10, "热门"));
        items.add(new CameraLayoutParams(11, 0, context.getString(StringRes.templateName11), LayoutRes.template11, IconRes.template11, "热门"));
        items.add(new CameraLayoutParams(12, 0, context.getString(StringRes.templateName12), LayoutRes.template12, IconRes.template12, "热门", Gravity.CENTER));
        items.add(new CameraLayoutParams(101, 0, context.getString(StringRes.templateName101), LayoutRes.template101, IconRes.template101, "热门"));
        items.add(new CameraLayoutParams(102, 0, context.getString(StringRes.templateName102), LayoutRes.template102, IconRes.template102, "热门"));
        items.add(new CameraLayoutParams(103, 0, context.getString(StringRes.templateName103), LayoutRes.template103, IconRes.template103, "热门"));
        items.add(new CameraLayoutParams(104, 0, context.getString(StringRes.templateName104), LayoutRes.template104, IconRes.template104, "热门"));
        items.add(new CameraLayoutParams(105, 0, context.getString(StringRes.templateName105), LayoutRes.template105, IconRes.template105, "热门"));
        items.add(new CameraLayoutParams(106, 0, context.getString(StringRes.templateName106), LayoutRes.template106, IconRes.template106, "热门"));
        items.add(new CameraLayoutParams(107, 0, context.getString(StringRes.templateName107), LayoutRes.template107, IconRes.template107, "热门"));
        items.add(new CameraLayoutParams(108, 0, context.getString(StringRes.templateName108), LayoutRes.template108, IconRes.template108, "热门"));

        // Entries 2010 to 2020 use the eight-argument constructor, with bottom-centre gravity and
        // a trailing 0, and they sit before 201 in the list.
        items.add(new CameraLayoutParams(2010, 1, context.getString(StringRes.templateName2010), LayoutRes.template2010, IconRes.template2010, "生活", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0));
        items.add(new CameraLayoutParams(2011, 1, context.getString(StringRes.templateName2011), LayoutRes.template2011, IconRes.template2011, "生活", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0));
        items.add(new CameraLayoutParams(2012, 1, context.getString(StringRes.templateName2012), LayoutRes.template2012, IconRes.template2012, "生活", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0));
        items.add(new CameraLayoutParams(2013, 1, context.getString(StringRes.templateName2013), LayoutRes.template2013, IconRes.template2013, "生活", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0));
        items.add(new CameraLayoutParams(2014, 1, context.getString(StringRes.templateName2014), LayoutRes.template2014, IconRes.template2014, "生活", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0));
        items.add(new CameraLayoutParams(2015, 1, context.getString(StringRes.templateName2015), LayoutRes.template2015, IconRes.template2015, "生活", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0));
        items.add(new CameraLayoutParams(2016, 1, context.getString(StringRes.templateName2016), LayoutRes.template2016, IconRes.template2016, "生活", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0));
        items.add(new CameraLayoutParams(2017, 1, context.getString(StringRes.templateName2017), LayoutRes.template2017, IconRes.template2017, "生活", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0));
        items.add(new CameraLayoutParams(2018, 1, context.getString(StringRes.templateName2018), LayoutRes.template2018, IconRes.template2018, "生活", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0));
        items.add(new CameraLayoutParams(2019, 1, context.getString(StringRes.templateName2019), LayoutRes.template2019, IconRes.template2019, "生活", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0));
        items.add(new CameraLayoutParams(2020, 1, context.getString(StringRes.templateName2020), LayoutRes.template2020, IconRes.template2020, "生活", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0));

        items.add(new CameraLayoutParams(201, 1, context.getString(StringRes.templateName201), LayoutRes.template201, IconRes.template201, "生活"));
        items.add(new CameraLayoutParams(202, 1, context.getString(StringRes.templateName202), LayoutRes.template202, IconRes.template202, "生活"));
        items.add(new CameraLayoutParams(203, 1, context.getString(StringRes.templateName203), LayoutRes.template203, IconRes.template203, "生活"));
        items.add(new CameraLayoutParams(204, 1, context.getString(StringRes.templateName204), LayoutRes.template204, IconRes.template204, "生活"));
        items.add(new CameraLayoutParams(205, 1, context.getString(StringRes.templateName205), LayoutRes.template205, IconRes.template205, "生活"));
        items.add(new CameraLayoutParams(206, 1, context.getString(StringRes.templateName206), LayoutRes.template206, IconRes.template206, "生活"));
        items.add(new CameraLayoutParams(207, 1, context.getString(StringRes.templateName207), LayoutRes.template207, IconRes.template207, "生活"));
        items.add(new CameraLayoutParams(208, 1, context.getString(StringRes.templateName208), LayoutRes.template208, IconRes.template208, "生活"));
        items.add(new CameraLayoutParams(209, 1, context.getString(StringRes.templateName209), LayoutRes.template209, IconRes.template209, "生活"));
        items.add(new CameraLayoutParams(210, 1, context.getString(StringRes.templateName210), LayoutRes.template210, IconRes.template210, "生活"));
        items.add(new CameraLayoutParams(211, 1, context.getString(StringRes.templateName211), LayoutRes.template211, IconRes.template211, "生活"));
        items.add(new CameraLayoutParams(212, 1, context.getString(StringRes.templateName212), LayoutRes.template212, IconRes.template212, "生活"));
        items.add(new CameraLayoutParams(213, 1, context.getString(StringRes.templateName213), LayoutRes.template213, IconRes.template213, "生活"));
        items.add(new CameraLayoutParams(214, 1, context.getString(StringRes.templateName214), LayoutRes.template214, IconRes.template214, "生活"));
        items.add(new CameraLayoutParams(215, 1, context.getString(StringRes.templateName215), LayoutRes.template215, IconRes.template215, "生活"));
        items.add(new CameraLayoutParams(216, 1, context.getString(StringRes.templateName216), LayoutRes.template216, IconRes.template216, "生活"));

        items.add(new CameraLayoutParams(301, 1, context.getString(StringRes.templateName301), LayoutRes.template301, IconRes.template301, "生活"));
        items.add(new CameraLayoutParams(302, 1, context.getString(StringRes.templateName302), LayoutRes.template302, IconRes.template302, "生活"));
        items.add(new CameraLayoutParams(303, 1, context.getString(StringRes.templateName303), LayoutRes.template303, IconRes.template303, "生活"));
        items.add(new CameraLayoutParams(304, 1, context.getString(StringRes.templateName304), LayoutRes.template304, IconRes.template304, "生活"));
        items.add(new CameraLayoutParams(305, 1, context.getString(StringRes.templateName305), LayoutRes.template305, IconRes.template305, "生活"));
        items.add(new CameraLayoutParams(306, 1, context.getString(StringRes.templateName306), LayoutRes.template306, IconRes.template306, "生活"));
        items.add(new CameraLayoutParams(307, 1, context.getString(StringRes.templateName307), LayoutRes.template307, IconRes.template307, "生活"));
        items.add(new CameraLayoutParams(308, 1, context.getString(StringRes.templateName308), LayoutRes.template308, IconRes.template308, "生活"));
        items.add(new CameraLayoutParams(309, 1, context.getString(StringRes.templateName309), LayoutRes.template309, IconRes.template309, "生活"));
        items.add(new CameraLayoutParams(310, 1, context.getString(StringRes.templateName310), LayoutRes.template310, IconRes.template310, "生活"));
        items.add(new CameraLayoutParams(311, 1, context.getString(StringRes.templateName311), LayoutRes.template311, IconRes.template311, "生活"));
        items.add(new CameraLayoutParams(312, 1, context.getString(StringRes.templateName312), LayoutRes.template312, IconRes.template312, "生活"));
        items.add(new CameraLayoutParams(313, 1, context.getString(StringRes.templateName313), LayoutRes.template313, IconRes.template313, "生活"));
        items.add(new CameraLayoutParams(314, 1, context.getString(StringRes.templateName314), LayoutRes.template314, IconRes.template314, "生活"));
        items.add(new CameraLayoutParams(315, 1, context.getString(StringRes.templateName315), LayoutRes.template315, IconRes.template315, "生活"));
        items.add(new CameraLayoutParams(316, 1, context.getString(StringRes.templateName316), LayoutRes.template316, IconRes.template316, "生活"));

        items.add(new CameraLayoutParams(401, 1, context.getString(StringRes.templateName401), LayoutRes.template401, IconRes.template401, "生活"));
        items.add(new CameraLayoutParams(402, 1, context.getString(StringRes.templateName402), LayoutRes.template402, IconRes.template402, "生活"));
        items.add(new CameraLayoutParams(403, 1, context.getString(StringRes.templateName403), LayoutRes.template403, IconRes.template403, "生活"));
        items.add(new CameraLayoutParams(404, 1, context.getString(StringRes.templateName404), LayoutRes.template404, IconRes.template404, "生活"));
        items.add(new CameraLayoutParams(405, 1, context.getString(StringRes.templateName405), LayoutRes.template405, IconRes.template405, "生活"));
        items.add(new CameraLayoutParams(406, 1, context.getString(StringRes.templateName406), LayoutRes.template406, IconRes.template406, "生活"));
        items.add(new CameraLayoutParams(407, 1, context.getString(StringRes.templateName407), LayoutRes.template407, IconRes.template407, "生活"));
        items.add(new CameraLayoutParams(408, 1, context.getString(StringRes.templateName408), LayoutRes.template408, IconRes.template408, "生活"));
        items.add(new CameraLayoutParams(409, 1, context.getString(StringRes.templateName409), LayoutRes.template409, IconRes.template409, "生活"));
        items.add(new CameraLayoutParams(410, 1, context.getString(StringRes.templateName410), LayoutRes.template410, IconRes.template410, "生活"));
        items.add(new CameraLayoutParams(411, 1, context.getString(StringRes.templateName411), LayoutRes.template411, IconRes.template411, "生活"));
        items.add(new CameraLayoutParams(412, 1, context.getString(StringRes.templateName412), LayoutRes.template412, IconRes.template412, "生活"));
        items.add(new CameraLayoutParams(413, 1, context.getString(StringRes.templateName413), LayoutRes.template413, IconRes.template413, "生活"));
        items.add(new CameraLayoutParams(414, 1, context.getString(StringRes.templateName414), LayoutRes.template414, IconRes.template414, "生活"));
        items.add(new CameraLayoutParams(415, 1, context.getString(StringRes.templateName415), LayoutRes.template415, IconRes.template415, "生活"));
        items.add(new CameraLayoutParams(416, 1, context.getString(StringRes.templateName416), LayoutRes.template416, IconRes.template416, "生活"));
        items.add(new CameraLayoutParams(417, 1, context.getString(StringRes.templateName417), LayoutRes.template417, IconRes.template417, "生活", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0));
        items.add(new CameraLayoutParams(418, 1, context.getString(StringRes.templateName418), LayoutRes.template418, IconRes.template418, "生活"));
        items.add(new CameraLayoutParams(419, 1, context.getString(StringRes.templateName419), LayoutRes.template419, IconRes.template419, "生活"));
        items.add(new CameraLayoutParams(420, 1, context.getString(StringRes.templateName420), LayoutRes.template420, IconRes.template420, "生活"));
        items.add(new CameraLayoutParams(421, 1, context.getString(StringRes.templateName421), LayoutRes.template421, IconRes.template421, "生活"));
        items.add(new CameraLayoutParams(422, 1, context.getString(StringRes.templateName422), LayoutRes.template422, IconRes.template422, "生活"));
        items.add(new CameraLayoutParams(423, 1, context.getString(StringRes.templateName423), LayoutRes.template423, IconRes.template423, "生活"));
        items.add(new CameraLayoutParams(424, 1, context.getString(StringRes.templateName424), LayoutRes.template424, IconRes.template424, "生活"));
        items.add(new CameraLayoutParams(425, 1, context.getString(StringRes.templateName425), LayoutRes.template425, IconRes.template425, "生活"));
        items.add(new CameraLayoutParams(426, 1, context.getString(StringRes.templateName426), LayoutRes.template426, IconRes.template426, "生活"));
        items.add(new CameraLayoutParams(427, 1, context.getString(StringRes.templateName427), LayoutRes.template427, IconRes.template427, "生活"));
        items.add(new CameraLayoutParams(428, 1, context.getString(StringRes.templateName428), LayoutRes.template428, IconRes.template428, "生活"));
        items.add(new CameraLayoutParams(429, 1, context.getString(StringRes.templateName429), LayoutRes.template429, IconRes.template429, "生活"));
        items.add(new CameraLayoutParams(430, 1, context.getString(StringRes.templateName430), LayoutRes.template430, IconRes.template430, "生活"));
        items.add(new CameraLayoutParams(431, 1, context.getString(StringRes.templateName431), LayoutRes.template431, IconRes.template431, "生活"));
        items.add(new CameraLayoutParams(432, 1, context.getString(StringRes.templateName432), LayoutRes.template432, IconRes.template432, "生活"));
        // From here on, name and icon ids follow each entry's own number, while the layout
        // argument is passed separately for each entry.
        items.add(new CameraLayoutParams(519, 1, context.getString(StringRes.templateName519), LayoutRes.template519, IconRes.template519, "生活", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0));
        items.add(new CameraLayoutParams(520, 1, context.getString(StringRes.templateName520), LayoutRes.template404, IconRes.template520, "生活", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0));
        items.add(new CameraLayoutParams(521, 1, context.getString(StringRes.templateName521), LayoutRes.template405, IconRes.template521, "生活"));
        items.add(new CameraLayoutParams(522, 1, context.getString(StringRes.templateName522), LayoutRes.template406, IconRes.template522, "生活"));
        items.add(new CameraLayoutParams(523, 1, context.getString(StringRes.templateName523), LayoutRes.template407, IconRes.template523, "生活"));
        items.add(new CameraLayoutParams(524, 1, context.getString(StringRes.templateName524), LayoutRes.template408, IconRes.template524, "生活"));
        items.add(new CameraLayoutParams(525, 1, context.getString(StringRes.templateName525), LayoutRes.template409, IconRes.template525, "生活"));
        items.add(new CameraLayoutParams(526, 1, context.getString(StringRes.templateName526), LayoutRes.template410, IconRes.template526, "生活"));
        items.add(new CameraLayoutParams(527, 1, context.getString(StringRes.templateName527), LayoutRes.template411, IconRes.template527, "生活"));
        items.add(new CameraLayoutParams(528, 1, context.getString(StringRes.templateName528), LayoutRes.template412, IconRes.template528, "生活"));

        // This block and the two below use second-integer values 2, 3 and 4, each with its own
        // category string.
        items.add(new CameraLayoutParams(601, 2, context.getString(StringRes.templateName601), LayoutRes.template601, IconRes.template601, "工程"));
        items.add(new CameraLayoutParams(602, 2, context.getString(StringRes.templateName602), LayoutRes.template602, IconRes.template602, "工程"));
        items.add(new CameraLayoutParams(603, 2, context.getString(StringRes.templateName603), LayoutRes.template603, IconRes.template603, "工程"));
        items.add(new CameraLayoutParams(604, 2, context.getString(StringRes.templateName604), LayoutRes.template604, IconRes.template604, "工程"));
        items.add(new CameraLayoutParams(605, 2, context.getString(StringRes.templateName605), LayoutRes.template605, IconRes.template605, "工程"));
        items.add(new CameraLayoutParams(607, 2, context.getString(StringRes.templateName607), LayoutRes.template607, IconRes.template607, "工程"));
        items.add(new CameraLayoutParams(608, 2, context.getString(StringRes.templateName608), LayoutRes.template608, IconRes.template608, "工程"));
        items.add(new CameraLayoutParams(609, 2, context.getString(StringRes.templateName609), LayoutRes.template609, IconRes.template609, "工程"));
        items.add(new CameraLayoutParams(610, 2, context.getString(StringRes.templateName610), LayoutRes.template610, IconRes.template610, "工程"));
        items.add(new CameraLayoutParams(611, 2, context.getString(StringRes.templateName611), LayoutRes.template611, IconRes.template611, "工程"));

        items.add(new CameraLayoutParams(701, 3, context.getString(StringRes.templateName701), LayoutRes.template701, IconRes.template701, "行业"));
        items.add(new CameraLayoutParams(702, 3, context.getString(StringRes.templateName702), LayoutRes.template702, IconRes.template702, "行业"));
        items.add(new CameraLayoutParams(703, 3, context.getString(StringRes.templateName703), LayoutRes.template703, IconRes.template703, "行业"));
        items.add(new CameraLayoutParams(704, 3, context.getString(StringRes.templateName704), LayoutRes.template704, IconRes.template704, "行业"));
        items.add(new CameraLayoutParams(705, 3, context.getString(StringRes.templateName705), LayoutRes.template705, IconRes.template705, "行业"));
        items.add(new CameraLayoutParams(706, 3, context.getString(StringRes.templateName706), LayoutRes.template706, IconRes.template706, "行业"));
        items.add(new CameraLayoutParams(707, 3, context.getString(StringRes.templateName707), LayoutRes.template707, IconRes.template707, "行业"));
        items.add(new CameraLayoutParams(708, 3, context.getString(StringRes.templateName708), LayoutRes.template708, IconRes.template708, "行业"));
        items.add(new CameraLayoutParams(709, 3, context.getString(StringRes.templateName709), LayoutRes.template709, IconRes.template709, "行业"));
        items.add(new CameraLayoutParams(710, 3, context.getString(StringRes.templateName710), LayoutRes.template710, IconRes.template710, "行业"));
        items.add(new CameraLayoutParams(711, 3, context.getString(StringRes.templateName711), LayoutRes.template711, IconRes.template711, "行业"));
        items.add(new CameraLayoutParams(712, 3, context.getString(StringRes.templateName712), LayoutRes.template712, IconRes.template712, "行业"));
        items.add(new CameraLayoutParams(713, 3, context.getString(StringRes.templateName713), LayoutRes.template713, IconRes.template713, "行业"));
        items.add(new CameraLayoutParams(714, 3, context.getString(StringRes.templateName714), LayoutRes.template714, IconRes.template714, "行业"));
        items.add(new CameraLayoutParams(715, 3, context.getString(StringRes.templateName715), LayoutRes.template715, IconRes.template715, "行业"));
        items.add(new CameraLayoutParams(716, 3, context.getString(StringRes.templateName716), LayoutRes.template716, IconRes.template716, "行业"));

        // List order is call order, not id order. For example, 807 comes before 806, and 801 sits
        // after 809.
        items.add(new CameraLayoutParams(802, 4, context.getString(StringRes.templateName802), LayoutRes.template802, IconRes.template802, "任务"));
        items.add(new CameraLayoutParams(803, 4, context.getString(StringRes.templateName803), LayoutRes.template803, IconRes.template803, "任务"));
        items.add(new CameraLayoutParams(804, 4, context.getString(StringRes.templateName804), LayoutRes.template804, IconRes.template804, "任务"));
        items.add(new CameraLayoutParams(807, 4, context.getString(StringRes.templateName807), LayoutRes.template807, IconRes.template807, "任务"));
        items.add(new CameraLayoutParams(806, 4, context.getString(StringRes.templateName806), LayoutRes.template806, IconRes.template806, "任务"));
        items.add(new CameraLayoutParams(808, 4, context.getString(StringRes.templateName808), LayoutRes.template808, IconRes.template808, "任务"));
        items.add(new CameraLayoutParams(805, 4, context.getString(StringRes.templateName805), LayoutRes.template805, IconRes.template805, "任务"));
        items.add(new CameraLayoutParams(813, 4, context.getString(StringRes.templateName813), LayoutRes.template813, IconRes.template813, "任务"));
        items.add(new CameraLayoutParams(815, 4, context.getString(StringRes.templateName815), LayoutRes.template815, IconRes.template815, "任务"));
        items.add(new CameraLayoutParams(812, 4, context.getString(StringRes.templateName812), LayoutRes.template812, IconRes.template812, "任务"));
        items.add(new CameraLayoutParams(809, 4, context.getString(StringRes.templateName809), LayoutRes.template809, IconRes.template809, "任务"));
        items.add(new CameraLayoutParams(801, 4, context.getString(StringRes.templateName801), LayoutRes.template801, IconRes.template801, "任务"));
        items.add(new CameraLayoutParams(810, 4, context.getString(StringRes.templateName810), LayoutRes.template810, IconRes.template810, "任务"));
        items.add(new CameraLayoutParams(811, 4, context.getString(StringRes.templateName811), LayoutRes.template811, IconRes.template811, "任务"));
        items.add(new CameraLayoutParams(814, 4, context.getString(StringRes.templateName814), LayoutRes.template814, IconRes.template814, "任务"));
        items.add(new CameraLayoutParams(816, 4, context.getString(StringRes.templateName816), LayoutRes.template816, IconRes.template816, "任务"));
        items.add(new CameraLayoutParams(817, 4, context.getString(StringRes.templateName817), LayoutRes.template817, IconRes.template817, "任务"));
        items.add(new CameraLayoutParams(818, 4, context.getString(StringRes.templateName818), LayoutRes.template818, IconRes.template818, "任务"));
        items.add(new CameraLayoutParams(819, 4, context.getString(StringRes.templateName819), LayoutRes.template819, IconRes.template819, "任务"));
        items.add(new CameraLayoutParams(820, 4, context.getString(StringRes.templateName820), LayoutRes.template820, IconRes.template820, "任务"));
        items.add(new CameraLayoutParams(821, 4, context.getString(StringRes.templateName821), LayoutRes.template821, IconRes.template821, "任务"));
        items.add(new CameraLayoutParams(822, 4, context.getString(StringRes.templateName822), LayoutRes.template822, IconRes.template822, "任务"));
        items.add(new CameraLayoutParams(823, 4, context.getString(StringRes.templateName823), LayoutRes.template823, IconRes.template823, "任务"));
        items.add(new CameraLayoutParams(824, 4, context.getString(StringRes.templateName824), LayoutRes.template824, IconRes.template824, "任务"));
        items.add(new CameraLayoutParams(825, 4, context.getString(StringRes.templateName825), LayoutRes.template825, IconRes.template825, "任务"));
        items.add(new CameraLayoutParams(826, 4, context.getString(StringRes.templateName826), LayoutRes.template826, IconRes.template826, "任务"));
        items.add(new CameraLayoutParams(827, 4, context.getString(StringRes.templateName827), LayoutRes.template827, IconRes.template827, "任务"));
        items.add(new CameraLayoutParams(828, 4, context.getString(StringRes.templateName828), LayoutRes.template828, IconRes.template828, "任务"));
        items.add(new CameraLayoutParams(829, 4, context.getString(StringRes.templateName829), LayoutRes.template829, IconRes.template829, "任务"));
        items.add(new CameraLayoutParams(830, 4, context.getString(StringRes.templateName830), LayoutRes.template830, IconRes.template830, "任务"));
        items.add(new CameraLayoutParams(831, 4, context.getString(StringRes.templateName831), LayoutRes.template831, IconRes.template831, "任务"));
        items.add(new CameraLayoutParams(832, 4, context.getString(StringRes.templateName832), LayoutRes.template832, IconRes.template832, "任务"));
    }
}
