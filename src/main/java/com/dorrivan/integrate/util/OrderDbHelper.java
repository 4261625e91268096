/*
 * Keeps a local SQLite record of orders keyed by order id, each with a payment status and two
 * report flags, so payment checks and server reports can resume after a restart. A singleton built
 * on the SDK's Application creates the table on first open. saveOrder(), updateOrderStatus() and
 * both queries do nothing, or return an empty list, when ylAccessToken was empty at construction.
 * saveOrder() writes a row and hands the order to OrderStatusInquiry for polling,
 * updateOrderStatus() rewrites the flags when results arrive, and the two queries return the
 * current user's orders that are still unreported or still unresolved.
 */
package com.dorrivan.integrate.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The two report columns hold 0 or 1. payment_status holds whatever int the caller passes; this
 * code writes or queries 0, 1 and 4.
 */
public class OrderDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ad_order.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_ORDERS = "ordersRecord";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_ORDER_ID = "order_id";
    private static final String COLUMN_AMOUNT = "amount";
    private static final String COLUMN_PAYMENT_STATUS = "payment_status";
    private static final String COLUMN_REPORT_STATUS = "report_status";
    private static final String COLUMN_AD_REPORT_STATUS = "ad_report_status";

    private static OrderDbHelper instance;
    /**
     * Fixed at construction, so a token supplied later does not enable a helper that already
     * exists.
     */
    private boolean isEnabled;

    private OrderDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the writable database here runs onCreate() on first use, so the table exists
        // before any read or write.
        getWritableDatabase();
        String token = SDKDYB.getInstance().getSDKParams().getValue("ylAccessToken");
        isEnabled = !TextUtils.isEmpty(token);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper. It always opens on the
     * Application taken from SDKDYB.
     */
    public static synchronized OrderDbHelper getInstance() {
        if (instance == null) {
            instance = new OrderDbHelper(SDKDYB.getInstance().getApplication());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // order_id is the primary key, so each order id can have only one row. The amount is
        // stored as text, exactly as the model holds it.
        String createTableQuery = "CREATE TABLE " + TABLE_ORDERS + " (" +
                COLUMN_USER_ID + " TEXT," +
                COLUMN_ORDER_ID + " TEXT PRIMARY KEY," +
                COLUMN_AMOUNT + " TEXT," +
                COLUMN_PAYMENT_STATUS + " INTEGER," +
                COLUMN_REPORT_STATUS + " INTEGER," +
                COLUMN_AD_REPORT_STATUS + " INTEGER" +
                ")";
        db.execSQL(createTableQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every stored order and recreates an empty table. With DATABASE_VERSION at 1, this
        // runs only after that number is raised.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDERS);
        onCreate(db);
    }

    public void saveOrder(OrderModel order) {
        if (!isEnabled) {
            return;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, order.getUserId());
        values.put(COLUMN_ORDER_ID, order.getOrderId());
        values.put(COLUMN_AMOUNT, order.getAmount());
        values.put(COLUMN_PAYMENT_STATUS, order.getPaymentStatus());
        values.put(COLUMN_REPORT_STATUS, order.isReportStatus() ? 1 : 0);
        values.put(COLUMN_AD_REPORT_STATUS, order.isAdReportStatus() ? 1 : 0);
        // SQLiteDatabase.insert() returns -1 instead of throwing on a duplicate order id. The old
        // row is kept, but the order is still passed to polling below.
        db.insert(TABLE_ORDERS, null, values);
        db.close();
        // Polling starts only after the row is written, so a status result that arrives later has
        // a row to update.
        OrderStatusInquiry.getInstance().addOrder(order);
        LogUtil.i("insert order: " + order);
    }

    /**
     * Overwrites all three status columns of the row whose order_id equals transactionId. For
     * example, (id, false, true, 1) gives a paid-but-unreported row, which getUnreportedOrders()
     * then returns.
     */
    public void updateOrderStatus(String transactionId, boolean isReportStatus,boolean adReportStatus, int paymentStatus) {
        if (!isEnabled) {
            return;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_REPORT_STATUS, isReportStatus ? 1 : 0);
            values.put(COLUMN_AD_REPORT_STATUS, adReportStatus ? 1 : 0);
            values.put(COLUMN_PAYMENT_STATUS, paymentStatus);
            String selection = COLUMN_ORDER_ID + " = ?";
            String[] whereArgs = {transactionId};
            int rowsAffected = db.update(TABLE_ORDERS, values, selection, whereArgs);
            // Commits only if a row matched. An unknown id logs a warning and changes nothing, and
            // errors are logged, not thrown.
            if (rowsAffected > 0) {
                db.setTransactionSuccessful();
            } else {
                Log.w("OrderDbHelper", "No rows affected for transactionId: " + transactionId);
            }
        } catch (Exception e) {
            Log.e("OrderDbHelper", "Error updating order status", e);
        } finally {
            // endTransaction() rolls back unless setTransactionSuccessful() ran, then the
            // connection is closed for this call.
            db.endTransaction();
            db.close();
        }
    }

    public List<OrderModel> getUnreportedOrders() {
        String userId = UserManager.getInstance().getUserId();
        // Rows are filtered by user, so with no user id the method returns an empty list without
        // opening the database.
        if (!isEnabled || TextUtils.isEmpty(userId)) {
            return new ArrayList<>();
        }
        List<OrderModel> unreportedOrders = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = COLUMN_USER_ID + " = ? AND " + COLUMN_PAYMENT_STATUS + " = ? AND " + COLUMN_REPORT_STATUS + " = ? AND " + COLUMN_AD_REPORT_STATUS + " = ?";
        // Matches this user's rows with payment_status 1, report_status 0 and ad_report_status 1,
        // the state left when the markOrder report has not yet succeeded.
        String[] selectionArgs = {userId, String.valueOf(1), String.valueOf(0), String.valueOf(1)};
        Cursor cursor = db.query(TABLE_ORDERS, null, selection, selectionArgs, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try{
                    OrderModel order = new OrderModel(
                            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USER_ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ORDER_ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AMOUNT)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PAYMENT_STATUS)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_REPORT_STATUS)) == 1,
                            cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_AD_REPORT_STATUS)) == 1
                    );
                    unreportedOrders.add(order);
                }catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return unreportedOrders;
    }

    public List<OrderModel> getWaitingPaidOrders() {
        String userId = UserManager.getInstance().getUserId();
        if (!isEnabled || TextUtils.isEmpty(userId)) {
            return new ArrayList<>();
        }
        List<OrderModel> waitingPaidOrders = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = COLUMN_USER_ID + " = ? AND " + COLUMN_PAYMENT_STATUS + " = ? AND " + COLUMN_REPORT_STATUS + " = ?";
        // Matches this user's rows still at payment_status 0 and report_status 0. Rows updated to
        // 1 or 4 are never returned here again.
        String[] selectionArgs = {userId, String.valueOf(0), String.valueOf(0)};
        Cursor cursor = db.query(TABLE_ORDERS, null, selection, selectionArgs, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    OrderModel order = new OrderModel(
                            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USER_ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ORDER_ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AMOUNT)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PAYMENT_STATUS)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_REPORT_STATUS)) == 1,
                            cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_AD_REPORT_STATUS)) == 1
                    );
                    waitingPaidOrders.add(order);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return waitingPaidOrders;
    }

}
