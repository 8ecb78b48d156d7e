/*
 * Stand-in for the web server of the storage device (loopback only): serves the device's disk folders
 * under /data/... (with byte ranges), makes missing thumbnails .Thumbs/<name>.jpg of pictures, and
 * answers the password check /protocol.csp?fname=security&opt=pwdchk&name=..&pwd1=.. (200 / 401).
 */
package com.wd.jni;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class StandInHttpServer implements HttpHandler {
	private static final int THUMB_SIZE = 160;
	private final StandInDevice dev;

	private StandInHttpServer(StandInDevice dev) {
		this.dev = dev;
	}

	static void start(StandInDevice dev) {
		try {
			HttpServer server = HttpServer.create(
					new InetSocketAddress(InetAddress.getByName("127.0.0.1"), dev.httpPort), 16);
			server.createContext("/", new StandInHttpServer(dev));
			server.start();
		} catch (IOException e) {
			System.err.println("stand-in device: no web server on port " + dev.httpPort + ": " + e);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			if (path.equals("/protocol.csp")) {
				Map<String, String> q = query(ex.getRequestURI().getRawQuery());
				boolean ok = dev.checkLogin(q.get("name"), q.get("pwd1")) == 0;
				if (ok) {
					ex.getResponseHeaders().add("Set-Cookie", "session=" + dev.serial);
				}
				send(ex, ok ? 200 : 401, ok ? "<xml><errno>0</errno></xml>" : "<xml><errno>1</errno></xml>");
			} else {
				serveFile(ex, path);
			}
		} catch (StandInDevice.DeviceError e) {
			send(ex, 404, "not found");
		} finally {
			ex.close();
		}
	}

	private void serveFile(HttpExchange ex, String path) throws IOException, StandInDevice.DeviceError {
		File f = dev.local(path);
		if (!f.isFile() && f.getParentFile().getName().equals(".Thumbs") && f.getName().endsWith(".jpg")) {
			makeThumb(new File(f.getParentFile().getParentFile(), f.getName().substring(0, f.getName().length() - 4)), f);
		}
		if (!f.isFile()) {
			send(ex, 404, "not found");
			return;
		}
		long len = f.length();
		long from = 0;
		long to = len - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", -1);
			from = Long.parseLong(r[0]);
			if (r.length > 1 && !r[1].isEmpty()) {
				to = Math.min(to, Long.parseLong(r[1]));
			}
			ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + len);
		}
		ex.getResponseHeaders().add("Accept-Ranges", "bytes");
		long count = Math.max(0, to - from + 1);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(range != null ? 206 : 200, head ? -1 : (count == 0 ? -1 : count));
		if (head || count == 0) {
			return;
		}
		try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[64 * 1024];
			while (count > 0) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, count));
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
				count -= n;
			}
		}
	}

	/** Scales a picture the JDK can read into a JPEG thumbnail; other files get none. */
	private static void makeThumb(File picture, File thumb) {
		try {
			BufferedImage img = picture.isFile() ? ImageIO.read(picture) : null;
			if (img == null) {
				return;
			}
			double k = (double) THUMB_SIZE / Math.max(img.getWidth(), img.getHeight());
			int w = Math.max(1, (int) (img.getWidth() * Math.min(1, k)));
			int h = Math.max(1, (int) (img.getHeight() * Math.min(1, k)));
			BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			small.getGraphics().drawImage(img.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
			thumb.getParentFile().mkdirs();
			ImageIO.write(small, "jpg", thumb);
		} catch (IOException e) {
			thumb.delete();
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] b = body.getBytes("UTF-8");
		ex.sendResponseHeaders(status, b.length);
		ex.getResponseBody().write(b);
	}
}
