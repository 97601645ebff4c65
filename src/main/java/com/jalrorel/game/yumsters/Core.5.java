package com.jalrorel.game.yumsters;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Core implements Const {

	public static boolean[] bmBonusActivate;//array of boolean, activate special bonuses
	public static int tmProgress, tmProgressAdd;
	public static int tmProgressCureX, tmProgressCureY, tmProgressWidth, tmProgressBarHeight, tmProgressBarWidth, tmProgressBarLeftWidth;//progress bar position and sizes
	public static int tmOneTaskSize;
	public static int tmTaskSpeedCoeff;
	public static int tmTaskStartX, tmTaskDrawY, tmTaskWallX;
	public static int tmLastOffset;
	public static int tmEatedCoeff;//progress bar width per unit of task length, shifted left by 10

	public static GObject[] tmTaskConv;//objects in task list
	private static byte[] pmNeedPacks;//need packs for this level
	public static byte[] gmNeedPacks;//packs loaded for the current level
	private static byte[] pmColorPalette = null;
	private static byte[] pmAbilityPalette = null;


	//initialize array of defence delays
	private static void initDefPlus() {
		// The last slot starts at a fixed value and becomes DEFENCE_PLUS_TIME as soon as any
		// stored property is positive. Slots below it are raised to at least DEFENCE_PLUS_TIME.
		iiDEFENCE_PLUS = new long[strDEFENCE_KEYS_REF.length];
		iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1] = 104400000L;
		for (int i = 0; i < strDEFENCE_KEYS_REF.length - 1; i++) {
			iiDEFENCE_PLUS[i] = Game.stringManager.getProperty(strDEFENCE_KEYS_REF[i], Main.currentGame.DEFENCE_PLUS_TIME);
			if (iiDEFENCE_PLUS[i] > 0)
				iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1] = Main.currentGame.DEFENCE_PLUS_TIME;
			iiDEFENCE_PLUS[i] = Math.max(iiDEFENCE_PLUS[i], Main.currentGame.DEFENCE_PLUS_TIME);
		}
		// Slot 0 is overwritten with the current time, so its stored property only affects the
		// last-slot flag.
		iiDEFENCE_PLUS[0] = System.currentTimeMillis();

		// The last slot still differs from DEFENCE_PLUS_TIME only when no stored property was
		// positive, and then i1MoDefence is cleared.
		if (iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1] != Main.currentGame.DEFENCE_PLUS_TIME) {
			Main.self.i1MoDefence = 0;
		}
	}


	private static String[] strDEFENCE_KEYS_REF = null;//property keys of the defence delays
	public static long[] iiDEFENCE_PLUS = null;//времена в millis после которых должно быть выполнено событие относительно системного времени

	public static GObject cursor;
	public static boolean CURSOR_ON = false;

	public static final void gameLayerDraw(Graphics g) {
		//draw static layer buffer
		g.drawImage(buffer, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);

		if (!gmSurvivalMode)
			tmDraw(g);//progress bar

		int i;

		// draw static objects
		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			gmMapObjectData[i].draw(g, 0);
		}

		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			gmMapObjectData[i].draw(g, 1);
		}

		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			if (gmMapObjectData[i].gType == 2) {
				gmMapObjectData[i].draw(g, 2);
			}
		}

		//draw GUI
		if (gmGUI != null) {
			for (i = gmGUI.length - 1; i >= 0; i--) {
				gmGUI[i].draw(g, -1);
			}
		}

		//draw effects

		for (i = emEffect.length - 1; i >= 0; i--) {
			// Effect types 6 and 7 are held back until after the yums and collide boxes.
			if (emEffect[i].eType != 7 && emEffect[i].eType != 6)
				emEffect[i].drawEffect(g);
		}

		int drawCount = 0;
		//draw dynamic objects with anim 
		for (i = gmYumsterData.length - 1; i >= 0; i--) {
			// The current yum is matched by gUniqId, skipped here and drawn last so it stays on
			// top.
			if (gCureYum == null || gCureYum.gUniqId != gmYumsterData[i].gUniqId) {
				gmYumsterData[i].draw(g, -1);
				drawCount++;
			}
		}
		if (gCureYum != null) {
			gCureYum.draw(g, -1);
			drawCount++;
		}


		if (drawCount != gmYumsterData.length) {

		}

		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			gmMapObjectData[i].draw(g, 3);
		}

		for (i = 0; i < gmYumsterData.length; i++) {//draw yum effect
			gmYumsterData[i].gEffect.drawEffect(g);
		}

		//draw collide boxes in collide build mode
		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			gmMapObjectData[i].drawCollide(g);
		}

		for (i = gmYumsterData.length - 1; i >= 0; i--) {
			gmYumsterData[i].drawCollide(g);
		}

		//draw collide effects

		for (i = emEffect.length - 1; i >= 0; i--) {
			if (emEffect[i].eType == 7 || emEffect[i].eType == 6) {
				emEffect[i].drawEffect(g);
			}
		}

		//draw POPUP
		for (i = gmPopupText.length - 1; i >= 0; i--) {
			gmPopupText[i].drawPopupText(g);
		}


	}

	//with buffer = draw static objects batch 
	public static final void gameLayerDrawWithBuffer(Graphics g) {

		int i;


		//full update
		if (Game.BACK_BUFFER) {
			bbDrawObjects(gBuffer);
			g.drawImage(gameBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

		} else {
			bbDrawObjects(g);//no buffer	
		}


		// This condition is the exact complement of the one before bbDrawGUI below, so the bars
		// are drawn once: either under the mechanics or after the GUI.
		if (!bbRainEffect && (!bbBugUnderGui || bmBonusActivate != null && bmBonusActivate[5])) {
			if (!gmSurvivalMode)
				tmDraw(g);//progress bar && time bar
			else if (ScreenCanvas.height < 310) {
				// On screens shorter than 310 the score and time are drawn here 7 px lower. smOut
				// is a prefix that later draws concatenate, so it must be reset to "" after use.
				PackFont.drawString(g, 2, smOut + smLevelScore, smScoreDrawX, smScoreDrawY + 7, Graphics.HCENTER | Graphics.BASELINE);
				smOut = getTime(gvLevelTime, smOut);
				PackFont.drawString(g, 2, smOut, smCoinDrawX, smCoinDrawY + 7, Graphics.HCENTER | Graphics.BASELINE);
				smOut = "";
			} else if (smNewSurvivalRecord) {
				PackFont.drawString(g, 2, smNewRecord, ScreenCanvas.width >> 1, tmTaskDrawY, Graphics.HCENTER | Graphics.VCENTER);
			}

		}

		//draw posible mechanics in background
		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			if (!gmMapObjectData[i].gDrawToBack)
				gmMapObjectData[i].draw(g, 0);
		}

		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			if (gmMapObjectData[i].gType == 2) {
				gmMapObjectData[i].draw(g, 2);
			}
		}

		//draw dynamic objects mechanics
		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			if (!gmMapObjectData[i].gDrawToBack)
				gmMapObjectData[i].draw(g, 1);
			else if (gmMapObjectData[i].gType == 3 && gmMapObjectData[i].gState != 7) {
				if (gmMapObjectData[i].gEffect.eType == 5 || gmMapObjectData[i].gEffect.eType == 6)
					gmMapObjectData[i].gEffect.drawEffect(g);
				if (gmMapObjectData[i].gData[5] == 1)
					gmMapObjectData[i].gAddAnim.draw(g, gmMapObjectData[i].gData[6], gmMapObjectData[i].gData[7]);
			} else if (gmMapObjectData[i].gType == 4 && gmMapObjectData[i].anim) {
				gmMapObjectData[i].draw(g, 1);
			}
		}

		//draw effects with buffer
		for (i = emEffect.length - 1; i >= 0; i--) {
			if (emEffect[i].eType != 6)
				emEffect[i].drawEffect(g);
		}

		//draw GUI
		if (bbRainEffect || bbBugUnderGui && (bmBonusActivate == null || !bmBonusActivate[5])) {
			bbDrawGUI(g);
			if (!gmSurvivalMode)
				tmDraw(g);//progress bar && time bar	
			else if (ScreenCanvas.height < 310) {
				PackFont.drawString(g, 2, smOut + smLevelScore, smScoreDrawX, smScoreDrawY + 7, Graphics.HCENTER | Graphics.BASELINE);
				smOut = getTime(gvLevelTime, smOut);
				PackFont.drawString(g, 2, smOut, smCoinDrawX, smCoinDrawY + 7, Graphics.HCENTER | Graphics.BASELINE);
				smOut = "";
			} else if (smNewSurvivalRecord) {
				PackFont.drawString(g, 2, smNewRecord, ScreenCanvas.width >> 1, tmTaskDrawY, Graphics.HCENTER | Graphics.VCENTER);
			}

		}


		//cite for show box
		if (gmShowYum != null) {
			Animation.drawFrame(g, gmSYHX, gmSYHY, 1125, gmShowYum.gData[1] - 1, 0, 16, 4);
			if (gmShowYum.gState == 2 && gYumFoodList[gmShowYum.gData[7]].size != 0 && Game.KEY_CONTROLL) {
				PackFont.drawString(g, 1, "" + gYumFoodList[gmShowYum.gData[7]].size, gmSYTX, gmSYTY, Graphics.LEFT | Graphics.BASELINE);
			}
		}

		if (gvCallGameMenu) {
		}


		//draw GUI
		if (gmGUI != null) {
			for (i = gmGUI.length - 1; i >= 0; i--) {
				gmGUI[i].draw(g, -1);
			}
		}

		//draw dynamic objects with anim 
		for (i = gmYumsterData.length - 1; i >= 0; i--) {
			// Yums in state 3 go first so that all other yums overlap them.
			if ((gCureYum == null || gCureYum.gUniqId != gmYumsterData[i].gUniqId) && gmYumsterData[i].gState == 3) {
				gmYumsterData[i].draw(g, -1);
			}
		}
		for (i = gmYumsterData.length - 1; i >= 0; i--) {
			if ((gCureYum == null || gCureYum.gUniqId != gmYumsterData[i].gUniqId) && gmYumsterData[i].gState != 3) {
				gmYumsterData[i].draw(g, -1);
			}
		}

		//cure yum allways over yums
		if (gCureYum != null)
			gCureYum.draw(g, -1);

		//draw yum eated count
		if (gmShowYum != null && !Game.KEY_CONTROLL && gmShowYum.gState == 2) {
			Point p = gYumNSpline[gmShowYum.gData[7]].dpv.array[0];
			// "!" takes precedence over the eaten count for this yum kind when its collide list is
			// not empty.
			if (gmShowYum.gData[0] == 31744 && gmShowYum.gData[84] == 1 && gYumCollideList[gmShowYum.gData[7]].size != 0) {
				PackFont.drawString(g, 5, "!", p.x, p.y - gmCellSize - (gmCellSize >> 1), Graphics.HCENTER | Graphics.BASELINE);
			} else if (gYumFoodList[gmShowYum.gData[7]].size != 0) {
				PackFont.drawString(g, 5, "" + gYumFoodList[gmShowYum.gData[7]].size, p.x, p.y - gmCellSize - (gmCellSize >> 1), Graphics.HCENTER | Graphics.BASELINE);

			} else if (gYumCollideList[gmShowYum.gData[7]].size != 0 && gYumCollideList[gmShowYum.gData[7]].getElementAt(0, true).gType != 2) {
				PackFont.drawString(g, 5, "!", p.x, p.y - gmCellSize - (gmCellSize >> 1), Graphics.HCENTER | Graphics.BASELINE);
			}
		}

		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			if (!gmMapObjectData[i].gDrawToBack)
				gmMapObjectData[i].draw(g, 3);
		}

		for (i = 0; i < gmYumsterData.length; i++) {//draw yum effect		
			gmYumsterData[i].gEffect.drawEffect(g);
		}

		//draw collide boxes in collide build mode
		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			gmMapObjectData[i].drawCollide(g);
		}

		for (i = gmYumsterData.length - 1; i >= 0; i--) {
			gmYumsterData[i].drawCollide(g);
		}

		//	 draw collide effects
		for (i = emEffect.length - 1; i >= 0; i--) {
			if (emEffect[i].eType == 6)
				emEffect[i].drawEffect(g);
		}


		// smOut is expected to be "" here, because every getTime use above clears it.
		if (!Game.NO_SCORES)
			PackFont.drawString(g, 2, smOut + smLevelScore, smScoreDrawX, smScoreDrawY, Graphics.HCENTER | Graphics.BASELINE);

		//draw coins count, or level time in survival mode
		if (!gmSurvivalMode) {
			if (!Game.NO_SCORES)
				PackFont.drawString(g, 2, smOut + smCoinCount, smCoinDrawX, smCoinDrawY, Graphics.HCENTER | Graphics.BASELINE);
		} else {
			smOut = getTime(gvLevelTime, smOut);
			if (!Game.NO_SCORES)
				PackFont.drawString(g, 2, smOut, smCoinDrawX, smCoinDrawY, Graphics.HCENTER | Graphics.BASELINE);
			smOut = "";
		}


		//draw POPUP
		for (i = gmPopupText.length - 1; i >= 0; i--) {
			gmPopupText[i].drawPopupText(g);
		}

		//draw level info
		if (lmEndLevel && lmJumpText != null && lmJumpText[0] != null)
			for (i = 0; i < lmJumpText.length; i++) {
				// lmEndLevelStr must be at least as long as lmJumpText.
				PackFont.drawString(g, 3, "" + lmEndLevelStr.charAt(i), lmJumpText[i].x, lmJumpText[i].y, Graphics.BASELINE | Graphics.LEFT);
			}

		if (CURSOR_ON)
			cursor.draw(g, -1);
	}




	//manager programm, performance execution
	public static final void runPackManager(int programm, int performance) {

		// Sound is stopped before any loading. Any performance value other than 0 loads nothing.
		stopSound(true);

		switch (performance) {
		case 0:
			pmHighPerformance(programm);
			break;
		default:
			break;
		}

	}

	//pack loading in high performance mode
	private static void pmHighPerformance(int programm) {

		switch (programm) {
		case 0:
		{
			int packId;


			packId = 14;
			Animation.freeData( packId );
			packId = 0;
			// lmInit is cleared here, as it is in case 3.
			lmInit = packId != 0;
			packId = 3;
			Animation.freeData( packId );


			// Integer share of the loading bar per pack, e.g. 4 packs give 30 / 4 = 7. Each load
			// sets loadPercent to this share, it does not add it up.
			int coeff = 30 / pmNeedPacks.length;
			if ( gmNeedPacks != null ) {
				int j;
				// Work on a copy so that pmNeedPacks stays intact for the assignment to
				// gmNeedPacks below.
				byte[] tPacks = new byte[ pmNeedPacks.length ];
				System.arraycopy( pmNeedPacks, 0, tPacks, 0, pmNeedPacks.length ); 
				boolean load = false;
				// A resident pack from the previous level is kept if this level needs it again,
				// and its copy entry is set to -1 so it is not reloaded. Otherwise it is freed.
				for ( int i = gmNeedPacks.length - 1; i >= 0; i-- ) {
					if ( Animation.animationData[ gmNeedPacks[ i ] ] != null ) {
						for ( j = tPacks.length - 1; j >= 0 ; j-- ) {
							if ( gmNeedPacks[ i ] == tPacks[ j ] ) {
								load = true;
								break;
							}
						}
						if ( !load ) {
							Animation.freeData( gmNeedPacks[ i ] );
						} else
							tPacks[ j ] = -1;					
						load = false;
					}
				}
				// Only needed packs not already resident are loaded, with a gc after each.
				for ( int i = tPacks.length - 1; i >= 0; i-- ) {
					if ( tPacks[ i ] != -1 ) {
						Game.loadPercent = coeff;	
						Animation.init( "/anims", tPacks[ i ], null );
						gc();
					}
				}
			} else {
				for ( int i = pmNeedPacks.length - 1; i >= 0; i-- ) {
					Game.loadPercent = coeff;
					Animation.init( "/anims", pmNeedPacks[ i ], null );
					gc();
				}
			}
			gmNeedPacks = pmNeedPacks;

			// A restart keeps the engine, interface and buffers from the first load.
			if ( !lmRestartLevel ) {
				PhysicalEngine.startPEngine( 0, 0, ScreenCanvas.width, ScreenCanvas.height, Animation.getHeight( gmGroundPackId, 0 ) );
				fmInit( gmMapObjectData );

				loadInterface();
				positing();
				bbInit();

			}

			//load need palette sets
			int pm_interator = 0;

			//color palette reset
			boolean load_flag = true;
			// Pack 38 is reloaded unless its resident palette has every wanted colour and at most
			// one extra entry. For example, 3 wanted colours all found in a resident palette of 4
			// skip the reload, but a palette of 5 reloads. If pack 38 is not resident, load_flag
			// stays true.
			if ( Animation.animationData[ 38 ] != null && Animation.colorPalette[ 38 ] != null ) {
				int t_length = Animation.colorPalette[ 38 ].length;
				// A shorter resident palette cannot hold every wanted colour.
				if ( t_length < pmColorPalette.length )
					load_flag = true;
				else {
					for ( int icheck = pmColorPalette.length - 1; icheck >= 0; icheck-- )
						for ( int i1 = t_length - 1; i1 >= 0; i1-- ) 
							if ( pmColorPalette[ icheck ] == Animation.colorPalette[ 38 ][ i1 ] ) {
								pm_interator ++;
								break;
							}

					if ( t_length - pm_interator <= 1 && pm_interator == pmColorPalette.length )
						load_flag = false;
					else
						load_flag = true;
				} 
			}
			//effect
			packId = 2;
			Animation.freeData( packId );
			// Two-entry palette {0, C_ALPHA}, used for packs 24 and 32.
			byte[] tmp = new byte[ 2 ];
			tmp[ 1 ] = ( byte ) Const.C_ALPHA;
			tmp[ 0 ] = 0;
			// Packs 29, 38 and 24 are always freed and reloaded together. Pack 29 takes the task
			// palette.
			if ( load_flag ) {
				Animation.freeData( 29 );
				Animation.freeData( 38 );//level scale
				Animation.freeData( 24 );
				//load pallete
				gc();
				Game.loadPercent = 40;				
				Animation.init( "/anims", 38, pmColorPalette );
				gc();
				Game.loadPercent = 10;
				Animation.init( "/anims", 29, tmTaskColor );
				gc();
				Game.loadPercent = 10;
				Animation.init( "/anims", 24, tmp );
			}

			//effect color palette
			if ( pmAbilityPalette != null  ) {
				byte  abilityEffectArr[];

				// Pack 2 was freed above and is only loaded again here, with every ability palette
				// entry lowered by 6.
				abilityEffectArr = new byte[ pmAbilityPalette.length ];
				for ( int i = 0; i < pmAbilityPalette.length; i++ )
					abilityEffectArr[ i ] = ( byte ) ( pmAbilityPalette[ i ] - 6 );

				Animation.init( "/anims", 2, abilityEffectArr );
			}


			//ghost yum pack
			boolean ghostNeed = false;
			// Pack 32 is reloaded with the alpha palette when any yum has gData[0] == 35840.
			// Otherwise it is only loaded plainly when not resident, so a resident copy keeps
			// whatever palette it has.
			for ( int i = gmYumsterData.length - 1; i >= 0; i-- ) {
				if ( gmYumsterData[ i ].gData[ 0 ] == 35840 ) {
					ghostNeed = true;
					break;
				}
			}
			if ( ghostNeed  ) {
				Animation.freeData( 32 );
				Game.loadPercent = 10;
				Animation.init( "/anims", 32, tmp );
			} else {
				if ( Animation.animationData[ 32 ] == null ) {
					Game.loadPercent = 10;
					Animation.init( "/anims", 32, null );
				}
			}

			Game.loadPercent = -1;
			Game.curePercent = 0;
			break;
		}
		case 2:
		{
			int packId;

			Game.loadPercent = 0;
			Game.redrawScreen();


			packId = 3;
			Animation.freeData( packId );

			packId = 14;

			// Case 2 frees pack 3 and makes sure pack 14 is resident. Case 3 does the reverse.
			Animation.freeExtData();

			if ( Animation.animationData[ packId ] == null ) {
				Game.loadPercent = 100;
				Animation.init( "/anims", packId, null );
			}			

			packId = -1;				
			Game.loadPercent = packId;
			Game.curePercent = 0;
			break;
		}
		case 3:
		{
			int packId;

			packId = 14;
			Animation.freeData( packId );
			packId = 0;
			lmInit = packId != 0;
			packId = 3;


			Animation.freeExtData();

			if ( Animation.animationData[ packId ] == null ) {
				Game.loadPercent = 100;
				Animation.init( "/anims", packId, null );
			}			

			packId = -1;				
			Game.loadPercent = packId;
			Game.curePercent = 0;

			break;
		}
		default:
			break;
		}

	}


	//take position of gobject array, on which gObject with ID exist
	public static int takeObjectById( int id, int mode ) {

		GObject[] data = null;
		switch ( mode ) {
		case 0:
			data = gmYumsterData;
			break;

		case 1:
			data = gmMapObjectData;
			break;
		case 2:
			data = gmGUI;
			break;
		default:
			break;
		}

		// mode must be 0, 1 or 2, otherwise data stays null and this loop throws. Mode 2 also
		// needs gmGUI to be non-null. With duplicate ids the highest index wins.
		for ( int i = data.length - 1; i >= 0; i-- ) {
			if ( id == data[ i ].gUniqId )
				return i;
		}

		return -1;
	}	


	//initialize task conveyor and progress bar
	public static void tmInit() {
		tmLastOffset = 0;
		tmAllAdd = false;
		tmCureCoinFrame = 0;
		tmCoinDelay = Animation.delays[1][9][0];
		tmCureCoinDelay = 0;
		tmOneTaskSize = 40;
		short[] box = getBBox(25, -1);
		tmOneTaskSize = box[2] - box[0];
		box = getBBox(1, gmGroundPackId + 4);
		tmTaskDrawY = Animation.getHeight(gmGroundPackId + 2, 0) + box[1];
		tmTaskStartX = Animation.getWidth(gmGroundPackId + 7, 0);
		tmTaskWallX = ScreenCanvas.width - tmTaskStartX;
		// Conveyor length over 434 in 10-bit fixed point, e.g. a span of 434 px gives 1024 (1.0).
		// The subtraction binds before the shift. Screens narrower than 360 always use 1.0.
		tmTaskSpeedCoeff = (tmTaskWallX - tmTaskStartX << 10) / 434;
		if (ScreenCanvas.width < 360)
			tmTaskSpeedCoeff = 1024;
		tmCoinAnimLen = Animation.getFrameCount(1033);
		tmTaskConv = new GObject[20];
		for (int i = 19; i >= 0; i--) {
			tmTaskConv[i] = new GObject(-1, 0, 0, tmOneTaskSize, 0, 0, 5);
			tmTaskConv[i].init();
		}
		// Must be non-zero, because tmEatedCoeff divides by it.
		int allTaskSize = tmCalcTaskLength();
		tmProgressCureX = box[2] + Animation.getWidth(1102, 0);
		tmProgressCureY = box[3] + Animation.getHeight(gmGroundPackId + 2, 0);
		// Screen width minus the box right edge taken once from each side.
		int w = ScreenCanvas.width - (box[2] << 1);
		tmProgressWidth = w - (Animation.getWidth(1102, 0) << 1);
		tmProgressBarHeight = Animation.getHeight(1103, 0);
		tmProgressBarWidth = Animation.getWidth(1103, 0);
		tmProgressBarLeftWidth = Animation.getWidth(1102, 0);
		// Fixed point, e.g. (200 << 10) / 50 = 4096, which is 4 px of bar per task unit.
		tmEatedCoeff = (w - tmProgressBarLeftWidth << 10) / allTaskSize;
		tmProgress = 0;
		tmProgressAdd = 0;
		tmTopHeight = Animation.getHeight(gmGroundPackId + 2, 0);
		tmFillTaskTurn();
		tmFillStartTask();
		tmAllAddEffect = new Effect();
		emSetEffect(tmAllAddEffect, 16, ScreenCanvas.width >> 1, tmTaskDrawY, 0);
	}



	public static int gmGroundPackId;
	public static int gmCellSize; 
	public static boolean gmSurvivalMode;

	public static boolean lmEndLevel;
	public static String lmEndLevelStr;//level end text, one char per jumping particle
	public static boolean lmRestartLevel;//restart: engine and interface are not initialized again

	public static Effect[] emEffect;
	public static PopupText[] gmPopupText;

	public static GObject[] gmYumsterData;//dynamic stay mechanics data    yumstersDATA    
	public static GObject gCureYum;//current yum, drawn over other yums
	public static GObject[] gmGUI;//array of GUI object    guiDATA    

	public static boolean lmInit;//level init flag
	public static GObject[] gmMapObjectData;//static stay mechanics data

	public static Particle[] lmJumpText;//particle array for jumping level end text


	public static byte[] tmTaskColor; //palette of the task pack

	public static boolean smNewSurvivalRecord;
	public static String smNewRecord;
	public static Profile.XoredInt smLevelScore = new Profile.XoredInt(0);
	public static Profile.XoredInt smCoinCount = new Profile.XoredInt(0);
	public static int smScoreDrawX, smScoreDrawY, smCoinDrawX, smCoinDrawY;
	public static String smOut = "";

	public static int tmCoinDelay, tmCoinAnimLen;
	public static int tmCureCoinDelay, tmCureCoinFrame;

	public static Effect tmAllAddEffect;//coins add
	public static boolean tmAllAdd;
	public static long gvLevelTime;//level time in millis
	public static int tmTopHeight;


	public static boolean bbRainEffect;//RAIN_BONUS
	public static boolean bbBugUnderGui;//DRAW_UNDER_GUI flag
	public static Image buffer, gameBuffer;//static draw layer buffers
	public static Graphics gBuffer;//graphics of the game buffer



	public static GObjectList[] gYumFoodList;//eaten items per yum
	public static GObjectList[] gYumCollideList;//collided items per yum

	public static boolean gvCallGameMenu;
	public static GObject gmShowYum;
	public static int gmSYHY;
	public static int gmSYHX;
	public static int gmSYTX, gmSYTY;

	public static NSpline[] gYumNSpline;
}
