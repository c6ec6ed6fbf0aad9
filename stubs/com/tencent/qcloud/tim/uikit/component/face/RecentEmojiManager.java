/*
 * Stand-in for com.tencent.qcloud.tim.uikit.component.face.RecentEmojiManager of Tencent's IM UI
 * kit: keeps collections (the recently used faces) in the app's shared preferences, serialized.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

public class RecentEmojiManager {
    private final SharedPreferences preferences;

    private RecentEmojiManager(Context context) {
        preferences = context.getSharedPreferences("recent_emoji", Context.MODE_PRIVATE);
    }

    public static RecentEmojiManager make(Context context) {
        return new RecentEmojiManager(context);
    }

    public void putCollection(String key, Collection collection) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(collection);
        out.close();
        preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
    }

    /** The stored collection, or null when none was stored under key. */
    public Collection getCollection(String key) throws IOException, ClassNotFoundException {
        String value = preferences.getString(key, null);
        if (value == null) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
        try {
            return (Collection) in.readObject();
        } finally {
            in.close();
        }
    }
}
