package cn.quaronor.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's server: its files and web pages. img/<anything>.png is a small
 * solid-colour PNG made here (colour from the name, so different images differ); upload/<name>
 * serves back what was uploaded; help/order, help/other, help/shop, help/tcpip are the help
 * pages and page/<name> the pages the seed's banners, trends and brand link to, both written in
 * the seed ("help" and "pages": {"title", "body"}).
 */
public class FilePaths {

	static void register(StandInServer s) {
		s.path("img", r -> Reply.bytes("image/png", png(r.rest)));
		s.path("upload", r -> {
			Req.Upload file = r.server.upload(r.rest);
			if (file == null) {
				return Reply.fail(1, "文件不存在");
			}
			return Reply.bytes(file.contentType, file.data);
		});
		s.path("help", r -> page(r.server.state().getAsJsonObject("help"), r.rest));
		s.path("page", r -> page(r.server.state().getAsJsonObject("pages"), r.rest));
	}

	private static Reply page(JsonObject pages, String name) {
		JsonObject page = pages.has(name) ? pages.getAsJsonObject(name) : null;
		if (page == null) {
			return Reply.html(html("页面不存在", "<p>您访问的页面不存在。</p>"));
		}
		return Reply.html(html(page.get("title").getAsString(), page.get("body").getAsString()));
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
				+ "</body></html>";
	}

	/** A 64×64 PNG of one colour taken from the name's hash. */
	static byte[] png(String name) {
		int w = 64;
		int h = 64;
		int hash = name.hashCode();
		byte red = (byte) (80 + ((hash >>> 16) & 0xff) % 160);
		byte green = (byte) (80 + ((hash >>> 8) & 0xff) % 160);
		byte blue = (byte) (80 + (hash & 0xff) % 160);
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			int row = y * (1 + w * 3);
			raw[row] = 0;
			for (int x = 0; x < w; x++) {
				raw[row + 1 + x * 3] = red;
				raw[row + 2 + x * 3] = green;
				raw[row + 3 + x * 3] = blue;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			idat.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		ByteBuffer ihdr = ByteBuffer.allocate(13);
		ihdr.putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(out, "IHDR", ihdr.array());
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		ByteBuffer b = ByteBuffer.allocate(12 + data.length);
		b.putInt(data.length).put(t).put(data).putInt((int) crc.getValue());
		out.write(b.array(), 0, b.array().length);
	}
}
