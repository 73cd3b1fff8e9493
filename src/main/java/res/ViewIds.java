/*
 * Copies the app's R.id view identifiers into public static int fields, so they can be read
 * through this one class.
 */
package res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class ViewIds {
    /**
     * None of these fields is final, so each holds the R.id value copied when the class is
     * initialized, and any later assignment changes what every subsequent reader gets.
     */
    public static int backButton = R.id.backButton;
    public static int btn_cancel = R.id.btn_cancel;
    public static int btn_save = R.id.btn_save;
    public static int clearButton = R.id.clearButton;
    public static int closeButton = R.id.closeButton;
    public static int dialog_message = R.id.dialog_message;
    public static int dialog_negative = R.id.dialog_negative;
    public static int dialog_positive = R.id.dialog_positive;
    public static int dialog_title = R.id.dialog_title;
    public static int edit_list = R.id.edit_list;
    public static int filterBar = R.id.filterBar;
    public static int filterButton = R.id.filterButton;
    public static int filterList = R.id.filterList;
    public static int filterSeekBar = R.id.filterSeekBar;
    public static int gpuImageView = R.id.gpuImageView;
    public static int imageView = R.id.imageView;
    public static int option_label = R.id.option_label;
    public static int option_value_container = R.id.option_value_container;
    public static int previewContainer = R.id.previewContainer;
    public static int previewTouchArea = R.id.previewTouchArea;
    /**
     * root and root_view copy two different R.id constants, so they name separate views and cannot
     * be swapped for each other.
     */
    public static int root = R.id.root;
    public static int root_view = R.id.root_view;
    public static int saveButton = R.id.saveButton;
    public static int tabLayout = R.id.tabLayout;
    public static int tv_title = R.id.tv_title;
    public static int watermarkButton = R.id.watermarkButton;
    /**
     * Likewise, watermarkContainer and watermark_container are distinct identifiers despite their
     * similar names.
     */
    public static int watermarkContainer = R.id.watermarkContainer;
    public static int watermarkList = R.id.watermarkList;
    public static int watermark_container = R.id.watermark_container;
}
