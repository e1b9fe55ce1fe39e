package com.syrevik.insurance.lawyer.ludoludo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The five ladders, as list indices (label - 1) from the foot up to the top, one cell per row
 * climbed. The views draw the rails between the first and last entries, with length - 1 rungs.
 */
public class SnakeKind {
    /**
     * Foot at 22 and top at 76 give six entries, so five rungs. The top must be the last entry and
     * lie above the foot.
     */
    public static final ArrayList<Integer> ladderPath1 = new ArrayList<Integer>(Arrays.asList(22, 37, 42, 56, 63, 76));
    public static final ArrayList<Integer> ladderPath2 = new ArrayList<Integer>(Arrays.asList(66, 73, 85, 94));
    public static final ArrayList<Integer> ladderPath3 = new ArrayList<Integer>(Arrays.asList(32, 46, 53));
    public static final ArrayList<Integer> ladderPath4 = new ArrayList<Integer>(Arrays.asList(6, 13, 27));
    public static final ArrayList<Integer> ladderPath5 = new ArrayList<Integer>(Arrays.asList(51, 68, 72, 87));
}
