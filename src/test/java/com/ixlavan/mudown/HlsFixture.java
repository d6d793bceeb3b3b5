/*
 * Builds HLS media in a folder and serves it from its own MediaServer. The constructor writes the
 * key file and an ffmpeg key-info file, then runs ffmpeg twice on the same 3-second test source to
 * make the two variants. It adds a hand-written master playlist and serves every file in the
 * folder except keyinfo under /hls/. Tests read the same files back through bytes and
 * decryptedSegments to build expected results.
 */
package com.ixlavan.mudown;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * HLS test media served by a MediaServer: a master playlist with two variants, a fragmented-mp4
 * variant of three segments plus its EXT-X-MAP file, and an MPEG-TS variant of three AES-128
 * segments with a key URI and an IV, all made with the ffmpeg program.
 */
public class HlsFixture {
    /**
     * Written to key.bin and served at /hls/key.bin; its 16 bytes form the AES-128 key.
     */
    public static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    /**
     * Hex with a 0x prefix. The key-info file takes it without the prefix, and decryptedSegments
     * parses the same digits into 16 bytes.
     */
    public static final String IV = "0x000102030405060708090a0b0c0d0e0f";

    public final MediaServer server;
    public final File dir;

    public HlsFixture(File dir) throws Exception {
        this.dir = dir;
        dir.mkdirs();
        // Created before the key-info file, because that file needs the server's port in the key
        // URL.
        server = new MediaServer();
        File keyFile = new File(dir, "key.bin");
        Files.write(keyFile.toPath(), KEY);
        Files.write(new File(dir, "keyinfo").toPath(),
                (server.url("/hls/key.bin") + "\n" + keyFile + "\n" + IV.substring(2) + "\n").getBytes(StandardCharsets.UTF_8));
        // Shared input: 3 s of lavfi test video at 160x120 and 10 fps plus a sine tone, encoded as
        // H.264 and AAC. A keyframe every 10 frames (1 s) lines up with 1 s VOD segments, giving
        // three segments per variant.
        String[] source = {"-f", "lavfi", "-i", "testsrc=duration=3:size=160x120:rate=10", "-f", "lavfi", "-i",
                "sine=duration=3", "-c:v", "libx264", "-g", "10", "-c:a", "aac", "-f", "hls", "-hls_time", "1",
                "-hls_playlist_type", "vod"};
        Ffmpeg.run(concat(source, "-hls_segment_type", "fmp4", "-hls_fmp4_init_filename", "init.mp4",
                "-hls_segment_filename", new File(dir, "f%d.m4s").getPath(), new File(dir, "fmp4.m3u8").getPath()));
        // The key-info file makes ffmpeg encrypt each e%d.ts with AES-128 and write the key URI
        // and IV into enc.m3u8.
        Ffmpeg.run(concat(source, "-hls_key_info_file", new File(dir, "keyinfo").getPath(),
                "-hls_segment_filename", new File(dir, "e%d.ts").getPath(), new File(dir, "enc.m3u8").getPath()));
        // Tests depend on this order: the 640x360 fmp4 variant is row 0 and the 1280x720 encrypted
        // one is row 1.
        server.put("/hls/master.m3u8", "application/vnd.apple.mpegurl", "#EXTM3U\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=640x360\nfmp4.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=1200000,RESOLUTION=1280x720\nenc.m3u8\n");
        // Runs after both ffmpeg calls, so the playlists, segments, init.mp4 and key.bin are all
        // picked up; keyinfo is not served.
        for (File file : dir.listFiles()) {
            String name = file.getName();
            String type = name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/octet-stream";
            if (!name.equals("keyinfo")) {
                server.put("/hls/" + name, type, Files.readAllBytes(file.toPath()));
            }
        }
    }

    /**
     * Returns a new array holding a's elements followed by b's, so the shared source array is
     * never changed.
     */
    private static String[] concat(String[] a, String... b) {
        String[] all = new String[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    public String url(String name) {
        return server.url("/hls/" + name);
    }

    public byte[] bytes(String name) throws Exception {
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    /** The three encrypted segments decrypted with the key and IV, joined in order. */
    public byte[] decryptedSegments() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] iv = new byte[16];
        // Turns the hex after 0x into 16 IV bytes, two digits at a time.
        for (int i = 0; i < 16; i++) {
            iv[i] = (byte) Integer.parseInt(IV.substring(2 + i * 2, 4 + i * 2), 16);
        }
        // Uses a fresh Cipher for each of e0, e1 and e2, in that order, because each segment was
        // encrypted on its own with the same IV. doFinal removes each segment's padding.
        for (int i = 0; i < 3; i++) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            out.write(cipher.doFinal(bytes("e" + i + ".ts")));
        }
        return out.toByteArray();
    }
}
