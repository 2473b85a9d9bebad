// Stands in for the virtualisation engine's content provider, which answers the engine's provider calls.
package com.p.l.server;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;

public class EngineProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /** "ensure_created" makes the clone store ready and answers an empty Bundle; null when it can't. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("ensure_created".equals(method)) {
            try {
                CloneRegistry.ensureCreated(getContext());
                return new Bundle();
            } catch (IOException e) {
                return null;
            }
        }
        return super.call(method, arg, extras);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
