// Stand-in for the game system that loads the player: only what the player uses.
package jp.ac.nagoya_u.is.ss.kishii.usui.system.game;

import java.util.List;

/**
 * What the game system asks of a player. The host hands the player both boards with setBoards,
 * then asks it for a move with doMyTurn.
 */
public abstract class AbstractPlayer
{
    // Chain power for chains 1 to 6; each further chain adds 32.
    private static final int[] CHAIN_POWER = { 0, 8, 16, 32, 64, 96 };
    // Colour bonus for 1 to 5 colours erased at once.
    private static final int[] COLOR_BONUS = { 0, 3, 6, 12, 24 };
    // Connection bonus for a group of 4, 5, ..., 10, and 11 or more.
    private static final int[] CONNECTION_BONUS = { 0, 2, 3, 4, 5, 6, 7, 10 };

    private final String playerName;
    private Board myBoard;
    private Board enemyBoard;

    public AbstractPlayer(String playerName)
    { this.playerName = playerName; }

    public abstract Action doMyTurn();

    public abstract void initialize();

    public abstract void inputResult();

    public String getPlayerName()
    { return playerName; }

    public Board getMyBoard()
    { return myBoard; }

    public Board getEnemyBoard()
    { return enemyBoard; }

    public void setBoards(Board myBoard, Board enemyBoard)
    {
        this.myBoard = myBoard;
        this.enemyBoard = enemyBoard;
    }

    /**
     * Ojama sent by one chain step: score = 10 x erased x bonus, where the bonus (at least 1) is
     * the chain power, the colour bonus and the connection bonus of each erased group; the ojama
     * are score / 70, and an all-clear adds 30.
     */
    public static int calculateNumberOfOjama(int numberOfErasedPuyo, int chainNumber, int numberOfColor,
        List<Integer> connections, boolean allClear)
    {
        int bonus = chainNumber <= CHAIN_POWER.length
            ? CHAIN_POWER[chainNumber - 1]
            : CHAIN_POWER[CHAIN_POWER.length - 1] + 32 * (chainNumber - CHAIN_POWER.length);
        bonus += COLOR_BONUS[numberOfColor - 1];
        for (int connection : connections) {
            bonus += CONNECTION_BONUS[Math.min(connection, 11) - 4];
        }
        int numberOfOjama = 10 * numberOfErasedPuyo * Math.max(bonus, 1) / 70;
        return allClear ? numberOfOjama + 30 : numberOfOjama;
    }
}
