// Part of the T24 server stand-in (a host no registry serves): the in-memory T24 application.
package com.fendenor.adapter.standin;

import com.fendenor.t24.ofs.common.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps records per application and id, answers OFS messages, batches and enquiries, and queues
 * one event per committed input. A {@link Session} is one client connection: inside a transaction
 * its writes are kept apart and applied only on commit, and the events it polls are given back on
 * rollback.
 */
public class T24Engine {
    private static final Pattern BATCH_REQUEST = Pattern.compile("<request>(.*?)</request>", Pattern.DOTALL);
    private static final List<String> OPERANDS = List.of("EQ", "NE", "LK", "GT", "GE", "LT", "LE");

    private final String user;
    private final String password;
    private final Map<String, Map<String, Map<String, String>>> records = new LinkedHashMap<String, Map<String, Map<String, String>>>();
    private final Map<String, Deque<String[]>> events = new LinkedHashMap<String, Deque<String[]>>();
    private int nextId = 100001;
    private int nextMessage = 1;

    public T24Engine(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * Sign-on is checked only against the one user name and password given to the constructor, so
     * any other user is refused here, unlike the real server, which checks each sign-on against
     * its own user records.
     */
    public boolean accepts(String userName, String userPassword) {
        return user.equals(userName) && password.equals(userPassword);
    }

    /**
     * One client connection, with the writes of its open transaction and the events its polls
     * took inside it.
     */
    public class Session {
        private List<Runnable> pending;
        private List<String[]> polled;

        public void begin() {
            pending = new ArrayList<Runnable>();
            polled = new ArrayList<String[]>();
        }

        public void commit() {
            synchronized (T24Engine.this) {
                if (pending != null) {
                    for (Runnable write : pending) {
                        write.run();
                    }
                }
            }
            pending = null;
            polled = null;
        }

        /**
         * Drops the writes and puts the polled events back at the head of their queues, in their
         * order.
         */
        public void rollback() {
            synchronized (T24Engine.this) {
                if (polled != null) {
                    for (int i = polled.size() - 1; i >= 0; i--) {
                        String[] event = polled.get(i);
                        events.get(event[2]).addFirst(event);
                    }
                }
            }
            pending = null;
            polled = null;
        }

        /**
         * Takes up to maxCount queued events (all of them for 0) as id, xml, id, xml...; inside a
         * transaction the session holds them until it ends.
         */
        public List<String> pollEvents(String eventName, int maxCount) {
            synchronized (T24Engine.this) {
                List<String> result = new ArrayList<String>();
                Deque<String[]> queue = events.computeIfAbsent(eventName, k -> new ArrayDeque<String[]>());
                while (!queue.isEmpty() && (maxCount <= 0 || result.size() < 2 * maxCount)) {
                    String[] event = queue.poll();
                    result.add(event[0]);
                    result.add(event[1]);
                    if (polled != null) {
                        polled.add(event);
                    }
                }
                return result;
            }
        }

        /**
         * Answers one OFS message or a batch of them.
         */
        public String process(String request) {
            String trimmed = request.trim();
            if (trimmed.startsWith("<requests>")) {
                StringBuilder answer = new StringBuilder("<requests>");
                Matcher matcher = BATCH_REQUEST.matcher(trimmed);
                while (matcher.find()) {
                    answer.append("<request>").append(processMessage(matcher.group(1))).append("</request>");
                }
                return answer.append("</requests>").toString();
            }
            return processMessage(trimmed);
        }

        private String processMessage(String message) {
            synchronized (T24Engine.this) {
                List<String> segments = StringUtil.split(message, ',');
                if (segments.size() < 4) {
                    return "//-1,MESSAGE:1:1=INVALID OFS MESSAGE";
                }
                String[] credentials = (segments.get(2) + "//").split("/", -1);
                if ("ENQUIRY.SELECT".equals(segments.get(0))) {
                    if (!accepts(credentials[0], credentials[1])) {
                        return segments.get(3) + "//-1,SECURITY VIOLATION";
                    }
                    return enquiry(segments);
                }
                if (!accepts(credentials[0], credentials[1])) {
                    return segments.get(3) + "//-1,USER:1:1=SECURITY VIOLATION";
                }
                return transaction(segments);
            }
        }

        private String transaction(List<String> segments) {
            String application = segments.get(0);
            String[] options = (segments.get(1) + "///").split("/", -1);
            String function = options[1].isEmpty() ? "I" : options[1];
            boolean validate = "VALIDATE".equals(options[2]);
            String id = StringUtil.unquote(segments.get(3));
            Map<String, String> fields = new LinkedHashMap<String, String>();
            for (String segment : segments.subList(4, segments.size())) {
                int equals = segment.indexOf('=');
                if (equals > 0) {
                    fields.put(segment.substring(0, equals), StringUtil.unquote(segment.substring(equals + 1)));
                }
            }
            String messageId = "MSG" + nextMessage++;
            Map<String, String> stored = table(application).get(id);
            if (!"I".equals(function)) {
                if (stored == null) {
                    return id + "/" + messageId + "/-1,ID:1:1=RECORD NOT FOUND";
                }
                if (("D".equals(function) || "R".equals(function)) && !validate) {
                    final String removed = id;
                    write(() -> table(application).remove(removed));
                }
                return answer(id, messageId, stored);
            }
            // Only a new CUSTOMER record is checked, and only for a MNEMONIC, so input the real
            // server would reject can succeed here; the real server validates the input of every
            // application against that application's field definitions.
            if ("CUSTOMER".equals(application) && stored == null && !hasField(fields, "MNEMONIC")) {
                return id + "/" + messageId + "/-1,MNEMONIC:1:1=INPUT MISSING";
            }
            if (application.startsWith("AA.ARRANGEMENT.ACTIVITY")) {
                return arrangementActivity(id.isEmpty() ? "AAACT" + nextId++ : id, messageId, fields);
            }
            final String recordId = id.isEmpty() ? String.valueOf(nextId++) : id;
            final Map<String, String> record = new LinkedHashMap<String, String>();
            if (stored != null) {
                record.putAll(stored);
            }
            record.putAll(fields);
            if (!validate) {
                write(() -> {
                    table(application).put(recordId, record);
                    queue(application, recordId, record);
                });
            }
            return answer(recordId, messageId, record);
        }

        /**
         * The activity first, then one answer per property: PROPERTY:i with its field names and
         * values.
         */
        private String arrangementActivity(String id, String messageId, Map<String, String> fields) {
            StringBuilder answer = new StringBuilder("<requests><request>");
            Map<String, String> activity = new LinkedHashMap<String, String>();
            Map<String, Map<String, String>> properties = new LinkedHashMap<String, Map<String, String>>();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                String[] name = field.getKey().split(":");
                if (name.length == 3 && name[0].matches("PROPERTY|FIELD\\.NAME|FIELD\\.VALUE")) {
                    Map<String, String> property = properties.computeIfAbsent(name[1], k -> new LinkedHashMap<String, String>());
                    property.put(name[0] + ":1:" + ("PROPERTY".equals(name[0]) ? "1" : name[2]), field.getValue());
                } else {
                    activity.put(field.getKey(), field.getValue());
                }
            }
            answer.append(answer(id, messageId, activity)).append("</request>");
            for (Map<String, String> property : properties.values()) {
                answer.append("<request>").append(answer(id, messageId, property)).append("</request>");
            }
            return answer.append("</requests>").toString();
        }

        private String enquiry(List<String> segments) {
            String name = segments.get(3);
            // Only the % enquiries, which list the records of the application named after the %,
            // are answered here; an enquiry that the real server defines by name gives UNKNOWN
            // ENQUIRY in this stub.
            if (!name.startsWith("%")) {
                return name + "//-1,UNKNOWN ENQUIRY";
            }
            List<String[]> criteria = new ArrayList<String[]>();
            for (String criterion : segments.subList(4, segments.size())) {
                int colon = criterion.indexOf(':');
                int equals = criterion.indexOf('=');
                if (colon < 0 || equals < colon) {
                    continue;
                }
                String operand = criterion.substring(colon + 1, equals);
                if (!OPERANDS.contains(operand)) {
                    return name + "//-1,INVALID OPERAND " + operand;
                }
                criteria.add(new String[] {criterion.substring(0, colon), operand, StringUtil.unquote(criterion.substring(equals + 1))});
            }
            List<String> columns = new ArrayList<String>();
            columns.add("ID");
            List<Map.Entry<String, Map<String, String>>> rows = new ArrayList<Map.Entry<String, Map<String, String>>>();
            for (Map.Entry<String, Map<String, String>> record : table(name.substring(1)).entrySet()) {
                if (matches(record.getKey(), record.getValue(), criteria)) {
                    rows.add(record);
                    for (String field : record.getValue().keySet()) {
                        String column = field.split(":")[0];
                        if (!columns.contains(column)) {
                            columns.add(column);
                        }
                    }
                }
            }
            StringBuilder answer = new StringBuilder(name).append("//1,");
            for (int i = 0; i < columns.size(); i++) {
                answer.append(i > 0 ? "/" : "").append(columns.get(i)).append("::").append(columns.get(i));
            }
            for (Map.Entry<String, Map<String, String>> row : rows) {
                answer.append(',');
                for (int i = 0; i < columns.size(); i++) {
                    String value = i == 0 ? row.getKey() : String.join(" ", values(row.getValue(), columns.get(i)));
                    answer.append(i > 0 ? "\t" : "").append('"').append(value.replace("\"", "\"\"")).append('"');
                }
            }
            return answer.toString();
        }

        /**
         * Whether the record meets every criterion (field, operand, value): NE when no value of
         * the field equals, the other operands when one of its values meets them.
         */
        private boolean matches(String id, Map<String, String> record, List<String[]> criteria) {
            for (String[] criterion : criteria) {
                String field = criterion[0];
                List<String> actual = "ID".equals(field) || "@ID".equals(field) ? List.of(id) : values(record, field);
                boolean met = "NE".equals(criterion[1]) ? !actual.contains(criterion[2])
                    : actual.stream().anyMatch(value -> meets(value, criterion[1], criterion[2]));
                if (!met) {
                    return false;
                }
            }
            return true;
        }

        private void write(Runnable change) {
            if (pending != null) {
                pending.add(change);
            } else {
                change.run();
            }
        }
    }

    /**
     * EQ, LK (contains), GT, GE, LT and LE; numbers compare as numbers, other values as text.
     */
    private static boolean meets(String actual, String operand, String value) {
        if ("EQ".equals(operand)) {
            return actual.equals(value);
        } else if ("LK".equals(operand)) {
            return actual.contains(value);
        }
        int order;
        try {
            order = new BigDecimal(actual).compareTo(new BigDecimal(value));
        } catch (NumberFormatException e) {
            order = actual.compareTo(value);
        }
        return "GT".equals(operand) ? order > 0 : "GE".equals(operand) ? order >= 0 : "LT".equals(operand) ? order < 0 : order <= 0;
    }

    private Map<String, Map<String, String>> table(String application) {
        return records.computeIfAbsent(application, k -> new LinkedHashMap<String, Map<String, String>>());
    }

    private void queue(String application, String id, Map<String, String> record) {
        StringBuilder xml = new StringBuilder("<").append(application).append(" id=\"").append(StringUtil.escapeXml(id)).append("\">");
        for (Map.Entry<String, String> field : record.entrySet()) {
            String name = field.getKey().split(":")[0];
            xml.append('<').append(name).append('>').append(StringUtil.escapeXml(field.getValue())).append("</").append(name).append('>');
        }
        xml.append("</").append(application).append('>');
        events.computeIfAbsent(application, k -> new ArrayDeque<String[]>())
            .add(new String[] {application + "-" + id + "-" + nextMessage++, xml.toString(), application});
    }

    private static String answer(String id, String messageId, Map<String, String> record) {
        StringBuilder answer = new StringBuilder(id).append('/').append(messageId).append("/1");
        for (Map.Entry<String, String> field : record.entrySet()) {
            answer.append(',').append(field.getKey()).append('=').append(StringUtil.quote(field.getValue()));
        }
        return answer.toString();
    }

    private static boolean hasField(Map<String, String> fields, String name) {
        return !values(fields, name).isEmpty();
    }

    private static List<String> values(Map<String, String> record, String name) {
        List<String> values = new ArrayList<String>();
        for (Map.Entry<String, String> field : record.entrySet()) {
            if (field.getKey().startsWith(name + ":") && !field.getValue().isEmpty()) {
                values.add(field.getValue());
            }
        }
        return values;
    }
}
