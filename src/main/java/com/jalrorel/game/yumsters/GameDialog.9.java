package com.jalrorel.game.yumsters;

/*
	18								Кнопка, при нажатии которой возвращаемся на предыдущее меню
	19								Кнопка, при нажатии которой открывается диалог выбора другого профиля
	20								Кнопка, при нажатии которой переключается звук
	23								Кнопка, при нажатии которой пользователь переходит к таблице рекордов в одиночной игре
	24								Кнопка, при нажатии которой пользователь переходит к таблице рекордов в режиме survival
	26								Кнопка, при нажатии которой создается диалог регистрации пользователя
	27								Кнопка, при нажатии которой создается диалог авторизации пользователя
	28								Кнопка, при нажатии которой пользователь отсылает рекорд на сервер
	29								Кнопка, при нажатии которой пользователь переходит к таблице рекордов на сервере
	30								Кнопка, при нажатии которой пользователь повторяет выполненное действие
	37								Кнопка, при нажатии на которую переключается вибрация
	38								Кнопка, при нажатии на которую переключается музыка
	43								Кнопка, при нажатии на которую осуществляется переход к диалогу выбора языка.
	44								YourCraft Кнопка, при нажатии на которую осуществляется переход к меню YourCraft.
	50 								Кнопка для перехода на страничку техподдержки
*/



public class GameDialog {

	
	// флаг: показываются рекорды, полученные с сервера
	public static boolean TYPE_YCA_GET_RECORDS = false;

	public static Animation[]	dAnimation;
	public static int			dElementsCount;					// текущее количество элементов
	public static String []		dElementsStr = new String[50];			// массив текстовых элементов текущего диалога
	public static int     		dStartY;
	public static int			dMaxHeight;

	public static 	boolean 	dNeedBack;
	public static 	boolean		dInit; // переменная, сигнализирующая о том, что меню инициализировано
	public static 	boolean 	dSurvivalChoose; // в меню есть элементы, зависящие от этого флажка
	public static 	int			dType;
	public static 	int			dPreType;						// тип предыдущего диалога
				
	public static int dData[];
	public static int no_sound;
	
	public static String strInputStartName = null;
	

	
	// диалог выбора профиля
	public static final void initProfileDialog( boolean create ) {
		clean();
		String[] names = Profile.getNames();
		if( names != null )
		{
			dType = 9;
			// The button id encodes the profile index as -2 - i. Skipping the current profile can
			// leave gaps, so profile 2 is always -4.
			for( int i = 0; i < names.length; i++ )
				if( !names[i].equals( Profile.current.name ) )
					addButton( -2 - i, 1057, names[i], 1, true, 1 );

			// In create mode a Create button is offered while fewer than four profiles exist.
			// Otherwise a Back button returns to dialog 11.
			if( create ) {
				// можно создать, если менее 4 профилей
				if( names.length < 4 )
					addButton( 14, 1057, Game.stringManager.getProperty("CREATE"), 1, true, 1 );
			} else {
				dPreType = 11;
				addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1 );
			}
			// In state 1 the list starts below the header animation and uses the rest of the
			// screen height.
			if( Game.state == 1 ) {
				dStartY = Animation.getHeight( 22529, 0 );
				dMaxHeight = ScreenCanvas.height - dStartY;
			}
			dNeedBack = false;
			calcDialog(-1);
			prepareMove( 1, true );
		}
		else
		{
			// With no profiles at all, the name input dialog opens prefilled with the default
			// name.
			strInputStartName = Game.stringManager.getProperty("DEFNAME");
			initDialog( 3 );
		}
	}
	
	// диалог удаления профиля
	public static final void initDeleteProfileDialog() {
		dPreType = 11;
		dType = 12;
		String []names = Profile.getNames();
		// getNames() is used without a null check here, so at least one profile must exist.
		for (int i = 0; i < names.length; i++)
			if( !names[i].equals( Profile.current.name ) )
				addButton( -2 - i, 1057, names[i], 1, true, 1 );
		addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1 );
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 1, true );
	}
	// опции
	public final static void initOptionDialog(){
		// The Back target depends on whether the options were opened in state 10.
		if( Game.state == 10 )
			dPreType = 1;
		else
			dPreType = 0;
		if(!Game.NO_SOUND){
			no_sound = 0;
			dData = new int[4];
		}
		else{
			no_sound = 1;
			dData = new int[3];
		}
		if( Game.state == 1 )
			addButton( 15, 1057, Game.stringManager.getProperty("PROFILE_M"), 1, true, 1  ); // Профайл
		if(Game.state == 1 && uCraft.bYourCraftEnabled)
			addButton( 44, 1057, Game.stringManager.getProperty("UCRAFT"), 1, true, 1 );
		
		if(!Game.NO_SOUND) {
			dData[0] = dElementsCount;
			addButton( 20, 1057, Game.stringManager.getProperty("SOUND_OFF"), 1, true, 1  ); // Звук off
		}
		
		// dData holds the element index of each toggle button, read from dElementsCount just
		// before it is added. With sound the slots are sound 0, hints 1, vibration 2, music 3.
		// With NO_SOUND every slot shifts down by one: hints 0, vibration 1, music 2.
		dData[3-no_sound] = dElementsCount;
		addButton( 38, 1057, Game.stringManager.getProperty("MUSIC_OFF"), 1, true, 1  ); // Музыка off
		dData[1-no_sound] = dElementsCount;
		addButton( 21, 1057, Game.stringManager.getProperty("HINT_OPTION_OFF"), 1, true, 1  ); // Подсказки off
		dData[2-no_sound] = dElementsCount;
		addButton( 37, 1057, Game.stringManager.getProperty("VIBR_OFF"), 1, true, 1  ); // Вибро off
		
		// переход к диалогу смены языков
		if( Game.gameLanguages != null )
			addButton( 43, 1057, Game.stringManager.getProperty("LANGUAGE_CHOOSE"), 1, true, 1  );

		addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, false , 1 ); // Назад
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
			dNeedBack = false;
			calcDialog(-1);
			prepareMove( 1, true );
		} else {
			dNeedBack = false;
			calcDialog(-1);
			prepareMove( 0, true );
		}
		// The buttons are created with their OFF labels. Those labels are replaced here with ON
		// ones, according to the current profile, through the indices saved in dData.
		if( Profile.current.vibraIsOn )
			dElementsStr[ dData[2 - no_sound] ] = Game.stringManager.getProperty("VIBR_ON");
		if( Profile.current.musicIsOn )
			dElementsStr[ dData[3 - no_sound] ] = Game.stringManager.getProperty("MUSIC_ON");

		// подпись звука меняется, только если звук не запрещён
		if( Profile.current.soundIsOn && !Game.NO_SOUND )
			dElementsStr[ dData[0] ] = Game.stringManager.getProperty("SOUND_ON");
		if( Profile.current.hintsIsOn )
			dElementsStr[ dData[1-no_sound] ] = Game.stringManager.getProperty("HINT_OPTION_ON");

	}

	// менеджер профилей
	public final static void initProfileManagerDialog() {
		dPreType = 10;
		// Create appears only below four profiles. Delete and Change profile appear only when
		// there is more than one.
		if (Profile.profiles.size() < 4)
			addButton( 14, 1057, Game.stringManager.getProperty("CREATE"), 1, true, 1  );//"Создать"
		if (Profile.profiles.size() > 1)
		{
			addButton( 16, 1057, Game.stringManager.getProperty("DELETE_PROFILE"), 1, true, 1  );//"Удалить профиль"
		}
		addButton( 17, 1057, Game.stringManager.getProperty("CHANGE_NAME"), 1, true, 1  );//"Изменить имя"
		if (Profile.profiles.size() > 1)
		{
			addButton( 19, 1057, Game.stringManager.getProperty("CHANGE_PROFILE"), 1, true, 1  );//"Сменить профиль"
		}
		addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1  );//"Назад"
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 1, true );
	}

	// меню рекордов
	public final static void initRecordsMenu() {
		dPreType = 31;
		addButton( 23, 1057, Game.stringManager.getProperty("RECORDS_GAME"), 1, true, 1  );//"Игра"
		addButton( 24, 1057, Game.stringManager.getProperty("RECORDS_SURVIVAL"), 1, true, 1  );//"Выживание"
		addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1  );//"Назад"
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 1, true );
	}

	// диалог выбора локальных или онлайн рекордов
	public final static void initRecordsChooseDialog( boolean survivalMode ) {
		clean();
		dType = 21;
		dPreType = 15;
		if( !survivalMode )
			addButton( 23, 1057, Game.stringManager.getProperty("LOCAL_RECORD"), 1, true, 1  );
		else
			addButton( 24, 1057, Game.stringManager.getProperty("LOCAL_RECORD"), 1, true, 1  );
		
		// Hidden mode sends the online choice as id 31 instead of 29.
		if( !uCraft.bYourCraftHiddenMode )
			addButton( 29, 1057, Game.stringManager.getProperty("ONLINE_RECORD"), 1, true, 1  );
		else
			addButton( 31, 1057, Game.stringManager.getProperty("ONLINE_RECORD"), 1, true, 1  );
		addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1  ); 
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		// The mode is kept for the online records dialog opened from here.
		dSurvivalChoose = survivalMode;
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 1, true );
	}
	
	// меню игровых рекордов для таблицы сохраненных имен в профайлах
	public final static void initGameRecordsMenuDialog( boolean bNormal )
	{
		String[]	names = Profile.getNames();
		// Normal mode keeps three game records per profile, survival keeps two.
		int[][]		record = new int[ names.length ][ bNormal ? 3 : 2 ];
		for( int i = 0; i < names.length; i++ )
		{
			Profile prof = Profile.getProfile( i );
			if( bNormal ) {
				record[i][0] = prof.gameRecords[0].get();
				record[i][1] = prof.gameRecords[1].get();
				record[i][2] = prof.gameRecords[2].get();
			}
			else {
				record[i][0] = prof.survivalRecords[0].get();
				record[i][1] = prof.survivalRecords[1].get();
			}
		}
		// сортировка
		boolean swap = true;
		// Bubble sort, highest first. The name swaps alongside its row so names[j] always matches
		// record[j]. The strict < keeps equal scores in profile order.
		while( swap ) {
			swap = false;
			for( int j = 0; j < record.length - 1; j++ )
			{
				// The sort key is column 0 for the normal game and column 1 for survival. The same
				// column is displayed below.
				if( record[j][ bNormal ? 0 : 1 ] < record[j + 1][ bNormal ? 0 : 1 ] )
				{
					int temp[] = record[j];
					record[j] = record[j + 1];
					record[j + 1] = temp;
					String name = names[j];
					names[j] = names[j + 1];
					names[j + 1] = name;
					swap = true;
				}
			}
		}
		dPreType = 21;
		// Without global scores the local/online choice is skipped, so Back goes to 15 instead of
		// 21.
		if( !Game.bGlobalScores )
			dPreType = 15;
		if( bNormal ) {
			dAnimation = new Animation[ 1 ];
		}
		initTbl(1);
		// Three columns and five rows: a header row plus four places.
		createTbl( bNormal ? 3 : 3, 4 + 1, 3, -1 );
		
		if( bNormal )
			addToTbl( 0, 2, 0, addImage( 1033, -1, null, 1, 1, true ) );
		
		// Exactly four places are always drawn. Places without a profile show "---", and the
		// current profile is drawn in font 1.
		for( int i = 0; i < 4; i++ )
		{
			// Checking i < record.length first keeps names[i] in range when there are fewer than
			// four profiles.
			boolean crntProf = i < record.length && names[i].equals( Profile.current.name );
			int font = crntProf ? 1 : 0;
			String name = i < record.length ? names[i] : "---";
			String strRecord = i < record.length ? ("" + record[i][ bNormal ? 0 : 1 ]) : "---";

			addToTbl( 0, 0, 1 + i, addText( -1, -1, font, (i + 1) + ". ", -99999, 1, 1 ) );
			addToTbl( 0, 1, 1 + i, addText( -1, -1, font, name, -99999, 1, 1 ) );
			addToTbl( 0, 2, 1 + i, addText( -1, -1, font, strRecord, -99999, 1, 1 ) );
		}

		addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1  );//"Назад"
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 0, true );
	}
	
	//диалог получения и отображения рекордов с сервера	
	public final static void initShadowOnlineRecords( int[] places, String[] names, int[] records, int index, int length )
	{
		TYPE_YCA_GET_RECORDS = true;
		clean();	
		dAnimation = new Animation[1];

		dPreType = 21;
		
		initTbl( 1 );
		// The first name equal to "empty" ends the list and overrides the length passed in. If
		// there is none, that length is used as given.
		for( int i = 0; i < names.length; i++ ) {
			if( names[i].equals( "empty" ) ) {
				length = i;
				break;
			}
		}
		// One extra row for the header with the star.
		createTbl(	3 , ( length + 1 ) , 3, -1);
		// выставляем звезду
		if(!dSurvivalChoose){
			addToTbl(	0, 2, 0, addImage( 1033, -1, null, 1, 1, true ) );
		}
		
		//заполнение таблицы
		for( int i = 0; i < length; i++ ) {
			// The row at index belongs to the player and is drawn in font 1. Every other row uses
			// font 0.
			if( i != index ) {
				// Screens 176 pixels high or less show the place without the ". " suffix.
				addToTbl( 0, 0, i + 1, addText( -1, -1, 0, ScreenCanvas.height <= 176 ? ("" + places[i]) : ( places[i] + ". "), -99999, 1, 1 ) );
				// On screens up to 400 pixels high, names longer than 8 characters are cut to 7
				// plus "...". For example, a 10-character name becomes 7 characters plus "...". An
				// 8-character name is kept whole.
				if( ScreenCanvas.height <= 400 )
					addToTbl( 0, 1, i + 1, addText( -1, -1, 0, names[i].length() <= 8 ? names[i] : names[i].substring( 0, 7 ) + "...", -99999, 1, 1 ) );
				else
					addToTbl( 0, 1, i + 1, addText( -1, -1, 0, names[i], -99999, 1, 1 ) );
				addToTbl( 0, 2, i + 1, addText( -1, -1, 0, "" + records[i], -99999, 1, 1 ) );
			} else {
				addToTbl( 0, 0, i + 1, addText( -1, -1, 1, ScreenCanvas.height <= 176 ? ("" + places[i]) : ( places[i] + ". "), -99999, 1, 1 ) );
				if( ScreenCanvas.height <= 400 )
					addToTbl( 0, 1, i + 1, addText( -1, -1, 1, names[i].length() <= 8 ? names[i] : names[i].substring( 0, 7 ) + "...", -99999, 1, 1 ) );
				else
					addToTbl( 0, 1, i + 1, addText( -1, -1, 1, names[i], -99999, 1, 1 ) );
				addToTbl( 0, 2, i + 1, addText( -1, -1, 1, "" + records[i], -99999, 1, 1 ) );
			}
		}
		
		addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1  );//"Назад"
		
		// Small screens start the table at a fixed 15 pixels instead of below the header
		// animation.
		if( Game.state == 1 && ScreenCanvas.height <= 176 ) {
			dStartY = 15;
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 0, true );
	}

	// диалог начальной настройки взаимодействия с uCraft
	public final static void inituCraftDialog() {
		dPreType = 17;		
		addText( -1, 1063, 2, Game.stringManager.getProperty("UCRAFT"), -99999, 1, 1 );
		addText( -1, -1, 0, Game.stringManager.getProperty("UCRAFT_ABOUT") + " " + Game.stringManager.getProperty("UCRAFT_REG_AUTH"), -99999, 1, 1 );
		addButton( 5, 1057, Game.stringManager.getProperty("YES"), 0, true, 1  );
		addButton( 6, 1057, Game.stringManager.getProperty("NO"), 1, true, 1  );		
		dNeedBack = false;
		calcDialog(1075);
		prepareMove( 0, true );			
	}

	// диалог меню пользователя uCraft
	public final static void initSendRecordDialog() {
		addText( -1, -1, 2, Game.stringManager.getProperty("UCRAFT"), -99999, 1, 1 );
		addButton( 26, 1057, Game.stringManager.getProperty("REGISTRATION"), 1, true, 1  );
		addButton( 27, 1057, Game.stringManager.getProperty("LOGIN"), 1, true, 1  );
		// In state 17 sending uses id 42 and a Cancel button, with 32 as the previous dialog.
		// Otherwise it uses id 28 plus Continue.
		if(Game.state != 17){
			addButton( 28, 1057, Game.stringManager.getProperty("SEND_RECORD"), 1, true, 1  );
			addButton( 9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1  );
		}else{
			dPreType = 32;
			addButton( 42, 1057, Game.stringManager.getProperty("SEND_RECORD"), 1, true, 1  );
			addButton( 6, 1057, Game.stringManager.getProperty("CANCEL"), 1, true, 1  );
		}
		dNeedBack = false;
		calcDialog(1075);
		prepareMove( 0, true );		
	}
	
	// диалог таблицы рекордов, сохраненных в online базе
	public final static void initOnlineRecordTable( int[] record ) {
		clean();
		dType = 18;
		// Only a reply of exactly four values is shown. record[0] of -1 means an error. Otherwise
		// record[1..3] are the global, month and week positions.
		if( record != null && record.length == 4 )
		{	
			addText( -1, -1, 2, Game.stringManager.getProperty("RECORDS"), -99999, 1, 1  );
			
			switch( record[0] )
			{
				case -1:
					addText( -1, -1, 0, Game.stringManager.getProperty("U_CODE_ERROR"), -99999, 1, 1 );
					break;
					
				default:
					if( Core.gmSurvivalMode)
						addText( -1, -1, 0, Game.stringManager.getProperty("SCORE") + ": " + Profile.current.survivalRecords[1], -99999, 1, 1  );
					else
						addText( -1, -1, 0, Game.stringManager.getProperty("COIN") + ": " + Profile.current.gameRecords[0], -99999, 1, 1  );
								
					addText( -1, -1, 0, Game.stringManager.getProperty("U_GLOBAL_RECORD") + ": " + record[1] + " " + Game.stringManager.getProperty("U_POS"), -99999, 1, 1  );
					// In hidden mode only the global position is shown, and the button leading to
					// the online table is left out.
					if(!uCraft.bYourCraftHiddenMode){
						addText( -1, -1, 0, Game.stringManager.getProperty("U_MONTH_RECORD") + ": " + record[2] + " " + Game.stringManager.getProperty("U_POS"), -99999, 1, 1  );
						addText( -1, -1, 0, Game.stringManager.getProperty("U_WEEK_RECORD") + ": " + record[3] + " " + Game.stringManager.getProperty("U_POS"), -99999, 1, 1  );
					}
					break;
			}
			if(!uCraft.bYourCraftHiddenMode)
				addButton( 29, 1057, Game.stringManager.getProperty("UCRAFT_WAP"), 1, true, 1  );
			addButton( 9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1  );
			dNeedBack = false;
			calcDialog(1075);
			prepareMove( 0, true );
		}
		else
		{
			// A missing or malformed reply behaves as if Continue (id 9) had been pressed.
			processId( 9 );
		}
	}
	
	//диалоговое окно с онлайн сообщениями(OК,CANCEL)
	public final static void initOnlineCheckDialog( int code, int type )
	{
		clean();
		dInit = true;
		dType = 19;
		String s = null;
		if( code == 0 ) // код 0 говорит об успешной реализации события
		{
			s = Game.stringManager.getProperty("OPROK");
		}
		else
		{
			// Code 14 also sets i1MoDefence and stores lOnlineDefenceTime in StringManager.items
			// before the message is chosen.
			if( code == 14 )
			{
				Main.self.i1MoDefence = 1;
				StringManager.items.put( new String( PopupText.activateURLRes ), Main.currentGame.lOnlineDefenceTime );
			}
			
			try {
				// A negative code uses entry 0. A code past the end of YC_ERRORS throws, the
				// exception is swallowed, and s stays null, so code 99 is shown as plain "99".
				s = Game.stringManager.getProperty( YC_ERRORS[ code < 0 ? 0 : code ] );
			} catch(Exception e){}
							
			// A missing or empty string falls back to the numeric code.
			if( s == null || s.length() == 0 )
				s = "" + code;
		}
		addText( -1, -1, 0, s , -99999, 1, 1 );
		dNeedBack = false;
		
		if( code == 0 ) // код 0 говорит об успешной реализации события
		{
			addButton( 5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1  );
		}
		else
		{
			// при коде 12 повтор не предлагается, остается только кнопка OK
			if( code != 12 )
				addButton( 30, 1057, Game.stringManager.getProperty("REPEAT"), 1, true, 1  );
			// With code 12 the single button keeps id 6 but reads OK. Otherwise id 6 is the Cancel
			// next to Repeat.
			addButton( 6, 1057, Game.stringManager.getProperty( code == 12 ? "OK" : "CANCEL" ), 1, code != 12, 1 );
		}
		calcDialog(1075);
		prepareMove( 0, true );
	}

	// диалог справки
	public final static void initAboutDialog() {
		dPreType = 0;
		
		String s = PackFont.format( Game.stringManager.getProperty("ABOUT"), new String[]{ Game.strVersionPROVID + getDemoSign( Game.strVersionPROVID ) } ) + getDefenceSign( Game.strVersionPROVID );
		addText( -1, -1, 0, s, -99999, 1, 1 );
		
		// Menu and Support are offered only when a support URL exists, the dialog type is 23 and
		// YourCraft is enabled.
		if( Game.strSupportURL != null && dType == 23 && uCraft.bYourCraftEnabled )
		{
			addButton( 18, 1057,  Game.stringManager.getProperty("MENU"), 0, true , 1 );
			// A support label longer than 7 characters is cut to its first 6 plus ".", so
			// "ABCDEFGHIJ" becomes "ABCDEF.".
			addButton( 50, 1057,  Game.stringManager.getProperty("SUPPORT").length() > 7 ? Game.stringManager.getProperty("SUPPORT").substring( 0, 6 ) + "." : Game.stringManager.getProperty("SUPPORT"), 1, true , 1 );
		}
		else
		{
			// Type 23 gets a Back button (18), any other type gets OK (5).
			addButton( dType == 23 ? 18 : 5, 1057, Game.stringManager.getProperty(dType == 23 ? "BACK" : "OK"), 1, false , 1 );
		}
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 0, true );
	}
	
	// диалоговое окно с сообщением режима survival (OK)
	public final static void initMessageDialog()
	{
		clean();
		dInit = true;
		dType = 39;
		dPreType = 39;
		addText( -1, -1, 4, Game.stringManager.getProperty("SURVIVAL_MESSAGE"), -99999, 1, 1 );
		addButton( 5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1  );
		dNeedBack = false;
		calcDialog(1084);
		prepareMove( 0, true );
	}

	// диалоговое окно с сообщением о том, что введенное имя занято
	public final static void initNameExistDialog() {
		dPreType = 25;		
		addText( -1, -1, 0, Game.stringManager.getProperty("NAME_EXIST"), -99999, 1, 1 );
		addButton( 5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1  );
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 0, true );
	}
	
	//диалоговое окно с текстом по заданному ключу
	public final static void initStoryLineDialog( String code )
	{
		clean();
		dInit = true;
		dType = 26;
		dPreType = 26;
		addText( -1, -1, 4, Game.stringManager.getProperty( code ), -99999, 1, 1 );
		addButton( 5, 1057, "OK", 1, false, 1  );
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(1084);
		prepareMove( 0, true );
	}
}
