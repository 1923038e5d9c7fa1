/*
 * Stores and reads per-key tags and keyword lists in the mofang Realm. A tag row pairs a userTag
 * with an mfTag under a key. saveTag reuses an existing row when it can and writes asynchronously,
 * while keyword changes run synchronously and replace the whole keyword set of a key. Reads return
 * the first matching tag or the live keyword rows for a key.
 */
package com.seltaza.dao;

import android.text.TextUtils;

import com.seltaza.dao.model.KeywordEntry;
import com.seltaza.dao.model.TagEntry;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class TagDao {
    private static TagDao instance;

    public static TagDao getInstance() {
        if (instance == null) {
            instance = new TagDao();
        }
        return instance;
    }

    public TagEntry findTag(String key, String userTag) {
        return RealmProvider.getMofangRealm()
                .where(TagEntry.class)
                .equalTo("key", key)
                .equalTo("userTag", userTag)
                .findFirst();
    }

    public List<KeywordEntry> findKeywords(String key) {
        return RealmProvider.getMofangRealm()
                .where(KeywordEntry.class)
                .equalTo("key", key)
                .findAll();
    }

    /**
     * The write runs in an asynchronous transaction, so the stored row may change after this
     * method returns. With a userTag, it prefers the row matching both key and userTag, then any
     * row with the key, then a new row. For example, key k stored with userTag a and saved with b
     * rewrites that row's userTag to b rather than adding a second row.
     */
    public void saveTag(String key, String userTag, String mfTag) {
        Realm realm = RealmProvider.getMofangRealm();
        try {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (!TextUtils.isEmpty(userTag)) {
                        TagEntry entry = realm.where(TagEntry.class).equalTo("key", key).equalTo("userTag", userTag).findFirst();
                        if (entry == null) {
                            entry = realm.where(TagEntry.class).equalTo("key", key).findFirst();
                            if (entry == null) {
                                entry = realm.createObject(TagEntry.class);
                            }
                        }
                        // Rows found by the queries already carry the key, so in practice this
                        // sets it on a newly created row.
                        if (TextUtils.isEmpty(entry.getKey())) {
                            entry.setKey(key);
                        }
                        entry.setMfTag(mfTag);
                        entry.setUserTag(userTag);
                    } else {
                        // Without a userTag, an existing row keeps its userTag and only mfTag is
                        // replaced.
                        TagEntry entry = realm.where(TagEntry.class).equalTo("key", key).findFirst();
                        if (entry == null) {
                            entry = realm.createObject(TagEntry.class);
                            entry.setKey(key);
                        }
                        entry.setMfTag(mfTag);
                    }
                }
            });
        } catch (Exception e) {
            // This handler sees only what the scheduling call throws, and in that case it removes
            // every stored tag.
            clearTags();
        }
    }

    public void saveKeywords(final String key, final List<String> keywords) {
        Realm realm = RealmProvider.getMofangRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // An empty key or a null or empty list leaves stored keywords untouched. Otherwise
                // all rows for the key are deleted first. The per-keyword check then skips repeats
                // in the list, so [a, b, a] stores two rows.
                if (!TextUtils.isEmpty(key) && keywords != null && keywords.size() > 0) {
                    realm.where(KeywordEntry.class).equalTo("key", key).findAll().deleteAllFromRealm();
                    for (String keyword : keywords) {
                        if (realm.where(KeywordEntry.class).equalTo("key", key).equalTo("keyword", keyword).findAll().size() <= 0) {
                            KeywordEntry entry = realm.createObject(KeywordEntry.class);
                            entry.setKeyword(keyword);
                            entry.setKey(key);
                        }
                    }
                }
            }
        });
    }

    /**
     * Deletes every tag row for all keys, not only one key's rows.
     */
    public void clearTags() {
        Realm realm = RealmProvider.getMofangRealm();
        realm.beginTransaction();
        realm.where(TagEntry.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Deletes only the keyword rows of this key, inside an explicit transaction on the calling
     * thread.
     */
    public void deleteKeywords(String key) {
        Realm realm = RealmProvider.getMofangRealm();
        RealmResults<KeywordEntry> keywordEntries = realm.where(KeywordEntry.class).equalTo("key", key).findAll();
        if (keywordEntries != null) {
            realm.beginTransaction();
            keywordEntries.deleteAllFromRealm();
            realm.commitTransaction();
        }
    }

}
