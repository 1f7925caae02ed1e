/*
 * Wraps the bus database behind the query and bookmark methods used by the fragments. open must be
 * called first: it unpacks the database file if it is absent, opens it, and stores the
 * BusDatabaseHelper whose handle every other method uses. close releases that handle. Query
 * methods return raw cursors, which the callers in this code read and close before calling close
 * here.
 */
package com.ralsania.singbusguide;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.io.IOException;

public final class BusStopDatabaseHelper {
  private final Context context;
  private BusDatabaseHelper helper;

  public BusStopDatabaseHelper(Context context) {
    this.context = context;
  }

  /**
   * Can return several rows for one code; ServiceDetailFragment lists each of them.
   */
  public final Cursor queryService(String serviceCode) {
    return helper.database.rawQuery("select _id, source, destination from service where code = ?", new String[] {serviceCode});
  }

  public final BusStopDatabaseHelper open() {
    String databaseFilename = "busv2.bin";
    // This is the same private directory that BusDatabaseHelper.openDatabase reopens.
    String databasePath = context.getDir("assets", Context.MODE_PRIVATE).getAbsolutePath();
    helper = new BusDatabaseHelper(context, databaseFilename, databasePath);
    try {
      // An IOException becomes an Error, so callers have no checked exception to handle.
      helper.copyDatabase();
    } catch (IOException e) {
      throw new Error("Unable to create database");
    }
    try {
      // An SQLException is rethrown unchanged.
      helper.openDatabase();
    } catch (SQLException sqle){
      throw sqle;
    }
    return this;
  }

  public final Cursor queryServiceCodes() {
    return helper.database.rawQuery("select distinct code from service order by code", new String[] {});
  }

  /**
   * Rows come back in ascending route distance, so the list follows the route in order.
   */
  public final Cursor queryStopsForService(String serviceId) {
    return helper.database.rawQuery("select bus_stop.road, bus_stop.name, bus_stop.code, route.distance, bus_stop._id from route inner join bus_stop on bus_stop._id = route.bus_stop_id where service_id = ? order by distance asc", new String[] {serviceId});
  }

  public final Cursor queryBookmarks() {
    return helper.database.rawQuery("select service_id, service.code, service.destination as service_code from bookmark inner join service on service._id = bookmark.service_id order by service.code asc", new String[] {});
  }

  public final Cursor queryServicesForStop(String busStopCode) {
    return helper.database.rawQuery("select distinct(service.code) from bus_stop inner join route on route.bus_stop_id = bus_stop._id inner join service on service._id = route.service_id where bus_stop.code = ?", new String[] {busStopCode});
  }

  public final void close() {
    helper.close();
  }

  /**
   * Inserts one row per call; this method does not check for an existing bookmark of the same
   * service.
   */
  public final void addBookmark(String serviceId) {
    ContentValues values = new ContentValues();
    values.put("service_id", serviceId);
    helper.database.insert("bookmark", null, values);
  }

  /**
   * Deletes every bookmark row with this service id.
   */
  public final void removeBookmark(String serviceId) {
    helper.database.delete("bookmark", "service_id=?", new String[] {serviceId});
  }
}
