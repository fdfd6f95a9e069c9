// Stand-in for the game system that loads the player: only what the player uses.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

/**
 * One player's board: the field and the three pairs to come.
 */
public class Board
{
    private final Field field;
    private final Puyo currentPuyo;
    private final Puyo nextPuyo;
    private final Puyo nextNextPuyo;

    public Board(Field field, Puyo currentPuyo, Puyo nextPuyo, Puyo nextNextPuyo)
    {
        this.field = field;
        this.currentPuyo = currentPuyo;
        this.nextPuyo = nextPuyo;
        this.nextNextPuyo = nextNextPuyo;
    }

    public Field getField()
    { return field; }

    public Puyo getCurrentPuyo()
    { return currentPuyo; }

    public Puyo getNextPuyo()
    { return nextPuyo; }

    public Puyo getNextNextPuyo()
    { return nextNextPuyo; }
}
