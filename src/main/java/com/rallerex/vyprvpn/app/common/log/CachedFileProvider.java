/*
 * Content provider that hands out read-only descriptors for files in the app's cache directory,
 * each addressed by a single path segment under the configured attachment authority. All query and
 * write operations are stubs that return null or 0.
 */
package com.rallerex.vyprvpn.app.common.log;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.rallerex.vyprvpn.app.common.util.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CachedFileProvider extends ContentProvider
{
	private UriMatcher uriMatcher;

	@Override
	public boolean onCreate()
	{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AppConfig.emailAttachAuthority, "*", 1);
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		switch (uriMatcher.match(uri)) {
			case 1: {
				File cacheDir = getContext().getCacheDir();
				// Only the last segment is used as the file name, so the URI selects a file by
				// name inside the cache directory.
				String filePath = cacheDir + File.separator + uri.getLastPathSegment();
				File file = new File(filePath);
				if (!isInsideDirectory(cacheDir, file)) {
					break;
				}
				return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			}
		}

		throw new FileNotFoundException("Unsupported uri: " + uri.toString());
	}

	private static boolean isInsideDirectory(File dir, File file)
	{
		try {
			String dirPath = dir.getCanonicalPath();
			// The trailing separator stops a sibling such as /data/cache2 from matching the prefix
			// /data/cache. Canonical paths resolve segments such as ".." before the comparison.
			if (!dirPath.endsWith(File.separator)) {
				dirPath += File.separator;
			}
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside, so openFile throws
			// FileNotFoundException.
			return false;
		}
	}

	@Override
	public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return null;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
