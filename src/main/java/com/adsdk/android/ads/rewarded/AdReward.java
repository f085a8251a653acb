package com.adsdk.android.ads.rewarded;

/**
 * The reward handed to the app; empty label and amount 0 when the network gave none.
 */
public class AdReward {
    private String label = "";
    private int amount = 0;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
