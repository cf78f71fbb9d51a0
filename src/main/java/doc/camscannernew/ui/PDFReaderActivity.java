/*
 * Opens a PDF in the MuPDF reader and records the visit in Realm. The FileInfo comes in as a
 * Serializable Intent extra; onCreate stamps timeAdd in seconds, stores the record as recent or
 * scan-recent depending on its path, and sets the favorite icon from
 * RealmManager.checkFavoritePDF. Tapping the favorite button reads the stored state again and adds
 * or removes the favorite record, swapping the icon to match. onCreate also saves the open time
 * under "showtime" and asks for camera and storage permissions when any is missing.
 */
package doc.camscannernew.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.artifex.mupdfdemo.MuPDFActivity;

import doc.camscannernew.R;
import doc.camscannernew.database.RealmManager;
import doc.camscannernew.model.FileInfo;
import doc.camscannernew.utils.Const;
import doc.camscannernew.utils.SettingPreferencesUtil;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class PDFReaderActivity extends MuPDFActivity {


    public FileInfo fileInfo;
    public Context mContext;
    public static PDFReaderActivity instance;

    public int MY_PERMISSIONS_REQUEST = 10002;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance=this;
        mContext=this;
        // Stored in seconds since the epoch, the same unit as timeAdd below.
        SettingPreferencesUtil.setTagValueLong(this, "showtime", System.currentTimeMillis() / 1000);
        checkPermission();

        // Opens and closes a Realm under the current default configuration before that default is
        // replaced by one built without deleteRealmIfMigrationNeeded.
        Realm.getInstance(mContext).close();

        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this)
                .build());
        // Null if the extra is missing; the try block below then catches the NullPointerException,
        // and the favorite code skips its Realm calls.
        fileInfo= (FileInfo) getIntent().getSerializableExtra(Const.KEY_PDF_INFO);

        try {
            fileInfo.setTimeAdd(System.currentTimeMillis()/1000);
            // Paths containing "PDF Scanner/data" are stored as scan-recent (2); any other path is
            // stored as recent (0).
            if(!fileInfo.getPath().contains("PDF Scanner/data")){
                fileInfo.setType(FileInfo.getTypeRecent());
                RealmManager.getInstance(mContext).addItemPDF(fileInfo,FileInfo.getTypeRecent());
            }else {
                fileInfo.setType(FileInfo.getTypeScanRecent());
                RealmManager.getInstance(mContext).addItemPDF(fileInfo,FileInfo.getTypeScanRecent());
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // ivFavorite is inherited from MuPDFActivity; the button is wired only when the parent has
        // created it.
        if(ivFavorite!=null){
            if(fileInfo!=null){
                ivFavorite.setImageResource(RealmManager.getInstance(this).checkFavoritePDF(fileInfo)? R.drawable.fill_favorite_icon: R.drawable.favorite_icon);
            }
            ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickToButton("btnFavorite");

                    if(fileInfo!=null){
                        // The favorite state is read from Realm on every tap rather than kept in a
                        // field, so the icon follows what is stored.
                        if(RealmManager.getInstance(mContext).checkFavoritePDF(fileInfo)){
                            ivFavorite.setImageResource(R.drawable.favorite_icon);
                            // The type is set to favorite before removal as well, so the record
                            // passed to removeFavoritePDF carries the favorite code.
                            fileInfo.setType(FileInfo.getTypeFavorite());
                            RealmManager.getInstance(mContext).removeFavoritePDF(fileInfo);
                            Toast.makeText(mContext,"PDF Was remove to favorite",Toast.LENGTH_SHORT).show();
                        }else {
                            ivFavorite.setImageResource(R.drawable.fill_favorite_icon);
                            // Stamps timeAdd again, so a new favorite records the time it was
                            // marked rather than the time the file was opened.
                            fileInfo.setTimeAdd(System.currentTimeMillis()/1000);
                            fileInfo.setType(FileInfo.getTypeFavorite());
                            RealmManager.getInstance(mContext).addItemPDF(fileInfo,FileInfo.getTypeFavorite());
                            Toast.makeText(mContext,"PDF Was added to favorite",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * check permissions
     */
    private void checkPermission() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // ret becomes true if any one of the three permissions is missing, and then all three are
        // requested together under code 10002.
        boolean ret = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ret = true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ret = true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ret = true;
        }
        if (ret) {
            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClickToButton(String btnName) {
        // Only delegates to MuPDFActivity; the favorite click calls this with "btnFavorite" before
        // doing its own work.
        super.onClickToButton(btnName);
    }
}
