// Stand-in for the AppLovin MAX reward handed to the rewarded listener.
package com.applovin.mediation;

public class MaxReward {
}
