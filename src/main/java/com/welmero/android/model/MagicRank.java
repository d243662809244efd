/*
 * Rank data made of the current rank and percentile, a flag, an upgraded rank and percentile, and
 * upgrade text. All six values are Strings with plain accessors and a toString that lists every
 * one.
 */
package com.welmero.android.model;

public class MagicRank {

    /**
     * A String rather than a boolean, so callers must compare its text to read it as a flag.
     */
    private String upgradeRankFlag;
    private String percentile;
    private String rank;
    private String upgradeRank;
    private String upgradeRankText;
    private String upgradePercentile;

    public String getUpgradeRankFlag() {
        return upgradeRankFlag;
    }

    public void setUpgradeRankFlag(String upgradeRankFlag) {
        this.upgradeRankFlag = upgradeRankFlag;
    }

    public String getPercentile() {
        return percentile;
    }

    public void setPercentile(String percentile) {
        this.percentile = percentile;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getUpgradeRank() {
        return upgradeRank;
    }

    public void setUpgradeRank(String upgradeRank) {
        this.upgradeRank = upgradeRank;
    }

    public String getUpgradeRankText() {
        return upgradeRankText;
    }

    public void setUpgradeRankText(String upgradeRankText) {
        this.upgradeRankText = upgradeRankText;
    }

    public String getUpgradePercentile() {
        return upgradePercentile;
    }

    public void setUpgradePercentile(String upgradePercentile) {
        this.upgradePercentile = upgradePercentile;
    }

    /**
     * Includes all six fields in declaration order.
     */
    @Override
    public String toString() {
        return "ClassPojo [upgradeRankFlag = " + upgradeRankFlag + ", percentile = " + percentile + ", rank = " + rank + ", upgradeRank = " + upgradeRank + ", upgradeRankText = " + upgradeRankText + ", upgradePercentile = " + upgradePercentile + "]";
    }
}
