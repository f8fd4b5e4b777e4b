package com.quarafen.vforum2019india;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Takes the stand-in's port and answers no request until closed, so a test can leave a screen while its request runs. */
public class HeldRequests implements AutoCloseable {

    private final ServerSocket port = new ServerSocket();
    private final List<Socket> held = Collections.synchronizedList(new ArrayList<Socket>());
    private final List<String> requestLines = Collections.synchronizedList(new ArrayList<String>());

    public HeldRequests(int number) throws IOException {
        port.setReuseAddress(true);
        port.bind(new InetSocketAddress("127.0.0.1", number));
        Thread taker = new Thread(() -> {
            try {
                while (true) {
                    Socket request = port.accept();
                    held.add(request);
                    requestLines.add(new BufferedReader(new InputStreamReader(request.getInputStream(), "UTF-8")).readLine());
                }
            } catch (IOException closed) {
                // the port is closed: no more requests
            }
        });
        taker.setDaemon(true);
        taker.start();
    }

    /** Whether a request for this path is held. */
    public boolean holds(String path) {
        synchronized (requestLines) {
            for (String line : requestLines) {
                if (line != null && line.contains(path)) return true;
            }
        }
        return false;
    }

    /** Drops every held request unanswered, so each fails. */
    @Override
    public void close() throws IOException {
        port.close();
        synchronized (held) {
            for (Socket request : held) request.close();
        }
    }
}
