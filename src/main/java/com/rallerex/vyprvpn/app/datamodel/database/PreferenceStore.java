/*
 * Reads and writes typed values in one named, private SharedPreferences file, fetching it afresh
 * by prefsName on each call. Every access runs inside a lock on AppSettings.class, so reads and
 * writes from all instances, whatever file they use, are serialized against each other and against
 * any other code holding that monitor. Writes go through commit(), which saves before returning.
 * String lists have no native type here, so putStringList joins them into one delimited string and
 * getStringList splits it back, and both sides must use the same delimiter.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * SharedPreferences wrapper.
 */
public final class PreferenceStore {
    /**
     * Both fields are public and read on every call, so changing prefsName later sends subsequent
     * reads and writes to a different preferences file.
     */
    public Context context;
    public String prefsName;

    public PreferenceStore(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    public boolean hasKey(String key) {
        synchronized (AppSettings.class) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return settings.contains(key);
        }
    }

    public void putBoolean(String key, boolean value) {
        synchronized (AppSettings.class) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, value);
            // commit() finishes the write before this method returns, so a following read in the
            // same process sees the new value.
            editor.commit();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        synchronized (AppSettings.class) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return settings.getBoolean(key, defaultValue);
        }
    }

    public String getString(String key, String defaultValue) {
        synchronized (AppSettings.class) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return settings.getString(key, defaultValue);
        }
    }

    public void putString(String key, String value) {
        synchronized (AppSettings.class) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public int getInt(String key, int defaultValue) {
        synchronized (AppSettings.class) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return settings.getInt(key, defaultValue);
        }
    }

    public void putInt(String key, int value) {
        synchronized (AppSettings.class) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public long getLong(String key, long defaultValue) {
        synchronized (AppSettings.class) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return settings.getLong(key, defaultValue);
        }
    }

    public void putLong(String key, long value) {
        synchronized (AppSettings.class) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        synchronized (AppSettings.class) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return settings.getStringSet(key, defaultValues);
        }
    }

    public void putStringSet(String key, Set<String> values) {
        synchronized (AppSettings.class) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putStringSet(key, values);
            editor.commit();
        }
    }

    /**
     * Returns defaultValues, unchanged, when the key is missing or holds an empty string;
     * otherwise a new ArrayList of the split parts. delim goes to String.split, so it is a regular
     * expression: "|" or "." would need escaping, and trailing empty parts are dropped, e.g.
     * "a,b,," with "," gives [a, b].
     */
    public List<String> getStringList(String key, List<String> defaultValues, String delim) {
        synchronized (AppSettings.class) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String rawList = settings.getString(key, null);
            if (rawList != null && !TextUtils.isEmpty(rawList)) {
                String[] result = rawList.split(delim);
                defaultValues = new ArrayList<>(Arrays.asList(result));
            }
            return defaultValues;
        }
    }

    /**
     * Joins the elements with delim only between them, so [a, b, c] with "," is stored as "a,b,c".
     * An empty list stores an empty string, which getStringList reads back as its defaults; an
     * element that contains the delimiter comes back as several elements.
     */
    public void putStringList(String key, List<String> list, String delim) {
        // Fake out an array.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            sb.append(s);
            if (i < list.size() - 1) {
                sb.append(delim);
            }
        }

        // The string is built before taking the lock, since building it only reads the list
        // argument.
        synchronized (AppSettings.class) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, sb.toString());
            editor.commit();
        }
    }

}
