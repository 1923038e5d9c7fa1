/*
 * Checks that TagDao's keyword and tag writes reach the realm files by dropping RealmProvider's
 * cached realms between the writes and the reads, so each read opens the files again. setUp drops
 * the cache before it initializes the realm, so each test begins from a fresh open and not from a
 * realm held over from the previous test. Keywords are compared as ordered lists of strings, so
 * the order in which findKeywords returns them is part of what is checked.
 */
package com.seltaza.dao;

import com.mf.mfhr.R;
import com.seltaza.dao.model.KeywordEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * TagDao's saved search keywords, in the app realm's file.
 */
@RunWith(RobolectricTestRunner.class)
public class TagDaoTest {

    @Before
    public void setUp() throws Exception {
        restart();
        DatabaseInitializer.initRealm(RuntimeEnvironment.getApplication(), 1, R.raw.quantize);
    }

    /**
     * What a new start of the app sees: RealmProvider opens its realms again from their files.
     */
    private static void restart() throws Exception {
        // getDeclaredField throws NoSuchFieldException if either field is renamed, which fails
        // every test; set(null, null) works only because both fields are static.
        for (String name : new String[]{"mofangRealm", "quantizeRealm"}) {
            Field field = RealmProvider.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static List<String> keywords(String key) {
        List<String> keywords = new ArrayList<>();
        for (KeywordEntry entry : TagDao.getInstance().findKeywords(key)) {
            keywords.add(entry.getKeyword());
        }
        return keywords;
    }

    @Test
    public void savedKeywordsAreFoundAgainAfterARestart() throws Exception {
        TagDao dao = TagDao.getInstance();
        dao.saveKeywords("u1", Arrays.asList("Java", "Android", "Java"));
        dao.saveKeywords("u2", Collections.singletonList("出纳"));
        // A new list replaces the key's keywords, dropping repeats; an empty one leaves them.
        dao.saveKeywords("u1", Arrays.asList("iOS", "Android", "iOS"));
        dao.saveKeywords("u1", Collections.<String>emptyList());
        restart();
        // u1 ends as iOS, Android: the second save replaced Java, Android, Java and kept a single
        // iOS ahead of Android, and the empty save changed nothing.
        assertEquals(Arrays.asList("iOS", "Android"), keywords("u1"));

        dao.deleteKeywords("u1");
        restart();
        assertEquals(Collections.emptyList(), keywords("u1"));
        assertEquals(Collections.singletonList("出纳"), keywords("u2"));
    }

    @Test
    public void clearTagsLeavesNoTags() throws Exception {
        TagDao dao = TagDao.getInstance();
        dao.saveTag("j1", "u1", "m1");
        dao.saveTag("j2", "u2", "m2");
        dao.clearTags();
        restart();
        assertNull(dao.findTag("j1", "u1"));
        assertNull(dao.findTag("j2", "u2"));
    }
}
