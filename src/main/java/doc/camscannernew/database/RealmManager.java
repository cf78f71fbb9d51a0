/*
 * Process-wide singleton around one Realm instance that stores FileInfo rows tagged by a type
 * (recent, scan recent or favorite) and matched by their "Path" field. Adding a recent or
 * scan-recent row first removes the older row with the same path and type. Rename moves each typed
 * row from the old path to the new one, and delete removes every row for a path. Every method goes
 * through mRealm, which is taken once at construction, and Realm instances stay bound to the
 * thread that opened them.
 */
package doc.camscannernew.database;

import android.content.Context;

import doc.camscannernew.model.FileInfo;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

public class RealmManager {

    private static RealmManager mRealmManager;
    private Realm mRealm;

    private RealmManager(Context context) {
        // mRealm is obtained before setDefaultConfiguration runs, so the configuration built below
        // only affects later getDefaultInstance calls.
        mRealm = Realm.getDefaultInstance();
        Realm.getInstance(context).close();
        RealmConfiguration configuration = new RealmConfiguration.Builder(context).build();
        Realm.setDefaultConfiguration(configuration);
    }

    /**
     * Lazy and unsynchronized: the first caller's context builds the instance, and later contexts
     * are ignored.
     */
    public static RealmManager getInstance(Context context) {
        if (mRealmManager == null) {
            mRealmManager = new RealmManager(context);
        }
        return mRealmManager;
    }

    public void addItemPDF(final FileInfo fileInfo, final int type) {

        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Recent and scan-recent rows are de-duplicated per path, so opening the same file
                // twice leaves one row of that type. Favorites are inserted without this check, so
                // callers rely on checkFavoritePDF to avoid duplicates.
                if (type == FileInfo.TYPE_RECENT){
                    RealmQuery<FileInfo> query = realm.where(FileInfo.class);
                    query.equalTo("Path", fileInfo.getPath());
                    query.equalTo("type", FileInfo.TYPE_RECENT);
                    RealmResults<FileInfo> oldRows = query.findAll();
                    oldRows.clear();
                }else if (type == FileInfo.TYPE_SCAN_RECENT){
                    RealmQuery<FileInfo> query = realm.where(FileInfo.class);
                    query.equalTo("Path", fileInfo.getPath());
                    query.equalTo("type", FileInfo.TYPE_SCAN_RECENT);
                    RealmResults<FileInfo> oldRows = query.findAll();
                    oldRows.clear();
                }
                // Inserts a managed copy inside the same transaction, after any older rows have
                // been cleared.
                mRealm.copyToRealm(fileInfo);
            }
        });

    }

    /**
     * Returns live RealmResults filtered by type, read inside a short transaction. Any type other
     * than the three handled ones leaves query null, so findAll throws NullPointerException before
     * any transaction is opened.
     */
    public List<FileInfo> getAllItemPDF(int type) {
        RealmQuery<FileInfo> query;
        if (type == FileInfo.TYPE_RECENT) {
            mRealm.beginTransaction();
            query = mRealm.where(FileInfo.class);
            query.equalTo("type", type);
        } else if (type == FileInfo.TYPE_FAVORITE) {

            mRealm.beginTransaction();
            query = mRealm.where(FileInfo.class);
            query.equalTo("type", type);
        }else if (type == FileInfo.TYPE_SCAN_RECENT){
            mRealm.beginTransaction();
            query = mRealm.where(FileInfo.class);
            query.equalTo("type", type);
        } else {
            query = null;
        }
        RealmResults<FileInfo> results = query.findAll();
        mRealm.commitTransaction();
        return results;
    }

    public boolean checkFavoritePDF(FileInfo fileInfo) {
        mRealm.beginTransaction();
        RealmQuery<FileInfo> fileInfoRealmQuery = mRealm.where(FileInfo.class);
        fileInfoRealmQuery.equalTo("Path", fileInfo.getPath());
        fileInfoRealmQuery.equalTo("type", FileInfo.TYPE_FAVORITE);
        List<FileInfo> fileInfoList = fileInfoRealmQuery.findAll();
        mRealm.commitTransaction();
        // True when at least one favorite row has this path.
        return !(fileInfoList.size() == 0);
    }

    public void removeFavoritePDF(final FileInfo fileInfo) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<FileInfo> fileInfoRealmQuery = realm.where(FileInfo.class);
                fileInfoRealmQuery.equalTo("Path", fileInfo.getPath());
                fileInfoRealmQuery.equalTo("type", FileInfo.TYPE_FAVORITE);
                RealmResults<FileInfo> pdfFavorites = fileInfoRealmQuery.findAll();
                pdfFavorites.clear();
            }
        });
    }

    /**
     * For each of the three types, if a row with the old path exists, it is deleted and
     * newFileInfo is inserted with that type and the current time in seconds. The same newFileInfo
     * object is mutated and copied again for each type. For example, a file that is both recent
     * and favorite yields two new rows, one of each type.
     */
    public void renameSaveItem(final FileInfo oldFileInfo, final FileInfo newFileInfo) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<FileInfo> recentQuery = mRealm.where(FileInfo.class);
                recentQuery.equalTo("Path", oldFileInfo.getPath());
                recentQuery.equalTo("type", FileInfo.TYPE_RECENT);
                RealmResults<FileInfo> pdfRecents = recentQuery.findAll();
                if (pdfRecents.size() > 0) {
                    pdfRecents.clear();
                    newFileInfo.setTimeAdd(System.currentTimeMillis() / 1000);
                    newFileInfo.setType(FileInfo.TYPE_RECENT);
                    mRealm.copyToRealm(newFileInfo);
                }
                RealmQuery<FileInfo> favoriteQuery = mRealm.where(FileInfo.class);
                favoriteQuery.equalTo("Path", oldFileInfo.getPath());
                favoriteQuery.equalTo("type", FileInfo.TYPE_FAVORITE);
                RealmResults<FileInfo> pdfFavorites = favoriteQuery.findAll();
                if (pdfFavorites.size() > 0) {
                    pdfFavorites.clear();
                    newFileInfo.setTimeAdd(System.currentTimeMillis() / 1000);
                    newFileInfo.setType(FileInfo.TYPE_FAVORITE);
                    mRealm.copyToRealm(newFileInfo);
                }
                RealmQuery<FileInfo> scanRecentQuery = mRealm.where(FileInfo.class);
                scanRecentQuery.equalTo("Path", oldFileInfo.getPath());
                scanRecentQuery.equalTo("type", FileInfo.TYPE_SCAN_RECENT);
                RealmResults<FileInfo> pdfScanRecents = scanRecentQuery.findAll();
                if (pdfScanRecents.size() > 0) {
                    pdfScanRecents.clear();
                    newFileInfo.setTimeAdd(System.currentTimeMillis() / 1000);
                    newFileInfo.setType(FileInfo.TYPE_SCAN_RECENT);
                    mRealm.copyToRealm(newFileInfo);
                }
            }
        });
    }
    /**
     * Filters on path only, so recent, favorite and scan-recent rows for the file are all removed
     * together.
     */
    public void deleteSaveItem(final FileInfo fileInfo) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<FileInfo> fileInfoRealmQuery = realm.where(FileInfo.class);
                fileInfoRealmQuery.equalTo("Path", fileInfo.getPath());
                RealmResults<FileInfo> pdfRows = fileInfoRealmQuery.findAll();
                pdfRows.clear();
            }
        });
    }
}
