/*
 * Shows the page images of one scanned document as a three-column grid, lets the user add pages
 * from the camera or the gallery, share or delete selected pages, and turn the folder into a PDF.
 * onCreate picks or creates the folder held in scanDirPath from the launching intent, and capture
 * or picking results are handed to CropActivity. Each onResume then moves staged images from
 * SCAN_LIST_DIR_PATH into that folder, and loadData rebuilds the static list and a fresh
 * ScanListAdapter. Selection mode lives in the static isLongClick and count plus each entry's
 * isChecked flag, so the adapter, onBackPressed and onResume reset them together. PDF building
 * runs in the OpenPdfFile task, and the native image methods at the end come from the libraries
 * loaded in the static block.
 */
package com.scanlibrary;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.scanlibrary.ScanUtils.FileIOUtils;
import com.scanlibrary.ScanUtils.FileWritingCallback;
import com.scanlibrary.ScanUtils.PDFWriterUtil;
import com.scanlibrary.ScanUtils.persistance.Document;
import com.scanlibrary.Util.ScanConstants;
import com.scanlibrary.Util.Utils;
import com.scanlibrary.fragment.ProgressDialogFragment;

import doc.camscannernew.model.DocScannerListModel;
import doc.camscannernew.model.FileInfo;
import doc.camscannernew.ui.AdManager;
import doc.camscannernew.ui.PDFReaderActivity;
import doc.camscannernew.utils.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ScanActivity extends AppCompatActivity implements ComponentCallbacks2, View.OnClickListener {
    String folderName;
    String openIntent;
    Toolbar toolbar;
    RecyclerView recycler;
    ImageView moreGalleryPhoto, pdf;
    ScanListAdapter scanListAdapter;
    RelativeLayout select_tool, pdf_tool;
    ProgressBar pdf_crete_progress;
    /**
     * Static handle to the running instance, set in onCreate; the adapter's click handler starts
     * ImageViewActivity through it.
     */
    public static ScanActivity activity;
    /**
     * Files found in the staging directory on the last onResume; it is null when that directory
     * cannot be listed.
     */
    File[]batchList;

    /**
     * Static, so it holds the single loading dialog across instances; showProgressDialog replaces
     * it and dismissDialog closes it.
     */
    private static ProgressDialogFragment progressDialogFragment;

    /**
     * Folder of the document being shown; every page read, write, delete and the PDF name derive
     * from it. It stays null when OpenIntent matches none of the handled values.
     */
    File scanDirPath;
    /**
     * Static model list backing the grid: one entry per page file plus a trailing entry for the
     * add-page tile, rebuilt by loadData.
     */
    public static ArrayList<DocScannerListModel> list = new ArrayList<>();

    /**
     * Selection-mode flag and the number of checked entries; both are static and reset together in
     * onResume, onBackPressed and when a deselect brings count to 0.
     */
    public static boolean isLongClick = false;
    public static int count = 0;

    RelativeLayout add_container;
    NativeAd nativeAd;
    CardView native_ad_cardview;
    static {
        // Loaded before Scanner; the native methods declared at the bottom of this class are bound
        // by these loads, and a missing library throws UnsatisfiedLinkError when the class is
        // first initialised.
        System.loadLibrary("opencv_java3");
        System.loadLibrary("Scanner");
    }

    /**
     * Overwritten in onCreate by the filePath extra, which only the DocItemClick case uses, as the
     * folder path.
     */
    String filePath="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static activity reference is set right after the layout, before any adapter click
        // can use it.
        setContentView(R.layout.scan_layout);
        activity = ScanActivity.this;



        native_ad_cardview = findViewById(R.id.native_ad_cardview);
        toolbar = findViewById(R.id.toolbar);
        recycler = findViewById(R.id.recycler);
        moreGalleryPhoto = findViewById(R.id.more_gallery_photo);
        pdf_crete_progress = findViewById(R.id.pdf_progress);
        pdf = findViewById(R.id.pdf);
        pdf_tool = findViewById(R.id.pdf_tool);
        select_tool = findViewById(R.id.select_tool);
        add_container = findViewById(R.id.add_container);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        moreGalleryPhoto.setOnClickListener(this);
        pdf.setOnClickListener(this);


        ////// handle DocItemClick, CameraClick, PhotoClick
        openIntent = getIntent().getStringExtra("OpenIntent");

        filePath = getIntent().getStringExtra("filePath");

        nativeFBAdd();

        // DocItemClick opens an existing folder given by filePath; CameraClick and PhotoClick
        // first create a new timestamped folder, then start capture or picking. Any other value
        // leaves scanDirPath null, so loadData shows only the add tile.
        switch (openIntent) {
            case "DocItemClick":
                folderName = filePath;
                scanDirPath = new File(folderName);
                break;
            case "CameraClick":
                createNewFolder();
                openCamera();
                break;
            case "PhotoClick":
                createNewFolder();
                openMediaContent();
                break;
        }
    }
    /**
     * Requests one native ad; the container is made visible and filled only when the load
     * succeeds, so a failed load leaves the ad area as the layout defines it.
     */
    void nativeFBAdd(){
        nativeAd = new NativeAd(this, "YOUR_NATIVE_AD_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one this activity currently holds in
                // nativeAd.
                if (nativeAd != ad) {
                    return;
                }
                add_container.setVisibility(View.VISIBLE);
                inflateNativeAdFacebook(nativeAd, native_ad_cardview);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) { }
        });

        // Request an ad
        nativeAd.loadAd();

    }

    ///// create folder
    void createNewFolder() {
        // The pattern gives day, month, two-digit year, 12-hour clock hour, minute and second, so
        // the name changes at most once per second.
        folderName = "SCANNED_" + new SimpleDateFormat("ddMMyyhhmmss").format(new Date());
        scanDirPath = new File(getFilesDir() + "/DocScanner/" + folderName);
        // If a folder of that name already exists it is reused as is.
        if (!scanDirPath.exists())
            scanDirPath.mkdirs();
    }


    ///// open media
    public void openMediaContent() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE and an image type asks for any openable image;
        // the result arrives in onActivityResult under PICKFILE_REQUEST_CODE.
        Intent mediaIntent = new Intent(Intent.ACTION_GET_CONTENT);
        mediaIntent.addCategory(Intent.CATEGORY_OPENABLE);
        mediaIntent.setType("image/*");
        startActivityForResult(mediaIntent, ScanConstants.PICKFILE_REQUEST_CODE);
    }

    //// open camera
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to this fixed path, which onActivityResult
        // later reads back through fileUri.
        File file = createTempFile();
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "doc.camscannernew.provider", file));
        else
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, ScanConstants.START_CAMERA_REQUEST_CODE);
    }


    /**
     * Set by createTempFile and read in the camera branch of onActivityResult to load the captured
     * photo.
     */
    private Uri fileUri;


    /**
     * Deleting any earlier capture first means the camera writes into a fresh file, so a stale
     * photo is not read back if the new capture fails.
     */
    private File createTempFile() {
        File file = new File(ScanConstants.CAMERA_IMG_PATH);
        if (file.exists())
            file.delete();
        fileUri = Uri.fromFile(file);
        return file;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_gallery_photo) {
            openMediaContent();
        } else if (v.getId() == R.id.pdf) {
            new OpenPdfFile().execute();
        } else if (v.getId() == R.id.share) {
            Intent shareIntent;
            ArrayList<Uri> imageUris = new ArrayList<>();

            // Each selected page becomes a content URI from the app's FileProvider; the read-grant
            // flag below lets the receiving app open them.
            for (int i = 0; i < scanListAdapter.getSelectedModel().size(); i++) {
                File file = new File(scanListAdapter.getSelectedModel().get(i).getPath());
                Uri fileUrl = FileProvider.getUriForFile(this, getApplication().getPackageName() + ".provider", file);
                imageUris.add(fileUrl);
            }

            if (imageUris.size() > 0) {
                // Two or more URIs use ACTION_SEND_MULTIPLE with an EXTRA_STREAM list; a single
                // URI goes through setStream.
                if (imageUris.size() > 1) {
                    // Share multiple pictures
                    shareIntent = ShareCompat.IntentBuilder.from(this).createChooserIntent()
                            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
                            .setType("image/*")
                            .setAction(Intent.ACTION_SEND_MULTIPLE)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    // Share only one picture
                    shareIntent = ShareCompat.IntentBuilder.from(this)
                            .setType("image/*")
                            .setStream(imageUris.get(0))
                            .createChooserIntent()
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivity(shareIntent);
                // Selection is only possible in selection mode, so this back press ends selection
                // mode rather than closing the screen.
                onBackPressed();
            } else {
                Toast.makeText(this, "Please Select Item", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.delete) {
            Delete_Dialog();
        }
    }

    /**
     * Asks for confirmation before deleting the selected pages; only the delete button starts
     * deleteFilesAsync.
     */
    public void Delete_Dialog() {

        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ColorDrawable back = new ColorDrawable(Color.BLACK);

        // Alpha 150 out of 255 dims the screen behind the dialog to roughly 59% black.
        back.setAlpha(150);

        dialog.getWindow().setBackgroundDrawable(back);
        dialog.setContentView(R.layout.delete_dialog);

        final TextView btn_delete = dialog.findViewById(R.id.btn_delete);
        final TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);


        btn_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new deleteFilesAsync().execute();
                dialog.dismiss();

            }

        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }

        });

        dialog.show();

    }

    /**
     * Deletes the selected page files off the UI thread behind a non-cancelable progress dialog,
     * then reloads the grid.
     */
    @SuppressLint("StaticFieldLeak")
    private class deleteFilesAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(ScanActivity.this);
            pd.setTitle("Please wait...");
            pd.setMessage("It takes a while, depending on file size");
            pd.setCancelable(false);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Iterates a fresh list from getSelectedModel, so the static list is only read here
            // while the files are deleted.
            for (Iterator<DocScannerListModel> iter = scanListAdapter.getSelectedModel().iterator(); iter.hasNext(); ) {
                DocScannerListModel folder = iter.next();

                File file = new File(folder.getPath());

                // Matching is by substring of the full path, so each selected file matches its own
                // entry, and any entry whose path contains the selected path is deleted as well.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getPath() != null) {
                        if (list.get(i).getPath().contains(file.toString())) {
                            File replaceFile = new File(list.get(i).getPath());
                            replaceFile.delete();
                        }
                    }
                }
                file.delete();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pd.dismiss();
            loadData();
            // loadData does not reset isLongClick, so this call takes the selection-mode branch of
            // onBackPressed and restores the toolbar and the normal view.
            onBackPressed();
        }
    }


    /**
     * Shows the preloaded interstitial only if it has finished loading, and records in
     * CropActivity.manage_scanActvity that an ad has been shown; any exception is only printed.
     */
    public void Load_Ads() {

        try {
            InterstitialAd interstitialAd = AdManager.getInstance().getAd();
            if (interstitialAd != null) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    CropActivity.manage_scanActvity = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Images staged in SCAN_LIST_DIR_PATH are moved into this document's folder as JPEG at
        // quality 100. Each source is deleted only after its copy is flushed and closed, so a
        // failed write, or an image that cannot be decoded, leaves the source to retry on the next
        // resume. A null listFiles() result means there is nothing to move.
        batchList = new File(ScanConstants.SCAN_LIST_DIR_PATH).listFiles();

        if (batchList!=null) {
            for (File file : batchList) {
                // Default options decode each image at full size; undecodable files are skipped
                // and stay in the staging directory.
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
                if (bitmap == null)
                    continue;

                try {
                    // Utils.scanItemFileName supplies the target name inside the document folder.
                    File fileDirectory = new File(scanDirPath.getAbsolutePath() + "/" + Utils.scanItemFileName());
                    FileOutputStream fOut = new FileOutputStream(fileDirectory);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // loadData() rebuilds the entries unchecked, so selection mode ends here too.
        count = 0;
        isLongClick = false;
        select_tool.setVisibility(View.GONE);
        pdf_tool.setVisibility(View.VISIBLE);
        loadData();
    }
    /**
     * loadData() rebuilds the static list and creates a new adapter each time, so any selection
     * state on the old entries is dropped. Pages come in FileIOUtils.getAllFiles order, the order
     * of the PDF, and are numbered from 1.
     */
    public void loadData() {
        // Clearing first and appending the add-tile entry last keeps that tile at the final
        // position, after all page entries.
        list.clear();
        if (scanDirPath!=null) {
            for (File file : FileIOUtils.getAllFiles(scanDirPath.getAbsolutePath())) {
                list.add(new DocScannerListModel(file.getAbsolutePath(), file.getName(), file.lastModified()));
            }
            toolbar.setTitle(scanDirPath.getName());
        }
        // Entries from the no-argument constructor are drawn as the add-page tile because
        // onBindViewHolder checks for a null path.
        list.add(new DocScannerListModel());
        scanListAdapter = new ScanListAdapter();
        // Three columns; a new layout manager and adapter are set on each reload.
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        recycler.setAdapter(scanListAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch acts only on RESULT_OK; a cancelled capture or pick changes nothing.
        if (requestCode == ScanConstants.PICKFILE_REQUEST_CODE && resultCode == RESULT_OK) {

            if (data != null) {
                Uri selectedImage = data.getData();
                try {
                    // The picked image is decoded, written out by Utils.getUri into the shared
                    // ScanConstants.uri for CropActivity, and then recycled to free its pixels.
                    Bitmap original = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    if (original != null) {
                        ScanConstants.uri = Utils.getUri(this, original);
                        original.recycle();

                        Intent cropIntent = new Intent(this, CropActivity.class);
                        cropIntent.putExtra(ScanConstants.RESELECT_GALLERY, true);
                        // The crop result comes back as PICK_MORE_GALLERY_FILE; onResume, which
                        // runs after onActivityResult returns, then moves any newly staged images
                        // and reloads the grid.
                        startActivityForResult(cropIntent, ScanConstants.PICK_MORE_GALLERY_FILE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            scanListAdapter.notifyDataSetChanged();
        } else if (requestCode == ScanConstants.PICK_MORE_GALLERY_FILE && resultCode == RESULT_OK) {
            scanListAdapter.notifyDataSetChanged();
        } else if (requestCode == ScanConstants.START_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            Bitmap bitmap;
            try {
                // Reads the photo the camera wrote to the temp file, through the fileUri set by
                // createTempFile.
                bitmap = Utils.getSelectBitmap(this, fileUri);
                if (bitmap != null) {
                    ScanConstants.uri = Utils.getUri(this, bitmap);
                    bitmap.recycle();
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra(ScanConstants.RESELECT_GALLERY, true);
                    startActivityForResult(intent, ScanConstants.PICK_MORE_GALLERY_FILE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds each entry of the static list either as a numbered page thumbnail or, for a null path,
     * as the add-page tile; it also owns the selection toggling.
     */
    class ScanListAdapter extends RecyclerView.Adapter<ScanListAdapter.ViewHolder> {
        @NonNull
        @Override
        public ScanListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return new ViewHolder(inflater.inflate(R.layout.scan_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Page entries show the image and a 1-based page number: position 0 is labelled 1.
            if (list.get(position).getPath() != null) {
                holder.item.setVisibility(View.VISIBLE);
                holder.addMoreView.setVisibility(View.GONE);

                holder.imgTxt.setText(String.valueOf(position + 1));
                // DiskCacheStrategy.ALL caches both the source and the resized thumbnail on disk.
                Glide.with(ScanActivity.this).load(list.get(position).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.scanImg);

                if (list.get(position).isChecked) {
                    holder.check.setVisibility(View.VISIBLE);
                } else {
                    holder.check.setVisibility(View.GONE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In selection mode a tap toggles the entry and adjusts count by one; for
                        // example, with 2 checked, tapping a checked page leaves 1 and tapping an
                        // unchecked one gives 3.
                        if (isLongClick) {
                            if (list.get(position).isChecked) {
                                count = count - 1;
                                list.get(position).setChecked(false);
                                toolbar.setTitle(count + " selected");
                                holder.check.setVisibility(View.GONE);
                                notifyItemChanged(position);
                            } else {
                                count = count + 1;
                                list.get(position).setChecked(true);
                                toolbar.setTitle(count + " selected");
                                holder.check.setVisibility(View.VISIBLE);
                                notifyItemChanged(position);
                            }

                            // When the last checked page is unchecked, selection mode ends: flags
                            // are reset, all entries are cleared and the folder name returns as
                            // the title.
                            if (count == 0) {
                                isLongClick = false;
                                select_tool.setVisibility(View.GONE);
                                pdf_tool.setVisibility(View.VISIBLE);
                                holder.check.setVisibility(View.GONE);
                                clearSelection();
                                toolbar.setTitle(scanDirPath.getName());
                                notifyDataSetChanged();
                            }
                        } else {

                            // Outside selection mode a tap opens the page viewer, passing the
                            // bound position as currentPos.
                            Intent intent = new Intent(activity, ImageViewActivity.class);
                            intent.putExtra("currentPos", position);
                            activity.startActivity(intent);

                        }
                    }
                });

                // Long press enters selection mode and checks the page. count is recounted from
                // the checked entries rather than incremented, so long-pressing an already checked
                // page leaves it unchanged, and with 2 checked, long-pressing a third gives 3.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        select_tool.setVisibility(View.VISIBLE);
                        pdf_tool.setVisibility(View.GONE);
                        list.get(position).setChecked(true);
                        isLongClick = true;
                        count = getSelectedModel().size();
                        holder.check.setVisibility(View.VISIBLE);
                        toolbar.setTitle(count + " selected");
                        notifyItemChanged(position);
                        return true;
                    }
                });
            } else {
                // The add tile hides the page view and opens the camera on click; it gets no
                // long-click handler, so it is never selected.
                holder.item.setVisibility(View.GONE);
                holder.addMoreView.setVisibility(View.VISIBLE);
                Glide.with(ScanActivity.this).load(R.drawable.more_camera_photo_icn).into(holder.addMoreImg);

                holder.addMoreImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Includes the trailing add-tile entry, so an empty folder still shows one item.
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView scanImg, addMoreImg, check;
            RelativeLayout item, addMoreView;
            TextView imgTxt;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                scanImg = itemView.findViewById(R.id.scan_img);
                item = itemView.findViewById(R.id.item_view);
                addMoreView = itemView.findViewById(R.id.add_more_view);
                imgTxt = itemView.findViewById(R.id.img_txt);
                addMoreImg = itemView.findViewById(R.id.add_more_img);
                check = itemView.findViewById(R.id.check);
            }
        }

        /**
         * Unchecks every entry of the static list, add tile included; callers reset count,
         * isLongClick and the views themselves.
         */
        void clearSelection() {
            for (Iterator<DocScannerListModel> iter = list.iterator(); iter.hasNext(); ) {
                DocScannerListModel folder = iter.next();
                folder.isChecked = false;
            }
        }

        /**
         * Returns a new list of the checked entries in grid order; callers may iterate it while
         * the static list is used elsewhere.
         */
        ArrayList<DocScannerListModel> getSelectedModel() {
            ArrayList<DocScannerListModel> selectedList = new ArrayList<>();

            for (Iterator<DocScannerListModel> iter = list.iterator(); iter.hasNext(); ) {
                DocScannerListModel folder = iter.next();
                if (folder.getChecked()) {
                    selectedList.add(folder);
                }
            }
            return selectedList;
        }
    }

    /**
     * Builds a PDF from every image in the document folder, then after a delay opens it in
     * PDFReaderActivity and may show an interstitial ad.
     */
    private class OpenPdfFile extends AsyncTask<Void, Void, FileInfo> {

        String baseDirectory ;
        FileInfo item ;
        String stagingDirPath ;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dialog, base path and directory creation run on the UI thread before the background
            // work; the interstitial is also requested here so it can load while the PDF is built.
            showProgressDialog(getString(R.string.create_pdf));
            baseDirectory = getString(R.string.base_storage_path);
            stagingDirPath = scanDirPath.getAbsolutePath();

            FileIOUtils.mkdir(baseDirectory);

            AdManager.getInstance().createAd(ScanActivity.this);

        }

        @Override
        protected FileInfo doInBackground(Void... voids) {

            final PDFWriterUtil pdfWriter = new PDFWriterUtil();
            try {
                File file;
                // Pages are added in FileIOUtils.getAllFiles order, the same order loadData uses
                // for the grid numbering.
                List<File> gallery = FileIOUtils.getAllFiles(stagingDirPath);
                for (File image : gallery) {
                    pdfWriter.addFile(image);
                }


                // The PDF is named after the document folder; for example, folder SCANNED_x gives
                // SCANNED_x.pdf inside baseDirectory.
                final String fileName = scanDirPath.getName() + ".pdf";
                FileIOUtils.writeFile(baseDirectory, fileName, new FileWritingCallback() {
                    @Override
                    public void write(FileOutputStream fos) throws IOException {
                        try {
                            pdfWriter.write(fos);

                        } catch (IOException e) {
                            e.printStackTrace();
                            // Rethrowing sends a write failure to the outer catch, so item stays
                            // null and onPostExecute shows the failure toast.
                            throw e;
                        }
                    }
                });


                String date = new SimpleDateFormat("dd-MM-yyyy hh:mm").format(new Date());
                Document document = new Document();
                document.setPath(fileName);
                document.setScanned(date);
                document.setPageCount(pdfWriter.getPageCount());

                pdfWriter.close();
                System.gc();

                // The FileInfo describes the file found under the external storage root joined
                // with baseDirectory and the PDF name, and takes its modified time and length from
                // that file.
                file = new File(Environment.getExternalStorageDirectory() + "/" + baseDirectory + "/" + fileName);
                item = new FileInfo(file.getName(), file.getAbsolutePath(), file.lastModified(), String.valueOf(file.length()));


            } catch (IOException e) {
                e.printStackTrace();
                pdfWriter.close();
            }

            return item;
        }

        @Override
        protected void onPostExecute(final FileInfo info) {
            super.onPostExecute(info);

            final Handler handler = new Handler();
            // The reader is opened, and the dialog closed, only after 3000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    // No FileInfo means the PDF could not be written.
                    if (info == null) {
                        Toast.makeText(ScanActivity.this, "Could not create the PDF", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent(ScanActivity.this, PDFReaderActivity.class);
                    intent.putExtra(Const.KEY_PDF_INFO, info);
                    // Besides the FileInfo extra, the reader gets an ACTION_VIEW intent whose data
                    // is a file URI of the PDF.
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.fromFile(new File(info.getPath())));
                    startActivity(intent);

                    // Before any interstitial has been shown the ad is always attempted;
                    // afterwards nextInt(2) gives 0 or 1, so it is attempted about half the time.
                    if (!CropActivity.manage_scanActvity) {
                        Load_Ads();
                    } else {
                        int n = new Random().nextInt(2);
                        if (n == 1) {
                            Load_Ads();
                        }
                    }
                }
            }, 3000);


        }
    }

    /**
     * Synchronized and backed by the static field, so at most one loading dialog is tracked; a
     * visible one is dismissed before the new one is shown.
     */
    protected synchronized void showProgressDialog(final String text) {
        if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
            // Before creating another loading dialog, close all opened loading dialogs (if any)
            progressDialogFragment.dismissAllowingStateLoss();
        }
        progressDialogFragment = null;
        progressDialogFragment = new ProgressDialogFragment(text);
        FragmentManager fm = getFragmentManager();
        progressDialogFragment.show(fm, ProgressDialogFragment.class.toString());
    }

    protected synchronized void dismissDialog() {
        // dismissAllowingStateLoss avoids an IllegalStateException when the activity state has
        // already been saved, as can happen after the delayed post.
        progressDialogFragment.dismissAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // In selection mode Back only leaves selection mode and redraws the grid; the screen stays
        // open.
        if (isLongClick) {
            count = 0;
            isLongClick = false;
            select_tool.setVisibility(View.GONE);
            pdf_tool.setVisibility(View.VISIBLE);
            scanListAdapter.clearSelection();
            toolbar.setTitle(scanDirPath.getName());
            scanListAdapter.notifyDataSetChanged();
        } else {
            // Otherwise the default back handling runs, and a listener is added that finishes the
            // activity once the fragment back stack holds at most one entry.
            super.onBackPressed();
            final FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    if (fragmentManager.getBackStackEntryCount() <= 1) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the native ad requested in onCreate.
        nativeAd.destroy();
    }

    @Override
    public void onTrimMemory(int level) {
        // Only background, moderate and complete levels show the low-memory alert; the running and
        // UI-hidden levels do nothing.
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL:
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                break;
            case TRIM_MEMORY_BACKGROUND:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_COMPLETE:
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle(R.string.low_memory).setMessage(R.string.low_memory_message).create().show();
        }
    }

    private void inflateNativeAdFacebook(NativeAd nativeAd, CardView native_ad_cardview) {
        NativeAdLayout nativeAdContainer;
        LinearLayout adChoicesContainer;
        AdOptionsView adOptionsView;
        MediaView nativeAdMedia;
        // Detaches any views registered earlier before this ad is bound to a newly inflated
        // layout.
        nativeAd.unregisterView();
        nativeAdContainer = new NativeAdLayout(getApplicationContext());
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflate the Ad view and add it into the ad container.

        RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.native_ad_layout_facebook, native_ad_cardview, false);
        // The ad layout is added to the card view on each successful load; earlier children are
        // not removed here.
        native_ad_cardview.addView(adView);
        // Add the AdOptionsView
        adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView replaces whatever the choices container held and is placed at index 0.
        adOptionsView = new AdOptionsView(getApplicationContext(), nativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        // Set the Text.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Native corner detection and image processing from the Scanner library; getScannedBitmap
     * takes the four corner points as x and y pairs.
     */
    public static native float[]        getPoints(Bitmap inputBitmap);
    public static native Bitmap         getScannedBitmap(Bitmap original, float x1,float y1, float x2,float y2, float x3,float y3, float x4,float y4);
    public static native Bitmap         getGrayBitmap(Bitmap original);
    public static native Bitmap         getMagicColorBitmap(Bitmap original);
    public static native Bitmap         getBWBitmap(Bitmap original);
}
