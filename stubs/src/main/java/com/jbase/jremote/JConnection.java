// Replacement for the jBASE jremote client library (vendor code, not served by any registry).
package com.jbase.jremote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A connection to a T24 server speaking one request line and one answer line:
 * {@code CALL<TAB>SUBROUTINE<TAB>arg...} answered by {@code OK<TAB>result...},
 * {@code ERR<TAB>message} or {@code NOTFOUND<TAB>SUBROUTINE}. The socket is opened on the first
 * call, to the first of the configured hosts that accepts it, and opened again after a failure.
 */
public class JConnection {
    private final String[] hosts;
    private final String[] ports;
    private final int timeoutMillis;
    private Socket socket;
    private BufferedReader reader;
    private Writer writer;

    /**
     * @param hosts comma separated hosts
     * @param ports comma separated ports, paired with the hosts by position
     * @param timeoutMillis connect and read timeout, 0 for none
     */
    public JConnection(String hosts, String ports, int timeoutMillis) {
        this.hosts = hosts.split(",");
        this.ports = ports.split(",");
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Calls a subroutine and returns its result fields.
     */
    public synchronized List<String> call(String subroutine, List<String> arguments) throws JRemoteException {
        StringBuilder line = new StringBuilder("CALL\t").append(escape(subroutine));
        if (arguments != null) {
            for (String argument : arguments) {
                line.append('\t').append(escape(argument == null ? "" : argument));
            }
        }
        String answer;
        try {
            connect();
            writer.write(line.append('\n').toString());
            writer.flush();
            answer = reader.readLine();
            if (answer == null) {
                throw new IOException("Connection closed by server");
            }
        } catch (IOException e) {
            close();
            throw new JRemoteException("Failed to call [" + subroutine + "]. " + e.getMessage(), e);
        }
        List<String> fields = split(answer);
        String status = fields.remove(0);
        if ("OK".equals(status)) {
            return fields;
        } else if ("NOTFOUND".equals(status)) {
            throw new JSubroutineNotFoundException(subroutine);
        }
        throw new JRemoteException(fields.isEmpty() ? answer : fields.get(0));
    }

    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // closing anyway
            }
            socket = null;
        }
    }

    private void connect() throws IOException {
        if (socket != null) {
            return;
        }
        IOException failure = new IOException("No host configured");
        for (int i = 0; i < hosts.length; i++) {
            Socket candidate = new Socket();
            try {
                candidate.connect(new InetSocketAddress(hosts[i].trim(), Integer.parseInt(ports[Math.min(i, ports.length - 1)].trim())), timeoutMillis);
                candidate.setSoTimeout(timeoutMillis);
                reader = new BufferedReader(new InputStreamReader(candidate.getInputStream(), StandardCharsets.UTF_8));
                writer = new OutputStreamWriter(candidate.getOutputStream(), StandardCharsets.UTF_8);
                socket = candidate;
                return;
            } catch (IOException e) {
                candidate.close();
                failure = e;
            }
        }
        throw failure;
    }

    /**
     * Writes backslash, tab and newline inside a field as \\, \t and \n.
     */
    public static String escape(String field) {
        return field.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "");
    }

    /**
     * Splits a protocol line into its unescaped fields.
     */
    public static List<String> split(String line) {
        List<String> fields = new ArrayList<String>();
        for (String field : Arrays.asList(line.split("\t", -1))) {
            StringBuilder value = new StringBuilder();
            for (int i = 0; i < field.length(); i++) {
                char c = field.charAt(i);
                if (c == '\\' && i + 1 < field.length()) {
                    char next = field.charAt(++i);
                    value.append(next == 't' ? '\t' : next == 'n' ? '\n' : next);
                } else {
                    value.append(c);
                }
            }
            fields.add(value.toString());
        }
        return fields;
    }
}
