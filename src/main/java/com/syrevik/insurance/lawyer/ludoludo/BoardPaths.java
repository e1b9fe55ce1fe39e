package com.syrevik.insurance.lawyer.ludoludo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The seven snakes, as list indices (label - 1) from the head down to the tail. The views draw
 * each path three entries at a time (start, control, end) and move a piece to its last entry.
 */
public class BoardPaths {
    public static final ArrayList<Integer> primaryTrack = new ArrayList<Integer>(Arrays.asList(98, 85, 62, 46, 23, 11));
    public static final ArrayList<Integer> finishLaneRed = new ArrayList<Integer>(Arrays.asList(41, 36, 20));
    public static final ArrayList<Integer> finishLaneGreen = new ArrayList<Integer>(Arrays.asList(91, 74, 52));
    public static final ArrayList<Integer> startRed = new ArrayList<Integer>(Arrays.asList(23, 15, 1));
    public static final ArrayList<Integer> startGreen = new ArrayList<Integer>(Arrays.asList(70, 66, 48));
    public static final ArrayList<Integer> safeRed = new ArrayList<Integer>(Arrays.asList(79, 63, 44));
    public static final ArrayList<Integer> safeGreen = new ArrayList<Integer>(Arrays.asList(36, 26, 14));
}
