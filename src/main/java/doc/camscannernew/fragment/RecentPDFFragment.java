/*
 * Shows the PDFs recorded in the Realm database under FileInfo.TYPE_RECENT once read permission is
 * granted, as a list or a three-column grid chosen by PDFActivity.isList. setLVFilePDF copies each
 * record into a new FileInfo in reverse order, sorts them by file modification time when there are
 * more than two, then builds listFilePDF_final with a null row after the third item. That final
 * list feeds both the adapter and the grid span lookup, which gives the null row the full width.
 * searchInList filters listFilePDF and hands the result to the adapter.
 */
package doc.camscannernew.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class RecentPDFFragment extends Fragment {
    private RecyclerView rcvPDF;
    private RCVPdfAdapter rcvAdapter;
    private LinearLayout lnlEmptyFile;

    /**
     * Adapter-facing list: sorted copies plus a null at index 3 once there are more than three
     * items.
     */
    private ArrayList<FileInfo> listFilePDF_final = new ArrayList<>();
    /**
     * Sorted copies without placeholders; the source for search.
     */
    private ArrayList<FileInfo> listFilePDF = new ArrayList<>();
    /**
     * Raw database result; it decides the empty-state view.
     */
    private List<FileInfo> listPDF = new ArrayList<>();

    public RecentPDFFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_pdf, container, false);
        rcvPDF = view.findViewById(R.id.rcv_manager_pdf_view);
        lnlEmptyFile = view.findViewById(R.id.lnl_manager_pdf_view__empty_file);

        setLVFilePDF();
        return view;
    }


    /**
     * Both lists are cleared so that repeated calls rebuild from scratch instead of appending.
     */
    public void setLVFilePDF() {
        listFilePDF.clear();
        listFilePDF_final.clear();
        if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            listPDF = RealmManager.getInstance(getActivity()).getAllItemPDF(FileInfo.TYPE_RECENT);
            // Iterating from the end reverses the database order, which is kept as-is when there
            // are two or fewer items.
            for (int i = listPDF.size() - 1; i >= 0; i--) {
                FileInfo data = listPDF.get(i);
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
            if (PDFActivity.isList){
                rcvPDF.setLayoutManager(new LinearLayoutManager(getContext()));
            } else {
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The null placeholder row spans the full width
                        if(listFilePDF_final.size()>0)
                            return (listFilePDF_final.get(position)==null ? 3 : 1);
                        // An empty final list, as after a search, gives every position one column.
                        return 1;
                    }
                });
                rcvPDF.setLayoutManager(layoutManager);
            }

            if (listFilePDF.size() > 2) {
                Collections.sort(listFilePDF, new Comparator<FileInfo>() {
                    @Override
                    public int compare(FileInfo f1, FileInfo f2) {
                        // Newest modification time first: f1 at 1000 and f2 at 4000 gives 3000,
                        // clamped to 1, so f2 sorts ahead. Clamping prevents sign loss in the int
                        // cast.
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

            // Four items A to D become A, B, C, null, D, so D moves to adapter position 4 below a
            // full-width row. Three or fewer items get no placeholder.
            for (int i=0;i<listFilePDF.size();i++){
                // Insert a placeholder row after the first three items
                if(i==3) listFilePDF_final.add(null);
                listFilePDF_final.add(listFilePDF.get(i));
            }
            rcvAdapter = new RCVPdfAdapter(listFilePDF_final, rcvPDF);
            rcvPDF.setAdapter(rcvAdapter);
        }

        // listPDF keeps its last query result when permission is missing, so the empty view then
        // reflects that earlier result.
        lnlEmptyFile.setVisibility(listPDF.size() == 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Does nothing before an adapter exists. Clearing the final list first makes the span lookup
     * give every filtered item one column.
     */
    public void searchInList(String txt) {
        if (rcvAdapter != null) {
            listFilePDF_final.clear();
            rcvAdapter.updateAdapter(Utils.searchInList(txt, listFilePDF));
        }
    }

}
