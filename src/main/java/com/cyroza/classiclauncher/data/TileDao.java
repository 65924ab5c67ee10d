/*
 * Keeps the launcher's tile assignments in one SQLite table, one row per tile number with a
 * display name and a package string. open() must run before anything else: it creates the helper
 * and the writable database that getAllTiles, updateTile and close all use. getAllTiles reads
 * every row in tile order into ShortcutItem objects, and updateTile rewrites the name and package
 * of one existing row. The nested helper creates the table and seeds twelve default rows, numbered
 * 0 to 11, when the database is first created. On a version upgrade it drops the table and seeds
 * it again, which discards any edits.
 */
package com.cyroza.classiclauncher.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TileDao {

	/**
	 * Stays null until open() runs, and close() dereferences it, so close() needs a prior open().
	 */
	private TileDatabaseHelper dbHelper;

	/**
	 * Set by open(); every read and write in this class goes through this handle.
	 */
	private SQLiteDatabase database;
	private final Context context;

	public TileDao(Context ctx) {
		this.context = ctx;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Returns null rather than an empty list when the table has no rows, so callers must check for
	 * null. Because the query is distinct, fully identical rows come back once.
	 */
	public List<ShortcutItem> getAllTiles() {
		String[] allColumns = { "TILE_NO", "APP_NAME", "PACKAGE_NAME" };
		Cursor cursor = database.query(true, "TAB_TILE_INFO", allColumns, null,
				null, null, null, "TILE_NO ASC", null);
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		}
		List<ShortcutItem> tiles = new ArrayList<ShortcutItem>();
		// The cursor starts before the first row, so it is moved to the first row, and each pass
		// of the loop moves it on until it is past the last row.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ShortcutItem tile = new ShortcutItem();
			// The column indexes 0, 1 and 2 follow the order of allColumns, so that array and
			// these getters must change together.
			tile.setTileNo(cursor.getInt(0));
			tile.setAppName(cursor.getString(1));
			tile.setPackageName(cursor.getString(2));
			tiles.add(tile);
			cursor.moveToNext();
		}
		cursor.close();
		return tiles;
	}

	/**
	 * Each call builds a new helper and replaces the old reference. The first getWritableDatabase
	 * call creates or upgrades the file through onCreate or onUpgrade. Failures surface as
	 * SQLException, and the method returns this so that construction and opening can be chained.
	 */
	public TileDao open() throws SQLException {
		dbHelper = new TileDatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Only rows whose TILE_NO equals id are changed, and TILE_NO itself is never changed. An id
	 * with no matching row changes nothing and adds no row. For example, id 3 builds the clause
	 * TILE_NO=3.
	 */
	public void updateTile(int id, String appName, String packageName) {

		ContentValues values = new ContentValues();
		values.put("APP_NAME",appName); values.put("PACKAGE_NAME", packageName);

		database.update("TAB_TILE_INFO", values, "TILE_NO" + "=" + id, null);

	}

	private static class TileDatabaseHelper extends SQLiteOpenHelper {
		public TileDatabaseHelper(Context context) {
			// Raising this version number, currently 5, makes onUpgrade run on an existing install
			// the next time the database is opened.
			super(context, "com_cyroza_classiclauncher.db", null, 5);
		}

		// Each PACKAGE_NAME lists "activity##package" candidates separated by '|'
		private void insertDefaultTiles(SQLiteDatabase database) {
			// Rows 2, 3, 6, 7, 10 and 11 store a bare package name with no "##" or '|', so this
			// column holds both that form and the candidate-list form.
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(0,'Google Play Music','com.android.music.activitymanagement.TopLevelActivity##com.google.android.music|com.miui.player.ui.MusicBrowserActivity##com.miui.player|com.android.music.activitymanagement.TopLevelActivity##com.google.android.music|net.oneplus.music.activity.Launcher##net.oneplus.music|com.android.mediacenter.PageActivity##com.android.mediacenter|com.android.bbkmusic.WidgetToTrackActivity##com.android.bbkmusic|com.lewa.player.ui.outer.MusicMainEntryActivity##com.lewa.player|com.sec.android.mimage.sstudio.StudioActivity##com.sec.android.mimage.sstudio');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(1,'Gallery','com.sec.android.gallery3d.app.GalleryOpaqueActivity##com.sec.android.gallery3d|com.miui.gallery.activity.HomePageActivity##com.miui.gallery|com.cyngn.gallerynext.app.GalleryActivity##com.cyngn.gallerynext|com.oneplus.gallery.OPGalleryActivity##com.oneplus.gallery|com.huawei.gallery.app.GalleryActivity##com.android.gallery3d|com.android.gallery3d.app.GalleryActivity##com.android.gallery3d|com.android.gallery3d.vivo.GalleryTabActivity##com.vivo.gallery|com.android.gallery3d.app.LewaGalleryActivity##com.lewa.gallery3d|com.android.gallery3d.app.GalleryActivity##com.motorola.MotGallery2');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(2,'Maps','com.google.android.apps.maps');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(3,'YouTube','com.google.android.youtube');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(4,'Phone','com.android.dialer.DialtactsActivity##com.samsung.android.phone|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.contacts|com.android.contacts.activities.TwelveKeyDialer##com.android.contacts|com.android.dialer.DialtactsActivity##com.android.dialer|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.dialer|com.android.dialer.TwelveKeyDialer##com.android.dialer|com.android.contacts.activities.DialtactsActivity##com.lewa.PIM|com.android.dialer.DialtactsActivity##com.android.contacts');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(5,'Messaging','com.android.mms.ui.ConversationComposer##com.samsung.android.messaging|com.android.mms.ui.MmsTabActivity##com.android.mms|com.android.messaging.ui.conversationlist.ConversationListActivity##com.android.messaging|com.android.mms.ui.ConversationList##com.android.mms|com.android.mms.ui.ConversationList##com.android.dialer|com.android.mms.ui.BootActivity##com.android.mms|com.android.contacts.activities.MessageActivity##com.lewa.PIM|com.android.mms.ui.ConversationComposer##com.android.mms');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(6,'Chrome','com.android.chrome');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(7,'Gmail','com.google.android.gm');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(8,'Camera','com.sec.android.app.camera.Camera##com.sec.android.app.camera|com.android.camera.Camera##com.android.camera|com.android.camera.CameraLauncher##com.cyngn.cameranext|com.oneplus.camera.OPCameraActivity##com.oneplus.camera|com.huawei.camera##com.huawei.camera|com.android.camera.CameraLauncher##com.android.gallery3d|com.android.camera.CameraActivity##com.android.camera|com.android.camera.CameraLauncher##com.lewa.gallery3d|com.oppo.camera.Camera##com.oppo.camera|com.motorola.camera.Camera##com.motorola.camera');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(9,'Settings','com.sec.android.app.myfiles.common.Launcher##com.sec.android.app.myfiles|com.android.fileexplorer.FileExplorerTabActivity##com.android.fileexplorer|com.cyanogenmod.filemanager.activities.NavigationActivity##com.cyanogenmod.filemanager|com.android.documentsui.LauncherActivity##com.android.documentsui|com.oneplus.filemanager.HomePageActivity##com.oneplus.filemanager|com.huawei.hidisk.filemanager.FileManager##com.huawei.hidisk|com.mediatek.filemanager.FileManagerOperationActivity##com.mediatek.filemanager|com.android.filemanager.FileManagerActivity##com.android.filemanager|com.lewa.filemanager.FileManagerMainActivity##com.lewa.filemanager|com.nimblesoft.filemanager.FileExplorerTabActivity##com.nimblesoft.filemanager|com.sec.android.app.myfiles.Launcher##com.sec.android.app.myfiles');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(10,'Hangouts','com.google.android.talk');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(11,'Google Play Store','com.android.vending');");
		}

		@Override
		public void onCreate(SQLiteDatabase database) {
			// Any exception from creating the table or seeding it is caught and printed to
			// standard output, so it never reaches getWritableDatabase.
			try {
				
				 Log.i("create sql tables: ","create"); 
				// The table has no primary key, so only the seed data and the fact that updateTile
				// never inserts keep tile numbers unique. SQLite does not enforce the 200 length,
				// so the long seeded lists are stored whole.
				database.execSQL("CREATE TABLE [TAB_TILE_INFO] ([TILE_NO] Integer,"
						+ "[APP_NAME] VARCHAR2(200), [PACKAGE_NAME] VARCHAR2(200));");

				insertDefaultTiles(database);

			} catch (Exception ex) {

				System.out.println(ex.getMessage());
			}
			
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// All stored assignments are lost here, and then onCreate rebuilds the table with the
			// default rows.
			db.execSQL("DROP TABLE IF EXISTS TAB_TILE_INFO");
			onCreate(db);
		}

	}

}
