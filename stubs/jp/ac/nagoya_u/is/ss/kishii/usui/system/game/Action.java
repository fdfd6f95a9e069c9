// Stand-in for the game system that loads the player: only what the player uses.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

/**
 * A player's move: the direction of the current pair and the column of its FIRST puyo. The
 * empty Action is no move; its direction is null.
 */
public class Action
{
    private final Puyo.PuyoDirection direction;
    private final int columnNumber;

    public Action()
    { this(null, -1); }

    public Action(Puyo.PuyoDirection direction, int columnNumber)
    {
        this.direction = direction;
        this.columnNumber = columnNumber;
    }

    public Puyo.PuyoDirection getDirection()
    { return direction; }

    public int getColumnNumber()
    { return columnNumber; }
}
