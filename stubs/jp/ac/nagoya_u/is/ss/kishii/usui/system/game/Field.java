// Stand-in for the game system that loads the player: only what the player uses.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

/**
 * A player's field, 6 wide and 14 high. Row 0 is the bottom; null is an empty cell.
 */
public class Field
{
    private static final int WIDTH = 6;
    private static final int HEIGHT = 14;

    private final PuyoType[][] puyoTypes = new PuyoType[HEIGHT][WIDTH];

    public int getWidth()
    { return WIDTH; }

    public int getHeight()
    { return HEIGHT; }

    public PuyoType getPuyoType(int x, int y)
    { return puyoTypes[y][x]; }

    public void setPuyoType(int x, int y, PuyoType puyoType)
    { puyoTypes[y][x] = puyoType; }
}
