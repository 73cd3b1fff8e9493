/*
 * Declares one Play services Feature named moduleinstall and a one-element array holding it.
 */
package app.remote;

import com.google.android.gms.common.Feature;

public abstract class ModuleInstallFeatures {
    public static final Feature moduleInstallFeature = new Feature("moduleinstall", 7L);
    public static final Feature[] moduleInstallFeatureList = { moduleInstallFeature };
}
