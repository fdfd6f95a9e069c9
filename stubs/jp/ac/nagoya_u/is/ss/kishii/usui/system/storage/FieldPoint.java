// Stand-in for the game system that loads the player: only what the player uses.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.storage;

public class FieldPoint
{
    private final int x;
    private final int y;

    public FieldPoint(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public int getX()
    { return x; }

    public int getY()
    { return y; }
}
