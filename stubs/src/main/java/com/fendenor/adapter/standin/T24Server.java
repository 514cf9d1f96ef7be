// Stand-in for the T24 server (a host no registry serves). It speaks the line protocol of the
// jremote replacement on a TCP port, and serves the metadata web service over HTTP.
package com.fendenor.adapter.standin;

import com.jbase.jremote.JConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Usage: {@code T24Server [port [user [password [httpPort]]]]}, loopback only, defaults 20002,
 * INPUTT, 123456 and 20080. Tests start it in-process with port 0 for a free port.
 */
public class T24Server implements AutoCloseable {
    /** A client must send its first request this soon after connecting, or it is dropped. */
    private static final int FIRST_REQUEST_TIMEOUT = 1000;

    private final T24Engine engine;
    private final ServerSocket serverSocket;
    private final MetadataService metadataService;
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());

    public T24Server(int port, String user, String password, int httpPort) throws IOException {
        engine = new T24Engine(user, password);
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        metadataService = new MetadataService(engine, httpPort);
        Thread acceptor = new Thread(this::accept, "t24-standin-" + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static T24Server start() throws IOException {
        return new T24Server(0, "INPUTT", "123456", 0);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Base URL of the metadata web service.
     */
    public String getMetadataUrl() {
        return metadataService.getUrl();
    }

    public void close() throws IOException {
        metadataService.stop();
        serverSocket.close();
        synchronized (clients) {
            for (Socket client : clients) {
                client.close();
            }
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                clients.add(client);
                Thread worker = new Thread(() -> serve(client), "t24-standin-client");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        T24Engine.Session session = engine.new Session();
        try (Socket socket = client) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Writer writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            socket.setSoTimeout(FIRST_REQUEST_TIMEOUT);
            String line;
            while ((line = reader.readLine()) != null) {
                socket.setSoTimeout(0);
                writer.write(answer(session, JConnection.split(line)) + "\n");
                writer.flush();
            }
        } catch (SocketTimeoutException e) {
            // a client that is not speaking this protocol
        } catch (IOException e) {
            // connection gone
        } finally {
            session.rollback();
            clients.remove(client);
        }
    }

    private String answer(T24Engine.Session session, List<String> request) {
        if (request.size() < 2 || !"CALL".equals(request.get(0))) {
            return "ERR\tMalformed request";
        }
        String subroutine = request.get(1);
        List<String> args = request.subList(2, request.size());
        try {
            switch (subroutine) {
            case "JF.INITIALISE.CONNECTION":
                if (args.size() >= 2 && !engine.accepts(args.get(0), args.get(1))) {
                    return refused(args.get(0));
                }
                return "OK";
            case "OFS.PROCESS":
                return ok(Collections.singletonList(session.process(args.get(0))));
            case "OFSML.PROCESS":
                return ok(Collections.singletonList(OfsmlProcessor.process(session, args.get(0))));
            case "TX.BEGIN":
                session.begin();
                return "OK";
            case "TX.COMMIT":
                session.commit();
                return "OK";
            case "TX.ROLLBACK":
                session.rollback();
                return "OK";
            case "IF.POLL.EVENTS":
                if (!engine.accepts(args.get(2), args.get(3))) {
                    return refused(args.get(2));
                }
                return ok(session.pollEvents(args.get(0), Integer.parseInt(args.get(1))));
            default:
                return "NOTFOUND\t" + JConnection.escape(subroutine);
            }
        } catch (Exception e) {
            return "ERR\t" + JConnection.escape(String.valueOf(e.getMessage()));
        }
    }

    private static String refused(String user) {
        return "ERR\tSECURITY VIOLATION - SIGN ON NAME [" + JConnection.escape(user) + "] OR PASSWORD NOT VALID";
    }

    private static String ok(List<String> fields) {
        StringBuilder line = new StringBuilder("OK");
        for (String field : fields) {
            line.append('\t').append(JConnection.escape(field));
        }
        return line.toString();
    }

    public static void main(String[] args) throws Exception {
        T24Server server = new T24Server(args.length > 0 ? Integer.parseInt(args[0]) : 20002,
            args.length > 1 ? args[1] : "INPUTT", args.length > 2 ? args[2] : "123456",
            args.length > 3 ? Integer.parseInt(args[3]) : 20080);
        System.out.println("T24 server stand-in on port " + server.getPort() + ", metadata web service at " + server.getMetadataUrl());
        Thread.currentThread().join();
    }
}
