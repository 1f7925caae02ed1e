/*
 * Manages a prebuilt SQLite file. On first use it unpacks a gzip-compressed asset of the same name
 * into the given directory, then opens it read-write and keeps the handle in database. Callers run
 * copyDatabase before openDatabase. The schema comes from the asset file, so the empty onCreate
 * and onUpgrade build nothing.
 */
package com.ralsania.singbusguide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

final class BusDatabaseHelper extends SQLiteOpenHelper {
  /**
   * Null until openDatabase sets it; BusStopDatabaseHelper runs its queries on this handle
   * directly.
   */
  public SQLiteDatabase database;
  private String databasePath;
  private String databaseName;
  Context context;

  BusDatabaseHelper(Context context, String databaseName, String databasePath) {
    super(context, databaseName, null, 3);
    this.databaseName = databaseName;
    this.databasePath = databasePath;
    this.context = context;
  }

  /**
   * Existence is tested by attempting a read-only open; any SQLiteException from that open counts
   * as no database.
   */
  private boolean databaseExists() {
    SQLiteDatabase check = null;
    try {
      check = SQLiteDatabase.openDatabase(
          databasePath + "/" + databaseName, null,
          SQLiteDatabase.OPEN_READONLY);
    } catch (SQLiteException e) {
      // database don't exist yet.
    }
    if (check != null){
      check.close();
    }
    return check != null;
  }

  public final void copyDatabase() throws IOException {
    if (!databaseExists()) {
      getReadableDatabase();
      try {
        GZIPInputStream myInput =
            new GZIPInputStream(context.getAssets().open(databaseName));
        String outFileName = databasePath + "/" + databaseName;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks and stops once read reports no more bytes.
        while ((length = myInput.read(buffer)) > 0) {
          myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
      } catch (IOException e) {
        // Any copy failure surfaces as an Error, not as the declared IOException.
        throw new Error("Error copying database");
      }
    }
  }

  public final void openDatabase() {
    // The path is rebuilt from the app's private assets directory, so it matches the copied file
    // only when the caller passed that same directory, as BusStopDatabaseHelper does.
    File path = context.getDir("assets", Context.MODE_PRIVATE);
    database = SQLiteDatabase.openDatabase(path
        + "/" + databaseName, null, SQLiteDatabase.OPEN_READWRITE);
  }

  /**
   * Closes the opened handle first, then the base helper's own connection.
   */
  public final synchronized void close() {
    if(database != null) {
      database.close();
    }
    super.close();
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {}

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
