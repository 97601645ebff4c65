package com.jalrorel.game.yumsters;

/**
 * One moving element of an effect or of the jumping end-of-level letters. Times are in ms.
 */
public class Particle
{
	public int x, y;
	public int vx, vy;
	public int weight;
	public int time;
	public int lifeTime;
	public int startType;
	public boolean used;

	public Particle()
	{
	}
}
