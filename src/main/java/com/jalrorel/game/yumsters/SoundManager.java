/*
 * Plays game sounds loaded from assets, one MediaPlayerAdequateExtended per sound index, which
 * uses SoundPool for .ogg or .mp3 files and MediaPlayer for .mid files. play and stop never drive
 * the audio engines directly. They push a PLAY or STOP token onto the player's own queue and then
 * push the player onto a shared SoundQueuePlayer, whose background thread takes players in order
 * and runs processPlay or processStop. Two three-slot history arrays, one for effects and one for
 * music, stop the oldest entry when a new one would exceed the limit. The application status
 * listener pauses playback and stops every player, and destroy releases the players along with the
 * shared pool and thread.
 */
package com.jalrorel.game.yumsters;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;

public final class SoundManager implements AppCtrl.ApplicationStatusListener { 
    public static int MMAPI = 0;
    public static int MMAPI_IDEN = 1;
    public static int MMAPI_MOTOROLA = 2;
    public static int MMAPI_NOTHREAD = 3;
    public static int MMAPI_NOTHREAD_2 = 4;
    
	/**
	 * Used both as the SoundPool stream cap and as the length of the effect and music history
	 * arrays.
	 */
	private static final int MAX_STREAMS = 3;

	private static String DEBUG_TAG = "SOUND_MANAGER";
	
	/**
	 * Static and shared by all instances; the short constructors pass null here, and vibrate then
	 * does nothing.
	 */
	private static MIDlet midlet = null;

	/**
	 * Set by onStop and cleared by onStart; checked when a play is queued and again when the
	 * queued play is processed.
	 */
	private static boolean bPause = false;
	
	private MediaPlayerAdequateExtended[] players = null;

    /**
     * Ordered oldest to newest, with -1 marking an empty slot.
     */
    private int[] fxQueue = new int[MAX_STREAMS];
    private int[] musicQueue = new int[MAX_STREAMS];

    /**
     * Each sound name gets a player at the same index. A name whose asset can't be found or loaded
     * leaves null at that index, and play, stop and isPlayed(int) all check for that.
     */
    public SoundManager(MIDlet myMidlet, Canvas myCanvas, String[] soundNames, int iType, boolean bStopStarted) {
		AppCtrl.addApplicationStatusListener(this);
		
		midlet = myMidlet;
		
		players = new MediaPlayerAdequateExtended[soundNames.length];
		
		int i = 0;
		for(; i < soundNames.length; i++) {
			players[i] = createPlayer(soundNames[i]);
		}
		
		// Filling both arrays with -1 means the first plays find slot 0 empty and stop nothing.
		for(i = 0; i < MAX_STREAMS; i++) {
			fxQueue[i] = -1;
			musicQueue[i] = -1;
		}
	}

    public SoundManager(String[] s, int i) {
    	this(null, null, s, i, false);
    }

    public SoundManager(String[] s, int i, boolean ss) {
    	this(null, null, s, i, ss);
    }

    public void setPriority(String fileName) {}
    
	/**
	 * The static MediaPlayerAdequateExtended.destroy releases the SoundPool and queue thread that
	 * every player shares, not just this manager's players.
	 */
	public void destroy() {
		AppCtrl.removeApplicationStatusListener(this);

		if(players != null) {
			for(int i = 0; i < players.length; i++) {
				if(players[i] != null) {
				    players[i].release();
				    players[i] = null;
				}
			}
			players = null; 
		}

		MediaPlayerAdequateExtended.destroy(); 
	}
	
	/**
	 * Any exception from construction, including the IOException thrown when no extension matches,
	 * becomes a null player.
	 */
	public MediaPlayerAdequateExtended createPlayer(String fileName) {
		MediaPlayerAdequateExtended player = null;
		try {
		    player = new MediaPlayerAdequateExtended(fileName);
		} catch(Exception ex) {
			return null;
		}

		return player;
	}
	
	public boolean isPlayed(int sndId) {
		return players[sndId] != null && players[sndId].isPlaying();
	}

	public boolean isPlayed() {
		return false;
	}
	
	public void play(int sndId, int loopCount) { 
		// Effects need soundIsOn and music needs musicIsOn, with Core.music deciding which is
		// which. Example: Core.music true makes the first clause pass and leaves musicIsOn as the
		// deciding test. The history array, though, is chosen by bSoundFX.
		if( !bPause && (Profile.current.soundIsOn || Core.music(sndId)) && (Profile.current.musicIsOn || !Core.music(sndId)) && players[sndId] != null) {
			if( players[sndId].bSoundFX ) {
				if(fxQueue[0] != -1) {
					stop(fxQueue[0]);
				}
				addToQueue(fxQueue, sndId);
			} else {
			    // A music track that is already looping forever is left running when asked to loop
			    // forever again, instead of being restarted.
			    if(this.players[sndId].isPlaying() && loopCount == -1 && this.players[sndId].loops == -1) {
	                return;
	            }

	            if(musicQueue[0] != -1) {
	                stop(musicQueue[0]);
	            }
	            addToQueue(musicQueue, sndId);
			}
			// This only queues the request; the actual start happens later on the SoundQueuePlayer
			// thread.
			this.players[sndId].play(loopCount);
		}
	}

	public void stop(int sndId) {
		if(players[sndId] != null) {
			players[sndId].stop();
		}
	}

	public void stop() {
		stopAll();
	}

	private void stopAll() {
		for(int i = 0; i < players.length; i++) {
			stop(i);
		}
	}

	/**
	 * If both settings are off, or force is set, every player stops. Otherwise only one group
	 * stops: with music off, the indices Core.music calls music; with music on, the other indices.
	 */
	public void stopAll(boolean force) {
		if((Profile.current.soundIsOn || Profile.current.musicIsOn)) {
			if(!force) {
				if(!Profile.current.musicIsOn) {
					for(int i = 0; i < players.length; i++) {
						if(players[i] != null && Core.music(i)) {
							stop(i);
						}
					}
				} else {
					for(int i = 0; i < players.length; i++) {
						if(players[i] != null && !Core.music(i)) {
							stop(i);
						}
					}
				}
			} else {
				for(int i = 0; i < players.length; i++) {
					stop(i);
				}
			}
		} else {
			for(int i = 0; i < players.length; i++) {
				stop(i);
			}
		}
	}
	
	public void setVolume (int vol) {}
	
	/**
	 * Any exception from the vibration call is ignored.
	 */
	public static void vibrate(int flags) {
		if(Profile.current.vibraIsOn && midlet != null) {
			try {
				Display.getDisplay(midlet).vibrate(flags);
			} catch (Exception e) {}
		}
	}

    /**
     * Shifts the entries one slot toward 0 and puts the new stream last, blanking any older copy
     * of it while shifting. Example: [-1, A, B] plus A gives [-1, B, A]; [A, B, C] plus D gives
     * [B, C, D].
     */
    private final void addToQueue(int[] queue, int stream) {
        int i = 0;

        for (; i < queue.length - 1; i++) {
            queue[i] = queue[i + 1] == stream ? -1 : queue[i + 1];
        }

        queue[queue.length - 1] = stream;
    }

    /**
     * A blocking queue of players drained by its own thread, which starts in the constructor.
     * Processing stays in request order, and the sleeps inside processPlay run off the caller's
     * thread.
     */
    private static final class SoundQueuePlayer extends ArrayBlockingQueue implements Runnable {
        private static final long serialVersionUID = 1L;
        private boolean threadRun = false;

        public SoundQueuePlayer(int size) {
            super(size);
            this.threadRun = true;
            new Thread(this).start();
        }

        /**
         * The plain Object wakes a take() that may be blocked. Its cast to
         * MediaPlayerAdequateExtended fails inside the caught try, and the loop then sees
         * threadRun false and exits.
         */
        public void destroy() {
            this.threadRun = false;
            offer(new Object());
            Thread.yield();
        }

        public void run() {
            while(this.threadRun) {
                try {
                    MediaPlayerAdequateExtended mpaCurrent = (MediaPlayerAdequateExtended)take();
                    // Each time a player is queued here, one token is also queued on that player,
                    // so poll takes the token that matches this entry.
                    Object processCurrent = mpaCurrent.poll();
                    
                    // Checked again after take, because destroy may have run while the thread was
                    // waiting.
                    if(this.threadRun) {
	                    if(processCurrent == PLAY) {
	                        mpaCurrent.processPlay();
	                    } else if (processCurrent == STOP) {
	                        mpaCurrent.processStop();
	                    }
                    } else {
                    	break;
                    }
                } catch (Exception ex) {}
            }
            
            clear();
        }

    }

	@Override
	public void onStart() {
		bPause = false;
	}

	@Override
	public void onStop() {
		// The pause flag is set first so queued PLAY tokens are dropped. The STOP tokens queued
		// here still run, because processStop ignores bPause.
		bPause = true;
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				players[i].stop();
			}
		}
	}

	/**
	 * Identity tokens, compared with == by the queue thread.
	 */
	private static final Object PLAY = new Object();
    private static final Object STOP = new Object();

	/**
	 * Each player is itself a ten-slot queue of PLAY and STOP tokens, and offer drops a token once
	 * that queue is full. The static pool and queue thread are created by the first player and
	 * shared by all players.
	 */
	private static class MediaPlayerAdequateExtended extends ArrayBlockingQueue implements MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
		private static final long serialVersionUID = 1L;
		private static final String DEBUG_TAG = "M_P_A";
		/**
		 * Tried in this order, and the first asset found decides the kind: indices 0 and 1 (.ogg,
		 * .mp3) become effects, and .mid becomes music.
		 */
		private static final String[] FILE_EXTENSIONS = new String[]{".ogg", ".mp3", ".mid"};
		private static final int[] FX_INDEXES = new int[]{0, 1};

		private static SoundPool soundPool = null;
		private static SoundQueuePlayer playQueue = null;
		
		private MediaPlayer mediaPlayer = null;

		private int loops = 1;
		
		private boolean stateReady = false;
		private boolean stateStoped = true;
		
		private int soundId = 0;
		private int iStreamID = 0; 
		
		public boolean bSoundFX = false;

		public MediaPlayerAdequateExtended(String fileName) throws IOException {
			super(10);

			// Created lazily by the first player constructed after startup or after destroy.
			if(soundPool == null) {
				soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
				playQueue = new SoundQueuePlayer(100);
			}
			
			AssetFileDescriptor assetsFD = null;
			int i = 0;
			for(; i < FILE_EXTENSIONS.length; i++) {
				assetsFD = AppCtrl.getResourceAsAssetFileDescriptor(fileName + FILE_EXTENSIONS[i]);
				if(assetsFD != null) {
					boolean isFX = false;
					for(int j = 0; j < FX_INDEXES.length; j ++) {
						if(i == FX_INDEXES[j]) {
							isFX = true;
							break;
						}
					}
					
					// SoundPool and MediaPlayer no longer need the descriptor once loaded, so it is closed here.
					try {
						if(isFX) {
							initFX(assetsFD);
						} else {
							initMusic(assetsFD);
						}
					} finally {
						assetsFD.close();
					}
					break;
				}
			}

			// Still null only when no extension matched. An error from initFX or initMusic
			// propagates on its own after the descriptor is closed.
			if(assetsFD == null) {
				throw new IOException();
			}
		}
			
		/**
		 * Ignored until the player is ready: effects are ready once the load succeeds, and music
		 * only once onPrepared runs. stateStoped is cleared at once, so isPlaying reports true
		 * before the queue thread starts the sound.
		 */
		public void play(int loops_num) {
			if(this.stateReady && !SoundManager.bPause) {
				this.loops = loops_num;
				offer(PLAY);
				playQueue.offer(this);
				this.stateStoped = false;
			}
		}
		
		public void stop() {
			if(this.stateReady) {
				offer(STOP);
				playQueue.offer(this);
			}
		}
		
		private void initFX(AssetFileDescriptor assetsFD) throws IOException {
			this.bSoundFX = true;
			this.soundId = soundPool.load(assetsFD, 1);
			// A sound id below 1 is treated as a failed load.
			if(this.soundId < 1) {
				throw new IOException();
			}
			this.stateReady = true;
		}
		
		private void initMusic(AssetFileDescriptor assetsFD) throws IOException {
		    this.bSoundFX = false;
			mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(assetsFD.getFileDescriptor(), assetsFD.getStartOffset(), assetsFD.getLength());

            this.mediaPlayer.setOnSeekCompleteListener(this);
			this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepare();
		}
		
		/**
		 * processPlay and onCompletion start or restart music by seeking to 0, and this callback
		 * then starts playback. It retries about every 10 ms until the player is playing or a stop
		 * has set stateStoped.
		 */
		public void onSeekComplete(MediaPlayer arg0) {
		    do {
		        SystemClock.sleep(10);
		        if (!this.stateStoped) {
        		    arg0.start();
        		    SystemClock.sleep(10);
		        }
		    } while (!this.stateStoped && !arg0.isPlaying());
		}
		
		public void onCompletion(MediaPlayer arg0) {
			// loops counts total plays. For example, loops 3 restarts at 2, then at 1, then stops,
			// giving three plays; -1 repeats forever; 0 and 1 play once.
			if((this.loops <= 1 && this.loops != -1) || this.stateStoped) {
				this.stateStoped = true;
			} else {
			    if(this.loops > 1) {
					this.loops--;
			    }

			    if (arg0.isPlaying()) {
					arg0.pause();
				}
			    SystemClock.sleep(5);
				arg0.seekTo(0);
			}
		}
		
		public void onPrepared(MediaPlayer arg0) {
			this.stateReady = true;
		}
		
		public void release() {
			this.stateReady = false;
			if(this.bSoundFX) {
				soundPool.unload(this.soundId); 
			} else {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
			
		public boolean isPlaying() {
			if( !bSoundFX ) {
				// Stays true between loop restarts, while the player is paused for the seek,
				// because stateStoped is still false.
				return (!this.stateStoped) || this.mediaPlayer.isPlaying();
			} 
			// Nothing clears these flags when a non-looping effect ends, so it reads as playing
			// until processStop runs.
			return this.iStreamID > 0 && !this.stateStoped;
		}
		
		private void processPlay() {
			if(this.stateReady && !SoundManager.bPause) {
				// Restarting a sound that is already playing stops it first, so an effect never
				// holds two streams under one iStreamID.
				if(!this.stateStoped) {
					processStop();
				}
				this.stateStoped = false;
				SystemClock.sleep(11);
				if( this.bSoundFX ) {
					// This maps total plays to SoundPool repeats: 0 stays 0, a negative value
					// loops forever, and n becomes n-1 repeats. Example: loops 3 gives 2 repeats,
					// so 3 plays, matching the music path.
					this.iStreamID = soundPool.play(this.soundId, 1.0f, 1.0f, 1,
							this.loops == 0 ? 0 : this.loops < 0 ? -1 : this.loops - 1, 1.0f);
				} else {
				    mediaPlayer.seekTo(0);
				}
			}
		}
			
		private void processStop() {
			if(this.bSoundFX) {
				if(this.iStreamID > 0) {
					soundPool.stop(this.iStreamID);
					this.iStreamID = 0;
				}
			} else {
				if(this.mediaPlayer.isPlaying()) {
					this.mediaPlayer.pause();
				}
			}
			this.stateStoped = true;
		}

		/**
		 * Shuts down the shared queue thread and pool. The next player constructed creates fresh
		 * ones.
		 */
		public static final void destroy() {
			if(playQueue != null) {
				playQueue.destroy();
				playQueue = null;
			}
			if(soundPool != null) {
				soundPool.release();
				soundPool = null;
			}
		}
	}
}
