package com.syrevik.insurance.lawyer.ludoludo;

import java.util.ArrayList;

/**
 * One board cell: its grid position, its label (1-100) and the snake or ladder that starts on it.
 * Cells with neither return null paths.
 */
public class GamePiece {
    private float x;
    private float y;
    /**
     * Label 1-100; the cell sits at list index number - 1.
     */
    private Integer number;
    private boolean snake = false;
    private ArrayList<Integer> snakePath;
    private boolean ladder = false;
    private ArrayList<Integer> ladderPath;
    // list index the snake or ladder leads to
    private Integer destination;

    /**
     * Starts with neither snake nor ladder. The flag and its path must be set together, because
     * BoardTest requires isSnake() exactly when getSnakePath() is non-null, and the same for
     * ladders.
     */
    public GamePiece(float x, float y, Integer number) {
        this.x = x;
        this.y = y;
        this.number = number;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Integer getNumber() {
        return number;
    }

    public boolean isSnake() {
        return snake;
    }

    public void setSnake(boolean snake) {
        this.snake = snake;
    }

    public ArrayList<Integer> getSnakePath() {
        return snakePath;
    }

    public void setSnakePath(ArrayList<Integer> snakePath) {
        this.snakePath = snakePath;
    }

    public boolean isLadder() {
        return ladder;
    }

    public void setLadder(boolean ladder) {
        this.ladder = ladder;
    }

    public ArrayList<Integer> getLadderPath() {
        return ladderPath;
    }

    public void setLadderPath(ArrayList<Integer> ladderPath) {
        this.ladderPath = ladderPath;
    }

    public void setDestination(Integer destination) {
        this.destination = destination;
    }
}
