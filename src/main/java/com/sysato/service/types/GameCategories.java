/*
 * Server answer with the game categories; Category is Serializable so a serialized GameInfo can
 * carry one.
 */
package com.sysato.service.types;

import java.io.Serializable;

public class GameCategories extends GameType {
    public Category[] categories;

    public static class Category implements Serializable {
        public int id;
        public String name;
    }
}
