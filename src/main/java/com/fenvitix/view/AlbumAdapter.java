/*
 * Backs a photo-picker grid in which the first cell is a fixed "select more" tile and the other
 * cells show images from a Uri list, loaded with Glide. An adapter position p above zero maps to
 * list index p - 1, so the item count is always one more than the list size. Each view holder
 * saves its layout's default image parameters and text visibility when it is created. Binding
 * restores those defaults for photo cells, because a recycled holder may last have shown the tile.
 * Taps go through the holder to OnItemClickListener, which picks the callback by adapter position
 * at click time.
 */
package com.fenvitix.view;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.qrcode.R;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    /**
     * The list is held by reference, not copied, so entries the caller adds later appear after a
     * notify call.
     */
    private List<Uri> m_image_uris;
    private LayoutInflater m_inflater;
    private Context m_context;
    private OnItemClickListener m_listener;
    /**
     * Receives taps on image cells: position 0 goes to onSelectMoreItemClick and any other
     * position goes to onPhotoItemClick with that cell's Uri.
     */
    public interface OnItemClickListener {
        void onPhotoItemClick(Uri uri);
        void onSelectMoreItemClick();
    }

    // data is passed into the constructor
    public AlbumAdapter(Context context, List<Uri> data, OnItemClickListener listener) {
        this.m_context = context;
        this.m_inflater = LayoutInflater.from(context);
        this.m_image_uris = data;
        this.m_listener = listener;
    }

    // inflates the cell layout from xml when needed
    @Override
    public AlbumAdapter.AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = m_inflater.inflate(R.layout.intl_qrcode_album_image_item, parent, false);
        return new AlbumViewHolder(view, m_listener);
    }

    // binds the data to each view in each row
    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        INTLLog.d("position=" + position);
        // The tile replaces the inflated layout parameters with a fixed 100 by 100 pixel image,
        // centred with top and bottom margins, and shows a visible caption.
        if (position == 0) {
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(100, 100);
            imageParams.topMargin = 50;
            imageParams.bottomMargin = 30;
            imageParams.gravity = Gravity.CENTER;
            holder.myImageView.setLayoutParams(imageParams);
            Glide.with(m_context).load(R.drawable.intl_qrcode_ic_add).into(holder.myImageView);
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.myTextView.setLayoutParams(textViewParams);
            holder.myTextView.setText(R.string.intl_qrcode_limited_photo_select_more);
            holder.myTextView.setVisibility(View.VISIBLE);
        } else {
            // Restores the defaults saved in the holder, which undoes any tile layout this
            // recycled holder carried. Example: with three Uris there are four items, and position
            // 2 loads index 1.
            holder.myImageView.setLayoutParams(holder.myDefaultImageParams);
            holder.myTextView.setVisibility(holder.myDefaultTextVisibility);
            Uri image_uri = m_image_uris.get(position - 1);
            holder.myImageUri = image_uri;
            // If Glide throws here, the error is logged and the cell is left as it is.
            try {
                Glide.with(m_context).load(image_uri).into(holder.myImageView);
            } catch (Exception exception) {
                INTLLog.e(exception.getMessage());
                exception.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return m_image_uris.size() + 1;
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        TextView myTextView;
        ImageView myImageView;
        Uri myImageUri;
        /**
         * Captured from the inflated layout before any bind changes it, and used to reset recycled
         * holders.
         */
        ViewGroup.LayoutParams myDefaultImageParams;
        int myDefaultTextVisibility;

        AlbumViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.textView);
            myImageView = itemView.findViewById(R.id.imageView);
            myDefaultImageParams = myImageView.getLayoutParams();
            myDefaultTextVisibility = myTextView.getVisibility();

            myImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Read at click time, not at bind time, and NO_POSITION ignores the tap.
                        // myImageUri is set only for photo cells, so position 0 uses the other
                        // callback and never reads it.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            if (position == 0) {
                                listener.onSelectMoreItemClick();
                            } else {
                                listener.onPhotoItemClick(myImageUri);
                            }
                        }
                    }
                }
            });
        }
    }
}
