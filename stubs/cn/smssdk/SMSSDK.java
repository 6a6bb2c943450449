/*
 * Plain stand-in of the sign-in service: SMSSDK's cn.smssdk.SMSSDK (not served). No SMS is sent: a request for a
 * verification code for a well-formed number is answered as done, through the registered handlers, on the main thread;
 * the code is written to the log, and submitVerificationCode accepts that code.
 */
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    private static final int EVENT_GET_VERIFICATION_CODE = 2;
    private static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;
    /** Country name and dialling code. */
    private static final String[][] COUNTRIES = {
            {"Argentina", "54"}, {"Australia", "61"}, {"Austria", "43"}, {"Belgium", "32"}, {"Brazil", "55"},
            {"Canada", "1"}, {"China", "86"}, {"Denmark", "45"}, {"Egypt", "20"}, {"Finland", "358"},
            {"France", "33"}, {"Germany", "49"}, {"Greece", "30"}, {"Hong Kong", "852"}, {"India", "91"},
            {"Indonesia", "62"}, {"Ireland", "353"}, {"Israel", "972"}, {"Italy", "39"}, {"Japan", "81"},
            {"Jersey", "44"}, {"Kazakhstan", "7"}, {"Macau", "853"}, {"Malaysia", "60"}, {"Mexico", "52"},
            {"Netherlands", "31"}, {"New Zealand", "64"}, {"Norway", "47"}, {"Philippines", "63"}, {"Poland", "48"},
            {"Portugal", "351"}, {"Russia", "7"}, {"Saudi Arabia", "966"}, {"Singapore", "65"},
            {"South Africa", "27"}, {"South Korea", "82"}, {"Spain", "34"}, {"Sweden", "46"},
            {"Switzerland", "41"}, {"Taiwan", "886"}, {"Thailand", "66"}, {"Turkey", "90"},
            {"United Arab Emirates", "971"}, {"United Kingdom", "44"}, {"United States", "1"}, {"Vietnam", "84"},
    };
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    /** The code "sent" to each number (country + phone), written to the log in place of an SMS. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    /** Answers event 2 with -1 for a number of 5 to 15 digits, else with 0 and the reason (JSON: status, detail). */
    public static void getVerificationCode(String tempCode, String country, String phone) {
        boolean valid = phone != null && phone.matches("\\d{5,15}") && country != null && country.matches("\\d{1,4}");
        if (valid) {
            String code = String.format(Locale.ROOT, "%04d", new SecureRandom().nextInt(10000));
            codes.put(country + phone, code);
            Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
        }
        Object data = valid ? Boolean.FALSE
                : new IllegalArgumentException("{\"status\":603,\"detail\":\"Invalid phone number\"}");
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler h : handlers) h.afterEvent(EVENT_GET_VERIFICATION_CODE, valid ? RESULT_COMPLETE : RESULT_ERROR, data);
        });
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /** Answers event 3 with -1 when code is the one last sent to the number, else with 0 and the reason. */
    public static void submitVerificationCode(String country, String phone, String code) {
        boolean valid = code != null && code.equals(codes.get(country + phone));
        if (valid) codes.remove(country + phone);
        Object data = valid ? Boolean.TRUE
                : new IllegalArgumentException("{\"status\":468,\"detail\":\"Wrong verification code\"}");
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler h : handlers) h.afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, valid ? RESULT_COMPLETE : RESULT_ERROR, data);
        });
    }

    /** The countries grouped by the first letter of their name, in alphabetical order. */
    public static HashMap<Character, ArrayList<String[]>> getGroupedCountryList() {
        TreeMap<Character, ArrayList<String[]>> groups = new TreeMap<>();
        for (String[] c : COUNTRIES) {
            groups.computeIfAbsent(c[0].charAt(0), k -> new ArrayList<>()).add(new String[]{c[0], c[1]});
        }
        return new LinkedHashMap<>(groups);
    }
}
