import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Action;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Board;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;
import valrolor.ValrolorPlayer;

/**
 * Does the game system's part for one turn: reads my board and the enemy's from two files, hands
 * both to a ValrolorPlayer and prints the move it chooses.
 *
 * A board file holds the three pairs (current, next, next-next, the FIRST puyo's letter first),
 * then the field's rows, top row first:
 * '.' empty, R G B Y P colours, O ojama. The last row given is row 0, the bottom.
 */
public class TurnExample
{
    /**
     * args[0] is my board file and args[1] the enemy's. An unknown letter in either file ends the
     * run with status 1.
     */
    public static void main(String[] args) throws IOException
    {
        Board myBoard;
        Board enemyBoard;
        try {
            myBoard = readBoard(Path.of(args[0]));
            enemyBoard = readBoard(Path.of(args[1]));
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(1);
            // System.exit does not end the method as far as definite assignment goes. Without this
            // return, the boards would not count as assigned below.
            return;
        }
        ValrolorPlayer player = new ValrolorPlayer("valrolor");
        player.initialize();
        player.setBoards(myBoard, enemyBoard);
        Action action = player.doMyTurn();
        if (action.getDirection() == null) {
            System.out.println(player.getPlayerName() + ": no move");
        } else {
            System.out.println(player.getPlayerName() + ": " + action.getDirection() + " at column " + action.getColumnNumber());
        }
    }

    private static Board readBoard(Path path) throws IOException
    {
        List<String> lines = Files.readAllLines(path);
        // Trimming first keeps a leading space from giving an empty first pair. Three two-letter
        // pairs are expected.
        String[] pairs = lines.get(0).trim().split("\\s+");
        List<String> rows = lines.subList(1, lines.size());
        Field field = new Field();
        for (int i = 0; i < rows.size(); i++) {
            for (int x = 0; x < rows.get(i).length(); x++) {
                char letter = rows.get(i).charAt(x);
                // With 4 rows, the first (top) row lands at y 3 and the last at y 0.
                field.setPuyoType(x, rows.size() - 1 - i, letter == '.' ? null : type(letter));
            }
        }
        return new Board(field, pair(pairs[0]), pair(pairs[1]), pair(pairs[2]));
    }

    private static Puyo pair(String letters)
    {
        // The first letter is the FIRST puyo, the second the SECOND.
        return new Puyo(type(letters.charAt(0)), type(letters.charAt(1)));
    }

    /** A colour or ojama is the first letter of its name. */
    private static PuyoType type(char letter)
    {
        // The first letters B G P R Y O all differ, so at most one type matches. '.' matches none
        // and throws here, which is why readBoard checks for it first.
        for (PuyoType type : PuyoType.values()) {
            if (type.name().charAt(0) == letter) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown letter: " + letter);
    }
}
