// Stand-in for the firmware update server (not reachable here): a loopback HTTP server that
// serves, from a folder on this machine holding firmware.properties (version, file, vendor,
// product, changelog) and the firmware file:
//   /media/fw_update?sn=..&fwver=..&output=json  -> {needupdate, fwurl, filename, fwver, changelog}
//   /firmware/fw                                 -> XML vendor, product, firmware, firmware_md5
//   /firmware/<file>                             -> the file (with Content-Length)
// The code's host names reach it through the NoHttp stand-in's "nohttp.hosts" setting
// (hostsSetting()); fwurl names this server's loopback address.
// Run: java fwupdate.FirmwareUpdateServer <folder> [port]
package fwupdate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Properties;

public class FirmwareUpdateServer {

    private final HttpServer server;
    private final File folder;

    private FirmwareUpdateServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/media/fw_update", this::versionQuery);
        server.createContext("/firmware/", this::firmware);
        server.start();
    }

    public static FirmwareUpdateServer start(File folder, int port) throws IOException {
        return new FirmwareUpdateServer(folder, port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Value for the system property "nohttp.hosts": the code's firmware hosts -> this server. */
    public String hostsSetting() {
        String addr = "127.0.0.1:" + getPort();
        return "fwupdate.example=" + addr + ",fw.example=" + addr;
    }

    public void stop() {
        server.stop(0);
    }

    private Properties info() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(folder, "firmware.properties"))) {
            p.load(in);
        }
        return p;
    }

    /** Compares dotted versions number by number: 1 when a is newer. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0,
                    i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private void versionQuery(HttpExchange ex) throws IOException {
        Properties p = info();
        String fwver = "";
        String query = ex.getRequestURI().getQuery();
        for (String kv : query == null ? new String[0] : query.split("&")) {
            if (kv.startsWith("fwver=")) {
                fwver = kv.substring(6);
            }
        }
        String version = p.getProperty("version");
        boolean newer;
        try {
            newer = compareVersions(version, fwver) > 0;
        } catch (NumberFormatException e) {
            newer = false;
        }
        String json = newer
                ? "{\"needupdate\":\"1\",\"fwurl\":\"http:\\/\\/127.0.0.1:" + getPort() + "\\/firmware\","
                        + "\"filename\":\"" + p.getProperty("file") + "\",\"fwver\":\"" + version
                        + "\",\"changelog\":\"" + p.getProperty("changelog", "") + "\"}"
                : "{\"needupdate\":\"0\"}";
        send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void firmware(HttpExchange ex) throws IOException {
        Properties p = info();
        String name = ex.getRequestURI().getPath().substring("/firmware/".length());
        File file = new File(folder, p.getProperty("file"));
        if (name.equals("fw")) {
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><fw><vendor>" + p.getProperty("vendor", "")
                    + "</vendor><product>" + p.getProperty("product", "") + "</product><firmware>"
                    + file.getName() + "</firmware><firmware_md5>" + md5(file) + "</firmware_md5></fw>";
            send(ex, 200, xml.getBytes(StandardCharsets.UTF_8), "text/xml");
        } else if (name.equals(file.getName())) {
            send(ex, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
        } else {
            send(ex, 404, new byte[0], "text/plain");
        }
    }

    private static String md5(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        FirmwareUpdateServer s = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Dnohttp.hosts=" + s.hostsSetting());
    }
}
