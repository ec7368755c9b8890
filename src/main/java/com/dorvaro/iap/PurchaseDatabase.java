/*
 * The purchase history in SQLite: one row per order, with its latest state.
 */
package com.dorvaro.iap;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvaro.iap.Consts.PurchaseState;

/**
 * Both the database file name and the table name are fixed, so every PurchaseDatabase instance
 * opens the same file and the same table, whoever creates it.
 */
public class PurchaseDatabase {

	private static final String DATABASE_NAME = "purchase.db";
	private static final int DATABASE_VERSION = 1;
	private static final String PURCHASE_HISTORY_TABLE_NAME = "history";

	// columns of the history table
	private static final String HISTORY_ORDER_ID_COL = "_id";
	private static final String HISTORY_STATE_COL = "state";
	private static final String HISTORY_PRODUCT_ID_COL = "productId";
	private static final String HISTORY_PURCHASE_TIME_COL = "purchaseTime";
	private static final String HISTORY_DEVELOPER_PAYLOAD_COL = "developerPayload";

	private final DatabaseHelper mDatabaseHelper;
	/**
	 * Opened writable in the constructor and held until close(). Each instance owns its own
	 * helper, so every instance has to be closed by whoever created it.
	 */
	private final SQLiteDatabase mDb;

	public PurchaseDatabase(Context context) {
		mDatabaseHelper = new DatabaseHelper(context);
		// On first use, when no file exists yet, SQLiteOpenHelper calls onCreate here, which
		// creates the history table before any update is made.
		mDb = mDatabaseHelper.getWritableDatabase();
	}

	public void close() {
		mDatabaseHelper.close();
	}

	/**
	 * Records an order in its latest state and returns how many orders of the product are
	 * purchased now.
	 */
	public synchronized int updatePurchase(String orderId, String productId,
			PurchaseState state, long purchaseTime, String developerPayload) {
		ContentValues values = new ContentValues();
		values.put(HISTORY_ORDER_ID_COL, orderId);
		values.put(HISTORY_PRODUCT_ID_COL, productId);
		// The state is stored as its ordinal, the Market's numbering in Consts. The count query
		// below therefore matches PURCHASED as the string "0".
		values.put(HISTORY_STATE_COL, state.ordinal());
		values.put(HISTORY_PURCHASE_TIME_COL, purchaseTime);
		values.put(HISTORY_DEVELOPER_PAYLOAD_COL, developerPayload);
		// The order id is the primary key, so replace() removes any row with the same order before
		// inserting. An order first stored as PURCHASED and later reported REFUNDED keeps a single
		// row, now holding state 2.
		mDb.replace(PURCHASE_HISTORY_TABLE_NAME, null, values);
		// Counts the rows of this product whose state is PURCHASED. For example, orders A and B
		// purchased and C refunded give 2; a product with no rows gives 0.
		return (int) DatabaseUtils.queryNumEntries(mDb, PURCHASE_HISTORY_TABLE_NAME,
				HISTORY_PRODUCT_ID_COL + "=? AND " + HISTORY_STATE_COL + "=?",
				new String[] { productId, String.valueOf(PurchaseState.PURCHASED.ordinal()) });
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// "_id TEXT PRIMARY KEY" makes each order id unique, and replace() above relies on
			// that.
			db.execSQL("CREATE TABLE " + PURCHASE_HISTORY_TABLE_NAME + "("
					+ HISTORY_ORDER_ID_COL + " TEXT PRIMARY KEY, "
					+ HISTORY_STATE_COL + " INTEGER, "
					+ HISTORY_PRODUCT_ID_COL + " TEXT, "
					+ HISTORY_PURCHASE_TIME_COL + " INTEGER, "
					+ HISTORY_DEVELOPER_PAYLOAD_COL + " TEXT)");
		}

		/**
		 * SQLiteOpenHelper calls this only when DATABASE_VERSION is higher than the version stored
		 * in the file. With an empty body, the schema stays whatever onCreate made.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
