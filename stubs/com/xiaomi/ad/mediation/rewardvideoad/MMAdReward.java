/*
 * Stand-in for the Xiaomi ad mediation SDK's reward (see MMAdSdk).
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {

    public final String name;
    public final int count;

    MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public String toString() {
        return count + " " + name;
    }
}
