/*
 * Saves and reads per-audio volume rows in the zm_audio_volume table through Room. insert writes
 * one DBAudioVolumeVO inside its own write transaction as a suspend call. The two readers run the
 * same SELECT over every row and map each row to a DBAudioVolumeVO: one returns a LiveData that
 * re-queries whenever the table is invalidated, the other runs once per suspend call. The
 * RoomDatabase and the insertion adapter are set up once in the constructor and shared by every
 * method.
 */
package com.zentaro.white.noise.first.white_noise_first.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentaro.white.noise.first.white_noise_first.db.vo.DBAudioVolumeVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DBAudioVolumeDao_Impl implements DBAudioVolumeDao {
  // Database handle shared by every method: it runs queries, opens and closes transactions and
  // provides the invalidation tracker behind the LiveData reader.
  private final RoomDatabase __db;

  // Compiled once and reused for every insert, binding audio_id and audio_volume in that order.
  private final EntityInsertionAdapter<DBAudioVolumeVO> __insertionAdapterOfDBAudioVolumeVO;

  public DBAudioVolumeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBAudioVolumeVO = new EntityInsertionAdapter<DBAudioVolumeVO>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an audio id of 0 as NULL, not 0. OR REPLACE deletes a row that
        // clashes on a unique constraint and stores the new one in its place.
        return "INSERT OR REPLACE INTO `zm_audio_volume` (`audio_id`,`audio_volume`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBAudioVolumeVO value) {
        stmt.bindLong(1, value.getAudioId());
        stmt.bindLong(2, value.getVolume());
      }
    };
  }

  @Override
  public Object insert(final DBAudioVolumeVO vo, final Continuation<? super Unit> continuation) {
    // Returns Object because this is a suspend function seen from Java. The explicit begin,
    // set-successful and end steps commit only if insert returns without throwing; otherwise
    // endTransaction rolls the insert back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDBAudioVolumeVO.insert(vo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<DBAudioVolumeVO>> getWhiteNoiseVolumeListLiveData() {
    final String _sql = "SELECT * FROM zm_audio_volume";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again each time zm_audio_volume is invalidated, so an insert through this
    // DAO pushes a fresh list to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"zm_audio_volume"}, false, new Callable<List<DBAudioVolumeVO>>() {
      @Override
      public List<DBAudioVolumeVO> call() throws Exception {
        // Only the cursor is closed after each run. The statement stays alive because every later
        // re-query needs it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
          final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_volume");
          // An empty table gives an empty list, never null.
          final List<DBAudioVolumeVO> _result = new ArrayList<DBAudioVolumeVO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpAudioId;
            _tmpAudioId = _cursor.getInt(_cursorIndexOfAudioId);
            final int _tmpVolume;
            _tmpVolume = _cursor.getInt(_cursorIndexOfVolume);
            _result.add(new DBAudioVolumeVO(_tmpAudioId,_tmpVolume));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared statement only when the callable itself is finalized, since the
      // statement must outlive every re-query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getAllAudioVolumeList(final Continuation<? super List<DBAudioVolumeVO>> continuation) {
    final String _sql = "SELECT * FROM zm_audio_volume";
    // This one-shot read releases its statement in the finally block below, straight after its
    // single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DBAudioVolumeVO>>() {
      @Override
      public List<DBAudioVolumeVO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
          final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_volume");
          final List<DBAudioVolumeVO> _result = new ArrayList<DBAudioVolumeVO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpAudioId;
            _tmpAudioId = _cursor.getInt(_cursorIndexOfAudioId);
            final int _tmpVolume;
            _tmpVolume = _cursor.getInt(_cursorIndexOfVolume);
            _result.add(new DBAudioVolumeVO(_tmpAudioId,_tmpVolume));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reports no converter classes by returning an empty immutable list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
