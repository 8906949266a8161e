/*
 * Holds only the nested Message type, which carries one text string.
 */
package com.sysato.service.types;

public class MessageList {
    public static class Message {
        public String text;
    }
}
