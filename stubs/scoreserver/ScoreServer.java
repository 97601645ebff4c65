/*
 * Serves the game's HTTP API from a single handler. handle merges the query string and the form
 * body into one parameter map, with body keys overriding query keys, and passes it to answer,
 * which picks the action. A null answer, or any exception while reading or answering, becomes an
 * empty 400 reply. answer is synchronized, so the maps and lastId change for one request at a
 * time. A client first takes a session id, then registers, and proves its password against that
 * session in auth, save_progress and load_progress.
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Stand-in for the game's online account and scores server (the uCraft API that HighScores and
 * uCraft talk to). It listens on 127.0.0.1 only, keeps accounts, sessions, achievements, progress
 * and score tables in memory, and answers each request from what was sent, in the binary form the
 * game reads (big-endian ints, modified UTF-8 strings).
 * Actions: session, register, auth, achievements, submit_scores, get_scores, save_progress,
 * load_progress. Codes: 0 OK, 1 error, 2 login, 3 password, 10 login exists, 11 client
 * data; it never answers 14 (the online lock).
 * Password proofs and score signatures are the lowercase hex MD5 of the UTF-8 text they cover.
 */
public class ScoreServer implements HttpHandler {

	static final long DAY = 24L * 60 * 60 * 1000;

	static class Rec {
		int id;
		String name;
		int value;
		long time;
	}

	private final HttpServer server;
	private final HashMap<String, String> accounts = new HashMap<String, String>();
	private final HashMap<String, String> sessions = new HashMap<String, String>();
	private final HashMap<String, byte[]> achievements = new HashMap<String, byte[]>();
	/**
	 * Saved progress by login, open to a test as another phone of the player.
	 */
	public final HashMap<String, byte[]> progress = new HashMap<String, byte[]>();
	private final HashMap<String, ArrayList<Rec>> tables = new HashMap<String, ArrayList<Rec>>();
	private int lastId = 0;

	/**
	 * Starts on a free port of 127.0.0.1.
	 */
	public ScoreServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/**
	 * The API address; the session address is this plus "?action=session".
	 */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange ex) throws IOException {
		byte[] answer;
		try {
			HashMap<String, String> p = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
			answer = answer(p);
		}
		catch (Exception e) {
			answer = null;
		}
		if (answer == null) {
			ex.sendResponseHeaders(400, -1);
		}
		else {
			ex.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
			OutputStream os = ex.getResponseBody();
			os.write(answer);
			os.close();
		}
		ex.close();
	}

	private synchronized byte[] answer(HashMap<String, String> p) throws IOException {
		String action = p.get("action");
		ByteArrayOutputStream a = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(a);
		if ("session".equals(action)) {
			String sid = "s" + (sessions.size() + 1) + Long.toHexString(System.nanoTime());
			sessions.put(sid, "");
			return sid.getBytes("US-ASCII");
		}
		else if ("register".equals(action)) {
			String login = p.get("login");
			String pass = p.get("password");
			if (login == null || login.length() == 0) {
				out.writeInt(2);
			}
			else if (pass == null || pass.length() == 0) {
				out.writeInt(3);
			}
			else if (accounts.containsKey(login)) {
				out.writeInt(10);
			}
			else {
				accounts.put(login, pass);
				out.writeInt(0);
			}
		}
		else if ("auth".equals(action)) {
			int code = account(p);
			out.writeInt(code);
			if (code == 0) {
				sessions.put(p.get("session"), p.get("login"));
				byte[] ach = achievements.get(p.get("login"));
				if (ach == null || !p.containsKey("get_achievements")) {
					out.writeInt(0);
				}
				else {
					out.writeInt(ach.length);
					out.write(ach);
				}
			}
		}
		else if ("achievements".equals(action)) {
			String login = sessions.get(p.get("session"));
			byte[] sent = Base64.getDecoder().decode(p.get("achievements"));
			if (login == null || login.length() == 0) {
				out.writeInt(2);
			}
			else {
				byte[] ach = achievements.get(login);
				if (ach == null) {
					ach = new byte[sent.length];
					achievements.put(login, ach);
				}
				for (int i = 0; i < ach.length && i < sent.length; i++) {
					if (sent[i] != 0) {
						ach[i] = sent[i];
					}
				}
				out.writeInt(0);
				out.writeInt(ach.length);
				out.write(ach);
			}
		}
		else if ("submit_scores".equals(action)) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(p.get("dat"))));
			in.readInt();
			int gameId = in.readInt();
			String table = in.readUTF();
			String name = in.readUTF();
			int value = in.readInt();
			int recordId = in.readInt();
			String sign = in.readUTF();
			if (!sign.equals(secret(table + gameId + name + value + recordId))) {
				out.writeInt(11);
			}
			else {
				ArrayList<Rec> list = table(table);
				Rec r = find(list, recordId);
				if (r == null) {
					r = new Rec();
					r.id = ++lastId;
				}
				else {
					list.remove(r);
					value = Math.max(value, r.value);
				}
				r.name = name;
				r.value = value;
				r.time = System.currentTimeMillis();
				int at = 0;
				while (at < list.size() && list.get(at).value >= value) {
					at++;
				}
				list.add(at, r);
				out.writeInt(0);
				out.writeUTF(r.id + "|" + rank(list, r, 0) + "|" + rank(list, r, 30 * DAY) + "|" + rank(list, r, 7 * DAY));
			}
		}
		else if ("get_scores".equals(action)) {
			ArrayList<Rec> list = table(p.get("table_id"));
			int recordId = Integer.parseInt(p.get("record_id"));
			int first = Integer.parseInt(p.get("top_offset"));
			int last = first + Integer.parseInt(p.get("top_count")) - 1;
			Rec own = find(list, recordId);
			int ownAt = own == null ? -1 : list.indexOf(own);
			ArrayList<Integer> rows = new ArrayList<Integer>();
			for (int i = 0; i < list.size() && rows.size() < 10; i++) {
				if (i >= first && i <= last || ownAt >= 0 && i >= ownAt - Integer.parseInt(p.get("above_count")) && i <= ownAt + Integer.parseInt(p.get("below_count"))) {
					rows.add(i);
				}
			}
			// The game reads ten rows at most and a list shorter than ten ends with a row named
			// "empty".
			out.writeInt(0);
			out.writeInt(rows.size() < 10 ? rows.size() + 1 : 10);
			for (int i : rows) {
				Rec r = list.get(i);
				out.writeUTF((i + 1) + "\\" + r.name + "\\" + r.value + "\\" + (r == own ? "1" : ""));
			}
			if (rows.size() < 10) {
				out.writeUTF((list.size() + 1) + "\\empty\\0\\");
			}
		}
		else if ("save_progress".equals(action)) {
			int code = account(p);
			if (code == 0) {
				progress.put(p.get("login"), Base64.getDecoder().decode(p.get("data")));
			}
			out.writeInt(code);
		}
		else if ("load_progress".equals(action)) {
			int code = account(p);
			out.writeInt(code);
			if (code == 0) {
				byte[] data = progress.get(p.get("login"));
				if (data == null) {
					data = new byte[0];
				}
				out.writeInt(data.length);
				out.write(data);
			}
		}
		else {
			return null;
		}
		out.close();
		return a.toByteArray();
	}

	/**
	 * Checks a known session, login and the password proof digest(session + password).
	 */
	private int account(HashMap<String, String> p) {
		String sid = p.get("session");
		if (sid == null || !sessions.containsKey(sid)) {
			return 1;
		}
		String pass = accounts.get(p.get("login"));
		if (pass == null) {
			return 2;
		}
		if (!secret(sid + pass).equals(p.get("password"))) {
			return 3;
		}
		return 0;
	}

	private static String secret(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
			}
			return hex.toString();
		}
		catch (Exception e) {
			return "";
		}
	}

	private ArrayList<Rec> table(String name) {
		ArrayList<Rec> list = tables.get(name);
		if (list == null) {
			list = new ArrayList<Rec>();
			tables.put(name, list);
		}
		return list;
	}

	private static Rec find(ArrayList<Rec> list, int id) {
		for (Rec r : list) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}

	/**
	 * 1-based place of r among the records sent within the last period (0: all of them).
	 */
	private static int rank(ArrayList<Rec> list, Rec r, long period) {
		int place = 1;
		for (Rec o : list) {
			if (o == r) {
				break;
			}
			if (period == 0 || o.time >= r.time - period) {
				place++;
			}
		}
		return place;
	}

	private static void parse(String s, HashMap<String, String> p) throws IOException {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.length() > 0) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream a = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = is.read(buf)) > 0) {
			a.write(buf, 0, n);
		}
		return a.toByteArray();
	}
}
