// Stand-in for the 4shared servers (search, suggestions, SOAP API, file host) and the files.example
// settings host: one JDK-only program that answers from the data folder.
// Run: java stubs/server/StandInServer.java [dataDir] [stateDir]  (as root: ports 80 and 443)

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInServer {
    static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final int RATE = 256 * 1024; // bytes per second per connection
    static final Map<String, List<String>> CATEGORIES = Map.of(
            "1", List.of("mp3", "wav", "ogg", "wma", "mid"),
            "2", List.of("mp4", "3gp", "flv", "wmv", "avi"),
            "3", List.of("pdf", "doc", "docx", "txt", "djvu"),
            "4", List.of("zip", "rar"),
            "5", List.of("jpg", "png", "gif", "psd"));

    static File files;
    static File config;
    /** user name -> {password, "banned" or ""} */
    static final Map<String, String[]> accounts = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/server/data");
        File state = new File(args.length > 1 ? args[1] : "target/stand-in");
        files = new File(data, "files");
        config = new File(data, "config");
        for (String line : Files.readAllLines(new File(data, "accounts.txt").toPath())) {
            String[] parts = line.trim().split(":");
            if (parts.length >= 2)
                accounts.put(parts[0], new String[] { parts[1], parts.length > 2 ? parts[2] : "" });
        }

        HttpServer http = HttpServer.create(new InetSocketAddress("0.0.0.0", 80), 0);
        http.createContext("/network/searchXml.jsp", StandInServer::search).getFilters().add(LOG);
        http.createContext("/network/search-suggest.jsp", StandInServer::suggest).getFilters().add(LOG);
        http.createContext("/download/", StandInServer::download).getFilters().add(LOG);
        http.setExecutor(Executors.newCachedThreadPool());

        HttpsServer https = HttpsServer.create(new InetSocketAddress("0.0.0.0", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(state)));
        https.createContext("/", StandInServer::configFile).getFilters().add(LOG);
        https.createContext("/jax2/DesktopApp", StandInServer::soap).getFilters().add(LOG);
        https.setExecutor(Executors.newCachedThreadPool());

        http.start();
        https.start();
        System.out.println("stand-in server ready: http :80, https :443, data " + data);
    }

    static final Filter LOG = Filter.afterHandler("log", ex -> System.out.println(ex.getRequestMethod() + " "
            + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI() + " -> " + ex.getResponseCode()));

    /** Makes stateDir/server.p12 (self-signed) and stateDir/truststore.p12 with keytool when missing. */
    static SSLContext sslContext(File state) throws Exception {
        File keyStore = new File(state, "server.p12");
        if (!keyStore.exists()) {
            state.mkdirs();
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            File cert = new File(state, "server.crt");
            File trustStore = new File(state, "truststore.p12");
            trustStore.delete();
            run(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=files.example", "-ext", "SAN=dns:files.example,dns:messages.example,dns:content.example,dns:api.4shared.com",
                    "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", "changeit");
            run(keytool, "-exportcert", "-rfc", "-alias", "server", "-keystore", keyStore.getPath(),
                    "-storepass", "changeit", "-file", cert.getPath());
            run(keytool, "-importcert", "-noprompt", "-alias", "files.example", "-file", cert.getPath(),
                    "-storetype", "PKCS12", "-keystore", trustStore.getPath(), "-storepass", "changeit");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0)
            throw new IOException("failed: " + String.join(" ", command));
    }

    // ---- search ----

    static void search(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        String q = URLDecoder.decode(params.getOrDefault("q", ""), StandardCharsets.UTF_8);
        String[] words = q.toLowerCase().trim().split("\\s+");
        String category = params.get("searchCategory");
        String extension = params.get("searchExtention");
        List<File> found = new ArrayList<>();
        for (File f : fileList()) {
            String name = f.getName().toLowerCase();
            if (Arrays.stream(words).allMatch(name::contains)
                    && (category == null || CATEGORIES.getOrDefault(category, List.of()).contains(ext(f)))
                    && (extension == null || extension.equalsIgnoreCase(ext(f))))
                found.add(f);
        }
        Comparator<File> order = switch (params.getOrDefault("sortType", "1")) {
            case "2" -> Comparator.comparingLong(File::length);
            case "3" -> Comparator.comparing(StandInServer::ext);
            case "4" -> Comparator.comparingLong(File::lastModified);
            default -> Comparator.comparing(f -> f.getName().toLowerCase());
        };
        order = order.thenComparing(f -> f.getName().toLowerCase());
        found.sort("-1".equals(params.get("sortOrder")) ? order.reversed() : order);

        int start = Integer.parseInt(params.getOrDefault("start", "0"));
        StringBuilder xml = new StringBuilder(XML_HEAD).append("<search-result><query>").append(esc(q))
                .append("</query><total-files>").append(found.size()).append("</total-files><start>").append(start)
                .append("</start><result-files>");
        for (File f : found.subList(Math.min(start, found.size()), Math.min(start + 10, found.size()))) {
            xml.append("<file><name>").append(esc(f.getName())).append("</name><url>").append(esc(pageUrl(f)))
                    .append("</url><size>").append(f.length()).append("</size><description>")
                    .append(ext(f).toUpperCase()).append(" file, ").append(f.length()).append(" bytes</description></file>");
        }
        xml.append("</result-files></search-result>");
        send(ex, 200, "text/xml; charset=UTF-8", xml.toString());
    }

    static void suggest(HttpExchange ex) throws IOException {
        String text = new String(Base64.getDecoder().decode(params(ex).getOrDefault("search", "")),
                StandardCharsets.UTF_8).toLowerCase();
        StringBuilder xml = new StringBuilder(XML_HEAD).append("<suggestions>");
        fileList().stream().map(File::getName).filter(n -> n.toLowerCase().contains(text)).limit(10)
                .forEach(n -> xml.append("<suggestion>").append(esc(n)).append("</suggestion>"));
        send(ex, 200, "text/xml; charset=UTF-8", xml.append("</suggestions>").toString());
    }

    // ---- SOAP API ----

    static void soap(HttpExchange ex) throws IOException {
        String method;
        Map<String, String> args = new HashMap<>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            Element body = (Element) dbf.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()))
                    .getElementsByTagNameNS(SOAP_NS, "Body").item(0);
            Element call = firstElement(body.getFirstChild());
            method = call.getLocalName();
            for (Element arg = firstElement(call.getFirstChild()); arg != null; arg = firstElement(arg.getNextSibling()))
                args.put(arg.getLocalName(), arg.getTextContent());
        } catch (Exception e) {
            fault(ex, "not a SOAP request: " + e);
            return;
        }
        String user = args.getOrDefault("arg0", "");
        String key = args.getOrDefault("arg1", "");
        String password = key.substring(key.indexOf(':') + 1);
        String[] account = accounts.get(user);
        boolean loggedIn = account != null && account[0].equals(password);
        String result;
        switch (method) {
            case "login" -> result = loggedIn ? "" : "Invalid login or password";
            case "signup" -> {
                // New accounts live only in this map and vanish when the program ends, whereas a
                // real account service keeps them.
                result = accounts.putIfAbsent(user, new String[] { password, "" }) == null ? "" : "User already exists";
            }
            case "isAccountBanned" -> result = String.valueOf(account != null && account[1].equals("banned"));
            case "getDirectLink" -> {
                String page = args.getOrDefault("arg2", "");
                result = fileList().stream().filter(f -> loggedIn && pageUrl(f).equals(page))
                        .map(f -> "http://dc1.4shared.com/download/" + encode(f.getName())).findFirst().orElse("");
            }
            default -> {
                fault(ex, "unknown method " + method);
                return;
            }
        }
        send(ex, 200, "text/xml; charset=utf-8", XML_HEAD + "<S:Envelope xmlns:S=\"" + SOAP_NS + "\"><S:Body><ns2:" + method
                + "Response xmlns:ns2=\"http://api.soap.shared.pmstation.com/\"><return>" + esc(result) + "</return></ns2:"
                + method + "Response></S:Body></S:Envelope>");
    }

    static Element firstElement(Node n) {
        while (n != null && !(n instanceof Element))
            n = n.getNextSibling();
        return (Element) n;
    }

    static void fault(HttpExchange ex, String why) throws IOException {
        send(ex, 500, "text/xml; charset=utf-8", XML_HEAD + "<S:Envelope xmlns:S=\"" + SOAP_NS + "\"><S:Body><S:Fault>"
                + "<faultcode>S:Client</faultcode><faultstring>" + esc(why) + "</faultstring></S:Fault></S:Body></S:Envelope>");
    }

    // ---- file host ----

    static void download(HttpExchange ex) throws IOException {
        File f = new File(files, ex.getRequestURI().getPath().substring("/download/".length()));
        if (!fileList().contains(f)) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        long length = f.length();
        long from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-"))
            from = Long.parseLong(range.substring(6, range.length() - 1));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0 && from >= length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
            send(ex, 416, "text/plain", "range not satisfiable");
            return;
        }
        int status = range == null ? 200 : 206;
        if (range != null)
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length - from));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, length - from == 0 ? -1 : length - from);
        try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[16 * 1024];
            long begin = System.nanoTime();
            long sent = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                sent += n;
                // Each connection is paced to RATE, so a 1 MiB file takes about four seconds; a
                // real host's speed follows the network rather than a fixed cap.
                long ahead = sent * 1000 / RATE - (System.nanoTime() - begin) / 1_000_000;
                if (ahead > 0)
                    Thread.sleep(ahead);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    // ---- settings files over https ----

    static void configFile(HttpExchange ex) throws IOException {
        File f = new File(config, ex.getRequestURI().getPath().substring(1));
        if (!Arrays.asList(config.listFiles()).contains(f))
            send(ex, 404, "text/plain", "not found");
        else
            send(ex, 200, "text/plain; charset=UTF-8", Files.readString(f.toPath()));
    }

    // ---- helpers ----

    static List<File> fileList() {
        List<File> list = new ArrayList<>(Arrays.asList(files.listFiles(File::isFile)));
        list.sort(Comparator.comparing(File::getName));
        return list;
    }

    static String ext(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    static String encode(String name) {
        return URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static String pageUrl(File f) {
        return "http://www.4shared.com/file/" + encode(f.getName()) + ".html";
    }

    /** Splits the raw query string; values stay URL-encoded. */
    static Map<String, String> params(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null)
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        return map;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head)
                out.write(bytes);
        }
    }
}
