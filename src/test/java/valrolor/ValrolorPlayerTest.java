package valrolor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import org.junit.jupiter.api.Test;

class ValrolorPlayerTest
{
    // An empty field whose pairs hold no colour four times: every depth of its tree sends 0.
    private static final Board QUIET_ENEMY = board("RG BY PR", List.of(0, 0, 0), "......");

    private static Board board(String pairs, List<Integer> numbersOfOjama, String... rows)
    {
        String[] p = pairs.split(" ");
        return new Board(Fields.of(rows), pair(p[0]), pair(p[1]), pair(p[2]), numbersOfOjama);
    }

    private static Puyo pair(String letters)
    {
        return new Puyo(Fields.type(letters.charAt(0)), Fields.type(letters.charAt(1)));
    }

    private static Action turn(Board myBoard)
    {
        ValrolorPlayer player = new ValrolorPlayer("valrolor");
        player.initialize();
        player.setBoards(myBoard, QUIET_ENEMY);
        return player.doMyTurn();
    }

    @Test
    void playsTheMoveThatErasesAGroup()
    {
        // Only a pair set in column 4 or 5 touches the three reds: five go, the field is clear,
        // 1 + 30 ojama. That is 18 or more above all the enemy can send, so the current move is
        // played; among equal scores on equal (empty) fields the first child, UP at column 4, is
        // kept.
        Action action = turn(board("RR BG YP", List.of(0, 0, 0),
            ".....R",
            ".....R",
            ".....R"));
        assertEquals(PuyoDirection.UP, action.getDirection());
        assertEquals(4, action.getColumnNumber());
    }

    @Test
    void attacksAtOnceOnlyWhenOjamaIsWaiting()
    {
        // Any placement of the current reds in columns 0 to 3 joins the three reds: five go, 1
        // ojama, first of them UP at column 0. UP at column 4 is the first that keeps them apart,
        // so the next reds in column 3 join all seven: 10 x 7 x 4 = 280, 4 ojama. With 3 ojama
        // waiting the current pair's best is played; with none, 1 is under 18 and under 4, so
        // the move that leads to the next pair's 4 is played.
        String[] rows = { "RRR..Y" };
        Action waiting = turn(board("RR RR BG", List.of(3, 0, 0), rows));
        assertEquals(PuyoDirection.UP, waiting.getDirection());
        assertEquals(0, waiting.getColumnNumber());

        Action quiet = turn(board("RR RR BG", List.of(0, 0, 0), rows));
        assertEquals(PuyoDirection.UP, quiet.getDirection());
        assertEquals(4, quiet.getColumnNumber());
    }

    @Test
    void hasNoMoveWhenEveryPlacementDies()
    {
        // Column 0 already reaches row 12, and nothing on the field can be erased.
        String[] rows = new String[13];
        Arrays.fill(rows, "O.....");
        Action action = turn(board("RG BY PR", List.of(0, 0, 0), rows));
        assertNull(action.getDirection());
    }
}
