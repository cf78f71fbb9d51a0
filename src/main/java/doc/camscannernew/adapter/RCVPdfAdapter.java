/*
 * Shows a list of PDF files in a RecyclerView as either list rows or grid cards, and draws every
 * null entry in the backing list as a native ad card. Each bind reads the FileInfo at its position
 * and fills in the name, date, time and size. Tapping a row opens PDFReaderActivity and first
 * saves the layout manager's scroll state, which updateAdapter restores when new data arrives. The
 * detail button opens a popup for share, rename, properties and delete. Rename and delete change
 * the file on disk, the in-memory list and the Realm record, then ask PDFActivity to reload after
 * a one-second timer. The ArrayList is held by reference, so removals made here also change the
 * caller's list.
 */
package doc.camscannernew.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import doc.camscannernew.R;
import doc.camscannernew.database.RealmManager;
import doc.camscannernew.dialog.DialogDelete;
import doc.camscannernew.dialog.DialogProperties;
import doc.camscannernew.dialog.DialogRename;
import doc.camscannernew.model.FileInfo;
import doc.camscannernew.model.constsnt;
import doc.camscannernew.ui.PDFActivity;
import doc.camscannernew.ui.PDFReaderActivity;
import doc.camscannernew.utils.Const;
import doc.camscannernew.utils.FileUtils;
import doc.camscannernew.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RCVPdfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type code for grid cards, returned by getItemViewType when PDFActivity.isList is false.
     */
    private static int GRID_VIEW = 1;
    /**
     * View type code for list rows, returned when PDFActivity.isList is true.
     */
    private static int LIST_VIEW = 2;
    /**
     * Has no initializer, so it holds the int default 0, which keeps it distinct from GRID_VIEW
     * (1) and LIST_VIEW (2).
     */
    private static int ADD_VIEW;
    /**
     * Entries are either FileInfo rows or null ad slots, and every binder relies on that split.
     * updateAdapter swaps the reference, and removeItem and the popup actions mutate it in place.
     */
    private ArrayList<FileInfo> arrData;
    private RecyclerView recyclerView;
    /**
     * Layout manager state captured when a row opens the reader. It stays null until a row has
     * been tapped.
     */
    private Parcelable currentPosition;

    /**
     * The context comes from the RecyclerView and is later used for inflating views, showing
     * dialogs and starting activities.
     */
    public RCVPdfAdapter(ArrayList<FileInfo> arrData, RecyclerView rcvPDF) {
        this.mContext = rcvPDF.getContext();
        this.arrData = arrData;
        this.recyclerView = rcvPDF;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only if viewType matches none of the three codes. getItemViewType returns
        // only those codes.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == LIST_VIEW) {
            View v = inflater.inflate(R.layout.pdf_list_item, parent, false);
            holder = new ListPDFViewHolder(v);
        } else if (viewType == GRID_VIEW) {
            View v = inflater.inflate(R.layout.pdf_grid_item, parent, false);
            holder = new GidePDFViewHolder(v);
        } else if (viewType == ADD_VIEW) {
            View v = inflater.inflate(R.layout.banner_ad_container, parent, false);
            holder = new UnifiedNativeAdViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type was fixed by getItemViewType when it was created, so each cast below
        // matches the holder class built in onCreateViewHolder.
        int viewType = holder.getItemViewType();
        if (viewType == LIST_VIEW) {
            configListItemPDF((ListPDFViewHolder) holder, position);
        } else if (viewType == GRID_VIEW) {
            configGridItemPDF((GidePDFViewHolder) holder, position);
        } else if (viewType == ADD_VIEW) {
            final UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
            // A new ad request is made on every bind of an ad row, so scrolling an ad row out and
            // back in loads a fresh ad.
            final NativeAd nativeAd = new NativeAd(mContext, "YOUR_NATIVE_AD_PLACEMENT_ID");
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Each ad row binds its own request, so every load fills the card it was
                    // made for.
                    if (nativeAd != ad) {
                        return;
                    }
                    inflateNativeAdFacebook(nativeAd, adHolder.native_ad_cardview);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            // Loading is asynchronous, and the card is filled only when onAdLoaded fires. On error
            // nothing is changed, so a recycled card keeps whatever ad views it already held.
            nativeAd.loadAd();
        }
    }

    private void configGridItemPDF(GidePDFViewHolder gidePDFViewHolder, int position) {
        // This position must hold a non-null FileInfo; null slots are routed to the ad holder by
        // getItemViewType.
        FileInfo pdfInfo = arrData.get(position);
        gidePDFViewHolder.pdf_name.setText(pdfInfo.getName());
        String date = Utils.getDate(pdfInfo.getDateTime());
        gidePDFViewHolder.pdf_date.setText(date);
        // The size is stored as a string. Integer.parseInt throws NumberFormatException if it is
        // not a plain decimal integer, including sizes above Integer.MAX_VALUE (2147483647 bytes).
        String fileLength = constsnt.getFileLength(Integer.parseInt(pdfInfo.getSize()));
        gidePDFViewHolder.pdf_size.setText(fileLength);
        String time = Utils.getTime(pdfInfo.getDateTime());
        gidePDFViewHolder.pdf_time.setText(time);
    }

    /**
     * Fills the same four fields as configGridItemPDF, but the name goes into tvItemPdfName from
     * the list layout.
     */
    private void configListItemPDF(ListPDFViewHolder listPDFViewHolder, int position) {
        FileInfo pdfInfo = arrData.get(position);
        listPDFViewHolder.tvItemPdfName.setText(pdfInfo.getName());
        String date = Utils.getDate(pdfInfo.getDateTime());
        listPDFViewHolder.pdf_date.setText(date);
        String fileLength = constsnt.getFileLength(Integer.parseInt(pdfInfo.getSize()));
        listPDFViewHolder.pdf_size.setText(fileLength);
        String time = Utils.getTime(pdfInfo.getDateTime());
        listPDFViewHolder.pdf_time.setText(time);
    }

    /**
     * Positions after the removed one shift down by one. For example, removing 1 from [A, B, C]
     * leaves C at position 1.
     */
    public void removeItem(int position) {
        arrData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for [A, null, B] with isList true, the types are 2, 0, 2, so position 1 gets an
        // ad card.
        if (arrData.get(position) == null) {
            return ADD_VIEW;
        }
        // The static flag is read on each call. A change to it appears only for rows rebound after
        // the adapter is notified.
        if (PDFActivity.isList) {
            return LIST_VIEW;
        }
        return GRID_VIEW;
    }

    @Override
    public int getItemCount() {
        return arrData.size();
    }

    /**
     * The reference is swapped before the saved scroll state is restored, and the restored state
     * is applied on the layout pass that notifyDataSetChanged triggers.
     */
    public void updateAdapter(ArrayList<FileInfo> arrData) {
        this.arrData = arrData;
        // The RecyclerView must already have a layout manager, otherwise getLayoutManager()
        // returns null here.
        recyclerView.getLayoutManager().onRestoreInstanceState(currentPosition);
        notifyDataSetChanged();
    }

    private void showPdfMenuPopUp(View view, final int position) {
        // The FileInfo, File and position are captured when the menu opens. Every action below
        // uses these captured values rather than rereading the list.
        final FileInfo fileInfo = arrData.get(position);
        final File pdfFile = new File(fileInfo.getPath());
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        popupMenu.getMenuInflater().inflate(R.menu.pdf_pop_up, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.pop_up_share:
                        // When the file is missing, the share item just closes the menu.
                        if (pdfFile.exists()) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // FileProvider.getUriForFile needs this authority to match a provider
                            // declared in the app manifest, and the file must lie under one of
                            // that provider's configured paths.
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                    mContext, "doc.camscannernew.provider",
                                    pdfFile));
                            intent.setType("application/pdf");
                            mContext.startActivity(intent);
                        }
                        return true;
                    case R.id.pop_up_rename:
                        final DialogRename dialogRename = new DialogRename(mContext);
                        dialogRename
                                .Content(fileInfo).OkButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The file is renamed first. Then both the old and the new path
                                // are passed to FileUtils.scanFile, and a fresh FileInfo is built
                                // from the returned file's path.
                                File file = FileUtils.rename(mContext, new File(fileInfo.getPath()), dialogRename.getNewName());
                                FileUtils.scanFile(mContext, fileInfo.getPath());
                                FileUtils.scanFile(mContext, file.getPath());
                                final FileInfo newFile = constsnt.getInstanceFromUrl(file.getPath());

                                // Replaces the row in place, so the other rows keep their
                                // positions and only this one is rebound.
                                arrData.set(position, newFile);
                                notifyItemChanged(position);
                                dialogRename.dismiss();
                                // The Realm record is updated from the old FileInfo to the new one
                                // after the list has already changed.
                                RealmManager.getInstance(mContext).renameSaveItem(fileInfo, newFile);
                                // Delay 1 second, then reload the list
                                new CountDownTimer(1 * 1000, 1 * 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                            public void onFinish() {
                                        // getInstance() returns null when no PDFActivity instance
                                        // is registered, and in that case the reload is skipped.
                                        if (PDFActivity.getInstance() != null) {
                                            PDFActivity.getInstance().updateData();
                                        }

                                    }
                                }.start();
                            }
                        }).CancelButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogRename.dismiss();
                            }
                        }).build().show();
                        return true;
                    case R.id.pop_up_detail:
                        // The properties dialog is read-only, and its OK button only dismisses it.
                        final DialogProperties dialogProperties = new DialogProperties(mContext, fileInfo);
                        dialogProperties.OkButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogProperties.dismiss();
                            }
                        }).build().show();
                        return true;
                    case R.id.pop_up_delete:
                        final DialogDelete dialogDelete = new DialogDelete(mContext);
                        dialogDelete
                                .OkButtonOnClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogDelete.dismiss();
                                        // The file is deleted before its path is scanned, so the
                                        // scan runs after the path is gone.
                                        pdfFile.delete();
                                        FileUtils.scanFile(mContext, fileInfo.getPath());
                                        // Removes by the position captured when the menu opened.
                                        // Rows after it shift down by one.
                                        arrData.remove(position);
                                        notifyItemRemoved(position);
                                        RealmManager.getInstance(mContext).deleteSaveItem(fileInfo);

                                        // Delay 1 second, then reload the list
                                        new CountDownTimer(1 * 1000, 1 * 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {

                                            }

                                            @Override
                                            public void onFinish() {
                                                if (PDFActivity.getInstance() != null) {
                                                    PDFActivity.getInstance().updateData();
                                                }
                                            }
                                        }.start();

                                    }
                                }).CancelButtonOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogDelete.dismiss();
                            }
                        }).build().show();
                        return true;

                }
                // Reached for item ids not handled above, and it still reports the click as
                // consumed.
                return true;

            }
        });

        popupMenu.show();
    }

    /**
     * Grid card holder. Its click listeners read arrData at the holder's current layout position,
     * not the position it was bound at.
     */
    public class GidePDFViewHolder extends RecyclerView.ViewHolder {
        TextView pdf_name;
        TextView pdf_date;
        TextView pdf_time;
        TextView pdf_size;
        RelativeLayout pdf_item_view;
        LinearLayout pdfDetail;

        GidePDFViewHolder(@NonNull View itemView) {
            super(itemView);
            pdf_item_view = itemView.findViewById(R.id.pdf_item_view);
            pdf_name = itemView.findViewById(R.id.pdf_name);
            pdf_date = itemView.findViewById(R.id.pdf_date);
            pdf_time = itemView.findViewById(R.id.pdf_time);
            pdf_size = itemView.findViewById(R.id.pdf_size);
            pdfDetail = itemView.findViewById(R.id.pdf_detail);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check skips ad slots, although ad rows are normally bound to
                    // UnifiedNativeAdViewHolder instead.
                    FileInfo pdfInfo = arrData.get(getLayoutPosition());
                    if (pdfInfo != null) {
                        Intent intent = new Intent(mContext, PDFReaderActivity.class);
                        intent.putExtra(Const.KEY_PDF_INFO, pdfInfo);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.fromFile(new File(pdfInfo.getPath())));
                        // Saves the scroll position before leaving, so that a later updateAdapter
                        // call returns the list to the same place.
                        currentPosition = recyclerView.getLayoutManager().onSaveInstanceState();
                        mContext.startActivity(intent);
                    }
                }
            });
            pdfDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the layout position at the moment of the click, which the popup then
                    // captures for all its actions.
                    showPdfMenuPopUp(v, getLayoutPosition());

                }
            });
        }
    }

    /**
     * List row holder, wired the same way as the grid holder but with an ImageView as the detail
     * button.
     */
    public class ListPDFViewHolder extends RecyclerView.ViewHolder {

        TextView tvItemPdfName;
        TextView pdf_date;
        TextView pdf_size;
        TextView pdf_time;
        ImageView pdfDetail;

        ListPDFViewHolder(View view) {
            super(view);
            tvItemPdfName = view.findViewById(R.id.tv_item_pdf__name);
            pdf_date = view.findViewById(R.id.pdf_date);
            pdf_size = view.findViewById(R.id.pdf_size);
            pdf_time = view.findViewById(R.id.pdf_time);
            pdfDetail = view.findViewById(R.id.pdf_detail);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileInfo fileInfo = arrData.get(getLayoutPosition());
                    if (fileInfo != null) {
                        Intent intent = new Intent(mContext, PDFReaderActivity.class);
                        intent.putExtra(Const.KEY_PDF_INFO, fileInfo);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.fromFile(new File(fileInfo.getPath())));
                        // Same state capture as in the grid holder, so either layout restores its
                        // scroll position on updateAdapter.
                        currentPosition = recyclerView.getLayoutManager().onSaveInstanceState();
                        mContext.startActivity(intent);
                    }
                }
            });
            pdfDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPdfMenuPopUp(v, getLayoutPosition());
                }
            });
        }
    }

    /**
     * Set once in the constructor from the RecyclerView's context.
     */
    public Context mContext;

    /**
     * Rebuilds the card's contents from scratch on each loaded ad, replacing any earlier ad view
     * in the same card.
     */
    private void inflateNativeAdFacebook(NativeAd nativeAd, CardView cardView) {
        // Releases any earlier view registration on this ad before it is registered again below.
        nativeAd.unregisterView();

        // Used only to construct the AdOptionsView; it is not added to the hierarchy here.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(mContext);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without attaching, then added explicitly in place of the card's earlier ad.
        RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.native_ad_layout_facebook, cardView, false);
        cardView.removeAllViews();
        cardView.addView(adView);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, nativeAdLayout);
        // Cleared before adding, so rebinding the same card never stacks several options views.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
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

        // Only the title and the call-to-action button are registered as clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Ties click and impression handling to adView, with nativeAdMedia and nativeAdIcon as the
        // media and icon targets.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

    }

    /**
     * Holds only the CardView that inflateNativeAdFacebook empties and refills on each load.
     */
    class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        CardView native_ad_cardview;

        UnifiedNativeAdViewHolder(View view) {
            super(view);
            native_ad_cardview = view.findViewById(R.id.native_ad_cardview);

        }
    }

}
