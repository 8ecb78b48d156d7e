package com.wd.audio;

import com.wd.audio.bean.DataInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/** Reads the ID3v2 tag of an MP3 file: album (TALB), singer (TPE1) and the picture (APIC). */
public class MP3 {
	private final String mPath;
	private String mAlbum = "";
	private String mSinger = "";
	private byte[] mBitmapData;

	/** readPicture: keep the embedded picture too. */
	public MP3(String path, boolean readPicture) throws Exception {
		mPath = path;
		try (InputStream in = new FileInputStream(path)) {
			read(in, readPicture);
		}
	}

	private void read(InputStream in, boolean readPicture) throws Exception {
		byte[] head = new byte[10];
		if (in.read(head) != 10 || head[0] != 'I' || head[1] != 'D' || head[2] != '3') {
			return;
		}
		int version = head[3];
		byte[] tag = new byte[new DataInfo(head).getSize()];
		int n = 0;
		for (int r; n < tag.length && (r = in.read(tag, n, tag.length - n)) > 0;) {
			n += r;
		}
		int pos = 0;
		while (pos + 10 <= n && tag[pos] != 0) {
			String id = new String(tag, pos, 4, "ISO-8859-1");
			int size = version >= 4 ? syncsafe(tag, pos + 4) : ((tag[pos + 4] & 0xff) << 24 | (tag[pos + 5] & 0xff) << 16
					| (tag[pos + 6] & 0xff) << 8 | (tag[pos + 7] & 0xff));
			int body = pos + 10;
			if (size <= 0 || body + size > n) {
				break;
			}
			if (id.equals("TALB")) {
				mAlbum = text(tag, body, size);
			} else if (id.equals("TPE1")) {
				mSinger = text(tag, body, size);
			} else if (id.equals("APIC") && readPicture) {
				mBitmapData = picture(tag, body, size);
			}
			pos = body + size;
		}
	}

	private static int syncsafe(byte[] b, int off) {
		return (b[off] & 0x7f) << 21 | (b[off + 1] & 0x7f) << 14 | (b[off + 2] & 0x7f) << 7 | (b[off + 3] & 0x7f);
	}

	private static final String[] ENC = { "ISO-8859-1", "UTF-16", "UTF-16BE", "UTF-8" };

	private static String text(byte[] b, int off, int size) {
		int enc = b[off] & 3;
		return new String(b, off + 1, size - 1, Charset.forName(ENC[enc])).replace("\u0000", "").trim();
	}

	/** APIC: encoding, MIME type\0, picture type, description\0 (one or two zero bytes), data. */
	private static byte[] picture(byte[] b, int off, int size) {
		int end = off + size;
		int enc = b[off] & 3;
		int p = off + 1;
		while (p < end && b[p] != 0) {
			p++;
		}
		p += 2;
		boolean wide = enc == 1 || enc == 2;
		while (p < end && !(b[p] == 0 && (!wide || (p + 1 < end && b[p + 1] == 0)))) {
			p += wide ? 2 : 1;
		}
		p += wide ? 2 : 1;
		if (p >= end) {
			return null;
		}
		byte[] data = new byte[end - p];
		System.arraycopy(b, p, data, 0, data.length);
		return data;
	}

	public String getAlbum() {
		return mAlbum;
	}

	public String getSinger() {
		return mSinger;
	}

	public byte[] getBitmapData() {
		return mBitmapData;
	}

	public void deleteMp3File() {
		new File(mPath).delete();
	}

	/** Lets go of the picture. */
	public void deleteObject() {
		mBitmapData = null;
	}
}
