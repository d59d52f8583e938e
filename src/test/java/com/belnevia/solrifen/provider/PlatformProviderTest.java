/*
 * Exercises PlatformProvider's favorites and posters tables through the application's
 * ContentResolver, using both directory uris and row uris. The favorites test follows two rows
 * through insert, ordered query, update and query by row uri, delete by selection and delete by
 * row uri. names() flattens a cursor into a comma-joined string for these checks. The posters test
 * covers bulk inserts kept whole or not at all, a row uri given a selection, and a single insert
 * with an unknown column.
 */
package com.belnevia.solrifen.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Favorites and posters kept by PlatformProvider, through the app's ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class PlatformProviderTest {

    private static final Uri FAVORITES = Uri.parse("content://com.belnevia.solrifen.platform/favorites");
    private static final Uri POSTERS = Uri.parse("content://com.belnevia.solrifen.platform/posters");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void favoritesAreInsertedQueriedUpdatedAndDeleted() {
        // The mail favorite gets order 2 and the card favorite order 1, so sorting by INDEX_ORDER
        // yields card then mail: "一卡通,邮箱".
        Uri mail = resolver.insert(FAVORITES, favorite("mail", "邮箱", 2));
        resolver.insert(FAVORITES, favorite("card", "一卡通", 1));
        // The uri returned by insert is a row uri, and for it the provider reports the item MIME
        // type rather than the directory type.
        assertEquals("vnd.android.cursor.item/favorites", resolver.getType(mail));
        assertEquals("一卡通,邮箱", names(resolver.query(FAVORITES, null, null, null,
                PlatformSettings.BaseLauncherColumns.INDEX_ORDER)));

        ContentValues renamed = new ContentValues();
        renamed.put("name", "校园邮箱");
        // Updating through the row uri touches only that row, so exactly 1 is reported.
        assertEquals(1, resolver.update(mail, renamed, null, null));
        assertEquals("校园邮箱", names(resolver.query(mail, null, null, null, null)));

        // Deleting by selection with an argument removes only the card favorite, leaving the
        // renamed mail row.
        assertEquals(1, resolver.delete(FAVORITES, "appId=?", new String[]{"card"}));
        assertEquals("校园邮箱", names(resolver.query(FAVORITES, null, null, null, null)));
        assertEquals(1, resolver.delete(mail, null, null));
        // With no rows left, names() appends nothing and returns the empty string.
        assertEquals("", names(resolver.query(FAVORITES, null, null, null, null)));
    }

    @Test
    public void postersAreKeptAllOrNothingAndARowUriTakesNoWhereClause() {
        ContentValues one = new ContentValues();
        one.put("poster_id", 7);
        one.put("poster_image_url", "http://127.0.0.1/p7.png");
        ContentValues bad = new ContentValues();
        bad.put("no_such_column", 1);
        // The unknown column makes the whole batch fail: 0 is returned, and the count of 0 shows
        // the valid row was not kept either.
        assertEquals(0, resolver.bulkInsert(POSTERS, new ContentValues[]{one, bad}));
        assertEquals(0, count(POSTERS));
        // The same valid row alone goes in, so the earlier failure left nothing behind that blocks
        // it.
        assertEquals(1, resolver.bulkInsert(POSTERS, new ContentValues[]{one}));
        assertEquals(1, count(POSTERS));

        Uri row = ContentUris.withAppendedId(POSTERS, 1);
        try {
            resolver.query(row, null, "poster_id=7", null, null);
            throw new AssertionError("a where clause on a row uri was taken");
        } catch (UnsupportedOperationException expected) {
            // refused, as the provider says
        }
        // A single insert with an unknown column returns null instead of throwing.
        assertNull(resolver.insert(POSTERS, bad));
    }

    private static ContentValues favorite(String appId, String name, int order) {
        ContentValues v = new ContentValues();
        v.put("appId", appId);
        v.put("name", name);
        v.put(PlatformSettings.BaseLauncherColumns.INDEX_ORDER, order);
        return v;
    }

    private static String names(Cursor c) {
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            // The separator is added only once something is already in the builder, so no leading
            // comma appears.
            sb.append(sb.length() == 0 ? "" : ",").append(c.getString(c.getColumnIndex("name")));
        }
        // The cursor is closed here, so callers pass a fresh query and must not reuse it.
        c.close();
        return sb.toString();
    }

    private int count(Uri uri) {
        Cursor c = resolver.query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
