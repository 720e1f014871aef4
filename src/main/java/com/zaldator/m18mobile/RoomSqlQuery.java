package com.zaldator.m18mobile;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reusable argument holder. Arguments are copied here and replayed onto a real program later by
 * bindTo.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class RoomSqlQuery implements BindableStatement, StatementBinder {

  /**
   * Number of arguments this query holds.
   */
  @VisibleForTesting
  final public int capacity;
  /**
   * Pool of released queries, keyed by their capacity.
   *
   * @see #trimQueryPool()
   */
  @VisibleForTesting
  public final static TreeMap<Integer, RoomSqlQuery> queryPool = new TreeMap<>();

  /**
   * Volatile so a query reused from the pool shows its new SQL to other threads.
   */
  volatile public String sql;
  // binding types: 1 null, 2 long, 3 double, 4 string, 5 blob
  public final int[] bindingTypes;
  @VisibleForTesting
  public final long[] longArgs;
  @VisibleForTesting
  public final double[] doubleArgs;
  @VisibleForTesting
  public final String[] stringArgs;
  @VisibleForTesting
  public final byte[][] blobArgs;

  @VisibleForTesting
  public int argCount;

  /**
   * Creates Query with given capacity.
   *
   * @param capacity The maximum number of arguments the query can hold.
   */
  public RoomSqlQuery(int capacity) {
    this.capacity = capacity;
    // Arrays have capacity + 1 slots because bind indexes start at 1; slot 0 is never used.
    bindingTypes = new int[capacity + 1];
    longArgs = new long[capacity + 1];
    doubleArgs = new double[capacity + 1];
    stringArgs = new String[capacity + 1];
    blobArgs = new byte[capacity + 1][];
  }

  /**
   * Acquires a statement from the queue to bind arguments.
   *
   * @param query         The SQL query.
   * @param argumentCount The number of query arguments to hold.
   * @return Returns {@link BindableStatement} with the given SQL query and bindable stmts.
   */
  static public RoomSqlQuery acquire(String query, int argumentCount) {
    // Takes the smallest pooled query whose capacity is at least argumentCount. For example, with
    // 5 and 10 pooled and 7 needed, the 10 is reused with argCount 7.
    synchronized (queryPool) {
      Map.Entry<Integer, RoomSqlQuery> entry =
              queryPool.ceilingEntry(argumentCount);
      if (entry != null) {
        queryPool.remove(entry.getKey());
        RoomSqlQuery sqlQuery = entry.getValue();
        // Old bindings are not cleared; bindTo reads only indexes 1 to argCount, which the caller
        // must rebind.
        sqlQuery.init(query, argumentCount);
        return sqlQuery;
      }
    }
    RoomSqlQuery sqlQuery = new RoomSqlQuery(argumentCount);
    sqlQuery.init(query, argumentCount);
    return sqlQuery;
  }

  /**
   * Removes unused queries from bounded queue.
   */
  public static void trimQueryPool() {
    // Callers must hold the queryPool lock, as release does. Above 15 entries, the largest
    // capacities are dropped until 10 remain; for example, 16 pooled means 6 removed.
    if (queryPool.size() > 15) {
      int desiredSize = queryPool.size() - 10;
      Iterator iterator = queryPool.descendingKeySet().iterator();
      while (desiredSize-- > 0) {
        iterator.next();
        iterator.remove();
      }
    }
  }

  public void init(String query, int paramCount) {
    sql = query;
    argCount = paramCount;
  }

  /**
   * Does nothing; only release() returns the query to the pool.
   */
  @Override
  public void close() {
  }

  /**
   * Copies the bound arguments so they can be bound to a program later.
   *
   * @see BindableStatement
   */
  @Override
  public void bindLong(int index, long value) {
    bindingTypes[index] = 2;
    longArgs[index] = value;
  }

  @Override
  public void bindDouble(int index, double value) {
    bindingTypes[index] = 3;
    doubleArgs[index] = value;
  }

  @Override
  public void bindString(int index, String value) {
    bindingTypes[index] = 4;
    stringArgs[index] = value;
  }

  @Override
  public void bindBlob(int index, byte[] value) {
    bindingTypes[index] = 5;
    blobArgs[index] = value;
  }

  @Override
  public void bindNull(int index) {
    bindingTypes[index] = 1;
  }

  @Override
  public String getSql() {
    return sql;
  }

  @Override
  public void bindTo(StatementBinder program) {
    // An index never bound has type 0, matches no case, and is left unbound on the program.
    for (int index = 1; index <= argCount; index++) {
      switch (bindingTypes[index]) {
        case 5:
          program.bindBlob(index, blobArgs[index]);
          break;
        case 3:
          program.bindDouble(index, doubleArgs[index]);
          break;
        case 2:
          program.bindLong(index, longArgs[index]);
          break;
        case 1:
          program.bindNull(index);
          break;
        case 4:
          program.bindString(index, stringArgs[index]);
          break;
      }
    }
  }

  public void release() {
    synchronized (queryPool) {
      // The pool holds one query per capacity, so this replaces any pooled query of the same
      // capacity.
      queryPool.put(capacity, this);
      trimQueryPool();
    }
  }
}
