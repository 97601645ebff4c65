package com.jalrorel.game.yumsters;

/**
 * Storage of a policy's last response. StrictPolicy keeps none, so it is never created.
 */
public class PreferenceObfuscator {
}
