package com.jalrorel.game.yumsters;

/**
 * Raw data of a licence server response, handed to Policy.processServerResponse. Nothing in the
 * game receives one: no licence check runs.
 */
public class ResponseData {
}
