package com.jalrorel.game.yumsters;
import java.util.Random;

public class Core implements Const {

  /**
   * ДЛЯ ЕДЫ
   */
  public static GObject[][] fmFoodMap;

  public static boolean bbNeedRedraw;
  public static boolean[] bmBonusActivate;
  public static int[] bmBonusType;
  public static int bmCureBonusCount;
  public static int bmFlushColor;
  public static byte[] fmFood;
  public static GObjectList[] gYumFoodList;
  public static int gmCellSize;
  public static GObject[] gmMapObjectData;
  public static boolean gmSurvivalMode;
  public static GObject[] gmYumsterData;
  public static int gvBusyFoodPlace;
  public static int gvComboPossibility;
  public static int gvComboPriority;
  public static Point gvEatAllPos;
  public static int gvFoodPlaceCount;
  public static Point mapStart;
  public static Random rand;
  public static int[] tmLevelTask;
  public static byte[] tmTaskColor;
  public static GObjectList tmTaskList;
  public static int[] tmTaskPriority;
  public static boolean MAP_6X9 = true;
  
  /**
   * открытие бонуса
   */
  public static final void bmBonusActivate( int type ) {
    int bonus;
    // Searches from the end for the bonus slot holding this type. An unknown type falls back to
    // slot 0.
    for ( bonus = Core.bmBonusType.length - 1; bonus >= 0 && type != Core.bmBonusType[ bonus ]; --bonus ) {
    }
    if ( bonus < 0 ) {
      bonus = 0;
    }
    Core.bmBonusActivate[ bonus ] = true;
    --Core.bmCureBonusCount;
    if ( Core.bmCureBonusCount < 0 ) {
      Core.bmCureBonusCount = 0;
    }
    switch ( bonus ) {
      case 1: {
        for ( int yum = Core.gmYumsterData.length - 1; yum >= 0; --yum ) {
          Core.gmYumsterData[ yum ].g_yum_activate_ability();
        }
        break;
      }
      case 5: {
        // The effect is centred on the screen, for example (120,160) on a 240x320 canvas.
        int effect = emSetEffect( 9, ( ScreenCanvas.width >> 1 ), ( ScreenCanvas.height >> 1 ), 0 );
        int obj;
        for ( obj = Core.gmMapObjectData.length - 1; obj >= 0; --obj ) {
          // Only map objects of type 6 or 7 are sprayed.
          if ( Core.gmMapObjectData[ obj ].gType != 6 && Core.gmMapObjectData[ obj ].gType != 7 ) {
            continue;
          }
          Core.gmMapObjectData[ obj ].g_start_spray();
        }
        emStartEffect( effect );
        Core.bbNeedRedraw = true;
        break;
      }
      case 6: {
        int effect = emSetEffect( 8, 0, Core.mapStart.y, 0 );
        emStartEffect( effect );
        break;
      }
      default: {
        break;
      }
    }
    --Core.gvBusyFoodPlace;
  }

  public static Point mapDelta;
  /**
   * Время появления новой еды на карте
   */
  public static int fmTime;
  /**
   * стартовое время до появления еды
   */
  public static int gvStartTime;
  /**
   * Стандартное время рождения продовольствия
   */
  public static int gvNewBornTime;
  /**
   * Время рождения продовольствия
   */
  public static int fmCureBornTime;
  /**
   * Текущее состояние генератора
   */
  public static int fmState;

  public static final void bmFlushActivate( GObject chr ) {
    int flush_color = chr.gData[1];
    Core.bmFlushColor = flush_color;
    int target_color = 0;
    int flushed_foods = 0;
    int i;
    for ( i = Core.gmYumsterData.length - 1; i >= 0; --i ) {
      // The yumster that triggered the flush keeps its food list and colour.
      if ( chr.gUniqId != Core.gmYumsterData[ i ].gUniqId ) {
        // A yumster in state 3 has its current target place cleared, while any other yumster's
        // list is emptied.
        if ( Core.gmYumsterData[ i ].gState == 3 ) {
          Core.gYumFoodList[ Core.gmYumsterData[ i ].gData[7] ].endSearch();
          Core.gYumFoodList[ Core.gmYumsterData[ i ].gData[7] ].getNextElement().g_food_place_set_food( -1 );
        } else {
          Core.gYumFoodList[ Core.gmYumsterData[ i ].gData[7] ].removeAll();
        }

        Core.gmYumsterData[ i ].g_yum_change_color( chr );

      }
    }
    // target_color is the last task index with the flush colour, or 0 when none matches.
    for ( i = Core.tmTaskColor.length - 1; i >= 0; --i ) {
      if ( Core.tmTaskColor[ i ] == flush_color ) {
        target_color = i;
        break;
      }
    }
    for ( i = Core.fmFoodMap.length - 1; i >= 0; --i ) {
      for ( int j = Core.fmFoodMap[ i ].length - 1; j >= 0; --j ) {
        // This recolours only occupied, non-state-7 food whose data 48 is nonzero, whose colour
        // differs from the flush colour, and whose data 2 is not 1.
        if ( Core.fmFoodMap[ i ][ j ] != null && !Core.fmFoodMap[ i ][ j ].g_food_place_empty() && Core.fmFoodMap[ i ][ j ].gState != 7 && Core.fmFoodMap[ i ][ j ].gData[48] != 0 && Core.fmFoodMap[ i ][ j ].gData[0] != flush_color && Core.fmFoodMap[ i ][ j ].gData[2] != 1 ) {
          Core.fmFoodMap[ i ][ j ].g_food_place_change_color( target_color );
          ++flushed_foods;
        }
      }
    }
    tmFlushBonusActivate( target_color, flushed_foods );
  }

  /**
   * инициализация генератора еды
   */
  public static final void fmInit( GObject[] mapObject ) {
    fmTime = 0;
    fmState = 0;
    fmCureBornTime = gvNewBornTime;
    // Per-type counters are reallocated on each init, which resets them to zero.
    Core.fmFoodOnMap = new int[Core.tmLevelTask.length];
    Core.fmEatedFood = new int[Core.tmLevelTask.length];
    for ( int i = 0; i < mapObject.length; i++ ) {
      if ( mapObject[ i ].gType == 3 ) {
        // In 6x9 layout the grid is indexed [row by y][column by x], otherwise [x][y]. With cell
        // size 40, a place at (80,120) goes to [3][2] in 6x9 layout and to [2][3] otherwise.
        if ( Core.MAP_6X9 ) {
          Core.fmFoodMap[ mapObject[ i ].gPosY / Core.gmCellSize ][ mapObject[ i ].gPosX / Core.gmCellSize ] = mapObject[ i ];
        } else {
          Core.fmFoodMap[ mapObject[ i ].gPosX / Core.gmCellSize ][ mapObject[ i ].gPosY / Core.gmCellSize ] = mapObject[ i ];
        }

      }
    }
    // Survival mode draws types at random, so no 100-slot sequence is built.
    if ( !Core.gmSurvivalMode ) {
      Core.fmFood = new byte[ 100 ];
      fmFillFood();
    }
  }

  public static final void fmProcess( int dTime ) {
    fmTime += dTime;
    if ( fmState == 1 ) {
      if ( fmTime >= fmCureBornTime ) {
        // fmTryPlace, called inside fmSetFood, overwrites this value: 100 on a blocked place, or a
        // fresh born time on success.
        fmCureBornTime = fmGetNextBornTime();
        // The level ends only when placement fails and every place is already occupied.
        if ( !fmSetFood() && Core.gvBusyFoodPlace == Core.gvFoodPlaceCount ) {
          lmEnd( 1, false );
        }
        fmTime = 0;
      }
    } else if ( fmTime >= gvStartTime ) {
      fmState = 1;
      // Setting fmTime to the base time while fmCureBornTime still holds the same value from
      // fmInit makes the first food appear on the next tick.
      fmTime = gvNewBornTime;
    }
  }


  /**
   * bigchance big food
   */
  public static int[] tmBigChance;
  /**
   * номер следующей еды в таске
   */
  public static int fmFoodPos;

  public static final void fmFillFood() {
    if ( Core.fmFood != null ) {
      // -1 marks a slot with no preset type. Such a slot makes fmSetFood draw a random type.
      for ( int i = 99; i >= 0; --i ) {
        Core.fmFood[ i ] = -1;
      }
      for ( int i = Core.tmLevelTask.length - 1; i >= 0; --i ) {
        int type = i;
        int prior = Core.tmTaskPriority[ i ] * 100;
        if ( prior == 0 ) {
          continue;
        }
        int count = 0;
        // Priority is fixed point with 1024 meaning every slot. Priority p gives prior = p*100,
        // step = 102400/prior and prior>>10 = p*100/1024 placements. For p = 256 that is 25 foods,
        // one per block of 4 slots. A priority above 1024 makes step 0, and the modulo below then
        // throws.
        int step = 102400 / prior;
        prior >>= 10;
        while ( count < prior ) {
          // The jitter from nextInt() % step lies in (-step, step), so a position may stray into
          // the neighbouring block. The clamps below keep it within 0..99.
          int pos = count * step + Core.rand.nextInt() % step;
          if ( pos >= 100 ) {
            pos = 99;
          }
          if ( pos < 0 ) {
            pos = 0;
          }
          if ( Core.fmFood[ pos ] == -1 ) {
            Core.fmFood[ pos ] = ( byte ) type;
          } else {
            // On a collision, the nearest free slot is taken, checking the lower side first. If
            // all 100 slots are full, this placement is dropped without notice.
            int offset;
            for ( offset = 1; offset <= 100; ++offset ) {
              if ( pos - offset >= 0 && Core.fmFood[ pos - offset ] == -1 ) {
                pos -= offset;
                Core.fmFood[ pos ] = ( byte ) type;
                break;
              }
              if ( pos + offset < 100 && Core.fmFood[ pos + offset ] == -1 ) {
                pos += offset;
                Core.fmFood[ pos ] = ( byte ) type;
                break;
              }
            }
          }
          ++count;
        }
      }
    }
  }

  /**
   * массив еды на карте
   */
  public static int[] fmFoodOnMap;
  /**
   * количество съеденной еды
   */
  public static int[] fmEatedFood;

  /**
   * установка еды
   */
  public static final boolean fmSetFood() {
    int food;
    if ( Core.gmSurvivalMode ) {
      // abs of the remainder keeps the type in 0..length-1.
      food = Math.abs( Core.rand.nextInt() % Core.tmLevelTask.length );
      if ( food >= Core.tmLevelTask.length ) {
        food = 0;
      }
    } else {
      // Every 100 foods the position wraps around and a new random sequence is generated.
      if ( Core.fmFoodPos >= 100 ) {
        Core.fmFoodPos -= 100;
        fmFillFood();
      }
      if ( Core.fmFood[ Core.fmFoodPos ] >= 0 ) {
        food = Core.fmFood[ Core.fmFoodPos++ ];
      } else {
        food = Math.abs( Core.rand.nextInt() % Core.tmLevelTask.length );
        if ( food >= Core.tmLevelTask.length ) {
          food = 0;
        }
      }
    }
    boolean bigFood = false;
    if ( Math.abs( Core.rand.nextInt() ) < Core.tmBigChance[ food ] ) {
      bigFood = true;
    }
    // gvComboPossibility is a fraction of Point.ONE, and big food never becomes a combo.
    if ( (!bigFood) && Core.gvComboPossibility != 0 && Core.rand.nextInt( Point.ONE ) < Core.gvComboPossibility ) {
      return fmSetComboFood( food, false, false );
    }
    return fmSetFood( food, false, false );
  }

  /**
   * Установка еды
   */
  public static final boolean fmSetFood( int food, boolean bigFood, boolean fallOut ) {
    boolean found = false;
    int j = 0;
    int freeCount = fmGetFreeCount( bigFood );
    if ( freeCount == 0 ) {
      return false;
    }
    // Selects the chance-th free place in reverse scan order, so every free place is equally
    // likely.
    int chance = Core.rand.nextInt( freeCount );
    int i;
    for ( i = Core.fmFoodMap.length - 1; i >= 0; --i ) {
      for ( j = Core.fmFoodMap[ i ].length - 1; j >= 0; --j ) {
        if ( Core.fmFoodMap[ i ][ j ] == null || bigFood || !Core.fmFoodMap[ i ][ j ].g_food_place_empty() ) {
          continue;
        }
        if ( chance == 0 ) {
          found = true;
          break;
        }
        --chance;
      }
      if ( found ) {
        break;
      }
    }
    if ( i < 0 ) {
      i = 0;
    }
    if ( j < 0 ) {
      j = 0;
    }
    if ( fmTryPlace( Core.fmFoodMap[ i ][ j ], food ) ) {
      if ( !bigFood ) {
        Core.fmFoodMap[ i ][ j ].setFood( food, bigFood, false );
        if ( fallOut ) {
          Core.fmFoodMap[ i ][ j ].g_food_place_set_fall_out( Core.tmTaskList.getLastElement( true ) );
        }

      } else {
        //большаяя еда
        Core.fmFoodMap[ i ][ j ].setFood( food, bigFood, false );
        // Big food fills the 2x2 block from (i,j) to (i+1,j+1). The three extra cells are marked
        // as secondary, and the busy count rises by 4.
        Core.fmFoodMap[ i ][ j + 1 ].setFood( food, bigFood, true );
        Core.fmFoodMap[ i + 1 ][ j + 1 ].setFood( food, bigFood, true );
        Core.fmFoodMap[ i + 1 ][ j ].setFood( food, bigFood, true );
      }
      Core.gvBusyFoodPlace += ( bigFood ? 4 : 1 );
      Core.fmFoodOnMap[ food ]++;
      return true;
    }
    return false;
  }

  /**
   * установка комбо-еды
   */
  public static final boolean fmSetComboFood( int food, boolean bigFood, boolean fallOut ) {
    // Combo placement applies only to small food that already has one of its type on the map;
    // otherwise plain placement is used.
    if ( bigFood || Core.fmFoodOnMap[ food ] == 0 ) {
      return fmSetFood( food, bigFood, fallOut );
    }
    int chance = Math.abs( Core.rand.nextInt() % Core.fmFoodOnMap[ food ] );
    GObject cureFood = null;
    boolean found = false;
    for ( int inter = 1; inter >= 0; --inter ) {
      int i = Core.fmFoodMap.length - 1;
      while ( i >= 0 ) {
        for ( int j = Core.fmFoodMap[ i ].length - 1; j >= 0; --j ) {
          if ( Core.fmFoodMap[ i ][ j ] == null || Core.fmFoodMap[ i ][ j ].g_food_place_empty() || Core.fmFoodMap[ i ][ j ].gData[42] != food ) {
            continue;
          }
          if ( chance != 0 || ( cureFood = fmCheckCombo( food, i, j ) ) == null ) {
            --chance;
            continue;
          }
          found = true;
          break;
        }
        if ( found ) {
          break;
        }
        --i;
      }
      if ( found ) {
        //найдено поле, куда ставить еду
        break;
      }
    }
    //поле не найдено - пробуем найти обычную
    if ( (!found) || cureFood == null ) {
      return fmSetFood( food, bigFood, fallOut );
    }
    if ( fmTryPlace( cureFood, food ) ) {
      cureFood.setFood( food, bigFood, false );
      if ( fallOut ) {
        cureFood.g_food_place_set_fall_out( Core.tmTaskList.getLastElement( true ) );
      }

      Core.gvBusyFoodPlace++;
      Core.fmFoodOnMap[ food ]++;
      return true;
    }
    return fmSetFood( food, bigFood, fallOut );
  }

  /**
   * проверка на комбо
   */
  public static final GObject fmCheckCombo( int food, int i, int j ) {
    int iOffset = 0;
    int jOffset = 0;
    int dir = 1;
    if ( Core.MAP_6X9 ) {
      // The axes swap with the layout, so that in both layouts priority 0 means a vertical
      // neighbour and any other value a horizontal one.
      if ( Core.gvComboPriority == 0 ) {
        iOffset = 1;
      } else {
        jOffset = 1;
      }
    } else if ( Core.gvComboPriority == 0 ) {
      jOffset = 1;
    } else {
      iOffset = 1;
    }
    // nextInt() % 2 is -1, 0 or 1. Only an even value flips the direction, so each side is tried
    // first about half the time.
    if ( Core.rand.nextInt() % 2 == 0 ) {
      dir = -1;
    }
    int iCure = i + dir * iOffset;
    int jCure = j + dir * jOffset;
    // The column bound uses row 0, so the grid must be rectangular.
    if ( iCure >= 0 && jCure >= 0 && iCure < Core.fmFoodMap.length && jCure < Core.fmFoodMap[ 0 ].length ) {
      if ( Core.fmFoodMap[ iCure ][ jCure ] != null && Core.fmFoodMap[ iCure ][ jCure ].g_food_place_empty() ) {
        return Core.fmFoodMap[ iCure ][ jCure ];
      }
      iCure = i - dir * iOffset;
      jCure = j - dir * jOffset;
      if ( iCure >= 0 && jCure >= 0 && iCure < Core.fmFoodMap.length && jCure < Core.fmFoodMap[ 0 ].length ) {
        if ( Core.fmFoodMap[ iCure ][ jCure ] != null && Core.fmFoodMap[ iCure ][ jCure ].g_food_place_empty() ) {
          return Core.fmFoodMap[ iCure ][ jCure ];
        }
      }
    }
    return null;
  }

  /**
   * можно ли поставить еду на место (не мешают ли ямстеры)
   */
  public static final boolean fmTryPlace( GObject chr, int type ) {
    for ( int i = Core.gmYumsterData.length - 1; i >= 0; --i ) {
      // A yumster in state 2 or 3 that would overlap the new food blocks placement, and a retry
      // follows after 100 time units.
      if ( ( Core.gmYumsterData[ i ].gState == 2 || Core.gmYumsterData[ i ].gState == 3 ) && Core.gmYumsterData[ i ].g_yum_collide_with_food( chr, type ) ) {
        Core.fmCureBornTime = 100;
        return false;
      }
    }
    Core.fmCureBornTime = fmGetNextBornTime();
    return true;
  }

  /**
   * количество свободных мест, bigFood - флажок большой еды
   */
  public static final int fmGetFreeCount( boolean bigFood ) {
    int freeCount = 0;
    int i;
    if ( !bigFood ) {
      for ( i = Core.fmFoodMap.length - 1; i >= 0; --i ) {
        for ( int j = Core.fmFoodMap[ i ].length - 1; j >= 0; --j ) {
          if ( Core.fmFoodMap[ i ][ j ] != null && Core.fmFoodMap[ i ][ j ].g_food_place_empty() ) {
            ++freeCount;
          }
        }
      }
    } else {
      for ( i = Core.fmFoodMap.length - 1; i >= 0; --i ) {
        for ( int j = Core.fmFoodMap[ i ].length - 1; j >= 0; --j ) {
          if ( fmBigFoodPlace( j, i ) ) {
            ++freeCount;
          }
        }
      }
    }
    return freeCount;
  }

  public static final boolean fmBigFoodPlace( int x, int y ) {
    // The last row and last column cannot anchor a 2x2 block.
    if ( y == Core.fmFoodMap.length - 1 || x == Core.fmFoodMap[ y ].length - 1 ) {
      return false;
    }
    return Core.fmFoodMap[ y ][ x ] != null && Core.fmFoodMap[ y ][ x ].g_food_place_empty()
        && Core.fmFoodMap[ y ][ x ] != null && Core.fmFoodMap[ y ][ x + 1 ].g_food_place_empty()
        && Core.fmFoodMap[ y ][ x ] != null && Core.fmFoodMap[ y + 1 ][ x + 1 ].g_food_place_empty()
        && Core.fmFoodMap[ y ][ x ] != null && Core.fmFoodMap[ y + 1 ][ x ].g_food_place_empty();
  }

  /**
   * поиск еды
   */
  public static final int fmSearchFood( int id ) {
    int i = Core.tmLevelTask.length - 1;
    while ( i >= 0 ) {
      if ( Core.tmLevelTask[ i ] == id ) {
        return i;
      }
      --i;
    }
    return -1;
  }

  public static Profile.XoredInt smLevelScore = new Profile.XoredInt( 0 );


  /**
   * Получение следующего времени для рождения еды
   *
   */
  public static final int fmGetNextBornTime() {
    int time = Core.gvNewBornTime;
    // This shortens or lengthens the birth time with map fullness. With 40 places and a base time
    // of 3000: below 10 busy gives 1000, below 13 gives 1500, above 30 gives 6000, and anything
    // else gives 3000.
    if ( Core.gvBusyFoodPlace < ( Core.gvFoodPlaceCount >> 2 ) ) {
      return time / 3;
    }
    if ( Core.gvBusyFoodPlace < Core.gvFoodPlaceCount / 3 ) {
      return time >> 1;
    }
    if ( Core.gvBusyFoodPlace > ( ( Core.gvFoodPlaceCount * 3 ) >> 2 ) ) {
      return time << 1;
    }
    return time;
  }

  /**
   * декремент съеденной еды
   */
  public static final void fmDecFoodOnMap( GObject chr ) {
    int size = 1;
    if ( ( Core.fmFoodOnMap[ chr.gData[42] ] -= size ) < 0 ) {
      Core.fmFoodOnMap[ chr.gData[42] ] = 0;
    }
    Core.gvBusyFoodPlace -= size;
    if ( Core.gvBusyFoodPlace < 0 ) {
      Core.gvBusyFoodPlace = 0;
    }
    // Clearing the board scores 100 per place, for example 54 places give 5400.
    if ( Core.gvBusyFoodPlace == 0 ) {
      Core.smLevelScore.add( Core.gvFoodPlaceCount * 100 );
      setText( 2, Game.stringManager.getProperty( "ALL_CLEAR" ), Core.gvEatAllPos.x, Core.gvEatAllPos.y, true, 17 );
    }
    // Bonus slot 0 doubles only the eaten count, not the freed places.
    if ( Core.bmBonusActivate != null && Core.bmBonusActivate[ 0 ] ) {
      size <<= 1;
    }
    Core.fmEatedFood[ chr.gData[42] ] += size;
  }

  /**
   * Получение количество съеденной еды
   *
   */
  public static final int fmGetEatedFood() {
    int all = 0;
    for ( int i = Core.fmEatedFood.length - 1; i >= 0; i-- ) {
      all += Core.fmEatedFood[ i ];
    }
    return all;
  }

  /**
   * изменение позиции еды на карте
   */
  public static final void fmChangePos( GObject chr, int newx, int newy ) {
    int oldI;
    int oldJ;
    int newI;
    int newJ;
    if ( Core.MAP_6X9 ) {
      oldI = ( chr.gPosY - Core.mapDelta.y ) / Core.gmCellSize;
      oldJ = ( chr.gPosX - Core.mapDelta.x ) / Core.gmCellSize;
    } else {
      oldJ = ( chr.gPosY - Core.mapDelta.y ) / Core.gmCellSize;
      oldI = ( chr.gPosX - Core.mapDelta.x ) / Core.gmCellSize;

    }


    // The food is moved only if its old cell still holds this very object; otherwise nothing
    // changes.
    if ( Core.fmFoodMap[ oldI ][ oldJ ] != null && Core.fmFoodMap[ oldI ][ oldJ ].gUniqId == chr.gUniqId ) {
      Core.fmFoodMap[ oldI ][ oldJ ] = null;
      if ( Core.MAP_6X9 ) {
        newI = ( newy - Core.mapDelta.y ) / Core.gmCellSize;
        newJ = ( newx - Core.mapDelta.x ) / Core.gmCellSize;
      } else {
        newJ = ( newy - Core.mapDelta.y ) / Core.gmCellSize;
        newI = ( newx - Core.mapDelta.x ) / Core.gmCellSize;
      }

      // Indices past the far edge are clamped to the last row or column.
      if ( newI >= Core.fmFoodMap.length ) {
        newI = Core.fmFoodMap.length - 1;
      }
      if ( newJ >= Core.fmFoodMap[ newI ].length ) {
        newJ = Core.fmFoodMap[ newI ].length - 1;
      }
      Core.fmFoodMap[ newI ][ newJ ] = chr;
    }
  }

  /**
   * поулчение случайной еды
   */
  public static final GObject fmGetRandomFood() {
    if ( Core.gvBusyFoodPlace == 0 ) {
      return null;
    }
    GObject chr = null;
    int rnd = Math.abs( Core.rand.nextInt() % Core.gvBusyFoodPlace );
    int i = Core.fmFoodMap.length - 1;
    while ( i >= 0 ) {
      for ( int j = Core.fmFoodMap[ i ].length - 1; j >= 0; --j ) {
        chr = Core.fmFoodMap[ i ][ j ];
        // Eligible food is occupied, not in state 2 or 7, with data 55 not 1, data 2 equal to 0
        // and data 48 nonzero.
        if ( chr == null || chr.gData[55] == 1 || chr.g_food_place_empty() || chr.gData[2] != 0 || chr.gState == 7 || chr.gData[48] == 0 || chr.gState == 2 ) {
          continue;
        }
        if ( rnd == 0 ) {
          return chr;
        }
        --rnd;
      }
      --i;
    }
    return chr;
  }

}
