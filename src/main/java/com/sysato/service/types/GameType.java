/*
 * Base of the answer types; status starts at -1, so an answer whose status was never filled counts
 * as failed.
 */
package com.sysato.service.types;

import java.io.Serializable;

import unnamed.ApiResponse;

/**
 * Envelope of every server answer: a status, where 0 means success, and the server's time in
 * milliseconds.
 */
public class GameType implements ApiResponse, Serializable {
    public int status = -1;
    public long timestamp;

    public boolean isSuccess() {
        return status == 0;
    }
}
