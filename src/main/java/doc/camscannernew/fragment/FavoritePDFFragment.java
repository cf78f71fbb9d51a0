/*
 * Lists the PDFs stored in the Realm database under FileInfo.TYPE_FAVORITE once read permission is
 * granted, in a list or a three-column grid chosen by PDFActivity.isList. setLVFilePDF copies each
 * database record into a new FileInfo in reverse order. It sorts them by file modification time
 * when there are more than two, and gives listFilePDF straight to the adapter with no placeholder
 * row. searchInList filters that same list for the adapter.
 */
package doc.camscannernew.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import doc.camscannernew.R;
import doc.camscannernew.adapter.RCVPdfAdapter;
import doc.camscannernew.database.RealmManager;
import doc.camscannernew.model.FileInfo;
import doc.camscannernew.ui.PDFActivity;
import doc.camscannernew.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavoritePDFFragment extends Fragment {
    private RecyclerView rcvPDF;
    private RCVPdfAdapter rcvAdapter;
    private LinearLayout lnlEmptyFile;

    /**
     * Cleared on refresh and on search, but never filled or handed to the adapter here.
     */
    private ArrayList<FileInfo> listFilePDF_final = new ArrayList<>();
    private ArrayList<FileInfo> listFilePDF = new ArrayList<>();
    /**
     * Raw database result; the empty-state view is decided from it rather than from the copied
     * list.
     */
    private List<FileInfo> listPDF = new ArrayList<>();

    public FavoritePDFFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_pdf, container, false);
        rcvPDF = view.findViewById(R.id.rcv_manager_pdf_view);

        lnlEmptyFile = view.findViewById(R.id.lnl_manager_pdf_view__empty_file);

        setLVFilePDF();
        return view;
    }

    public void setLVFilePDF() {

        listFilePDF.clear();
        listFilePDF_final.clear();
        if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            listPDF = RealmManager.getInstance(getActivity()).getAllItemPDF(FileInfo.TYPE_FAVORITE);
            // Walking from the last index down reverses the database order, so when no sort runs
            // the last stored record shows first.
            for (int i = listPDF.size() - 1; i >= 0; i--) {
                FileInfo data = listPDF.get(i);
                // The adapter and the sort work on these fresh copies rather than on the objects
                // returned by getAllItemPDF.
                FileInfo fileInfo = new FileInfo();
                fileInfo.setType(data.getType());
                fileInfo.setSize(data.getSize() + "");
                fileInfo.setTimeAdd(data.getTimeAdd());
                fileInfo.setDateTime(data.getDateTime());
                fileInfo.setName(data.getName());
                fileInfo.setPath(data.getPath());
                listFilePDF.add(fileInfo);
            }
            rcvPDF.setHasFixedSize(true);
            if (PDFActivity.isList) {
                rcvPDF.setLayoutManager(new LinearLayoutManager(getContext()));
            } else {
                // A plain grid with no span lookup, since this list has no placeholder rows.
                rcvPDF.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            }

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View adView = inflater.inflate(R.layout.native_small_ad, rcvPDF, false);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(view.getContext(), "", Toast.LENGTH_SHORT).show();
                }
            });

            // With one or two items, the reversed database order is kept instead of
            // modification-time order.
            if (listFilePDF.size() > 2) {
                Collections.sort(listFilePDF, new Comparator<FileInfo>() {
                    @Override
                    public int compare(FileInfo f1, FileInfo f2) {
                        // Newest modification time first: f2 at 5000 and f1 at 3000 gives 2000,
                        // clamped to 1, so f2 comes first. The clamp keeps the long difference
                        // from wrapping when cast to int.
                        long k = new File(f2.getPath()).lastModified() - new File(f1.getPath()).lastModified();
                        if (k < 0) {
                            k = -1;
                        } else if (k == 0) {
                            k = 0;
                        } else {
                            k = 1;
                        }
                        return (int) k;
                    }
                });
            }
            rcvAdapter = new RCVPdfAdapter(listFilePDF, rcvPDF);
            rcvPDF.setAdapter(rcvAdapter);
        }

        // listPDF is not reset at the top of this method. Without permission, the view therefore
        // follows the previous query, or the empty initial list on the first call.
        lnlEmptyFile.setVisibility(listPDF.size() == 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Does nothing until an adapter exists; the filter runs over listFilePDF, the list this
     * adapter was built on.
     */
    public void searchInList(String txt) {
        if (rcvAdapter != null) {
            listFilePDF_final.clear();
            rcvAdapter.updateAdapter(Utils.searchInList(txt, listFilePDF));
        }
    }


    public void updateListPDF() {

    }
}
