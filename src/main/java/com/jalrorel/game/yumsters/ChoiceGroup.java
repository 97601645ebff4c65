package com.jalrorel.game.yumsters;

/**
 * A group of choices. Only its type is used.
 */
public class ChoiceGroup extends Item {
}
