/*
 * Server answer for the coin board: each CoinScore pairs a username with that player's coins.
 */
package com.sysato.service.types;

/**
 * Players ordered by coins, with the caller's own coins, nickname and 1-based rank.
 */
public class CoinBoard extends GameType {
    public CoinScore[] scores;
    public long coins;
    public String nickname;
    public int myRank;

    public static class CoinScore {
        public long coins;
        public String username;
    }
}
