// Stand-in for the game system that loads the player: only what the player uses.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.List;

/**
 * One player's board: the field, the three pairs to come, and the ojama waiting to fall on this
 * player in its coming turns, the next turn first.
 */
public class Board
{
    private final Field field;
    private final Puyo currentPuyo;
    private final Puyo nextPuyo;
    private final Puyo nextNextPuyo;
    private final List<Integer> numbersOfOjamaList;

    public Board(Field field, Puyo currentPuyo, Puyo nextPuyo, Puyo nextNextPuyo, List<Integer> numbersOfOjamaList)
    {
        this.field = field;
        this.currentPuyo = currentPuyo;
        this.nextPuyo = nextPuyo;
        this.nextNextPuyo = nextNextPuyo;
        this.numbersOfOjamaList = numbersOfOjamaList;
    }

    public Field getField()
    { return field; }

    public Puyo getCurrentPuyo()
    { return currentPuyo; }

    public Puyo getNextPuyo()
    { return nextPuyo; }

    public Puyo getNextNextPuyo()
    { return nextNextPuyo; }

    public List<Integer> getNumbersOfOjamaList()
    { return numbersOfOjamaList; }
}
