package com.jalrorel.game.yumsters;

/**
 * Holds the menu dialog state in static fields and maps the action ids raised by dialog items to
 * the next dialog, game state or platform request.
 */
public class GameDialog
{
	public static int dInputPos;
	public static boolean dNeedBack;
	public static int dNextType;
	public static boolean dOk;
	public static int dPreType;
	public static boolean dSurvivalChoose;
	public static int dType;
	public static boolean after_OK = false;
	public static boolean read_progress = false;
	public static boolean No_scroll = true;
	/**
	 * dInputPos indexes this array, so it must stay below 50 when an entry is read back.
	 */
	public static String[] dElementsStr = new String[50];
	public static String RECORDS_TBL = "yumsters1";
	public static String RECORDS_TBL_SURVIVAL = "yumsters2";
	
	public static String strInputStartName = null;
	
	/**
	 * Action ids 5 and 6 are OK and Cancel; their effect depends on dType, dNextType and dPreType
	 * left by the dialog that is open. A "break dispatch" leaves the whole method, which also
	 * skips the final "dOk = true".
	 */
	public static final void processId( int d_ID ) {
		dispatch:
		switch( d_ID ) {
			case 0: {
				if( dType == 20 ) {
					// A level status of 2 shows the story line first instead of going straight to
					// the map.
					if( Profile.current.levelStat[0][0].get() == 2 ) {
						initStoryLineDialog( "START_STORY" );
					}
					else {
						Game.setState( 6 );
						clean();
						Core.lmInitGlobalMap();
					}
				} else initDialog( 20 );
			}
			break;
			
			case 1:
			Game.setState( 9 );
			clean();
			Core.lmInitGlobalMap();
			// A selection of -1 keeps survival from starting: action 12 only starts a survival
			// level when a continent is selected.
			if( Profile.current.survivalLevelStat[0][0].get() == 1 ) {
				Core.lmGlobalSelected = -1;
			}
			break;
			
			case 2:
			initDialog( 10 );
			break;
			
			case 3:
			initDialog( 27 );
			break;
			
			case 4:
			initQuestionDialog( Game.stringManager.getProperty( "EXIT_Q" ), 0 );
			break;
			
			case 5:
			if( read_progress ) {
				clean();
				addText( -1, -1, 2, Game.stringManager.getProperty( "TRNSFR" ), -99999, 1, 1 );
				dNeedBack = false;
				calcDialog( 1075 );
				prepareMove( 0, true );
				after_OK = true;
			} else if( dType == 19 ) {
				clean();
				dOk = true;
				Game.ycPostProcess();
			} else if( dType == 17 ) {
				Game.ycAction();
			} else if( dType == 35 ) {
				// Any send failure is ignored; the game closes either way after a 100 ms pause and
				// releasing keys.
				try {
					SMSHandler.sendMessage( Main.currentGame.defenceSMSParams[2], Main.currentGame.defenceSMSParams[3] + Game.getDefenceSMSPostfix() );
				}
				catch( Exception e ) {
				}
				Core.sleep( 100L );
				Kbd.releaseKeys();
				Game.close( null );
			} else if( dType == 3 ) {
				switch( dNextType ) {
					case 0:
						// The music flag is read before the profile changes, so music starts only
						// when the new profile turns it on from off, and stops whenever the new
						// profile has it off.
						boolean prevMusic;
						if( Profile.current != null && Profile.current.musicIsOn ) {
							prevMusic = true;
						} else {
							prevMusic = false;
						}
						if( Profile.newProfile( dElementsStr[dInputPos] ) ) {
							Core.amResetNewAch();
							if( Profile.current.musicIsOn && !prevMusic ) {
								Core.playSound( Game.lastMainThem, -1 );
							} else if( !Profile.current.musicIsOn ) {
								Core.stopSound( true );
							}
							initDialog( 0 );
						} else {
							strInputStartName = dElementsStr[dInputPos];
							initDialog( 25 );
						}
						break;
						
					case 11:
						if( Profile.current != null && Profile.current.musicIsOn ) {
							prevMusic = true;
						} else {
							prevMusic = false;
						}
						Profile.setCurrent( dInputPos );
						Core.amResetNewAch();
						if( Profile.current.musicIsOn && !prevMusic ) {
							Core.playSound( Game.lastMainThem, -1 );
						} else if( !Profile.current.musicIsOn ) {
							Core.stopSound( true );
						}
						initDialog( dNextType );
						break;
						
					case 17:
						// A name clash is only logged; the profile is still saved and the list
						// dialog reopened.
						if( !Profile.current.setName( dElementsStr[dInputPos] ) ) {
							System.out.println( "name exists!" );
						}
						Profile.save();
						initDialog( 11 );
						break;
					default:
						break;
				}

			} else if( dType == 34 ) {
				clean();
				dType = 9;
				initQuestionDialog( Game.stringManager.getProperty( "SOUND_Q" ), 9 );
			} else if( dType == 38 ) {
				Game.initYouCraftAction( 1, true );
			} else {
				if( dType == 2 ) {
					// A failed platform request returns to the main menu; otherwise the common handling below follows
					switch( dNextType ) {
						case 42: {
							if( Game.strWapUrl != null ) {
								if( Game.platformRequest( Game.strWapUrl ) ) Game.close( null );
								else {
									initDialog( 0 );
									break dispatch;
								}
							}
						}
						break;
						case 43: {
							if( Game.Emoc_Game_Url != null ) {
								if( Game.platformRequest( Game.Emoc_Game_Url ) ) Game.close( null );
								else {
									initDialog( 0 );
									break dispatch;
								}
							}
						}
						break;
						default:
							break;
					}
				}
				
				int pos = dInputPos;
				clean();
				if( dNextType == 41 ) {
					addText( -1, -1, 2, Game.stringManager.getProperty( "TRNSFR" ), -99999, 1, 1 );
					dNeedBack = false;
					calcDialog( 1075 );
					prepareMove( 0, true );
					after_OK = true;
				}
				// dPreType and dNextType are read here, after clean() has run.
				switch( dPreType ) {
					case 0:
						// A registered profile with a non-zero record is asked to upload progress
						// before exiting.
						if( Game.isReg( Profile.current ) && Profile.current.gameRecords[0].get() != 0 ) {
							processId( 48 );
						} else {
							Game.close( null );
						}
						break;
					case 1:
						if( dNextType != -1 ) {
							Animation.freeExtData();
							Game.setState( 1 );
							Core.lmClean( true );
							initDialog( dNextType );
						} else {
							Core.amSetAchBalans();
							Core.lmRestartLevel = true;
							Game.setState( 5 );
						}
						break;
					case 3:
						initDialog( dNextType );
						break;
					case 7:
						if( Game.strSMSLifeParams != null ) {
							// Indexes 1 and 2 are read here and index 3 in action 39, so the array
							// needs at least four entries. A successful send leaves without
							// setting dOk; a failed one shows the error dialog and still sets it.
							if( SMSHandler.sendMessage( Game.strSMSLifeParams[1], Game.strSMSLifeParams[2] ) ) {
								if( !Core.gmSurvivalMode ) {
									Core.lmEnd( 0, true );
									
									if( !Core.lmEndGame ) {
										Game.setState( 6 );
										Core.lmClean( false );
										Core.lmInitGlobalMap();
										Core.lmGlobalSelected = Core.lmCureContinent;
										if( Game.state == 6 && Profile.current.continentStat[Core.lmGlobalSelected] != 3 ) {
											Core.lmZoomedSelected = Core.lmCureLevel;
											Core.lmSetState( 1 );
										} else {
											Core.lmZoomedSelected = 0;
											Core.lmSetState( 0 );
										}
									} else {
										Core.lmClean( false );
										Animation.freeExtData();
										Core.lmEndGame();
									}
								}
								break dispatch;
							} else initSmsErrDialog();
						}
						break;
					case 8:
						Game.setState( 2 );
						clean();
						break;
						
					case 9:
						Profile.enableSilentMode();
						Game.setState( 1 );
						// With exactly one profile it is selected directly; otherwise the chooser
						// opens.
						if( Profile.profiles.size() == 1 ) {
							Profile.setCurrent( 0 );
							initDialog( 0 );
						} else
							initProfileDialog( true );
						break;
						
					case 10:
						initDialog( 10 );
						break;
						
					case 12:
						Profile.deleteProfile( Game.deleteProfile );
						// With fewer than two profiles left, the manager dialog opens in place of
						// dNextType.
						if( Profile.profiles.size() < 2 ) {
							initProfileManagerDialog();
						} else {
							initDialog( dNextType );
						}
						break;
						
					case 21:
						initRecordsChooseDialog( dSurvivalChoose );
						break;
						
					case 25:
						initDialog( 3 );
						break;
						
					case 26:
						if( Game.state == 6 ) {
							initDialog( 6 );
							Core.lmSelect.play = true;
						} else {
							Game.setState( 6 );
							clean();
							Core.lmInitGlobalMap();
						}
						break;
					case 29:
						initDialog( 7 );
						break;
					case 30:
						boolean ach = false;
						// Any achievement entry of -1 forces dialog 6 to show instead of returning
						// quietly to the global map.
						for( int j = 0; j < Profile.current.achievements.length; j++ ) {
							if( Profile.current.achievements[j] == -1 ) {
								ach = true;
								break;
							}
						}
						if( Game.state == 14 ) {
							Core.lmEndGame();
						} else if( Game.state == 6 && Core.lmState == 0 && !ach ) {
							dType = -1;
							Core.lmSetState( 0 );
						} else {
							initDialog( 6 );
						}
						break dispatch;
					case 32:
						initDialog( 32 );
						break;
					case 39:
						initDialog( 6 );
						break;
					default:
						break;
				}
				// Reached only by branches that did not leave through "break dispatch".
				dOk = true;
			}
			break;
			
		case 6:
			if( dNextType == 41 ) {
				Game.close( null );
			} else if( read_progress ) {
				read_progress = false;
				Game.ycPostProcess();
			} else if( dType == 19 ) {
				Game.ycPostProcess();
			} else if( dType == 17 ) {
				Game.yca_about_cancel = true;
				Game.ycAction();
			} else if( dType != 35 && dType != 40 ) {
				if( dType == 38 ) {
					initDialog( 32 );
				} else {
					switch( dPreType ) {
						case 9:
							Game.setState( 1 );
							if( Profile.profiles.size() == 1 ) {
								Profile.setCurrent( 0 );
								initDialog( 0 );
								if( Profile.current.musicIsOn ) {
									Core.playSound( Game.lastMainThem, -1 );
								}
							} else
								initProfileDialog( true );
							break;
						default:
							initDialog( dPreType );
							break;
					}
				}
			} else {
				// Dialog types 35 and 40 close the game on cancel.
				Core.sleep( 10L );
				Kbd.releaseKeys();
				Game.close( null );
			}
			break;
			
		case 7: {
			switch( dType ) {
				case 6:
				case 7:
					Animation.freeExtData();
					Game.setState( 1 );
					Core.lmClean( true );
					initDialog( 0 );
					break;
				default:
					initQuestionDialog( Game.stringManager.getProperty( "EXIT_TO_MAIN_MENU_Q" ), 0 );
					break;
			}
		}
		break;
		case 8:
		if( dType == 7 ) {
			Core.amSetAchBalans();
			Core.lmRestartLevel = true;
			Game.setState( 5 );
		} else {
			initQuestionDialog( Game.stringManager.getProperty( "RESTART_Q" ), -1 );
		}
		break;
		
		case 9: {
			// Read as (state 7 and one of these dialog types) or state 17.
			if( Game.state == 7 && (dType == 4
					|| dType == 5 || dType == 16
					|| dType == 18 || dType == 19 ) ||
					Game.state == 17 ) {
				if( Game.state == 17 ) {
					if( Game.OTHER_OBJ && Game.nNotRotate == 0 ) {
						Core.amDeInit();
					}
				}
				clean();
				if( !Core.lmEndGame ) {
					if( Core.gmSurvivalMode ) {
						Game.setState( 9 );
					} else {
						Game.setState( 6 );
					}
					Core.lmClean( false );
					Core.lmInitGlobalMap();
					Core.lmGlobalSelected = Core.lmCureContinent;
					if( Game.state == 9 ) {
						// lmCureContinent must be a valid index into lmGlobalDraw here.
						Core.lmSetGlobalXY( Core.lmGlobalDraw[Core.lmGlobalSelected][0], Core.lmGlobalDraw[Core.lmGlobalSelected][1] - Animation.getHeight( 1091, 0 ), true );
					}
					if( Game.state == 6 && Profile.current.continentStat[Core.lmGlobalSelected] != 3 ) {
						Core.lmZoomedSelected = Core.lmCureLevel;
						Core.lmSetState( 1 );
					} else {
						Core.lmZoomedSelected = 0;
						Core.lmSetState( 0 );
					}
				} else {
					Core.lmClean( false );
					Animation.freeExtData();
					Core.lmEndGame();
				}
			} else {
				if( Game.state == 1 && dType == 0 ) {
					// Open the last continent with status 2
					for( int i_cont = Profile.current.continentStat.length - 1; i_cont >= 0; i_cont-- ) {
						if( Profile.current.continentStat[i_cont] == 2 ) {
							Game.setState( 6 );
							clean();
							Core.lmInitGlobalMap();
							Core.lmGlobalSelected = i_cont;
							Core.lmSetState( 1 );
							break;
						}
					}
					break;
				}
				clean();
				Game.setState( 2 );
				Core.playSound( Const.LM_CONTINENT_SOUND[Core.lmGlobalSelected], -1 );
			}
		}
		break;
		case 11:
		Core.lmSetState( 0 );
		break;
		case 12:
		if( Game.state == 6 ) {
			// A status of 0 for this level asks whether to play again instead of loading it.
			if( Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][0].get() == 0 ) {
				initQuestionDialog( Game.stringManager.getProperty( "GAMEAGAIN_Q" ), -1 );
			} else {
				Core.lmClearGlobalMap();
				Game.loadPath = "/maps/maps";
				Game.setState( 5 );
				clean();
				Core.hmCallPreGameHint();
			}
		} else if( Core.lmGlobalSelected != -1 ) {
			Core.lmClearGlobalMap();
			Core.lmZoomedSelected = 0;
			Game.loadPath = "/survival/maps";
			Game.setState( 5 );
			clean();
			Core.hmCallPreGameHint();
		}
		break;
		case 13:
		Core.lmSetState( 1 );
		break;
		case 14:
		strInputStartName = Game.stringManager.getProperty( "DEFNAME" );
		initDialog( 3 );
		// Assigned after initDialog(3), so confirming the input with action 5 switches on this
		// value whatever that call set.
		dNextType = 0;
		break;
		case 15:
		initDialog( 11 );
		break;
		case 16:
		initDialog( 12 );
		break;
		case 17:
		strInputStartName = Profile.current.name;
		initDialog( 3 );
		// Set after initDialog(3) so confirming renames the current profile and cancelling returns
		// to dialog 11.
		dPreType = 11;
		dNextType = 17;
		break;
		case 18: {
			No_scroll = true;
			if( Game.state == 17 ) {
				Game.setState( 1 );
				if( Game.OTHER_OBJ && Game.nNotRotate == 0 ) {
					Core.amDeInit();
				}
			}
			initDialog( dPreType );
		}
		break;
		case 19:
		initProfileDialog( !Profile.isProfileSelected() );
		break;
		case 22:
		initDialog( 15 );
		break;
		case 23:
		if( dType != 21 && Game.bGlobalScores ) {
			initRecordsChooseDialog( false );
		} else {
			initDialog( 13 );
		}
		break;
		case 24:
		if( dType != 21 && Game.bGlobalScores ) {
			initRecordsChooseDialog( true );
		} else {
			initDialog( 14 );
		}
		break;
		case 25:
		Game.initYouCraftAction( 2, false );
		break;
		case 26:
		case 27:
		case 44:
		Game.initYouCraftAction( 0, true );
		break;
		case 28:
		Game.initYouCraftAction( 2, true );
		break;
		case 29: {
			// The table and registration id follow the game mode; a null URL does nothing.
			String URL = HighScores.getScoreURL( !Core.gmSurvivalMode ? RECORDS_TBL : RECORDS_TBL_SURVIVAL, !Core.gmSurvivalMode ? Profile.current.ycRegIdGame : Profile.current.ycRegIdSurvival );
			if( URL != null ) {
				if( Game.platformRequest( URL ) ) Game.close( null );
				else if( Game.state == 7 ) {
					processId( 9 );
				} else {
					Game.setState( 1 );
					initDialog( 21 );
				}
			}
		}
		break;
		case 30:
		if( dType == 19 ) {
			Game.yca_repeat = true;
			Game.ycAction();
		}
		break;
		case 31:
		initDialog( 22 );
		break;
		case 32:
		initDialog( 23 );
		break;
		case 33:
		initHelp( 0 );
		break;
		case 34:
		initHelp( 1 );
		break;
		case 35:
		initHelp( 2 );
		break;
		case 36:
		initHelp( 3 );
		break;
		// Nothing happens without SMS parameters.
		case 39:
		if( Game.strSMSLifeParams != null ) {
			// Element 3 is put into the formatted question.
			initQuestionDialog( PackFont.format( Game.stringManager.getProperty( "SMS_ABOUT" ), new String[]{ Game.strSMSLifeParams[3] } ), -1 );
		}
		break;
		case 40:
		initDialog( 31 );
		break;
		case 41: {
			// dType is copied before clean() so the check below sees the type that was open; type
			// 30 shows the newly earned achievements.
			int t = dType;
			if( dType == 30 ) {
			}
			clean();
			Game.setState( 17 );
			if( t == 30 ) {
				Core.amInit( Core.amNewAch );
			} else {
				Core.amInit( null );
			}
		}
		break;
		case 42:
		Game.initYouCraftAction( 1, true );
		break;
		case 43:
		initDialog( 33 );
		break;
		case 45: {
			// The confirmation question is asked only when the MG_CONFIRM string exists; otherwise
			// the link opens directly.
			String msg = Game.stringManager.getProperty( "MG_CONFIRM" );
			if( msg != null && Game.strWapUrl != null ) {
				initQuestionDialog( msg, 42 );
			} else if( Game.strWapUrl != null ) {
				if( Game.platformRequest( Game.strWapUrl ) ) Game.close( null );
				else initDialog( 0 );
			}
		}
		break;
		case 46:
		Game.initYouCraftAction( 1, true );
		break;
		case 47:
		if( Game.strDiscussionUrl != null ) {
			if( Game.platformRequest( HighScores.processDiscussionURL( Game.strDiscussionUrl ) ) ) Game.close( null );
			else initDialog( 0 );
		}
		break;
		case 48:
		initQuestionDialog( Game.stringManager.getProperty( "U_PROGRESS_Q" ), 41 );
		break;
		case 49:
		// Makes the next OK show the transfer text, and the next Cancel clear the flag.
		read_progress = true;
		uCraft.data_not_null = false;
		initQuestionDialog( Game.stringManager.getProperty( "U_PROGRESS_READ_Q" ), dPreType );
		break;
		case 50: {
			// The game is closed before the support page is requested.
			Game.close( null );
			Game.platformRequest( Game.strSupportURL );
		}
		break;
		case 51: {
			String msg = Game.stringManager.getProperty( "MG_CONFIRM" );
			if( msg != null && Game.Emoc_Game_Url != null ) {
				initQuestionDialog( msg, 43 );
			} else if( Game.Emoc_Game_Url != null ) {
				if( Game.platformRequest( Game.Emoc_Game_Url ) ) Game.close( null );
				else initDialog( 0 );
			}
		}
		break;
		case 52: {
			// The stored item must be a long[] with at least 11 elements.
			initDialog( 0 );
			( ( long[] ) StringManager.items.get( Core.Game_trialLogicHTKeyArr_ref ) )[10] += 105L;
		}
		break;
		default:
		break;
		}
	}
}
