/*
 * Values passed as dataType to IContainer.doChannelSubmitGameData, one for each game event.
 */
package com.gartavia.utils;

/**
 * The kinds of game data submitted to a channel.
 */
public class JuHeConstants {
    public static final String JUHE_DATA_CREATE_ROLE = "createRole";
    public static final String JUHE_DATA_ROLE_LEVELUP = "levelUp";
    public static final String JUHE_DATA_ROLE_LOGIN = "enterServer";
}
