/*
 * Holds one category's game list, built up page by page from server results. fetch asks GameCache
 * for the next page. update accepts only the result of the pending request and then either
 * restarts the list or appends to it.
 */
package unnamed;

import android.content.Context;

import com.sysato.service.types.GameResult;

import java.util.ArrayList;

final class ResultEntry extends CacheEntry {
    private CacheKey key;
    private int pageCount;
    /**
     * Server status of the last result. It stays -1 until a result arrives, and isEmpty tests it
     * because value here is never null.
     */
    private int status;

    ResultEntry(CacheKey key) {
        this.key = key;
        value = new ArrayList();
        status = -1;
    }

    final synchronized void update(Context context, int requestId, GameResult result) {
        if (requestId == pendingRequest) {
            pendingRequest = -1;
            GameResult.GameInfo games[];
            if (result != null) {
                status = result.status;
                games = result.games;
            } else
                games = null;
            // get sets loading when the fetch was forced or the data was more than a day old. In
            // that case the list restarts from the first page instead of growing.
            if (loading) {
                ((ArrayList) value).clear();
                pageCount = 0;
            }
            // A null result still counts as a page but leaves status unchanged.
            pageCount++;
            if (games != null) {
                int count = games.length;
                for (int index = 0; index < count; index++) {
                    GameResult.GameInfo game = games[index];
                    // Each game is written to the database and also appended to the list.
                    GameDbUtil.saveOrUpdateGame(context, game);
                    ((ArrayList) value).add(game);
                }

            }
            timestamp = System.currentTimeMillis();
        }
    }

    @Override
    public final int fetch(Context context) {
        // pageCount tells requestGames how many pages are already held.
        return GameCache.requestGames(context, key.category, key.refresh, pageCount);
    }

    @Override
    public final boolean isEmpty() {
        return status < 0;
    }

    @Override
    public final void reset() {
        ((ArrayList) value).clear();
        timestamp = 0L;
        pendingRequest = -1;
        pageCount = 0;
        status = -1;
    }
}
