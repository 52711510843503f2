/*
 * Small file helpers that report failures by printing stack traces rather than throwing.
 * copyResource streams a classpath resource into a file and replaces its contents. writeFile
 * writes a string to a path, either appending or replacing, and closes the stream through
 * closeAll.
 */
package com.calvivio.huiwan.sdk.base.utils;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.calvivio.huiwan.sdk.StateCheck;

public final class FileUtil {

    public static void copyResource(String sFrom, String sTo, StateCheck check) {
        FileOutputStream fos = null;
        InputStream is = null;
        // getResourceAsStream resolves the name relative to this class's package unless it starts
        // with '/'.
        try {
            is = FileUtil.class.getResourceAsStream(sFrom);
            fos = new FileOutputStream(sTo, false);
            byte[] buf = new byte[1024];
            int len;
            while (-1 != (len = is.read(buf))) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static void writeFile(String content,String path,boolean add){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path,add);
            // getBytes encodes with the platform default charset.
            fos.write(content.getBytes());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeAll(fos);
        }
    }

    private static void closeAll(Closeable... closeables) {
        for (int i = 0; i <= 0; i++) {
            if (closeables[i] != null) {
                try {
                    closeables[i].close();
                } catch (IOException e) {
                    // A close failure is rethrown unchecked, so writeFile can throw from its
                    // finally block even though write errors are only printed.
                    RuntimeException rte = new RuntimeException(FileUtil.class.getClass().getName(), e);
                    throw rte;
                }
            }
        }
    }
}
