/*
 * Keeps the player profiles: a static list of all saved profiles, a current profile, and each
 * profile's settings, hints, level and survival progress, achievements and records. Integer
 * progress and records are held in XoredInt, which stores each value bit-reversed and XORed, so
 * the raw field never holds the plain number. Creating, renaming, deleting and selecting profiles
 * all lock the shared list, and creating or deleting a profile writes the whole list back at once.
 * save and load serialize the list as a single record through saveProfile and loadProfile, which
 * must write and read fields in the same order.
 */
package com.jalrorel.game.yumsters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Profile {

	/**
	 * Holds an int in encoded form; only get and set translate it, while saveProfile and
	 * loadProfile copy the encoded data field as is, so values stay encoded in storage too.
	 */
	public static final class XoredInt {

		protected int data;

		private final int XOR = 0xF95AF95F;

		public XoredInt(int init) {
			set(init);
		}

		public int get() {
			// Undoes set: XOR first, then reverse the 32 bits again; reversal is its own inverse,
			// so get() after set(v) returns v.
			final int rev = data ^ XOR;
			int ret_val = 0;
			for (int i = 0; i < 32; ++i) {
				ret_val |= ((rev >>> (31 - i)) & 0x1) << i;
			}
			return ret_val;
		}
		
		/**
		 * Reverses bit order so that bit 31 goes to bit 0, then XORs. Example: set(1) reverses 1
		 * to 0x80000000, and data becomes 0x80000000 ^ XOR. Returns the plain value so add and sub
		 * can return the new total.
		 */
		public int set(int val) {
			int rev = 0;
			for (int i = 0; i < 32; ++i) {
				rev |= ((val >>> (31 - i)) & 0x1) << i;
			}
			data = XOR ^ rev;
			return val;
		}
		
		/**
		 * Works on the decoded value, so overflow wraps just as plain int addition does.
		 */
		public int add(int val) {
			return set(get() + val);
		}
		
		public int sub(int val) {
			return set(get() - val);
		}
		
		@Override
		public String toString() {
			return "" + get();
		}

		@Override
		public boolean equals(Object obj) {
			// Comparing encoded fields gives the same answer as comparing values because the
			// encoding is one-to-one; a non-XoredInt, including null, makes the cast throw and
			// yields false.
			boolean same = false;
			try {
				same = (((XoredInt)obj).data == data);
			}
			catch (Throwable e) {
			}
			return same;
		}

	}

	/**
	 * May be a fresh unnamed profile that is not in profiles, as after init or after deleting the
	 * current one; isProfileSelected tells the two cases apart.
	 */
	public static Profile current = null;

	public static final Vector profiles = new Vector();

	public static int curLanguage = -1;

	/**
	 * While set, new profiles start with sound, music and vibration off, and saveProfile and
	 * loadProfile leave those bits of packedOptions untouched.
	 */
	public static boolean silentMode = false;

	public String name;
	public boolean soundIsOn;
	public boolean musicIsOn;
	public boolean vibraIsOn;
	public boolean hintsIsOn;
	public final boolean usedHint[];
	public int lastContinent;
	public byte continentStat[];
	public final XoredInt levelStat[][];
	public XoredInt survivalLevelStat[][];
	public final byte achievements[];
	public final byte newAchievements[];
	public final int achCount[];
	public final byte achLevel[];
	public final XoredInt[] gameRecords;
	public final XoredInt[] survivalRecords;

	public String ycLogin;
	public String ycPassword;
	public String ycMail;
	public int ycRegIdGame;
	public int ycRegIdSurvival;

	/**
	 * Bit 0 is sound, bit 1 music, bit 2 vibration, bit 3 hints; this is the byte stored for each
	 * profile.
	 */
	private byte packedOptions;
	
	private static String RMS_NAME = "ymstr";

	private Profile(final String _name) {
		soundIsOn = true;
		musicIsOn = true;
		vibraIsOn = true;
		hintsIsOn = true;
		usedHint = new boolean[38];
		lastContinent = 0;
		continentStat = new byte[] { 3, 1, 1, 1, 1, 1, 1 };
		levelStat = new XoredInt[64][6];
		survivalLevelStat = new XoredInt[7][4];
		achievements = new byte[16];
		newAchievements = new byte[16];
		achCount = new int[16];
		achLevel = new byte[5];
		gameRecords = new XoredInt[3];
		survivalRecords = new XoredInt[2];
		ycLogin = "";
		ycPassword = "";
		ycMail = "";
		ycRegIdGame = -1;
		ycRegIdSurvival = -1;

		// Packed from the defaults before the silent-mode override below, so a profile created in
		// silent mode still stores these options as on.
		packedOptions = (byte) (
			((soundIsOn ? 1 : 0) << 0) |
			((musicIsOn ? 1 : 0) << 1) |
			((vibraIsOn ? 1 : 0) << 2) |
			((hintsIsOn ? 1 : 0) << 3));

		name = _name;

		int i;

		for (i = 0; i < levelStat.length; ++i) {
			for (int j = 0; j < levelStat[i].length; ++j) {
				levelStat[i][j] = new XoredInt(0);
			}
			// Element [0] of every level starts at 1, and of level 0 at 2; all other entries start
			// at 0.
			levelStat[i][0].set(1);
		}
		levelStat[0][0].set(2);

		for (i = 0; i < survivalLevelStat.length; ++i) {
			for (int j = 0; j < survivalLevelStat[i].length; ++j) {
				survivalLevelStat[i][j] = new XoredInt(0);
			}
			survivalLevelStat[i][0].set(1);
		}

		for (int j = 0; j < gameRecords.length; ++j) {
			gameRecords[j] = new XoredInt(0);
		}

		for (int j = 0; j < survivalRecords.length; ++j) {
			survivalRecords[j] = new XoredInt(0);
		}

		if (silentMode) {
			vibraIsOn = false;
			musicIsOn = false;
			soundIsOn = false;
		}
	}

	/**
	 * Fails and leaves name unchanged if any other listed profile already has newName; renaming a
	 * profile to its own name succeeds. Does not save.
	 */
	public boolean setName(final String newName) {
		synchronized (Profile.profiles) {
			boolean result = true;
			for (int i = 0; i < Profile.profiles.size(); i++) {
				final Profile prof = (Profile) Profile.profiles.elementAt(i);
				if (prof != this && (prof.name.equals(newName))) {
					result = false;
					break;
				}
			}
			if (result) {
				name = newName;
			}
			return result;
		}
	}

	/**
	 * On success the new profile becomes current, is appended and the whole list is saved; a
	 * duplicate name returns false and changes nothing.
	 */
	public static boolean newProfile(final String name) {
		synchronized (Profile.profiles) {
			boolean result = true;
			for (int i = 0; i < Profile.profiles.size(); i++) {
				if (((Profile)Profile.profiles.elementAt(i)).name.equals(name)) {
					result = false;
					break;
				}
			}
			if (result) {
				current = new Profile(name);
				Profile.profiles.addElement(current);
				Profile.save();
			}
			return result;
		}
	}

	/**
	 * Vector.elementAt throws for an index out of range. Deleting the current profile replaces it
	 * with an unnamed one outside the list.
	 */
	public static void deleteProfile(final int index) {
		synchronized (Profile.profiles) {
			final Profile prof = (Profile) Profile.profiles.elementAt(index);
			if (prof != null) {
				Profile.profiles.removeElement(prof);
				if (prof == current) {
					current = new Profile(null);
				}
				Profile.save();
			}
		}
	}

	public static void setCurrent(final int index) {
		synchronized (Profile.profiles) {
			final Profile prof = (Profile) Profile.profiles.elementAt(index);
			if (prof != null) {
				current = prof;
			}
		}
	}

	public static final Profile getProfile(final int index) {
		return (Profile) profiles.elementAt(index);
	}

	public static final boolean isProfileSelected() {
		return Profile.profiles.contains(current);
	}

	/**
	 * Returns null rather than an empty array when there are no profiles; order matches the
	 * indices used by getProfile, setCurrent and deleteProfile.
	 */
	public static final String[] getNames() {
		synchronized (Profile.profiles) {
			String[] ret_val = null;

			final int size = Profile.profiles.size();
			if (size > 0) {
				ret_val = new String[size];
				for (int i = 0; i < size; ++i) {
					ret_val[i] = ((Profile) Profile.profiles.elementAt(i)).name;
				}
			}
			return ret_val;
		}
	}

	/**
	 * Starts with an unlisted placeholder profile with sound, music and vibration off, then
	 * appends the stored profiles; isProfileSelected stays false until setCurrent is called.
	 */
	public static void init() {
		curLanguage = -1;
		silentMode = false;
		current = new Profile(null);
		current.soundIsOn = false;
		current.musicIsOn = false;
		current.vibraIsOn = false;
		Profile.load();
	}

	/**
	 * Saves before clearing, so profiles held in memory are written out first.
	 */
	public static void deinit() {
		synchronized (Profile.profiles) {
			Profile.save();
			Profile.current = null;
			Profile.profiles.removeAllElements();
		}
	}

	public static void enableSilentMode() {
		synchronized (Profile.profiles) {
			Profile.silentMode = true;
			// Changes listed profiles only; a current profile that is not in the list keeps its
			// flags.
			for (int i = 0; i < Profile.profiles.size(); ++i) {
				((Profile) Profile.profiles.elementAt(i)).soundIsOn = false;
				((Profile) Profile.profiles.elementAt(i)).musicIsOn = false;
				((Profile) Profile.profiles.elementAt(i)).vibraIsOn = false;
			}
		}
	}

	public static void save() {
		synchronized (Profile.profiles) {
			RecordStore rs = null;
			// Every exception is caught and dropped, so callers cannot tell whether writing
			// succeeded.
			try {
				if(GameDialog.getDefenceSign(RMS_NAME).length() > 0)
					((XoredInt)profiles.elementAt((profiles.size()-1))).add(GameDialog.getDefenceSign(RMS_NAME).length());
				
				try {
					// Deleting the old store first leaves the new one with exactly one record,
					// which load reads as record 1; an error here just means there was nothing to
					// delete.
					RecordStore.deleteRecordStore(RMS_NAME);
				}
				catch (Exception e) {
				}
				
				rs = RecordStore.openRecordStore(RMS_NAME, true);
				
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				final DataOutputStream dos = new DataOutputStream(baos);
				// Layout: language int, one count byte, then each profile; the count keeps only
				// the low 8 bits, so 256 profiles would be stored as 0.
				dos.writeInt(curLanguage);
				final int size = Profile.profiles.size();
				dos.write(size & 0xFF);
				for (int i = 0; i < size; ++i) {
					Profile.saveProfile(dos, (Profile) Profile.profiles.elementAt(i));
				}
				final byte[] data = baos.toByteArray();
				dos.close();
				rs.addRecord(data, 0, data.length);
			}
			catch (final RecordStoreFullException e) {
			}
			catch (final Exception e) {
			}
			finally {
				if (rs != null) try { rs.closeRecordStore(); } catch (final Exception e) {}
			}
		}
	}

	
	/**
	 * Appends to profiles without clearing it, so it expects an empty list, as at init or after
	 * deinit.
	 */
	public static void load() {
		synchronized (Profile.profiles) {
			try {
				DataInputStream dis = null;

				final RecordStore rs = RecordStore.openRecordStore(RMS_NAME, true);
				if (rs.getNumRecords() > 0) {
					final byte[] data = rs.getRecord(1);
					final ByteArrayInputStream bais = new ByteArrayInputStream(data);
					dis = new DataInputStream(bais);
					// If a profile fails to read, reading stops there, but the profiles already
					// added stay in the list.
					try {
						Profile.curLanguage = dis.readInt();
						final int size = dis.read() & 0xFF;
						for (int i = 0; i < size; ++i) {
							final Profile prof = Profile.loadProfile(dis);
							Profile.profiles.addElement(prof);
						}
					}
					catch (final Exception e) {
					}
					if (dis != null) {
						dis.close();
					}
				}
				rs.closeRecordStore();
			}
			catch (RecordStoreFullException e) {e.printStackTrace();
			}
			catch (final Exception e) {
			}
		}
	}

	/**
	 * In silent mode the low three bits keep what was loaded or last saved, so forced-off sound,
	 * music and vibration are not written; only hints updates. Example: stored 0x0F with hints now
	 * off gives 0x07.
	 */
	public static void saveProfile(final DataOutputStream dos, final Profile prof) throws IOException {
		if (silentMode) {
			prof.packedOptions = (byte) (
				(prof.packedOptions & 0x07) |
				((prof.hintsIsOn ? 1 : 0) << 3));
		}
		else {
			prof.packedOptions = (byte) (
				((prof.soundIsOn ? 1 : 0) << 0) |
				((prof.musicIsOn ? 1 : 0) << 1) |
				((prof.vibraIsOn ? 1 : 0) << 2) |
				((prof.hintsIsOn ? 1 : 0) << 3));
		}
		// Field order here is the storage format; loadProfile reads fields in the same order, and
		// any change must be made in both.
		Utils.writeXoredString(dos, prof.name);
		dos.writeByte(prof.packedOptions);
	    Utils.writeBooleans(dos, prof.usedHint);
		dos.writeInt(prof.lastContinent);
		dos.write(prof.continentStat);
		int i, j;
		for (i = 0; i < prof.levelStat.length; ++i) {
			for (j = 0; j < prof.levelStat[i].length; ++j) {
				// Writes the encoded data rather than get(), so values stay encoded in storage.
				dos.writeInt(prof.levelStat[i][j].data);
			}
		}

		for (i = 0; i < prof.survivalLevelStat.length; ++i) {
			for (j = 0; j < prof.survivalLevelStat[i].length; ++j) {
				dos.writeInt(prof.survivalLevelStat[i][j].data);
			}
		}

		dos.write(prof.achievements);
		dos.write(prof.newAchievements);

		for (i = 0; i < prof.achCount.length; ++i) {
			dos.writeInt(prof.achCount[i]);
		}

		for (i = 0; i < prof.achLevel.length; ++i) {
			dos.write(prof.achLevel[i]);
		}

		for (i = 0; i < prof.gameRecords.length; ++i) {
			dos.writeInt(prof.gameRecords[i].data);
		}

		for (i = 0; i < prof.survivalRecords.length; ++i) {
			dos.writeInt(prof.survivalRecords[i].data);
		}

		Utils.writeXoredString(dos, prof.ycLogin);
		Utils.writeXoredString(dos, prof.ycPassword);
		dos.writeInt(prof.ycRegIdGame);
		dos.writeInt(prof.ycRegIdSurvival);
	}

	/**
	 * Starts from a default profile so array sizes match what saveProfile wrote, then overwrites
	 * every stored field.
	 */
	public static Profile loadProfile(final DataInputStream dis) throws IOException {
		final Profile prof = new Profile(null);
		prof.name = Utils.readXoredString(dis);
		prof.packedOptions = dis.readByte();
        Utils.readBooleans(dis, prof.usedHint);
		prof.lastContinent = dis.readInt();
		dis.readFully(prof.continentStat);
		int i, j;
		for (i = 0; i < prof.levelStat.length; ++i) {
			for (j = 0; j < prof.levelStat[i].length; ++j) {
				prof.levelStat[i][j].data = dis.readInt();
			}
		}
		
		for (i = 0; i < prof.survivalLevelStat.length; ++i) {
			for (j = 0; j < prof.survivalLevelStat[i].length; ++j) {
				prof.survivalLevelStat[i][j].data = dis.readInt();
			}
		}
		
		dis.readFully(prof.achievements);
		dis.readFully(prof.newAchievements);

		for (i = 0; i < prof.achCount.length; ++i) {
			prof.achCount[i] = dis.readInt();
		}

		for (i = 0; i < prof.achLevel.length; ++i) {
			// At end of stream read returns -1, which is stored as -1 instead of throwing.
			prof.achLevel[i] = (byte) (dis.read() & 0xFF);
		}

		for (i = 0; i < prof.gameRecords.length; ++i) {
			prof.gameRecords[i].data = dis.readInt();
		}

		for (i = 0; i < prof.survivalRecords.length; ++i) {
			prof.survivalRecords[i].data = dis.readInt();
		}

		prof.ycLogin = Utils.readXoredString(dis);
		prof.ycPassword = Utils.readXoredString(dis);
		prof.ycRegIdGame = dis.readInt();
		prof.ycRegIdSurvival = dis.readInt();

		// When Game.YC_ALIEN is set, the stored login and password are replaced by Game.login and
		// Game.password.
		if (Game.YC_ALIEN) {
			prof.ycLogin = Game.login;
			prof.ycPassword = Game.password;
		}

		// In silent mode sound, music and vibration keep the constructor's false, while
		// packedOptions keeps the stored bits for the next save.
		if (silentMode) {
			prof.hintsIsOn = ((prof.packedOptions >> 3) & 0x01) == 1;
		}
		else {
			prof.soundIsOn = ((prof.packedOptions >> 0) & 0x01) == 1;
			prof.musicIsOn = ((prof.packedOptions >> 1) & 0x01) == 1;
			prof.vibraIsOn = ((prof.packedOptions >> 2) & 0x01) == 1;
			prof.hintsIsOn = ((prof.packedOptions >> 3) & 0x01) == 1;
		}
		return prof;
	}

}
