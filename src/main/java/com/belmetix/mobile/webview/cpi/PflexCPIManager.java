/*
 * Resolves the base stats URL for one of five environments. PflexAnalyticsUtils.getEnvUrl builds a
 * fresh instance on each call, calls setEnvironment, then reads getCPIStatsUrl, so no environment
 * choice persists between calls.
 */
package com.belmetix.mobile.webview.cpi;

/**
 * Returns the CPI stats url for the selected environment.
 *
 */
public class PflexCPIManager {

    public enum PflxEnvironment {
        DevelopmentEnvironment,
        BuildtestEnvironment,
        StagingEnvironment,
        PreproductionEnvironment,
        ProductionEnvironment
    }

    // Stats urls for the various environments.
    //
    public static String DevelopmentCPIStatsUrlString     = "http://10.0.2.2:4567/stats";
    public static String BuildtestCPIStatsUrlString       = "http://10.0.2.2:4567/stats";
    public static String StagingCPIStatsUrlString         = "https://stats.stage.cpistats.example";
    public static String PreproductionCPIStatsUrlString   = "https://stats.preprod.cpistats.example";
    public static String ProductionCPIStatsUrlString      = "https://stats.cpistats.example";

    /**
     * Stays the production URL when setEnvironment is never called.
     */
    private String statsUrlString = ProductionCPIStatsUrlString;

    /**
     * Returns the CPI stats url.
     */
    public String getCPIStatsUrl() {
        return this.statsUrlString;
    }

    public void setEnvironment(PflxEnvironment environment) {
        // Reads the static URL fields at call time, so a reassigned field affects later calls; a
        // null environment throws NullPointerException at this switch.
        switch (environment) {
            case DevelopmentEnvironment:
                setCPIStatsUrl(DevelopmentCPIStatsUrlString);
                break;
            case BuildtestEnvironment:
                setCPIStatsUrl(BuildtestCPIStatsUrlString);
                break;
            case StagingEnvironment:
                setCPIStatsUrl(StagingCPIStatsUrlString);
                break;
            case PreproductionEnvironment:
                setCPIStatsUrl(PreproductionCPIStatsUrlString);
                break;
            case ProductionEnvironment:
                setCPIStatsUrl(ProductionCPIStatsUrlString);
                break;
        }
    }

    /**
     * Protected, so a subclass can set any URL directly, without going through the enum.
     */
    protected void setCPIStatsUrl(String statsUrlString) {
        this.statsUrlString = statsUrlString;
    }
}
