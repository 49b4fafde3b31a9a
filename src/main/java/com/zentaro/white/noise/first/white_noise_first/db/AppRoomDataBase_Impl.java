/*
 * Builds and opens the app's Room database. createOpenHelper wraps a RoomOpenHelper delegate that
 * creates, drops, validates and opens the three tables. createInvalidationTracker watches those
 * same three tables, and the three DAO getters each lazily build one DAO bound to this database.
 * Table names, column layouts and the identity hash are written out by hand in createAllTables,
 * onValidateSchema, dropAllTables, clearAllTables and the tracker, so a schema change must touch
 * each of them. onOpen stores the live connection in mDatabase and starts the invalidation tracker
 * before any registered callbacks run.
 */
package com.zentaro.white.noise.first.white_noise_first.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zentaro.white.noise.first.white_noise_first.db.dao.DBAudioVolumeDao;
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBAudioVolumeDao_Impl;
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBPlayHistoryDao;
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBPlayHistoryDao_Impl;
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBWhiteNoiseAudioDao;
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBWhiteNoiseAudioDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppRoomDataBase_Impl extends AppRoomDataBase {
  // Cached DAO, created on first request; volatile so the unlocked null check in
  // dbWhiteNoiseAudioDao only sees an instance after another thread has fully published it.
  private volatile DBWhiteNoiseAudioDao _dBWhiteNoiseAudioDao;

  // Cached DAO for dbAudioVolumeDao, published the same way as the field above.
  private volatile DBAudioVolumeDao _dBAudioVolumeDao;

  // Cached DAO for dbPlayHistoryDao, published the same way as the field above.
  private volatile DBPlayHistoryDao _dBPlayHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 1, the version AppRoomDataBase declares. The first
    // hash must equal the one createAllTables writes into room_master_table, or the open helper
    // rejects the existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // audio_id has no AUTOINCREMENT, so the caller supplies it and a repeated id clashes with
        // the primary key; types and NOT NULL flags here must match the TableInfo built in
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `zm_download_white_noise_audio` (`audio_id` INTEGER NOT NULL, `audio_title` TEXT NOT NULL, `audio_url` TEXT NOT NULL, `audio_volume` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))");
        // AUTOINCREMENT makes SQLite track ids in sqlite_sequence, so a deleted row's id is never
        // handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `zm_audio_volume` (`audio_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audio_volume` INTEGER NOT NULL)");
        // audio_save_name and white_noise_audio_list are the only columns here that may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `zm_play_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audio_key` TEXT NOT NULL, `audio_title` TEXT NOT NULL, `audio_save_name` TEXT, `white_noise_audio_list` TEXT, `insert_date` INTEGER NOT NULL)");
        // room_master_table keeps one row keyed 42, and INSERT OR REPLACE overwrites that row
        // instead of adding another, so the stored hash always reflects the latest create.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ad210cc8cfeb43545ea31c5a4bb6c8c9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three app tables are dropped; room_master_table stays, and its row is
        // overwritten by the INSERT OR REPLACE in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `zm_download_white_noise_audio`");
        _db.execSQL("DROP TABLE IF EXISTS `zm_audio_volume`");
        _db.execSQL("DROP TABLE IF EXISTS `zm_play_history`");
        // Registered callbacks learn of the wipe after the tables are gone; the null check covers
        // a database built with no callback list.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables has built a new file, so callbacks can rely on the tables
        // existing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so that the tracker setup and the callbacks below already see the open
        // connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before a migration rewrites any table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is checked in turn: build the expected TableInfo, read the real one with
        // TableInfo.read, and compare. The first mismatch returns a failure naming the entity
        // class and both layouts, and later tables are skipped. In each Column the fourth argument
        // is the position in the primary key, 1 for audio_id and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsDbWhiteNoiseAudio = new HashMap<String, TableInfo.Column>(4);
        _columnsDbWhiteNoiseAudio.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWhiteNoiseAudio.put("audio_title", new TableInfo.Column("audio_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWhiteNoiseAudio.put("audio_url", new TableInfo.Column("audio_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbWhiteNoiseAudio.put("audio_volume", new TableInfo.Column("audio_volume", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the table must have no foreign keys and no indices; adding either to the
        // table means adding it here too, or validation fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbWhiteNoiseAudio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbWhiteNoiseAudio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbWhiteNoiseAudio = new TableInfo("zm_download_white_noise_audio", _columnsDbWhiteNoiseAudio, _foreignKeysDbWhiteNoiseAudio, _indicesDbWhiteNoiseAudio);
        final TableInfo _existingDbWhiteNoiseAudio = TableInfo.read(_db, "zm_download_white_noise_audio");
        if (! _infoDbWhiteNoiseAudio.equals(_existingDbWhiteNoiseAudio)) {
          return new RoomOpenHelper.ValidationResult(false, "zm_download_white_noise_audio(com.zentaro.white.noise.first.white_noise_first.db.vo.DBWhiteNoiseAudioVO).\n"
                  + " Expected:\n" + _infoDbWhiteNoiseAudio + "\n"
                  + " Found:\n" + _existingDbWhiteNoiseAudio);
        }
        // TableInfo compares name, type, NOT NULL and key position but not AUTOINCREMENT, so this
        // check passes with or without it.
        final HashMap<String, TableInfo.Column> _columnsDbAudioVolume = new HashMap<String, TableInfo.Column>(2);
        _columnsDbAudioVolume.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbAudioVolume.put("audio_volume", new TableInfo.Column("audio_volume", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbAudioVolume = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbAudioVolume = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbAudioVolume = new TableInfo("zm_audio_volume", _columnsDbAudioVolume, _foreignKeysDbAudioVolume, _indicesDbAudioVolume);
        final TableInfo _existingDbAudioVolume = TableInfo.read(_db, "zm_audio_volume");
        if (! _infoDbAudioVolume.equals(_existingDbAudioVolume)) {
          return new RoomOpenHelper.ValidationResult(false, "zm_audio_volume(com.zentaro.white.noise.first.white_noise_first.db.vo.DBAudioVolumeVO).\n"
                  + " Expected:\n" + _infoDbAudioVolume + "\n"
                  + " Found:\n" + _existingDbAudioVolume);
        }
        final HashMap<String, TableInfo.Column> _columnsDbPlayHistory = new HashMap<String, TableInfo.Column>(6);
        _columnsDbPlayHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbPlayHistory.put("audio_key", new TableInfo.Column("audio_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbPlayHistory.put("audio_title", new TableInfo.Column("audio_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false here matches the missing NOT NULL on audio_save_name and white_noise_audio_list in
        // createAllTables.
        _columnsDbPlayHistory.put("audio_save_name", new TableInfo.Column("audio_save_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbPlayHistory.put("white_noise_audio_list", new TableInfo.Column("white_noise_audio_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbPlayHistory.put("insert_date", new TableInfo.Column("insert_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbPlayHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbPlayHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbPlayHistory = new TableInfo("zm_play_history", _columnsDbPlayHistory, _foreignKeysDbPlayHistory, _indicesDbPlayHistory);
        final TableInfo _existingDbPlayHistory = TableInfo.read(_db, "zm_play_history");
        if (! _infoDbPlayHistory.equals(_existingDbPlayHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "zm_play_history(com.zentaro.white.noise.first.white_noise_first.db.vo.DBPlayHistoryVO).\n"
                  + " Expected:\n" + _infoDbPlayHistory + "\n"
                  + " Found:\n" + _existingDbPlayHistory);
        }
        // Reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ad210cc8cfeb43545ea31c5a4bb6c8c9", "ffdee9c88db4bcf962399a891ddef483");
    // The file name comes from the builder's configuration, and the RoomOpenHelper above is the
    // callback the created helper invokes on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables and no views, both maps stay empty and the tracker watches just
    // the three named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "zm_download_white_noise_audio","zm_audio_volume","zm_play_history");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three DELETEs share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `zm_download_white_noise_audio`");
      _db.execSQL("DELETE FROM `zm_audio_volume`");
      _db.execSQL("DELETE FROM `zm_play_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main file
      // and VACUUM then shrinks it. VACUUM cannot run inside a transaction, so it is skipped while
      // an outer one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports needing, so Room
    // can check the builder supplied them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DBWhiteNoiseAudioDao.class, DBWhiteNoiseAudioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DBAudioVolumeDao.class, DBAudioVolumeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DBPlayHistoryDao.class, DBPlayHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations exist, so a version change needs a hand-written
    // Migration or a destructive fallback.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public DBWhiteNoiseAudioDao dbWhiteNoiseAudioDao() {
    // Double-checked locking: the fast path reads the volatile field without a lock. The recheck
    // inside synchronized(this) means two threads that both miss still share one DAO.
    if (_dBWhiteNoiseAudioDao != null) {
      return _dBWhiteNoiseAudioDao;
    } else {
      synchronized(this) {
        if(_dBWhiteNoiseAudioDao == null) {
          _dBWhiteNoiseAudioDao = new DBWhiteNoiseAudioDao_Impl(this);
        }
        return _dBWhiteNoiseAudioDao;
      }
    }
  }

  @Override
  public DBAudioVolumeDao dbAudioVolumeDao() {
    // Same double-checked locking as dbWhiteNoiseAudioDao, also locked on this.
    if (_dBAudioVolumeDao != null) {
      return _dBAudioVolumeDao;
    } else {
      synchronized(this) {
        if(_dBAudioVolumeDao == null) {
          _dBAudioVolumeDao = new DBAudioVolumeDao_Impl(this);
        }
        return _dBAudioVolumeDao;
      }
    }
  }

  @Override
  public DBPlayHistoryDao dbPlayHistoryDao() {
    // Same double-checked locking as dbWhiteNoiseAudioDao, also locked on this.
    if (_dBPlayHistoryDao != null) {
      return _dBPlayHistoryDao;
    } else {
      synchronized(this) {
        if(_dBPlayHistoryDao == null) {
          _dBPlayHistoryDao = new DBPlayHistoryDao_Impl(this);
        }
        return _dBPlayHistoryDao;
      }
    }
  }
}
