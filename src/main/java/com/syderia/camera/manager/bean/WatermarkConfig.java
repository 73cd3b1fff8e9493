package com.syderia.camera.manager.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A template's edits: which labels show and the text that replaces theirs. Passed between screens
 * as a Serializable extra and kept in the database as Gson JSON.
 */
public class WatermarkConfig implements Serializable {
    public String templateName;
    public Map<String, Boolean> visibilityMap;
    public Map<String, String> overrideContent;
}
