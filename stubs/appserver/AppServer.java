/*
 * Stands in for the app's server, which cannot be had: a small server that answers the app's socket
 * protocol (lib/core/socket) from a folder of content, serves the folder's files to plain HTTP GETs
 * and prints the error logs and crash reports the app posts. One port takes plain and TLS
 * connections alike.
 *
 * Usage: AppServer <port> <folder>
 *
 * The folder:
 *   <command>.json        the answer to a command the app sends (appStart.json, setPushToken.json, ...):
 *                         a JSON array of commands [{"c":"openPage","p":{...}}, ...], or a reply object
 *                         {"cmds":[...],"onCompletion":[...]}; no file answers an empty command list.
 *   pages/<pageId>.html   getPage answers setPage with this html; pages refer to their resources
 *                         relative to the folder (baseUrl is this server's root). Without the file
 *                         getPage is answered like any other command (getPage.json or nothing).
 *   data/<pageId>.json    dataRequest answers dataResponse with this object's members (status, body,
 *                         bodyContentType, maxAge, bucket); without the file the status is 404.
 *   server.json           optional: {"maxAge": seconds pages and files may be cached, "bucket": cache
 *                         bucket of pages, "cookie": Set-Cookie value given to a client without cookies,
 *                         "tlsNames": [host names the TLS certificate is made for besides localhost]}
 *   anything else         served by GET with a content type.
 * A query part ("news?id=3") is left out when a pageId names a file.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class AppServer {

    private static final String PASSWORD = "changeit";

    private final File folder;
    private final ServerSocket serverSocket;
    private SSLContext sslContext;
    private File trustStore;
    private final AtomicInteger clientCounter = new AtomicInteger();
    /** Per client id: [0] the last reply serial sent, [1] the last command counter "s" given. */
    private final Map<String, int[]> clients = new ConcurrentHashMap<String, int[]>();

    private AppServer(int port, File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        this.serverSocket = new ServerSocket(port);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.out.println("usage: AppServer <port> <folder>");
            return;
        }
        AppServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("AppServer on port " + server.getPort() + " serving " + server.folder);
        if (server.trustStore != null) {
            System.out.println("TLS trust store: -Djavax.net.ssl.trustStore=" + server.trustStore
                    + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD);
        }
        Thread.currentThread().join();
    }

    public static AppServer start(int port, File folder) throws IOException {
        final AppServer server = new AppServer(port, folder);
        server.sslContext = server.createSslContext();
        Thread acceptThread = new Thread(server::acceptConnections, "AppServer " + server.getPort());
        acceptThread.setDaemon(true);
        acceptThread.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public File getTrustStore() {
        return trustStore;
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void acceptConnections() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread connectionThread = new Thread(() -> handleConnection(socket));
                connectionThread.setDaemon(true);
                connectionThread.start();
            } catch (IOException e) {
                // the server socket was closed by stop()
            }
        }
    }

    /**
     * A connection whose first byte starts a TLS handshake (0x16) is wrapped in TLS; every
     * connection takes one request and is closed after the answer.
     */
    private void handleConnection(Socket socket) {
        try {
            Socket connection = socket;
            int first = socket.getInputStream().read();
            if (first == -1) {
                socket.close();
                return;
            }
            InputStream consumed = new ByteArrayInputStream(new byte[] { (byte) first });
            InputStream input;
            boolean secure = first == 0x16 && sslContext != null;
            if (secure) {
                SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, consumed, true);
                sslSocket.setUseClientMode(false);
                connection = sslSocket;
                input = new BufferedInputStream(sslSocket.getInputStream());
            } else {
                input = new BufferedInputStream(new SequenceInputStream(consumed, socket.getInputStream()));
            }
            OutputStream output = connection.getOutputStream();

            String[] requestLine = readLine(input).split(" ", 3);
            Map<String, String> headers = new HashMap<String, String>();
            String line;
            while ((line = readLine(input)) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.putIfAbsent(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            String method = requestLine[0];
            String target = requestLine.length > 1 ? requestLine[1] : "";
            if (method.equals("POST") && headers.containsKey("x-telbero-api")) {
                answerApi(connection, output, headers, readBody(input, headers), secure);
            } else if (method.equals("POST")) {
                printReport(target, readBody(input, headers));
                output.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            } else {
                serveFile(output, method, target);
            }
            output.flush();
            connection.close();
        } catch (Exception e) {
            System.out.println("connection failed: " + e);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The app writes each request as one chunk of a chunked body, so every chunk is one JSON
     * message; a body with a content length is one message.
     */
    private List<byte[]> readBody(InputStream input, Map<String, String> headers) throws IOException {
        List<byte[]> messages = new ArrayList<byte[]>();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            String sizeLine;
            while ((sizeLine = readLine(input)) != null) {
                int size = Integer.parseInt(sizeLine.split(";")[0].trim(), 16);
                if (size == 0) {
                    while ((sizeLine = readLine(input)) != null && sizeLine.length() > 0) {
                        // trailer lines
                    }
                    break;
                }
                messages.add(input.readNBytes(size));
                readLine(input);
            }
        } else if (headers.containsKey("content-length")) {
            messages.add(input.readNBytes(Integer.parseInt(headers.get("content-length"))));
        }
        return messages;
    }

    /**
     * Answers each message with one reply line holding the answers to all of its commands (the app
     * waits for one reply per message before it sends the next), then closes: without an
     * x-telbero-api header in the answer the app reads lines until the server closes.
     */
    private void answerApi(Socket connection, OutputStream output, Map<String, String> headers, List<byte[]> messages,
            boolean secure) throws IOException {
        String clientId = headers.get("x-telbero-api-cid");
        if (clientId == null) {
            clientId = Integer.toString(clientCounter.incrementAndGet());
        }
        int[] state = clients.computeIfAbsent(clientId, k -> new int[2]);
        String host = headers.containsKey("host") ? headers.get("host").replaceFirst(":\\d+$", "")
                : connection.getLocalAddress().getHostAddress();
        String baseUrl = (secure ? "https://" : "http://") + host + ":" + getPort() + "/";

        List<JsonElement> answers = new ArrayList<JsonElement>();
        int clientSerial = -1;
        for (byte[] message : messages) {
            JsonObject request = JsonParser.parseString(new String(message, StandardCharsets.UTF_8)).getAsJsonObject();
            if (request.has("serial")) {
                clientSerial = request.get("serial").getAsInt();
            }
            String prefix = "[" + clientId + (clientSerial >= 0 ? " #" + clientSerial : "") + "] ";
            if (request.has("vars") && request.getAsJsonObject("vars").size() > 0) {
                System.out.println(prefix + "vars " + request.get("vars"));
            }
            JsonArray commands = request.has("cmds") ? request.getAsJsonArray("cmds") : new JsonArray();
            List<JsonElement> messageAnswers = new ArrayList<JsonElement>();
            for (JsonElement element : commands) {
                JsonObject command = element.getAsJsonObject();
                String name = command.get("c").getAsString();
                JsonObject params = command.has("p") && command.get("p").isJsonObject() ? command.getAsJsonObject("p")
                        : new JsonObject();
                System.out.println(prefix + name + " " + params);
                messageAnswers.add(answer(name, params, baseUrl));
            }
            answers.add(merge(messageAnswers));
        }
        if (answers.isEmpty()) {
            answers.add(new JsonArray());
        }

        StringBuilder response = new StringBuilder("HTTP/1.1 200 OK\r\n");
        response.append("Content-Type: application/json; charset=utf-8\r\n");
        response.append("x-telbero-api-cid: ").append(clientId).append("\r\n");
        if (clientSerial >= 0) {
            response.append("x-telbero-api-cserial: ").append(clientSerial).append("\r\n");
        }
        JsonElement cookie = setting("cookie", null);
        if (cookie != null && !headers.containsKey("cookie")) {
            response.append("Set-Cookie: ").append(cookie.getAsString()).append("\r\n");
        }
        synchronized (state) {
            response.append("x-telbero-api-sserial: ").append(state[0]).append("\r\n");
            response.append("Connection: close\r\n\r\n");
            for (JsonElement answer : answers) {
                response.append(reply(answer, state)).append("\n");
            }
        }
        output.write(response.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement answer(String name, JsonObject params, String baseUrl) throws IOException {
        String pageId = params.has("pageId") ? params.get("pageId").getAsString() : "";
        String fileName = pageId.replaceFirst("[?#].*", "");
        if (name.equals("getPage")) {
            File page = file("pages/" + fileName + ".html");
            if (page != null) {
                JsonObject setPage = new JsonObject();
                setPage.addProperty("pageId", pageId);
                setPage.addProperty("content", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
                setPage.addProperty("baseUrl", baseUrl);
                setPage.add("maxAge", setting("maxAge", JsonParser.parseString("0")));
                setPage.add("bucket", setting("bucket", JsonParser.parseString("\"\"")));
                return command("setPage", setPage);
            }
            System.out.println("  no file pages/" + fileName + ".html");
        } else if (name.equals("dataRequest")) {
            File data = file("data/" + fileName + ".json");
            JsonObject dataResponse = new JsonObject();
            dataResponse.addProperty("pageId", pageId);
            dataResponse.add("serial", params.get("serial"));
            dataResponse.addProperty("status", data != null ? 200 : 404);
            dataResponse.addProperty("body", "");
            dataResponse.addProperty("bodyContentType", "");
            dataResponse.addProperty("maxAge", 0);
            dataResponse.addProperty("bucket", "");
            if (data != null) {
                for (Map.Entry<String, JsonElement> entry : read(data).getAsJsonObject().entrySet()) {
                    dataResponse.add(entry.getKey(), entry.getValue());
                }
            }
            return command("dataResponse", dataResponse);
        }
        File answer = file(name + ".json");
        return answer != null ? read(answer) : new JsonArray();
    }

    /** The answers to the commands of one message as one: their command lists joined in order. */
    private static JsonElement merge(List<JsonElement> parts) {
        if (parts.size() == 1) {
            return parts.get(0);
        }
        JsonObject merged = new JsonObject();
        merged.add("cmds", new JsonArray());
        for (JsonElement part : parts) {
            if (part.isJsonArray()) {
                merged.getAsJsonArray("cmds").addAll(part.getAsJsonArray());
                continue;
            }
            for (Map.Entry<String, JsonElement> entry : part.getAsJsonObject().entrySet()) {
                if (entry.getKey().equals("cmds") || entry.getKey().equals("onCompletion") && merged.has("onCompletion")) {
                    merged.getAsJsonArray(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
                } else if (!merged.has(entry.getKey())) {
                    merged.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return merged;
    }

    private static JsonArray command(String name, JsonObject params) {
        JsonObject command = new JsonObject();
        command.addProperty("c", name);
        command.add("p", params);
        JsonArray commands = new JsonArray();
        commands.add(command);
        return commands;
    }

    /**
     * A list of commands becomes {"ver":"1.1","serial":n,"cmds":[...]}; a reply object keeps its
     * members. Every command gets its counter "s".
     */
    private static String reply(JsonElement answer, int[] state) {
        JsonObject given = answer.isJsonObject() ? answer.getAsJsonObject() : new JsonObject();
        JsonObject reply = new JsonObject();
        reply.add("ver", given.has("ver") ? given.get("ver") : JsonParser.parseString("\"1.1\""));
        reply.addProperty("serial", ++state[0]);
        reply.add("cmds", answer.isJsonArray() ? answer : new JsonArray());
        for (Map.Entry<String, JsonElement> entry : given.entrySet()) {
            reply.add(entry.getKey(), entry.getValue());
        }
        for (String list : new String[] { "cmds", "onCompletion" }) {
            if (reply.has(list)) {
                for (JsonElement command : reply.getAsJsonArray(list)) {
                    if (!command.getAsJsonObject().has("s")) {
                        command.getAsJsonObject().addProperty("s", ++state[1]);
                    }
                }
            }
        }
        return reply.toString();
    }

    private void serveFile(OutputStream output, String method, String target) throws IOException {
        File file = file(URLDecoder.decode(target.replaceFirst("[?#].*", ""), "UTF-8"));
        System.out.println(method + " " + target + (file != null ? " 200" : " 404"));
        if (file == null) {
            output.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        if (type == null) {
            type = "application/octet-stream";
        } else if (type.startsWith("text/") || type.endsWith("json") || type.endsWith("javascript")) {
            type += "; charset=utf-8";
        }
        byte[] content = Files.readAllBytes(file.toPath());
        String head = "HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + content.length
                + "\r\nCache-Control: max-age=" + setting("maxAge", JsonParser.parseString("0")).getAsLong()
                + "\r\nConnection: close\r\n\r\n";
        output.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!method.equals("HEAD")) {
            output.write(content);
        }
    }

    /**
     * The app's Logger and ExceptionHandler post their fields as a url-encoded query; the crash
     * report's stack trace is the body.
     */
    private void printReport(String target, List<byte[]> body) throws IOException {
        int question = target.indexOf('?');
        StringBuilder report = new StringBuilder("report " + (question >= 0 ? target.substring(0, question) : target));
        if (question >= 0) {
            for (String pair : target.substring(question + 1).split("&")) {
                String[] parts = pair.split("=", 2);
                report.append(" ").append(URLDecoder.decode(parts[0], "UTF-8")).append("=")
                        .append(parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        for (byte[] part : body) {
            if (part.length > 0) {
                report.append("\n").append(new String(part, StandardCharsets.UTF_8));
            }
        }
        System.out.println(report);
    }

    /** The folder's file at the given relative path, or null when there is none inside the folder. */
    private File file(String path) throws IOException {
        File file = new File(folder, path).getCanonicalFile();
        return file.isFile() && file.getPath().startsWith(folder.getPath() + File.separator) ? file : null;
    }

    private static JsonElement read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private JsonElement setting(String key, JsonElement defaultValue) throws IOException {
        File settings = file("server.json");
        JsonObject values = settings != null ? read(settings).getAsJsonObject() : new JsonObject();
        return values.has(key) ? values.get(key) : defaultValue;
    }

    private static String readLine(InputStream input) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = input.read()) != -1 && b != '\n') {
            line.write(b);
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.ISO_8859_1).replaceFirst("\r$", "");
    }

    /**
     * Makes a self-signed certificate with the JDK's keytool, once per set of names, in the temp
     * dir; trust.p12 beside it holds the certificate for the client side. The JDK's own TLS is
     * asked for: it can wrap a connection whose first byte was already read (Conscrypt cannot).
     */
    private SSLContext createSslContext() {
        try {
            List<String> names = new ArrayList<String>();
            JsonElement tlsNames = setting("tlsNames", new JsonArray());
            for (JsonElement name : tlsNames.getAsJsonArray()) {
                names.add(name.getAsString());
            }
            File dir = new File(System.getProperty("java.io.tmpdir"), "appserver-tls-" + Integer.toHexString(names.hashCode()));
            File keyStoreFile = new File(dir, "server.p12");
            File trustStoreFile = new File(dir, "trust.p12");
            if (!trustStoreFile.isFile()) {
                dir.mkdirs();
                keyStoreFile.delete();
                StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
                for (String name : names) {
                    san.append(name.matches("[0-9.]+") ? ",ip:" : ",dns:").append(name);
                }
                Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-keystore", keyStoreFile.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                        "-alias", "appserver", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
                        "-dname", "CN=" + (names.isEmpty() ? "localhost" : names.get(0)), "-ext", san.toString())
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore trust = KeyStore.getInstance("PKCS12");
                trust.load(null, null);
                trust.setCertificateEntry("appserver", loadKeyStore(keyStoreFile).getCertificate("appserver"));
                try (OutputStream out = new FileOutputStream(trustStoreFile)) {
                    trust.store(out, PASSWORD.toCharArray());
                }
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(loadKeyStore(keyStoreFile), PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keyManagers.getKeyManagers(), null, null);
            trustStore = trustStoreFile;
            return context;
        } catch (Exception e) {
            System.out.println("no TLS: " + e);
            return null;
        }
    }

    private static KeyStore loadKeyStore(File file) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        return keyStore;
    }
}
