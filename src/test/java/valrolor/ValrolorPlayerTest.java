package valrolor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import org.junit.jupiter.api.Test;

class ValrolorPlayerTest
{
    // An empty field whose pairs hold no colour four times: every depth of its tree sends 0.
    private static final Board QUIET_ENEMY = board("RG BY PR", "......");

    private static Board board(String pairs, String... rows)
    {
        // Pairs are split on single spaces into three two-letter pairs, the FIRST puyo's letter
        // first.
        String[] p = pairs.split(" ");
        return new Board(Fields.of(rows), pair(p[0]), pair(p[1]), pair(p[2]));
    }

    private static Puyo pair(String letters)
    {
        return new Puyo(Fields.type(letters.charAt(0)), Fields.type(letters.charAt(1)));
    }

    /**
     * Each call makes a new player, initialized before its boards are set, so no case sees
     * another's state.
     */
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
        // 1 + 30 ojama. That is 3 or more, so the current move is played; among equal scores on
        // equal (empty) fields the first child, UP at column 4, is kept.
        Action action = turn(board("RR BG YP",
            ".....R",
            ".....R",
            ".....R"));
        assertEquals(PuyoDirection.UP, action.getDirection());
        assertEquals(4, action.getColumnNumber());
    }

    @Test
    void attacksAtOnceWhenTheCurrentPairSendsThreeOrMore()
    {
        // The current greens in column 2 join 2 + 3 greens: 7 go, 4 ojama now. Stood on the reds
        // in column 3 instead, they let the next reds in column 4 join 3 reds and the greens fall
        // onto 3 greens: a 2-chain of 1 + 7 = 8. 4 is 3 or more, so the move that sends 4 now is
        // played: UP at column 2, the first of those that leave the same field.
        Action now = turn(board("GG RR YP",
            ".....R",
            "...RRB",
            "GG.GGG"));
        assertEquals(PuyoDirection.UP, now.getDirection());
        assertEquals(2, now.getColumnNumber());

        // Here the current reds send 1 at best (five go), under 3; the next reds can send 4: UP
        // at column 4 is the first move that keeps the current reds apart, so the next reds in
        // column 3 join all seven (10 x 7 x 4 = 280). The bigger of the two is set up.
        Action later = turn(board("RR RR BG", "RRR..Y"));
        assertEquals(PuyoDirection.UP, later.getDirection());
        assertEquals(4, later.getColumnNumber());
    }

    @Test
    void hasNoMoveWhenEveryPlacementDies()
    {
        // Column 0 already reaches row 12, and nothing on the field can be erased.
        String[] rows = new String[13];
        // Thirteen rows put the top of column 0 at row 12, which ExtendField already counts as
        // dead.
        Arrays.fill(rows, "O.....");
        Action action = turn(board("RG BY PR", rows));
        // No move comes back as the empty Action, whose direction is null.
        assertNull(action.getDirection());
    }
}
