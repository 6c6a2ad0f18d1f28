/*
 * Implements EasyCompanyDao on a Room database whose search_company_table rows map to
 * EasyCompanyModel. The constructor builds two reusable statements, an insert adapter and a
 * delete-all, and every later call runs on the RoomDatabase passed in. Both writes run inside
 * explicit transactions, so a failure rolls the whole call back. Each read builds a
 * RoomSQLiteQuery, binds arguments by position, copies every cursor row into a new
 * EasyCompanyModel, and then closes the cursor. The three select methods differ only in their
 * WHERE and LIMIT clauses and share one column-to-constructor mapping.
 */
package com.evdelin.cbs.api.model;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class EasyCompanyDao_Impl implements EasyCompanyDao {
  private final RoomDatabase __db;

  /**
   * Holds the insert SQL and its binder, built once so that each insert reuses the same compiled
   * statement.
   */
  private final EntityInsertionAdapter<EasyCompanyModel> __insertionAdapterOfEasyCompanyModel;

  /**
   * Shared delete-all statement; it must be acquired before use and released afterwards, as
   * clearTable does.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public EasyCompanyDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEasyCompanyModel = new EntityInsertionAdapter<EasyCompanyModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes any constraint clash throw and undo this statement instead of replacing
        // or skipping the row. The nine placeholders follow the column order that bind fills.
        return "INSERT OR ABORT INTO `search_company_table`(`id`,`c`,`e`,`hm`,`hn`,`ind`,`mkt`,`n`,`py`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement f, EasyCompanyModel value) {
        // Placeholders are 1-based: index 1 takes the id as a long, and indexes 2 to 9 take the
        // string columns in the order of the column list.
        f.bindLong(1, value.getId());
        // Each string column binds SQL NULL when its getter returns null, because bindString does
        // not accept a null value.
        if (value.getC() == null) {
          f.bindNull(2);
        } else {
          f.bindString(2, value.getC());
        }
        if (value.getE() == null) {
          f.bindNull(3);
        } else {
          f.bindString(3, value.getE());
        }
        if (value.getHm() == null) {
          f.bindNull(4);
        } else {
          f.bindString(4, value.getHm());
        }
        if (value.getHn() == null) {
          f.bindNull(5);
        } else {
          f.bindString(5, value.getHn());
        }
        if (value.getInd() == null) {
          f.bindNull(6);
        } else {
          f.bindString(6, value.getInd());
        }
        if (value.getMkt() == null) {
          f.bindNull(7);
        } else {
          f.bindString(7, value.getMkt());
        }
        if (value.getN() == null) {
          f.bindNull(8);
        } else {
          f.bindString(8, value.getN());
        }
        if (value.getPy() == null) {
          f.bindNull(9);
        } else {
          f.bindString(9, value.getPy());
        }
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row but leaves the table itself.
        final String _query = "delete from search_company_table";
        return _query;
      }
    };
  }

  @Override
  public void insertList(final List<EasyCompanyModel> list) {
    // One transaction covers the whole list. If any row aborts, the exception skips
    // setTransactionSuccessful, and endTransaction rolls back the rows already inserted in this
    // call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEasyCompanyModel.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    // The statement is taken before the transaction and handed back in finally, after
    // endTransaction, so it is released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public int rowCount() {
    // count(*) yields exactly one row even on an empty table, so an empty table returns 0 through
    // getInt and the else branch is only a fallback.
    final String _sql = "select count(*) from search_company_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EasyCompanyModel> selectAll(final String keyword) {
    // The keyword is bound twice: the first ? gives a contains-match on n and the second an exact
    // match on c. For keyword "ab", a row whose n is "Cabin" or whose c is "ab" matches, since
    // LIKE ignores ASCII case. A % or _ inside the keyword acts as a wildcard. A null keyword
    // makes both tests NULL in SQLite, so no row is returned.
    final String _sql = "select * from search_company_table where n like '%' || ? || '%' or c = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the result lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfC = _cursor.getColumnIndexOrThrow("c");
      final int _cursorIndexOfE = _cursor.getColumnIndexOrThrow("e");
      final int _cursorIndexOfHm = _cursor.getColumnIndexOrThrow("hm");
      final int _cursorIndexOfHn = _cursor.getColumnIndexOrThrow("hn");
      final int _cursorIndexOfInd = _cursor.getColumnIndexOrThrow("ind");
      final int _cursorIndexOfMkt = _cursor.getColumnIndexOrThrow("mkt");
      final int _cursorIndexOfN = _cursor.getColumnIndexOrThrow("n");
      final int _cursorIndexOfPy = _cursor.getColumnIndexOrThrow("py");
      // Presized from getCount so that the list does not grow while rows are copied.
      final List<EasyCompanyModel> _result = new ArrayList<EasyCompanyModel>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, and no matches
      // leaves an empty list.
      while(_cursor.moveToNext()) {
        final EasyCompanyModel _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpC;
        // getString returns null for NULL columns, so nullable fields come back as null rather
        // than as empty text.
        _tmpC = _cursor.getString(_cursorIndexOfC);
        final String _tmpE;
        _tmpE = _cursor.getString(_cursorIndexOfE);
        final String _tmpHm;
        _tmpHm = _cursor.getString(_cursorIndexOfHm);
        final String _tmpHn;
        _tmpHn = _cursor.getString(_cursorIndexOfHn);
        final String _tmpInd;
        _tmpInd = _cursor.getString(_cursorIndexOfInd);
        final String _tmpMkt;
        _tmpMkt = _cursor.getString(_cursorIndexOfMkt);
        final String _tmpN;
        _tmpN = _cursor.getString(_cursorIndexOfN);
        final String _tmpPy;
        _tmpPy = _cursor.getString(_cursorIndexOfPy);
        // The constructor arguments follow the same column order that the insert binds.
        _item = new EasyCompanyModel(_tmpId,_tmpC,_tmpE,_tmpHm,_tmpHn,_tmpInd,_tmpMkt,_tmpN,_tmpPy);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every exit, including a throwing column
      // lookup.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EasyCompanyModel> selectByPage(final String keyword, final int page) {
    // n still uses a contains-match, but c now matches only by prefix. In SQLite's LIMIT a, b
    // form, the first number is the offset and the second the count, so the third ? is a row
    // offset. Page 0 returns rows 1 to 20, page 1 returns rows 2 to 21, and page 20 returns rows
    // 21 to 40. The query has no ORDER BY, so it does not fix which rows fall in each window.
    final String _sql = "select * from search_company_table where n like '%' || ? || '%' or c like ? || '%' limit ?, 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    // page is bound unchanged, with no multiplication by 20; SQLite treats a negative offset as 0.
    _statement.bindLong(_argIndex, page);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfC = _cursor.getColumnIndexOrThrow("c");
      final int _cursorIndexOfE = _cursor.getColumnIndexOrThrow("e");
      final int _cursorIndexOfHm = _cursor.getColumnIndexOrThrow("hm");
      final int _cursorIndexOfHn = _cursor.getColumnIndexOrThrow("hn");
      final int _cursorIndexOfInd = _cursor.getColumnIndexOrThrow("ind");
      final int _cursorIndexOfMkt = _cursor.getColumnIndexOrThrow("mkt");
      final int _cursorIndexOfN = _cursor.getColumnIndexOrThrow("n");
      final int _cursorIndexOfPy = _cursor.getColumnIndexOrThrow("py");
      final List<EasyCompanyModel> _result = new ArrayList<EasyCompanyModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EasyCompanyModel _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpC;
        _tmpC = _cursor.getString(_cursorIndexOfC);
        final String _tmpE;
        _tmpE = _cursor.getString(_cursorIndexOfE);
        final String _tmpHm;
        _tmpHm = _cursor.getString(_cursorIndexOfHm);
        final String _tmpHn;
        _tmpHn = _cursor.getString(_cursorIndexOfHn);
        final String _tmpInd;
        _tmpInd = _cursor.getString(_cursorIndexOfInd);
        final String _tmpMkt;
        _tmpMkt = _cursor.getString(_cursorIndexOfMkt);
        final String _tmpN;
        _tmpN = _cursor.getString(_cursorIndexOfN);
        final String _tmpPy;
        _tmpPy = _cursor.getString(_cursorIndexOfPy);
        _item = new EasyCompanyModel(_tmpId,_tmpC,_tmpE,_tmpHm,_tmpHn,_tmpInd,_tmpMkt,_tmpN,_tmpPy);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EasyCompanyModel> selectAll() {
    // Has no filter or limit, so the whole table is loaded into memory as one list.
    final String _sql = "select * from search_company_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfC = _cursor.getColumnIndexOrThrow("c");
      final int _cursorIndexOfE = _cursor.getColumnIndexOrThrow("e");
      final int _cursorIndexOfHm = _cursor.getColumnIndexOrThrow("hm");
      final int _cursorIndexOfHn = _cursor.getColumnIndexOrThrow("hn");
      final int _cursorIndexOfInd = _cursor.getColumnIndexOrThrow("ind");
      final int _cursorIndexOfMkt = _cursor.getColumnIndexOrThrow("mkt");
      final int _cursorIndexOfN = _cursor.getColumnIndexOrThrow("n");
      final int _cursorIndexOfPy = _cursor.getColumnIndexOrThrow("py");
      final List<EasyCompanyModel> _result = new ArrayList<EasyCompanyModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EasyCompanyModel _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpC;
        _tmpC = _cursor.getString(_cursorIndexOfC);
        final String _tmpE;
        _tmpE = _cursor.getString(_cursorIndexOfE);
        final String _tmpHm;
        _tmpHm = _cursor.getString(_cursorIndexOfHm);
        final String _tmpHn;
        _tmpHn = _cursor.getString(_cursorIndexOfHn);
        final String _tmpInd;
        _tmpInd = _cursor.getString(_cursorIndexOfInd);
        final String _tmpMkt;
        _tmpMkt = _cursor.getString(_cursorIndexOfMkt);
        final String _tmpN;
        _tmpN = _cursor.getString(_cursorIndexOfN);
        final String _tmpPy;
        _tmpPy = _cursor.getString(_cursorIndexOfPy);
        _item = new EasyCompanyModel(_tmpId,_tmpC,_tmpE,_tmpHm,_tmpHn,_tmpInd,_tmpMkt,_tmpN,_tmpPy);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
