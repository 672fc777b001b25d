/*
 * Lists queued conversion requests as numbered cards in a RecyclerView, followed by one invisible
 * card. Each card shows the request's source file name, taken from the path on legacy devices or
 * from a DocumentFile URI otherwise, prefixed by its 1-based position. The info button opens an
 * HTML dialog with file name, request type and output format. The delete button asks for
 * confirmation, deletes through RequestManager, then has the owning MyConversions fragment reload
 * its list. Both buttons hide for 50 ms and then check that the bound position is still inside
 * requests before they act.
 */
package grant.audio.converter.adapter;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import grant.audio.converter.R;
import grant.audio.converter.engine.RequestInfo;
import grant.audio.converter.engine.RequestManager;
import grant.audio.converter.fragment.MyConversions;
import grant.audio.converter.temp.MainActivityContext;
import grant.audio.converter.utility.DeviceInfo;

import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class WaitListAdapter extends RecyclerView.Adapter<WaitListAdapter.ViewHolder> {

    /**
     * Holds the card, name text and the two action buttons of one item_request_list row, looked up
     * once per created holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv = null;
        TextView file_name = null;
        FloatingActionButton delete;
        FloatingActionButton info;

        ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            file_name = (TextView) itemView.findViewById(R.id.file_name);
            delete = (FloatingActionButton) itemView.findViewById(R.id.delete);
            info = (FloatingActionButton) itemView.findViewById(R.id.info);
        }
    }

    /**
     * Owning fragment, told to reload through updateRequestList after a request is deleted.
     */
    MyConversions context = null;
    /**
     * Captured when attached and used to scroll after a delete; null before that.
     */
    RecyclerView rv;
    /**
     * The caller's list object, kept without copying.
     */
    ArrayList<RequestInfo> requests = new ArrayList<>();

    public WaitListAdapter(MyConversions context, ArrayList<RequestInfo> requests) {
        this.requests = requests;
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_request_list, viewGroup, false);

        ViewHolder viewholder = new ViewHolder(itemView);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A position equal to requests.size() is the trailing spacer added by getItemCount, and
        // only its card visibility is changed.
        if (position < requests.size()) {

            holder.cv.setVisibility(View.VISIBLE);
            holder.cv.setCardBackgroundColor(ColorStateList.valueOf(Color.WHITE));

            if(DeviceInfo.isLegacyDevice()) {
                getLegacyView(holder, position);
            }
            else {
                getView(holder, position);
            }

            // Listeners are set again on every bind, replacing those from the holder's previous
            // position.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    v.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setVisibility(View.VISIBLE);
                            // position was fixed at bind time, and the list may have shrunk since
                            // then, so the bound is checked before get to avoid an
                            // IndexOutOfBoundsException.
                            if(position <= requests.size()-1) {
                                deleteRequestDialog(requests.get(position), position);
                            }
                        }
                    }, 50);
                }
            });

            // A final copy of position for the info listener, with the same bounds check as the
            // delete listener.
            final int DATA_POSITION = position;
            holder.info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    v.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setVisibility(View.VISIBLE);
                            if(DATA_POSITION <= requests.size()-1) {
                                infoDialog(requests.get(DATA_POSITION));
                            }
                        }
                    }, 50);
                }
            });
        }
        else{
            // trailing empty slot so the last real item is not hidden
            holder.cv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one spacer item: 2 requests give 3 items, and position 2 is bound as an invisible
        // card.
        return requests.size() + 1;
    }

    private void getLegacyView(ViewHolder holder, final int position){
        String data = FilenameUtils.getName(requests.get(position).SRC_FILE_PATH);
        // Numbering is 1-based: position 0 with source song.mp3 shows "1.  song.mp3".
        holder.file_name.setText((position+1) + ".  " + data);
    }

    private void getView(ViewHolder holder, final int position){
        String uri = requests.get(position).SRC_FILE_PATH;
        // On non-legacy devices SRC_FILE_PATH holds a URI string, so the name comes from the
        // DocumentFile rather than the text.
        DocumentFile DF = DocumentFile.fromSingleUri(MainActivityContext.instance().activity, Uri.parse(uri));
        holder.file_name.setText((position+1) + ".  " + DF.getName());
    }

    /**
     * Replaces the list reference only; nothing is notified here.
     */
    public void setFiles(ArrayList<RequestInfo> requests){
        this.requests = requests;
    }

    /**
     * The file name is inserted into HTML text, and REQUEST_TYPE and EXTENSION_TYPE are shown by
     * their enum constant names, each under a bold label with line breaks between them.
     */
    private void infoDialog(RequestInfo ri){
        String data = "";
        if(DeviceInfo.isLegacyDevice()) {
            data = FilenameUtils.getName(ri.SRC_FILE_PATH);
        }
        else {
            DocumentFile DF = DocumentFile.fromSingleUri(MainActivityContext.instance().activity, Uri.parse(ri.SRC_FILE_PATH));
            data = DF.getName();
        }
        String request_info = "<b>" + MainActivityContext.instance().activity.getString(R.string.file) + " : </b><br>" + data + "<br><br>" +
                              "<b>" + MainActivityContext.instance().activity.getString(R.string.action) + " : </b><br>" + ri.REQUEST_TYPE.name() + "<br><br>" +
                              "<b>" + MainActivityContext.instance().activity.getString(R.string.format) + " : </b><br>" + ri.EXTENSION_TYPE.name();

        Spanned fileSpan = null;
        // The flag-taking fromHtml exists from API 24 (N); earlier versions use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileSpan = Html.fromHtml(request_info, Html.FROM_HTML_MODE_LEGACY);
        }
        else{
            fileSpan = Html.fromHtml(request_info);
        }

        new AlertDialog.Builder(MainActivityContext.instance().activity)
                .setCancelable(false)
                .setMessage(fileSpan)
                .setPositiveButton(MainActivityContext.instance().activity.getString(R.string.okay),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Public confirmation for deleting one request; the name shown is derived the same way as in
     * the list rows.
     */
    public void deleteRequestDialog(final RequestInfo ri, final int position) {

        String file_name_ = "";
        if(DeviceInfo.isLegacyDevice()) {
            file_name_ = FilenameUtils.getName(ri.SRC_FILE_PATH);
        }
        else {
            DocumentFile DF = DocumentFile.fromSingleUri(MainActivityContext.instance().activity, Uri.parse(ri.SRC_FILE_PATH));
            file_name_  = DF.getName();
        }

        final String file_name = file_name_;
        String message = MainActivityContext.instance().activity.getString(R.string.prompt_delete_file) + " ''" + file_name + "'' ?";
        new AlertDialog.Builder(MainActivityContext.instance().activity)
                .setCancelable(false)
                .setMessage(message)

                .setNegativeButton(MainActivityContext.instance().activity.getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(MainActivityContext.instance().activity.getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                // The request is deleted before the fragment reloads, so the
                                // refreshed list no longer contains it; the view then scrolls to
                                // the row before the deleted position.
                                RequestManager.deleteRequest(MainActivityContext.instance().activity, ri);
                                context.updateRequestList();
                                rv.getLayoutManager().scrollToPosition(position-1);
                                final String message = "''" + file_name + "'' "+ MainActivityContext.instance().
                                        activity.getString(R.string.prompt_delete_success);
                                Toast.makeText(MainActivityContext.instance().activity, message, Toast.LENGTH_SHORT).show();
                            }
                        })
                .create().show();
    }
}
