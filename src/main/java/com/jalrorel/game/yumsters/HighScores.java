/*
 * Talks to a remote scores and account service over HTTP: it submits scores, fetches leaderboard
 * slices, obtains a session, registers and authenticates players, and syncs achievements. All
 * requests except submitScore go through httpRequest, which may add extra query parameters, and
 * then httpRequestProc, which opens the connection and records success or failure in the static
 * result. Callers check result right after their own request. sessionId is shared state:
 * getSession fills it, and auth, sendRecord, getScoreURL and processDiscussionURL combine it with
 * the stored password through Utils.getSecretString3. Replies are binary: a leading int status
 * read with DataInputStream, then a payload specific to the request.
 */
package com.jalrorel.game.yumsters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Every member is static, so one session and one last-request status are shared by every caller;
 * result must be read right after the request it describes, before another request overwrites it.
 */
public class HighScores
{
    /**
     * Base URL for submitScore; the URL-encoded base64 packet is appended directly after "dat=".
     */
    private static String SUBMIT_URL = "http://wap.gamehub.example/api/scores/submit?dat=";
    private static String GET_URL = "http://wap.gamehub.example/api/scores/get";
    /**
     * Written as the first int of each binary score packet built by submitScore and sendRecord.
     */
    private static int PROTOCOL_NUMBER = 4;

    /**
     * Status values compared with the first int read from a reply; NO_CONNECT is produced locally
     * when no usable reply arrived.
     */
    public static final int OK = 0;
    public static final int ERROR = 1;
    public static final int LOGIN_ERROR = 2;
    public static final int PASS_ERROR = 3;
    public static final int NO_MONEY = 4;
    public static final int DENY_LOGIN = 5;
    public static final int CLOSED_LEVEL = 6;
    public static final int NO_CONTENT = 7;
    public static final int DOUBLE_NAME = 8;
    public static final int DATA_ERROR = 9;
    public static final int LOGIN_EXISTS = 10;
    public static final int DATA_ERROR_CLIENT = 11;
    public static final int ONLY_AUTH = 12;
    public static final int ONLINE_DEFENCE_CODE = 14;

    public static final int NO_CONNECT = -1;

    public static String apiUrl;
    public static String usersUrl;
    public static String ugcUrl;
    public static long uid;
    /**
     * Raw body text of the last getSession reply; it is sent as the session parameter and is part
     * of every password signature.
     */
    public static String sessionId;
    public static int result;   // 0 after a successful request, -1 otherwise
    
    /**
     * Sends one score as a GET with the packet in the query string and expects four pipe-separated
     * integers back; returns null on a non-200 reply or any exception.
     */
    public static int[] submitScore(String table, String name, int score, int time)
    {
            int[] returnCode = null;
            HttpConnection c = null;
            try
            {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(bout);
                dout.writeInt(PROTOCOL_NUMBER);
                dout.writeInt(Main.currentGame.gameId);
                dout.writeUTF(table);
                dout.writeUTF(name);
                dout.writeInt(score);
                dout.writeInt(time);
                // The signature input joins the values as text in the order written: table "t",
                // game id 5, name "a", score 100 and time 30 give "t5a10030", so it has to change
                // together with the fields above.
                dout.writeUTF(Utils.getSecretString3(table + Main.currentGame.gameId + name + score + time));
                dout.close();
                byte[] sendData = bout.toByteArray();

                // The base64 bytes become a String and are then URL-encoded, since base64 output
                // can contain '+', '/' and '=', which have meaning in a query string.
                String request = SUBMIT_URL + Utils.urlEncode(new String(Utils.base64Encode(sendData)));
                // mode 1: read-only connection
                c = (HttpConnection) Connector.open(request, 1, true);

                c.setRequestMethod("GET");
                c.setRequestProperty("Connection", "close");
                // The stream is opened before the status check and is closed at the end of the try
                // only when no exception occurred.
                InputStream is=c.openInputStream();

                // Only a 200 reply is parsed; on any other code returnCode stays null.
                if (c.getResponseCode() == 200)
                {                    
                    returnCode = new int[4];
                    StringBuffer buffer = new StringBuffer();
                    // Each of the four values is read up to '|' or the end of the stream, so
                    // "1|25|3|400" yields {1, 25, 3, 400}; a reply with fewer fields ends in an
                    // empty buffer or a read error, and either one lands in the catch.
                    for(int i = 0; i < returnCode.length; i++)
                    {
                        while (true)
                        {
                            int ch = Utils.readUTFChar(is);
                            if (ch == '|' || ch == (-1))
                            {
                                break;
                            }
                            buffer.append((char)ch);
                        }
                        returnCode[i] = Integer.parseInt(buffer.toString());
                        // Clearing the buffer keeps the digits of one field from being prefixed to
                        // the next.
                        buffer.delete(0, buffer.length());
                    }
                }
                is.close();
                c.close();
            }
            catch (Exception e) 
            {
                e.printStackTrace();                
                // Any failure, including a partly parsed reply, yields null rather than a
                // half-filled array.
                returnCode = null;
                try
                {
                    if (c != null)
                        c.close();
                }
                catch (IOException ex)
                {
                }
            }
            return returnCode;
    }

    /**
     * Fills the caller's arrays with one leaderboard slice; result[0] gets the index of the row
     * whose fourth field is non-empty (or -1) and result[1] the row count. The arrays must hold at
     * least as many entries as the server returns, or the index error is swallowed and 0 comes
     * back with partial data. The parameter result hides the static field, which is why
     * HighScores.result is used below.
     */
    public static int getAuthScores(String url, String table, int item_count, int record_id, int count_up, int count_down, int[] recNumArray, String[] namesArray, int[] resultsArray, int[] result)
    {
        result[0] = -1;
        int ret_val = NO_CONNECT;
        // A session is fetched only when none is held; if that fails, no request is made and
        // NO_CONNECT is returned.
        if (sessionId == null && getSession() != OK)
        {
            return ret_val;
        }
        try 
        {
            String url_str = url + "?action=get_scores";
            // The slice is the top item_count rows from offset 0, plus count_up rows above and
            // count_down rows below record_id.
            String reqStr = "&game_id="+Main.currentGame.gameId+"&table_id="+Utils.urlEncode(table)+"&top_offset="+0+"&top_count="+item_count+"&record_id="+record_id+
                  "&above_count="+count_up+"&below_count="+count_down+
                  (sessionId != null ? "&session="+sessionId : "")
                  +"&v=2&b_ver="+Game.strVersion+"&b_port="+Game.portId+"&b_prod="+Game.productId+Game.b_soc;
            byte[] reciveData = httpRequest("POST", url_str, reqStr);

            if (HighScores.result == OK)
            {
                // есть ответ, проверка
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(reciveData));
                ret_val = dis.readInt();
                if (ret_val == 0) 
                {
                    int size = dis.readInt();
                    String[] rec = new String[4];
                    for (int i = 0; i < size; i++)
                    {
                        // Each row is split on a backslash into rank, name, score and marker, so
                        // "3\bob\1200\1" gives rank 3, name "bob", score 1200 and marks row i.
                        Utils.splitString(dis.readUTF(), rec, '\\');
                        recNumArray[i] = Integer.parseInt(rec[0]);
                        namesArray[i] = rec[1];
                        resultsArray[i] = Integer.parseInt(rec[2]);

                        // When several rows carry a marker, the last one wins.
                        if (rec[3] != null && rec[3].length() > 0)
                            result[0] = i;
                    }
                    // result[1] is set only when the status is 0 and every row parsed.
                    result[1] = size;
                }
            }
        }
        catch (Exception e)
        {
        }
        return ret_val;
    }
    
    /**
     * Same request and parsing as getAuthScores, but no session is fetched or sent, and the
     * parameter string starts without a leading '&'.
     */
    public static int getNotAuthScores(String url, String table, int item_count, int record_id, int count_up, int count_down, int[] recNumArray, String[] namesArray, int[] resultsArray, int[] result)
    {
        result[0] = -1;
        int ret_val = NO_CONNECT;
        try 
        {
            // An interrupt during this 30 ms pause lands in the catch, and NO_CONNECT is returned.
            Thread.sleep(30);
            String url_str = url + "?action=get_scores";
            String reqStr = "game_id="+Main.currentGame.gameId+"&table_id="+Utils.urlEncode(table)+"&top_offset="+0+"&top_count="+item_count+"&record_id="+record_id+
                  "&above_count="+count_up+"&below_count="+count_down+
                  "&v=2&b_ver="+Game.strVersion+"&b_port="+Game.portId+"&b_prod="+Game.productId+Game.b_soc;
            byte[] reciveData = httpRequest("POST", url_str, reqStr);

            if (HighScores.result == OK)
            {
                // есть ответ, проверка
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(reciveData));
                ret_val = dis.readInt();
                if (ret_val == 0) 
                {
                    int size = dis.readInt();
                    String[] rec = new String[4];
                    for (int i = 0; i < size; i++)
                    {
                        Utils.splitString(dis.readUTF(), rec, '\\');
                        recNumArray[i] = Integer.parseInt(rec[0]);
                        namesArray[i] = rec[1];
                        resultsArray[i] = Integer.parseInt(rec[2]);

                        if (rec[3] != null && rec[3].length() > 0)
                            result[0] = i;
                    }
                    result[1] = size;
                }
            }
        }
        catch (Exception e)
        {
        }
        return ret_val;
    }

    /**
     * Reads the whole reply body byte by byte into sessionId and returns OK; a failed request
     * gives a null body, whose ByteArrayInputStream construction throws, so ERROR is returned and
     * sessionId is left as it was.
     */
    public static int getSession()
    {                    
        int ret_val =  ERROR;
        try
        {                   
            String reqStr = "&v=2&b_ver="+Game.strVersion+"&b_port="+Game.portId+"&b_prod="+Game.productId+Game.b_soc;
            byte[] reciveData = httpRequest("POST", uCraft.STR_URL_UCRAFT_GET_SESSION, reqStr);

            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(reciveData));
            dis.available();
            StringBuffer buffer = new StringBuffer();
            while (true)
            {
                int ch = dis.read();
                if (ch == -1)
                {
                    break;
                }
                // Each byte is cast straight to a char, so only single-byte text comes through
                // unchanged.
                buffer.append((char)ch);
            }
            dis.close();
            // Replacing the session changes every password signature computed after this point.
            sessionId = buffer.toString();
            ret_val = OK;
        }
        catch (Exception e)
        {
        }
        return ret_val;
    }

    /**
     * Login, password and email are URL-encoded and the phone is appended as is; the reply's first
     * int, via parsePack, is the outcome.
     */
    public static int registration(String login, String pass)
    {
        byte[] reciveData = null;
        String reqStr = "&login=" + Utils.urlEncode(login) + "&password=" + Utils.urlEncode(pass) + "&email=" + Utils.urlEncode(uCraft.outMail) + "&phone=" + uCraft.outPhone +
                              "&v=2&b_ver=" + Game.strVersion + "&b_port=" + Game.portId + "&b_prod=" + Game.productId + Game.b_soc;
        reciveData = httpRequest("POST", uCraft.STR_URL_UCRAFT_API + "?action=register", reqStr);
        return parsePack(reciveData);
    }
    
    /**
     * Always starts a fresh session, because the password sent is the signature of that new
     * session id followed by Profile.current.ycPassword; if the session fails, it returns
     * NO_CONNECT without authenticating.
     */
    public static int auth(String login, String pass)
    {                    
        if (getSession() != OK)
        {
            return NO_CONNECT;
        }
        String url = uCraft.STR_URL_UCRAFT_API + "?action=auth";
        // "&get_achievements" is a flag with no value, asking the reply to carry achievement bytes
        // after the status.
        String reqStr =  "&language=" + Utils.urlEncode(uCraft.language) + "&game_id=" + Main.currentGame.gameId + "&login=" + Utils.urlEncode(login) + "&password="+
                             Utils.getSecretString3(HighScores.sessionId + Profile.current.ycPassword) + (sessionId != null ? "&session=" + sessionId : "")+"&get_achievements"+
                             "&v=2&b_ver="+Game.strVersion+"&b_port="+Game.portId+"&b_prod="+Game.productId+Game.b_soc;
        byte[] reciveData = httpRequest("POST", url, reqStr);

        int res = NO_CONNECT;
        if (reciveData == null || HighScores.result != OK)
        {
            // connection failed
            return res;
        }
        else
        {
            // есть ответ, проверка
            try
            {
                DataInputStream dis =  new DataInputStream(new ByteArrayInputStream(reciveData));
                res = dis.readInt();
                // With status 0, a length and that many bytes follow; they are copied and saved
                // only when the length equals the local achievements array, otherwise local
                // achievements are untouched. A short reply's IOException is swallowed, and the
                // status already read is returned.
                if (res == 0)
                {
                    int dataSize = dis.readInt();
                    if (dataSize == Profile.current.achievements.length)
                    {
                        dis.readFully(Profile.current.achievements);
                        Profile.save();
                    }
                }
                dis.close();
            }
            catch (IOException ex)
            {
            }
            
            return res;
        }
    }

    /**
     * Uploads Profile.current.newAchievements as base64 and overwrites the local achievements with
     * the server's copy, without calling Profile.save. Returns -1 without a session or reply, the
     * server status otherwise, or 1000013 when reading the returned achievements throws.
     */
    public static int synchAchievements() 
    {
        int ret_val = -1;
        if (sessionId == null && getSession() != OK)
        {
            return ret_val;
        }
        try 
        {
            String url_str = uCraft.STR_URL_UCRAFT_API + "?action=achievements";
            String reqStr = (sessionId != null ? "&session="+sessionId : "") + "&game_id="+Main.currentGame.gameId+"&achievements="+ Utils.urlEncode(new String(Utils.base64Encode(Profile.current.newAchievements))) +
              "&v=2&b_ver="+Game.strVersion+"&v=2&b_port="+Game.portId+"&b_prod="+Game.productId+Game.b_soc;
            byte[] reciveData = httpRequest("POST", url_str, reqStr);

            if (reciveData != null)
            {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(reciveData));
                ret_val = dis.readInt();
                if (ret_val == 0) 
                {
                    try
                    {
                        int achievementsCount = dis.readInt();
                        if (achievementsCount == Profile.current.achievements.length)
                        {
                            for (int i = 0; i < achievementsCount; i++)
                            {
                                // read() gives -1 at the end of the data, which masks to 0xFF, so
                                // a short reply fills the remaining entries with (byte)-1 instead
                                // of throwing.
                                Profile.current.achievements[i] = (byte)(dis.read() & 0xFF);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        ret_val = 1000013;
                    }
                }
                dis.close();
            }
        }
        catch (Exception e)
        {
        }
        return ret_val;
    }

    /**
     * Turns a reply into its leading int status; a null body, a failed last request or a body
     * under four bytes all give NO_CONNECT, so it must be called right after the request that
     * produced reciveData.
     */
    public static int parsePack(byte[] reciveData) 
    {
        // есть ответ, проверка
        if (reciveData == null)
        {
            // нет соединения, провал
            return NO_CONNECT;
        }
        try
        {
            if (result != OK)
            {
                return NO_CONNECT;
            }
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(reciveData));
            int res = dis.readInt();
            dis.close();
            return res;
        }
        catch (IOException ex)
        {
        }
        return NO_CONNECT;
    }

    /**
     * Submits a score through the POST API, with record_id in the packet where submitScore puts
     * time. It returns int[4] from a good reply, a one-element array holding the status or
     * NO_CONNECT when the status or request fails, and null for a registered player without a
     * session or for an OK reply with fewer than four fields.
     */
    public static int[] sendRecord(String tableName, int value, int record_id)
    {
        boolean sendReg = Game.isReg(Profile.current);
        String login = "";
        String password = "";
        
        // Record ids below 1 are sent as 0.
        if (record_id < 1)
        {
            record_id = 0;
        }

        int[] answer = null;
        // A session is attempted for everyone but is required only for registered players; the
        // others are sent without a session parameter.
        if (sessionId == null)
        {
            HighScores.getSession();
        }
        if (sendReg && sessionId == null)
        {
            return answer;
        }
        int resCode = NO_CONNECT;
        String username = Profile.current.name;
        // Registered players submit under ycLogin rather than the display name, and the signed
        // packet uses whichever name is chosen.
        if (sendReg)
        {
            username = Profile.current.ycLogin;
            login = "&login=" + Utils.urlEncode(username);
            password = "&password=" + Utils.getSecretString3(HighScores.sessionId + Profile.current.ycPassword);
        }
        try
        {
            ByteArrayOutputStream a = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(a);
            dos.writeInt(PROTOCOL_NUMBER);
            dos.writeInt(Main.currentGame.gameId);
            dos.writeUTF(tableName);
            dos.writeUTF(username);
            dos.writeInt(value);
            dos.writeInt(record_id);
            dos.writeUTF(Utils.getSecretString3(tableName + Main.currentGame.gameId + username + value + record_id));
            byte[] pack =  a.toByteArray();
            dos.close();
            String reqStr = "action=submit_scores&dat=" + Utils.urlEncode(new String(Utils.base64Encode(pack))) +
                            (sessionId != null ? "&session=" + sessionId : "") +
                            "&v=2&b_ver=" + Game.strVersion + "&b_port=" + Game.portId + "&b_prod=" + Game.productId + Game.b_soc;
            byte[] reciveData = httpRequest("POST", uCraft.STR_URL_UCRAFT_API, reqStr);

            if (HighScores.result == OK)
            {
                if (reciveData != null)
                {
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(reciveData));
                    resCode = dis.readInt();
                    if (resCode == OK)
                    {
                        // After an OK status, the payload is a UTF string of pipe-separated ints;
                        // only the first four are parsed, and any extra fields are ignored.
                        String[] res = StringManager.SplitValue(dis.readUTF(), '|');
                        if (res.length >= 4)
                        {
                            answer = new int[4];
                            for (int i = 0; i < answer.length; i++)
                            {
                                answer[i] = Integer.parseInt(res[i]);
                            }
                        }
                        else
                        {
                            // resCode is set here but answer stays null, so the caller sees null
                            // for a malformed OK reply.
                            resCode = 1273;
                        }
                    }
                    else
                    {
                        answer = new int[1];
                        answer[0] = resCode;
                    }
                    dis.close();
                }
            }
            else
            {
                answer = new int[1];
                answer[0] = resCode;
            }
        }
        catch (Exception e)
        {
            answer = new int[1];
            answer[0] = resCode;
            e.printStackTrace();
        }
        return answer;
    }
    
    /**
     * For URLs under STR_URL_UCRAFT_API, when Kbd.needParamsCheck returns true, gu and lid query
     * parameters are appended; the form parameters become bytes in the platform default charset.
     */
    public static final byte[] httpRequest(String type, String serverRequest, String params)
    {
        if (serverRequest == null)
        {
            return null;
        }
        if (serverRequest.startsWith(uCraft.STR_URL_UCRAFT_API) &&
            Kbd.needParamsCheck(StringManager.items, new String(uCraft.defence_online_type_id), CRC32.DEFENCE_SMS_XOR_PARAM))
        {
            // ".../api?action=auth" becomes ".../api?action=auth&gu=..." while ".../api" becomes
            // ".../api?gu=...".
            if (serverRequest.indexOf("?") > -1)
            {
                serverRequest += "&";
            }
            else
            {
                serverRequest += "?";
            }
            serverRequest += "gu=" + Point.buildId + "&lid=" + Point.uniqId;
        }
        return httpRequestProc(type, serverRequest, params == null ? null : params.getBytes());
    }
    
    /**
     * Performs one request and returns the body, or null on failure. result is set to -1 first and
     * to OK only after the whole body is read, so any exception or non-200 status leaves it at -1.
     */
    public static byte[] httpRequestProc(String type, String url, byte[] out)
    {
        byte[] buf;
        result = -1;
        HttpConnection c = null;
        try
        {
            // mode 3: read-write connection
            c=(HttpConnection)Connector.open(url, 3);
            c.setRequestMethod(type);
            if (type == "POST")
            {
               c.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            }
            c.setRequestProperty("Connection","close");
            if (out != null)
            {
                DataOutputStream dos = c.openDataOutputStream();
                dos.write(out);
                dos.close();
            }
            // A non-200 status returns null with result still -1.
            if (c.getResponseCode() != 200)
            {
                 System.out.println(200);
                 c.close();
                 return null;
            }

            // getLength gives -1 when the server sends no length; in that case the body is read
            // until the end of the stream, while a length of 0 yields an empty array rather than
            // null.
            int len = (int)c.getLength();
            DataInputStream dataInputStream = c.openDataInputStream();
            if (len == 0)
            {
                System.out.println("zero content-length");
            }
            if (len < 0)
            {
                ByteArrayOutputStream a = new ByteArrayOutputStream();
                DataOutputStream os = new DataOutputStream(a);
                int c2;
                // Copies one byte at a time until read returns -1.
                while ((c2 = dataInputStream.read()) >= 0)
                {
                    os.write(c2);
                }
                buf = a.toByteArray();
            }
            else
            {
                buf = new byte[len];
                dataInputStream.readFully(buf);
            }
            dataInputStream.close();
            c.close();
            result = OK;
        }
        catch (Exception e)
        {
            result = -1;
            buf = null;
            try
            {
                if (c != null)
                    c.close();
            }
            catch (IOException ex)
            {
            }
        }
        return buf;
    }
    
    private static int getInt(byte[] bb, int off) {
        return (bb[0]) | (bb[1] << 8) |
                (bb[2] << 16) | (bb[3] << 32);
    }

    /**
     * Builds a GET URL for the global top 10 of a table. With a stored login and password, it adds
     * the login and the session-signed password, fetching a session if needed and returning null
     * if that fails; without them, it returns the plain URL.
     */
    public static String getScoreURL(String tableName, int recordId)
    {
        String url = uCraft.STR_URL_UCRAFT_SCORES;
        if (Profile.current.ycLogin != null && Profile.current.ycPassword != null && Profile.current.ycLogin.length() > 0 && Profile.current.ycPassword.length() > 0)
        {
            if (sessionId == null)
            {
                if (getSession() != OK)
                {
                    return null;
                }
            }
            url += "?game_id="+Main.currentGame.gameId+"&top_offset=0&top_count=10&above_count=0&below_count=0&record_id="+recordId+"&table="+Utils.urlEncode(tableName)+
                  "&type=global&login="+Utils.urlEncode(Profile.current.ycLogin)+
                  "&password="+Utils.getSecretString3(sessionId + Profile.current.ycPassword);
        }
        else
        {
            url += "?game_id="+Main.currentGame.gameId+"&top_offset=0&top_count=10&above_count=0&below_count=0&record_id="+recordId+"&table="+Utils.urlEncode(tableName)+
                  "&type=global";
        }
        return url;
    }

    /**
     * Appends app=1, the session-signed password and the login only for a registered player, a URL
     * on the service host and a held session; otherwise the URL is returned unchanged.
     */
    public static final String processDiscussionURL(String url)
    {
        if (!Game.isReg(Profile.current) || url.indexOf("wap.gamehub.example") == -1 || HighScores.sessionId == null)
        {
            return url;
        }
        return url + "?app=1&password=" + Utils.getSecretString3(sessionId + Profile.current.ycPassword) + "&login=" + Utils.urlEncode(Profile.current.ycLogin);
    }
}
