/*
 * Concrete database class that names its two tables, builds the opening helper and hands out two
 * lazily created DAO objects. d() passes this database, two empty maps and the names
 * "favorites_voice_effect" and "voice_effect" to r_2. e() wraps the configuration with a
 * DatabaseCallback and two hashes, then lets configuration.c build the helper. getEffectDao and
 * getSoundDao each build their DAO at most once per instance under the instance lock.
 */
package com.fenvaro.voicechanger1.database;

import helper.DatabaseCallback;

import android.content.Context;

import storage.DatabaseFactory;
import storage.EntityAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import data.VoiceEffectDao;
import data.AudioRepository;

import x3.k_2;
import x3.r_2;

public final class DatabaseInfo_Impl extends DatabaseInfo {

    /**
     * Volatile so that a DAO published inside the lock is fully visible to threads that read it on
     * the unlocked fast path.
     */
    public volatile VoiceEffectDao voiceEffectDao;

    public volatile AudioRepository favoritesDao;

    @Override
    public final r_2 d() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new r_2(this, shadowTablesMap,viewTables, "favorites_voice_effect", "voice_effect");
    }

    @Override
    public final b4.c_2 e(k_2 configuration) {
        // Schema identity hash and legacy hash
        a3.k_2 delegate = new a3.k_2(configuration, new DatabaseCallback(this), "229714193a1a9f66b66e7f12379f880e", "6d1ab3d3defab1ccf39ddac20efc1476");
        Context context = configuration.a;
        qi.k_2.f(context, "context");
        b4.a_2 sqliteConfig = new b4.a_2(context, configuration.b, delegate, false, false);
        return configuration.c.d(sqliteConfig);
    }

    @Override
    public final List f(final LinkedHashMap autoMigrationSpecs) {
        // The given specs are ignored, so the result is always an empty list.
        final List autoMigrations = new ArrayList<>();
        return autoMigrations;
    }

    @Override
    public final Set h() {
        final Set specs = new HashSet<>();
        return specs;
    }

    @Override
    public final Map i() {
        final Map<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        // Both DAO classes map to an empty list, so no class is listed against either of them.
        typeConvertersMap.put(VoiceEffectDao.class, Collections.emptyList());
        typeConvertersMap.put(AudioRepository.class, Collections.emptyList());
        return typeConvertersMap;
    }

    @Override
    public final VoiceEffectDao getEffectDao() {
        if (voiceEffectDao != null) {
            return voiceEffectDao;
        } else {
            synchronized(this) {
                // Checked again under the lock because another thread may have built the DAO
                // between the first check and taking the lock; without it two instances could
                // exist.
                if(voiceEffectDao == null) {
                    VoiceEffectDao dao = new VoiceEffectDao();
                    dao.database = this;
                    dao.entityAdapter = new EntityAdapter(this, 1);
                    dao.databaseFactory = new DatabaseFactory(this, 1);
                    // Assigned only after every field is set, so no reader on the fast path sees a
                    // half-built DAO.
                    voiceEffectDao = dao;
                }
                return voiceEffectDao;
            }
        }
    }

    @Override
    public final AudioRepository getSoundDao() {
        if (favoritesDao != null) {
            return favoritesDao;
        } else {
            synchronized(this) {
                if(favoritesDao == null) {
                    // The constructor gets this database, so the repository is bound to this
                    // instance.
                    favoritesDao = new AudioRepository(this);
                }
                return favoritesDao;
            }
        }
    }
}
