/*
 * Holds a user's login record as a Serializable bean, and load reads one back from the file
 * hw_user in the app's internal files directory using Java object deserialization. load returns
 * null when the file is missing, or when opening, reading or casting fails, so callers must handle
 * null. Once the stream is opened, it is closed on every path.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class FloatInfo implements Serializable {

    public String token;
    public String account;
    public String avatarUrl;
    public String nickname;
    public String phone;
    public long loginTime;
    public String mid;
    public String mobile;
    public String email;
    public String sign;

    public static FloatInfo load(Context context) {
        String filename = context.getFilesDir() + File.separator + "hw_user";
        File file = new File(filename);
        ObjectInputStream objectInputStream = null;
        if(!file.exists()){
            return null;
        }
        FloatInfo info;
        try {
            objectInputStream = new ObjectInputStream(new FileInputStream(file));
            info = (FloatInfo)objectInputStream.readObject();
        } catch (Exception e) {
            // The finally block still runs and closes the stream before this null is returned.
            return null;
        } finally {
            if(objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }

        return info;
    }

}
