package app.remote;

import feature.FeatureInfo;

public abstract class ModuleInstallFeatures {
    /**
     * The list below holds this same instance as its only element.
     */
    public static final FeatureInfo moduleInstallFeature = new FeatureInfo("moduleinstall", 7L);
    public static final FeatureInfo[] moduleInstallFeatureList = { moduleInstallFeature };
}
