/*
 * Stores cache entries as one file per key under root, in a fixed binary layout: key, expiresAt,
 * date, etag, header count and pairs, then body length and bytes. get and put read and write that
 * layout in the same order, so a change must be made to both. After each successful put, trim
 * deletes files, oldest modified first, until the directory's total size is at most maxBytes. The
 * public methods are synchronized on the instance.
 */
package com.calvivio.huiwan.sdk.patch.network;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A cache of one file per entry in a directory. When the files pass the size limit, the oldest
 * go first.
 */
public class DiskCache implements Cache {
    private final File root;
    private final int maxBytes;

    public DiskCache(File root, int maxBytes) {
        this.root = root;
        this.maxBytes = maxBytes;
    }

    private File fileFor(String key) {
        // The name is the key's hash in hex plus its length, so a 5-character key with hash 255
        // maps to "ff_5". Two keys can still share a file, which get detects by the stored key.
        return new File(root, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    @Override
    public synchronized void initialize() {
        root.mkdirs();
    }

    @Override
    public synchronized SdkHelper get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // A file written for another key with the same name counts as a miss and is left in
            // place.
            if (!key.equals(in.readUTF())) {
                return null;
            }
            SdkHelper entry = new SdkHelper();
            entry.expiresAt = in.readLong();
            entry.date = in.readLong();
            String etag = in.readUTF();
            // An empty stored etag stands for null, matching how put writes it.
            entry.etag = etag.isEmpty() ? null : etag;
            int count = in.readInt();
            Map<String, String> headers = new HashMap<>();
            for (int i = 0; i < count; i++) {
                headers.put(in.readUTF(), in.readUTF());
            }
            entry.headers = headers;
            entry.body = new byte[in.readInt()];
            in.readFully(entry.body);
            return entry;
        } catch (IOException e) {
            // A truncated or unreadable file is deleted, so later lookups miss without reading it
            // again.
            file.delete();
            return null;
        }
    }

    @Override
    public synchronized void put(String key, SdkHelper entry) {
        root.mkdirs();
        File file = fileFor(key);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeUTF(key);
            out.writeLong(entry.expiresAt);
            out.writeLong(entry.date);
            // A null etag is stored as an empty string, because writeUTF does not accept null.
            out.writeUTF(entry.etag == null ? "" : entry.etag);
            Map<?, ?> headers = entry.headers;
            // headers must be non-null here; keys and values are stored as their String.valueOf
            // text.
            out.writeInt(headers.size());
            for (Map.Entry<?, ?> header : headers.entrySet()) {
                out.writeUTF(String.valueOf(header.getKey()));
                out.writeUTF(String.valueOf(header.getValue()));
            }
            byte[] body = entry.body == null ? new byte[0] : entry.body;
            out.writeInt(body.length);
            out.write(body);
        } catch (IOException e) {
            // A failed write deletes the partial file and skips trimming.
            file.delete();
            return;
        }
        trim();
    }

    private void trim() {
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Sorting by lastModified puts the oldest files first. For example, with maxBytes 100 and
        // files of 60, 50 and 30 bytes from oldest, the total of 140 drops to 80 after the 60-byte
        // file is deleted, and the loop stops.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
