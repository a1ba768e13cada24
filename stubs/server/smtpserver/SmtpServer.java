package smtpserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a mail server: a plain SMTP server on 127.0.0.1, run by the tests, that takes
 * every mail (AUTH LOGIN or PLAIN accepted and the user kept) and keeps what it got.
 */
public class SmtpServer {

    /** One mail as the server got it. */
    public static class Mail {
        public String user, from;
        public final List<String> to = new ArrayList<>();
        public final StringBuilder data = new StringBuilder();
    }

    public final List<Mail> mails = Collections.synchronizedList(new ArrayList<Mail>());
    private ServerSocket server;

    /** Starts on a free port of 127.0.0.1; returns the port. */
    public int start() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    session(socket);
                } catch (IOException e) {
                    // closed, or the client went away
                }
            }
        }, "smtp-server");
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void session(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        OutputStream out = socket.getOutputStream();
        reply(out, "220 localhost SMTP");
        Mail mail = new Mail();
        for (String line; (line = in.readLine()) != null;) {
            String command = line.toUpperCase();
            if (command.startsWith("EHLO")) {
                reply(out, "250-localhost\r\n250 AUTH LOGIN PLAIN");
            } else if (command.startsWith("AUTH LOGIN")) {
                reply(out, "334 VXNlcm5hbWU6");
                mail.user = decode(in.readLine());
                reply(out, "334 UGFzc3dvcmQ6");
                in.readLine();
                reply(out, "235 authenticated");
            } else if (command.startsWith("AUTH PLAIN")) {
                String[] parts = line.split(" ");
                if (parts.length < 3) {
                    reply(out, "334 ");
                }
                mail.user = decode(parts.length < 3 ? in.readLine() : parts[2]).split("\0")[1];
                reply(out, "235 authenticated");
            } else if (command.startsWith("MAIL FROM:")) {
                mail.from = line.substring(10).trim();
                reply(out, "250 ok");
            } else if (command.startsWith("RCPT TO:")) {
                mail.to.add(line.substring(8).trim());
                reply(out, "250 ok");
            } else if (command.startsWith("DATA")) {
                reply(out, "354 end with .");
                for (String data; (data = in.readLine()) != null && !".".equals(data);) {
                    mail.data.append(data.startsWith(".") ? data.substring(1) : data).append('\n');
                }
                mails.add(mail);
                String user = mail.user;
                mail = new Mail();
                mail.user = user;
                reply(out, "250 queued");
            } else if (command.startsWith("QUIT")) {
                reply(out, "221 bye");
                return;
            } else {
                reply(out, "250 ok");
            }
        }
    }

    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
    }

    private static void reply(OutputStream out, String line) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
