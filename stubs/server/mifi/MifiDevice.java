package mifi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the MiFi device's UDP side (com.dorlevel.http.UdpHelper talks to it), run on
 * 127.0.0.1 by the tests. It keeps each message it gets and answers a JSON request with the same
 * "msg" and "seq" and "result" 0, unless a test switches it off (then it keeps silent, like a
 * device that is not there). Its HTTP side (com.dorlevel.http.CzHttpTools) answers a JSON message
 * POSTed to it the same way and keeps the firmware PUT to "/vad".
 */
public class MifiDevice {
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    public volatile boolean answering = true;
    private DatagramSocket socket;
    private com.sun.net.httpserver.HttpServer http;
    /** the firmware last PUT to "/vad" over HTTP */
    public volatile byte[] firmware;

    /** Starts on a free port of 127.0.0.1; returns the port to give UdpHelper.PORT. */
    public int start() throws IOException {
        socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "mifi-device");
        thread.setDaemon(true);
        thread.start();
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
        if (http != null) {
            http.stop(0);
        }
    }

    /** Starts the HTTP side on a free port of 127.0.0.1; returns the address to give CzHttpTools.DEVICE_URL. */
    public String startHttp() throws IOException {
        http = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            byte[] reply = new byte[0];
            if ("PUT".equals(exchange.getRequestMethod()) && "/vad".equals(exchange.getRequestURI().getPath())) {
                firmware = body;
            } else {
                String text = new String(body, StandardCharsets.UTF_8);
                received.add(text);
                try {
                    JSONObject request = new JSONObject(text);
                    reply = new JSONObject().put("msg", request.optString("msg")).put("seq", request.opt("seq"))
                            .put("result", 0).toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve() {
        byte[] buf = new byte[8192];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                received.add(text);
                if (answering) {
                    JSONObject request = new JSONObject(text);
                    byte[] reply = new JSONObject().put("msg", request.optString("msg")).put("seq", request.opt("seq"))
                            .put("result", 0).toString().getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (SocketException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
