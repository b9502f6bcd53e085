package com.ct108.sdk.channelutils;

/** Stand-in for the host SDK's aggregation flags: holds what the host sets; none is set by default. */
public class GameAggregationUtils {
    public static boolean openGameAggregation;
    public static boolean inH5Game;
    public static boolean inAggregationGame;

    public static boolean isOpenGameAggregation() {
        return openGameAggregation;
    }

    public static boolean isInH5Game() {
        return inH5Game;
    }

    public static boolean isInAggregationGame() {
        return inAggregationGame;
    }
}
