/*
 * Saves, deletes and queries play-history rows in zm_play_history through Room, mapping each row
 * to a DBPlayHistoryVO. The row's audio list is stored as one string column, and a single
 * DBWhiteNoiseAudioConverters instance converts it in both directions. Writes (save, delete by id,
 * delete all) are suspend calls, and each runs in its own transaction on the shared RoomDatabase.
 * The two delete statements come from pools and have to be released after each use. Reads look up
 * one row by audio_key, take the newest row by insert_date, or list up to twenty newest rows; that
 * list is also offered as a LiveData that re-queries whenever the table is invalidated.
 */
package com.zentaro.white.noise.first.white_noise_first.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentaro.white.noise.first.white_noise_first.db.converter.DBWhiteNoiseAudioConverters;
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBPlayHistoryVO;
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBWhiteNoiseAudioVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DBPlayHistoryDao_Impl implements DBPlayHistoryDao {
  // Shared database handle. Every method uses it to run statements and transactions, and the
  // LiveData reader also uses it to reach the invalidation tracker.
  private final RoomDatabase __db;

  // Compiled once and reused for every save, binding all six columns in the order the INSERT lists
  // them.
  private final EntityInsertionAdapter<DBPlayHistoryVO> __insertionAdapterOfDBPlayHistoryVO;

  // One converter instance serves both the insert binding and every reader, so a list written by
  // objectToString is read back by stringToObject on the same object.
  private final DBWhiteNoiseAudioConverters __dBWhiteNoiseAudioConverters = new DBWhiteNoiseAudioConverters();

  // Pooled statement for deleting a single id. Each acquire in delete is paired with a release in
  // a finally block so the statement goes back to the pool.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Pooled statement with no parameters that clears the whole table. allDelete acquires and
  // releases it in the same way as delete.
  private final SharedSQLiteStatement __preparedStmtOfAllDelete;

  public DBPlayHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBPlayHistoryVO = new EntityInsertionAdapter<DBPlayHistoryVO>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL, not 0. OR REPLACE deletes a row that clashes on
        // a unique constraint and stores the new one, so saving a VO that repeats an existing
        // row's unique value overwrites that row.
        return "INSERT OR REPLACE INTO `zm_play_history` (`id`,`audio_key`,`audio_title`,`audio_save_name`,`white_noise_audio_list`,`insert_date`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBPlayHistoryVO value) {
        stmt.bindLong(1, value.getId());
        // Each nullable string column is bound with bindNull when its value is null and with
        // bindString otherwise. The same pattern covers parameters 2 to 5.
        if (value.getAudioKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAudioKey());
        }
        if (value.getAudioTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAudioTitle());
        }
        if (value.getAudioSaveName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAudioSaveName());
        }
        // The list is first turned into a string by the converter. If the converter returns null,
        // the column is stored as SQL NULL, and the readers later pass that null back to
        // stringToObject.
        final String _tmp = __dBWhiteNoiseAudioConverters.objectToString(value.getWhiteNoiseAudioList());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // insert_date is bound as a long. Every ordered read sorts on it descending, so this value
        // decides which row counts as the latest and which twenty rows are listed.
        stmt.bindLong(6, value.getInsertDate());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM zm_play_history WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfAllDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM zm_play_history";
        return _query;
      }
    };
  }

  @Override
  public Object savePlayHistoryVO(final DBPlayHistoryVO vo, final Continuation<? super Unit> continuation) {
    // Returns Object because this is a suspend function seen from Java. The begin, set-successful
    // and end steps commit the insert only if it returns without throwing; otherwise
    // endTransaction rolls it back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDBPlayHistoryVO.insert(vo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final int id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The id is bound before the transaction starts. The outer finally returns the statement
        // to the pool after endTransaction, whether the delete succeeds or throws. Deleting an id
        // that has no row changes nothing and still completes normally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object allDelete(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Empties the table because the statement has no WHERE clause. The statement is released
        // only after the transaction has ended, the same order used in delete.
        final SupportSQLiteStatement _stmt = __preparedStmtOfAllDelete.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfAllDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getCommonAudioPlayHistoryVO(final String audioKey,
      final Continuation<? super DBPlayHistoryVO> continuation) {
    final String _sql = "SELECT * FROM zm_play_history WHERE audio_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as SQL NULL. Because audio_key = NULL is never true in SQL, such a call
    // always ends with a null result.
    if (audioKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, audioKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // This read runs once per call, so the statement is released in the finally block right after
    // the cursor is closed.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DBPlayHistoryVO>() {
      @Override
      public DBPlayHistoryVO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws when a column name is missing from the result. A table
          // without one of these six columns therefore fails the whole read instead of producing a
          // partly filled VO.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAudioKey = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_key");
          final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
          final int _cursorIndexOfAudioSaveName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_save_name");
          final int _cursorIndexOfWhiteNoiseAudioList = CursorUtil.getColumnIndexOrThrow(_cursor, "white_noise_audio_list");
          final int _cursorIndexOfInsertDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_date");
          final DBPlayHistoryVO _result;
          // Only the first row is read. If several rows share the key, the query has no ORDER BY,
          // so SQLite decides which one is returned. When nothing matches, the method returns
          // null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAudioKey;
            if (_cursor.isNull(_cursorIndexOfAudioKey)) {
              _tmpAudioKey = null;
            } else {
              _tmpAudioKey = _cursor.getString(_cursorIndexOfAudioKey);
            }
            final String _tmpAudioTitle;
            if (_cursor.isNull(_cursorIndexOfAudioTitle)) {
              _tmpAudioTitle = null;
            } else {
              _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
            }
            final String _tmpAudioSaveName;
            if (_cursor.isNull(_cursorIndexOfAudioSaveName)) {
              _tmpAudioSaveName = null;
            } else {
              _tmpAudioSaveName = _cursor.getString(_cursorIndexOfAudioSaveName);
            }
            // Raw column text for the audio list. A NULL column stays null and is handed unchanged
            // to stringToObject, which decides what the VO receives.
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWhiteNoiseAudioList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWhiteNoiseAudioList);
            }
            final List<DBWhiteNoiseAudioVO> _tmpWhiteNoiseAudioList;
            _tmpWhiteNoiseAudioList = __dBWhiteNoiseAudioConverters.stringToObject(_tmp);
            final long _tmpInsertDate;
            // Read as a long to match the bindLong used when saving, so the full timestamp range
            // is kept.
            _tmpInsertDate = _cursor.getLong(_cursorIndexOfInsertDate);
            _result = new DBPlayHistoryVO(_tmpId,_tmpAudioKey,_tmpAudioTitle,_tmpAudioSaveName,_tmpWhiteNoiseAudioList,_tmpInsertDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getWhiteNoisePlayHistoryVO(final String audioKey,
      final Continuation<? super DBPlayHistoryVO> continuation) {
    // Runs the same query and column mapping as getCommonAudioPlayHistoryVO. The two methods
    // differ only in name.
    final String _sql = "SELECT * FROM zm_play_history WHERE audio_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (audioKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, audioKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DBPlayHistoryVO>() {
      @Override
      public DBPlayHistoryVO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAudioKey = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_key");
          final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
          final int _cursorIndexOfAudioSaveName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_save_name");
          final int _cursorIndexOfWhiteNoiseAudioList = CursorUtil.getColumnIndexOrThrow(_cursor, "white_noise_audio_list");
          final int _cursorIndexOfInsertDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_date");
          final DBPlayHistoryVO _result;
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAudioKey;
            if (_cursor.isNull(_cursorIndexOfAudioKey)) {
              _tmpAudioKey = null;
            } else {
              _tmpAudioKey = _cursor.getString(_cursorIndexOfAudioKey);
            }
            final String _tmpAudioTitle;
            if (_cursor.isNull(_cursorIndexOfAudioTitle)) {
              _tmpAudioTitle = null;
            } else {
              _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
            }
            final String _tmpAudioSaveName;
            if (_cursor.isNull(_cursorIndexOfAudioSaveName)) {
              _tmpAudioSaveName = null;
            } else {
              _tmpAudioSaveName = _cursor.getString(_cursorIndexOfAudioSaveName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWhiteNoiseAudioList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWhiteNoiseAudioList);
            }
            final List<DBWhiteNoiseAudioVO> _tmpWhiteNoiseAudioList;
            _tmpWhiteNoiseAudioList = __dBWhiteNoiseAudioConverters.stringToObject(_tmp);
            final long _tmpInsertDate;
            _tmpInsertDate = _cursor.getLong(_cursorIndexOfInsertDate);
            _result = new DBPlayHistoryVO(_tmpId,_tmpAudioKey,_tmpAudioTitle,_tmpAudioSaveName,_tmpWhiteNoiseAudioList,_tmpInsertDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getLastPlayHistoryVO(final Continuation<? super DBPlayHistoryVO> continuation) {
    // Fetches the newest row by insert_date. An empty table gives null, and when two rows share
    // the highest insert_date, SQLite picks which one comes back.
    final String _sql = "SELECT * FROM zm_play_history ORDER BY insert_date DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DBPlayHistoryVO>() {
      @Override
      public DBPlayHistoryVO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAudioKey = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_key");
          final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
          final int _cursorIndexOfAudioSaveName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_save_name");
          final int _cursorIndexOfWhiteNoiseAudioList = CursorUtil.getColumnIndexOrThrow(_cursor, "white_noise_audio_list");
          final int _cursorIndexOfInsertDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_date");
          final DBPlayHistoryVO _result;
          // Builds at most one VO, because the query is limited to a single row.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAudioKey;
            if (_cursor.isNull(_cursorIndexOfAudioKey)) {
              _tmpAudioKey = null;
            } else {
              _tmpAudioKey = _cursor.getString(_cursorIndexOfAudioKey);
            }
            final String _tmpAudioTitle;
            if (_cursor.isNull(_cursorIndexOfAudioTitle)) {
              _tmpAudioTitle = null;
            } else {
              _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
            }
            final String _tmpAudioSaveName;
            if (_cursor.isNull(_cursorIndexOfAudioSaveName)) {
              _tmpAudioSaveName = null;
            } else {
              _tmpAudioSaveName = _cursor.getString(_cursorIndexOfAudioSaveName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWhiteNoiseAudioList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWhiteNoiseAudioList);
            }
            final List<DBWhiteNoiseAudioVO> _tmpWhiteNoiseAudioList;
            _tmpWhiteNoiseAudioList = __dBWhiteNoiseAudioConverters.stringToObject(_tmp);
            final long _tmpInsertDate;
            _tmpInsertDate = _cursor.getLong(_cursorIndexOfInsertDate);
            _result = new DBPlayHistoryVO(_tmpId,_tmpAudioKey,_tmpAudioTitle,_tmpAudioSaveName,_tmpWhiteNoiseAudioList,_tmpInsertDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getPlayHistoryList(final Continuation<? super List<DBPlayHistoryVO>> continuation) {
    // Returns at most 20 rows, newest first. For example, with 25 saved rows the five with the
    // smallest insert_date are left out. An empty table gives an empty list, never null.
    final String _sql = "SELECT * FROM zm_play_history ORDER BY insert_date DESC LIMIT 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DBPlayHistoryVO>>() {
      @Override
      public List<DBPlayHistoryVO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAudioKey = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_key");
          final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
          final int _cursorIndexOfAudioSaveName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_save_name");
          final int _cursorIndexOfWhiteNoiseAudioList = CursorUtil.getColumnIndexOrThrow(_cursor, "white_noise_audio_list");
          final int _cursorIndexOfInsertDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_date");
          // Sized from getCount, which this query's LIMIT caps at 20.
          final List<DBPlayHistoryVO> _result = new ArrayList<DBPlayHistoryVO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBPlayHistoryVO _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAudioKey;
            if (_cursor.isNull(_cursorIndexOfAudioKey)) {
              _tmpAudioKey = null;
            } else {
              _tmpAudioKey = _cursor.getString(_cursorIndexOfAudioKey);
            }
            final String _tmpAudioTitle;
            if (_cursor.isNull(_cursorIndexOfAudioTitle)) {
              _tmpAudioTitle = null;
            } else {
              _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
            }
            final String _tmpAudioSaveName;
            if (_cursor.isNull(_cursorIndexOfAudioSaveName)) {
              _tmpAudioSaveName = null;
            } else {
              _tmpAudioSaveName = _cursor.getString(_cursorIndexOfAudioSaveName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWhiteNoiseAudioList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWhiteNoiseAudioList);
            }
            final List<DBWhiteNoiseAudioVO> _tmpWhiteNoiseAudioList;
            _tmpWhiteNoiseAudioList = __dBWhiteNoiseAudioConverters.stringToObject(_tmp);
            final long _tmpInsertDate;
            _tmpInsertDate = _cursor.getLong(_cursorIndexOfInsertDate);
            _item = new DBPlayHistoryVO(_tmpId,_tmpAudioKey,_tmpAudioTitle,_tmpAudioSaveName,_tmpWhiteNoiseAudioList,_tmpInsertDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<DBPlayHistoryVO>> getPlayHistoryListLiveData() {
    final String _sql = "SELECT * FROM zm_play_history ORDER BY insert_date DESC LIMIT 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again each time zm_play_history is invalidated, so saves and deletes
    // through this DAO refresh observers with the current top twenty. The statement is reused
    // across runs, which is why only the cursor is closed in the finally block.
    return __db.getInvalidationTracker().createLiveData(new String[]{"zm_play_history"}, false, new Callable<List<DBPlayHistoryVO>>() {
      @Override
      public List<DBPlayHistoryVO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAudioKey = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_key");
          final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
          final int _cursorIndexOfAudioSaveName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_save_name");
          final int _cursorIndexOfWhiteNoiseAudioList = CursorUtil.getColumnIndexOrThrow(_cursor, "white_noise_audio_list");
          final int _cursorIndexOfInsertDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_date");
          final List<DBPlayHistoryVO> _result = new ArrayList<DBPlayHistoryVO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBPlayHistoryVO _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAudioKey;
            if (_cursor.isNull(_cursorIndexOfAudioKey)) {
              _tmpAudioKey = null;
            } else {
              _tmpAudioKey = _cursor.getString(_cursorIndexOfAudioKey);
            }
            final String _tmpAudioTitle;
            if (_cursor.isNull(_cursorIndexOfAudioTitle)) {
              _tmpAudioTitle = null;
            } else {
              _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
            }
            final String _tmpAudioSaveName;
            if (_cursor.isNull(_cursorIndexOfAudioSaveName)) {
              _tmpAudioSaveName = null;
            } else {
              _tmpAudioSaveName = _cursor.getString(_cursorIndexOfAudioSaveName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWhiteNoiseAudioList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWhiteNoiseAudioList);
            }
            final List<DBWhiteNoiseAudioVO> _tmpWhiteNoiseAudioList;
            _tmpWhiteNoiseAudioList = __dBWhiteNoiseAudioConverters.stringToObject(_tmp);
            final long _tmpInsertDate;
            _tmpInsertDate = _cursor.getLong(_cursorIndexOfInsertDate);
            _item = new DBPlayHistoryVO(_tmpId,_tmpAudioKey,_tmpAudioTitle,_tmpAudioSaveName,_tmpWhiteNoiseAudioList,_tmpInsertDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the statement only when the callable is finalized, since every re-query of the
      // LiveData needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reports no converter classes by returning an empty immutable list. The converter this DAO uses
  // is created directly in its own field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
