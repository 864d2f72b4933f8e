/*
 * Records one timed step: a start and end time, a move direction taken from
 * GameConstants.KeyAction, and the time spent. The spent time is stored separately and is not
 * derived from the start and end values.
 */
package com.cyvitia.word_royale.data;

import com.cyvitia.word_royale.utils.GameConstants;

public class TimeRecord {

    /**
     * startDate, moveDirection and spendTimeMillis are package-private while endDate is private,
     * so other classes in this package must use the setter only for endDate.
     */
    long startDate;
    private long endDate;
    GameConstants.KeyAction moveDirection;
    long spendTimeMillis; // milliseconds

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public GameConstants.KeyAction getMoveDirection() {
        return moveDirection;
    }

    public long getSpendTimeMillis() {
        return spendTimeMillis;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setMoveDirection(GameConstants.KeyAction moveDirection) {
        this.moveDirection = moveDirection;
    }

    public void setSpendTimeMillis(long spendTimeMillis) {
        this.spendTimeMillis = spendTimeMillis;
    }
}
