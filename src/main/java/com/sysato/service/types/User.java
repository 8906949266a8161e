/*
 * A plain holder of a player's nickname, image, level and experience counts.
 */
package com.sysato.service.types;

public class User {
    public String nickname;
    public String image;
    public int level;
    public int experience;
    public int experienceInLevel;
    public int experienceNeedInLevel;
}
