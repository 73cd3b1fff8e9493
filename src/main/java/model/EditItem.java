package model;

/**
 * One row of the watermark editor: a label of the template, its title, text and state.
 */
public class EditItem {
    public String key;
    public String title;
    public boolean editable;
    public boolean visible;
    public String value;
}
