/*
 * Shows scanned documents, each a directory of page files, as RecyclerView rows, using one of two
 * layouts picked for every row by the static PDFActivity.isList flag. Each bind lists the
 * directory's files into the shared scratch list subList, loads the first into the thumbnail with
 * Glide and fills in the name, formatted date and page count. Tapping a row opens ScanActivity
 * with the directory path. The more button opens a popup whose rename and delete actions change
 * files on external storage, update docScannerList in place, then after a one-second timer ask the
 * ScanPDFActivity instance to reload its data.
 */
package doc.camscannernew.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scanlibrary.ScanActivity;
import com.scanlibrary.ScanUtils.FileIOUtils;

import doc.camscannernew.R;
import doc.camscannernew.dialog.DialogDelete;
import doc.camscannernew.model.DocScannerListModel;
import doc.camscannernew.model.constsnt;
import doc.camscannernew.ui.PDFActivity;
import doc.camscannernew.ui.ScanPDFActivity;
import doc.camscannernew.utils.FileUtils;
import doc.camscannernew.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class DocScannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType, which returns only these two, so the create and
     * bind methods always take one of their branches.
     */
    private static int GRID_VIEW = 1;
    private static int LIST_VIEW = 2;
    /**
     * Stored by reference, not copied, so the rename and delete actions edit the caller's list
     * too; updateAdapter swaps in a new list.
     */
    private ArrayList<DocScannerListModel> docScannerList;
    private Activity mContext;
    /**
     * Scratch list of page paths reused by every bind: each config method clears it first, so it
     * holds only the pages of the row being bound.
     */
    private ArrayList<String> subList = new ArrayList<>();


    public DocScannerAdapter(Activity mContext, ArrayList<DocScannerListModel> docScannerList) {
        this.mContext = mContext;
        this.docScannerList = docScannerList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // The layout follows the view type, so a list row and a grid row never share a holder.
        if (viewType == LIST_VIEW) {
            return new ListPDFViewHolder(mInflater.inflate(R.layout.doc_scan_list_item, parent, false));
        } else if (viewType == GRID_VIEW) {
            return new GidePDFViewHolder(mInflater.inflate(R.layout.doc_scan_grid_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own type, not a fresh getItemViewType call, picks the cast, so it matches
        // the layout the holder was built with even if PDFActivity.isList has changed since.
        int viewType = holder.getItemViewType();


        if (viewType == LIST_VIEW) {
            configListItemPDF((ListPDFViewHolder) holder, position);

        } else if (viewType == GRID_VIEW) {
            configGridItemPDF((GidePDFViewHolder) holder, position);
        }
    }

    @SuppressLint("SetTextI18n")
    private void configGridItemPDF(final GidePDFViewHolder holder, int position) {

        subList.clear();

        File dir = new File(docScannerList.get(position).getPath());

        // Pages come in page order. A path that is not a readable directory gives none, and the row
        // then gets no thumbnail or text.
        for (File page : FileIOUtils.getAllFiles(dir.getPath())) {
            subList.add(page.getPath());
        }

        // The first page, in name order, is the thumbnail. The page count is the number of files,
        // so 3 files show "3 Pages".
        if (subList.size() > 0) {
            if (subList.get(0) != null) {
                Glide.with(mContext).load(subList.get(0)).into(holder.doc_img);
            }

            holder.doc_name.setText(docScannerList.get(position).getName());

            String time = Utils.getDate(docScannerList.get(position).getDate());
            holder.doc_date.setText(time);

            holder.doc_pages.setText(subList.size() + " Pages");
        } else {
            // A recycled holder may still show another document's image and text, so the empty
            // case clears them rather than leaving them in place.
            Glide.with(mContext).clear(holder.doc_img);
            holder.doc_name.setText("");
            holder.doc_date.setText("");
            holder.doc_pages.setText("");
        }
        // This listener keeps the position given at bind time, while the more button below reads
        // the holder's layout position when it is clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ScanActivity receives "OpenIntent" set to "DocItemClick" and the document
                // directory as "filePath".
                Intent scannerIntent = new Intent(mContext, ScanActivity.class);
                scannerIntent.putExtra("OpenIntent", "DocItemClick");
                scannerIntent.putExtra("filePath", docScannerList.get(position).getPath());
                mContext.startActivity(scannerIntent);
            }
        });


        holder.doc_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPdfMenuPopUp(v, holder.getLayoutPosition());
            }
        });
    }

    /**
     * Same steps as configGridItemPDF on the list holder; both holders expose the same fields, so
     * the two bodies differ only in holder type.
     */
    private void configListItemPDF(final ListPDFViewHolder holder, int position) {

        subList.clear();
        File dir = new File(docScannerList.get(position).getPath());

        for (File page : FileIOUtils.getAllFiles(dir.getPath())) {
            subList.add(page.getPath());
        }
        // Thumbnail is the first page, and the count is the file total, e.g. 5 files show "5
        // Pages".
        if (subList.size() > 0) {
            if (subList.get(0) != null) {
                Glide.with(mContext).load(subList.get(0)).into(holder.doc_img);
            }

            holder.doc_name.setText(docScannerList.get(position).getName());

            String time = Utils.getDate(docScannerList.get(position).getDate());
            holder.doc_date.setText(time);

            holder.doc_pages.setText(subList.size() + " Pages");
        } else {
            Glide.with(mContext).clear(holder.doc_img);
            holder.doc_name.setText("");
            holder.doc_date.setText("");
            holder.doc_pages.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent scannerIntent = new Intent(mContext, ScanActivity.class);
                scannerIntent.putExtra("OpenIntent", "DocItemClick");
                scannerIntent.putExtra("filePath", docScannerList.get(position).getPath());
                mContext.startActivity(scannerIntent);
            }
        });

        holder.doc_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPdfMenuPopUp(v, holder.getLayoutPosition());
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type from a static flag, so a change to PDFActivity.isList
        // shows only once rows are rebound, for example through updateAdapter.
        if (PDFActivity.isList) {
            return LIST_VIEW;
        } else {
            return GRID_VIEW;
        }
    }


    @Override
    public int getItemCount() {
        return docScannerList.size();
    }

    /**
     * Replaces the list reference and rebinds every row, with no per-item diff.
     */
    public void updateAdapter(ArrayList<DocScannerListModel> docScannerList) {
        this.docScannerList = docScannerList;
        notifyDataSetChanged();
    }

    /**
     * position is the row's layout position when the more button was clicked; both actions index
     * docScannerList with it.
     */
    private void showPdfMenuPopUp(View v, final int position) {
        PopupMenu popmenu = new PopupMenu(mContext, v);
        MenuInflater inflater = popmenu.getMenuInflater();
        inflater.inflate(R.menu.doc_pop_up, popmenu.getMenu());
        popmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.pop_up_rename:
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Not cancelable, so only the Cancel or OK text closes the dialog.
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.dialog_rename);

                        final EditText edtDialogRenameName = dialog.findViewById(R.id.edt_dialog_rename__name);
                        TextView edtDialogRenameCancel = dialog.findViewById(R.id.tv_dialog_rename__cancel);
                        TextView edtDialogRenameOkie = dialog.findViewById(R.id.tv_dialog_rename__okie);

                        edtDialogRenameCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // The current name is prefilled and fully selected, so typing replaces it.
                        edtDialogRenameName.setText(docScannerList.get(position).getName());
                        edtDialogRenameName.setSelection(0, docScannerList.get(position).getName().length());

                        edtDialogRenameOkie.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                File file = new File(Environment.getExternalStorageDirectory() + "/PDF Scanner/data/");

                                // Rename the exported PDF that belongs to this document
                                if (file.exists()) {
                                    // A file matches when its name up to the last dot equals the
                                    // document name: for a document "Scan1", the file "Scan1.pdf"
                                    // is passed to renameDoc with the typed name plus ".pdf".
                                    for (final File f : file.listFiles()) {
                                        String dataName = f.getName().substring(0, f.getName().lastIndexOf("."));
                                        if (dataName.equals(docScannerList.get(position).getName())) {
                                            FileUtils.renameDoc(mContext, new File(f.getPath()), edtDialogRenameName.getText().toString() + ".pdf");
                                            // The media scan is run on the PDF's old path, taken
                                            // before the rename.
                                            FileUtils.scanFile(mContext, f.getPath());
                                        }
                                    }
                                }


                                // The document directory itself is renamed to the typed text; the
                                // file renameDoc returns gives the new path, and both the old and
                                // new paths are scanned.
                                File renameFile = FileUtils.renameDoc(mContext, new File(docScannerList.get(position).getPath()), edtDialogRenameName.getText().toString());
                                FileUtils.scanFile(mContext, docScannerList.get(position).getPath());
                                FileUtils.scanFile(mContext, renameFile.getPath());
                                dialog.dismiss();
                                // The entry is rebuilt from the new path with
                                // constsnt.getInstanceFrom, so the list holds the renamed name and
                                // path before the row is redrawn.
                                docScannerList.set(position, constsnt.getInstanceFrom(renameFile.getPath()));
                                notifyItemChanged(position);

                                // One-shot timer: with a 1000 ms duration and a 1000 ms interval,
                                // onTick does nothing and onFinish runs once about a second later
                                // to reload the ScanPDFActivity data.
                                CountDownTimer delay = new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        ScanPDFActivity.getInstance().updateData();
                                    }
                                };
                                delay.start();
                            }
                        });

                        dialog.show();
                        break;
                    case R.id.pop_up_delete:
                        final DialogDelete dialogDelete = new DialogDelete(mContext);
                        dialogDelete.OkButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes before any file is touched.
                                dialogDelete.dismiss();
                                File file = new File(Environment.getExternalStorageDirectory() + "/PDF Scanner/data/");
                                // Delete the exported PDF that belongs to this document
                                if (file.exists()) {
                                    // Matching uses the same name-before-last-dot rule as rename,
                                    // and each deleted PDF path is scanned again.
                                    for (File f : file.listFiles()) {
                                        String dataName = f.getName().substring(0, f.getName().lastIndexOf("."));
                                        if (dataName.equals(docScannerList.get(position).getName())) {
                                            f.delete();
                                            FileUtils.scanFile(mContext, f.getPath());
                                        }
                                    }
                                }
                                // Deletes every entry inside the document directory; the directory
                                // itself is deleted only when it lists no entries or cannot be
                                // listed, so a directory that had pages stays on disk, empty.
                                File[] listFile = new File(docScannerList.get(position).getPath()).listFiles();
                                if (listFile != null && listFile.length > 0) {
                                    for (File page : listFile) {
                                        page.delete();
                                    }
                                } else {
                                    new File(docScannerList.get(position).getPath()).delete();
                                }

                                // Removing the entry shifts later rows up by one, and
                                // notifyItemRemoved updates just that row.
                                docScannerList.remove(position);
                                notifyItemRemoved(position);

                                // Same deferred one-second reload as after a rename.
                                CountDownTimer delay = new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        ScanPDFActivity.getInstance().updateData();
                                    }
                                };
                                delay.start();
                            }
                        }).CancelButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogDelete.dismiss();
                            }
                        }).build().show();

                        return true;
                }
                return false;
            }
        });
        popmenu.show();
    }


    /**
     * Both holders look up the same view ids, so configListItemPDF and configGridItemPDF can fill
     * them the same way.
     */
    public  class ListPDFViewHolder extends RecyclerView.ViewHolder {
        ImageView doc_img, doc_more;
        TextView doc_name, doc_date, doc_pages;

        ListPDFViewHolder(View view) {
            super(view);

            doc_img = view.findViewById(R.id.doc_img);
            doc_name = view.findViewById(R.id.doc_name);
            doc_date = view.findViewById(R.id.doc_date);
            doc_pages = view.findViewById(R.id.doc_pages);
            doc_more = view.findViewById(R.id.doc_more);


        }
    }

    /**
     * Grid counterpart of ListPDFViewHolder, built from doc_scan_grid_item.
     */
    public class GidePDFViewHolder extends RecyclerView.ViewHolder {

        ImageView doc_img, doc_more;
        TextView doc_name, doc_date, doc_pages;

        GidePDFViewHolder(@NonNull View view) {
            super(view);

            doc_img = view.findViewById(R.id.doc_img);
            doc_name = view.findViewById(R.id.doc_name);
            doc_date = view.findViewById(R.id.doc_date);
            doc_pages = view.findViewById(R.id.doc_pages);
            doc_more = view.findViewById(R.id.doc_more);

        }
    }
}
