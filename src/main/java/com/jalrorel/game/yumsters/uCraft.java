package com.jalrorel.game.yumsters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The online account: its switches and server addresses, the login/registration form, and the
 * transfer of a registered player's progress. Scores and achievements go through HighScores.
 */
public class uCraft implements CommandListener {

	public static boolean bYourCraftEnabled = false;
	public static boolean bYourCraftHiddenMode = false;
	/**
	 * Set by registrationForm: true registers a new account, false logs in.
	 */
	public static boolean bChooseReg = false;
	/**
	 * Set by sinProc when the server keeps progress for the player who just logged in.
	 */
	public static boolean data_not_null = false;

	public static String STR_URL_UCRAFT_API = "";
	public static String STR_URL_UCRAFT_GET_SESSION = "";
	public static String STR_URL_UCRAFT_SCORES = "";

	/**
	 * Settings key of the online type; when it names the game's type, API requests carry the build
	 * and install ids.
	 */
	public static byte[] defence_online_type_id = new byte[] { 0x1D, 0x04, 0x19, 0x06 };

	public static String language = "";
	public static String outMail = "";
	public static String outPhone = "";

	private static String strLogin;
	private static String strPassword;
	private static String strRegistration;
	private static String strOk;
	private static String strCancel;

	private volatile Command answer = null;

	/**
	 * Takes the form's labels and the language code from the current language, and the server
	 * addresses from the settings (BASE_URL is the API; the session and scores addresses default
	 * to it).
	 */
	public static void initLocalization() {
		strLogin = Game.stringManager.getProperty("LOGIN");
		strPassword = Game.stringManager.getProperty("PASSWORD");
		strRegistration = Game.stringManager.getProperty("REGISTRATION");
		strOk = Game.stringManager.getProperty("OK");
		strCancel = Game.stringManager.getProperty("CANCEL");

		language = Game.langId;
		if (Game.gameLanguages != null && Profile.curLanguage > -1) {
			language = Game.gameLanguages[1][Profile.curLanguage];
		}
		if (language == null) {
			language = "";
		}

		STR_URL_UCRAFT_API = Game.Base_url != null ? Game.Base_url : "";
		STR_URL_UCRAFT_GET_SESSION = Game.Get_ses != null ? Game.Get_ses : STR_URL_UCRAFT_API + "?action=session";
		STR_URL_UCRAFT_SCORES = Game.Ucraft_wap != null ? Game.Ucraft_wap : STR_URL_UCRAFT_API;
	}

	/**
	 * Runs on the game thread and waits for the player: asks the login, then the password with the
	 * choice to log in or to register. Returns false when the player cancels; otherwise the answers
	 * are in Profile.current and bChooseReg.
	 */
	public boolean registrationForm() {
		// TextField constraints: 0 any text, 0x10000 a password.
		Command ok = new Command(strOk, 4, 1);
		Command cancel = new Command(strCancel, 3, 2);
		TextBox loginBox = new TextBox(strLogin, Profile.current.ycLogin, 32, 0);
		loginBox.addCommand(ok);
		loginBox.addCommand(cancel);
		boolean done = false;
		if (ask(loginBox) == ok) {
			Command login = new Command(strLogin, 4, 1);
			Command reg = new Command(strRegistration, 1, 2);
			TextBox passBox = new TextBox(strPassword, "", 32, 0x10000);
			passBox.addCommand(login);
			passBox.addCommand(reg);
			passBox.addCommand(cancel);
			Command c = ask(passBox);
			if (c == login || c == reg) {
				Profile.current.ycLogin = loginBox.getString();
				Profile.current.ycPassword = passBox.getString();
				bChooseReg = c == reg;
				outMail = Profile.current.ycMail != null ? Profile.current.ycMail : "";
				outPhone = "";
				done = true;
			}
		}
		Main.setCurrent(null);
		return done;
	}

	/**
	 * Shows the box and waits for one of its commands; a game that is closing counts as cancel.
	 */
	private Command ask(TextBox box) {
		answer = null;
		box.setCommandListener(this);
		Main.setCurrent(box);
		while (answer == null && Main.isActive) {
			Core.sleep(50);
		}
		return answer;
	}

	public void commandAction(Command c, Displayable d) {
		answer = c;
	}

	/**
	 * After a login or registration: when it succeeded, asks the server whether it keeps progress
	 * of this player.
	 */
	public static void sinProc() {
		data_not_null = false;
		try {
			if (Game.yca_result == HighScores.OK && Game.isReg(Profile.current) && (HighScores.sessionId != null || HighScores.getSession() == HighScores.OK)) {
				byte[] data = loadProgress();
				data_not_null = data != null && data.length > 0;
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Progress transfer: with GameDialog.read_progress the server's copy replaces the current
	 * profile's progress (its name and account stay), otherwise the current profile is sent.
	 * Errors are swallowed, as this runs inside the main loop. The actions load_progress and
	 * save_progress and their format (a Profile.saveProfile record, base64 in data=; back a result
	 * int, a length and the record) are this project's own choice.
	 */
	public static void syncProgress() {
		try {
			if (!Game.isReg(Profile.current) || HighScores.sessionId == null && HighScores.getSession() != HighScores.OK) {
				return;
			}
			if (GameDialog.read_progress) {
				byte[] data = loadProgress();
				if (data != null && data.length > 0) {
					Profile prof = Profile.loadProfile(new DataInputStream(new ByteArrayInputStream(data)));
					prof.name = Profile.current.name;
					prof.ycLogin = Profile.current.ycLogin;
					prof.ycPassword = Profile.current.ycPassword;
					prof.ycMail = Profile.current.ycMail;
					synchronized (Profile.profiles) {
						int i = Profile.profiles.indexOf(Profile.current);
						if (i >= 0) {
							Profile.profiles.setElementAt(prof, i);
						}
						Profile.current = prof;
					}
				}
			}
			else {
				ByteArrayOutputStream a = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(a);
				Profile.saveProfile(dos, Profile.current);
				dos.close();
				HighScores.httpRequest("POST", STR_URL_UCRAFT_API + "?action=save_progress", accountParams() +
						"&data=" + Utils.urlEncode(new String(Utils.base64Encode(a.toByteArray()))) + versionParams());
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * The progress the server keeps for the player, or null (none, refused or no connection).
	 */
	private static byte[] loadProgress() throws Exception {
		byte[] reciveData = HighScores.httpRequest("POST", STR_URL_UCRAFT_API + "?action=load_progress", accountParams() + versionParams());
		if (reciveData == null || HighScores.result != HighScores.OK) {
			return null;
		}
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(reciveData));
		byte[] data = null;
		if (dis.readInt() == HighScores.OK) {
			data = new byte[dis.readInt()];
			dis.readFully(data);
		}
		dis.close();
		return data;
	}

	private static String accountParams() {
		return "&session=" + HighScores.sessionId + "&game_id=" + Game.gameId + "&login=" + Utils.urlEncode(Profile.current.ycLogin) +
				"&password=" + Utils.getSecretString3(HighScores.sessionId + Profile.current.ycPassword);
	}

	private static String versionParams() {
		return "&v=2&b_ver=" + Game.strVersion + "&b_port=" + Game.portId + "&b_prod=" + Game.productId + Game.b_soc;
	}

	/**
	 * The account parameters of a YCRAL setting. No secret is decoded: the bytes are returned as
	 * stored.
	 */
	public static byte[] decodeSecretToBytes(String s) {
		return s.getBytes();
	}
}
