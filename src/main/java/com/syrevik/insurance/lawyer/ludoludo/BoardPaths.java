package com.syrevik.insurance.lawyer.ludoludo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The seven snakes, as list indices (label - 1) from the head down to the tail. The views draw
 * each path three entries at a time (start, control, end) and move a piece to its last entry.
 */
public class BoardPaths {
    /**
     * Six entries, so this snake is drawn as two curves. Every other snake has three entries and
     * is one curve. BoardTest requires each length to be a multiple of three.
     */
    public static final ArrayList<Integer> snakePath1 = new ArrayList<Integer>(Arrays.asList(98, 85, 62, 46, 23, 11));
    public static final ArrayList<Integer> snakePath2 = new ArrayList<Integer>(Arrays.asList(41, 36, 20));
    public static final ArrayList<Integer> snakePath3 = new ArrayList<Integer>(Arrays.asList(91, 74, 52));
    public static final ArrayList<Integer> snakePath4 = new ArrayList<Integer>(Arrays.asList(23, 15, 1));
    public static final ArrayList<Integer> snakePath5 = new ArrayList<Integer>(Arrays.asList(70, 66, 48));
    public static final ArrayList<Integer> snakePath6 = new ArrayList<Integer>(Arrays.asList(79, 63, 44));
    public static final ArrayList<Integer> snakePath7 = new ArrayList<Integer>(Arrays.asList(36, 26, 14));
}
