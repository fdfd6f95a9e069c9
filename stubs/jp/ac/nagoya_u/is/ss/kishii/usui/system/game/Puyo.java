// Stand-in for the game system that loads the player: only what the player uses.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/**
 * One falling pair. FIRST stands in the chosen column; SECOND stands above it (UP), below it
 * (DOWN), or in the column to its right (RIGHT) or left (LEFT).
 */
public class Puyo
{
    public enum PuyoDirection { UP, RIGHT, DOWN, LEFT }

    public enum PuyoNumber { FIRST, SECOND }

    private final PuyoType first;
    private final PuyoType second;
    private PuyoDirection direction = PuyoDirection.UP;

    public Puyo(PuyoType first, PuyoType second)
    {
        this.first = first;
        this.second = second;
    }

    public PuyoType getPuyoType(PuyoNumber puyoNumber)
    { return puyoNumber == PuyoNumber.FIRST ? first : second; }

    public PuyoDirection getDirection()
    { return direction; }

    public void setDirection(PuyoDirection direction)
    { this.direction = direction; }
}
