/*
 * Backs DBWhiteNoiseAudioDao with hand-built Room statements on one table. Each suspend method
 * runs through CoroutinesRoom.execute. Writes set the transaction flag and run inside an explicit
 * transaction that commits only once setTransactionSuccessful is reached. The single-row delete
 * reuses one shared statement, and reads use pooled RoomSQLiteQuery objects released after the
 * cursor closes. The list LiveData reruns its query whenever the invalidation tracker reports a
 * change, and every read maps rows through __readRows.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentaro.white.noise.first.white_noise_first.db.vo.DBWhiteNoiseAudioVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Reads and writes zm_download_white_noise_audio rows as DBWhiteNoiseAudioVO, keyed by audio_id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DBWhiteNoiseAudioDao_Impl implements DBWhiteNoiseAudioDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DBWhiteNoiseAudioVO> __insertionAdapterOfDBWhiteNoiseAudioVO;

  // Holds the compiled single-row delete; acquire hands out that statement when it is free, so
  // calls need not recompile it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public DBWhiteNoiseAudioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBWhiteNoiseAudioVO = new EntityInsertionAdapter<DBWhiteNoiseAudioVO>(__db) {
      @Override
      public String createQuery() {
        // audio_id is supplied, so a row with the same audio is replaced.
        return "INSERT OR REPLACE INTO `zm_download_white_noise_audio` (`audio_id`,`audio_title`,`audio_url`,`audio_volume`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBWhiteNoiseAudioVO value) {
        // Indices 1 to 4 follow the column list in createQuery. bindString rejects null, so a VO
        // with a null title or url makes the insert throw and its transaction roll back.
        stmt.bindLong(1, value.getAudioId());
        stmt.bindString(2, value.getAudioTitle());
        stmt.bindString(3, value.getAudioUrl());
        stmt.bindLong(4, value.getAudioVolume());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The table's key is audio_id.
        return "DELETE FROM zm_download_white_noise_audio WHERE audio_id = ?";
      }
    };
  }

  // Seen from Java, a Kotlin suspend function takes the Continuation as its last parameter and
  // returns either the result or the suspension marker, hence Object.
  @Override
  public Object insert(final DBWhiteNoiseAudioVO vo, final Continuation<? super Unit> continuation) {
    // The true flag runs the callable on Room's transaction dispatcher, and the caller resumes
    // with Unit once it returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDBWhiteNoiseAudioVO.insert(vo);
          // Reached only if insert did not throw. Otherwise endTransaction in finally rolls the
          // write back and the exception reaches the caller.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object batchInsert(final List<DBWhiteNoiseAudioVO> list,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction for the whole list: all rows are written or none.
        __db.beginTransaction();
        try {
          // The adapter binds and runs its one statement for each element in turn, so an empty
          // list writes nothing.
          __insertionAdapterOfDBWhiteNoiseAudioVO.insert(list);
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
        // Bound before the transaction starts. The outer finally hands the statement back even
        // when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        _stmt.bindLong(1, id);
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
  public Object deleteDownloadWhiteNoiseByAudioIds(final List<String> audioIds,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One placeholder per id; an empty list matches no row.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM zm_download_white_noise_audio WHERE audio_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, audioIds.size());
        _stringBuilder.append(")");
        // Compiled fresh on each call because the placeholder count changes with the list size. A
        // null item is bound as NULL, and NULL never equals anything in IN, so it removes no row.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (String _item : audioIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getWhiteNoiseAudioVOByAudioId(final int audioId,
      final Continuation<? super DBWhiteNoiseAudioVO> continuation) {
    final String _sql = "SELECT * FROM zm_download_white_noise_audio WHERE audio_id = ?";
    // Taken from Room's query pool; it must go back through release, which the finally below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, audioId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DBWhiteNoiseAudioVO>() {
      @Override
      public DBWhiteNoiseAudioVO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Null when no row matches.
          final List<DBWhiteNoiseAudioVO> _rows = __readRows(_cursor);
          // If several rows match, only the first cursor row is returned.
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          // Both run in finally, so the cursor closes and the query returns to the pool even when
          // mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getWhiteNoiseAudioVOByAudioIds(final List<Integer> audioIds,
      final Continuation<? super List<DBWhiteNoiseAudioVO>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM zm_download_white_noise_audio WHERE audio_id IN (");
    // The size sets both the number of placeholders and the query's argument count. For example,
    // ids [3, 3, 7] with only 3 stored give one row, since IN ignores duplicates and ids that have
    // no row. Rows come back in cursor order, not list order.
    final int _inputSize = audioIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    int _argIndex = 1;
    for (Integer _item : audioIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DBWhiteNoiseAudioVO>>() {
      @Override
      public List<DBWhiteNoiseAudioVO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readRows(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<DBWhiteNoiseAudioVO>> getDownloadWhiteNoiseAudioListLiveData() {
    // Highest audio_id first, so ids 2, 5 and 9 come out as 9, 5, 2.
    final String _sql = "SELECT * FROM zm_download_white_noise_audio ORDER BY audio_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits a new list on every write to the table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"zm_download_white_noise_audio"}, false, new Callable<List<DBWhiteNoiseAudioVO>>() {
      @Override
      public List<DBWhiteNoiseAudioVO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readRows(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Held for every rerun of the query, released when the callable is collected.
        _statement.release();
      }
    });
  }

  // Looks each column up by name, so the order of the SELECT * columns doesn't matter, and
  // getColumnIndexOrThrow throws if one is missing. The cursor starts before the first row, so
  // moveToNext visits every row; an empty cursor gives an empty list, never null.
  private static List<DBWhiteNoiseAudioVO> __readRows(Cursor _cursor) {
    final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
    final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
    final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
    final int _cursorIndexOfAudioVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_volume");
    final List<DBWhiteNoiseAudioVO> _result = new ArrayList<DBWhiteNoiseAudioVO>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      // Constructor order is id, title, url, volume; getString gives null for a NULL column.
      _result.add(new DBWhiteNoiseAudioVO(_cursor.getInt(_cursorIndexOfAudioId),
          _cursor.getString(_cursorIndexOfAudioTitle), _cursor.getString(_cursorIndexOfAudioUrl),
          _cursor.getInt(_cursorIndexOfAudioVolume)));
    }
    return _result;
  }

  // Empty because every column maps to an int or a String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
