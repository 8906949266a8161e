/*
 * Server answer for the best-score board; each SuperScore pairs a username with a stage and a coin
 * count.
 */
package com.sysato.service.types;

/**
 * Best scores first, each with the stage it was reached on, and the caller's 1-based rank.
 */
public class SuperScoreBoard extends GameType {
    public SuperScore[] scores;
    public int myRank;

    public static class SuperScore {
        public String username;
        public int stage;
        public long coins;
    }
}
