package com.jalrorel.game.yumsters;

import javax.microedition.lcdui.Graphics;

public class Core implements Const {

    // Game end vars...
    public static boolean Game_end = false;
    public static int lmI;
    public static int lmTime;
    public static boolean lmEndLevel;
    public static String lmEndLevelStr;
    public static Particle lmJumpText[];
    public static int tmProgressWidth;
    public static int tmProgressAdd;
    public static int lmStartScan;
    public static int lmCureContinent;
    public static int lmCureLevel;
    public static boolean lmEndGame;
    public static int lmBallonCureX;
    public static int lmBallonCureY;
    public static int lmBallonEndX;
    public static int lmBallonEndY;
    public static int lmBallonVY;
    public static int lmState;
    public static int lmTextH;
    public static int lmTextOffsetY;
    public static int lmTextStartY;
    public static Effect[] emEffect;
    public static GObject[] gmYumsterData;
    public static GObjectList[] gYumFoodList;
    public static boolean gmSurvivalMode;
    public static int gmWaveEffect;
    public static long gvLevelTime;
    public static int gvLevelBestTime;
    public static int gvGoldCoinsCount;
    public static int gvSilverCoinsCount;
    public static int gvBronzeCoinsCount;
    public static int gvBonusGameScore;
    public static Profile.XoredInt smLevelScore = new Profile.XoredInt(0);
    public static boolean gvSurvivalNewRecord;
	public static boolean No_pause = false;

	public static final void lmEnd(int type, boolean special) {
	    stopSound(true);
		No_pause = true;
		boolean nonSurvivalMode = !gmSurvivalMode;
		// In survival mode the type is ignored and the level-end branch always runs; type 1 only
		// takes effect outside survival.
		switch(nonSurvivalMode ? type : 0)
		{
			case 1:
			{
				Game.state = 8;
				GameDialog.initDialog(7);
			}
			break;				
			case 0:
			{			
				Game.checkContinentDefence(lmCureContinent, Core.lmCureLevel, true);
				lmEndLevel = true;
				for (int i = 0; i < gmYumsterData.length; i++) 
				{
					if( gmYumsterData[i].gState != 2 )
						continue;

					gmYumsterData[i].g_yum_set_state(8);
				}
				if(!gmSurvivalMode && Core.lmCureLevel > 5 && Main.self.i1MoDefence > 0)
				{
					Main.libCanvas = Main.libCanvas.scNULL;
				}
				
				for (int i = 0; i < gYumFoodList.length; i++) 
				{
					// The index i runs over gYumFoodList but reads gmYumsterData[i], so
					// gmYumsterData must have at least as many entries as gYumFoodList.
					gYumFoodList[gmYumsterData[i].gData[7]].endSearch();
					
					if( gmYumsterData[i].gState == 3 )
						gYumFoodList[gmYumsterData[i].gData[7]].getNextElement().g_food_place_set_food(-1);
					else
						gYumFoodList[gmYumsterData[i].gData[7]].removeAll();
				}
				if (gmWaveEffect != -1 && emEffect[gmWaveEffect].eStartEffect)
					emStopEffect(gmWaveEffect);
				lmTime = 0;
				lmI = 0;
								
			
				// The time bonus is only granted outside survival, when this run beat the best
				// time.
				if (!gmSurvivalMode && Core.gvLevelTime < Core.gvLevelBestTime) {
					setText(2, "+" + gvBonusGameScore, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, true, 3);
					Core.smLevelScore.add(Core.gvBonusGameScore);
				}
				
				if( nonSurvivalMode )
				{
										
					// The levelStat row is lmStartScan + lmCureLevel - 1, so lmCureLevel counts
					// from 1. The row is rewritten when slot 0 is not yet 0 or the new coin count
					// beats the stored one.
					if ( (Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][0].get() != 0) || 
								(smCalcCoinCount().get() > Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][2].get()))
					{
						Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][0].set(0);
						// A special finish stores zero for time, coins, food and score.
						Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][1].set(special ? 0 :(int)Core.gvLevelTime);
						Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][2].set(special ? 0 :smCalcCoinCount().get());
						Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][3].set(special ? 0 :fmGetEatedFood());
						amCheck(Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][3].get(), 6);
						Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][4].set(special ? 0 :Core.smLevelScore.get());
						
						int pos = Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][2].get();
						
						// map the coin count onto the progress scale
						if( pos < Core.gvBronzeCoinsCount )
						{
							// This changes the shared coin thresholds in place, so any later
							// reader sees the reduced values.
							gvSilverCoinsCount -= gvBronzeCoinsCount;
							pos -= gvBronzeCoinsCount;
							
							if (gvSilverCoinsCount == 0)
								gvSilverCoinsCount = 1;
								
							pos = 204 + 410 * pos / gvSilverCoinsCount;
						}
						else
						{
							gvGoldCoinsCount -= gvSilverCoinsCount;
							pos -= gvSilverCoinsCount;
							
							if(gvGoldCoinsCount == 0)
								gvGoldCoinsCount = 1;
							
							// Example: gold 30, silver 20, coins 25 gives 614 + 206*5/10 = 717.
							pos = 614+(206*pos/gvGoldCoinsCount);
						}
						
						// After this clamp, pos <= 614 holds only at exactly 614, so only results
						// above 614 reach slot value 2.
						if ( pos < 614 ) 
							pos = 614;
						
						if ( pos <= 614 ) 
						{
							Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][5].set(1);
							amCheck(-1, 4);
						}
						else
						{
							// A special finish is capped at 1 and skips the achievement check.
							Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][5].set(special ? 1 : 2);
							if( !special )
								amCheck(1, 4);
						}
						
						Profile.current.gameRecords[0].set(0);
						Profile.current.gameRecords[1].set(0);
						Profile.current.gameRecords[2].set(0);
						// Totals add up levels in order and stop at the first row whose slot 0 is
						// 1.
						for (int i = 0; i < Profile.current.levelStat.length && (Profile.current.levelStat[i][0].get() != 1);  i++) 
						{
							Profile.current.gameRecords[0].add( Profile.current.levelStat[i][2].get() );
							Profile.current.gameRecords[1].add( Profile.current.levelStat[i][3].get() );
							Profile.current.gameRecords[2].add( Profile.current.levelStat[i][4].get() );
						}
						
						amCheck(Profile.current.gameRecords[0].get(), 1);
						amCheck(Profile.current.gameRecords[0].get(), 2);
						amCheck(Profile.current.gameRecords[0].get(), 3);
						// The next level's row moves from 1 to 2 only if it exists and is still 1.
						if( Core.lmStartScan + Core.lmCureLevel < Profile.current.levelStat.length && Profile.current.levelStat[Core.lmStartScan + Core.lmCureLevel][0].get() == 1)
						{
							// for normal start
							Profile.current.levelStat[Core.lmStartScan + Core.lmCureLevel][0].set(2);
						}
						
						amSetAchBalans();
					}
					
					if (!special) {
						amCheck(-1,0);
					}
					
					amCheck(1,5);
					
					// Continent 0 needs level 10 to count as complete, the others need level 9.
					if (Core.lmCureLevel >= (Core.lmCureContinent == 0 ? 1 : 0) + 9) // if complete continent
					{
						if( Profile.current.continentStat[lmCureContinent] != 0 )
						{
							Profile.current.continentStat[Core.lmCureContinent] = 0;
							amCheck(1,5);
							
							Profile.current.survivalLevelStat[Core.lmCureContinent][0].set(0);
							
							Core.lmCureContinent++;
							if (Core.lmCureContinent < Profile.current.continentStat.length )
							{
								Profile.current.lastContinent = (byte)Core.lmCureContinent;
								Profile.current.continentStat[Core.lmCureContinent] = 3;
							}
							else
							{
								// There is no next continent, so the index is restored and the
								// game end is flagged instead.
								Core.lmCureContinent--;
								Core.lmEndGame = true;
							}
						}
					}
				}
				else
					{
					// Survival stats change only when the score beats the stored best in slot 2.
					if( smLevelScore.get() > Profile.current.survivalLevelStat[Core.lmCureContinent][2].get() )
					{
						Profile.current.survivalLevelStat[Core.lmCureContinent][1].set( (int)Core.gvLevelTime);
						Profile.current.survivalLevelStat[Core.lmCureContinent][3].set( fmGetEatedFood() );
						Profile.current.survivalLevelStat[Core.lmCureContinent][2].set( Core.smLevelScore.get() );

						Profile.current.survivalRecords[0].set(0);
						Profile.current.survivalRecords[1].set(0);
						for (int i = 0; i < Profile.current.survivalLevelStat.length && (Profile.current.survivalLevelStat[i][0].get() != 1);  i++) 
						{
							Profile.current.survivalRecords[0].add(Profile.current.survivalLevelStat[i][3].get());
							Profile.current.survivalRecords[1].add(Profile.current.survivalLevelStat[i][2].get());
						}						
						amCheck(Profile.current.survivalRecords[1].get(),13);
						amCheck(Profile.current.survivalRecords[1].get(),14);
						amCheck(Profile.current.survivalRecords[1].get(),15);

						Core.gvSurvivalNewRecord = true;
					}
				}
				
				// Saved once, after every profile update above.
				Profile.save();
				
				lmEndLevelStr = Game.stringManager.getProperty( "LEVEL_COMPLITE" );

				int fromX = -1;
				int fromY = -1;
								
			
				int x = (ScreenCanvas.width - PackFont.stringWidth(3,lmEndLevelStr) )  >> 1;
				int y = ScreenCanvas.height / 2;

				int indexOfSpace = -1;
				
				// too wide: split the text at the last space into two lines
				if( PackFont.stringWidth(3,lmEndLevelStr) > ScreenCanvas.width)
				{
					// If the text has no space, indexOfSpace stays -1, s2 is empty and every
					// character goes on the first row from mid-screen.
					indexOfSpace = lmEndLevelStr.lastIndexOf(' ');
					
					String s1 = lmEndLevelStr.substring(indexOfSpace+1);
					String s2 = lmEndLevelStr.substring( 0, indexOfSpace );
					
					x = (ScreenCanvas.width - PackFont.stringWidth(3,s2)) >> 1;
					y = (ScreenCanvas.height - (PackFont.getHeight(3) << 1) ) >> 1;
					
					fromX = (ScreenCanvas.width - PackFont.stringWidth(3,s1)) >> 1;
					fromY = (ScreenCanvas.height + (PackFont.getHeight(3) << 1) ) >> 1; 
					
					// The last word is appended without its space, so characters from indexOfSpace
					// onward belong to the second row.
					lmEndLevelStr = s2+s1;
				}
				
				
				lmJumpText = new Particle[lmEndLevelStr.length()];
				
				for (int i = 0; i < lmJumpText.length; i++) 
				{
					lmJumpText[i] = new Particle();
					
					lmJumpText[i].time = 0;
					// A random life time per character keeps the letters from jumping in step.
					lmJumpText[i].lifeTime = Core.rnd(100, 500);
					lmJumpText[i].used = false;
					
					
					if( indexOfSpace != -1 && indexOfSpace <= i )
					{
						lmJumpText[i].x = fromX;
						// startType holds the starting y of the character.
						lmJumpText[i].startType = fromY;  
						lmJumpText[i].y = fromY;
						fromX += PackFont.stringWidth(3,""+lmEndLevelStr.charAt(i));
					}
					else
					{
						lmJumpText[i].x = x;
						lmJumpText[i].startType = y;  
						lmJumpText[i].y = y;
						x += PackFont.stringWidth(3,""+lmEndLevelStr.charAt(i));
					}
				}

				tmProgressAdd = tmProgressWidth;

				if( !special )
		   			playSound(33, 0);
	   			
			}
			break;
		}	
		gc();
	}
	

	public static final void lmEndGame()
	{
			Core.Game_end = true;
			Game.setState(14);
			// Pending achievements (-1) show a dialog first, and the balloon setup is skipped.
			for (int i = 0; i < Profile.current.achievements.length; i++) 
			{
				if(Profile.current.achievements[i] == -1)
				{
					GameDialog.initAchCongDialog(i);
					return;
				}
			}
			short[] box = Core.getBBox(3, -1);

			// Balloon positions are fixed point with 10 fraction bits. It starts one animation
			// height above the screen.
			lmBallonCureX = box[0] << 10;
			lmBallonCureY = -Animation.getHeight(  22528, 0) << 10;
			lmBallonEndX = lmBallonCureX;
			lmBallonEndY = box[1];
			lmBallonVY = 50 * Point.sin(90);

			lmTime = 0;
			lmState = 0;


			lmTextStartY = ( ScreenCanvas.height - PackFont.getTextHeight(0, Game.stringManager.getProperty("END_GAME"), 0, 0, 0, ScreenCanvas.width, ScreenCanvas.height, 1) ) >> 1;
			lmTextOffsetY = 0;
	
			Core.playSound(1, -1);
		}


	public static final void lmEndGameProcess()
	{
					// Nothing advances while a dialog is open.
					if( GameDialog.dInit == false )
					{
						// Fire skips the ending at any point.
						if (Kbd.fire) 
						{
							Core.Game_end = false;
							Game.setState(1);
			    			GameDialog.initDialog(0);
						}
						else if( lmBallonCureY >> 10 > lmBallonEndY )
						{
							lmBallonCureY = lmBallonEndY << 10;
						}
						else
						{
							// Each call moves by VY*40 >> 10. The long arithmetic keeps the
							// product from overflowing int.
							lmBallonCureY += (int) (( lmBallonVY * 40L ) >> 10);
							
							if( lmBallonCureY >> 10 > lmBallonEndY )
							{
								lmBallonCureY = lmBallonEndY << 10;
							}	
							
							if( lmState == 0 )
							{
								lmTime += 40;
								// Each call counts 40 ms, so the end text stays for 1500 ms before
								// the credits start.
								if( lmTime > 1500 )
								{
									lmState = 1;
									lmTextStartY = ScreenCanvas.height  / 3;
									
									lmTextH = PackFont.getTextHeight(0, PackFont.format( Game.stringManager.getProperty("ABOUT"), new String[]{ Game.strVersionPROVID } )  , lmTextOffsetY >> 10, 0, lmTextStartY, ScreenCanvas.width, ScreenCanvas.height / 3, 1);
									// The credits begin a third of the screen below their box and
									// scroll up.
									lmTextOffsetY = ( ScreenCanvas.height / 3 ) << 10;
								}
							}
							else
							{
								lmTextOffsetY -= (int) (( lmBallonVY * 40L ) >> 10);
								
								// The ending closes once the credits have scrolled past their full
								// height.
								if( (-lmTextOffsetY >> 10) > lmTextH )
								{
									Core.Game_end = false;
									Game.setState(1);
					    			GameDialog.initDialog(0);
								}			
							}
						}
					}
		}

	
	public static final void lmEndGameDraw(Graphics g)
	{
		Game.drawSplash(g,false);
				if( GameDialog.dInit == false )
				{
					Animation.drawFrame(g, lmBallonCureX >> 10, lmBallonCureY >> 10, 22528, 0, 0, 4, 16);
				
					switch( lmState )
					{
						case 0: PackFont.drawTextInRect(g, 0, Game.stringManager.getProperty("END_GAME"), 0, 0, lmTextStartY, ScreenCanvas.width, ScreenCanvas.height, 1); break;
						case 1: PackFont.drawTextInRect(g, 0, PackFont.format( Game.stringManager.getProperty("ABOUT"), new String[]{ Game.strVersionPROVID } ), lmTextOffsetY >> 10, 0, lmTextStartY, ScreenCanvas.width, ScreenCanvas.height / 3, 1); break;
					}
				}
	}
}
