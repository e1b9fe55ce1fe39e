package com.syrevik.insurance.lawyer.ludoludo;

import java.util.ArrayList;

/**
 * One board cell: its grid position, its label (1-100) and the snake or ladder that starts on it.
 * A snake cell is "selected" and holds its path; a ladder cell is "finished" and holds its home
 * path. Cells with neither return null paths.
 */
public class GamePiece {
    private float x;
    private float y;
    private Integer index;
    private boolean selected = false;
    private ArrayList<Integer> path;
    private boolean finished = false;
    private ArrayList<Integer> homePath;
    // list index the snake or ladder leads to
    private Integer step;

    public GamePiece(float x, float y, Integer index) {
        this.x = x;
        this.y = y;
        this.index = index;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Integer getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<Integer> getPath() {
        return path;
    }

    public void setPath(ArrayList<Integer> path) {
        this.path = path;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public ArrayList<Integer> getHomePath() {
        return homePath;
    }

    public void setHomePath(ArrayList<Integer> homePath) {
        this.homePath = homePath;
    }

    public void setStep(Integer step) {
        this.step = step;
    }
}
