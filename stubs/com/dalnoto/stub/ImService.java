package com.dalnoto.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the Tencent IM service: the server side of the IM SDK stand-in (stubs/com/tencent/imsdk/v2).
 * It runs in the same JVM as the app and the backend, shares the backend's state (users, their IM userSig,
 * profile name/note/photo) and keeps the C2C text messages. A message sent to a user is handed to that
 * user's logged-in session at once (or at its next login) and announced on the socket (SHARE); marking a
 * peer's messages read sends SHAREDEAL to the peer; a revoke reaches the receiver's session and socket (REVOKE).
 * Other users' messages (and system notices) come in through send(), or POST /im/send on the backend.
 */
public class ImService {

    /** One IM login (the SDK stand-in's V2TIMManager). Called with the server state locked: must not block. */
    public interface Session {
        void onMessage(Msg msg);

        void onKickedOffline();

        void onUserSigExpired();
    }

    public static class Msg {
        public String id, from, to, text;
        public long time;
        public boolean read, revoked, delivered;
    }

    public static final int ERR_SIG_EXPIRED = 70001;
    public static final int ERR_SIG_INVALID = 70003;
    public static final int ERR_NO_SUCH_USER = 6013;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_REVOKE = 20016;

    static final Map<String, Msg> messages = new LinkedHashMap<>();
    static final Map<String, Session> sessions = new HashMap<>();
    static long seq = System.currentTimeMillis();

    static void reset() {
        synchronized (Backend.class) {
            messages.clear();
            sessions.clear();
        }
    }

    /** Logs userID in with its userSig; returns 0 or an IM error code. Undelivered messages follow at once. */
    public static int login(String userID, String userSig, Session session) {
        synchronized (Backend.class) {
            Backend.User u = Backend.user("@" + userID);
            if (u == null || u.userSig == null || !u.userSig.equals(userSig)) {
                return ERR_SIG_INVALID;
            }
            if (u.sigExpires < System.currentTimeMillis()) {
                return ERR_SIG_EXPIRED;
            }
            sessions.put(userID, session);
            for (Msg m : messages.values()) {
                if (m.to.equalsIgnoreCase(userID) && !m.delivered && !m.revoked) {
                    m.delivered = true;
                    session.onMessage(m);
                }
            }
            return 0;
        }
    }

    public static void logout(String userID) {
        synchronized (Backend.class) {
            sessions.remove(userID);
        }
    }

    /** Sends a C2C text message; returns its msgID (a number), or null when the receiver does not exist. */
    public static String send(String from, String to, String text) {
        synchronized (Backend.class) {
            if (Backend.user("@" + to) == null) {
                return null;
            }
            Msg m = new Msg();
            m.id = String.valueOf(++seq);
            m.from = from;
            m.to = to;
            m.text = text;
            m.time = System.currentTimeMillis();
            messages.put(m.id, m);
            Session s = sessions.get(m.to);
            if (s != null) {
                m.delivered = true;
                s.onMessage(m);
            }
            SocketPeer.push("@" + m.to, "SHARE", new JsonPrimitive(m.id));
            return m.id;
        }
    }

    /** The messages of userID (sent or received) with these ids. */
    public static List<Msg> find(String userID, List<String> ids) {
        synchronized (Backend.class) {
            List<Msg> found = new ArrayList<>();
            for (String id : ids) {
                Msg m = messages.get(id);
                if (m != null && (m.from.equalsIgnoreCase(userID) || m.to.equalsIgnoreCase(userID))) {
                    found.add(m);
                }
            }
            return found;
        }
    }

    /** Revokes a message userID sent; returns 0 or ERR_REVOKE. */
    public static int revoke(String userID, String msgID) {
        synchronized (Backend.class) {
            Msg m = messages.get(msgID);
            if (m == null || m.revoked || !m.from.equalsIgnoreCase(userID)) {
                return ERR_REVOKE;
            }
            m.revoked = true;
            SocketPeer.push("@" + m.to, "REVOKE", new JsonPrimitive(m.id));
            return 0;
        }
    }

    /** Marks the messages from peer to userID read and tells the peer (SHAREDEAL) of each one. */
    public static void markRead(String userID, String peer) {
        synchronized (Backend.class) {
            Backend.User reader = Backend.user("@" + userID);
            for (Msg m : messages.values()) {
                if (m.from.equalsIgnoreCase(peer) && m.to.equalsIgnoreCase(userID) && !m.read) {
                    m.read = true;
                    JsonObject deal = new JsonObject();
                    deal.addProperty("did", Long.parseLong(m.id));
                    deal.addProperty("acc", "@" + m.from);
                    deal.addProperty("unm", reader == null ? "" : reader.phone);
                    deal.addProperty("dtm", String.valueOf(System.currentTimeMillis()));
                    deal.addProperty("sbn", "@" + m.to);
                    SocketPeer.push("@" + m.from, "SHAREDEAL", deal);
                }
            }
        }
    }

    /** Profile of userID: {nickName, faceUrl, selfSignature}, or null. */
    public static String[] profile(String userID) {
        synchronized (Backend.class) {
            Backend.User u = Backend.user("@" + userID);
            return u == null ? null : new String[]{u.name, u.photoUrl, u.note};
        }
    }

    /** Sets the non-null parts of userID's profile; false when the user does not exist. */
    public static boolean setProfile(String userID, String nickName, String faceUrl, String selfSignature) {
        synchronized (Backend.class) {
            Backend.User u = Backend.user("@" + userID);
            if (u == null) {
                return false;
            }
            if (nickName != null) {
                u.name = nickName;
            }
            if (faceUrl != null) {
                u.photoUrl = faceUrl;
            }
            if (selfSignature != null) {
                u.note = selfSignature;
            }
            return true;
        }
    }

    static void kickedOff(String userID) {
        synchronized (Backend.class) {
            Session s = sessions.remove(userID);
            if (s != null) {
                s.onKickedOffline();
            }
        }
    }

    static void sigExpired(String userID) {
        synchronized (Backend.class) {
            Session s = sessions.remove(userID);
            if (s != null) {
                s.onUserSigExpired();
            }
        }
    }
}
