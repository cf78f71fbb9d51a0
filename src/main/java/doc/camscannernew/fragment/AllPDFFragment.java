/*
 * Scans external storage for PDF files once read permission is granted, and shows them newest
 * first in a RecyclerView. The view is a list or a three-column grid, chosen by the shared
 * PDFActivity.isList flag. setLVFilePDF fills listFilePDF from the scan and sorts it. It then
 * copies that list into listFilePDF_final with a null row after the third file, and that final
 * list backs both the adapter and the grid's span lookup. searchInList filters listFilePDF and
 * hands the result to the adapter.
 */
package doc.camscannernew.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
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
import doc.camscannernew.model.FileInfo;
import doc.camscannernew.ui.PDFActivity;
import doc.camscannernew.utils.FileUtils;
import doc.camscannernew.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AllPDFFragment extends Fragment {
    private RecyclerView rcvPDF;
    private RCVPdfAdapter rcvAdapter;
    private LinearLayout lnlEmptyFile;

    /**
     * Backs the adapter: the sorted files plus a null placeholder at index 3 when there are more
     * than three files. The span lookup reads it by adapter position, so it must match what the
     * adapter shows.
     */
    private ArrayList<FileInfo> listFilePDF_final = new ArrayList<>();
    /**
     * Sorted scan result without placeholders; searchInList filters this list, not the final one.
     */
    private ArrayList<FileInfo> listFilePDF = new ArrayList<>();


    public AllPDFFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_pdf, container, false);
        rcvPDF = view.findViewById(R.id.rcv_manager_pdf_view);
        lnlEmptyFile = view.findViewById(R.id.lnl_manager_pdf_view__empty_file);

        setLVFilePDF();
        return view;
    }

    /**
     * Rebuilds everything from a fresh scan on each call, so calling it again also re-applies the
     * current isList choice.
     */
    public void setLVFilePDF() {
        listFilePDF.clear();
        // Without permission nothing is scanned, and listFilePDF stays empty from the clear above,
        // so the empty-state view is shown at the end.
        if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            listFilePDF = FileUtils.getPdfList(Environment.getExternalStorageDirectory(), getContext());
            lnlEmptyFile.setVisibility(listFilePDF.size() == 0 ? View.VISIBLE : View.GONE);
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
                        // When the final list is empty, as after searchInList clears it, every
                        // position takes one column.
                        return 1;
                    }
                });
                rcvPDF.setLayoutManager(layoutManager);
            }

            if (listFilePDF.size() > 1) {
                Collections.sort(listFilePDF, new Comparator<FileInfo>() {
                    @Override
                    public int compare(FileInfo f1, FileInfo f2) {
                        // Subtracting f1 from f2 puts the newest file first: f1 at 1000 and f2 at
                        // 2000 gives 1000, clamped to 1, so f1 sorts after f2. Clamping keeps a
                        // large long difference from changing sign when cast to int.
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
            listFilePDF_final.clear();
            // Five files A to E become A, B, C, null, D, E. The lookup gives position 3 all three
            // columns, so the placeholder fills its own row between A B C and D E.
            for (int i=0;i<listFilePDF.size();i++){
                // Insert a placeholder row after the first three items
                if(i==3) listFilePDF_final.add(null);
                listFilePDF_final.add(listFilePDF.get(i));
            }
            rcvAdapter = new RCVPdfAdapter(listFilePDF_final, rcvPDF);
            rcvPDF.setAdapter(rcvAdapter);
        }

        lnlEmptyFile.setVisibility(listFilePDF.size() == 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Does nothing until setLVFilePDF has built an adapter. Clearing listFilePDF_final first makes
     * the span lookup fall back to one column per item, since the filtered list carries no
     * placeholder.
     */
    public void searchInList(String txt) {
        if (rcvAdapter != null) {
            listFilePDF_final.clear();
            rcvAdapter.updateAdapter(Utils.searchInList(txt, listFilePDF));
        }
    }


}
