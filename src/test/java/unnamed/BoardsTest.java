/*
 * End-to-end tests of the high score and coin boards against a local GameServer started once for
 * the whole class. playAs sets the static identity in AppConfig that uploads and board requests
 * carry. Each test opens a game screen, dispatches a menu item id to request a board, and waits on
 * the main looper for its dialog. row() reads a laid-out row's cells and marks those drawn in red,
 * the colour the current player's entry uses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTesting.endGame;
import static support.AppTesting.startGame;
import static support.AppTesting.until;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sysato.game.GameActivity;
import com.vnes.supermr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class BoardsTest {
    private static GameServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves both tests, so scores uploaded in one test stay on it for the other.
        server = GameServer.start(1, "1.0", "");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void playAs(String uid, String nickname) {
        AppConfig.uid = uid;
        AppConfig.nickname = nickname;
    }

    /** The texts of a board row as the shown list lays it out, each followed by whether it is red. */
    private static String row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted from the adapter position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row.getVisibility() != View.VISIBLE) {
            return "hidden";
        }
        StringBuilder text = new StringBuilder();
        for (int id : new int[] { R.id.rank, R.id.username, R.id.stage_num, R.id.coin_num }) {
            TextView cell = (TextView) row.findViewById(id);
            if (cell != null) {
                // 0xffff0000 is opaque red; each cell's text is followed by "(red) " or a space,
                // and the trailing space is trimmed below.
                text.append(cell.getText()).append(cell.getCurrentTextColor() == 0xffff0000 ? "(red) " : " ");
            }
        }
        return text.toString().trim();
    }

    @Test
    public void highScoreBoardListsUploadedScoresBestFirst() {
        playAs("player-3", "");
        // The nickname length is 117 minus the length of toScoreJson(1, 0), sizing the uploaded
        // text for the whole-cipher-block case the next assertion names.
        playAs("player-3", "x".repeat(117 - ApiClient.toScoreJson(1, 0).length()));
        new UploadScoreTask(app, 0, 1).run();
        assertTrue("a score whose text fills whole cipher blocks arrives", server.scores.containsKey("player-3"));
        playAs("player-2", "Ben");
        new UploadScoreTask(app, 3, 900).run();
        playAs("player-1", "Ann");
        new UploadScoreTask(app, 6, 500).run();
        ActivityController<GameActivity> game = startGame(new Intent(app, GameActivity.class));
        try {
            GameActivity activity = game.get();
            // Item 10 requests the high score board; the progress dialog being up right after
            // dispatch shows the request did not block the UI thread.
            new MenuActionHandler(activity).dispatchMenuItem(10);
            assertTrue("the request leaves the UI thread free", GameActivity.getProgressDialog(activity).isShowing());
            until("the board", () -> GameActivity.getSuperScoreDialog(activity) != null);
            SuperScoreDialog board = GameActivity.getSuperScoreDialog(activity);
            assertTrue(board.isShowing());
            ListView list = (ListView) board.findViewById(R.id.game_list);
            assertEquals(13, list.getAdapter().getCount());
            // Row 0 is the column header.
            assertEquals("Rank Name Stage Score", row(list, 0));
            // Stage values 3 and 6 are shown as 1-4 and 2-3.
            assertEquals("1. Ben 1-4 900", row(list, 1));
            // The current player's row is the one drawn entirely in red.
            assertEquals("2.(red) Ann(red) 2-3(red) 500(red)", row(list, 2));
        } finally {
            endGame(game);
        }
    }

    @Test
    public void coinBoardPostsOwnCoinsAndListsCoinsBestFirst() {
        ActivityController<GameActivity> game = startGame(new Intent(app, GameActivity.class));
        try {
            GameActivity activity = game.get();
            playAs("player-2", "Ben");
            // The stored coin total is what the coin board request sends as the player's own
            // coins.
            Prefs.putLong(activity, "all_coins_num", 30L);
            new MenuActionHandler(activity).dispatchMenuItem(11);
            until("Ben's board", () -> GameActivity.getCoinBoardDialog(activity) != null);
            CoinBoardDialog first = GameActivity.getCoinBoardDialog(activity);
            first.dismiss();

            playAs("player-1", "Ann");
            Prefs.putLong(activity, "all_coins_num", 12L);
            new MenuActionHandler(activity).dispatchMenuItem(11);
            // Waits for a dialog instance other than the one dismissed, so the assertions run on
            // the second request's board.
            until("Ann's board", () -> GameActivity.getCoinBoardDialog(activity) != first);
            CoinBoardDialog board = GameActivity.getCoinBoardDialog(activity);
            assertTrue(board.isShowing());
            ListView list = (ListView) board.findViewById(R.id.game_list);
            assertEquals("1. Ben 30", row(list, 1));
            assertEquals("2.(red) Ann(red) 12(red)", row(list, 2));
            // The board's own coin count comes from the self entry of the answer.
            assertEquals(12, board.board.coins);
        } finally {
            endGame(game);
        }
    }
}
