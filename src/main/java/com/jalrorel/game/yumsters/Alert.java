package com.jalrorel.game.yumsters;

/**
 * A Screen that shows a message. Only its type is used: an Item held by an Alert refuses a new
 * label.
 */
public class Alert extends Screen {
}
