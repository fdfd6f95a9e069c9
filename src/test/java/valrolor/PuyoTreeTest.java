package valrolor;

import static org.junit.jupiter.api.Assertions.*;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;
import org.junit.jupiter.api.Test;

class PuyoTreeTest
{
    /**
     * The column is that of the FIRST puyo. The tree's next field is the one left after every
     * erasure has run.
     */
    private static PuyoTree place(PuyoType first, PuyoType second, PuyoDirection direction, int column, String... rows)
    {
        Puyo puyo = new Puyo(first, second);
        puyo.setDirection(direction);
        return new PuyoTree(new ExtendField(Fields.of(rows)), puyo, column);
    }

    private static void assertCells(ExtendField field, String... rows)
    {
        ExtendField expected = new ExtendField(Fields.of(rows));
        // Every cell of the 6 by 14 field is compared, so a puyo left anywhere unexpected fails
        // the test.
        for (int y = 0; y < 14; y++) {
            for (int x = 0; x < 6; x++) {
                assertEquals(expected.getPuyoType(x, y), field.getPuyoType(x, y), "cell " + x + "," + y);
            }
        }
    }

    @Test
    void erasesAGroupWithTheOjamaBesideIt()
    {
        // Two reds stood up in column 3 join five others: a group of 7. The ojama on it goes
        // with it; the one on the blue does not.
        PuyoTree tree = place(PuyoType.RED_PUYO, PuyoType.RED_PUYO, PuyoDirection.UP, 3,
            "RRO..O",
            "RRR..B");
        assertCells(tree.getNextField(),
            ".....O",
            ".....B");
        // 10 x 7 erased x (chain 0 + colour 0 + connection of 7: 4) = 280, / 70 = 4.
        assertEquals(4, tree.getNumberOfOjama());
    }

    @Test
    void countsEachStepOfATwoChain()
    {
        // Five reds go, the green on top of them falls beside three greens, and those four go.
        PuyoTree tree = place(PuyoType.RED_PUYO, PuyoType.RED_PUYO, PuyoDirection.UP, 1,
            "G.....",
            "R.....",
            "R.....",
            "RGGGY.");
        assertCells(tree.getNextField(), "....Y.");
        // Step 1: 10 x 5 x (0 + 0 + 2) = 100 -> 1. Step 2: 10 x 4 x (8 + 0 + 0) = 320 -> 4.
        assertEquals(5, tree.getNumberOfOjama());
    }

    @Test
    void countsEachGroupOfOneColourErasedInTheSameStep()
    {
        // The pair lies flat: the first red lands in column 1 and joins 3 + 2 reds (6), the
        // second lands on the blue in column 2 and joins 3 others (4). The two groups don't touch.
        PuyoTree tree = place(PuyoType.RED_PUYO, PuyoType.RED_PUYO, PuyoDirection.RIGHT, 1,
            "...R..",
            "R..RR.",
            "R.BGG.",
            "R.RRG.");
        assertCells(tree.getNextField(),
            "....G.",
            "..BGG.");
        // 10 x 10 erased x (0 + 0 + connection of 6: 3 + connection of 4: 0) = 300, / 70 = 4.
        assertEquals(4, tree.getNumberOfOjama());
    }

    @Test
    void addsTheAllClearBonus()
    {
        PuyoTree tree = place(PuyoType.RED_PUYO, PuyoType.RED_PUYO, PuyoDirection.UP, 3, "RRR...");
        assertTrue(tree.getNextField().isAllClear());
        // 10 x 5 x 2 = 100 -> 1, and 30 for the all-clear.
        assertEquals(31, tree.getNumberOfOjama());
    }

    @Test
    void leavesTheBoardAsItWasWhenThePlacementIsRefused()
    {
        // LEFT at column 0 has no column for the second puyo, so nothing is set, erased or sent.
        PuyoTree tree = place(PuyoType.RED_PUYO, PuyoType.RED_PUYO, PuyoDirection.LEFT, 0, "RRR...");
        assertCells(tree.getNextField(), "RRR...");
        assertEquals(0, tree.getNumberOfOjama());
    }

    @Test
    void buildsAChildForEveryPlacementOfThePair()
    {
        PuyoTree root = new PuyoTree(Fields.of("......"));
        root.setChildren(new Puyo(PuyoType.RED_PUYO, PuyoType.BLUE_PUYO));
        // UP and DOWN fit all 6 columns, RIGHT and LEFT 5 each: 6 + 6 + 5 + 5 = 22.
        assertEquals(22, root.getChildren().size());

        PuyoTree twins = new PuyoTree(Fields.of("......"));
        twins.setChildren(new Puyo(PuyoType.RED_PUYO, PuyoType.RED_PUYO));
        // With two equal colours, RIGHT at column x leaves the same cells as LEFT at x + 1, and
        // the 5 RIGHT placements are dropped: 22 - 5 = 17.
        assertEquals(17, twins.getChildren().size());
        for (PuyoTree child : twins.getChildren()) {
            assertNotEquals(PuyoDirection.RIGHT, child.getPuyoDirection());
        }
    }
}
